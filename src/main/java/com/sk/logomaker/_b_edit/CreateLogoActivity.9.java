package com.sk.logomaker._b_edit;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.sk.logomaker.R;
import com.sk.logomaker.baseclass.BaseActivity;
import com.sk.logomaker.handler.DensityUtils;
import com.sk.logomaker.handler.IdGenerator;
import com.sk.logomaker.handler.ImageEffectTask;
import com.sk.logomaker.model.TextInfo;
import com.sk.logomaker.sticker.ColorStickerView;
import com.sk.logomaker.text.TextStickerView;
import com.sk.logomaker.view.FitEditText;
import com.sk.logomaker.view.GridLine;

public class CreateLogoActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ColorStickerView.TouchEventListener, TextStickerView.EditableTextViewListener {

    public static ImageView previewImage2;
    public static RelativeLayout canvasLayout3;
    ProgressBar progressBar;
    RelativeLayout contentLayout;


    /*s: declare ui component*/
    private LinearLayout borderPanel;
    private int shadowColor;
    private int alphaProg = 80;
    private boolean isEditingText = false;//for edit text mode
    private int seekValue = 90;
    public Bitmap sourceBitmap;
    private int templateId;
    private GridLine gridLine;
    private RelativeLayout canvasLayout2;
    private LinearLayout saveToolLayout;
    private LinearLayout addTextButton;
    private LinearLayout effectButton;
    private SeekBar shadowSeekBar;
    private LinearLayout addStickerButton;
    private LinearLayout backgroundButton2;
    private LinearLayout colorPanel2;
    private RelativeLayout lowerPanel;
    private LinearLayout spacingPanel;
    private LinearLayout curvePanel2;
    private LinearLayout backgroundControlLayout;
    private LinearLayout colorToolPanel;
    private ImageView alphaImage;
    private SeekBar alphaSeekBar2;
    private LinearLayout bgToolPanel;
    private SeekBar alphaSeekBar3;
    private SeekBar bgAlphaSeekBar;
    private LinearLayout controlsLayout;
    private LinearLayout colorsControlLayout;
    private LinearLayout fontsControlLayout;
    private TextView tabTextFont;
    private TextView tabTextColor;
    private TextView fontStyleLabel;
    private TextView fontSpacingLabel;
    private TextView fontCurveLabel;
    private TextView colorsControlLabel;
    private TextView shadowControlLabel;
    private TextView bgControlLabel;
    private ImageView resultImage;
    private int loadedCount = 0;
    private int lastIndex = 0;

    private int shadowProgress = 0, bgAlpha = 0;
    private Animation showAnimation;
    private ImageView backgroundBlur;
    private String fontName = "";
    private String colorMode;
    private int lastStickerIndex;
    private int canvasOffset;
    private String frameName = "";
    private float letterSpacing;
    private float curveValue;
    private int selectedIndex;
    private int activeIndex;
    private String overlayName = "";
    FrameLayout frameContainer;


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int sdkVersion = Build.VERSION.SDK_INT;
        switch (seekBar.getId()) {

            case R.id.seekLineSpacing:
                // Integer division happens before the float is stored, so progress 5 gives 2.0 and
                // odd steps are lost; the same holds for letterSpacing with /3.
                curveValue = progress / 2;
                applyCurveValue();
                break;

            case R.id.seekLetterSpacing:
                letterSpacing = progress / 3;
                applyLetterSpacing();
                break;

            case R.id.seekTextCurve:
                // Progress is shifted by 360, so the bar covers -360 to +max-360. Values from -8
                // to 0 are forced to -8, so the result is never 0 through -7.
                lastStickerIndex = seekBar.getProgress() - 360;
                if (lastStickerIndex <= 0 && lastStickerIndex >= -8) {
                    lastStickerIndex = -8;
                }
                for (int i = 0; i < canvasLayout3.getChildCount(); ++i) {
                    View nextChild = canvasLayout3.getChildAt(i);
                    if (nextChild instanceof TextStickerView) {

                        TextStickerView textTextView = (TextStickerView) nextChild;
                        if (textTextView.getBorderVisibility()) {
                            // The curve is applied through updateCurve on the bordered sticker;
                            // the shifted value is kept in lastStickerIndex rather than passed in.
                            textTextView.updateCurve();
                        }


                    }
                }
                break;

            case R.id.seek_tailys:
                // Moving this bar hides the blur overlay at once; onStopTrackingTouch shows it
                // again if the blur bar was last left above 0.
                backgroundBlur.setVisibility(View.GONE);
                seekValue = progress;
                applyTexture(lastIndex);
                break;

            case R.id.hue_seekBar:
                for (int i = 0; i < canvasLayout3.getChildCount(); ++i) {
                    View nextChild = canvasLayout3.getChildAt(i);
                    if (nextChild instanceof ColorStickerView) {

                        ColorStickerView textTextView = (ColorStickerView) nextChild;
                        if (textTextView.getBorderVisbilty()) {
                            textTextView.setHueProg(progress);

                        }


                    }
                }
                break;

            case R.id.alpha_seekBar:
                for (int i = 0; i < canvasLayout3.getChildCount(); ++i) {
                    View nextChild = canvasLayout3.getChildAt(i);
                    if (nextChild instanceof ColorStickerView) {

                        ColorStickerView textTextView = (ColorStickerView) nextChild;
                        if (textTextView.getBorderVisbilty()) {
                            textTextView.setAlphaProg(progress);
                        }


                    }
                }
                break;

            case R.id.seek_blur:

                // A blur value of 0 hides the overlay, and activeIndex keeps the last value above
                // zero, so it is never reset to 0 here.
                if (progress != 0) {
                    backgroundBlur.setVisibility(View.VISIBLE);
                    activeIndex = progress;


                    // From Jelly Bean on, setImageAlpha is used for image alpha (0 to 255); older
                    // devices fall back to setAlpha with the same int.
                    if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN)
                        backgroundBlur.setImageAlpha(progress);
                    else {
                        backgroundBlur.setAlpha(progress);
                    }
                } else {
                    backgroundBlur.setVisibility(View.GONE);
                }
                break;

            case R.id.seekShadowBlur:
                for (int i = 0; i < canvasLayout3.getChildCount(); ++i) {
                    View nextChild = canvasLayout3.getChildAt(i);
                    if (nextChild instanceof TextStickerView) {

                        TextStickerView textTextView = (TextStickerView) nextChild;
                        if (textTextView.getBorderVisibility()) {
                            textTextView.setTextShadowOpacity(progress);

                        }

                    }
                }
                break;

            case R.id.seek:
                alphaProg = progress;

                if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN)
                    alphaImage.setImageAlpha(alphaProg);
                else {
                    alphaImage.setAlpha(alphaProg);
                }

                break;

            case R.id.seekBar_shadow:
                for (int i = 0; i < canvasLayout3.getChildCount(); ++i) {
                    View nextChild = canvasLayout3.getChildAt(i);
                    if (nextChild instanceof TextStickerView) {

                        TextStickerView textTextView = (TextStickerView) nextChild;
                        if (textTextView.getBorderVisibility()) {
                            textTextView.setTextShadowProg(progress);
                            // The last shadow value is stored only when some sticker has its
                            // border showing; the same applies to bgAlpha below.
                            shadowProgress = progress;

                        }


                    }
                }

                break;

            case R.id.seekBar2:
                // canvasOffset takes the text alpha progress even when no sticker is selected.
                canvasOffset = progress;
                for (int i = 0; i < canvasLayout3.getChildCount(); ++i) {
                    View nextChild = canvasLayout3.getChildAt(i);
                    if (nextChild instanceof TextStickerView) {
                        TextStickerView textTextView = (TextStickerView) nextChild;
                        if (textTextView.getBorderVisibility()) {
                            textTextView.setTextAlpha(progress);
                        }
                    }
                }
                break;

            case R.id.seekBar3:

                for (int i = 0; i < canvasLayout3.getChildCount(); ++i) {
                    View nextChild = canvasLayout3.getChildAt(i);
                    if (nextChild instanceof TextStickerView) {

                        TextStickerView textTextView = (TextStickerView) nextChild;
                        if (textTextView.getBorderVisibility()) {
                            textTextView.setBgAlpha(progress);
                            bgAlpha = progress;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seek_tailys:
                if (activeIndex != 0) {
                    backgroundBlur.setVisibility(View.VISIBLE);
                } else {
                    backgroundBlur.setVisibility(View.GONE);
                }
                // The image effect task runs over sourceBitmap and writes into backgroundBlur;
                // saveTemplate is then called right after it starts, without waiting for it to
                // finish.
                new ImageEffectTask(this, sourceBitmap, backgroundBlur).execute("");
                saveTemplate();
                break;
            case R.id.seekBar2:
            case R.id.alpha_seekBar:
            case R.id.hue_seekBar:
                saveTemplate();
                break;
        }
    }

    @Override
    public void onTouchMoveUpClick(View v) {
        saveTemplate();
    }


    @Override
    public void onXY(View v) {
        // Alignment grid lines are hidden on this callback, in both of their directions.
        gridLine.showLines(false, false);
    }

    /**
     * All five tool buttons get the same white rounded background, clearing any selected look
     * before one is marked again.
     */
    void resetStyleBackgrounds() {
        addTextButton.setBackgroundResource(R.drawable.round_corner_bg_white);
        addStickerButton.setBackgroundResource(R.drawable.round_corner_bg_white);
        saveToolLayout.setBackgroundResource(R.drawable.round_corner_bg_white);
        effectButton.setBackgroundResource(R.drawable.round_corner_bg_white);
        backgroundButton2.setBackgroundResource(R.drawable.round_corner_bg_white);
    }


    /**
     * This selects the curve label and the spacing panel, despite the method's name; every other
     * label and panel is set to its normal style, so exactly one tab looks selected.
     */
    public void selectFontTab() {
        tabTextFont.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        tabTextColor.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontStyleLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontSpacingLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontCurveLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        colorsControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        shadowControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        bgControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        controlsLayout.setBackgroundResource(R.drawable.rounded_white);
        colorsControlLayout.setBackgroundResource(R.drawable.rounded_white);
        fontsControlLayout.setBackgroundResource(R.drawable.rounded_white);
        spacingPanel.setBackgroundResource(R.drawable.rounded_layout);
        bgToolPanel.setBackgroundResource(R.drawable.rounded_white);
        borderPanel.setBackgroundResource(R.drawable.rounded_white);
        colorToolPanel.setBackgroundResource(R.drawable.rounded_white);
        backgroundControlLayout.setBackgroundResource(R.drawable.rounded_white);
    }

    /**
     * This marks the colours label and the colours layout as selected.
     */
    public void selectSizeTab() {
        tabTextFont.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        tabTextColor.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontStyleLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontSpacingLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontCurveLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorsControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        shadowControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        bgControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        controlsLayout.setBackgroundResource(R.drawable.rounded_white);
        colorsControlLayout.setBackgroundResource(R.drawable.rounded_layout);
        fontsControlLayout.setBackgroundResource(R.drawable.rounded_white);
        spacingPanel.setBackgroundResource(R.drawable.rounded_white);
        bgToolPanel.setBackgroundResource(R.drawable.rounded_white);
        borderPanel.setBackgroundResource(R.drawable.rounded_white);
        colorToolPanel.setBackgroundResource(R.drawable.rounded_white);
        backgroundControlLayout.setBackgroundResource(R.drawable.rounded_white);
    }

    public void showAddTextDialog(final TextInfo textInfo) {
        final Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
        dialog.setContentView(R.layout.add_text_popup);
        dialog.setCancelable(false);

        final TextView titleView = (TextView) dialog.findViewById(R.id.txtTitle);
        final FitEditText text = (FitEditText) dialog.findViewById(R.id.auto_fit_edit_text);
        final Button cancelButton = (Button) dialog.findViewById(R.id.btnCancelDialog);
        final Button addButton = (Button) dialog.findViewById(R.id.btnAddTextSDialog);

        text.setText(textInfo != null ? textInfo.getTEXT() : "");

        titleView.setTypeface(getTitleTypeface());
        text.setTypeface(getContentTypeface());
        cancelButton.setTypeface(getContentTypeface());
        addButton.setTypeface(getContentTypeface());

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check trims, but the stored text does not: "  hi " passes and is kept with
                // its spaces, while "   " is rejected with a toast and the dialog stays open.
                if (text.getText().toString().trim().length() > 0) {
                    String newText = text.getText().toString();
                    // Newlines are flattened to spaces, so text typed on two lines becomes a
                    // single line in the sticker.
                    newText = newText.replace("\n", " ");
                    TextInfo textInfo1 = new TextInfo();
                    // The edit flag is read once when Add is pressed, not when the dialog opened,
                    // so a mode change while the dialog is showing decides which path runs.
                    boolean isEdit = isEditingText;
                    textInfo1.setTEXT(newText);
                    if (isEdit) {
                        try {
                            // In edit mode with a null textInfo, the new sticker info gets
                            // defaults, but it is still applied to the bordered sticker below
                            // rather than added as a new view.
                            if (textInfo != null) {
                                textInfo1.setTEXT(newText);
                                textInfo1.setFONT_NAME(textInfo.getFONT_NAME());
                                textInfo1.setTEXT_COLOR(textInfo.getTEXT_COLOR());
                                textInfo1.setTEXT_ALPHA(textInfo.getTEXT_ALPHA());
                                textInfo1.setSHADOW_COLOR(textInfo.getSHADOW_COLOR());
                                textInfo1.setSHADOW_PROG(textInfo.getSHADOW_PROG());
                                textInfo1.setBG_COLOR(textInfo.getBG_COLOR());
                                textInfo1.setBG_DRAWABLE(textInfo.getBG_DRAWABLE());
                                textInfo1.setBG_ALPHA(textInfo.getBG_ALPHA());
                                textInfo1.setROTATION(textInfo.getROTATION());
                                // FIELD_TWO is cleared on every path, including edits, so any
                                // value the old TextInfo held there is dropped.
                                textInfo1.setFIELD_TWO("");
                                textInfo1.setPOS_X(textInfo.getPOS_X());
                                textInfo1.setPOS_Y(textInfo.getPOS_Y());
                                textInfo1.setWIDTH(textInfo.getWIDTH());
                                textInfo1.setHEIGHT(textInfo.getHEIGHT());
                            } else {
                                textInfo1.setFONT_NAME(fontName);
                                // -16777216 is 0xFF000000, opaque black, used for text, shadow and
                                // background colour alike.
                                textInfo1.setTEXT_COLOR(-16777216);
                                textInfo1.setTEXT_ALPHA(255);
                                textInfo1.setSHADOW_COLOR(-16777216);
                                textInfo1.setSHADOW_PROG(0);
                                textInfo1.setBG_COLOR(-16777216);
                                textInfo1.setBG_DRAWABLE("0");
                                // Background alpha starts at 0, so the black background colour set
                                // above stays invisible until the background seek bar is moved.
                                textInfo1.setBG_ALPHA(0);
                                textInfo1.setROTATION(0.0f);
                                textInfo1.setFIELD_TWO("");
                                // The 200 dp box is centred on the canvas by taking half the
                                // canvas size and stepping back 100 dp; on a 1080 px wide canvas
                                // at 3x density that is 540 - 300 = 240 px. If the canvas has not
                                // been laid out yet, width is 0 and the position goes negative.
                                textInfo1.setPOS_X(canvasLayout3.getWidth() / 2 - DensityUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                                textInfo1.setPOS_Y(canvasLayout3.getHeight() / 2 - DensityUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                                textInfo1.setWIDTH(DensityUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                                textInfo1.setHEIGHT(DensityUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            textInfo1.setFONT_NAME(fontName);
                            textInfo1.setTEXT_COLOR(-16777216);
                            textInfo1.setTEXT_ALPHA(255);
                            textInfo1.setSHADOW_COLOR(-16777216);
                            textInfo1.setSHADOW_PROG(0);
                            textInfo1.setBG_COLOR(-16777216);
                            textInfo1.setBG_DRAWABLE("0");
                            textInfo1.setBG_ALPHA(0);
                            textInfo1.setROTATION(0.0f);
                            textInfo1.setFIELD_TWO("");
                            textInfo1.setPOS_X(canvasLayout3.getWidth() / 2 - DensityUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                            textInfo1.setPOS_Y(canvasLayout3.getHeight() / 2 - DensityUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                            textInfo1.setWIDTH(DensityUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                            textInfo1.setHEIGHT(DensityUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                        }
                        // Every bordered TextStickerView receives the same TextInfo. The loop does
                        // not stop at the first match, and isEditingText is cleared only if at
                        // least one sticker has its border visible.
                        for (int i = 0; i < canvasLayout3.getChildCount(); ++i) {
                            View nextChild = canvasLayout3.getChildAt(i);
                            if (nextChild instanceof TextStickerView) {
                                TextStickerView textTextView = (TextStickerView) nextChild;
                                if (textTextView.getBorderVisibility()) {
                                    // The old sticker's ROTATION, POS_X, POS_Y, WIDTH and HEIGHT
                                    // are carried over above, so the edited text keeps its place
                                    // and size on the canvas.
                                    textTextView.setTextInfo(textInfo1, false);
                                    textTextView.setBorderVisibility(true);
                                    isEditingText = false;
                                }
                            }
                        }

                    } else {
                        textInfo1.setFONT_NAME(fontName);
                        textInfo1.setTEXT_COLOR(-16777216);
                        textInfo1.setTEXT_ALPHA(255);
                        textInfo1.setSHADOW_COLOR(-16777216);
                        textInfo1.setSHADOW_PROG(0);
                        textInfo1.setBG_COLOR(-16777216);
                        textInfo1.setBG_DRAWABLE("0");
                        textInfo1.setBG_ALPHA(0);
                        textInfo1.setROTATION(0.0f);
                        textInfo1.setFIELD_TWO("");
                        textInfo1.setPOS_X(canvasLayout3.getWidth() / 2 - DensityUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                        textInfo1.setPOS_Y(canvasLayout3.getHeight() / 2 - DensityUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                        textInfo1.setWIDTH(DensityUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                        textInfo1.setHEIGHT(DensityUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                        try {
                            // The seek bars are reset before the new view exists, so
                            // onProgressChanged fires while no new sticker is bordered yet; only a
                            // sticker already showing its border receives those values.
                            alphaSeekBar2.setProgress(255);
                            shadowSeekBar.setProgress(0);
                            bgAlphaSeekBar.setProgress(255);
                            TextStickerView textTextView = new TextStickerView(CreateLogoActivity.this);
                            // The view is added to the canvas before setTextInfo and
                            // setParentSize, so it is already a child when it sizes itself. The
                            // parent size comes from canvasLayout2, not from canvasLayout3 that
                            // holds the view.
                            canvasLayout3.addView(textTextView);
                            textTextView.setFromAddText(true);
                            textTextView.setTextInfo(textInfo1, false);
                            textTextView.setParentSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());
                            // The id is one below the value nextId() returns, so whether ids
                            // collide depends on what IdGenerator hands out.
                            textTextView.setId(IdGenerator.nextId() - 1);
                            textTextView.setOnTouchCallbackListener(CreateLogoActivity.this);
                            textTextView.setBorderVisibility(true);
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }

                    // The lower panel animates in only when it was GONE; if it is already visible,
                    // showAnimation is not replayed.
                    if (lowerPanel.getVisibility() == View.GONE) {
                        lowerPanel.setVisibility(View.VISIBLE);
                        lowerPanel.startAnimation(showAnimation);
                    }
                    // The template is saved before the dialog is dismissed, on both the add path
                    // and the edit path.
                    saveTemplate();
                    dialog.dismiss();
                } else
                    Toast.makeText(CreateLogoActivity.this, "Please enter text here.", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    /**
     * This marks the shadow label and the colour tool panel as selected.
     */
    public void selectSpacingTab() {
        tabTextFont.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        tabTextColor.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontStyleLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontSpacingLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontCurveLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorsControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        shadowControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        bgControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        controlsLayout.setBackgroundResource(R.drawable.rounded_white);
        colorsControlLayout.setBackgroundResource(R.drawable.rounded_white);
        fontsControlLayout.setBackgroundResource(R.drawable.rounded_white);
        spacingPanel.setBackgroundResource(R.drawable.rounded_white);
        bgToolPanel.setBackgroundResource(R.drawable.rounded_white);
        borderPanel.setBackgroundResource(R.drawable.rounded_white);
        colorToolPanel.setBackgroundResource(R.drawable.rounded_layout);
        backgroundControlLayout.setBackgroundResource(R.drawable.rounded_white);
    }

}
