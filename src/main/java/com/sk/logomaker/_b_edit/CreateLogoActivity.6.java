package com.sk.logomaker._b_edit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.r.h_2;
import com.bumptech.glide.r.l.g_2;
import com.sk.logomaker.R;
import com.sk.logomaker._b_edit.presenter.EditPresenter;
import com.sk.logomaker.baseclass.BaseActivity;
import com.sk.logomaker.colorpicker.ColorStickerView;
import com.sk.logomaker.data.launcher.ActivityLauncher;
import com.sk.logomaker.textsticker.TextStickerView;
import com.sk.logomaker.handler.DensityUtils;
import com.sk.logomaker.handler.IdGenerator;
import com.sk.logomaker.model.Sticker_info;
import com.sk.logomaker.model.TextInfo;
import com.sk.logomaker.utils.AllConstants;
import com.yalantis.ucrop.i_2;

import java.io.File;
import java.util.ArrayList;

public class CreateLogoActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ColorStickerView.ColorPickerListener, TextStickerView.EditableTextViewListener {
    private int bgAlpha = 0;
    FrameLayout frameContainer;
    public ActivityLauncher adHelper;
    private ImageView previewImage;
    private float pivotX;
    private Animation showAnimation;
    private TextView fontStyleLabel;
    private TextView fontCurveLabel;
    private TextView fontSpacingLabel;
    ProgressBar progressBar;
    private TextView colorsControlLabel;
    private TextView bgControlLabel;
    private TextView shadowControlLabel;
    private LinearLayout controlsLayout;
    private LinearLayout colorsControlLayout;
    private LinearLayout fontsControlLayout;
    private LinearLayout backgroundControlLayout;
    EditPresenter adapter;
    private LinearLayout colorToolPanel;
    private LinearLayout curvePanel2;
    private LinearLayout bgToolPanel;
    private LinearLayout borderPanel;
    private SeekBar alphaSeekBar2;
    private SeekBar shadowSeekBar;
    private SeekBar bgAlphaSeekBar;
    private String alternateTag;
    private String profileType;
    private String tempColor;
    private String colorMode;
    private int shadowProgress = 0;
    private String backgroundDrawable = "0";
    private RelativeLayout loadingOverlay;
    private RelativeLayout lowerPanel;
    private LinearLayout bottomPanel2;
    private int textAlpha = 255;
    private String ratio;
    private String fontName = "";
    private String overlayName = "";
    private RelativeLayout contentLayout;
    RelativeLayout bgPanel;
    private int loadedCount = 0;
    public static RelativeLayout canvasLayout3;
    private RelativeLayout canvasLayout2;
    private TextView tabTextFont;
    private TextView tabTextColor;
    private int selectedIndex;
    private File outputFile;
    // Background support
    public Bitmap sourceBitmap;
    private boolean isBackgroundSelection = false;

    // Text Editing Support
    private boolean isEditingText = false;
    private ArrayList<Sticker_info> stickerInfoList = new ArrayList<>();

    /**
     * This resets every tab label and panel to its normal look, but leaves fontStyleLabel in the
     * selected color and gives borderPanel its own rounded_layout background.
     */
    public void resetTabColors() {
        tabTextFont.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        tabTextColor.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontStyleLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        fontSpacingLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontCurveLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorsControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        shadowControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        bgControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        controlsLayout.setBackgroundResource(R.drawable.rounded_white);
        colorsControlLayout.setBackgroundResource(R.drawable.rounded_white);
        fontsControlLayout.setBackgroundResource(R.drawable.rounded_white);
        curvePanel2.setBackgroundResource(R.drawable.rounded_white);
        bgToolPanel.setBackgroundResource(R.drawable.rounded_white);
        borderPanel.setBackgroundResource(R.drawable.rounded_layout);
        colorToolPanel.setBackgroundResource(R.drawable.rounded_white);
        backgroundControlLayout.setBackgroundResource(R.drawable.rounded_white);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data2) {
        super.onActivityResult(requestCode, resultCode, data2);

        if (resultCode == RESULT_OK) {
            Bundle b = null;
            // The loading overlay is hidden for every successful result, before the branching.
            // That way it never stays on screen after an early return.
            loadingOverlay.setVisibility(View.GONE);
            // Only 805, 808 and 4 may arrive with null data. 805 reads its image from outputFile,
            // and 4 passes the null on to initFromIntent. 808 still reads extras from data2
            // further down, so a null there would fail. Every other code shows the pick-an-image
            // dialog and stops here.
            if (data2 == null && requestCode != 805
                    && requestCode != 808 && requestCode != 4) {
                new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog).setMessage(AllConstants.getSpannableString(this, Typeface.DEFAULT, R.string.picUpImg)).setPositiveButton(AllConstants.getSpannableString(this, Typeface.DEFAULT, R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
                return;
            }

            if (requestCode == 808) {
                b = data2.getExtras();
                TextInfo textInfo = new TextInfo();
                textInfo.setPOS_X(b.getFloat("X", 0));
                textInfo.setPOS_Y(b.getFloat("Y", 0));
                // The default width and height of 200 are converted from density units with
                // DensityUtils.toPx. The same sticker therefore keeps its size across screen
                // densities.
                textInfo.setWIDTH(b.getInt("wi", DensityUtils.toPx(this, 200)));
                textInfo.setHEIGHT(b.getInt("he", DensityUtils.toPx(this, 200)));
                textInfo.setTEXT(b.getString("text", ""));
                textInfo.setFONT_NAME(b.getString("font_Name", ""));
                textInfo.setTEXT_COLOR(b.getInt("textColor", Color.parseColor("#4149b6")));
                textInfo.setTEXT_ALPHA(b.getInt("textAlpha", 255));
                textInfo.setSHADOW_COLOR(b.getInt("textShadowColor", Color.parseColor("#7641b6")));
                textInfo.setSHADOW_PROG(b.getInt("textShadowProg", 5));
                textInfo.setBG_COLOR(b.getInt("backgroundColor", 0));
                textInfo.setBG_DRAWABLE(b.getString("backgroundDrawable", "0"));
                textInfo.setBG_ALPHA(b.getInt("backgroundAlpha", 255));
                textInfo.setROTATION(b.getFloat("rotation", 0));
                textInfo.setFIELD_TWO(b.getString("field_two", ""));

                // These fields keep the last returned values so later stickers can start from
                // them. Note that the shadow default here is 0, while the TextInfo above defaults
                // to 5. The reads whose results are not stored have no effect.
                fontName = b.getString("font_Name", "");
                b.getInt("textColor", Color.parseColor("#4149b6"));
                b.getInt("textShadowColor", Color.parseColor("#7641b6"));
                shadowProgress = b.getInt("textShadowProg", 0);
                textAlpha = b.getInt("textAlpha", 255);
                backgroundDrawable = b.getString("backgroundDrawable", "0");
                bgAlpha = b.getInt("backgroundAlpha", 255);
                b.getFloat("rotation", 0);
                b.getInt("backgroundColor", 0);

                // When editing, the sticker under edit is taken to be the last child of
                // canvasLayout3. Any view added above it before this result returns would receive
                // the text instead. The flag is cleared so the next result from 808 adds a new
                // sticker.
                if (isEditingText) {
                    ((TextStickerView) canvasLayout3.getChildAt(canvasLayout3.getChildCount() - 1)).setTextInfo(textInfo, false);
                    ((TextStickerView) canvasLayout3.getChildAt(canvasLayout3.getChildCount() - 1)).setBorderVisibility(true);
                    isEditingText = false;
                } else {
                    // Starting a new sticker resets the alpha, shadow and background-alpha seek
                    // bars to 255, 0 and 255. This happens before the view is built, so the
                    // sliders match the defaults of the text just added.
                    alphaSeekBar2.setProgress(255);
                    shadowSeekBar.setProgress(0);
                    bgAlphaSeekBar.setProgress(255);
                    TextStickerView textStickerView = new TextStickerView(this);
                    canvasLayout3.addView(textStickerView);
                    textStickerView.setFromAddText(true);
                    textStickerView.setTextInfo(textInfo, false);
                    // The parent size comes from canvasLayout2, not from the canvasLayout3 that
                    // holds the view. The sticker is added first, so it has a parent when its text
                    // and size are set.
                    textStickerView.setParentSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());
                    textStickerView.setId(IdGenerator.generateId());
                    textStickerView.setTextViewListener(this);
                    textStickerView.setBorderVisibility(true);
                }
                if (lowerPanel.getVisibility() == View.GONE) {
                    lowerPanel.setVisibility(View.VISIBLE);
                    lowerPanel.startAnimation(showAnimation);
                }

            }
            // An empty sticker string is ignored. The method returns either way, so nothing below
            // is checked for this code.
            if (requestCode == 9092 && resultCode == RESULT_OK) {
                String imageString = data2.getStringExtra("sticker");
                if (!imageString.equals("")) {
                    colorMode = "colored";
                    addStickerElement("", imageString, null);
                }
                return;
            }
            if (requestCode == 9082 && resultCode == RESULT_OK) {
                Uri selectedImage = data2.getData();
                if (selectedImage != null) {
                    alternateTag = "1";
                    profileType = "Temp_Path";
                    tempColor = "";
                    // The picked image is loaded as a bitmap off the main thread and is stored in
                    // sourceBitmap before the background is prepared. The callback may run after
                    // this method has returned.
                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .apply(new h_2().r0(true))
                            .load(selectedImage)
                            .into(new g_2<Bitmap>() {
                                @Override
                                public void b(Bitmap resource, com.bumptech.glide.r.m.d<? super Bitmap> glideAnimation) {
                                    sourceBitmap = resource;
                                    prepareBackground(ratio, "", resource, "nonCreated");
                                }
                            });
                }
            }

            // 807 and 805 both open a free-form crop to a PNG in the cache directory. The
            // timestamp in the file name keeps each crop from overwriting the last one. Any
            // failure while setting up the crop is only logged.
            if (requestCode == 807) {
                try {
                    String imageNameStr = "SampleCropImage" + System.currentTimeMillis() + ".png";
                    Uri destinationUri = Uri.fromFile(new File(getCacheDir(), imageNameStr));
                    Uri sourceUri = data2.getData();
                    i_2.a options = new i_2.a();
                    options.c(Bitmap.CompressFormat.PNG);
                    options.e(getResources().getColor(R.color.colorPrimary));
                    options.d(true);
                    i_2 uCrop = i_2.f(sourceUri, destinationUri);
                    uCrop.j(options);
                    uCrop.g(this);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == 805) {
                try {
                    String imageNameStr = "SampleCropImage" + System.currentTimeMillis() + ".png";
                    Uri destinationUri = Uri.fromFile(new File(getCacheDir(), imageNameStr));
                    // The camera image is read from outputFile through this app's FileProvider
                    // authority, which is the package name plus ".provider". outputFile must
                    // already have been set when the camera was launched.
                    Uri sourceUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", outputFile);
                    i_2.a options = new i_2.a();
                    options.c(Bitmap.CompressFormat.PNG);
                    options.e(getResources().getColor(R.color.colorPrimary));
                    options.d(true);
                    i_2 uCrop = i_2.f(sourceUri, destinationUri);
                    uCrop.j(options);
                    uCrop.g(this);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A background crop is locked to the current ratio. For example, a ratio of "16:9" is
            // split into x = 16 and y = 9 for the aspect. The ratio must be two integers separated
            // by a colon, or parsing throws. Free-style cropping is turned off here, unlike 807
            // and 805.
            if (requestCode == 809) {
                isBackgroundSelection = true;
                Uri sourceUri = data2.getData();
                String imageNameStr = "SampleCropImage" + System.currentTimeMillis() + ".png";
                Uri destinationUri = Uri.fromFile(new File(getCacheDir(), imageNameStr));
                String[] wh = ratio.split(":");
                int x = Integer.parseInt(wh[0]);
                int y = Integer.parseInt(wh[1]);
                i_2.a options = new i_2.a();
                options.c(Bitmap.CompressFormat.PNG);
                options.e(getResources().getColor(R.color.colorPrimary));
                options.d(false);
                i_2 uCrop = i_2.f(sourceUri, destinationUri);
                uCrop.j(options);
                uCrop.i(x, y);
                uCrop.g(this);
            }
            // Code 69 carries the finished crop from all three crop branches above.
            // isBackgroundSelection tells a background crop apart from the others.
            if (resultCode == RESULT_OK && requestCode == 69) {
                handleCropResult(data2);
            } else if (resultCode == 96) {
                i_2.a(data2);
            }
            // For code 4, b is still null unless code 808 set it earlier in this same call.
            if (requestCode == 4) {
                initFromIntent(b, data2);
            }
        } else {
            // A cancelled text edit clears the editing flag. Otherwise the next text added would
            // overwrite the last sticker.
            if (requestCode == 808) {
                isEditingText = false;
            }
        }

    }

    /**
     * Back first closes the visible frameContainer and its ActivityLauncher, and does not leave
     * the screen. Only when nothing is open does it fall through to handleBack.
     */
    public void onBackPressed() {
        if (adHelper != null && frameContainer != null && frameContainer.getVisibility() == View.VISIBLE) {
            frameContainer.setVisibility(View.GONE);
            adHelper.close();
        } else {
            handleBack();
        }
    }

}
