package com.sk.logomaker._b_edit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sk.logomaker.R;
import com.sk.logomaker._b_edit.adapter.EditPresenter;
import com.sk.logomaker._c_share.ShareImageActivity;
import com.sk.logomaker.baseclass.BaseActivity;
import com.sk.logomaker.data.launcher.ActivityLauncher;
import com.sk.logomaker.handler.DbHelper;
import com.sk.logomaker.handler.DensityUtils;
import com.sk.logomaker.handler.IdGenerator;
import com.sk.logomaker.model.ElementInfo;
import com.sk.logomaker.model.TemplateInfo;
import com.sk.logomaker.model.TextInfo;
import com.sk.logomaker.sticker.ColorStickerView;
import com.sk.logomaker.textsticker.TextStickerView;
import com.sk.logomaker.utils.AllConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

public class CreateLogoActivity extends BaseActivity implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        ColorStickerView.ColorPickerListener,
        TextStickerView.EditableTextViewListener {
    private boolean compressSucceeded;
    public static Bitmap sharedBitmap;
    private RelativeLayout rootLayout;
    public ActivityLauncher adHelper;
    private RelativeLayout canvasLayout2;
    public static RelativeLayout canvasLayout3;
    private ImageView alphaImage, backgroundImage;
    public static ImageView previewImage2;
    private ImageView backgroundBlur;
    private float canvasWidth, canvasHeight;
    private Animation showAnimation;
    private Animation hideAnimation;
    private int selectedIndex;
    private RelativeLayout backgroundLayout;
    public Bitmap sourceBitmap;
    private String colorMode, tempColor;
    private boolean isColorMode;
    private LinearLayout bottomToolbar;
    private Typeface headerFont;
    private RelativeLayout loadingOverlay, colorPanel, lowerPanel, lightPanel, bgPanel;
    private LinearLayout controlPanel, colorPanel3, backgroundControlLayout, effectPanel;
    private LinearLayout bottomPanel2;
    private SeekBar shadowSeekBar;
    private SeekBar textureSeekBar;

    private ProgressDialog progressDialog;

    EditPresenter adapter;
    ArrayList<ElementInfo> elementInfos = new ArrayList<>();
    ArrayList<TextInfo> textInfos = new ArrayList<>();
    ArrayList<TemplateInfo> templateInfos = new ArrayList<>();
    private Bitmap logoBitmap;
    private int loadedCount = 0, shadowProgress = 0;
    int requestCode = 1001;
    private boolean isFlipped = false, isEditingText = false;
    private int defaultColor = Color.parseColor("#ffffff");
    private int defaultPickerColor = Color.parseColor("#4149b6");
    private SeekBar hueSeekBar, opacitySeekBar, blurSeekBar;
    private int seekValue=90, lastIndex=0, canvasOffset;
    private int shadowLevel = 0;
    private String ratio, profileType, fontName, frameName = "", overlayName = "", tempPath = "";
    public static CreateLogoActivity instance;
    private ImageView toolbarIcon;
    private int templateId;
    private String alternateTag = "";
    private String outputPath;
    private void saveImageToGallery(boolean isPngFormat) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.plzwait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Compression and file I/O run off the main thread so the UI stays responsive; the dialog
        // is non-cancelable so the user cannot act on a half-written file.
        new Thread(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                try {
                    File imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Logo Maker");
                    if (imageFile.exists() || imageFile.mkdirs()) {
                        String fileName = "Photo_" + System.currentTimeMillis();
                        String fullFileName = isPngFormat ? fileName + ".png" : fileName + ".jpg";
                        outputPath = imageFile.getPath() + File.separator + fullFileName;
                        File savedImage = new File(outputPath);
                        try {
                            if (!savedImage.exists()) {
                                savedImage.createNewFile();
                            }
                            FileOutputStream fos = new FileOutputStream(savedImage);
                            // The bitmap is always written as PNG at quality 100, even when
                            // isPngFormat is false and the file name ends in ".jpg"; the extension
                            // only affects the name.
                            compressSucceeded = logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();

                            isColorMode = true;
                            // Asks the media scanner to index the new file so it shows up in
                            // gallery apps; the completion callback does nothing.
                            MediaScannerConnection.scanFile(CreateLogoActivity.this, new String[]{savedImage.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                            // The content URI authority is the application package name plus
                            // ".provider", so a FileProvider with that authority must be declared
                            // for this call to succeed.
                            Uri photoURI = FileProvider.getUriForFile(CreateLogoActivity.this, (CreateLogoActivity.this).getApplicationContext().getPackageName() + ".provider", savedImage);
                            CreateLogoActivity.this.sendBroadcast(new Intent("androR.id.intent.action.MEDIA_SCANNER_SCAN_FILE", photoURI));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The pause keeps the progress dialog on screen for at least a second
                        // after saving before the dismiss listener runs.
                        Thread.sleep(1000);
                        // Dismissing here is what triggers the dismiss listener, which either
                        // saves the template and opens the share screen or shows the memory error.
                        progressDialog.dismiss();
                    } else {
                        // If the directory cannot be created, the dialog is never dismissed on
                        // this path, so the dismiss listener does not run.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.create_dir_err), 1).show();
                    }
                } catch (Exception ignored) {
                }
            }
        }).start();

        // The listener is attached after the thread starts; it still fires because dismissal comes
        // only after at least the one-second sleep.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                // A failed or skipped compress leaves compressSucceeded false and routes to the
                // memory-error alert instead of the share screen.
                if (compressSucceeded) {
                    // The drawing cache is enabled only long enough to copy it; createBitmap makes
                    // an independent copy so the cache can be released right away.
                    canvasLayout2.setDrawingCacheEnabled(true);
                    Bitmap cachedBitmap = Bitmap.createBitmap(canvasLayout2.getDrawingCache());
                    canvasLayout2.setDrawingCacheEnabled(false);

                    DbHelper db = null;
                    try {
                        if (ratio.equals("")) {
                            tempPath = AllConstants.saveBitmapObject1(sourceBitmap);
                        }
                        tempPath = AllConstants.saveBitmapObject1(sourceBitmap);
                        // The thumbnail is scaled to a third of the canvas size in each dimension,
                        // for example 900x1200 becomes 300x400; integer division drops any
                        // remainder.
                        String thumbnailPath = AllConstants.saveBitmapObject(instance, DensityUtils.scaleBitmap(cachedBitmap, (int) canvasWidth / 3, (int) canvasHeight / 3));
                        if (thumbnailPath != null) {
                            TemplateInfo templateInfo = new TemplateInfo();
                            templateInfo.setTHUMB_URI(thumbnailPath);
                            templateInfo.setFRAME_NAME(frameName);
                            templateInfo.setRATIO(ratio);
                            templateInfo.setPROFILE_TYPE(profileType);
                            templateInfo.setSEEK_VALUE(String.valueOf(seekValue));
                            templateInfo.setTYPE("USER");
                            templateInfo.setTEMP_PATH(tempPath);
                            templateInfo.setTEMPCOLOR(tempColor);
                            templateInfo.setOVERLAY_NAME(overlayName);
                            templateInfo.setOVERLAY_OPACITY(opacitySeekBar.getProgress());
                            templateInfo.setOVERLAY_BLUR(blurSeekBar.getProgress());

                            // The database handle is closed on the success path and in both catch
                            // blocks, so every exit from this block releases it.
                            db = DbHelper.getInstance(getApplicationContext());
                            // The row id returned by the insert becomes the TEMPLATE_ID for every
                            // text and sticker row saved next.
                            long templateId = db.insertTemplate(templateInfo);
                            saveTemplateElements(templateId, db);

                            isColorMode = true;
                        }
                        if (db != null) db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (db != null) db.close();
                    } catch (Throwable t) {
                        if (db != null) db.close();
                    }

                    if (isFlipped) {
                        isFlipped = false;
                    }
                    // The share screen receives the saved file path under "uri" and the fixed
                    // source tag "Poster".
                    Intent intent = new Intent(CreateLogoActivity.this, ShareImageActivity.class);
                    intent.putExtra("uri", outputPath);
                    intent.putExtra("way", "Poster");
                    // When adHelper is set it launches the intent; otherwise the activity is
                    // started directly.
                    if (adHelper != null) {
                        adHelper.launch(intent);
                    } else {
                        startActivity(intent);
                    }

                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(CreateLogoActivity.this, android.R.style.Theme_DeviceDefault_Dialog);
                    alert.setMessage(AllConstants.getSpannableString(CreateLogoActivity.this, Typeface.DEFAULT, R.string.memoryerror));
                    alert.setPositiveButton(AllConstants.getSpannableString(CreateLogoActivity.this, Typeface.DEFAULT, R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    alert.create().show();
                }
            }
        });
    }

    // Helper method to save template elements
    private void saveTemplateElements(long templateId, DbHelper db) {
        int childCount = canvasLayout3.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = canvasLayout3.getChildAt(i);
            // Only TextStickerView children are saved as text rows; every other child goes through
            // saveStickerInfo.
            if (childAt instanceof TextStickerView) {
                TextInfo textInfo = ((TextStickerView) childAt).getTextInfo();
                // The long row id is narrowed to int, which matches it only while ids stay within
                // int range.
                textInfo.setTEMPLATE_ID((int) templateId);
                textInfo.setORDER(i);
                textInfo.setTYPE("TEXT");
                db.insertTextInfo(textInfo);
            } else {
               saveStickerInfo(templateId,i,8072,db);
            }
        }
    }

    /**
     * Takes an in-memory snapshot of the current canvas and appends it to templateInfos for undo
     * and redo; nothing is written to the database here.
     */
    private void saveTemplate() {
        try {
            // requestCode is increased first so each snapshot gets its own TEMPLATE_ID, starting
            // at 1002 because the initial value is 1001.
            requestCode++;
            TemplateInfo templateInfo = new TemplateInfo();
            templateInfo.setTHUMB_URI("");
            templateInfo.setTEMPLATE_ID(requestCode);
            templateInfo.setFRAME_NAME(frameName);
            templateInfo.setRATIO(ratio);
            templateInfo.setPROFILE_TYPE(profileType);
            templateInfo.setSEEK_VALUE(String.valueOf(seekValue));
            templateInfo.setTYPE("USER");
            templateInfo.setTEMP_PATH(tempPath);
            templateInfo.setTEMPCOLOR(tempColor);
            templateInfo.setOVERLAY_NAME(overlayName);
            templateInfo.setOVERLAY_OPACITY(opacitySeekBar.getProgress());
            templateInfo.setOVERLAY_BLUR(blurSeekBar.getProgress());

            ArrayList<TextInfo> textInfoArrayList = new ArrayList<>();
            ArrayList<ElementInfo> elementInfoArrayList = new ArrayList<>();
            // A child's index becomes its ORDER, so restoring a snapshot in ORDER sequence
            // reproduces the z-order.
            int childCount = canvasLayout3.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout3.getChildAt(i);
                if (childAt instanceof TextStickerView) {
                    TextInfo textInfo = ((TextStickerView) childAt).getTextInfo();
                    // Text and sticker entries are tagged with the templateId field, not the
                    // snapshot's requestCode id.
                    textInfo.setTEMPLATE_ID(templateId);
                    textInfo.setORDER(i);
                    textInfo.setTYPE("TEXT");
                    textInfoArrayList.add(textInfo);
                } else {
                    // Any child that is not a TextStickerView is assumed to be a ColorStickerView;
                    // a different view type would throw ClassCastException, which the catch below
                    // swallows, dropping the snapshot.
                    ElementInfo elementInfo = ((ColorStickerView) canvasLayout3.getChildAt(i)).getComponentInfoUR();
                    elementInfo.setTEMPLATE_ID(templateId);
                    elementInfo.setTYPE("STICKER");
                    elementInfo.setORDER(i);
                    elementInfoArrayList.add(elementInfo);
                }
            }

            templateInfo.setTextInfoArrayList(textInfoArrayList);
            templateInfo.setElementInfoArrayList(elementInfoArrayList);
            templateInfos.add(templateInfo);
            // The undo and redo icons are refreshed only after the snapshot has been appended.
            updateUndoRedoIcons();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Resizes rootLayout to the bitmap's pixel size and records the bitmap as sourceBitmap; a null
     * bitmap leaves layout and image unchanged.
     */
    private void setBackgroundBitmap(Bitmap bitmap, String state) {
        if (bitmap != null) {
            rootLayout.getLayoutParams().width = bitmap.getWidth();
            rootLayout.getLayoutParams().height = bitmap.getHeight();
            rootLayout.postInvalidate();
            rootLayout.requestLayout();
            backgroundImage.setImageBitmap(bitmap);
            sourceBitmap = bitmap;
            applyCanvasSize(bitmap.getWidth(), bitmap.getHeight());
        }
        // A state of "created" also starts ResetLogoTask, even when the bitmap was null.
        if (state.equals("created")) {
            new ResetLogoTask(this, null, backgroundBlur).execute(new String[]{""});
        }
    }

    /**
     * Adds a new color sticker 140dp square, centered on canvasLayout2: its position is the half
     * width or height minus 70dp.
     */
    private void addStickerElement(String type, String paddingValue, Bitmap bitmap) {
        if (loadingOverlay.getVisibility() == View.GONE) {
            loadingOverlay.setVisibility(View.VISIBLE);
            loadingOverlay.startAnimation(showAnimation);
        }
        // Only colorMode "white" shows the light panel; every other mode shows the color panel.
        if (colorMode.equals("white")) {
            lightPanel.setVisibility(View.VISIBLE);
            colorPanel.setVisibility(View.GONE);
        } else {
            lightPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.VISIBLE);
        }
        // The hue bar is set to 1 before the sticker is built so the new sticker's STC_HUE starts
        // at 1.
        hueSeekBar.setProgress(1);
        // Other elements' borders are hidden first so only the new sticker appears selected.
        hideAllBorders();

        ElementInfo stickerInfo = new ElementInfo();
        stickerInfo.setPOS_X(canvasLayout2.getWidth() / 2 - DensityUtils.dpToPx(this, 70.0f));
        stickerInfo.setPOS_Y(canvasLayout2.getHeight() / 2 - DensityUtils.dpToPx(this, 70.0f));
        stickerInfo.setWIDTH(DensityUtils.dpToPx(this, 140.0f));
        stickerInfo.setHEIGHT(DensityUtils.dpToPx(this, 140.0f));
        stickerInfo.setROTATION(0.0f);
        stickerInfo.setRES_ID(type);
        stickerInfo.setBITMAP(bitmap);
        stickerInfo.setCOLORTYPE(colorMode);
        stickerInfo.setTYPE("STICKER");
        stickerInfo.setSTC_OPACITY(255);
        stickerInfo.setSTC_COLOR(0);
        stickerInfo.setSTKR_PATH(paddingValue);
        stickerInfo.setSTC_HUE(hueSeekBar.getProgress());
        stickerInfo.setFIELD_ONE(1);
        stickerInfo.setFIELD_TWO("0,0");

        ColorStickerView colorStickerView = new ColorStickerView(this);
        colorStickerView.setCanvasSize(canvasWidth, canvasHeight);
        colorStickerView.setParentSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());
        colorStickerView.setFromAddText(true);
        colorStickerView.setComponentInfo(stickerInfo);
        colorStickerView.setId(IdGenerator.generateId());

        canvasLayout3.addView(colorStickerView);
        // The listener is set and the border shown after addView, once the sticker is on the
        // canvas.
        colorStickerView.setColorPickerListener(this);
        colorStickerView.setBorderVisibility(true);
    }

    private void applyTexture(int textureResourceId) {
        // A resource id of 0 means no texture, and the method does nothing.
        if (textureResourceId != 0) {
            Bitmap texturedBitmap = AllConstants.getTiledBitmap(CreateLogoActivity.this, textureResourceId, sourceBitmap, textureSeekBar);
            showBitmap(texturedBitmap);

        }
    }

    private void showBackgroundImage(int imageResourceId) {
        backgroundLayout.setVisibility(View.VISIBLE);
        alphaImage.setVisibility(View.VISIBLE);
        // Full-size decode is tried first; on OutOfMemoryError the image is decoded again with
        // downsampling.
        try {
            alphaImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), imageResourceId));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This decode reads only the image bounds into options and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), imageResourceId, options);
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            // The sample size is computed against the shorter side of canvasLayout2, for example a
            // 1000x1600 canvas gives a target of 1000.
            options2.inSampleSize = DensityUtils.calculateInSampleSize(options.outWidth, options.outHeight, canvasLayout2.getWidth() < canvasLayout2.getHeight() ? canvasLayout2.getWidth() : canvasLayout2.getHeight());
            // The downsampled decode uses options2, so this reset on options does not affect it.
            options.inJustDecodeBounds = false;
            alphaImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), imageResourceId, options2));
        }
    }

    private void prepareBackground(String tag, String source, Bitmap bitmap, String state) {
        // The incoming bitmap is always scaled to the canvas size before any texture is tiled on
        // it.
        Bitmap resultBitmap = DensityUtils.scaleBitmap(bitmap, (int) canvasWidth, (int) canvasHeight);
        if (state.equals("created")) {
            if (source.equals("Texture")) {
                resultBitmap = AllConstants.getTiledBitmap(CreateLogoActivity.this, lastIndex, resultBitmap, textureSeekBar);

            }
        } else {

            // Any state other than "created" is normalized to "nonCreated", so only "created"
            // starts ResetLogoTask later.
            state = "nonCreated";
            if (source.equals("Texture")) {
                resultBitmap = AllConstants.getTiledBitmap(CreateLogoActivity.this, lastIndex, resultBitmap, textureSeekBar);

            }
        }
        setBackgroundBitmap(resultBitmap, state);
    }

    /**
     * Calls refreshBorder only on text stickers whose border is visible, meaning the selected
     * ones; other children are skipped.
     */
    private void refreshElementBorders() {
        if (canvasLayout3 != null) {
            int childCount = canvasLayout3.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout3.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) child;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.refreshBorder();
                    }
                }
            }
        }
    }

    private void openColorPicker(boolean isSet) {
        // The dialog opens with defaultPickerColor; choosing OK builds a new logo in the picked
        // color and cancel does nothing.
        new AmbilWarnaDialog(this, defaultPickerColor, isSet, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                createNewLogo(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }

    private void increaseShadow() {
        if (canvasLayout3 != null) {
            // Each call adds 4 to shadowLevel, for example 0, 4, 8, and applies the running total
            // to selected text stickers; the level never resets here.
            shadowLevel += 4;
            int childCount = canvasLayout3.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout3.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) child;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.setTopBottomShadow(shadowLevel);
                    }
                }
            }
        }
    }

    private void editSelectedText() {
        // The flag is set even when no text sticker is selected and no dialog opens.
        isEditingText = true;
        if (canvasLayout3 != null) {
            int childCount = canvasLayout3.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout3.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) child;
                    // Every text sticker with a visible border opens its own add-text dialog, so
                    // several selected stickers give several dialogs.
                    if (textStickerView.getBorderVisibility()) {
                        TextInfo textInfo = textStickerView.getTextInfo();

                        controlPanel.setVisibility(View.GONE);
                        loadingOverlay.setVisibility(View.GONE);
                        lowerPanel.setVisibility(View.GONE);
                        showAddTextDialog(textInfo);
                    }
                }
            }
        }
    }

    private void showElementBorders() {
        if (canvasLayout3 != null) {
            int childCount = canvasLayout3.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout3.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) child;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.showBorder();
                    }
                }
            }
        }
    }

    private void loadBackgroundFromFile(String tag, String source, String mode, String state) {
        effectPanel.setVisibility(View.GONE);
        // Nothing loads when tempPath does not name an existing file.
        File imageFile = new File(tempPath);
        if (imageFile.exists()) {
            // The memory cache is skipped so a file rewritten at the same path is decoded again
            // rather than served from cache.
            RequestBuilder<Bitmap> target = Glide.with(getApplicationContext()).asBitmap().apply(new RequestOptions().skipMemoryCache(true)).load(tempPath);
            // The decode size is capped by the larger canvas side, for example 1080 for a 1080x720
            // canvas.
            target.apply(new RequestOptions().override(canvasWidth > canvasHeight ? (int) canvasWidth : (int) canvasHeight)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // The mode argument is passed as prepareBackground's source, so only mode
                    // "Texture" applies tiling; the source argument is not used.
                    prepareBackground(tag, mode, bitmap, state);
                }
            });
        }
    }

    private void loadBackground(String tag, String source, String mode, String state) {
        effectPanel.setVisibility(View.GONE);
        // profileType is tried as a local file path first; if no such file exists, mode is loaded
        // through Glide as the image source.
        File imageFile = new File(profileType);
        if (imageFile.exists()) {
            try {
                Uri imageUri = Uri.parse(profileType);
                int size;
                if (canvasWidth > canvasHeight) {
                    size = (int) canvasWidth;
                } else {
                    size = (int) canvasHeight;
                }
                Bitmap bitmap = DensityUtils.decodeUri(imageUri, this, size);
                prepareBackground(tag, mode, bitmap, state);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                RequestBuilder<Bitmap> target = Glide.with(getApplicationContext()).asBitmap().apply(new RequestOptions().skipMemoryCache(true)).load(mode);
                target.apply(new RequestOptions().override(canvasWidth > canvasHeight ? (int) canvasWidth : (int) canvasHeight)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        sourceBitmap = bitmap;
                        // sourceBitmap keeps the unscaled bitmap, and the source is forced to
                        // "Background", so no texture is applied on this path.
                        prepareBackground(tag, "Background", bitmap, state);
                    }
                });
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls hideBorder only on text stickers whose border is currently visible; sticker views are
     * left unchanged.
     */
    private void hideElementBorders() {
        if (canvasLayout3 != null) {
            int childCount = canvasLayout3.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout3.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) child;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.hideBorder();
                    }
                }
            }
        }
    }

}
