package com.sk.logomaker._b_edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.sk.logomaker.R;
import com.sk.logomaker._b_edit.adapter.EditPresenter;
import com.sk.logomaker._b_edit.adapter.OverlayAdapter;
import com.sk.logomaker._b_edit.adapter.TextBackgroundAdapter;
import com.sk.logomaker._b_edit.fragment.LayersFragment;
import com.sk.logomaker.ads.nativeads.NativeAdLoader;
import com.sk.logomaker.baseclass.BaseActivity;
import com.sk.logomaker.handler.RecyclerItemClickListener;
import com.sk.logomaker.listener.OnItemSelectedListener;
import com.sk.logomaker.network.InternetChecker;
import com.sk.logomaker.sticker.ColorStickerView;
import com.sk.logomaker.text.TextStickerView;
import com.sk.logomaker.utils.AllConstants;
import java.util.ArrayList;

import uz.shift.colorpicker.LineColorPicker;

public class CreateLogoActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ColorStickerView.ColorPickerListener, TextStickerView.EditableTextViewListener {
    public static Bitmap sharedBitmap;
    public static FrameLayout frameContainer2;
    public static RelativeLayout canvasLayout3;
    public static ImageView previewImage2;
    public Bitmap sourceBitmap;
   RelativeLayout contentLayout;
   ImageView previewImage;
   ImageView redoButton;
    ProgressBar progressBar;
    RelativeLayout bottomPanel;
    private RelativeLayout outlinePanel, artworkSelector, filterPanel, lowerPanel, colorPanel;
    private RelativeLayout loadingOverlay, lightPanel, backgroundLayout;
    private RelativeLayout backgroundButton, handleTailsLayout;
    private RelativeLayout colorBackgroundButton, contentPanel, logoContainer;
    private RelativeLayout canvasLayout2, fragmentFrame, bottomLayout, rootLayout;
   private SeekBar opacitySeekBar;

   private Bitmap logoBitmap;
    private int activeIndex;
    private Animation showAnimation, hideAnimation;
    private int templateId;
    private ImageView cameraStickerIcon, backgroundImage;
    private ImageView duplicateTextButton, bottomArrow, toolbarIcon, closeEffectButton;
    private ImageView backgroundBlur, alphaImage, alignImageView;
    private LinearLayout bottomStickerBar, controlLayout;
    private View selectedView;
    private int imageAlpha = 80;
    private LineColorPicker colorPickerShadow, colorPickerText;
    private LayersFragment colorPickerHelper;
    private TextView colorLabelText, colorOpacityText, sizeLabelText;

    private ConstraintLayout constraintRoot;
    RelativeLayout logoArea;
    private Typeface boldTypeface;
    private Typeface headerFont;
    private String overlayName = "";
    EditPresenter adapter;
    OverlayAdapter overlayAdapter;
    TextBackgroundAdapter fontController;
    private SeekBar hueSeekBar, opacitySeekBar2, alphaSeekBar, shadowSeekBar, alphaSeekBar2, alphaSeekBar3, bgAlphaSeekBar, bgAlphaSeekBar2, blurSeekBar;
    private SeekBar letterSpacingSeekBar, blurSeekBar2;
    private LineColorPicker shadowColorPicker2, backgroundColorPicker;
    private LinearLayout controlPanel;
    private LinearLayout effectPanel, shapePanel, bottomBar, seekBarHandle, seekBarContainer;
    private LinearLayout captureLayout;
    private LinearLayout controlsLayout, colorsControlLayout, fontsControlLayout, curvePanel2, fontsStyleLayout;
    private LinearLayout backgroundControlLayout, backgroundPanel, borderPanel;
    private LinearLayout alignPanel, colorToolPanel;
    private LinearLayout opacityTabContent;
    private LinearLayout colorTabContent;
    private LinearLayout bottomToolbar, colorShowLayout, controlTabBackground;
    private LinearLayout duplicatePanel, deletePanel;
    private LinearLayout colorPanel2, colorPanel3, spacingPanel, curvePanel;
    private SharedPreferences prefs;
    private FrameLayout frameLayout;

    /**
     * Asks the user to confirm leaving the editor. "Yes" finishes the activity, while "No" or a
     * cancel only closes the dialog.
     */
    private void showLeaveDialog() {
        Dialog dialog = new Dialog(CreateLogoActivity.this, R.style.ThemeWithCorners);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.leave_popup);

        TextView freeText = (TextView) dialog.findViewById(R.id.txt_free);
        Button btnYes = (Button) dialog.findViewById(R.id.btn_yes);
        Button btnNo = (Button) dialog.findViewById(R.id.btn_no);
        RelativeLayout adContainer = (RelativeLayout) dialog.findViewById(R.id.rv_lay);

        TextView loadingText = (TextView) dialog.findViewById(R.id.tv_loading);
        loadingText.setTypeface(getTypeface());

        // The native ad is skipped when there is no network or when the "isAdsDisabled" preference
        // is set. In that case the ad container is hidden so the dialog does not show an empty
        // slot. The preference defaults to false, so ads load unless the flag has been stored.
        if (!InternetChecker.isNetworkAvailable() || prefs.getBoolean("isAdsDisabled", false)) {
            adContainer.setVisibility(View.GONE);
        } else {
            // The loader is constructed with the placeholder frame it fills, and no reference to
            // it is kept here.
            new NativeAdLoader(CreateLogoActivity.this, (FrameLayout) dialog.findViewById(R.id.fl_adplaceholder));
        }

        ((TextView) dialog.findViewById(R.id.txterorr)).setTypeface(getTypeface());
        freeText.setTypeface(getTypeface());
        btnYes.setTypeface(getTypeface());
        btnNo.setTypeface(getTypeface());

        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Confirming leave ends the activity, and the dialog is dismissed in the same
                // click.
                finish();
                dialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Offers two save modes. One saves the canvas as shown; the other saves it with the background
     * removed, for a transparent logo.
     */
    private void showSaveDialog() {
        final Dialog dialog = new Dialog(CreateLogoActivity.this);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or the
        // dialog throws.
        dialog.requestWindowFeature(1);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.save_dialog);

        ((TextView) dialog.findViewById(R.id.txtapp)).setTypeface(boldTypeface);
        ((TextView) dialog.findViewById(R.id.txt1)).setTypeface(headerFont);

        Button btnSave = (Button) dialog.findViewById(R.id.btn_image);
        // Style 1 is Typeface.BOLD.
        btnSave.setTypeface(headerFont, 1);
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The logo is captured from canvasLayout2 and published through the static
                // sharedBitmap before saveImageToGallery runs. The save step can therefore read
                // the bitmap from this static field.
                logoBitmap = captureViewBitmap(canvasLayout2);
                captureLayout.setVisibility(View.GONE);
                // The drawing cache is switched on only for the copy and switched off right after.
                // Bitmap.createBitmap copies the cache contents, so the copy stays valid once the
                // cache is released.
                captureLayout.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(captureLayout.getDrawingCache());
                captureLayout.setDrawingCacheEnabled(false);
                // The capture layout ends up INVISIBLE rather than GONE. It keeps its place in the
                // layout while staying off screen.
                captureLayout.setVisibility(View.INVISIBLE);
                CreateLogoActivity.sharedBitmap = logoBitmap;
                saveImageToGallery(false);
                dialog.dismiss();
            }
        });

        Button btnSaveTransparent = (Button) dialog.findViewById(R.id.btn_image_tra);
        btnSaveTransparent.setTypeface(headerFont, 1);
        btnSaveTransparent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Background is cleared for the capture and restored afterwards
                backgroundImage.setImageResource(0);
                alphaImage.setVisibility(View.GONE);
                // The capture must happen after the background is cleared and before it is
                // restored. Moving this line outside that window would put the background back
                // into the transparent output.
                logoBitmap = captureViewBitmap(canvasLayout2);
                captureLayout.setVisibility(View.GONE);
                captureLayout.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(captureLayout.getDrawingCache());
                captureLayout.setDrawingCacheEnabled(false);
                captureLayout.setVisibility(View.INVISIBLE);
                CreateLogoActivity.sharedBitmap = logoBitmap;
                // The background is restored from sourceBitmap after the capture, so the on-screen
                // canvas looks unchanged once the transparent save finishes.
                backgroundImage.setImageBitmap(sourceBitmap);
                alphaImage.setVisibility(View.VISIBLE);
                // The boolean tells saveImageToGallery which variant is being saved: true here for
                // the transparent save, false for the normal save.
                saveImageToGallery(true);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the horizontal overlay strip from AllConstants.overlayArr. A tap on an item shows the
     * matching overlay drawable as the background.
     */
    private void setupOverlays() {
        overlayAdapter = new OverlayAdapter(this, AllConstants.overlayArr);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.overlay_recylr);
        // Orientation 0 is RecyclerView.HORIZONTAL. The false argument means the items are not
        // laid out in reverse.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(overlayAdapter);
        recyclerView.m(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Overlay drawables follow a one-based naming scheme, so adapter position 0 maps
                // to the resource "o1", position 1 to "o2", and so on. The name is looked up at
                // runtime with getIdentifier, which returns 0 when no drawable of that name exists
                // in this package.
                overlayName = "o" + (position + 1);
                showBackgroundImage(getResources().getIdentifier(overlayName, "drawable", getPackageName()));
            }
        }));
    }

    /**
     * Show Editor Fragment
     */
    private void showEditorFragment() {
        // A new LayersFragment is created on every call and added under the tag "fragment" in
        // lay_container. Calling this more than once stacks another instance in the same
        // container.
        colorPickerHelper = new LayersFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.m(R.id.lay_container, colorPickerHelper, "fragment");
        fragmentTransaction.g();
    }

    /**
     * Binds every editor view and wires the listeners. The static fields frameContainer2,
     * canvasLayout3 and previewImage2 are overwritten here, so they point at this activity's views
     * only after this method has run.
     */
    private void initViews() {
        headerFont = AllConstants.getTextTypeface(CreateLogoActivity.this);

        rootLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        frameContainer2 = (FrameLayout) findViewById(R.id.lay_container);

        logoContainer = (RelativeLayout) findViewById(R.id.center_rel);
        cameraStickerIcon = (ImageView) findViewById(R.id.btnImgCameraSticker);
        backgroundButton = (RelativeLayout) findViewById(R.id.btnImgBackground);
        contentPanel = (RelativeLayout) findViewById(R.id.btnTakePicture);
        colorBackgroundButton = (RelativeLayout) findViewById(R.id.btnColorBackgroundPic);
        constraintRoot = (ConstraintLayout) findViewById(R.id.lay_remove);

        lowerPanel = (RelativeLayout) findViewById(R.id.lay_TextMain);
        loadingOverlay = (RelativeLayout) findViewById(R.id.lay_StkrMain);
        toolbarIcon = (ImageView) findViewById(R.id.btn_up_down);
        closeEffectButton = (ImageView) findViewById(R.id.close_effect);
        bottomArrow = (ImageView) findViewById(R.id.btn_up_down1);

        canvasLayout2 = (RelativeLayout) findViewById(R.id.main_rel);
        backgroundImage = (ImageView) findViewById(R.id.background_img);
        backgroundBlur = (ImageView) findViewById(R.id.background_blur);
        canvasLayout3 = (RelativeLayout) findViewById(R.id.txt_stkr_rel);

        artworkSelector = (RelativeLayout) findViewById(R.id.select_artwork);
        filterPanel = (RelativeLayout) findViewById(R.id.select_backgnd);
        outlinePanel = (RelativeLayout) findViewById(R.id.select_effect);
        fragmentFrame = (RelativeLayout) findViewById(R.id.add_sticker);
        bottomLayout = (RelativeLayout) findViewById(R.id.add_text);
        controlPanel = (LinearLayout) findViewById(R.id.lay_effects);
        effectPanel = (LinearLayout) findViewById(R.id.lay_sticker);
        shapePanel = (LinearLayout) findViewById(R.id.lay_background);
        handleTailsLayout = (RelativeLayout) findViewById(R.id.lay_handletails);
        seekBarContainer = (LinearLayout) findViewById(R.id.seekbar_container);
        seekBarHandle = (LinearLayout) findViewById(R.id.seekbar_handle);

        RelativeLayout bottomPanel2 = (RelativeLayout) findViewById(R.id.shape_rel);

        opacitySeekBar = (SeekBar) findViewById(R.id.seek_tailys);
        alphaSeekBar3 = (SeekBar) findViewById(R.id.alpha_seekBar);
        bgAlphaSeekBar = (SeekBar) findViewById(R.id.seekBar3);
        shadowSeekBar = (SeekBar) findViewById(R.id.seekBar_shadow);
        bgAlphaSeekBar2 = (SeekBar) findViewById(R.id.seekTextCurve);
        hueSeekBar = (SeekBar) findViewById(R.id.hue_seekBar);
        alphaSeekBar = (SeekBar) findViewById(R.id.seekShadowBlur);

        alphaImage = (ImageView) findViewById(R.id.trans_img);

        // This activity is the shared SeekBar listener. onProgressChanged has to tell the bars
        // apart by the SeekBar it receives.
        alphaSeekBar3.setOnSeekBarChangeListener(this);
        bgAlphaSeekBar.setOnSeekBarChangeListener(this);
        shadowSeekBar.setOnSeekBarChangeListener(this);
        hueSeekBar.setOnSeekBarChangeListener(this);
        opacitySeekBar.setOnSeekBarChangeListener(this);
        opacitySeekBar2 = (SeekBar) findViewById(R.id.seek);
        backgroundLayout = (RelativeLayout) findViewById(R.id.lay_filter);

        duplicateTextButton = (ImageView) findViewById(R.id.lay_dupliText);
        bottomBar = (LinearLayout) findViewById(R.id.lay_dupliStkr);
        alignImageView = (ImageView) findViewById(R.id.lay_edit);

        duplicateTextButton.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
        alignImageView.setOnClickListener(this);

        blurSeekBar = (SeekBar) findViewById(R.id.seek_blur);

        captureLayout = (LinearLayout) findViewById(R.id.logo_ll);
        previewImage2 = (ImageView) findViewById(R.id.btn_layControls);
        bottomStickerBar = (LinearLayout) findViewById(R.id.lay_textEdit);
        alphaSeekBar2 = (SeekBar) findViewById(R.id.seekBar2);
        colorPickerText = (LineColorPicker) findViewById(R.id.picker);
        shadowColorPicker2 = (LineColorPicker) findViewById(R.id.picker1);
        colorPickerShadow = (LineColorPicker) findViewById(R.id.pickerShadow);
        backgroundColorPicker = (LineColorPicker) findViewById(R.id.pickerBg);
        lightPanel = (RelativeLayout) findViewById(R.id.lay_color);
        colorPanel = (RelativeLayout) findViewById(R.id.lay_hue);
        colorLabelText = (TextView) findViewById(R.id.txtControlText);
        colorOpacityText = (TextView) findViewById(R.id.txtColorOpacity);
        sizeLabelText = (TextView) findViewById(R.id.txt_st_opacity);
        letterSpacingSeekBar = (SeekBar) findViewById(R.id.seekLetterSpacing);
        blurSeekBar2 = (SeekBar) findViewById(R.id.seekLineSpacing);

        controlsLayout = (LinearLayout) findViewById(R.id.lay_controls_control);
        colorsControlLayout = (LinearLayout) findViewById(R.id.lay_colors_control);
        fontsControlLayout = (LinearLayout) findViewById(R.id.lay_fonts_control);
        curvePanel2 = (LinearLayout) findViewById(R.id.lay_fonts_Curve);
        fontsStyleLayout = (LinearLayout) findViewById(R.id.lay_fonts_style);
        logoArea = (RelativeLayout) findViewById(R.id.rl_shadow_second);
        borderPanel = (LinearLayout) findViewById(R.id.lay_fonts_Spacing);
        colorToolPanel = (LinearLayout) findViewById(R.id.lay_shadow_control);
        backgroundControlLayout = (LinearLayout) findViewById(R.id.lay_backgnd_control);

        // Initial progress values are set after the listeners are attached for some bars. Each
        // setProgress here can trigger onProgressChanged with fromUser false.
        hueSeekBar.setProgress(1);
        // setMax is called before setProgress so that 80 is not clamped by the default maximum of
        // 100. The 0–255 range matches an 8-bit alpha value.
        opacitySeekBar2.setMax(255);
        opacitySeekBar2.setProgress(80);
        blurSeekBar.setMax(255);
        shadowSeekBar.setProgress(0);
        bgAlphaSeekBar.setProgress(255);
        // activeIndex is still its default 0 at this point unless it was assigned earlier, so the
        // blur bar starts at 0.
        blurSeekBar.setProgress(activeIndex);

        // setImageAlpha exists from API 16. Older devices fall back to the deprecated
        // setAlpha(int). Both take 0–255, so 80 makes the checkerboard mostly transparent.
        if (Build.VERSION.SDK_INT >= 16) {
            alphaImage.setImageAlpha(imageAlpha);
        } else {
            alphaImage.setAlpha(imageAlpha);
        }
        // The range is set to 0–290 before progress 90, so the value is not clamped by the default
        // maximum of 100.
        opacitySeekBar.setMax(290);
        opacitySeekBar.setProgress(90);
        opacitySeekBar2.setOnSeekBarChangeListener(this);
        blurSeekBar.setOnSeekBarChangeListener(this);

        previewImage2.setOnClickListener(this);
        artworkSelector.setOnClickListener(this);
        filterPanel.setOnClickListener(this);
        outlinePanel.setOnClickListener(this);
        fragmentFrame.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        constraintRoot.setOnClickListener(this);
        logoContainer.setOnClickListener(this);

        showAnimation = AllConstants.getAnimUp(CreateLogoActivity.this);
        hideAnimation = AllConstants.getAnimDown(CreateLogoActivity.this);

        alphaSeekBar2.setOnSeekBarChangeListener(this);
        cameraStickerIcon.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        colorBackgroundButton.setOnClickListener(this);
        contentPanel.setOnClickListener(this);
        closeEffectButton.setOnClickListener(this);

        // setupOverlays and setupControls run after the views they depend on have been bound
        // above.
        setupOverlays();
        setupControls();

        letterSpacingSeekBar.setOnSeekBarChangeListener(this);
        blurSeekBar2.setOnSeekBarChangeListener(this);
        bgAlphaSeekBar2.setOnSeekBarChangeListener(this);
        alphaSeekBar.setOnSeekBarChangeListener(this);

        colorPanel3 = (LinearLayout) findViewById(R.id.fontsShow);
        spacingPanel = (LinearLayout) findViewById(R.id.fontsSpacing);
        curvePanel = (LinearLayout) findViewById(R.id.fontsCurve);
        colorShowLayout = (LinearLayout) findViewById(R.id.colorShow);
        duplicatePanel = (LinearLayout) findViewById(R.id.sadowShow);
        deletePanel = (LinearLayout) findViewById(R.id.ll_text_space);
        backgroundPanel = (LinearLayout) findViewById(R.id.bgShow);
        colorPanel2 = (LinearLayout) findViewById(R.id.controlsShow);

        // The font grid starts with position 0 selected. On a pick, the font is applied to the
        // text layers first and the highlight is moved afterwards.
        adapter = new EditPresenter(CreateLogoActivity.this, getResources().getStringArray(R.array.fonts_array));
        adapter.setSelectedPosition(0);
        GridView fontGridView = (GridView) findViewById(R.id.font_gridview);
        fontGridView.setAdapter(adapter);
        // The listener receives the font name directly, so applyFontToTexts does not need to index
        // into the font array.
        adapter.setOnItemSelectedListener(new OnItemSelectedListener<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onItemSelected(ArrayList<String> fontList, Integer position, String fontName, Activity activity) {
                applyFontToTexts(fontName);
                adapter.setSelectedPosition(position);
            }
        });

        fontController = new TextBackgroundAdapter(CreateLogoActivity.this, AllConstants.imageId);
        RecyclerView txtBgRecycler = (RecyclerView) findViewById(R.id.txtBg_recylr);
        // Orientation 0 makes this text background strip horizontal, like the overlay strip.
        txtBgRecycler.setLayoutManager(new LinearLayoutManager(CreateLogoActivity.this, 0, false));
        txtBgRecycler.setHasFixedSize(true);
        txtBgRecycler.setAdapter(fontController);
        txtBgRecycler.m(new RecyclerItemClickListener(CreateLogoActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Text background drawables are named with the zero-based adapter position as they
                // stand, so position 0 maps to "btxt0". This differs from the one-based overlay
                // names.
                applyBackgroundDrawable("btxt" + position);
            }
        }));

        alignPanel = (LinearLayout) findViewById(R.id.ll_show_st_control);
        colorTabContent = (LinearLayout) findViewById(R.id.ll_show_color);
        opacityTabContent = (LinearLayout) findViewById(R.id.ll_show_opacity);
        controlLayout = (LinearLayout) findViewById(R.id.rl_control);
        bottomToolbar = (LinearLayout) findViewById(R.id.rl_color);
        controlTabBackground = (LinearLayout) findViewById(R.id.rl_opacity);

        bottomToolbar.setOnClickListener(this);
        controlLayout.setOnClickListener(this);
        controlTabBackground.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progress_undo);
        previewImage = (ImageView) findViewById(R.id.btn_undo);
        redoButton = (ImageView) findViewById(R.id.btn_redo);
        // These fields are typed RelativeLayout and rely on the generic findViewById, so the
        // layout must declare RelativeLayout for these ids or the assignment fails at runtime.
        contentLayout =  findViewById(R.id.edit_undo);
        bottomPanel =  findViewById(R.id.edit_redo);

        contentLayout.setOnClickListener(this);
        bottomPanel.setOnClickListener(this);

        // The editor fragment is added last, after all activity views exist. The container
        // lay_container was already bound to frameContainer2 above.
        showEditorFragment();
    }
}
