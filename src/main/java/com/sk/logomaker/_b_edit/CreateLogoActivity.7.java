package com.sk.logomaker._b_edit;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.sk.logomaker.R;
import com.sk.logomaker._b_edit.fragment.LayersFragment;
import com.sk.logomaker._b_edit.st_and_bg.BackgroundForEditActivity;
import com.sk.logomaker._b_edit.st_and_bg.StickerForActivity;
import com.sk.logomaker.baseclass.BaseActivity;
import com.sk.logomaker.sticker.ColorStickerView;
import com.sk.logomaker.text.TextStickerView;
import com.sk.logomaker.handler.IdGenerator;
import com.sk.logomaker.model.TemplateInfo;
import com.sk.logomaker.view.GridLine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uz.shift.colorpicker.LineColorPicker;

/**
 * Editor screen for building a logo. One click handler routes every toolbar, tab and panel button
 * by view id. Text and color stickers are added as children of canvasLayout3, and the activity
 * listens to their callbacks.
 */
public class CreateLogoActivity extends BaseActivity
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        ColorStickerView.ColorPickerListener, TextStickerView.EditableTextViewListener {

    /**
     * Request code field. The pickers started below pass literal codes instead.
     */
    int requestCode = 1001;

    // Scrolling state
    private float _xDelta;
    private int canvasOffset;
    private int cropMode;

    private Runnable autoScrollRunnable;
    private Handler uiHandler;

    // Background / control state
    private boolean isBackgroundSelection = false;
    private boolean isEditingText = false;
    private String frameName = "";
    private String colorMode;
    private String ratio;
    private int actionCode;
    private int selectedIndex;
    private int activeIndex;
    private int shadowColor;

    // Image blur state
    private boolean isBlurEnabled;
    private String blurSavePath;
    private String outputPath;
    private File outputFile;

    // Filter state
    private List<TemplateInfo> templateInfoList = new ArrayList<>();

    // ------------------------------------------------------------------
    // UI views
    // ------------------------------------------------------------------
    private ImageView backButton;
    RelativeLayout contentLayout;
    ImageView previewImage;

    /**
     * Static views are shared by every instance of this activity and keep their references after
     * it closes.
     */
    public static ImageView previewImage2;

    // Scroll view + canvas containers
    public static FrameLayout frameContainer2;

    ScrollView scrollView;
    private RelativeLayout canvasLayout2;
    /**
     * Holds the stickers. It is checked for null before duplication and is static, so other
     * classes reach it directly.
     */
    public static RelativeLayout canvasLayout3;
    FrameLayout frameContainer;
    RelativeLayout logoArea;
    private RelativeLayout rootLayout;

    // Panels + toolbars
    private RelativeLayout lowerPanel;
    private LinearLayout controlPanel;
    private LinearLayout bottomPanel3;
    private LinearLayout bottomToolbar;
    private LinearLayout bottomStickerBar;
    private LinearLayout controlLayout;
    private LinearLayout controlTabBackground;
    private LinearLayout effectPanel;
    private LinearLayout duplicatePanel;
    private LinearLayout colorTabContent;
    private LinearLayout opacityTabContent;
    private LinearLayout backgroundPanel;
    private LinearLayout deletePanel;
    private LinearLayout colorShowLayout;
    private LinearLayout alignPanel;
    private LinearLayout spacingPanel;
    private LinearLayout curvePanel;
    private LinearLayout colorPanel3;
    private LinearLayout colorPanel2;
    private RelativeLayout loadingOverlay;
    private LinearLayout shadowPanel;
    private LinearLayout effectListPanel;
    private LinearLayout filterListPanel;

    // Bottom panel buttons
    private LinearLayout effectButton;
    private LinearLayout backgroundButton2;
    private LinearLayout addTextButton;
    private LinearLayout addStickerButton;

    // Filter tab highlights
    private TextView effectTextLabel;
    private TextView filterTextLabel;

    private GridLine gridLine;
    private TextView colorLabelText;
    private TextView sizeLabelText;
    private TextView colorOpacityText;

    private Animation hideAnimation;
    private Animation showAnimation;

    private LineColorPicker backgroundColorPicker;
    private SeekBar blurSeekBar;

    ProgressBar progressBar;
    private LayersFragment layersFragment;

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.add_text){
            // Hide bars for the editor
            hideAllBorders();
            stopAutoScroll();
            // The hide animation only plays when the panel was visible. This avoids animating a
            // panel that is already gone.
            if (bottomPanel3.getVisibility() == View.VISIBLE) {
                bottomPanel3.startAnimation(hideAnimation);
                bottomPanel3.setVisibility(View.GONE);
            }
            controlPanel.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.GONE);
            alignPanel.setVisibility(View.GONE);
            lowerPanel.setVisibility(View.GONE);
            effectPanel.setVisibility(View.GONE);

            resetStyleBackgrounds();
            addTextButton.setBackgroundResource(R.drawable.round_corner_bg_text);
            // The dialog is opened with null, meaning no existing text is given. isEditingText is
            // then cleared, so this path counts as adding new text.
            showAddTextDialog(null);
            isEditingText = false;
        } else if (id == R.id.add_sticker){
            // The flag is cleared here so that the returning result is not treated as a background
            // choice.
            isBackgroundSelection = false;

            hideAllBorders();
            stopAutoScroll();

            controlPanel.setVisibility(View.GONE) ;
            loadingOverlay.setVisibility(View.GONE);
            alignPanel.setVisibility(View.GONE);
            lowerPanel.setVisibility(View.GONE);
            resetStyleBackgrounds();

            addStickerButton.setBackgroundResource(R.drawable.round_corner_bg_text);

            Intent intent = new Intent(this, StickerForActivity.class);
            // Request code 9092 marks the sticker picker result. It must match the value checked
            // when the result comes back.
            startActivityForResult(intent, 9092);
        }else if (id == R.id.select_backgnd){
            // The flag is set before the picker starts, so it is already true when the picker's
            // result arrives.
            isBackgroundSelection = true;
            stopAutoScroll();

            controlPanel.setVisibility(View.GONE) ;
            loadingOverlay.setVisibility(View.GONE);
            lowerPanel.setVisibility(View.GONE);
            effectPanel.setVisibility(View.GONE);
            resetStyleBackgrounds();

            backgroundButton2.setBackgroundResource(R.drawable.round_corner_bg_text);
            Intent intent = new Intent(this, BackgroundForEditActivity.class);
            // The current ratio string is passed under the key "isRatio". "isActivityResult" tells
            // the picker that a result is expected. Request code 9082 marks the background result.
            intent.putExtra("isRatio",ratio);
            intent.putExtra("isActivityResult",true);
            startActivityForResult(intent, 9082);
        } else if (id == R.id.lay_backgnd_control){
            // Each of these tab buttons hides every sibling panel and shows exactly one. A new
            // panel must be added to every branch, or two panels can end up visible at once.
            colorPanel3.setVisibility(View.GONE);
            deletePanel.setVisibility(View.GONE);
            spacingPanel.setVisibility(View.GONE);
            curvePanel.setVisibility(View.GONE);
            colorShowLayout.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);
            backgroundPanel.setVisibility(View.VISIBLE);
            colorPanel2.setVisibility(View.GONE);
            resetTabStyles();
        } else if (id == R.id.lay_colors_control){
            colorPanel3.setVisibility(View.GONE);
            spacingPanel.setVisibility(View.GONE);
            curvePanel.setVisibility(View.GONE);
            deletePanel.setVisibility(View.GONE);
            colorShowLayout.setVisibility(View.VISIBLE);
            shadowPanel.setVisibility(View.GONE);
            backgroundPanel.setVisibility(View.GONE);
            colorPanel2.setVisibility(View.GONE);
            selectSizeTab();
        } else if (id == R.id.lay_controls_control){
            colorPanel3.setVisibility(View.GONE);
            deletePanel.setVisibility(View.GONE);
            spacingPanel.setVisibility(View.GONE);
            curvePanel.setVisibility(View.GONE);
            colorShowLayout.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);
            backgroundPanel.setVisibility(View.GONE);
            colorPanel2.setVisibility(View.VISIBLE);
            highlightTabFour();
        } else if (id == R.id.rl_color){
            // The three sub-tabs (control, color, opacity) each show one content area and mark one
            // label as selected. Note that the color tab highlights colorOpacityText, while the
            // opacity tab highlights colorLabelText.
            duplicatePanel.setVisibility(View.GONE);
            colorTabContent.setVisibility(View.VISIBLE);
            opacityTabContent.setVisibility(View.GONE);

            sizeLabelText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
            colorOpacityText.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
            colorLabelText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));

            // Background drawables are swapped so that the active tab's container differs from the
            // other two. Each branch uses a different one of the three containers.
            controlTabBackground.setBackgroundResource(R.drawable.rounded_white);
            controlLayout.setBackgroundResource(R.drawable.rounded_white);
            bottomToolbar.setBackgroundResource(R.drawable.rounded_layout);

        } else if (id == R.id.rl_control){
            duplicatePanel.setVisibility(View.VISIBLE);
            colorTabContent.setVisibility(View.GONE);
            opacityTabContent.setVisibility(View.GONE);

            sizeLabelText.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
            colorOpacityText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
            colorLabelText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
            controlTabBackground.setBackgroundResource(R.drawable.rounded_white);
            controlLayout.setBackgroundResource(R.drawable.rounded_layout);
            bottomToolbar.setBackgroundResource(R.drawable.rounded_white);
        } else if (id == R.id.rl_opacity){
            duplicatePanel.setVisibility(View.GONE);
            colorTabContent.setVisibility(View.GONE);
            opacityTabContent.setVisibility(View.VISIBLE);
            sizeLabelText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
            colorOpacityText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
            colorLabelText.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
            controlTabBackground.setBackgroundResource(R.drawable.rounded_layout);
            controlLayout.setBackgroundResource(R.drawable.rounded_white);
            bottomToolbar.setBackgroundResource(R.drawable.rounded_white);

        } else if (id == R.id.btnLayoutEffect){
            // Effect and filter lists are exclusive, and the label of the visible list is shown in
            // the selected color.
            filterListPanel.setVisibility(View.GONE);
            effectListPanel.setVisibility(View.VISIBLE);
            effectTextLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
            filterTextLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        } else if (id == R.id.btnLayoutFilter){
            effectListPanel.setVisibility(View.GONE);
            filterListPanel.setVisibility(View.VISIBLE);
            effectTextLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
            filterTextLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        } else if (id == R.id.btnEditControlColor){
            openTextColorPicker(false);
        } else if (id == R.id.btn_up_down){
            // The overlay is re-laid out and redrawn before its visibility toggles. The branch
            // chosen depends on bottomPanel3's state, not on the overlay's.
            loadingOverlay.requestLayout();
            loadingOverlay.postInvalidate();

            if(bottomPanel3.getVisibility() == View.VISIBLE) {
                hideBottomPanel();

            }else {
                showTopToolbar();
            }
        } else if (id == R.id.btn_up_down1){
            lowerPanel.requestLayout();
            lowerPanel.postInvalidate();

            // The toggle follows bottomStickerBar's visibility, after lowerPanel is re-laid out.
            if(bottomStickerBar.getVisibility() == View.VISIBLE) {

                hideBottomStickerBar();
            }else {
                showBottomToolbar();
            }
        } else if (id == R.id.shadow_pre){
            logoArea.setVisibility(View.GONE);
        } else if (id == R.id.shadow_nxt){
            logoArea.setVisibility(View.VISIBLE);
        } else if (id == R.id.btnColorBackgroundPic){
            openColorPicker(false);
        } else if (id == R.id.btnImgBackground){
            requestStorageAccess();
        } else if (id == R.id.btnTakePicture){
            requestSaveAccess();
        } else if (id == R.id.btnTakeSticker){
            requestCameraAccess();
        } else if (id == R.id.btnImgSticker){
            requestSaveAccess();
        } else if (id == R.id.btnImgCameraSticker){
            requestSaveAccess();
        } else if (id == R.id.btnEditControlBg){
            openBgColorPicker(false);
        } else if (id == R.id.btnEditStColor){
            openTextColorPicker(false);
        } else if (id == R.id.btnEditControlShadowColor){
            openShadowColorPicker(false);
        } else if (id == R.id.edit_undo){
            undo();
        } else if (id == R.id.edit_redo){
            redo();
        } else if (id == R.id.btn_bck1){
            // cropMode is used as the vertical scroll target, with x fixed at 0.
            scrollView.smoothScrollTo(0, cropMode);
        } else if (id == R.id.btn_bckprass){
            onBackPressed();
        } else if (id == R.id.btnBoldFont){
            refreshElementBorders();
        } else if (id == R.id.btnItalicFont){
            clearStickerBorders();
        } else if (id == R.id.btnUnderlineFont){
            updateStickerViews();
        } else if (id == R.id.btnAlignMentFont){
            hideStickerBorders();
        } else if (id == R.id.btnCapitalFont){
            showElementBorders();
        } else if (id == R.id.btnCenterFont){
            hideElementBorders();
        } else if (id == R.id.btnRightFont){
            refreshStickerViews();
        } else if (id == R.id.btnShadowTop){
            decreaseVerticalShadow();
        } else if (id == R.id.btnShadowBottom){
            increaseShadow();
        } else if (id == R.id.btnShadowLeft){
            decreaseHorizontalShadow();
        } else if (id == R.id.btnShadowRight){
            increaseHorizontalShadow();
        } else if (id == R.id.btn_layControls){
            // Opening layers first hides the lower panel and the overlay, each animated only if it
            // was visible.
            hideAllBorders() ;
            if (lowerPanel.getVisibility() == View.VISIBLE) {
                lowerPanel.startAnimation(hideAnimation);
                lowerPanel.setVisibility(View.GONE);
            }
            if (loadingOverlay.getVisibility() == View.VISIBLE) {
                loadingOverlay.startAnimation(hideAnimation);
                loadingOverlay.setVisibility(View.GONE);
            }

            // This toggles the layers panel. Opening refreshes the layer list before the panel is
            // shown, so the panel never slides in with stale entries.
            if(frameContainer2.getVisibility() == View.GONE) {
                // Slide the layers panel in
                previewImage2.setVisibility(View.GONE);
                layersFragment.refreshLayers();
                frameContainer2.setVisibility(View.VISIBLE);

                frameContainer2.animate()
                        .translationX(frameContainer2.getLeft())
                        .setDuration(200)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();

            }else{
                // Slide the layers panel out, then hide it once the animation ends
                frameContainer2.setVisibility(View.VISIBLE);
                // The slide-out runs for 200 ms. The delayed hide below also waits 200 ms, so if
                // either duration changes, change the other too, or the panel will vanish
                // mid-slide or linger after it.
                frameContainer2.animate()
                        .translationX(-frameContainer2.getLeft())
                        .setDuration(200)
                        .setInterpolator(new AccelerateInterpolator())
                        .start();
                // The panel must stay VISIBLE while the animation plays. It is hidden only after
                // the delay, and previewImage2 comes back at the same moment.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        frameContainer2.setVisibility(View.GONE);

                        previewImage2.setVisibility(View.VISIBLE);

                    }
                }, 200);
            }

        }else if (id == R.id.select_artwork){
            captureCanvas();
        }else if (id == R.id.close_effect){
            controlPanel.startAnimation(hideAnimation);
            controlPanel.setVisibility(View.GONE);
        } else if (id == R.id.select_effect){
            hideAllBorders();
            stopAutoScroll();

            // The effect panel toggles. The show animation starts after the panel becomes VISIBLE,
            // and the hide animation starts after it becomes GONE.
            if (controlPanel.getVisibility() != View.VISIBLE) {
                controlPanel.setVisibility(View.VISIBLE);
                controlPanel.startAnimation(showAnimation);
            } else {
                controlPanel.setVisibility(View.GONE);
                controlPanel.startAnimation(hideAnimation);
            }

            loadingOverlay.setVisibility(View.GONE);
            alignPanel.setVisibility(View.GONE);
            lowerPanel.setVisibility(View.GONE);
            effectPanel.setVisibility(View.GONE);

            resetStyleBackgrounds();
            effectButton.setBackgroundResource(R.drawable.round_corner_bg_text);
        } else if (id == R.id.lay_edit){
            editSelectedText();
        } else if (id == R.id.lay_fonts_style){
            spacingPanel.setVisibility(View.GONE);
            curvePanel.setVisibility(View.GONE);
            colorPanel3.setVisibility(View.GONE);
            colorShowLayout.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);
            deletePanel.setVisibility(View.VISIBLE);
            backgroundPanel.setVisibility(View.GONE);
            colorPanel2.setVisibility(View.GONE);
            selectStyleTab();
        } else if (id == R.id.lay_shadow_control){
            colorPanel3.setVisibility(View.GONE);
            spacingPanel.setVisibility(View.GONE);
            curvePanel.setVisibility(View.GONE);
            deletePanel.setVisibility(View.GONE);
            colorShowLayout.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.VISIBLE);
            backgroundPanel.setVisibility(View.GONE);
            colorPanel2.setVisibility(View.GONE);
            selectSpacingTab();
        } else if (id == R.id.lay_fonts_control){
            colorPanel3.setVisibility(View.VISIBLE);
            spacingPanel.setVisibility(View.GONE);
            curvePanel.setVisibility(View.GONE);
            colorShowLayout.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);
            deletePanel.setVisibility(View.GONE);
            backgroundPanel.setVisibility(View.GONE);
            colorPanel2.setVisibility(View.GONE);
            highlightTabTwo();
        } else if (id == R.id.lay_fonts_Spacing){
            spacingPanel.setVisibility(View.VISIBLE);
            curvePanel.setVisibility(View.GONE);
            colorPanel3.setVisibility(View.GONE);
            colorShowLayout.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);
            deletePanel.setVisibility(View.GONE);
            backgroundPanel.setVisibility(View.GONE);
            colorPanel2.setVisibility(View.GONE);
            resetTabColors();
        } else if (id == R.id.lay_fonts_Curve){
            spacingPanel.setVisibility(View.GONE);
            curvePanel.setVisibility(View.VISIBLE);
            colorPanel3.setVisibility(View.GONE);
            colorShowLayout.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);
            deletePanel.setVisibility(View.GONE);
            backgroundPanel.setVisibility(View.GONE);
            colorPanel2.setVisibility(View.GONE);
            selectFontTab();
        } else if (id == R.id.lay_remove){
            // Remove and a tap on the center area both clear the same set of panels and the grid
            // before hideAllPanels runs.
            controlPanel.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.GONE);
            gridLine.setVisibility(View.GONE);
            effectPanel.setVisibility(View.GONE);
            alignPanel.setVisibility(View.GONE);
            hideAllPanels();
        } else if (id == R.id.center_rel){
            controlPanel.setVisibility(View.GONE);
            loadingOverlay .setVisibility(View.GONE);
            gridLine.setVisibility(View.GONE);
            effectPanel.setVisibility(View.GONE);
            alignPanel.setVisibility(View.GONE);
            hideAllPanels();
        }else if (id == R.id.lay_dupliText){
            // Only stickers showing their border are copied, so the border acts as the selection
            // marker. The child count is read once before the loop, so copies appended during the
            // loop sit past that count and are never visited or copied again.
            if(this.canvasLayout3 != null){
                int count = canvasLayout3.getChildCount();

                for (int i = 0; i < count; i++) {
                    View view = this.canvasLayout3.getChildAt(i);

                    if (view instanceof TextStickerView) {
                        TextStickerView stickerView = (TextStickerView) view;

                        if (stickerView.getBorderVisibility()) {
                            // The new text view is added to canvasLayout3 before it gets its text
                            // info and canvas size. It is then sized from canvasLayout2, not from
                            // canvasLayout3.
                            TextStickerView newView = new TextStickerView(this);


                            this.canvasLayout3.addView(newView);


                            // Borders are cleared before the copy's own border is turned on, so
                            // the copy ends up as the one shown as selected.
                            hideAllBorders();

                            newView.applyTextInfo(stickerView.getTextInfo(), false);
                            newView.setCanvasSize(this.canvasLayout2.getWidth(), this.canvasLayout2.getHeight());
                            newView.setId(IdGenerator.nextId());
                            newView.setEditableTextViewListener(this);
                            newView.setBorderVisibility(true);
                        }
                    }
                }
            }
        }else if (id== R.id.lay_dupliStkr){
            if(this.canvasLayout3 != null){
                int count = canvasLayout3.getChildCount();

                for (int i = 0; i < count; i++) {
                    View view = this.canvasLayout3.getChildAt(i);

                    if (view instanceof ColorStickerView) {
                        ColorStickerView stickerView = (ColorStickerView) view;

                        // This is the same selection rule as for text. Here the copy gets its
                        // component info, id and canvas size before it is added, and it becomes
                        // selected after the borders are cleared.
                        if (stickerView.getBorderVisbilty()) {

                            ColorStickerView newView = new ColorStickerView(this);
                            newView.setComponentInfo(stickerView.getComponentInfo());

                            // Each copy gets a fresh id from IdGenerator, so the copy and its
                            // source never share an id inside canvasLayout3.
                            newView.setId(IdGenerator.nextId());
                            newView.setCanvasSize(this.canvasLayout2.getWidth(), this.canvasLayout2.getHeight());

                            this.canvasLayout3.addView(newView);


                            hideAllBorders();

                            newView.setColorPickerListener(this);
                            newView.setBorderVisibility(true);
                        }
                    }
                }
            }
        }
    }
}
