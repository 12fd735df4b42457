package com.sk.logomaker._b_edit;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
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
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.sk.logomaker.R;
import com.sk.logomaker._b_edit.adapter.EditPresenter;
import com.sk.logomaker.baseclass.BaseActivity;
import com.sk.logomaker.sticker.ColorStickerView;
import com.sk.logomaker.text.TextStickerView;
import com.sk.logomaker.handler.DensityUtils;
import com.sk.logomaker.handler.ErrorLogger;
import com.sk.logomaker.handler.IdGenerator;
import com.sk.logomaker.model.ElementInfo;
import com.sk.logomaker.model.TemplateInfo;
import com.sk.logomaker.model.TextInfo;
import com.sk.logomaker.utils.AllConstants;
import com.sk.logomaker.view.GridLine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CreateLogoActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ColorStickerView.ColorPickerListener, TextStickerView.EditableTextViewListener {
    public static CreateLogoActivity instance;
    ScrollView scrollView;
    EditPresenter adapter;
    private RelativeLayout lowerPanel;
    RelativeLayout logoArea;
    RelativeLayout contentLayout;
    private RelativeLayout canvasLayout2;
    public static RelativeLayout canvasLayout3;
    private GridLine gridLine;
    private RelativeLayout bgPanel;
    public static FrameLayout frameContainer2;
    public static ImageView previewImage2;

    ImageView previewImage;
    ProgressBar progressBar;
    private String ratio;
    int requestCode = 1001;
    ImageView redoButton;
    private ImageView undoButton;
    private TextView tabTextFont, tabTextColor, colorsControlLabel;
    private TextView fontStyleLabel;
    private TextView fontCurveLabel;
    private TextView fontSpacingLabel;
    private TextView shadowControlLabel;
    private TextView bgControlLabel;
    ArrayList<ElementInfo> elementInfos = new ArrayList<>();
    ArrayList<TextInfo> textInfos = new ArrayList<>();
    ArrayList<TemplateInfo> redoStack = new ArrayList<>();
    private int templateId;
    private int categoryId;
    private Animation hideAnimation;
    private SeekBar letterSpacingSeekBar;
    private Handler handler;
    private int bgColor;
    private String profileType;
    private int bgAlpha = 0;
    private String overlayName = "";
    private ProgressDialog progressDialog;
    private int shadowProgress = 0;
    private int loadedCount = 0;
    private boolean allLoaded = true;
    private int shadowColor;
    private Typeface boldTypeface;
    private String frameName = "";
    private SeekBar alphaSeekBar, alphaSeekBar2, blurSeekBar2, alphaSeekBar3;
    private int defaultColor = Color.parseColor("#ffffff");
    private int textColor;
    private int seekValue = 90;
    private String fontName = "";
    private int textAlpha = 255;
    private String backgroundDrawable = "0";
    private String tempColor;
    private float pivotX;
    private float dragStartX;
    private boolean borderHidePending;
    private String tempPath = "";
    private boolean firstLoad = true;
    private int lastIndexValue = 0;
    private int selectedIndex;
    private int cropMode;
    private float scrollTop;
    private float scrollOffset;
    private float canvasWidth;
    private float canvasHeight;
    private List<TemplateInfo> templateInfoList = new ArrayList<>();
    private float rotation;
    private RelativeLayout loadingOverlay;
    private int fontIndex;
    private ImageButton backButton;
    private HashMap<Integer, Object> bindingMap;

    private LinearLayout controlsLayout;
    private LinearLayout colorsControlLayout;
    private LinearLayout fontsControlLayout;
    private LinearLayout shapeControlLayout;
    private LinearLayout shapePanel;
    private LinearLayout bgToolPanel;
    private LinearLayout borderPanel;
    private LinearLayout colorToolPanel;
    private LinearLayout backgroundControlLayout;
    private LinearLayout bottomBar;
    private LinearLayout bottomStickerBar;
    private LinearLayout bottomPanel3;
    private LinearLayout controlPanel;
    private LinearLayout effectPanel;

    public void handleBack() {
        // Fragments are popped first; panels and the leave dialog are only handled when no
        // fragment is on the back stack.
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            // While the lower panel is showing, back only closes the text controls; if the sticker
            // bar is hidden it goes on to the leave dialog.
            if (lowerPanel.getVisibility() == View.VISIBLE) {
                if (bottomStickerBar.getVisibility() == View.VISIBLE) {
                    hideTextControls();
                    return;
                }
            } else if (loadingOverlay.getVisibility() != View.VISIBLE) {
                if (effectPanel.getVisibility() == View.VISIBLE) {
                    effectPanel.setVisibility(View.GONE);
                    bgPanel.setBackgroundResource(R.drawable.trans);
                    previewImage2.setVisibility(View.VISIBLE);
                    return;
                }
                if (bottomPanel3.getVisibility() == View.VISIBLE) {
                    bottomPanel3.startAnimation(hideAnimation);
                    bottomPanel3.setVisibility(View.GONE);
                    return;
                }
                if (controlPanel.getVisibility() == View.VISIBLE) {
                    controlPanel.startAnimation(hideAnimation);
                    controlPanel.setVisibility(View.GONE);
                    return;
                }
                if (shapePanel.getVisibility() == View.VISIBLE) {
                    shapePanel.startAnimation(hideAnimation);
                    shapePanel.setVisibility(View.GONE);
                    return;
                }
                if (frameContainer2.getVisibility() == View.VISIBLE) {
                    // The frame container slides out to the left by its own left offset, so it
                    // ends just off the edge over the 200 ms animation.
                    frameContainer2.animate()
                            .translationX(-frameContainer2.getLeft())
                            .setDuration(200)
                            .setInterpolator(new AccelerateInterpolator())
                            .start();

                    // Hiding waits the same 200 ms as the animation so the slide is seen before
                    // the view is gone.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            frameContainer2.setVisibility(View.GONE);
                            previewImage2.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                    return;
                }
            } else if (bottomPanel3.getVisibility() == View.VISIBLE) {
                hideStickerControls();
                return;
            }
            showLeaveDialog();
        }
    }

    /**
     * Reverses the shift made by stickerScrollView once the selected view is no longer covered at
     * the top.
     */
    public void removeScrollViewPosition(View view) {
        int[] scrollViewLocation = new int[2];
        scrollView.getLocationOnScreen(scrollViewLocation);
        float scrollY = scrollViewLocation[1];

        float width = view.getWidth();
        float height = view.getHeight();
        float originX = view.getX();
        // cropMode is the amount the scroll view was shifted earlier, and it is removed so the
        // position is compared on unshifted coordinates.
        float originY = view.getY() + scrollY - cropMode;
        boolean isSticker = view instanceof ColorStickerView;
        float rotation = view.getRotation();

        Matrix matrix = new Matrix();
        RectF rect = new RectF(originX, originY, originX + width, originY + height);
        // The view's bounds are rotated about their centre so the check uses the box the rotated
        // view really covers.
        matrix.postRotate(rotation, originX + width / 2, originY + height / 2);
        matrix.mapRect(rect);

        float top = Math.min(rect.top, rect.bottom);
        if (scrollY > top) {
            int offset = (int) (scrollY - top);
            try {
                float scrollViewY = scrollView.getScrollY();
                if (scrollViewY > 0) {
                    // Only a quarter of the overlap is scrolled back per call, so the view eases
                    // back over several calls.
                    int scrollTo = (int) scrollViewY - offset / 4;
                    if (scrollTo >= 0) {
                        scrollView.smoothScrollTo(0, scrollTo);
                        scrollView.getLayoutParams().height = (int) (scrollView.getHeight() + (originY / 4f));
                        scrollView.postInvalidate();
                        scrollView.requestLayout();
                    } else {
                        // Scrolling below zero is impossible, so the shift is cleared and the
                        // scroll view goes back to full width and wrap-content height.
                        cropMode = 0;
                        RelativeLayout.LayoutParams setLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
                        scrollView.setLayoutParams(setLayoutParams);
                        scrollView.postInvalidate();
                        scrollView.requestLayout();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorLogger.log(e, "Unexpected Exception");
            }
        }
    }

    public void resetTabStyles() {
        tabTextFont.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        tabTextColor.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontStyleLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorsControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontCurveLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontSpacingLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        shadowControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        // Only the background tab label is shown as selected after a reset.
        bgControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));

        controlsLayout.setBackgroundResource(R.drawable.rounded_white);
        colorsControlLayout.setBackgroundResource(R.drawable.rounded_white);
        fontsControlLayout.setBackgroundResource(R.drawable.rounded_white);
        shapeControlLayout.setBackgroundResource(R.drawable.rounded_white);
        bgToolPanel.setBackgroundResource(R.drawable.rounded_white);
        borderPanel.setBackgroundResource(R.drawable.rounded_white);
        colorToolPanel.setBackgroundResource(R.drawable.rounded_white);
        // The background control gets a different rounded shape from the other panels, which marks
        // it as the active tab.
        backgroundControlLayout.setBackgroundResource(R.drawable.rounded_layout);
    }

    public void stickerScrollView(View view) {
        if (view != null) {
            int[] outArray = new int[2];
            view.getLocationOnScreen(outArray);

            float width = view.getWidth();
            float height = view.getHeight();
            boolean isSticker = view instanceof ColorStickerView;
            float rotation = view.getRotation();

            int[] outTop = new int[2];
            scrollView.getLocationOnScreen(outTop);

            scrollTop = outTop[1];
            float originX = view.getX();
            float originY = view.getY() + scrollTop;
            // Space kept free at the top is the scroll view's screen top minus 50 dp, so the shift
            // never pushes it beyond that.
            scrollOffset = scrollTop - DensityUtils.dpToPx(this, 50.0F);

            Matrix matrix = new Matrix();
            RectF rect = new RectF(originX, originY, originX + width, originY + height);
            matrix.postRotate(rotation, originX + width / 2, originY + height / 2);
            matrix.mapRect(rect);

            int scrollYLocation = outArray[1];
            // The lowest edge of the rotated box decides whether the view is covered by the panel
            // below.
            float bottom = Math.max(rect.top, rect.bottom);
            float scrollViewY = scrollView.getScrollY();

            if (scrollViewY > 0) {
                // The current scroll is subtracted so the bottom edge is measured where it appears
                // on screen.
                bottom -= scrollViewY;
            }

            // the panel that covers the lower part of the screen depends on the selected view's type
            int[] outBottom = new int[2];
            if (isSticker) {
                bottomPanel3.getLocationOnScreen(outBottom);
            } else {
                bottomStickerBar.getLocationOnScreen(outBottom);
            }

            float stickerBottom = outBottom[1];
            // The bottom edge is clamped to the scroll view's own bottom, since content below that
            // is not visible anyway.
            bottom = scrollTop + scrollView.getHeight() < bottom ? scrollTop + scrollView.getHeight() : bottom;

            // move or shrink the scroll view so the selected view stays above that panel
            if (bottom > stickerBottom) {
                // cropMode holds the overlap in pixels; for example a bottom at 1500 and a panel
                // top at 1300 give 200.
                cropMode = (int) (bottom - stickerBottom);

                // A small overlap is handled by moving the scroll view up; a larger one resets the
                // layout and reduces its height.
                if (cropMode < scrollOffset) {
                    scrollView.setY(scrollTop - DensityUtils.dpToPx(this, 50.0F) - cropMode);
                } else {
                    int scrollViewTop = scrollView.getScrollY();
                    RelativeLayout.LayoutParams setLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
                    scrollView.setLayoutParams(setLayoutParams);
                    scrollView.postInvalidate();
                    scrollView.requestLayout();

                    int offset = (int) (bottom - scrollOffset - stickerBottom);
                    int newHeight = scrollView.getHeight() - offset;
                    // The stored shift adds the current scroll to the height removed, so
                    // removeScrollViewPosition can undo both.
                    cropMode = scrollViewTop + offset;

                    scrollView.getLayoutParams().height = newHeight;
                    scrollView.postInvalidate();
                    scrollView.requestLayout();
                }

                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // After layout, a negative Y is reset to 0 so the scroll view never slides
                        // above the top edge.
                        if (scrollView.getY() < 0) {
                            scrollView.setY(0);
                        }
                        backButton.performClick();
                    }
                });
            }
        }
    }

    private class LayerLoadTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strArr) {
            // Texts are put first and elements second, so when a text and an element carry the
            // same ORDER the element replaces the text.
            bindingMap = new HashMap<>();
            for (TextInfo textInfo : textInfos) {
                bindingMap.put(textInfo.getORDER(), textInfo);
            }
            for (ElementInfo elementInfo : elementInfos) {
                bindingMap.put(elementInfo.getORDER(), elementInfo);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            // Every existing layer is removed before rebuilding, so calling this twice never
            // duplicates views.
            canvasLayout3.removeAllViews();

            // Layers are drawn in ascending ORDER, so a higher ORDER ends up on top; text and
            // element entries that share an ORDER overwrite each other in the map and only the
            // later one (an element) is shown.
            List<Integer> keys = new ArrayList<>(bindingMap.keySet());
            Collections.sort(keys);
            int size = keys.size();

            for (int i = 0; i < size; i++) {
                Object infoItem = bindingMap.get(keys.get(i));

                if (infoItem instanceof ElementInfo) {
                    ElementInfo elementInfo = (ElementInfo) infoItem;
                    String stickerPath = elementInfo.getSTKR_PATH();
                    ColorStickerView colorStickerView;

                    // An empty sticker path means the element needs no file and a view is created
                    // straight away.
                    if (stickerPath.equals("")) {
                        colorStickerView = new ColorStickerView(CreateLogoActivity.this, true);
                    } else {
                        File stickerDir = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM), ".Invitation Stickers/category1");
                        // When the folder is missing and cannot be created, the whole rebuild
                        // stops here; layers already added stay, the remaining ones are skipped
                        // and the progress bar stays visible.
                        if (!stickerDir.exists() && !stickerDir.mkdirs()) {
                            Log.d("", "Can't create directory to save image.");
                            AppCompatActivity activity = CreateLogoActivity.this;
                            Toast.makeText(activity,
                                    activity.getResources().getString(R.string.create_dir_err), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM), ".Invitation Stickers/category1").exists()) {

                            File stickerFile = new File(stickerPath);
                            if (!stickerFile.exists()) {
                                // A missing file whose name, without ".png", is shorter than seven
                                // characters is skipped and marks loading as incomplete without
                                // counting it as loaded.
                                String fileName = stickerFile.getName().replace(".png", "");
                                if (fileName.length() < 7) {
                                    allLoaded = false;
                                    continue;
                                }
                                // The error dialog is shown at most once per activity, on the
                                // first missing file with a long enough name; such a layer still
                                // counts as loaded.
                                if (firstLoad) {
                                    allLoaded = true;
                                    showErrorDialog();
                                    firstLoad = false;
                                }
                                loadedCount++;
                                continue;
                            }
                            colorStickerView = new ColorStickerView(CreateLogoActivity.this, true);
                        } else {
                            File stickerFile = new File(stickerPath);
                            if (!stickerFile.exists()) {
                                String fileName = stickerFile.getName().replace(".png", "");
                                if (fileName.length() < 7) {
                                    allLoaded = false;
                                    continue;
                                }
                                if (firstLoad) {
                                    allLoaded = true;
                                    showErrorDialog();
                                    firstLoad = false;
                                }
                                loadedCount++;
                                continue;
                            }
                            colorStickerView = new ColorStickerView(CreateLogoActivity.this, true);
                        }
                    }

                    canvasLayout3.addView(colorStickerView);
                    colorStickerView.setMainLayoutSize(canvasWidth, canvasHeight);
                    colorStickerView.setParentSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());
                    colorStickerView.setComponentInfo(elementInfo);
                    colorStickerView.setId(IdGenerator.generateId());
                    colorStickerView.setPivot(pivotX, dragStartX);
                    colorStickerView.setOnTouchCallbackListener(CreateLogoActivity.this);
                    colorStickerView.setBorderVisibility(false);

                } else {
                    // TextInfo case
                    TextStickerView textStickerView = new TextStickerView(CreateLogoActivity.this, true);
                    canvasLayout3.addView(textStickerView);
                    TextInfo textInfo = (TextInfo) infoItem;
                    textStickerView.setTextInfo(textInfo, false);
                    textStickerView.setId(IdGenerator.generateId());
                    textStickerView.setPivot(pivotX, dragStartX);
                    textStickerView.setOnTouchCallbackListener(CreateLogoActivity.this);
                    textStickerView.setBorderVisibility(false);

                    // These fields end up holding the values of the last text layer in ORDER,
                    // since each text layer overwrites them.
                    fontName = textInfo.getFONT_NAME();
                    textColor = textInfo.getTEXT_COLOR();
                    shadowColor = textInfo.getSHADOW_COLOR();
                    shadowProgress = textInfo.getSHADOW_PROG();
                    textAlpha = textInfo.getTEXT_ALPHA();
                    backgroundDrawable = textInfo.getBG_DRAWABLE();
                    bgAlpha = textInfo.getBG_ALPHA();
                    rotation = textInfo.getROTATION();
                    bgColor = textInfo.getBG_COLOR();
                }

                // Only layers that actually got a view reach this count; skipped files were
                // counted above or not at all.
                loadedCount++;
            }

            // Redo and preview only become visible after every layer has been processed.
            progressBar.setVisibility(View.GONE);
            redoButton.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.VISIBLE);
        }
    }

    private class TemplateLoadTask extends AsyncTask<String, String, Boolean> {
        int index = 0;
        String idText = "1";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CreateLogoActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.plzwait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... strArr) {
            if (categoryId == 0) {
                // The template index comes from the first argument only when categoryId is 0;
                // otherwise the first template in the list is used. A non-numeric argument throws
                // NumberFormatException on the background thread.
                index = Integer.parseInt(strArr[0]);
            } else {
                index = 0;
            }
            TemplateInfo templateInfo = templateInfoList.get(index);
            templateId = templateInfo.getTEMPLATE_ID();
            frameName = templateInfo.getFRAME_NAME();
            tempPath = templateInfo.getTEMP_PATH();
            ratio = templateInfo.getRATIO();
            profileType = templateInfo.getPROFILE_TYPE();
            String seekValue = templateInfo.getSEEK_VALUE();
            tempColor = templateInfo.getTEMPCOLOR();
            overlayName = templateInfo.getOVERLAY_NAME();
            fontIndex = templateInfo.getOVERLAY_OPACITY();
            selectedIndex = templateInfo.getOVERLAY_BLUR();
            // SEEK_VALUE is stored as text and must parse as an integer, or the task fails.
            CreateLogoActivity.this.seekValue = Integer.parseInt(seekValue);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            // idText is always "1" here, so idValue is "1"; parsing and reformatting removes
            // leading zeros and signs if idText ever changes.
            String idValue = String.valueOf(Integer.parseInt(idText));
            // A background is loaded only for templates of type "USER"; other types leave the
            // canvas as it is.
            if (templateInfoList.get(index).getTYPE().equals("USER")) {
                // A non-zero category loads by frame name, while category 0 loads from the
                // template's stored file path.
                if (categoryId != 0) {
                    loadBackground(ratio, idValue, frameName, "created");
                } else {
                    loadBackgroundFromFile(ratio, idValue, tempPath, "created");
                }
            }
        }
    }

    @Override
    public void onLogoUpdated() {
        editSelectedText();
    }

    private class StickerSaveTask extends AsyncTask<String, String, Boolean> {
        String stickerPath;
        Object element;

        public StickerSaveTask(Object info) {
            element = info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strArr) {
            String param = strArr[0];
            stickerPath = ((ElementInfo) element).getSTKR_PATH();
            try {
                // The argument is a drawable resource name; an unknown name yields id 0, decoding
                // returns null and the task reports false.
                int imgId = getResources().getIdentifier(param, "drawable", getPackageName());
                Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), imgId);
                if (decodeResource != null) {
                    return AllConstants.saveBitmapObject(CreateLogoActivity.this, decodeResource, stickerPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            // Every finished save counts as one loaded layer, whether it succeeded or not, so the
            // dialog can close even when some stickers failed.
            loadedCount++;
            // Loading is complete once the count equals the number of distinct ORDER keys in
            // bindingMap.
            if (bindingMap.size() == loadedCount) {
                allLoaded = true;
            }

            // A view is added only after the bitmap has been saved to the sticker path, so the
            // view never points at a file that does not exist.
            if (bool) {
                ColorStickerView colorStickerView = new ColorStickerView(CreateLogoActivity.this);
                canvasLayout3.addView(colorStickerView);
                colorStickerView.setMainLayoutSize(canvasWidth, canvasHeight);
                // Stickers created after a save use the scaled parent size, unlike the rebuild
                // path, which uses the unscaled one.
                colorStickerView.setParentSizeScaled(canvasLayout2.getWidth(), canvasLayout2.getHeight());
                colorStickerView.setComponentInfo((ElementInfo) element);
                colorStickerView.setId(IdGenerator.generateId());
                colorStickerView.setPivot(pivotX, dragStartX);
                colorStickerView.setOnTouchCallbackListener(CreateLogoActivity.this);
                colorStickerView.setBorderVisibility(false);
            }

            // The dialog stays open until allLoaded is true.
            if (allLoaded) {
                progressDialog.dismiss();
            }
        }
    }
}
