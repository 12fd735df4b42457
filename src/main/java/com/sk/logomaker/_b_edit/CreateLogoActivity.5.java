package com.sk.logomaker._b_edit;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import com.sk.logomaker.R;
import com.sk.logomaker.baseclass.BaseActivity;
import com.sk.logomaker.sticker.ColorStickerView;
import com.sk.logomaker.text.TextStickerView;
import com.sk.logomaker.handler.DbHelper;
import com.sk.logomaker.handler.DensityUtils;
import com.sk.logomaker.model.ElementInfo;
import com.sk.logomaker.model.TemplateInfo;
import com.sk.logomaker.model.TextInfo;
import com.sk.logomaker.model.Text_info;
import com.sk.logomaker.utils.AllConstants;
import com.sk.logomaker.view.GridLine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import uz.shift.colorpicker.LineColorPicker;

public class CreateLogoActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ColorStickerView.ColorPickerListener, TextStickerView.EditableTextViewListener {
    public Bitmap sourceBitmap;
    private Bitmap logoBitmap;

    public static ImageView previewImage2;
    ImageView redoButton;
    private ImageView backgroundImage;

    private SeekBar letterSpacingSeekBar;


    private LinearLayout colorsControlLayout;
    private LinearLayout controlsLayout;
    private LinearLayout fontsControlLayout;
    private LinearLayout curvePanel2;
    private LinearLayout bgToolPanel;
    private LinearLayout borderPanel;
    private LinearLayout colorToolPanel;
    private LinearLayout backgroundControlLayout;
    private LinearLayout captureLayout;

    private TextView tabTextFont;
    private TextView tabTextColor;
    private TextView fontStyleLabel;
    private TextView fontSpacingLabel;
    private TextView fontCurveLabel;

    private TextView colorsControlLabel;
    private TextView shadowControlLabel;
    private TextView bgControlLabel;
    private LineColorPicker textColorPicker;
    private LineColorPicker shadowColorPicker;
    private LineColorPicker shadowColorPicker2;
    private Animation hideAnimation;

    private Typeface headerFont;
    private Typeface boldTypeface;

    FrameLayout frameContainer;
    public static FrameLayout frameContainer2;
    public static RelativeLayout canvasLayout3;

    ArrayList<ElementInfo> elementInfos = new ArrayList<>();
    ArrayList<TextInfo> textInfos = new ArrayList<TextInfo>();
    ArrayList<TemplateInfo> templateInfos = new ArrayList<>();
    ArrayList<TemplateInfo> redoStack = new ArrayList<>();

    ImageView previewImage;
    ProgressBar progressBar;
    int requestCode = 1001;


    public static CreateLogoActivity instance;
    private File outputFile;
    private RelativeLayout lowerPanel;

    private RelativeLayout loadingOverlay;
    private RelativeLayout rootLayout;

    private ImageView sideImage;

    public static Bitmap sharedBitmap;

    private boolean isLocked = false;
    private BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
    private String tempPath = "";
    private String frameName = "";
    private String overlayName = "";
    private LinearLayout bottomToolbar;
    private ArrayList<Text_info> textInfoList = new ArrayList<>();
    private String alternateTag;
    private View activeView;
    private LinearLayout controlPanel;
    private LinearLayout effectPanel;
    private int seekValue = 90;
    private String ratio;
    private int templateId;
    private LinearLayout bottomPanel3;


    private int selectedIndex;

    private String profileType;
    private String tempColor;


    private LinearLayout shapePanel;


    private Handler uiHandler;
    private Runnable autoScrollRunnable;
    private boolean borderHidePending;
    private RelativeLayout canvasLayout2;

    private GridLine gridLine;
    private RelativeLayout canvasLayoutLeft;

    private float canvasWidth;
    private float canvasHeight;


    private float pivotX;
    private int gridStepY;


    private int canvasOffset;

    private HashMap<Integer, Object> objectsById;


    private int activeIndex;

    private int touchIndex;



    /**
     * Sizes canvasLayout2 to the bitmap's exact pixel dimensions before showing it, so the canvas
     * and background share one coordinate space. requestLayout applies the new size.
     */
    private void showBitmap(Bitmap bitmap) {
        canvasLayout2.getLayoutParams().width = bitmap.getWidth();
        canvasLayout2.getLayoutParams().height = bitmap.getHeight();
        canvasLayout2.postInvalidate();
        canvasLayout2.requestLayout();
        backgroundImage.setImageBitmap(bitmap);
        sourceBitmap = bitmap;
    }

    private void showErrorDialog() {
        final Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.error_dialog);
        ((TextView) dialog.findViewById(R.id.txterorr)).setTypeface(boldTypeface);
        ((TextView) dialog.findViewById(R.id.txt)).setTypeface(headerFont);

        Button okButton = (Button) dialog.findViewById(R.id.btn_ok_e);
        okButton.setTypeface(headerFont);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                CreateLogoActivity.this.finish();
            }
        });

        Button continueButton = (Button) dialog.findViewById(R.id.btn_conti);
        continueButton.setTypeface(headerFont);
        continueButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void highlightTabOne() {
        tabTextFont.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        tabTextColor.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontStyleLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontCurveLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontSpacingLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorsControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        shadowControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        bgControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        controlsLayout.setBackgroundResource(R.drawable.rounded_layout);
        colorsControlLayout.setBackgroundResource(R.drawable.rounded_white);
        fontsControlLayout.setBackgroundResource(R.drawable.rounded_white);
        curvePanel2.setBackgroundResource(R.drawable.rounded_white);
        bgToolPanel.setBackgroundResource(R.drawable.rounded_white);
        borderPanel.setBackgroundResource(R.drawable.rounded_white);
        colorToolPanel.setBackgroundResource(R.drawable.rounded_white);
        backgroundControlLayout.setBackgroundResource(R.drawable.rounded_white);
    }

    public void highlightTabTwo() {
        tabTextFont.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        tabTextColor.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        fontStyleLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontSpacingLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontCurveLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorsControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        shadowControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        bgControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        controlsLayout.setBackgroundResource(R.drawable.rounded_white);
        colorsControlLayout.setBackgroundResource(R.drawable.rounded_white);
        fontsControlLayout.setBackgroundResource(R.drawable.rounded_layout);
        curvePanel2.setBackgroundResource(R.drawable.rounded_white);
        bgToolPanel.setBackgroundResource(R.drawable.rounded_white);
        borderPanel.setBackgroundResource(R.drawable.rounded_white);
        colorToolPanel.setBackgroundResource(R.drawable.rounded_white);
        backgroundControlLayout.setBackgroundResource(R.drawable.rounded_white);
    }


    public void highlightTabFour() {
        tabTextFont.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        tabTextColor.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontStyleLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontSpacingLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        fontCurveLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorsControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        shadowControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        bgControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        controlsLayout.setBackgroundResource(R.drawable.rounded_white);
        colorsControlLayout.setBackgroundResource(R.drawable.rounded_white);
        fontsControlLayout.setBackgroundResource(R.drawable.rounded_white);
        curvePanel2.setBackgroundResource(R.drawable.rounded_white);
        bgToolPanel.setBackgroundResource(R.drawable.rounded_layout);
        borderPanel.setBackgroundResource(R.drawable.rounded_white);
        colorToolPanel.setBackgroundResource(R.drawable.rounded_white);
        backgroundControlLayout.setBackgroundResource(R.drawable.rounded_white);
    }

    /**
     * Clears the border of every text sticker that currently shows one.
     */
    private void clearStickerBorders() {
        // Only text stickers with a visible border are cleared. Color stickers and other children
        // are never touched.
        if (canvasLayout3 != null) {
            int count = canvasLayout3.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = canvasLayout3.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView sticker = (TextStickerView) child;
                    if (sticker.getBorderVisibility()) {
                        sticker.clearBorder();
                    }
                }
            }
        }
    }

    /**
     * Finalization runs before collection so objects released by finalizers can be reclaimed in
     * the same pass. These calls only request a collection and do not guarantee one.
     */
    public void runGarbageCollection() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Converts a percentage range into absolute pixel height for layouts.
     */
    int percentRangeToHeight(float startPercent, float endPercent) {
        // The result depends on rootLayout having been laid out. Before layout getHeight is 0, so
        // this returns 0. Example: height 1920 with a range of 10 to 35 gives 480.
        return (int) (rootLayout.getHeight() * (endPercent - startPercent) / 100f);
    }

    /**
     * Converts a percentage range into a pixel height and adds half of it again.
     */
    int percentRangeToHeightPadded(float startPercent, float endPercent) {
        // Adds half the height on top, truncating the whole part first. Example: a root height of
        // 1000 with a range of 10 to 20 gives 100 + 50 = 150.
        float height = rootLayout.getHeight() * (endPercent - startPercent) / 100f;
        return (int) ((int) height + height / 2f);
    }

    /**
     * Applies given canvas dimensions to all sticker views.
     */
    public void applyCanvasSize(int width, int height) {
        // Both sticker types get the same container size so their drag bounds match. Children of
        // any other type are left alone.
        if (canvasLayout3 != null) {
            int totalChildren = canvasLayout3.getChildCount();
            for (int i = 0; i < totalChildren; i++) {
                View child = canvasLayout3.getChildAt(i);
                if (child instanceof TextStickerView) {
                    ((TextStickerView) child).setContainerSize(width, height);
                }
                if (child instanceof ColorStickerView) {
                    ((ColorStickerView) child).setContainerSize(width, height);
                }
            }
        }
    }

    /**
     * Converts a width percentage range to actual pixel values.
     */
    int percentRangeToWidth(float startPercent, float endPercent) {
        // Returns 0 before layout. A reversed range (start greater than end) gives a negative
        // width.
        return (int) (rootLayout.getWidth() * (endPercent - startPercent) / 100f);
    }

    /**
     * Converts percentage to actual width in pixels.
     */
    float percentToWidth(float percent) {
        return rootLayout.getWidth() * percent / 100f;
    }

    /**
     * Converts percentage to actual height in pixels.
     */
    float percentToHeight(float percent) {
        return rootLayout.getHeight() * percent / 100f;
    }

    /**
     * Updates the undo and redo icons based on stack sizes.
     */
    public void updateUndoRedoIcons() {
        // Undo is shown enabled only with two or more snapshots, because the single remaining
        // snapshot is the current state and cannot be undone.
        previewImage.setImageResource(templateInfos.size() > 1 ? R.drawable.undo_1 : R.drawable.undo_2);
        redoButton.setImageResource(redoStack.size() > 0 ? R.drawable.redo_1 : R.drawable.redo_2);
    }

    /**
     * Copies the template's fields into the activity, then rebuilds layers in the background keyed
     * by the template id. The progress bar stays visible and undo/redo stay hidden until that task
     * ends.
     */
    public void loadTemplate(TemplateInfo selected) {
        this.templateId = selected.getTEMPLATE_ID();
        this.frameName = selected.getFRAME_NAME();
        this.tempPath = selected.getTEMP_PATH();
        this.ratio = selected.getRATIO();
        this.profileType = selected.getPROFILE_TYPE();
        // requestCode is reused as the template id passed to LayerLoadTask as a string. Example:
        // id 42 passes "42".
        requestCode = selected.getTEMPLATE_ID();
        String seekValueStr = selected.getSEEK_VALUE();
        tempColor = selected.getTEMPCOLOR();
        overlayName = selected.getOVERLAY_NAME();
        overlayName = selected.getOVERLAY_NAME();
        selected.getOVERLAY_OPACITY();
        selected.getOVERLAY_BLUR();
        // Integer.parseInt throws NumberFormatException when SEEK_VALUE is null, empty or not an
        // integer. In that case the fields above are already overwritten while the task below
        // never starts.
        this.seekValue = Integer.parseInt(seekValueStr);
        // The lists are taken from the template object itself, so later edits to textInfos or
        // elementInfos also change the stored snapshot unless the getters return copies.
        textInfos = selected.getTextInfoArrayList();
        elementInfos = selected.getElementInfoArrayList();
        progressBar.setVisibility(View.VISIBLE);
        redoButton.setVisibility(View.GONE);
        previewImage.setVisibility(View.GONE);
        new LayerLoadTask().execute(new String[]{"" + requestCode});
    }

    public void openCamera() {
        Intent capturePic = new Intent("android.media.action.IMAGE_CAPTURE");
        // The photo is written to a hidden file in external storage root. It is exposed through
        // the app's FileProvider authority, the package name plus ".provider", which must cover
        // that path.
        outputFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", outputFile);
        capturePic.putExtra("output", uri);
        // The request codes 805, 809 and 807 tell camera, get-content and pick results apart in
        // the result handler.
        startActivityForResult(capturePic, 805);
    }

    public void openGetContent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 809);
    }

    public void openPickImage() {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction("android.intent.action.PICK");
        startActivityForResult(Intent.createChooser(photoPickerIntent, getResources().getString(R.string.select_picture)), 807);
    }

    public void undo() {
        if (lowerPanel.getVisibility() == 0) {
            lowerPanel.setVisibility(8);
        }
        if (loadingOverlay.getVisibility() == 0) {
            loadingOverlay.setVisibility(8);
        }
        // This icon choice uses size > 2, which anticipates the removal below. updateUndoRedoIcons
        // at the end overwrites it with the icon for the post-undo size.
        previewImage.setImageResource(templateInfos.size() > 2 ? R.drawable.undo : R.drawable.undo_disable);
        // Undo needs at least two snapshots: the last entry is the current state and the one
        // before it is restored. With one entry (the initial state) nothing changes. Example: size
        // 3 loads index 1, pushes index 2 onto redoStack and removes it, leaving size 2.
        if (templateInfos.size() > 1) {
            // loadTemplate runs before the lists change, and it only starts an asynchronous layer
            // load. The list bookkeeping below therefore finishes before the layers are rebuilt.
            loadTemplate(templateInfos.get(templateInfos.size() - 2));
            redoStack.add(templateInfos.get(templateInfos.size() - 1));
            // remove(Object) deletes the first element equal to the last one, not necessarily the
            // last slot. If the same TemplateInfo instance appears twice, an earlier copy is
            // removed instead.
            templateInfos.remove(templateInfos.get(templateInfos.size() - 1));
        }
        updateUndoRedoIcons();
    }

    public void initFromIntent(Bundle savedInstanceState, Intent intents) {
        Bundle bundle = intents.getExtras();
        // profileType is forced to "no" right before the test, so only the first branch can run.
        // The Bundle extras are read only in the else branch.
        profileType = "no";
        if (profileType.equals("no")) {
            isLocked = false;
            ratio = "";
            alternateTag = "1";
            profileType = "Temp_Path";
            tempColor = "";
            // Scales the shared AllConstants.bitmap to the canvas size. The float dimensions are
            // truncated, so a canvas of 1080.7 x 720.4 yields 1080 x 720.
            Bitmap bitmap = DensityUtils.resizeBitmap(AllConstants.bitmap, (int) this.canvasWidth, (int) canvasHeight);

            setBackgroundBitmap(bitmap, "nonCreated");
        } else {
            if (profileType.equals("Texture")) {
                this.isLocked = true;
                this.canvasLayoutLeft.setVisibility(View.VISIBLE);
            } else {
                this.isLocked = false;
                this.canvasLayoutLeft.setVisibility(View.GONE);
            }
            this.ratio = bundle.getString("ratio");
            String str = bundle.getString("position");
            tempColor = bundle.getString("color");
            loadBackgroundFromFile(this.ratio, str, profileType, "nonCreated");
        }

    }

    public void redo() {
        if (lowerPanel.getVisibility() == 0) {
            lowerPanel.setVisibility(8);
        }
        if (loadingOverlay.getVisibility() == 0) {
            loadingOverlay.setVisibility(8);
        }
        // Checks size > 1 to anticipate the pop below. updateUndoRedoIcons then sets the final
        // icon from the new stack sizes.
        redoButton.setImageResource(redoStack.size() > 1 ? R.drawable.redo_1 : R.drawable.redo_2);
        // Mirrors undo: the top of redoStack is loaded, moved onto templateInfos and removed from
        // redoStack. An empty redoStack leaves everything unchanged.
        if (redoStack.size() > 0) {
            loadTemplate(redoStack.get(redoStack.size() - 1));
            templateInfos.add(redoStack.get(redoStack.size() - 1));
            // remove(Object) deletes the first matching element, so a TemplateInfo present more
            // than once in redoStack loses its earliest occurrence.
            redoStack.remove(redoStack.get(redoStack.size() - 1));
        }
        updateUndoRedoIcons();
    }

    @Override
    public void onTouchStarted(View view, MotionEvent event) {
        onViewTouchDown(view, event);
    }

    public void hideAllBorders() {
        this.gridLine.setVisibility(View.GONE);


        if (canvasLayout3 != null) {
            int childCount = canvasLayout3.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = canvasLayout3.getChildAt(i);
                if (childView instanceof TextStickerView) {
                    ((TextStickerView) childView).setBorderVisibility(false);
                }
                if (childView instanceof ColorStickerView) {
                    ((ColorStickerView) childView).setBorderVisibility(false);
                }
            }


        }
    }

    @Override
    public void onViewBorderShown(View view, MotionEvent event) {
        onViewSelected(view, "viewboder");
    }

    @Override
    public void onViewBorderRefresh(View view, MotionEvent event) {
        onViewSelected(view, "viewboder");
    }

    @Override
    public void removeBorderedViews() {
        if (loadingOverlay.getVisibility() == 0) {
            loadingOverlay.startAnimation(hideAnimation);
            loadingOverlay.setVisibility(8);
        }

        if (lowerPanel.getVisibility() == 0) {
            lowerPanel.startAnimation(hideAnimation);
            lowerPanel.setVisibility(8);
        }
        gridLine.setVisibility(View.GONE);


        // Iterates the live child list while removing from it. Each removal shifts later children
        // down one index, so the child just after a removed one is skipped. When a removed view
        // sits near the end, getChildAt can also return null for indexes past the new count.
        int childCount = canvasLayout3.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = canvasLayout3.getChildAt(i);
            // A child is removed exactly when it is a TextStickerView with its border visible, or
            // a ColorStickerView with its border visible. The double negation reduces to that OR.
            // Views of any other type are never removed.
            if (!((!(childView instanceof TextStickerView) || !((TextStickerView) childView).getBorderVisibility()) && (!(childView instanceof ColorStickerView) || !((ColorStickerView) childView).getBorderVisbilty()))) {
                canvasLayout3.removeView(childView);
            }
        }
        // Runs after the removal loop, so the saved template reflects the canvas with the bordered
        // stickers already gone.
        saveTemplate();
    }

    @Override
    public void onHideBorderRequested(View view, MotionEvent event) {
        onViewSelected(view, "hideboder");
        // The runnable is posted only when a hide is already pending, and it sets the flag back to
        // true. A press that starts with borderHidePending false never schedules auto-scroll from
        // here.
        if (borderHidePending) {
            loadingOverlay.post(new Runnable() {
                @Override
                public void run() {
                    borderHidePending = true;
                    uiHandler.post(autoScrollRunnable);
                }
            });
        }
    }

    @Override
    public void onElementTouched(View view, MotionEvent event) {
        onViewTouchDown(view, event);
    }

    @Override
    public void onElementReleased(View view, MotionEvent event) {
        onViewTouchDown(view, event);
    }

    @Override
    public void onElementMoveEnd(View view, MotionEvent event) {
        onViewTouchUp(view, event);
    }

    public void captureCanvas() {
        // The auto-scroll is stopped first so no posted callback moves or reselects a view while
        // the canvas is being captured.
        stopAutoScroll();

        controlPanel.setVisibility(View.GONE);
        loadingOverlay.setVisibility(View.GONE);
        effectPanel.setVisibility(View.GONE);
        lowerPanel.setVisibility(View.GONE);

        shapePanel.setVisibility(View.GONE);
        // Borders and the grid are hidden before captureViewBitmap so selection outlines do not
        // appear in the exported image.
        hideAllBorders();
        if (bottomPanel3.getVisibility() == View.VISIBLE) {
            bottomPanel3.startAnimation(hideAnimation);
            bottomPanel3.setVisibility(View.GONE);
        }
        if (lowerPanel.getVisibility() == View.VISIBLE) {
            lowerPanel.startAnimation(hideAnimation);
            lowerPanel.setVisibility(View.GONE);
        }
        if (loadingOverlay.getVisibility() == View.VISIBLE) {
            loadingOverlay.startAnimation(hideAnimation);
            loadingOverlay.setVisibility(View.GONE);
        }
        gridLine.setVisibility(View.GONE);
        logoBitmap = captureViewBitmap(canvasLayout2);
        CreateLogoActivity.this.captureLayout.setVisibility(View.VISIBLE);
        // The drawing cache is enabled only around the copy. Bitmap.createBitmap copies it, so
        // backBitmap stays valid after the cache is disabled. backBitmap is not used afterward.
        CreateLogoActivity.this.captureLayout.setDrawingCacheEnabled(true);
        Bitmap backBitmap = Bitmap.createBitmap(CreateLogoActivity.this.captureLayout.getDrawingCache());
        CreateLogoActivity.this.captureLayout.setDrawingCacheEnabled(false);
        CreateLogoActivity.this.captureLayout.setVisibility(View.INVISIBLE);
        // The capture is shared through a static field so that code reached after the storage
        // permission request can read it.
        sharedBitmap = logoBitmap;
        requestReadStorageAccess();
    }

    @Override
    public void onElementCancelled(View view, MotionEvent event) {
        // Clears the pending flag and drops any queued auto-scroll callback, so a cancelled
        // gesture does not keep scrolling after release.
        borderHidePending = false;
        uiHandler.removeCallbacks(autoScrollRunnable);
        onViewTouchUp(view, event);
    }

    /**
     * The child at childIndex must be a ColorStickerView, otherwise the cast throws
     * ClassCastException. The child index is stored as ORDER, preserving the stacking order when
     * reloaded. itemCount is not used.
     */
    public void saveStickerInfo(long savedTemplateId, int childIndex, int itemCount, DbHelper dbHelper) {
        ElementInfo componentInfo = ((ColorStickerView) CreateLogoActivity.canvasLayout3.getChildAt(childIndex)).getComponentInfo();
        componentInfo.setTEMPLATE_ID((int) savedTemplateId);
        componentInfo.setTYPE("STICKER");
        componentInfo.setORDER(childIndex);
        dbHelper.insertComponentInfo(componentInfo);
    }

    @Override
    public void onElementAction(View view, MotionEvent event) {
        onViewTouchUp(view, event);
    }

}
