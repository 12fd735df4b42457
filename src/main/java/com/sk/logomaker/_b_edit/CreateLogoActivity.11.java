package com.sk.logomaker._b_edit;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.sk.logomaker.R;
import com.sk.logomaker.baseclass.BaseActivity;
import com.sk.logomaker.handler.DbHelper;
import com.sk.logomaker.handler.IdGenerator;
import com.sk.logomaker.model.ElementInfo;
import com.sk.logomaker.model.Sticker_info;
import com.sk.logomaker.model.TextInfo;
import com.sk.logomaker.model.Text_info;
import com.sk.logomaker.sticker.ColorStickerView;
import com.sk.logomaker.textsticker.TextStickerView;
import com.sk.logomaker.textsticker.TextStickerView.EditableTextViewListener;
import com.sk.logomaker.view.GridLine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CreateLogoActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ColorStickerView.ColorPickerListener, EditableTextViewListener {
    private int gridStepY;
    private int bgColor;
    private int textColor;
    private int shadowColor;
    private int selectedIndex;
    private float canvasWidth;
    private float canvasHeight;
    private int categoryId;
    private int templateId;
    private int fontIndex;
    private float rotation;
    private float dragStartX;
    private float pivotX;
    RelativeLayout logoArea;
    private ImageView logoImage;
    ImageView imageView;
    ProgressBar progressBar;
    RelativeLayout relativeLayout;
    FrameLayout frameLayout;
    private ProgressDialog progressDialog;
    ArrayList<ElementInfo> elementInfos = new ArrayList<>();
    private RelativeLayout canvasLayout2;
    private GridLine gridLine;
    int requestCode = 1001;
    @SuppressLint("StaticFieldLeak")
    public static ImageView previewImage2;

    @SuppressLint("StaticFieldLeak")
    public static FrameLayout frameContainer2;
    @SuppressLint("StaticFieldLeak")
    public static RelativeLayout canvasLayout3;

    private HashMap<Integer, Object> bindingMap;
    private boolean firstLoad = true;
    private boolean allLoaded = true;
    private SeekBar shadowSeekBar;
    private SeekBar alphaSeekBar;
    private int shadowProgress = 0;
    private SeekBar bgAlphaSeekBar2;
    private int bgAlpha = 0;
    private int loadedCount = 0;

    private int textAlpha = 255;
    private int lastIndex = 0;
    private String backgroundDrawable = "0";
    private String fontName = "";
    private String textValue = "";

    /**
     * Background loader for a template. doInBackground only builds bindingMap from data; all view
     * creation happens in onPostExecute on the UI thread, because views may not be touched from
     * the worker thread.
     */
    private class LoadLogoTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... f_url) {
            DbHelper dbHelper = DbHelper.getInstance(getApplicationContext());
            ArrayList<TextInfo> textInfos = new ArrayList<>();
            ArrayList<ElementInfo> elementInfos = new ArrayList<>();

            // categoryId 0 reads the template's text and sticker rows from DbHelper by templateId.
            // Any other value converts the in-memory textInfoList and stickerInfoList, whose
            // positions are percentages of the canvas.
            if (categoryId == 0) {
                textInfos = dbHelper.getTextInfos(templateId);
                elementInfos = dbHelper.getElementInfos(templateId, "STICKER");
            } else {
                for (int i = 0; i < stickerInfoList.size(); i++) {

                    int x = percentRangeToWidth(Float.valueOf(stickerInfoList.get(i).getSt_x_pos()), Float.valueOf(stickerInfoList.get(i).getSt_width()));
                    int y = percentRangeToHeight(Float.valueOf(stickerInfoList.get(i).getSt_y_pos()), Float.valueOf(stickerInfoList.get(i).getSt_height()));

                    // Enlarge very small sticker sizes
                    if (x < 10)
                        x = 20;
                    else if (x > 10 && x <= 20)
                        x = 35;
                    // The same enlargement as for width. A value of exactly 10 matches neither
                    // branch and is kept as 10.
                    if (y < 10)
                        y = 20;
                    else if (y > 10 && y <= 20)
                        y = 35;

                    // A null field2 becomes an empty string so ElementInfo never receives null
                    // here.
                    String ss = "";
                    if (stickerInfoList.get(i).getSt_field2() != null) {
                        ss = stickerInfoList.get(i).getSt_field2();
                    }

                    if (stickerInfoList.get(i).getSt_rotation() != null && !stickerInfoList.get(i).getSt_rotation().equals("")) {
                        float rot = Float.parseFloat(stickerInfoList.get(i).getSt_rotation());
                    }


                    // The element is keyed later by St_order. Integer.parseInt throws
                    // NumberFormatException on an empty or non-numeric order, which fails the
                    // whole task.
                    elementInfos.add(new ElementInfo(gridStepY,
                            percentToWidth(Float.valueOf(stickerInfoList.get(i).getSt_x_pos())),
                            percentToHeight(Float.valueOf(stickerInfoList.get(i).getSt_y_pos())),
                            x, y, 0, 0, "", "STICKER",
                            Integer.parseInt(stickerInfoList.get(i).getSt_order()),
                            0, 255, 0, 0, 0, 0,
                            stickerInfoList.get(i).getSt_image(), "colored", 1, 0,
                            ss, "", "", null, null));
                }
                for (int i = 0; i < textInfoList.size(); i++) {
                    // A colour given with or without a leading '#' is normalised to one '#' before
                    // Color.parseColor, so "ff0000" and "#ff0000" both parse. Text rotation is
                    // parsed without a null or empty check, unlike sticker rotation.
                    textInfos.add(new TextInfo(gridStepY,
                            textInfoList.get(i).getText(), textInfoList.get(i).getFont_family(),
                            Color.parseColor("#" + textInfoList.get(i).getTxt_color().replace("#", "")),
                            100, Color.BLACK, 0, "0", Color.BLACK, 0,
                            percentToWidth(Float.valueOf(textInfoList.get(i).getTxt_x_pos())), percentToHeight(Float.valueOf(textInfoList.get(i).getTxt_y_pos())),
                            percentRangeToWidth(Float.valueOf(textInfoList.get(i).getTxt_x_pos()), Float.valueOf(textInfoList.get(i).getTxt_width())),
                            percentRangeToHeightPadded(Float.valueOf(textInfoList.get(i).getTxt_y_pos()), Float.valueOf(textInfoList.get(i).getTxt_height())),
                            Float.parseFloat(textInfoList.get(i).getTxt_rotation()),
                            "TEXT",
                            Integer.parseInt(textInfoList.get(i).getTxt_order()),
                            0, 0, 0, 0, 0, "", "", ""));
                }
            }

            // The database is closed before the map is built. Only the lists already returned are
            // used after this point.
            dbHelper.close();

            // Both kinds of item share one map keyed by ORDER. A text and a sticker with the same
            // order collide, and the one put later wins, so stickers overwrite texts. Duplicate
            // orders within one list also keep only the last.
            bindingMap = new HashMap<>();
            for (TextInfo item : textInfos) {
                bindingMap.put(item.getORDER(), item);

            }
            for (ElementInfo elementInfo : elementInfos) {
                bindingMap.put(elementInfo.getORDER(), elementInfo);

            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Keys are sorted ascending so views are added in z-order. A lower order is added
            // first and is drawn underneath later ones.
            List<Integer> keys = new ArrayList<>(bindingMap.keySet());
            Collections.sort(keys);

            for (Integer key : keys) {
                Object object = bindingMap.get(key);

                if (object instanceof ElementInfo) {
                    ElementInfo elementInfo = (ElementInfo) object;
                    String path = elementInfo.getSTKR_PATH();

                    // An empty sticker path means the element has no image file. Its view is built
                    // directly from the ElementInfo.
                    if (path.equals("")) {
                        try {
                            ColorStickerView mColorView = new ColorStickerView(CreateLogoActivity.this);
                            canvasLayout3.addView(mColorView);

                            mColorView.setCanvasSize(canvasWidth, canvasHeight);
                            mColorView.setParentSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());

                            mColorView.setFromAddText(false);
                            mColorView.setComponentInfo((ElementInfo) object);
                            mColorView.setId(IdGenerator.nextId());
                            mColorView.setStartPosition(pivotX, dragStartX);
                            mColorView.setEditListener(CreateLogoActivity.this);
                            mColorView.setBorderVisibility(false);

                            // Only this branch counts here and then skips the shared increment
                            // below through continue, so each item is counted once.
                            loadedCount++;

                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        continue;
                    } else {

                        // Stickers are stored under a hidden folder in the public DCIM directory.
                        // If it cannot be created, the whole loop stops with return, leaving later
                        // items unadded and skipping saveTemplate.
                        File mFolder = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM), ".Logo Maker Stickers/category1");
                        if (!mFolder.exists()) {
                            if (!mFolder.mkdirs()) {
                                Log.d("", "Can't create directory to save image.");
                                Toast.makeText(CreateLogoActivity.this, getResources().getString(R.string.create_dir_err), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        File mFolderTest = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM), ".Logo Maker Stickers/category1");

                        if (mFolderTest.exists()) {

                            File file = new File(path);
                            if (!file.exists()) {
                                // Short file names are fetched again by StickerSaveTask
                                if (file.getName().replace(".png", "").length() >= 7) {
                                    if (firstLoad) {
                                        allLoaded = true;
                                        showErrorDialog();
                                        firstLoad = false;
                                    }
                                } else {
                                    allLoaded = false;
                                    // continue skips loadedCount++, so a sticker still downloading
                                    // is not counted as loaded.
                                    new StickerSaveTask(object).execute(path);
                                    continue;

                                }
                            } else {
                                ColorStickerView mColorView = new ColorStickerView(CreateLogoActivity.this);
                                canvasLayout3.addView(mColorView);

                                mColorView.setCanvasSize(canvasWidth, canvasHeight);
                                mColorView.setParentSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());

                                mColorView.setFromAddText(false);
                                mColorView.setComponentInfo(elementInfo);
                                mColorView.setId(IdGenerator.nextId());
                                mColorView.setStartPosition(pivotX, dragStartX);
                                mColorView.setEditListener(CreateLogoActivity.this);
                                mColorView.setBorderVisibility(false);
                            }
                        } else {

                            File file = new File(path);
                            if (!file.exists()) {
                                // Short file names are fetched again by StickerSaveTask
                                if (file.getName().replace(".png", "").length() >= 7) {
                                    if (firstLoad) {
                                        allLoaded = true;
                                        showErrorDialog();
                                        firstLoad = false;
                                    }
                                } else {
                                    allLoaded = false;
                                    new StickerSaveTask(object).execute(path);
                                    continue;

                                }
                            } else {
                                ColorStickerView mColorView = new ColorStickerView(CreateLogoActivity.this);
                                canvasLayout3.addView(mColorView);

                                mColorView.setCanvasSize(canvasWidth, canvasHeight);
                                mColorView.setParentSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());

                                mColorView.setFromAddText(false);
                                mColorView.setComponentInfo(elementInfo);
                                mColorView.setId(IdGenerator.nextId());
                                mColorView.setStartPosition(pivotX, dragStartX);
                                mColorView.setEditListener(CreateLogoActivity.this);
                                mColorView.setBorderVisibility(false);
                            }
                        }

                    }

                } else {
                    // Any map value that is not an ElementInfo is treated as a TextInfo.
                    TextStickerView mTextView = new TextStickerView(CreateLogoActivity.this);
                    canvasLayout3.addView(mTextView);

                    mTextView.setParentSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());
                    mTextView.setFromAddText(false);
                    mTextView.setTextInfo((TextInfo) object, false);
                    mTextView.setId(IdGenerator.nextId());
                    mTextView.setStartPosition(pivotX, dragStartX);
                    mTextView.setEditListener(CreateLogoActivity.this);
                    mTextView.setBorderVisibility(false);

                    TextInfo textInfo = (TextInfo) object;

                    // The style fields take the values of the last text item in order. They
                    // overwrite the activity's current text settings.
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
                // This counts items that fell through, including missing long-name stickers that
                // got no view, so the count can reach the map size even when some stickers are
                // absent.
                loadedCount++;
            }
            // The dialog is dismissed and the canvas is shaken only when every item is counted and
            // no StickerSaveTask is pending. When tasks are pending, completion is left to them.
            if (bindingMap.size() == loadedCount && allLoaded) {
                progressDialog.dismiss();
                YoYo.with(Techniques.Shake)
                        .duration(700)
                        .repeat(1)
                        .playOn(canvasLayout3);
            }
            // This runs after every pass, even when stickers are still being fetched.
            saveTemplate();

        }
    }


    @SuppressLint("StaticFieldLeak")
    public class ResetLogoTask extends AsyncTask<String, Void, String> {

        public ResetLogoTask(CreateLogoActivity whiteActivity, Bitmap mBitmap, ImageView backImg) {


        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... f_url) {

            return "yes";
        }

        @Override
        protected void onPostExecute(String file_url) {
            canvasLayout3.removeAllViews();
            // Every branch below starts the same LoadLogoTask with templateId as a string. The
            // folder and file checks do not change the outcome.
            if (tempPath.equals("")) {
                new LoadLogoTask().execute(templateId + "");
            } else {
                File mFolderTest = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM), ".Logo Maker Stickers/category1");

                if (mFolderTest.exists()) {
                    // listFiles() returns null if the path exists but is not a readable directory,
                    // and this line would then throw NullPointerException.
                    if (mFolderTest.listFiles().length >= 7) {
                        new LoadLogoTask().execute(templateId + "");
                    } else {
                        File file_test = new File(tempPath);
                        if (file_test.exists()) {
                            new LoadLogoTask().execute(templateId + "");

                        } else {
                            new LoadLogoTask().execute(templateId + "");

                        }
                    }
                } else {
                    File file_test = new File(tempPath);
                    if (file_test.exists()) {
                        new LoadLogoTask().execute(templateId + "");

                    } else {
                        new LoadLogoTask().execute(templateId + "");

                    }

                }
            }

        }
    }

    private String tempPath = "";
    private ArrayList<Text_info> textInfoList = new ArrayList<>();
    private ArrayList<Sticker_info> stickerInfoList = new ArrayList<>();


}
