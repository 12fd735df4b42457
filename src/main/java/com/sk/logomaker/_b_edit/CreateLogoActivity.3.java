package com.sk.logomaker._b_edit;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.sk.logomaker._b_edit.adapter.TextBackgroundAdapter;
import com.sk.logomaker.baseclass.BaseActivity;
import com.sk.logomaker.data.launcher.ActivityLauncher;
import com.sk.logomaker.handler.DensityUtils;
import com.sk.logomaker.sticker.ColorStickerView;
import com.sk.logomaker.text.TextStickerView;
import com.sk.logomaker.utils.AllConstants;
import com.sk.logomaker.view.GridLine;

import java.io.File;
import java.util.List;

import uz.shift.colorpicker.LineColorPicker;
import yuku.ambilwarna.AmbilWarnaDialog;

public class CreateLogoActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ColorStickerView.ColorPickerListener, TextStickerView.EditableTextViewListener {
    public static CreateLogoActivity instance;
    public static RelativeLayout canvasLayout3;
    public static FrameLayout frameContainer2;
    public static ImageView previewImage2;
    private Runnable autoScrollRunnable;
    private int defaultColor = Color.parseColor("#ffffff");
    private int bgColor2 = Color.parseColor("#ffffff");
    private int selectedIndex;
    private int shadowLevel = 0;
    private float curveValue;
    private int defaultPickerColor = Color.parseColor("#4149b6");
    private int shadowColor;
    private Animation showAnimation;
    private Animation hideAnimation;
    private int canvasOffset;
    private int actionCode;
    private View selectedView = null;
    private View activeView;
    private boolean isLocked = false;
    private int bgAlpha = 0;
    private int textAlpha = 255;
    private String backgroundDrawable = "0";
    private ImageView toolbarIcon;
    private ImageView bottomArrow;
    private ImageView backgroundImage;
    private float canvasWidth;
    private float canvasHeight;
    private RelativeLayout canvasLayout2;
    public ActivityLauncher adHelper;
    private RelativeLayout loadingOverlay;
    private RelativeLayout lightPanel;
    private RelativeLayout lowerPanel;
    private RelativeLayout colorPanel;
    private LinearLayout bottomStickerBar;
    private LinearLayout bottomToolbar;
    private int shadowProgress = 0;
    private String fontName = "";
    private float dragStartX;
    private SeekBar alphaSeekBar2, shadowSeekBar, bgAlphaSeekBar, alphaSeekBar3, hueSeekBar;
    private GridLine gridLine;
    private int bgColor;
    private LinearLayout bottomPanel3, controlPanel;
    private RelativeLayout canvasLayoutLeft;
    private LinearLayout shapePanel;
    private String profileType;
    private String outputPath;
    private File outputFile;
    private RelativeLayout rootLayout;
    private Handler handler;
    TextBackgroundAdapter fontController;
    private LineColorPicker textColorPicker;
    private LineColorPicker backgroundColorPicker;
    private int shadowLeftRightOffset = 0;
    private String tempPathUnused = "";
    private LineColorPicker shadowColorPicker;
    private LineColorPicker shadowColorPicker2;
    private String alternateTag;
    private int loadedCount = 0;
    private String tempColor;
    private String ratio;

    /**
     * Shows the top panel, then scrolls to the active sticker after layout so the scroll uses the
     * panel's measured size.
     */
    private void showTopToolbar() {
        toolbarIcon.animate().setDuration(500).start();
        bottomPanel3.setVisibility(View.VISIBLE);
        loadingOverlay.startAnimation(showAnimation);
        loadingOverlay.requestLayout();
        loadingOverlay.postInvalidate();
        loadingOverlay.post(new Runnable() {
            @Override
            public void run() {
                CreateLogoActivity.this.stickerScrollView(activeView);
            }
        });
    }

    /**
     * Shown only when a permission was permanently denied; after that, the settings page is the
     * only way to grant it.
     */
    private void showPermissionDenied() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void openBgColorPicker(boolean showAlpha) {
        // The dialog starts at defaultPickerColor each time, not at the sticker's current colour,
        // and cancel changes nothing.
        new AmbilWarnaDialog(this, defaultPickerColor, showAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                applyBgColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }

    /**
     * Same steps as showTopToolbar, applied to the lower panel and the bottom sticker bar.
     */
    private void showBottomToolbar() {
        bottomArrow.animate().setDuration(500).start();
        bottomStickerBar.setVisibility(View.VISIBLE);
        lowerPanel.startAnimation(showAnimation);
        lowerPanel.requestLayout();
        lowerPanel.postInvalidate();
        lowerPanel.post(new Runnable() {
            @Override
            public void run() {
                CreateLogoActivity.this.stickerScrollView(activeView);
            }
        });
    }

    private void openShadowColorPicker(boolean showAlpha) {
        new AmbilWarnaDialog(this, defaultPickerColor, showAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                applyShadowColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }

    /**
     * Loads the touched sticker's settings into the shared pickers and seek bars so later edits
     * start from that sticker's current values. Shadow offset and level are reset on every
     * selection.
     */
    private void onViewSelected(View view, String permissionType) {
        activeView = view;
        // Borders are hidden only for the exact string "hideboder"; a null permissionType throws
        // here.
        if (permissionType.equals("hideboder")) {
            this.hideAllBorders();
        }
        shadowLeftRightOffset = 0;
        shadowLevel = 0;
        stopAutoScroll();
        // A view can match both blocks only if it extends both sticker types; otherwise exactly
        // one block runs, and other views only reset state and show the grid.
        if (view instanceof ColorStickerView) {
            controlPanel.setVisibility(View.GONE);
            lowerPanel.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.GONE);
            int colorInt = ((ColorStickerView) view).getColor();
            defaultColor = colorInt;
            shadowColorPicker2.setSelectedColor(colorInt);
            alphaSeekBar3.setProgress(((ColorStickerView) view).getAlphaProg());
            hueSeekBar.setProgress(((ColorStickerView) view).getHueProg());
        }
        if (view instanceof TextStickerView) {
            controlPanel.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.GONE);
            lowerPanel.setVisibility(View.GONE);
            int colorInt = ((TextStickerView) view).getTextColor();
            bgColor2 = colorInt;
            textColorPicker.setSelectedColor(colorInt);
            fontName = ((TextStickerView) view).getFontName();
            ((TextStickerView) view).getTextColor();
            ((TextStickerView) view).getTextShadowColor();
            shadowProgress = ((TextStickerView) view).getTextShadowProg();
            textAlpha = ((TextStickerView) view).getTextAlpha();
            backgroundDrawable = ((TextStickerView) view).getBgDrawable();
            bgAlpha = ((TextStickerView) view).getBgAlpha();
            view.getRotation();
            ((TextStickerView) view).getBgColor();
            // 500 marks that no background drawable is selected
            if (backgroundDrawable.equals("0") || bgAlpha == 0) {
                fontController.setSelectedPosition(500);
            } else {
                // Any other drawable name must be "btxt" followed by a number; the digits left
                // after removing "btxt" become the adapter position, and a name without digits
                // makes parseInt throw.
                fontController.setSelectedPosition(Integer.parseInt(backgroundDrawable.replace("btxt", "")));
            }
            // The seek bars are set after the fields, so any change listeners that fire here see
            // the new sticker's values.
            alphaSeekBar2.setProgress(textAlpha);
            shadowSeekBar.setProgress(shadowProgress);
            bgAlphaSeekBar.setProgress(bgAlpha);
        }
        // The grid is shown while a sticker is selected, and onViewTouchUp hides it again.
        if (gridLine.getVisibility() == View.GONE) {
            gridLine.setVisibility(View.VISIBLE);
        }
    }

    private void openTextColorPicker(boolean showAlpha) {
        new AmbilWarnaDialog(this, defaultPickerColor, showAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                applyTextColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }

    private void onViewTouchDown(View view, MotionEvent action) {
        if (view instanceof ColorStickerView) {
            alphaSeekBar3.setProgress(((ColorStickerView) view).getAlphaProg());
            hueSeekBar.setProgress(((ColorStickerView) view).getHueProg());
        } else {
            loadingOverlay.setVisibility(View.GONE);
        }
        if (view instanceof ColorStickerView) {
            controlPanel.setVisibility(View.GONE);
            lowerPanel.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.GONE);
        }
        if (view instanceof TextStickerView) {
            controlPanel.setVisibility(View.GONE);
            lowerPanel.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Touch-up chooses which panel slides in: the lower panel for text stickers, and the overlay
     * with a light or colour panel for colour stickers.
     */
    private void onViewTouchUp(View view, MotionEvent action) {
        // Compares by reference; selectedView starts as null, so the bottom bars show whenever a
        // sticker is active.
        if (selectedView != activeView) {
            bottomPanel3.setVisibility(View.VISIBLE);
            bottomStickerBar.setVisibility(View.VISIBLE);
        }
        if (view instanceof TextStickerView) {
            view.getRotation();
            // The show animation and scroll only run when the panel was hidden, so repeated taps
            // on the same sticker don't replay them.
            if (lowerPanel.getVisibility() == View.GONE) {
                lowerPanel.setVisibility(View.VISIBLE);
                lowerPanel.startAnimation(showAnimation);
                // The scroll is posted so it runs after the panel's layout pass, when its size is
                // known.
                lowerPanel.post(new Runnable() {
                    @Override
                    public void run() {
                        CreateLogoActivity.this.stickerScrollView(view);
                    }
                });
            }
            // A canvasOffset of zero leaves the alpha seek bar unchanged.
            if (canvasOffset != 0) {
                alphaSeekBar2.setProgress(canvasOffset);
            }
        }
        if (view instanceof ColorStickerView) {
            if (loadingOverlay.getVisibility() == View.GONE) {
                // Concatenating with "" turns a null colour type into the string "null" instead of
                // throwing.
                if (("" + ((ColorStickerView) view).getColorType()).equals("white")) {
                    lightPanel.setVisibility(View.VISIBLE);
                    colorPanel.setVisibility(View.GONE);
                } else {
                    lightPanel.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.VISIBLE);
                }
                loadingOverlay.setVisibility(View.VISIBLE);
                loadingOverlay.startAnimation(showAnimation);
                loadingOverlay.post(new Runnable() {
                    @Override
                    public void run() {
                        CreateLogoActivity.this.stickerScrollView(view);
                    }
                });
            }
        }
        if (gridLine.getVisibility() == View.VISIBLE) {
            gridLine.setVisibility(View.GONE);
        }
        // This branch runs only when the panel is already GONE, so it replays the hide animation
        // without changing visibility.
        if (bottomPanel3.getVisibility() == View.GONE) {
            bottomPanel3.startAnimation(hideAnimation);
            bottomPanel3.setVisibility(View.GONE);
        }
    }

    /**
     * Collapses the editing panels, shows the bottom panel again and clears all sticker borders,
     * which ends the selection.
     */
    private void hideAllPanels() {
        if (loadingOverlay.getVisibility() == View.VISIBLE) {
            loadingOverlay.startAnimation(hideAnimation);
            loadingOverlay.setVisibility(View.GONE);
        }
        if (lowerPanel.getVisibility() == View.VISIBLE) {
            lowerPanel.startAnimation(hideAnimation);
            lowerPanel.setVisibility(View.GONE);
        }
        // The left canvas layout is shown only while isLocked is true; createNewLogo clears that
        // flag.
        if (isLocked) {
            canvasLayoutLeft.setVisibility(View.VISIBLE);
        }
        if (bottomPanel3.getVisibility() == View.GONE) {
            bottomPanel3.clearAnimation();
            lowerPanel.clearAnimation();
            bottomPanel3.setVisibility(View.VISIBLE);
            bottomPanel3.startAnimation(showAnimation);
        }
        // Clearing the animations last leaves no hide animation running on views that are now
        // GONE.
        loadingOverlay.clearAnimation();
        lowerPanel.clearAnimation();
        hideAllBorders();
        stopAutoScroll();
    }

    /**
     * Builds a plain background of one colour sized to the current background image view and
     * resets the template fields for a new, unsaved logo.
     */
    private void createNewLogo(int color) {
        if (shapePanel.getVisibility() == View.VISIBLE) {
            shapePanel.startAnimation(hideAnimation);
            shapePanel.setVisibility(View.GONE);
        }
        // The 720 x 1280 source is always resized to the view's height and width, so its starting
        // size only sets the quality before scaling.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try {
            // Before layout the view reports 0 x 0; the resize then fails and the catch leaves the
            // old background in place.
            canvasWidth = backgroundImage.getWidth();
            canvasHeight = backgroundImage.getHeight();
            Bitmap resizedBitmap = DensityUtils.resizeBitmap(bitmap, (int) canvasHeight, (int) canvasWidth);
            bitmap = resizedBitmap;
            AllConstants.bitmap = resizedBitmap;
            isLocked = false;
            ratio = "";
            alternateTag = "1";
            profileType = "Temp_Path";
            tempColor = "";
            setBackgroundBitmap(bitmap, "nonCreated");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the colour to every text sticker with a visible border, which is the selected one,
     * and clears its background drawable.
     */
    private void applyBgColor(int color) {
        int childCount = canvasLayout3.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = canvasLayout3.getChildAt(i);
            if ((view instanceof TextStickerView) && ((TextStickerView) view).getBorderVisibility()) {
                ((TextStickerView) view).setBgAlpha(bgAlphaSeekBar.getProgress());
                ((TextStickerView) view).setBgColor(color);
                // Setting "0" makes onViewSelected treat this sticker as having no drawable, so no
                // background tile is highlighted.
                backgroundDrawable = "0";
                // The template is saved once for each matching sticker, not once per call.
                saveTemplate();
            }
        }
    }

    private void applyTextColor(int color) {
        // canvasLayout3 is static and can be null before the canvas is built; in that case the
        // colour is dropped.
        if (canvasLayout3 != null) {
            int childCount = canvasLayout3.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = canvasLayout3.getChildAt(i);
                if (view instanceof TextStickerView) {
                    if (((TextStickerView) view).getBorderVisibility()) {
                        ((TextStickerView) view).setTextColor(color);
                        bgColor2 = color;
                        textColorPicker.setSelectedColor(color);
                        saveTemplate();
                    }
                }
                // Colour stickers share this path, so one picker colours both text and shapes, and
                // defaultColor keeps the last shape colour.
                if (view instanceof ColorStickerView) {
                    if (((ColorStickerView) view).getBorderVisbilty()) {
                        ((ColorStickerView) view).setColor(color);
                        defaultColor = color;
                        shadowColorPicker2.setSelectedColor(defaultColor);
                        saveTemplate();
                    }
                }
            }
        }
    }

    /**
     * Opens this app's system details page, where the user can grant permissions by hand.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        this.startActivityForResult(intent, 101);//101 is a request code
    }

    /**
     * Moves every bordered sticker one step in the named direction and then updates the centre
     * guide lines. Only "incrX", "decX", "incrY" and "decY" move anything; any other string only
     * refreshes the guide lines.
     */
    private void moveSelectedView(String direction) {
        // The guide lines are set once per child, so after the loop they reflect the last child in
        // the layout, not necessarily the one that moved.
        int childCount = canvasLayout3.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = canvasLayout3.getChildAt(i);
            if (child instanceof TextStickerView) {
                if (((TextStickerView) child).getBorderVisibility()) {
                    if (direction.equals("incrX")) {
                        ((TextStickerView) child).incrX();
                    }
                    if (direction.equals("decX")) {
                        ((TextStickerView) child).decX();
                    }
                    if (direction.equals("incrY")) {
                        ((TextStickerView) child).incrY();
                    }
                    if (direction.equals("decY")) {
                        ((TextStickerView) child).decY();
                    }
                }
            }
            if (child instanceof ColorStickerView) {
                if (((ColorStickerView) child).getBorderVisbilty()) {
                    if (direction.equals("incrX")) {
                        ((ColorStickerView) child).incrX();
                    }
                    if (direction.equals("decX")) {
                        ((ColorStickerView) child).decX();
                    }
                    if (direction.equals("incrY")) {
                        ((ColorStickerView) child).incrY();
                    }
                    if (direction.equals("decY")) {
                        ((ColorStickerView) child).decY();
                    }
                }
            }
            // Guide lines show when the child's centre lies within a pixel of the canvas centre
            float height = canvasLayout2.getHeight();
            float width = canvasLayout2.getWidth();
            // Half the width is taken in integer division before the float cast, so an odd width
            // of 101 adds 50, not 50.5.
            int x = (int) (child.getX() + (float) (child.getWidth() / 2));
            int y = (int) (child.getY() + (float) (child.getHeight() / 2));
            boolean isVerticalCenter;
            boolean isHorizontalCenter;
            if (x > (width / 2.0f) - 1.0f && x < (width / 2.0f) + 1.0f) {
                isHorizontalCenter = true;
            } else {
                isHorizontalCenter = false;
            }

            if (y > (height / 2.0f) - 1.0f && y < (height / 2.0f) + 1.0f) {
                isVerticalCenter = true;
            } else {
                isVerticalCenter = false;
            }

            if (isHorizontalCenter && isVerticalCenter) {
                gridLine.showCenterLines(true, true);
            } else if (isHorizontalCenter) {
                gridLine.showCenterLines(true, false);
            } else if (isVerticalCenter) {
                gridLine.showCenterLines(false, true);
            } else {
                gridLine.showCenterLines(false, false);
            }
        }
    }

    /**
     * Only text stickers take a shadow colour; bordered colour stickers are skipped.
     */
    private void applyShadowColor(int color) {
        int childCount = canvasLayout3.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = canvasLayout3.getChildAt(i);
            if ((view instanceof TextStickerView) && ((TextStickerView) view).getBorderVisibility()) {
                ((TextStickerView) view).setTextShadowColor(color);
                saveTemplate();
            }
        }
    }

    /**
     * Draws the view into a new bitmap of its current size. A view with zero width or height makes
     * createBitmap throw, and the finally block still runs.
     */
    private Bitmap captureViewBitmap(View view) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        } finally {
            view.destroyDrawingCache();
        }
        Bitmap b = bitmap;
        return b;
    }

    /**
     * Camera and storage write access must both be granted before the camera opens.
     */
    private void requestCameraAccess() {
        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // The system dialog is shown again without an explanation first.
                        permissionToken.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            openCamera();
                        }
                        // Both checks run, so a partly granted set with a permanent denial only
                        // shows the settings dialog.
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDenied();
                        }
                    }

                }).withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError dexterError) {
                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Asks for the same camera and write permissions as requestCameraAccess, then opens the
     * content picker.
     */
    private void requestStorageAccess() {
        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            openGetContent();
                        }
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDenied();
                        }
                    }

                }).withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError dexterError) {
                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Asks for the same camera and write permissions, then opens the image picker.
     */
    private void requestSaveAccess() {
        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            openPickImage();
                        }
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDenied();
                        }
                    }

                }).withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError dexterError) {
                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Read and write storage access must both be granted before the save dialog opens.
     */
    private void requestReadStorageAccess() {
        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            showSaveDialog();
                        }
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDenied();
                        }
                    }

                }).withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError dexterError) {
                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

}
