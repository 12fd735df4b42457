package com.sk.logomaker._b_edit;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import com.bumptech.glide.Glide;
import com.sk.logomaker.R;
import com.sk.logomaker._b_edit.fragment.LayersFragment;
import com.sk.logomaker._b_edit.presenter.EditPresenter;
import com.sk.logomaker.baseclass.BaseActivity;
import com.sk.logomaker.data.ads.ActivityLauncher;
import com.sk.logomaker.data.ads.AdLayoutLoader;
import com.sk.logomaker.handler.DbHelper;
import com.sk.logomaker.handler.DensityUtils;
import com.sk.logomaker.handler.ErrorLogger;
import com.sk.logomaker.handler.RepeatTouchListener;
import com.sk.logomaker.model.PosterCo;
import com.sk.logomaker.model.Sticker_info;
import com.sk.logomaker.model.TemplateInfo;
import com.sk.logomaker.model.Text_info;
import com.sk.logomaker.sticker.ColorStickerView;
import com.sk.logomaker.text.TextStickerView;
import com.sk.logomaker.utils.AllConstants;
import com.sk.logomaker.utils.PreferenceClass;
import com.sk.logomaker.view.GridLine;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

public class CreateLogoActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ColorStickerView.ColorPickerListener, TextStickerView.EditableTextViewListener {
    public ActivityLauncher adHelper;
    EditPresenter adapter;
    FrameLayout frameContainer;
    ScrollView scrollView;
    public static FrameLayout mainFrame;
    private LineColorPicker backgroundColorPicker;
    private LinearLayout backgroundPanel;
    private RelativeLayout bgPanel;
    private SeekBar bgAlphaSeekBar;
    private SeekBar bgAlphaSeekBar2;
    private RelativeLayout bottomLayout;
    private LinearLayout bottomPanel2;
    private LinearLayout bottomPanel3;
    private LinearLayout bottomStickerBar;
    private RelativeLayout canvasLayout;
    private RelativeLayout canvasLayoutLeft;
    private float canvasWidth;
    private LinearLayout captureLayout;
    private int categoryId;
    private RelativeLayout rootLayout;
    private LinearLayout colorPanel2;
    private LayersFragment colorPickerHelper;
    private LineColorPicker shadowColorPicker2;
    private RelativeLayout logoContainer;
    private float canvasHeight;
    private ConstraintLayout constraintRoot;
    private LineColorPicker shadowColorPicker;
    private PreferenceClass preferenceHelper;
    private int defaultColor = Color.parseColor("#ffffff");
    private ImageButton backButton;
    private LineColorPicker textColorPicker;
    private ImageView layerIcon;
    private ImageView alphaImage;
    private SeekBar alphaSeekBar;
    private SeekBar alphaSeekBar3;
    private SeekBar letterSpacingSeekBar;
    private LinearLayout alignPanel;
    private View activeView;
    private Animation showAnimation;
    private RelativeLayout artworkSelector;
    private Animation hideAnimation;
    private RelativeLayout loadingOverlay;
    private RelativeLayout lowerPanel;
    private RelativeLayout lightPanel;
    private SeekBar blurSeekBar2;
    private GridLine gridLine;
    private RelativeLayout filterPanel;
    private RelativeLayout outlinePanel;
    private LinearLayout bottomBar;
    private LinearLayout bottomToolbar;
    private LinearLayout effectPanel;
    private LinearLayout duplicatePanel;
    private LinearLayout deletePanel;
    private LinearLayout controlPanel;
    private LinearLayout filterPanel2;
    private LinearLayout toolsLayout;
    private ImageView alignImageView;
    private ImageView duplicateTextButton;

    private SeekBar hueSeekBar;
    private SeekBar blurSeekBar;
    private SeekBar shadowSeekBar;
    private FrameLayout fragmentFrame;

    private LinearLayout colorPanel3;
    private LinearLayout colorShowLayout;
    private Handler uiHandler;
    private Runnable autoScrollRunnable;
    private int actionCode;
    private HashMap<Integer, Object> bindingMap;
    private ArrayList<Text_info> textInfoList = new ArrayList();
    private ArrayList<Sticker_info> stickerInfoList = new ArrayList();
    private List<TemplateInfo> templateInfoList = new ArrayList<>();
    private BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
    private ProgressDialog progressDialog;
    private SharedPreferences prefs;
    private String profileType;
    private String alternateTag;
    private String tempColor;

    private LinearLayout controlLayout;
    private LinearLayout shapePanel;
    private Typeface headerFont;
    private String ratio;
    private Typeface boldTypeface;
    private int templateId;
    private float dragStartX;

    private View selectedView;
    private String tempPath = "";
    private String frameName = "";
    int selectedPosition = 0;
    public static CreateLogoActivity instance;
    private int bgColor2 = Color.parseColor("#ffffff");
    private int shadowProgress = 0;
    private int loadedCount = 0;
    private int gridStepY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flag value 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN. It hides the status bar
        // before the layout is inflated.
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_create_poster);
        this.preferenceHelper = new PreferenceClass(getApplicationContext());
        this.prefs = this.preferenceHelper.getPrefernce();
        DisplayMetrics screenMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
        this.canvasWidth = (float) screenMetrics.widthPixels;
        // This is a first estimate only: the full screen height minus 105dp kept for the toolbars.
        // The global layout listener below replaces both canvas sizes with the measured size of
        // rootLayout.
        this.canvasHeight = ((float) screenMetrics.heightPixels) - DensityUtils.dpToPx(this, 105.0f);
        initViews();
        setupDefaults();
        new AdLayoutLoader(this, (RelativeLayout) findViewById(R.id.rl_ad), (RelativeLayout) findViewById(R.id.rl_layout)).load();
        this.frameContainer = (FrameLayout) findViewById(R.id.frameLayoutCustomAd);
        this.adHelper = new ActivityLauncher(this, this.frameContainer);
        this.adHelper.setActive(false);
        this.adHelper.start();
        h.b.a.b(getApplicationContext());
        instance = this;

        // Bitmaps decoded with these options keep their pixel size. They are not scaled up or down
        // to the screen density.
        this.bitmapOptions.inScaled = false;

        this.boldTypeface = AllConstants.getHeaderTypeface(this);
        ((TextView) findViewById(R.id.txtheader)).setTypeface(getTitleTypeface());
        // A nonzero catId selects the template branch. A missing extra gives 0, which falls
        // through to the user-frame or saved-template paths.
        this.categoryId = getIntent().getIntExtra("catId", 0);
        // Defaults to 0 when the extra is absent.
        this.gridStepY = getIntent().getIntExtra("pos_id", 0);
        // Preconditions for this branch: the "template" list must hold at least one PosterCo, and
        // its post id must be a decimal integer. An empty list or a non-numeric id throws here.
        if (this.categoryId != 0) {
            ArrayList<PosterCo> backgroundTemplate = getIntent().getParcelableArrayListExtra("template");
            this.textInfoList = getIntent().getParcelableArrayListExtra("text");
            this.stickerInfoList = getIntent().getParcelableArrayListExtra("sticker");
            this.profileType = getIntent().getStringExtra("profile");
            this.tempPath = ((PosterCo) backgroundTemplate.get(0)).getBack_image();
            this.templateId = Integer.parseInt(((PosterCo) backgroundTemplate.get(0)).getPost_id());
            this.frameName = ((PosterCo) backgroundTemplate.get(0)).getBack_image();
            this.ratio = ((PosterCo) backgroundTemplate.get(0)).getRatio();
            // The dialog is created and shown only in the template branch. It cannot be cancelled
            // by the user.
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage(getResources().getString(R.string.plzwait));
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        } else {
            if (getIntent().getBooleanExtra("loadUserFrame", false)) {
                Bundle args = getIntent().getExtras();
                // The "ratio" extra must be present. A null value throws when equals is called on
                // it.
                if (!args.getString("ratio").equals("cropImg")) {
                    this.ratio = args.getString("ratio");
                    this.alternateTag = args.getString("position");
                    this.profileType = args.getString("profile");
                    this.tempColor = args.getString("hex");
                } else if (args.getString("ratio").equals("cropImg")) {
                    // A cropped image carries no ratio string of its own. The bitmap is later
                    // resized to the measured canvas instead.
                    this.ratio = "";
                    this.alternateTag = "1";
                    this.profileType = "Temp_Path";
                    this.tempColor = "";
                }
            } else {
                getIntent().getExtras().getString("Temp_Type");
                DbHelper DB = DbHelper.getInstance(getApplicationContext());
                this.templateInfoList = DB.getTemplates("USER");
                DB.close();
                // The position must index into the USER templates just read. An out-of-range value
                // throws.
                this.selectedPosition = getIntent().getIntExtra("position", 0);
                this.ratio = this.templateInfoList.get(this.selectedPosition).getRATIO();
            }
        }
        // Pins the canvas to the top, start and bottom of the root layout at the chosen aspect ratio
        ConstraintSet set = new ConstraintSet();
        set.clone(this.constraintRoot);
        set.setDimensionRatio(this.rootLayout.getId(), this.ratio);
        set.connect(this.rootLayout.getId(), 3, this.constraintRoot.getId(), 3, 0);
        set.connect(this.rootLayout.getId(), 6, this.constraintRoot.getId(), 6, 0);
        set.connect(this.rootLayout.getId(), 4, this.constraintRoot.getId(), 4, 0);
        set.applyTo(this.constraintRoot);
        ViewTreeObserver vtoCanvas = this.rootLayout.getViewTreeObserver();
        // The listener is registered only on a live observer. A dead one would throw on
        // addOnGlobalLayoutListener.
        if (vtoCanvas.isAlive()) {
            vtoCanvas.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the background loads exactly once.
                    // Global layout fires again on every later layout pass.
                    if (Build.VERSION.SDK_INT < 16) {
                        CreateLogoActivity.this.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        CreateLogoActivity.this.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    CreateLogoActivity.this.canvasLayout.invalidate();
                    // The measured size reflects the dimension ratio applied above. It replaces
                    // the screen-based estimate made earlier in onCreate.
                    CreateLogoActivity.this.canvasWidth = (float) CreateLogoActivity.this.rootLayout.getWidth();
                    CreateLogoActivity.this.canvasHeight = (float) CreateLogoActivity.this.rootLayout.getHeight();
                    if (CreateLogoActivity.this.categoryId != 0) {
                        // In the template branch alternateTag is never assigned, so it is passed
                        // as null here.
                        CreateLogoActivity.this.loadBackgroundFromFile(CreateLogoActivity.this.ratio, CreateLogoActivity.this.alternateTag, CreateLogoActivity.this.profileType, "created");
                    } else {
                        if (CreateLogoActivity.this.getIntent().getBooleanExtra("loadUserFrame", false)) {
                            Bundle args = CreateLogoActivity.this.getIntent().getExtras();
                            if (!args.getString("ratio").equals("cropImg")) {
                                CreateLogoActivity.this.loadBackground(CreateLogoActivity.this.ratio, CreateLogoActivity.this.alternateTag, CreateLogoActivity.this.profileType, "nonCreated");
                            } else if (args.getString("ratio").equals("cropImg")) {
                                // The static bitmap is scaled to the measured canvas, truncated to
                                // whole pixels.
                                CreateLogoActivity.this.setBackgroundBitmap(DensityUtils.resizeBitmap(AllConstants.bitmap, (int) CreateLogoActivity.this.canvasWidth, (int) CreateLogoActivity.this.canvasHeight), "nonCreated");
                            }
                        } else {
                            // Posting defers the task until logoContainer's message queue runs,
                            // after the current layout pass has finished.
                            CreateLogoActivity.this.logoContainer.post(new Runnable() {
                                @Override
                                public void run() {
                                    TemplateLoadTask templateLoadTask = new TemplateLoadTask();
                                    // The selected position is handed to the task as a string.
                                    templateLoadTask.execute(CreateLogoActivity.this.selectedPosition + "");
                                }
                            });
                        }
                    }
                }

            });
        }

        // The selections below read colorsInt[5], so the colors array must hold at least six
        // entries.
        int size = this.colors.length;

        int[] colorsInt = new int[size];
        for (int i = 0; i < size; i++) {
            colorsInt[i] = Color.parseColor(this.colors[i]);
        }
        // All four pickers share the same palette.
        this.textColorPicker.setColors(colorsInt);
        this.shadowColorPicker2.setColors(colorsInt);
        this.shadowColorPicker.setColors(colorsInt);
        this.backgroundColorPicker.setColors(colorsInt);
        this.textColorPicker.setSelectedColor(this.bgColor2);
        this.shadowColorPicker2.setSelectedColor(this.defaultColor);
        this.shadowColorPicker.setSelectedColor(colorsInt[5]);
        this.backgroundColorPicker.setSelectedColor(colorsInt[5]);
        int textColor = this.textColorPicker.getColor();
        int shadowColor2 = this.shadowColorPicker2.getColor();
        int shadowColor = this.shadowColorPicker.getColor();
        int bgColor = this.backgroundColorPicker.getColor();
        applyTextColor(textColor);
        // Both calls set the text color. The later one, from shadowColorPicker2 (white), is the
        // value left in effect.
        applyTextColor(shadowColor2);
        applyShadowColor(shadowColor);
        applyBgColor(bgColor);
        // shadowColorPicker2 routes to applyTextColor, not applyShadowColor, so it behaves as a
        // second text-color picker.
        this.shadowColorPicker2.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                CreateLogoActivity.this.applyTextColor(c);
            }
        });
        this.textColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                CreateLogoActivity.this.applyTextColor(c);
            }
        });
        this.shadowColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                CreateLogoActivity.this.applyShadowColor(c);
            }
        });
        this.backgroundColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                CreateLogoActivity.this.applyBgColor(c);
            }
        });
        this.fragmentFrame = (FrameLayout) findViewById(R.id.viewall_layout);
        this.gridLine = (GridLine) findViewById(R.id.guidelines);
        this.canvasLayout = (RelativeLayout) findViewById(R.id.rellative);
        this.scrollView = findViewById(R.id.lay_scroll);
        // Returning true consumes every touch. Any touch on the scroll area closes all panels.
        this.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CreateLogoActivity.this.hideAllPanels();
                return true;
            }
        });
        ImageView btnRight = (ImageView) findViewById(R.id.btnRight);
        ImageView btnUp = (ImageView) findViewById(R.id.btnUp);
        ImageView btnDown = (ImageView) findViewById(R.id.btnDown);
        ImageView btnLeftS = (ImageView) findViewById(R.id.btnLeftS);
        ImageView btnRightS = (ImageView) findViewById(R.id.btnRightS);
        ImageView btnUpS = (ImageView) findViewById(R.id.btnUpS);
        ImageView btnDownS = (ImageView) findViewById(R.id.btnDownS);


        // All eight arrow buttons share the same RepeatTouchListener arguments. Each difference
        // lies only in the direction string passed to moveSelectedView.
        findViewById(R.id.btnLeft).setOnTouchListener(new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateLogoActivity.this.moveSelectedView("decX");
            }
        }));
        btnUp.setOnTouchListener(new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateLogoActivity.this.moveSelectedView("incrX");
            }
        }));
        btnRight.setOnTouchListener(new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateLogoActivity.this.moveSelectedView("decY");
            }
        }));
        btnDown.setOnTouchListener(new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateLogoActivity.this.moveSelectedView("incrY");
            }
        }));
        // The "S" buttons send the same direction strings as the plain set, so either row moves
        // the selection identically.
        btnLeftS.setOnTouchListener(new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateLogoActivity.this.moveSelectedView("decX");
            }
        }));
        btnRightS.setOnTouchListener(new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateLogoActivity.this.moveSelectedView("incrX");
            }
        }));
        btnUpS.setOnTouchListener(new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateLogoActivity.this.moveSelectedView("decY");
            }
        }));
        btnDownS.setOnTouchListener(new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateLogoActivity.this.moveSelectedView("incrY");
            }
        }));
        this.uiHandler = new Handler();
        // Once posted, this runnable re-posts itself every actionCode milliseconds until removed
        // from uiHandler. Nothing in onCreate posts it.
        this.autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                ScrollView mainScrollView = CreateLogoActivity.this.scrollView;
                CreateLogoActivity.this.uiHandler.postDelayed(this, (long) CreateLogoActivity.this.actionCode);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Views, animations, typefaces and lists are dropped so this destroyed activity holds as
        // little as possible. The static instance and mainFrame fields are not cleared here.
        try {
            adapter = null;
            this.artworkSelector = null;
            this.filterPanel = null;
            this.outlinePanel = null;
            this.bgPanel = null;
            this.captureLayout = null;
            this.bottomLayout = null;
            this.bottomPanel2 = null;
            this.filterPanel2 = null;
            this.logoContainer = null;
            this.constraintRoot = null;
            this.toolsLayout = null;
            this.canvasLayout = null;
            this.controlPanel = null;
            this.effectPanel = null;
            this.canvasLayoutLeft = null;
            this.lowerPanel = null;
            this.loadingOverlay = null;
            this.hideAnimation = null;
            this.showAnimation = null;
            this.alphaSeekBar3 = null;
            this.hueSeekBar = null;
            this.bgAlphaSeekBar = null;
            this.letterSpacingSeekBar = null;
            this.blurSeekBar2 = null;
            this.alphaSeekBar = null;
            this.shadowSeekBar = null;
            this.bgAlphaSeekBar2 = null;
            this.bottomStickerBar = null;
            this.bottomPanel3 = null;
            this.blurSeekBar = null;
            this.shapePanel = null;
            this.alphaImage = null;
            this.gridLine = null;
            this.headerFont = null;
            this.boldTypeface = null;
            this.activeView = null;
            this.selectedView = null;
            this.colors = null;
            this.scrollView = null;

            // The lists may be null because getParcelableArrayListExtra returns null when an extra
            // is absent. bindingMap is never assigned in onCreate.
            if (this.bindingMap != null) {
                this.bindingMap.clear();
            }

            if (this.textInfoList != null) {
                this.textInfoList.clear();
            }

            if (this.stickerInfoList != null) {
                this.stickerInfoList.clear();
            }

            if (this.templateInfoList != null) {
                this.templateInfoList.clear();
            }

            this.colorPanel3 = null;
            this.colorShowLayout = null;
            this.duplicatePanel = null;
            this.deletePanel = null;
            this.backgroundPanel = null;
            this.colorPanel2 = null;
            this.lightPanel = null;
            this.alignPanel = null;
            this.bottomToolbar = null;
            this.controlLayout = null;
            this.bottomBar = null;
            this.alignImageView = null;
            this.duplicateTextButton = null;
            this.adapter = null;
            this.backButton = null;
            this.colorPickerHelper = null;
            // Disk cache is cleared off the main thread, memory cache on it
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(CreateLogoActivity.this).clearDiskCache();
                        Thread.sleep(100);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // A failure here is only logged, so it cannot reach the main thread.
                        ErrorLogger.log(e, "Unexpected Exception.");
                    }
                }
            }).start();
            Glide.get(this).clearMemory();
            runGarbageCollection();
        } catch (Throwable e2) {
            e2.printStackTrace();
            ErrorLogger.log(e2, "InterruptedException");
        }
        // On the normal path this runs a second time, after the call inside the try.
        runGarbageCollection();
    }

    @Override
    public void onMidX(View data) {
        // Shows the vertical-center guide only.
        this.gridLine.showMidGuides(true, false);
    }

    @Override
    public void onMidXY(View data) {

        // Shows both center guides when the view sits at the middle on both axes.
        this.gridLine.showMidGuides(true, true);
    }

    @Override
    public void onMidY(View data) {
        // Shows the horizontal-center guide only.
        this.gridLine.showMidGuides(false, true);
    }

}
