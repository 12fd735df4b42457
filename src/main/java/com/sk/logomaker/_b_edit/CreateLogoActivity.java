package com.sk.logomaker._b_edit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.sk.logomaker.R;
import com.sk.logomaker._b_edit.editor.EditPresenter;
import com.sk.logomaker._b_edit.editor.FontController;
import com.sk.logomaker._b_edit.editor.OverlayAdapter;
import com.sk.logomaker._b_edit.fragment.LayersFragment;
import com.sk.logomaker.baseclass.BaseActivity;
import com.sk.logomaker.colorpicker.listener.ColorPickerListener;
import com.sk.logomaker.data.launcher.ActivityLauncher;
import com.sk.logomaker.handler.DensityUtils;
import com.sk.logomaker.model.ElementInfo;
import com.sk.logomaker.model.Sticker_info;
import com.sk.logomaker.model.TemplateInfo;
import com.sk.logomaker.model.TextInfo;
import com.sk.logomaker.model.Text_info;
import com.sk.logomaker.text.TextStickerView;
import com.sk.logomaker.utils.PreferenceClass;
import com.sk.logomaker.view.GridLine;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uz.shift.colorpicker.LineColorPicker;

/**
 * Logo editor screen. It handles clicks, seek bars, colour picks and text sticker edits, and
 * applies each edit to the text stickers on canvasLayout3.
 */
public class CreateLogoActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        ColorPickerListener, TextStickerView.EditableTextViewListener {

    /**
     * Static fields are shared by every instance of this activity, so a newer instance overwrites
     * what an older one set here.
     */
    public static CreateLogoActivity instance;
    public static Bitmap sharedBitmap;
    public static ImageView previewImage2;
    public static FrameLayout frameContainer2;
    public static RelativeLayout canvasLayout3;
    private LinearLayout colorPanel;
    private SeekBar blurSeekBar3;
    private FrameLayout fragmentFrame;
    private RelativeLayout bottomPanel;
    private SeekBar blurSeekBar;
    private LayersFragment layersFragment;
    private RelativeLayout bgToolPanel;
    private Bitmap originalBitmap;
    private RelativeLayout colorToolPanel;
    private RelativeLayout deletePanel;
    private boolean isTransformed;
    private HashMap<Integer, Object> elementMap;
    ImageView redoButton;
    private RelativeLayout duplicatePanel;
    private int gridHeight;
    ImageView btnStickerEdit;
    private RelativeLayout opacityTabContent;
    private int width2;
    ProgressBar progressBar;
    private RelativeLayout colorTabContent;
    private ConstraintLayout constraintRoot;
    RelativeLayout canvasLayout2;
    private RelativeLayout shadowLayer1;
    private boolean isColorMode;
    RelativeLayout canvasLayout1;
    private RelativeLayout shadowLayer2;
    private Runnable autoScrollRunnable;
    FrameLayout frameContainer;
    private RelativeLayout alignPanel;
    private int stickerId;
    private ImageView gradientTextImage;
    private RelativeLayout bgPanel;
    private SeekBar alphaSeekBar3;
    private Animation hideAnimation;
    private ImageView gradientTextImage2;
    private RelativeLayout textPanel;
    private SharedPreferences prefs;
    private Animation showAnimation;
    private RelativeLayout colorPanel5;
    private RelativeLayout bgPanel2;
    private PreferenceClass preff;
    private RelativeLayout opacityPanel;
    private Typeface mTypeFaceFonts;
    private float pivotX;
    private View activeView;
    private RelativeLayout filterPanel;
    private Typeface textTypeface;
    private int shadowColor;
    private File outputFile;
    private ImageView gradientTextImage3;
    private TextView sizeLabelText;
    private float dragStartX;
    private String outputPath;
    private ImageView alphaImage;
    private TextView colorsControlLabel;
    private float dragStartY;
    private LineColorPicker shadowColorPicker;
    private ImageView backgroundBlur;
    private TextView tabTextColor;
    private float canvasHeight;
    private LineColorPicker backgroundColorPicker;
    private ImageView fontIcon;
    private TextView fontCurveLabel;
    private float canvasWidth;
    private LineColorPicker textColorPicker;
    private ImageView shadowTabButton;
    private TextView fontSpacingLabel;
    private LineColorPicker shadowColorPicker2;
    private ImageView toolbarIcon;
    private TextView fontStyleLabel;
    private ImageView bottomArrow;
    private TextView shadowControlLabel;
    private ImageView bottomIcon;
    private TextView bgControlLabel;
    private ImageButton backButton;
    private TextView colorLabelText;
    private int tempColor2;
    private LinearLayout colorPanel2;
    private TextView colorOpacityText;
    private int opacity;
    private LinearLayout colorPanel3;
    private TextView effectTextLabel;
    private int logoWidth;
    private int logoHeight;
    private LinearLayout shadowPanel;
    private TextView filterTextLabel;
    private int oldIndex;
    private Handler handler;
    private LinearLayout spacingPanel;
    private TextView tabTextFont;
    private LinearLayout curvePanel;
    private LinearLayout curvePanel2;
    private RelativeLayout headerArea;
    private LinearLayout backgroundPanel;
    private LinearLayout borderPanel;
    private LinearLayout contentPanel;
    private LinearLayout seekBarPanel;
    private LinearLayout shapePanel;
    private LinearLayout sizePanel;
    private int selectedIndex;
    private LinearLayout bottomBar;
    private LinearLayout controlTabBackground;
    private int lastIndex;
    private LinearLayout bottomPanel1;
    private LinearLayout controlsLayout;
    private LinearLayout colorsControlLayout;
    private LinearLayout fontsControlLayout;
    private LinearLayout backgroundControlLayout;
    private LinearLayout effectsControlLayout;
    private LinearLayout effectPanel;
    private LinearLayout addTextButton;
    private LinearLayout effectPanel2;
    private LinearLayout addStickerButton;
    private LinearLayout backgroundPanel2;
    private LinearLayout saveToolLayout;
    private LinearLayout controlPanel;
    private LinearLayout effectButton;
    private String colorMode;
    private LinearLayout bottomStickerBar;
    private LinearLayout backgroundButton2;
    private LinearLayout bottomPanel2;
    private SeekBar opacitySeekBar2;
    private LinearLayout filterPanel2;
    private SeekBar bgAlphaSeekBar;
    public Bitmap logoBitmap;
    private LinearLayout colorShowLayout;
    private SeekBar shadowSeekBar;
    private String tempColor;
    public ActivityLauncher adHelper;
    private LinearLayout bottomPanel3;
    private SeekBar letterSpacingSeekBar;
    private String alternateTag;
    EditPresenter adapter;
    private LinearLayout seekBarHandle;
    private SeekBar blurSeekBar2;
    private String profileType;
    OverlayAdapter overlayAdapter;
    private RelativeLayout loadingOverlay;
    private SeekBar alphaSeekBar;
    private String ratio;
    FontController fontController;
    private RelativeLayout lowerPanel;
    private SeekBar bgAlphaSeekBar2;
    ScrollView scrollView;
    private RelativeLayout logoArea;
    private SeekBar alphaSeekBar2;
    private ProgressDialog progressDialog;
    RelativeLayout contentLayout;
    private LinearLayout colorShowLayout2;
    private SeekBar opacitySeekBar;
    private GridLine horizontalHighlighter;
    /**
     * Element, text and template lists start empty, never null, so loops over them need no null
     * check.
     */
    ArrayList<ElementInfo> elementInfos = new ArrayList<>();
    ArrayList<TextInfo> textInfos = new ArrayList<>();
    ArrayList<TemplateInfo> templateInfos = new ArrayList<>();
    /**
     * Templates held here are kept apart from templateInfos.
     */
    ArrayList<TemplateInfo> redoStack = new ArrayList<>();
    /**
     * Request code this activity uses for results; a result carrying another code is not one of
     * its own.
     */
    int requestCode = 1001;
    int selectedPosition = 0;
    private boolean firstLoad = true;
    private boolean newTextAdded = false;
    private boolean isBackgroundSelection = false;
    private boolean isColorModeActive = true;
    private boolean isLocked = false;
    private boolean isEditingText = false;
    /**
     * Starting values for the controls, applied until the user moves a seek bar or picks a colour.
     */
    private int seekValue = 90;
    private int shadowTab = 0;
    private int alphaProg = 80;
    private int backgroundOpacity = 0;
    private int shapeValue = 0;
    private int spaceProgress = 0;
    private int colorValue = Color.parseColor("#ffffff");
    private int textAlpha = 255;
    private int bgColor2 = Color.parseColor("#ffffff");
    private int defaultPickerColor = Color.parseColor("#4149b6");
    private int shadowProgress = 0;
    private int shadowLevel = 0;
    /**
     * Horizontal shadow offset shared by every selected sticker; each tap moves it by 4 in either
     * direction.
     */
    private int shadowLeftRightOffset = 0;
    private String backgroundDrawable = "0";
    private String fontName = "";
    private String tempPath = "";
    private String cornerType = "";
    private String textColorMain = "";
    private BitmapFactory.Options options = new BitmapFactory.Options();
    /**
     * Preset palette of 29 hex colours, from white through grey to black, then yellows, greens,
     * teals and reds.
     */
    private String[] colorCodes = {"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000", "#ffee90", "#ffd700",
            "#daa520", "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371",
            "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666", "#ffcccc", "#ff9999", "#ff6666",
            "#ff3333", "#ff0033", "#cc0033"};
    private ArrayList<Text_info> textInfoList = new ArrayList<>();
    private ArrayList<Sticker_info> stickerInfoList = new ArrayList<>();
    private List<TemplateInfo> templateList = new ArrayList<>();
    private boolean isBgPreviewVisible;
    private View selectedView;
    private float scale;
    private float startX;
    private float letterSpacing;
    private float curveValue;
    private int activeIndex;
    private int seekValue3;

    /**
     * Field defaults: scale and startX start at 1, spacing and curve at 0, and seekValue3 at the
     * slider midpoint of 50.
     */
    public CreateLogoActivity() {
        new ArrayList<>();
        isBgPreviewVisible = false;
        selectedView = null;
        scale = 1.0F;
        startX = 1.0F;
        letterSpacing = 0.0F;
        curveValue = 0.0F;
        activeIndex = 0;
        seekValue3 = 50;
    }

    // Empty listeners keep taps on these controls from reaching the views behind them.
    private void disableButtonClicks() {
        controlPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });


        bottomStickerBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        bottomPanel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        seekBarHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        letterSpacingSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        blurSeekBar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        alphaSeekBar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        shadowSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        alphaSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        bgAlphaSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        blurSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        opacitySeekBar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Hides the border on every text sticker that shows one. A sticker with no visible border no
     * longer takes the per-sticker edits below.
     */
    private void hideStickerBorders() {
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

    /**
     * Looks up the edit controls by id. It must run after the content view is set, or every lookup
     * returns null.
     */
    private void bindEditControls() {
        backButton = findViewById(R.id.btn_bck1);
        backButton.setOnClickListener(this);
        tabTextFont = findViewById(R.id.txt_text_controls);
        tabTextColor = findViewById(R.id.txt_fonts_control);
        fontStyleLabel = findViewById(R.id.txt_fonts_Style);
        LinearLayout fontSpacingLayout = findViewById(R.id.lay_fonts_Spacing);
        fontSpacingLabel = findViewById(R.id.txt_fonts_Spacing);
        fontCurveLabel = findViewById(R.id.txt_fonts_curve);
        colorsControlLabel = findViewById(R.id.txt_colors_control);
        shadowControlLabel = findViewById(R.id.txt_shadow_control);
        bgControlLabel = findViewById(R.id.txt_bg_control);
        ImageView editColorButton = findViewById(R.id.btnEditControlColor);
        ImageView editStrokeColorButton = findViewById(R.id.btnEditStColor);
        ImageView editShadowColorButton = findViewById(R.id.btnEditControlShadowColor);
        ImageView editBgButton = findViewById(R.id.btnEditControlBg);
        ImageView shadowLeftButton = findViewById(R.id.btnShadowLeft);
        ImageView shadowRightButton = findViewById(R.id.btnShadowRight);
        ImageView shadowTopButton = findViewById(R.id.btnShadowTop);
        ImageView shadowBottomButton = findViewById(R.id.btnShadowBottom);
        effectTextLabel = findViewById(R.id.txtEffectText);
        filterTextLabel = findViewById(R.id.txtFilterText);
        bottomPanel2 = findViewById(R.id.layoutEffectView);
        filterPanel2 = findViewById(R.id.layoutFilterView);
        shadowTabButton = findViewById(R.id.btnShadowTabChange);
        shadowLayer1 = findViewById(R.id.layoutShadow1);
        shadowLayer2 = findViewById(R.id.layoutShadow2);
        addTextButton = findViewById(R.id.ll_text);
        addStickerButton = findViewById(R.id.ll_sticker);
        saveToolLayout = findViewById(R.id.ll_save);
        effectButton = findViewById(R.id.ll_effect);
        backgroundButton2 = findViewById(R.id.ll_bg);
        shadowTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between the two shadow layouts so only one is visible at a time. A
                // shadowTab value other than 0 or 1 changes nothing.
                if (shadowTab == 0) {
                    shadowTab = 1;
                    shadowLayer2.setVisibility(View.VISIBLE);
                    shadowLayer1.setVisibility(View.GONE);
                } else if (shadowTab == 1) {
                    shadowTab = 0;
                    shadowLayer1.setVisibility(View.VISIBLE);
                    shadowLayer2.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Moves the horizontal shadow 4 units in the negative direction on every sticker with a
     * visible border. The offset keeps adding up across taps with no limit: three increases and
     * one decrease give 8.
     */
    private void decreaseHorizontalShadow() {
        if (canvasLayout3 != null) {
            // The shared offset changes even when no sticker has a visible border, so the next tap
            // starts from the new value.
            shadowLeftRightOffset -= 4;
            int childCount = canvasLayout3.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout3.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) child;
                    // A visible border marks a sticker as selected; only selected stickers take
                    // the change.
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.setLeftRightShadow(shadowLeftRightOffset);
                    }
                }
            }
        }
    }

    /**
     * Applies the current letterSpacing field to the selected stickers. Set the field before
     * calling this.
     */
    private void applyLetterSpacing() {
        if (canvasLayout3 != null) {
            int childCount = canvasLayout3.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout3.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) child;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.applyLetterSpacing(letterSpacing);
                    }
                }
            }
        }
    }

    /**
     * Applies the current curveValue field to the selected stickers. Set the field before calling
     * this.
     */
    private void applyCurveValue() {
        if (canvasLayout3 != null) {
            int childCount = canvasLayout3.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout3.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) child;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.applyCurve(curveValue);
                    }
                }
            }
        }
    }

    /**
     * Calls refresh on each selected text sticker.
     */
    private void refreshStickerViews() {
        if (canvasLayout3 != null) {
            int childCount = canvasLayout3.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout3.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) child;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.refresh();
                    }
                }
            }
        }
    }

    /**
     * Moves the horizontal shadow 4 units in the positive direction on the selected stickers; the
     * offset is shared with decreaseHorizontalShadow.
     */
    private void increaseHorizontalShadow() {
        if (canvasLayout3 != null) {
            shadowLeftRightOffset += 4;
            int childCount = canvasLayout3.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout3.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) child;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.setLeftRightShadow(shadowLeftRightOffset);
                    }
                }
            }
        }
    }

    /**
     * Sets a background drawable, by resource name, on each selected sticker. The current
     * bgAlphaSeekBar value becomes its background alpha.
     */
    private void applyBackgroundDrawable(String drawableName) {
        if (canvasLayout3 != null) {
            int resourceId = getResources().getIdentifier(drawableName, "drawable", getPackageName());
            int childCount = canvasLayout3.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout3.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) child;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.setBgDrawable(drawableName);
                        textStickerView.setBgAlpha(bgAlphaSeekBar.getProgress());
                        ((TextStickerView) canvasLayout3.getChildAt(i)).getTextInfo().setBG_DRAWABLE(drawableName);
                        // Keeps the last applied drawable and opacity, so with several selected
                        // stickers these hold the values of the last one.
                        backgroundDrawable = textStickerView.getBgDrawable();
                        backgroundOpacity = bgAlphaSeekBar.getProgress();
                    }
                }
            }
        }
    }

    /**
     * Handles a UCrop result. A background pick replaces the canvas background; any other pick
     * adds the cropped image as a sticker.
     */
    private void handleImageIntent(Intent data) {
        shapePanel.setVisibility(View.GONE);
        // Pops the top fragment, if any, so the picker screen closes before the result is applied.
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            getSupportFragmentManager().popBackStack();
        }
        // With no UCrop output URI, nothing else happens beyond hiding the shape panel and popping
        // the fragment.
        Uri imageUri = UCrop.getOutput(data);
        if (imageUri != null) {
            if (isBackgroundSelection) {
                String str = "no";
                profileType = str;
                if (str.equals("no")) {
                    isLocked = false;
                    alternateTag = "1";
                    profileType = "Temp_Path";
                    tempColor = "";
                    try {
                        // Brings the bottom panel back, with its show animation, only if it is
                        // currently gone.
                        if (bottomPanel3.getVisibility() == View.GONE) {
                            bottomPanel3.setVisibility(View.VISIBLE);
                            bottomPanel3.startAnimation(showAnimation);
                        }
                        // Decodes the image scaled to the larger canvas side. For a 1080 x 720
                        // canvas the limit is 1080.
                        Bitmap scaledBitmap = DensityUtils.decodeScaledBitmap(imageUri, this, (int) (canvasWidth > canvasHeight ? canvasWidth : canvasHeight));
                        prepareBackground(ratio, profileType, scaledBitmap, "nonCreated");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Hides the effect panel before a new sticker is added, so it does not cover the
                // new sticker.
                if (effectPanel.getVisibility() == View.VISIBLE) {
                    effectPanel.startAnimation(hideAnimation);
                    effectPanel.setVisibility(View.GONE);
                }
                colorMode = "colored";
                // Adds the cropped file by its local path, with an empty first argument.
                addStickerElement("", imageUri.getPath(), null);
            }
        }
    }

    /**
     * Stores the font name, then sets it on every selected sticker.
     */
    private void applyFontToTexts(String fontName) {
        this.fontName = fontName;
        if (canvasLayout3 != null) {
            int childCount = canvasLayout3.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout3.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) child;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.setTextFont(fontName);
                        // A template is saved once for each sticker changed, so several selected
                        // stickers give several saves.
                        saveTemplate();
                    }
                }
            }
        }
    }

    /**
     * Hides the sticker-related panels, then scrolls to activeView.
     */
    private void showStickerPanel() {
        toolbarIcon.animate().setDuration(500).start();
        bottomPanel3.setVisibility(View.GONE);
        loadingOverlay.startAnimation(hideAnimation);
        loadingOverlay.requestLayout();
        loadingOverlay.postInvalidate();
        // The scroll is posted so it runs after the requested layout pass and measures the updated
        // sizes.
        loadingOverlay.post(new Runnable() {
            @Override
            public void run() {
                stickerScrollView(activeView);
            }
        });
    }

    /**
     * Moves the vertical shadow 4 units in the negative direction on the selected stickers.
     * shadowLevel keeps adding up with no limit.
     */
    private void decreaseVerticalShadow() {
        if (canvasLayout3 != null) {
            shadowLevel -= 4;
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

    /**
     * Slides frameContainer2 left until its left edge meets the parent's left edge, then hides it
     * and shows previewImage2. Nothing happens if it is not visible.
     */
    private void hideFrameContainer() {
        if (frameContainer2.getVisibility() == View.VISIBLE) {
            frameContainer2.animate()
                    .translationX(-frameContainer2.getLeft())
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();

            // The 200 ms delay matches the animation length, so the container hides only after the
            // slide ends.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    frameContainer2.setVisibility(View.GONE);
                    previewImage2.setVisibility(View.VISIBLE);
                }
            }, 200);

        }
    }


    /**
     * Calls update on each selected text sticker.
     */
    private void updateStickerViews() {
        if (canvasLayout3 != null) {
            int childCount = canvasLayout3.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout3.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) child;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.update();
                    }
                }
            }
        }
    }

    /**
     * Hides the lower panel and sticker bar, then scrolls to activeView after the next layout
     * pass.
     */
    private void showLowerPanel() {
        bottomArrow.animate().setDuration(500).start();
        lowerPanel.startAnimation(hideAnimation);
        bottomStickerBar.setVisibility(View.GONE);
        lowerPanel.requestLayout();
        lowerPanel.postInvalidate();
        // Posted for the same reason as in showStickerPanel: the scroll needs the new layout
        // sizes.
        lowerPanel.post(new Runnable() {
            @Override
            public void run() {
                stickerScrollView(activeView);
            }
        });
    }

}
