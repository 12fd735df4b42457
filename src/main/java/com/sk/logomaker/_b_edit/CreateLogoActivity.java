package com.sk.logomaker._b_edit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.androidnetworking.AndroidNetworking;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.sk.logomaker.R;
import com.sk.logomaker._b_edit.adapter.EditPresenter;
import com.sk.logomaker._b_edit.adapter.OverlayAdapter;
import com.sk.logomaker._b_edit.adapter.TextBackgroundAdapter;
import com.sk.logomaker._b_edit.fragment.LayersFragment;
import com.sk.logomaker._b_edit.st_and_bg.BackgroundForEditActivity;
import com.sk.logomaker._b_edit.st_and_bg.StickerForActivity;
import com.sk.logomaker._c_share.ShareImageActivity;
import com.sk.logomaker.baseclass.BaseActivity;
import com.sk.logomaker.data.ads.ActivityLauncher;
import com.sk.logomaker.data.ads.AdLayoutLoader;
import com.sk.logomaker.data.ads.NativeAdLoader;
import com.sk.logomaker.handler.DbHelper;
import com.sk.logomaker.handler.DensityUtils;
import com.sk.logomaker.handler.ErrorLogger;
import com.sk.logomaker.handler.IdGenerator;
import com.sk.logomaker.handler.ImageEffectTask;
import com.sk.logomaker.handler.RecyclerItemClickListener;
import com.sk.logomaker.handler.RepeatTouchListener;
import com.sk.logomaker.listener.OnItemSelectedListener;
import com.sk.logomaker.model.ElementInfo;
import com.sk.logomaker.model.PosterCo;
import com.sk.logomaker.model.Sticker_info;
import com.sk.logomaker.model.TemplateInfo;
import com.sk.logomaker.model.TextInfo;
import com.sk.logomaker.model.Text_info;
import com.sk.logomaker.network.InternetChecker;
import com.sk.logomaker.sticker.ColorStickerView;
import com.sk.logomaker.text.TextStickerView;
import com.sk.logomaker.utils.AllConstants;
import com.sk.logomaker.utils.PreferenceClass;
import com.sk.logomaker.view.FitEditText;
import com.sk.logomaker.view.GridLine;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Logo editor screen. It handles clicks, seek bars, colour picks and text sticker edits, and
 * applies each edit to the text stickers on canvasLayout3.
 * <p>
 * Editor screen for building a logo. One click handler routes every toolbar, tab and panel button
 * by view id. Text and color stickers are added as children of canvasLayout3, and the activity
 * listens to their callbacks.
 */
public class CreateLogoActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        ColorStickerView.ColorPickerListener, TextStickerView.EditableTextViewListener {

    /**
     * Set to this activity in onCreate. The save dismiss listener passes it to
     * AllConstants.saveBitmapObject when it writes the thumbnail, so it must be assigned before
     * any save can finish.
     */
    public static CreateLogoActivity instance;
    /**
     * Last captured canvas bitmap. captureCanvas and both buttons of the save dialog copy
     * logoBitmap into it just before the file is written.
     */
    public static Bitmap sharedBitmap;
    /**
     * Bound to btn_layControls, the button that opens the layers panel. It is hidden while
     * frameContainer2 is on screen and shown again once the panel has slid out, in onClick,
     * handleBack and hideFrameContainer.
     */
    public static ImageView previewImage2;
    /**
     * Container lay_container that holds the LayersFragment. Its visibility is the open or closed
     * state of the layers panel, and the slide animations use its left offset as the distance.
     */
    public static FrameLayout frameContainer2;
    /**
     * Parent of every text and colour sticker. Nearly every edit walks its children and changes
     * only those whose border is visible, so the bordered child is the current selection. A
     * child's index is also the ORDER written for it in snapshots and saved templates, so adding
     * or removing children changes the stacking order that is stored.
     */
    public static RelativeLayout canvasLayout3;
    private SeekBar blurSeekBar3;
    private View fragmentFrame;
    private RelativeLayout bottomPanel;
    private SeekBar blurSeekBar;
    /**
     * Added to lay_container by showEditorFragment. refreshLayers is called on it each time the
     * layers panel is about to slide in.
     */
    private LayersFragment layersFragment;
    private Bitmap originalBitmap;
    private boolean isTransformed;
    private HashMap<Integer, Object> elementMap;
    ImageView redoButton;
    private int gridHeight;
    ImageView btnStickerEdit;
    private int width2;
    /**
     * Progress bar shown while LayerLoadTask rebuilds the canvas for undo or redo. loadTemplate
     * hides the undo and redo icons in its place, and the task's onPostExecute swaps them back.
     */
    ProgressBar progressBar;
    private ConstraintLayout constraintRoot;
    /**
     * View that is captured when saving, through captureViewBitmap and its drawing cache. Its
     * width and height are passed to each sticker as the parent size and give the centre that
     * moveSelectedView tests against.
     */
    RelativeLayout canvasLayout2;
    private RelativeLayout shadowLayer1;
    private boolean isColorMode;
    RelativeLayout canvasLayout1;
    private RelativeLayout shadowLayer2;
    /**
     * Runnable built at the end of onCreate. Selection, panel and capture handlers remove it from
     * uiHandler, and onHideBorderRequested posts it only while borderHidePending is true.
     */
    private Runnable autoScrollRunnable;
    FrameLayout frameContainer;
    private int stickerId;
    private ImageView gradientTextImage;
    private RelativeLayout bgPanel;
    private SeekBar alphaSeekBar3;
    /**
     * Slide animations from AllConstants, loaded once in initViews and reused for every panel show
     * and hide. Starting the same Animation on a second view while it is still running restarts it
     * on the new view.
     */
    private Animation hideAnimation;
    private ImageView gradientTextImage2;
    private RelativeLayout textPanel;
    /**
     * Preferences from PreferenceClass. showLeaveDialog reads isAdsDisabled from them to decide
     * whether a native ad is loaded into the dialog.
     */
    private SharedPreferences prefs;
    private Animation showAnimation;
    private RelativeLayout colorPanel5;
    private RelativeLayout bgPanel2;
    private PreferenceClass preff;
    private RelativeLayout opacityPanel;
    private Typeface mTypeFaceFonts;
    private float startPositionX;
    /**
     * Sticker last passed to onViewSelected. The helpers that show and hide the tool bars scroll
     * to it once the new layout has been applied.
     */
    private View activeView;
    private RelativeLayout filterPanel;
    private Typeface textTypeface;
    private int shadowColor;
    /**
     * Camera output file, .temp.jpg in external storage, set by openCamera. The 805 result turns
     * it back into a content Uri through the same FileProvider authority and sends it to UCrop.
     */
    private File outputFile;
    private ImageView gradientTextImage3;
    private TextView sizeLabelText;
    private float startPositionY;
    /**
     * Full path of the image written by saveImageToGallery. The dismiss listener passes it to
     * ShareImageActivity as the uri extra, so it has to be set before the dialog closes.
     */
    private String outputPath;
    private ImageView alphaImage;
    private TextView colorsControlLabel;
    private float dragStartY;
    private LineColorPicker shadowColorPicker;
    private ImageView backgroundBlur;
    private TextView tabTextColor;
    /**
     * Canvas height in pixels. It starts as the screen height minus 105 dp in onCreate, and the
     * global layout listener replaces it with rootLayout's measured height. Background bitmaps are
     * resized to it and stickers receive it through setCanvasSize.
     */
    private float canvasHeight;
    private LineColorPicker backgroundColorPicker;
    private ImageView fontIcon;
    private TextView fontCurveLabel;
    /**
     * Canvas width in pixels. It starts as the screen width and becomes rootLayout's measured
     * width after layout. The larger of width and height is the decode size for background images.
     */
    private float canvasWidth;
    /**
     * Palette for text colour. onViewSelected selects a text sticker's colour in it, and picking a
     * colour applies it through applyTextColor.
     */
    private LineColorPicker textColorPicker;
    private ImageView shadowTabButton;
    private TextView fontSpacingLabel;
    /**
     * Palette used for colour stickers. onViewSelected selects a colour sticker's colour in it,
     * and its listener also goes through applyTextColor, which recolours any bordered colour
     * sticker.
     */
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
    private RelativeLayout headerArea;
    private LinearLayout backgroundPanel;
    private LinearLayout borderPanel;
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
    /**
     * Colour type given to the next sticker. addStickerElement shows lightPanel for "white" and
     * colorPanel for anything else. The photo and picker paths set it to "colored" first, and a
     * null value makes the equals call throw.
     */
    private String colorMode;
    private LinearLayout bottomStickerBar;
    private LinearLayout backgroundButton2;
    private SeekBar opacitySeekBar2;
    private SeekBar bgAlphaSeekBar;
    /**
     * Bitmap that saveImageToGallery compresses to disk. Each save path captures canvasLayout2
     * into it right before the write starts.
     */
    public Bitmap logoBitmap;
    private LinearLayout colorShowLayout;
    private SeekBar shadowSeekBar;
    /**
     * Stored as TEMPCOLOR in every snapshot and saved template. Image backgrounds set it to an
     * empty string; user frames take it from the hex extra.
     */
    private String tempColor;
    /**
     * Ad launcher created in onCreate with auto show off. When it exists it starts
     * ShareImageActivity after a save, and onBackPressed dismisses it while its frame is visible.
     */
    public ActivityLauncher adHelper;
    private LinearLayout bottomPanel3;
    private SeekBar letterSpacingSeekBar;
    private String alternateTag;
    /**
     * Font grid adapter built from fonts_array in initViews. Its selected position marks the last
     * font picked.
     */
    EditPresenter adapter;
    private LinearLayout seekBarHandle;
    private SeekBar blurSeekBar2;
    /**
     * Kind of background source. "Temp_Path" marks an image background, "Texture" makes
     * prepareBackground tile the image, and loadBackground also tries the value as a file path
     * before falling back to Glide.
     */
    private String profileType;
    OverlayAdapter overlayAdapter;
    private RelativeLayout loadingOverlay;
    private SeekBar alphaSeekBar;
    /**
     * Aspect ratio string in the form width:height, used as the ConstraintSet dimension ratio and
     * split on ':' for the fixed-ratio background crop. Cropped-image starts and initFromIntent
     * set it to an empty string.
     */
    private String ratio;
    private RelativeLayout lowerPanel;
    private SeekBar curveSeekBar;
    /**
     * Scroll view lay_scroll that holds the canvas. Any touch on it hides all panels, and
     * stickerScrollView moves or resizes it so that a selected sticker stays above the open tool
     * bar.
     */
    ScrollView scrollView;
    private RelativeLayout logoArea;
    private SeekBar alphaSeekBar2;
    /**
     * Shared wait dialog. onCreate creates it for category templates and TemplateLoadTask creates
     * it for user templates; LoadLogoTask or StickerSaveTask dismisses it when loading is done.
     */
    private ProgressDialog progressDialog;
    RelativeLayout contentLayout;
    private LinearLayout colorShowLayout2;
    private SeekBar opacitySeekBar;
    private GridLine horizontalHighlighter;
    /**
     * Sticker entries of the snapshot being restored. loadTemplate fills this list and
     * LayerLoadTask adds one ColorStickerView for each entry.
     */
    ArrayList<ElementInfo> elementInfos = new ArrayList<>();
    /**
     * Text entries of the snapshot being restored, filled by loadTemplate and rebuilt as
     * TextStickerViews by LayerLoadTask.
     */
    ArrayList<TextInfo> textInfos = new ArrayList<>();
    /**
     * Undo history. saveTemplate appends one snapshot after each recorded edit. undo reloads the
     * entry before the last one and moves the last one to redoStack, so the undo icon is enabled
     * only with two or more entries.
     */
    ArrayList<TemplateInfo> templateInfos = new ArrayList<>();
    /**
     * Snapshots removed by undo. redo reloads the newest one and moves it back onto templateInfos.
     * saveTemplate does not clear this list.
     */
    ArrayList<TemplateInfo> redoStack = new ArrayList<>();
    /**
     * TEMPLATE_ID of the latest undo snapshot.
     */
    int snapshotId = 1001;
    /**
     * Index into templateInfoList of the user template to open, taken from the position extra.
     * TemplateLoadTask receives it as a string and parses it back.
     */
    int selectedPosition = 0;
    /**
     * Keeps the missing-sticker error dialog to one showing per activity; both loaders clear it
     * right after they show the dialog.
     */
    private boolean firstLoad = true;
    private boolean newTextAdded = false;
    /**
     * True when the next cropped image is meant for the background, either from the background
     * button or from request 809. The sticker button clears it, and handleImageIntent uses it to
     * choose between a new background and a new sticker.
     */
    private boolean isBackgroundSelection = false;
    private boolean isColorModeActive = true;
    private boolean isLocked = false;
    /**
     * True while the text dialog is editing an existing sticker. With it set, the add button
     * rewrites the bordered sticker instead of adding one. The dialog and request 808 clear it
     * again.
     */
    private boolean isEditingText = false;
    /**
     * Stored as SEEK_VALUE in snapshots and saved templates. The texture seek bar sets it, and
     * loading parses it back with Integer.parseInt.
     */
    private int seekValue = 90;
    /**
     * Which shadow layer is showing: 0 for shadowLayer1 and 1 for shadowLayer2. The shadow tab
     * button flips it.
     */
    private int shadowTab = 0;
    private int alphaProg = 80;
    private int backgroundOpacity = 0;
    private int shapeValue = 0;
    private int spaceProgress = 0;
    private int colorValue = Color.parseColor("#ffffff");
    private int textAlpha = 255;
    /**
     * Last text colour applied or read from a selected text sticker. onCreate also uses it as the
     * first selection of textColorPicker.
     */
    private int bgColor2 = Color.parseColor("#ffffff");
    /**
     * Starting colour of every AmbilWarna dialog opened by the colour buttons.
     */
    private int defaultPickerColor = Color.parseColor("#4149b6");
    /**
     * Shadow strength of the selected text, copied from the sticker on selection and updated by
     * the shadow seek bar.
     */
    private int shadowProgress = 0;
    /**
     * Vertical shadow offset shared by every text sticker edited here. Each top or bottom tap
     * changes it by 4, and onViewSelected resets it to 0, so two bottom taps after a selection
     * give 8.
     */
    private int shadowLevel = 0;
    /**
     * Horizontal counterpart of shadowLevel: left and right taps change it by 4 and a new
     * selection resets it to 0.
     */
    private int shadowLeftRightOffset = 0;
    /**
     * Name of the text background drawable, in the form btxt followed by a number; "0" means none.
     * onViewSelected strips the prefix to select that position in fontController, so other forms
     * make parseInt throw.
     */
    private String backgroundDrawable = "0";
    /**
     * Font for new text stickers. Font grid picks, selected stickers and loaded templates
     * overwrite it.
     */
    private String fontName = "";
    /**
     * Background image path of the template. loadBackgroundFromFile loads it only when the file
     * exists, ResetLogoTask checks it before loading elements, and a save rewrites it from
     * sourceBitmap.
     */
    private String tempPath = "";
    private String cornerType = "";
    private String textColorMain = "";
    private BitmapFactory.Options options = new BitmapFactory.Options();
    /**
     * Palette shared by the four LineColorPickers, parsed into ints in onCreate. Index 5 is
     * #000000, the first selection of the shadow and background pickers.
     */
    private String[] colors = {"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000", "#ffee90", "#ffd700",
            "#daa520", "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371",
            "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666", "#ffcccc", "#ff9999", "#ff6666",
            "#ff3333", "#ff0033", "#cc0033"};
    /**
     * Text layouts of a category template from the intent, with positions and sizes in percent of
     * rootLayout. LoadLogoTask converts them to pixels.
     */
    private ArrayList<Text_info> textInfoList = new ArrayList<>();
    /**
     * Sticker layouts of a category template from the intent, also in percent. LoadLogoTask turns
     * each one into an ElementInfo.
     */
    private ArrayList<Sticker_info> stickerInfoList = new ArrayList<>();
    private List<TemplateInfo> templateList = new ArrayList<>();
    private boolean isBgPreviewVisible;
    private View selectedView;
    private float scale;
    private float startX;
    /**
     * Letter spacing from seekLetterSpacing, the progress divided by 3. For example, progress 12
     * gives 4.0 and progress 1 gives about 0.33.
     */
    private float letterSpacing;
    /**
     * Curve value from seekLineSpacing, the progress divided by 2. For example, progress 7 gives
     * 3.5. applyCurveValue hands it to bordered text stickers.
     */
    private float curveValue;
    /**
     * Alpha of the blur layer from seek_blur, where 0 means the layer is hidden. When the texture
     * bar is released it decides whether the blur layer shows again.
     */
    private int blurProgress;
    private int seekValue3;
    /**
     * Current background bitmap. The transparent save puts it back after the capture, texture
     * tiling starts from it, the blur is redone from it, and a save writes it out as tempPath.
     */
    public Bitmap sourceBitmap;
   /**
    * Bound to btn_undo. updateUndoRedoIcons swaps its image between the enabled and disabled undo
    * drawables.
    */
   ImageView previewImage;
    private RelativeLayout outlinePanel, artworkSelector, colorPanel;
    private RelativeLayout lightPanel, backgroundLayout;
    private RelativeLayout backgroundButton, handleTailsLayout;
    private RelativeLayout colorBackgroundButton, contentPanel, logoContainer;
    private RelativeLayout bottomLayout, rootLayout;
    /**
     * Id of the template being opened. LoadLogoTask reads text and sticker rows for it when
     * categoryId is 0, and saveTemplate writes it into each snapshot element's TEMPLATE_ID.
     */
    private int templateId;
    private ImageView cameraStickerIcon, backgroundImage;
    private ImageView duplicateTextButton, closeEffectButton;
    private ImageView alignImageView;
    private LinearLayout controlLayout;
    /**
     * Starting alpha of the overlay image, the same value that opacitySeekBar2 starts at.
     */
    private int imageAlpha = 80;
    private Typeface boldTypeface;
    private Typeface headerFont;
    private String overlayName = "";
    /**
     * Adapter of text background drawables. Its selected position follows the selected text
     * sticker, with 500 meaning none.
     */
    TextBackgroundAdapter fontController;
    private SeekBar hueSeekBar;
    private LinearLayout seekBarContainer;
    private LinearLayout captureLayout;
    private LinearLayout alignPanel, colorToolPanel;
    private LinearLayout opacityTabContent;
    private LinearLayout colorTabContent;
    private LinearLayout bottomToolbar;
    private LinearLayout duplicatePanel, deletePanel;
    private FrameLayout frameLayout;
    private int defaultColor = Color.parseColor("#ffffff");
    private int textAlphaProgress;
    private int autoScrollDelay;
    private int bgAlpha = 0;
    /**
     * Centre guide overlay. It is shown while a sticker is selected or moved, hidden on release
     * and whenever borders are cleared, and updated by moveSelectedView and the onMid callbacks.
     */
    private GridLine gridLine;
    private int bgColor;
    private RelativeLayout canvasLayoutLeft;
    private String tempPathUnused = "";
    /**
     * Entries handled by the current load. LoadLogoTask resets it and compares it with
     * bindingMap's size to decide whether to close the wait dialog; StickerSaveTask adds one for
     * each save that finishes.
     */
    private int loadedCount = 0;

    /**
     * Written by the save worker thread and read by the progress dialog's dismiss listener, which
     * opens the share screen when it is true and a memory error otherwise.
     */
    private boolean compressSucceeded;
    private SeekBar textureSeekBar;
    private boolean isFlipped = false;
    /**
     * Stored as FRAME_NAME. For category templates it is the first PosterCo's back image, and
     * TemplateLoadTask passes it to loadBackground as the source.
     */
    private String frameName = "";
    private LinearLayout bgToolPanel;

    private ImageView sideImage;
    private BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();


    /**
     * Main-thread handler created at the end of onCreate. autoScrollRunnable is posted to it and
     * removed from it.
     */
    private Handler uiHandler;
    private boolean borderHidePending;
    /**
     * pos_id extra. It becomes the template id field of every text and sticker entry built from
     * the intent lists.
     */
    private int positionId;

    private HashMap<Integer, Object> objectsById;

    private int touchIndex;

    // Scrolling state
    private float _xDelta;
    /**
     * Pixels the scroll view was shifted to keep a sticker visible. btn_bck1 scrolls to it, and
     * removeScrollViewPosition subtracts it from view positions.
     */
    private int scrollShift;

    // Image blur state
    private boolean isBlurEnabled;
    private String blurSavePath;

    // Filter state
    private List<TemplateInfo> templateInfoList = new ArrayList<>();
    private LinearLayout effectListPanel;
    private LinearLayout filterListPanel;
    public static FrameLayout mainFrame;
    /**
     * Layout rellative, invalidated by the global layout listener. It is assigned later in
     * onCreate than the listener is registered, which works because the listener runs only on a
     * later layout pass.
     */
    private RelativeLayout canvasLayout;
    /**
     * catId extra. Nonzero means a category template whose layout comes in the intent; zero means
     * the user's saved templates or frames.
     */
    private int categoryId;
    private PreferenceClass preferenceHelper;
    private ImageView layerIcon;
    private LinearLayout toolsLayout;
    /**
     * Entries of the template being rebuilt, keyed by ORDER. Sorting the keys restores the
     * stacking order. A later entry with the same ORDER replaces an earlier one, so only one of
     * them is added.
     */
    private HashMap<Integer, Object> bindingMap;
    private ImageView resultImage;
    /**
     * Curve from seekTextCurve, the progress minus 360 with values from -8 to 0 clamped to -8.
     */
    private int textCurve;
    private ImageView undoButton;
    /**
     * Cleared when a sticker file has to be recreated by StickerSaveTask. The wait dialog closes
     * only once it is true again and every entry has been counted.
     */
    private boolean allLoaded = true;
    private int textColor;
    private int lastIndexValue = 0;
    /**
     * Screen Y of the scroll view's top, recorded by stickerScrollView.
     */
    private float scrollTop;
    /**
     * scrollTop minus 50 dp. Overlaps smaller than this move the scroll view; larger ones resize
     * it.
     */
    private float scrollOffset;
    private float rotation;
    private int fontIndex;
    private LinearLayout shapeControlLayout;
    private ImageView logoImage;
    ImageView imageView;
    RelativeLayout relativeLayout;
    private String textValue = "";

    /**
     * Sets the starting values of the selection, scale, spacing, curve and blur fields; the field
     * initialisers above set the rest.
     */
    public CreateLogoActivity() {
        new ArrayList<>();
        isBgPreviewVisible = false;
        selectedView = null;
        scale = 1.0F;
        startX = 1.0F;
        letterSpacing = 0.0F;
        curveValue = 0.0F;
        blurProgress = 0;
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

        // The seek bars get click listeners too; dragging still goes through the change listeners
        // set in initViews, so only plain taps are absorbed here.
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
     * Calls hideBorder on each text sticker whose border is visible. It is wired to the alignment
     * button and does not touch colour stickers.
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
     * Binds the text tool tabs and buttons and routes their clicks to onClick. It must run after
     * initViews has bound controlsLayout, shapeControlLayout, bgToolPanel, colorToolPanel and
     * backgroundControlLayout, because they go into the listener loop below and a null there
     * throws.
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
        // All eight colour and shadow arrow buttons share this activity as their listener, so
        // onClick tells them apart by view id.
        for (View button : new View[]{editColorButton, editStrokeColorButton, editShadowColorButton, editBgButton, shadowLeftButton, shadowRightButton, shadowTopButton, shadowBottomButton}) button.setOnClickListener(this);
        for (View tab : new View[]{controlsLayout, colorsControlLayout, fontsControlLayout, shapeControlLayout, bgToolPanel, fontSpacingLayout, colorToolPanel, backgroundControlLayout}) tab.setOnClickListener(this);
        // These views are looked up and given the listener without being stored. Each id must
        // exist in the inflated layout, or findViewById returns null and setOnClickListener
        // throws.
        for (int id : new int[]{R.id.btn_up_down, R.id.btn_up_down1, R.id.btnLayoutEffect, R.id.btnLayoutFilter, R.id.shadow_pre, R.id.shadow_nxt, R.id.btnTakeSticker, R.id.btnImgSticker, R.id.btn_bckprass,
                R.id.btnBoldFont, R.id.btnItalicFont, R.id.btnUnderlineFont, R.id.btnAlignMentFont, R.id.btnCapitalFont, R.id.btnCenterFont, R.id.btnRightFont}) findViewById(id).setOnClickListener(this);
        effectTextLabel = findViewById(R.id.txtEffectText);
        filterTextLabel = findViewById(R.id.txtFilterText);
        effectListPanel = findViewById(R.id.layoutEffectView);
        filterListPanel = findViewById(R.id.layoutFilterView);
        shadowTabButton = findViewById(R.id.btnShadowTabChange);
        shadowLayer1 = findViewById(R.id.layoutShadow1);
        shadowLayer2 = findViewById(R.id.layoutShadow2);
        addTextButton = findViewById(R.id.ll_text);
        addStickerButton = findViewById(R.id.ll_sticker);
        saveToolLayout = findViewById(R.id.ll_save);
        effectButton = findViewById(R.id.ll_effect);
        backgroundButton2 = findViewById(R.id.ll_bg);
        // Each tap flips shadowTab between 0 and 1 and shows the matching layer, so after any tap
        // exactly one of shadowLayer1 and shadowLayer2 is visible.
        shadowTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Moves the shared horizontal shadow offset 4 to the left and applies the running total to
     * every bordered text sticker. For example, two taps after a selection give -8, because
     * onViewSelected reset the offset to 0.
     */
    private void decreaseHorizontalShadow() {
        if (canvasLayout3 != null) {
            shadowLeftRightOffset -= 4;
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
     * Pushes the current letterSpacing to each bordered text sticker. onProgressChanged sets the
     * field before calling this, so the sticker always gets the latest bar value.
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
     * Pushes curveValue, which comes from seekLineSpacing, to bordered text stickers through
     * applyCurve. seekTextCurve calls applyCurve on the stickers directly instead.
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
     * Calls refresh on each bordered text sticker; btnRightFont is wired to it.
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
     * Moves the shared horizontal shadow offset 4 to the right and applies it to bordered text
     * stickers. For example, one tap from -8 gives -4.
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
     * Gives each bordered text sticker the named drawable as its background with the alpha from
     * bgAlphaSeekBar, writes the name into the sticker's TextInfo, and copies the name and alpha
     * into backgroundDrawable and backgroundOpacity. The text background list calls it with btxt
     * plus the tapped position.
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
                        backgroundDrawable = textStickerView.getBgDrawable();
                        backgroundOpacity = bgAlphaSeekBar.getProgress();
                    }
                }
            }
        }
    }

    /**
     * Handles a finished UCrop result. When isBackgroundSelection is set, the cropped file is
     * decoded at the longer canvas side and becomes the background without reloading stickers;
     * otherwise it becomes a new colour sticker that points at the cropped file. A fragment back
     * stack entry, if any, is popped first.
     */
    private void handleImageIntent(Intent data) {
        shapePanel.setVisibility(View.GONE);
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            getSupportFragmentManager().popBackStack();
        }
        // UCrop.getOutput reads the cropped file's Uri from the result intent. A null Uri changes
        // nothing beyond the panel and fragment that were already closed.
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
                        if (bottomPanel3.getVisibility() == View.GONE) {
                            bottomPanel3.setVisibility(View.VISIBLE);
                            bottomPanel3.startAnimation(showAnimation);
                        }
                        // Decodes for the longer canvas side; for example, a 1080 x 1500 canvas
                        // decodes for 1500. prepareBackground then resizes the result to the exact
                        // canvas size.
                        Bitmap scaledBitmap = DensityUtils.decodeScaledBitmap(imageUri, this, (int) (canvasWidth > canvasHeight ? canvasWidth : canvasHeight));
                        // With profileType set to "Temp_Path" here, prepareBackground does not
                        // tile the image, and "nonCreated" keeps the stickers already on the
                        // canvas.
                        prepareBackground(ratio, profileType, scaledBitmap, "nonCreated");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (effectPanel.getVisibility() == View.VISIBLE) {
                    effectPanel.startAnimation(hideAnimation);
                    effectPanel.setVisibility(View.GONE);
                }
                // "colored" makes addStickerElement show colorPanel rather than lightPanel.
                colorMode = "colored";
                // The sticker gets an empty resource id, no bitmap and the cropped file's path, so
                // the view loads its image from that path.
                addStickerElement("", imageUri.getPath(), null);
            }
        }
    }

    /**
     * Records the font for later text and sets it on each bordered text sticker. saveTemplate runs
     * inside the loop, so each changed sticker adds one snapshot and no snapshot is added when
     * nothing is bordered.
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
                        saveTemplate();
                    }
                }
            }
        }
    }

    /**
     * Hides the colour sticker tool bar (bottomPanel3) and lets the selected sticker be scrolled
     * into place once the smaller panel is laid out.
     */
    private void hideStickerPanel() {
        toolbarIcon.animate().setDuration(500).start();
        bottomPanel3.setVisibility(View.GONE);
        loadingOverlay.startAnimation(hideAnimation);
        loadingOverlay.requestLayout();
        loadingOverlay.postInvalidate();
        // Posting defers stickerScrollView until after the layout pass requested above, when the
        // scroll view and the panels report their new positions on screen.
        loadingOverlay.post(new Runnable() {
            @Override
            public void run() {
                stickerScrollView(activeView);
            }
        });
    }

    /**
     * Moves the shared vertical shadow offset 4 up and applies it to bordered text stickers. For
     * example, one tap after a selection gives -4.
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
     * Slides the layers panel left by its own left offset over 200 ms, then, after the same 200
     * ms, hides it and shows the layers button again. Because the delay matches the animation, the
     * panel is not hidden halfway through the slide.
     */
    private void hideFrameContainer() {
        if (frameContainer2.getVisibility() == View.VISIBLE) {
            frameContainer2.animate()
                    .translationX(-frameContainer2.getLeft())
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();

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
     * Calls update on each bordered text sticker; btnUnderlineFont is wired to it.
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
     * Hides the text tool bar (bottomStickerBar) with the hide animation on lowerPanel, then
     * scrolls the selected sticker into place.
     */
    private void hideLowerPanel() {
        bottomArrow.animate().setDuration(500).start();
        lowerPanel.startAnimation(hideAnimation);
        bottomStickerBar.setVisibility(View.GONE);
        lowerPanel.requestLayout();
        lowerPanel.postInvalidate();
        // Posted for the same reason as in hideStickerPanel: the scroll needs the new layout
        // sizes.
        lowerPanel.post(new Runnable() {
            @Override
            public void run() {
                stickerScrollView(activeView);
            }
        });
    }

    /**
     * Asks before leaving the editor. Yes finishes the activity without saving anything here, and
     * no only closes the dialog. A native ad is loaded into the dialog only when the device is
     * online and ads are not disabled in preferences; otherwise the ad container is hidden.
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
        loadingText.setTypeface(getContentTypeface());

        if (!InternetChecker.isConnected() || prefs.getBoolean("isAdsDisabled", false)) {
            adContainer.setVisibility(View.GONE);
        } else {
            new NativeAdLoader(CreateLogoActivity.this, (FrameLayout) dialog.findViewById(R.id.fl_adplaceholder));
        }

        ((TextView) dialog.findViewById(R.id.txterorr)).setTypeface(getContentTypeface());
        freeText.setTypeface(getContentTypeface());
        btnYes.setTypeface(getContentTypeface());
        btnNo.setTypeface(getContentTypeface());

        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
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
     * Offers two ways to save. The image button captures canvasLayout2 as it is. The transparent
     * button first clears the background image and hides the overlay and the blur layer, captures,
     * then puts them back and names the file .png. Both end in saveImageToGallery and close the
     * dialog.
     */
    private void showSaveDialog() {
        final Dialog dialog = new Dialog(CreateLogoActivity.this);
        // The title feature must be dropped before setContentView, or the dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.save_dialog);

        ((TextView) dialog.findViewById(R.id.txtapp)).setTypeface(boldTypeface);
        ((TextView) dialog.findViewById(R.id.txt1)).setTypeface(headerFont);

        Button btnSave = (Button) dialog.findViewById(R.id.btn_image);
        btnSave.setTypeface(headerFont, Typeface.BOLD);
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // captureViewBitmap needs the view laid out with a nonzero size, because it
                // allocates a bitmap of exactly the view's width and height.
                logoBitmap = captureViewBitmap(canvasLayout2);
                captureLayout.setVisibility(View.GONE);
                captureLayout.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(captureLayout.getDrawingCache());
                captureLayout.setDrawingCacheEnabled(false);
                captureLayout.setVisibility(View.INVISIBLE);
                CreateLogoActivity.sharedBitmap = logoBitmap;
                saveImageToGallery(false);
                dialog.dismiss();
            }
        });

        Button btnSaveTransparent = (Button) dialog.findViewById(R.id.btn_image_tra);
        btnSaveTransparent.setTypeface(headerFont, Typeface.BOLD);
        btnSaveTransparent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Background, its blur and the overlay are cleared for the capture and restored
                // afterwards
                backgroundImage.setImageResource(0);
                alphaImage.setVisibility(View.GONE);
                backgroundBlur.setVisibility(View.GONE);
                logoBitmap = captureViewBitmap(canvasLayout2);
                captureLayout.setVisibility(View.GONE);
                captureLayout.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(captureLayout.getDrawingCache());
                captureLayout.setDrawingCacheEnabled(false);
                captureLayout.setVisibility(View.INVISIBLE);
                CreateLogoActivity.sharedBitmap = logoBitmap;
                // sourceBitmap holds the current background, so setting it back restores the image
                // that was cleared for the capture.
                backgroundImage.setImageBitmap(sourceBitmap);
                alphaImage.setVisibility(View.VISIBLE);
                // The blur layer comes back only when seek_blur is above zero, the same rule
                // onProgressChanged uses for that bar.
                backgroundBlur.setVisibility(blurSeekBar.getProgress() != 0 ? View.VISIBLE : View.GONE);
                saveImageToGallery(true);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fills the overlay strip from AllConstants.overlayArr and shows the matching overlay drawable
     * on tap.
     */
    private void setupOverlays() {
        overlayAdapter = new OverlayAdapter(this, AllConstants.overlayArr);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.overlay_recylr);
        // The false argument means the items are not laid out in reverse.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(overlayAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap at position p shows the drawable o followed by p + 1; for example,
                // position 0 shows o1 and position 4 shows o5.
                overlayName = "o" + (position + 1);
                showBackgroundImage(getResources().getIdentifier(overlayName, "drawable", getPackageName()));
            }
        }));
    }

    /**
     * Show Editor Fragment
     */
    private void showEditorFragment() {
        layersFragment = new LayersFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added without a back stack entry, so handleBack's popBackStack does not
        // remove it; the panel is opened and closed through frameContainer2's visibility instead.
        fragmentTransaction.add(R.id.lay_container, layersFragment, "fragment");
        fragmentTransaction.commit();
    }

    /**
     * Binds the views, sets seek bar ranges and listeners, builds the font grid, overlay list and
     * text background list, and adds the layers fragment. onCreate calls it before
     * disableButtonClicks, which uses the panels bound here.
     */
    private void initViews() {
        headerFont = AllConstants.getTextTypeface(CreateLogoActivity.this);

        // rootLayout is the canvas frame: setBackgroundBitmap sizes it to the background bitmap,
        // and the percentage helpers convert against its width and height.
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
        // The click listener is attached to add_sticker here. onCreate later points this field at
        // a different view, and the listener stays on add_sticker.
        fragmentFrame = (RelativeLayout) findViewById(R.id.add_sticker);
        bottomLayout = (RelativeLayout) findViewById(R.id.add_text);
        controlPanel = (LinearLayout) findViewById(R.id.lay_effects);
        effectPanel = (LinearLayout) findViewById(R.id.lay_sticker);
        bgPanel = (RelativeLayout) findViewById(R.id.rl_sticker);
        shapePanel = (LinearLayout) findViewById(R.id.lay_background);
        handleTailsLayout = (RelativeLayout) findViewById(R.id.lay_handletails);
        seekBarContainer = (LinearLayout) findViewById(R.id.seekbar_container);
        seekBarHandle = (LinearLayout) findViewById(R.id.seekbar_handle);

        RelativeLayout bottomPanel2 = (RelativeLayout) findViewById(R.id.shape_rel);

        // seek_tailys is the texture bar; its range and starting value are set further down.
        opacitySeekBar = (SeekBar) findViewById(R.id.seek_tailys);
        alphaSeekBar3 = (SeekBar) findViewById(R.id.alpha_seekBar);
        bgAlphaSeekBar = (SeekBar) findViewById(R.id.seekBar3);
        shadowSeekBar = (SeekBar) findViewById(R.id.seekBar_shadow);
        curveSeekBar = (SeekBar) findViewById(R.id.seekTextCurve);
        hueSeekBar = (SeekBar) findViewById(R.id.hue_seekBar);
        alphaSeekBar = (SeekBar) findViewById(R.id.seekShadowBlur);

        alphaImage = (ImageView) findViewById(R.id.trans_img);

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
        bottomPanel3 = (LinearLayout) findViewById(R.id.lay_stkrEdit);
        alphaSeekBar2 = (SeekBar) findViewById(R.id.seekBar2);
        textColorPicker = (LineColorPicker) findViewById(R.id.picker);
        shadowColorPicker2 = (LineColorPicker) findViewById(R.id.picker1);
        shadowColorPicker = (LineColorPicker) findViewById(R.id.pickerShadow);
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
        shapeControlLayout = (LinearLayout) findViewById(R.id.lay_fonts_Curve);
        bgToolPanel = (LinearLayout) findViewById(R.id.lay_fonts_style);
        logoArea = (RelativeLayout) findViewById(R.id.rl_shadow_second);
        borderPanel = (LinearLayout) findViewById(R.id.lay_fonts_Spacing);
        colorToolPanel = (LinearLayout) findViewById(R.id.lay_shadow_control);
        backgroundControlLayout = (LinearLayout) findViewById(R.id.lay_backgnd_control);

        // Starts the hue bar at 1, the same hue that addStickerElement gives new stickers.
        hueSeekBar.setProgress(1);
        // The overlay opacity bar runs from 0 to 255 and starts at 80, matching imageAlpha, which
        // is applied to the overlay image just below.
        opacitySeekBar2.setMax(255);
        opacitySeekBar2.setProgress(80);
        // The blur bar also runs 0 to 255, so its progress can be used directly as the blur
        // layer's image alpha.
        blurSeekBar.setMax(255);
        shadowSeekBar.setProgress(0);
        // The text background alpha bar starts fully opaque at 255.
        bgAlphaSeekBar.setProgress(255);
        // blurProgress is still its default 0 at this point unless it was assigned earlier, so the
        // blur bar starts at 0.
        blurSeekBar.setProgress(blurProgress);

        // setImageAlpha exists from API 16; older versions fall back to setAlpha, which takes the
        // same 0 to 255 value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            alphaImage.setImageAlpha(imageAlpha);
        } else {
            alphaImage.setAlpha(imageAlpha);
        }
        // The texture bar runs 0 to 290 and starts at 90, the same as seekValue's initial value.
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

        // setupOverlays and bindEditControls run after the views they depend on have been bound
        // above.
        setupOverlays();
        bindEditControls();

        letterSpacingSeekBar.setOnSeekBarChangeListener(this);
        blurSeekBar2.setOnSeekBarChangeListener(this);
        curveSeekBar.setOnSeekBarChangeListener(this);
        alphaSeekBar.setOnSeekBarChangeListener(this);

        colorPanel3 = (LinearLayout) findViewById(R.id.fontsShow);
        spacingPanel = (LinearLayout) findViewById(R.id.fontsSpacing);
        curvePanel = (LinearLayout) findViewById(R.id.fontsCurve);
        colorShowLayout = (LinearLayout) findViewById(R.id.colorShow);
        shadowPanel = (LinearLayout) findViewById(R.id.sadowShow);
        deletePanel = (LinearLayout) findViewById(R.id.ll_text_space);
        backgroundPanel = (LinearLayout) findViewById(R.id.bgShow);
        colorPanel2 = (LinearLayout) findViewById(R.id.controlsShow);

        // The font grid shows the names in fonts_array. Picking one applies it to the bordered
        // text stickers and moves the highlight to that cell; position 0 starts highlighted.
        adapter = new EditPresenter(CreateLogoActivity.this, getResources().getStringArray(R.array.fonts_array));
        adapter.setSelectedPosition(0);
        GridView fontGridView = (GridView) findViewById(R.id.font_gridview);
        fontGridView.setAdapter(adapter);
        adapter.setOnItemSelectedListener(new OnItemSelectedListener<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onItemSelected(ArrayList<String> fontList, Integer position, String fontName, Activity activity) {
                applyFontToTexts(fontName);
                adapter.setSelectedPosition(position);
            }
        });

        // Text background list. A tap at position n applies drawable btxt followed by n; for
        // example, the third item applies btxt2.
        fontController = new TextBackgroundAdapter(CreateLogoActivity.this, AllConstants.imageId);
        RecyclerView txtBgRecycler = (RecyclerView) findViewById(R.id.txtBg_recylr);
        txtBgRecycler.setLayoutManager(new LinearLayoutManager(CreateLogoActivity.this, RecyclerView.HORIZONTAL, false));
        txtBgRecycler.setHasFixedSize(true);
        txtBgRecycler.setAdapter(fontController);
        txtBgRecycler.addOnItemTouchListener(new RecyclerItemClickListener(CreateLogoActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                applyBackgroundDrawable("btxt" + position);
            }
        }));

        // alignPanel and duplicatePanel are both bound to ll_show_st_control, so hiding one hides
        // the other.
        alignPanel = (LinearLayout) findViewById(R.id.ll_show_st_control);
        duplicatePanel = (LinearLayout) findViewById(R.id.ll_show_st_control);
        colorTabContent = (LinearLayout) findViewById(R.id.ll_show_color);
        opacityTabContent = (LinearLayout) findViewById(R.id.ll_show_opacity);
        controlLayout = (LinearLayout) findViewById(R.id.rl_control);
        bottomToolbar = (LinearLayout) findViewById(R.id.rl_color);
        controlTabBackground = (LinearLayout) findViewById(R.id.rl_opacity);

        bottomToolbar.setOnClickListener(this);
        controlLayout.setOnClickListener(this);
        controlTabBackground.setOnClickListener(this);

        // Undo and redo widgets: a progress bar that replaces the icons during a reload, the two
        // icons, and their clickable containers.
        progressBar = (ProgressBar) findViewById(R.id.progress_undo);
        previewImage = (ImageView) findViewById(R.id.btn_undo);
        redoButton = (ImageView) findViewById(R.id.btn_redo);
        contentLayout =  findViewById(R.id.edit_undo);
        bottomPanel =  findViewById(R.id.edit_redo);

        // Taps on the undo and redo containers reach undo and redo through onClick.
        contentLayout.setOnClickListener(this);
        bottomPanel.setOnClickListener(this);

        // The layers fragment is added last, after every view it might use has been bound.
        showEditorFragment();
    }

    /**
     * Shows the colour sticker tool bar (bottomPanel3) and scrolls the selected sticker into place
     * once the layout has changed.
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
     * Explains a permanently denied permission. The positive button closes the dialog and opens
     * this app's system settings page; cancel only closes it.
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

    /**
     * Opens an AmbilWarna dialog starting at defaultPickerColor. OK applies the colour as the
     * background of bordered text stickers, and cancel changes nothing. The boolean is passed
     * through as the dialog's alpha option.
     */
    private void openBgColorPicker(boolean showAlpha) {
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
     * Shows the text tool bar (bottomStickerBar) and scrolls the selected sticker into place once
     * the layout has changed.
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

    /**
     * Opens an AmbilWarna dialog whose OK applies the colour as the text shadow of bordered text
     * stickers.
     */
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
     * Runs when a sticker reports that its border was shown or refreshed, or that other borders
     * should be hidden. It records the view as activeView, resets the shared shadow offsets, stops
     * the auto scroll, closes the panels and loads the sticker's colour, alpha, hue or text
     * settings into the controls, so the next edit starts from this sticker's values.
     */
    private void onViewSelected(View view, String borderMode) {
        activeView = view;
        // Borders are hidden only for the exact string "hideboder"; a null borderMode throws
        // here.
        if (borderMode.equals("hideboder")) {
            this.hideAllBorders();
        }
        // Both shadow offsets restart at 0 on each selection, so the first arrow tap moves 4 from
        // 0 instead of continuing another sticker's total.
        shadowLeftRightOffset = 0;
        shadowLevel = 0;
        uiHandler.removeCallbacks(autoScrollRunnable);
        if (view instanceof ColorStickerView) {
            controlPanel.setVisibility(View.GONE);
            lowerPanel.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.GONE);
            int colorInt = ((ColorStickerView) view).getColor();
            defaultColor = colorInt;
            // Setting the seek bars below calls onProgressChanged, which writes the same values
            // back to any bordered colour sticker.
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
                // Strips the btxt prefix to get the list position; for example, "btxt3" selects
                // position 3.
                fontController.setSelectedPosition(Integer.parseInt(backgroundDrawable.replace("btxt", "")));
            }
            // These setProgress calls reach onProgressChanged, which applies the same alpha,
            // shadow and background alpha back to the bordered text sticker.
            alphaSeekBar2.setProgress(textAlpha);
            shadowSeekBar.setProgress(shadowProgress);
            bgAlphaSeekBar.setProgress(bgAlpha);
        }
        // The guides show while a sticker is selected and are hidden again in onViewTouchUp.
        if (gridLine.getVisibility() == View.GONE) {
            gridLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens an AmbilWarna dialog whose OK goes through applyTextColor, so it recolours bordered
     * text stickers and bordered colour stickers alike.
     */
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

    /**
     * On touch start it closes the effect panel and both tool panels. For a colour sticker it
     * first copies the sticker's alpha and hue into their bars; those setProgress calls reach
     * onProgressChanged and are written back to any bordered colour sticker.
     */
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
     * After a touch ends, it opens the text panel for a text sticker, or the colour panel for a
     * colour sticker with the light or colour variant chosen by its colour type, if that panel was
     * hidden, and scrolls the sticker into view after the layout. It also hides the guides.
     */
    private void onViewTouchUp(View view, MotionEvent action) {
        if (selectedView != activeView) {
            bottomPanel3.setVisibility(View.VISIBLE);
            bottomStickerBar.setVisibility(View.VISIBLE);
        }
        if (view instanceof TextStickerView) {
            view.getRotation();
            if (lowerPanel.getVisibility() == View.GONE) {
                lowerPanel.setVisibility(View.VISIBLE);
                lowerPanel.startAnimation(showAnimation);
                lowerPanel.post(new Runnable() {
                    @Override
                    public void run() {
                        CreateLogoActivity.this.stickerScrollView(view);
                    }
                });
            }
            // A textAlphaProgress of zero leaves the alpha seek bar unchanged.
            if (textAlphaProgress != 0) {
                alphaSeekBar2.setProgress(textAlphaProgress);
            }
        }
        if (view instanceof ColorStickerView) {
            if (loadingOverlay.getVisibility() == View.GONE) {
                // Prefixing "" turns a null colour type into "null", so equals cannot throw and
                // such a sticker gets the colour variant.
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
        if (bottomPanel3.getVisibility() == View.GONE) {
            bottomPanel3.startAnimation(hideAnimation);
            bottomPanel3.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the text and colour panels, shows the sticker tool bar again if it was hidden, clears
     * every border and stops the auto scroll. The scroll view's touch listener, lay_remove and
     * center_rel call it.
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
        if (isLocked) {
            canvasLayoutLeft.setVisibility(View.VISIBLE);
        }
        if (bottomPanel3.getVisibility() == View.GONE) {
            bottomPanel3.clearAnimation();
            lowerPanel.clearAnimation();
            bottomPanel3.setVisibility(View.VISIBLE);
            bottomPanel3.startAnimation(showAnimation);
        }
        loadingOverlay.clearAnimation();
        lowerPanel.clearAnimation();
        hideAllBorders();
        uiHandler.removeCallbacks(autoScrollRunnable);
    }

    /**
     * Builds a plain background of one colour sized to the current background image view, so the
     * canvas keeps its ratio, and resets the template fields for a new, unsaved logo.
     */
    private void createNewLogo(int color) {
        if (shapePanel.getVisibility() == View.VISIBLE) {
            shapePanel.startAnimation(hideAnimation);
            shapePanel.setVisibility(View.GONE);
        }
        // The 720 x 1280 source is always resized to the view's width and height, so its starting
        // size only sets the quality before scaling.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try {
            // Uses backgroundImage's current size; for example, a 1080 x 1080 view turns the 720 x
            // 1280 fill into a 1080 x 1080 bitmap.
            canvasWidth = backgroundImage.getWidth();
            canvasHeight = backgroundImage.getHeight();
            Bitmap resizedBitmap = DensityUtils.resizeBitmap(bitmap, (int) canvasWidth, (int) canvasHeight);
            bitmap = resizedBitmap;
            // AllConstants.bitmap is also set, so initFromIntent and the cropImg start read the
            // same plain colour bitmap.
            AllConstants.bitmap = resizedBitmap;
            isLocked = false;
            alternateTag = "1";
            profileType = "Temp_Path";
            tempColor = "";
            // "nonCreated" keeps the stickers already on the canvas and only replaces the
            // background and its blur.
            setBackgroundBitmap(bitmap, "nonCreated");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the colour as the background of each bordered text sticker, using the current
     * background alpha bar. backgroundDrawable goes back to "0" because a solid colour replaces
     * any drawable, and one snapshot is added for each changed sticker.
     */
    private void applyBgColor(int color) {
        int childCount = canvasLayout3.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = canvasLayout3.getChildAt(i);
            if ((view instanceof TextStickerView) && ((TextStickerView) view).getBorderVisibility()) {
                ((TextStickerView) view).setBgAlpha(bgAlphaSeekBar.getProgress());
                ((TextStickerView) view).setBgColor(color);
                backgroundDrawable = "0";
                saveTemplate();
            }
        }
    }

    /**
     * Applies a colour to bordered stickers of both kinds: text colour for text stickers and
     * sticker colour for colour stickers. Each palette's selection is kept in step with the new
     * colour, and one snapshot is added for each changed sticker.
     */
    private void applyTextColor(int color) {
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
     * Opens the system details page for this package, using a package: Uri built from the package
     * name.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        this.startActivityForResult(intent, 101);//101 is a request code
    }

    /**
     * Moves bordered stickers one step in the named direction, "incrX", "decX", "incrY" or "decY";
     * any other string moves nothing. It then updates the centre guides for each moved sticker.
     * The arrow buttons' RepeatTouchListeners set up in onCreate call it.
     */
    private void moveSelectedView(String direction) {
        // The guide lines are set for the bordered children only, so they reflect the one that
        // moved.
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
            // Children without a visible border are skipped for the guide check, since they did
            // not move.
            if (!(child instanceof TextStickerView && ((TextStickerView) child).getBorderVisibility())
                    && !(child instanceof ColorStickerView && ((ColorStickerView) child).getBorderVisbilty()))
                continue;
            // Guide lines show when the child's centre lies within a pixel of the canvas centre
            float height = canvasLayout2.getHeight();
            float width = canvasLayout2.getWidth();
            // Half the width is taken with integer division before the cast to float; for example,
            // width 201 at x 100 gives a centre of 200.
            int x = (int) (child.getX() + (float) (child.getWidth() / 2));
            int y = (int) (child.getY() + (float) (child.getHeight() / 2));
            boolean isVerticalCenter;
            boolean isHorizontalCenter;
            // For example, a canvas 1080 wide gives a window strictly between 539 and 541, so only
            // a centre x of exactly 540 turns the vertical guide on.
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
     * Sets the text shadow colour on bordered text stickers only, leaving colour stickers as they
     * are, and adds one snapshot for each change.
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
     * Draws the view's current state into a new ARGB_8888 bitmap of the view's size. A view with
     * zero width or height makes createBitmap throw; the finally block still runs before the
     * exception leaves this method.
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
     * Asks for camera and storage write permission through Dexter on the calling thread. When
     * every permission is granted the camera opens with request 805, and any permanent denial
     * shows the settings prompt. A rationale request is answered by continuing at once.
     */
    private void requestCameraAccess() {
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
                            openCamera();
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
     * Asks for storage read and write permissions, then opens the content picker.
     */
    private void requestStorageAccess() {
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
                            // openGetContent starts the image chooser with request 809, whose
                            // result is cropped to the canvas ratio as a background.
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
     * Asks for the same camera and storage permissions as requestCameraAccess, but on success
     * opens the image picker with request 807, whose result becomes a sticker after a free crop.
     */
    private void requestPickImageAccess() {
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
     * Read and write storage permissions guard saving. When both are granted the save dialog
     * opens, and a permanent denial shows the settings prompt.
     */
    private void requestSaveAccess() {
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

    /**
     * Saves logoBitmap under DCIM/Logo Maker on a worker thread while a non-cancelable dialog
     * blocks the screen. Closing that dialog hands control back to the main thread: if compression
     * succeeded, the listener stores the template, its thumbnail and its elements in the database
     * and opens the share screen; otherwise it shows a memory error.
     */
    private void saveImageToGallery(boolean isPngFormat) {
        // Reset first, so a result left by an earlier save cannot open the share screen for this
        // one.
        compressSucceeded = false;
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.plzwait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Thread(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                try {
                    // File joins the child path under DCIM even though it starts with a slash,
                    // giving a Logo Maker folder inside DCIM.
                    File imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Logo Maker");
                    if (imageFile.exists() || imageFile.mkdirs()) {
                        // The name is Photo_ followed by the current time in milliseconds, with
                        // .png when isPngFormat is true and .jpg otherwise.
                        String fileName = "Photo_" + System.currentTimeMillis();
                        String fullFileName = isPngFormat ? fileName + ".png" : fileName + ".jpg";
                        outputPath = imageFile.getPath() + File.separator + fullFileName;
                        File savedImage = new File(outputPath);
                        try {
                            if (!savedImage.exists()) {
                                savedImage.createNewFile();
                            }
                            try (FileOutputStream fos = new FileOutputStream(savedImage)) {
                                // The write result goes to compressSucceeded, which the dismiss
                                // listener reads on the main thread.
                                compressSucceeded = logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                fos.flush();
                            }

                            isColorMode = true;
                            // Asks the media scanner to index the new file so that gallery apps
                            // can list it.
                            MediaScannerConnection.scanFile(CreateLogoActivity.this, new String[]{savedImage.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                            // The content Uri comes from this app's FileProvider, with the package
                            // name plus ".provider" as the authority.
                            Uri photoURI = FileProvider.getUriForFile(CreateLogoActivity.this, (CreateLogoActivity.this).getApplicationContext().getPackageName() + ".provider", savedImage);
                            CreateLogoActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoURI));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Thread.sleep(1000);
                        // Dialog.dismiss called from this worker posts to the dialog's main-thread
                        // handler, so the dismiss listener below runs on the main thread.
                        progressDialog.dismiss();
                    } else {
                        // If the directory cannot be created, the main thread says so and closes
                        // the dialog without its dismiss listener.
                        runOnUiThread(() -> {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.create_dir_err), Toast.LENGTH_LONG).show();
                            progressDialog.setOnDismissListener(null);
                            progressDialog.dismiss();
                        });
                    }
                } catch (Exception ignored) {
                }
            }
        }).start();

        // The listener is attached just after the worker starts; the worker reaches its dismiss
        // only after the file write and a one second sleep.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (compressSucceeded) {
                    // A drawing-cache copy of the canvas is the source for the thumbnail.
                    canvasLayout2.setDrawingCacheEnabled(true);
                    Bitmap cachedBitmap = Bitmap.createBitmap(canvasLayout2.getDrawingCache());
                    canvasLayout2.setDrawingCacheEnabled(false);

                    DbHelper db = null;
                    try {
                        if (ratio.equals("")) {
                            tempPath = AllConstants.saveBitmapObject1(sourceBitmap);
                        }
                        tempPath = AllConstants.saveBitmapObject1(sourceBitmap);
                        // The thumbnail is a third of the canvas in each direction; for example, a
                        // 1080 x 1080 canvas gives 360 x 360.
                        String thumbnailPath = AllConstants.saveBitmapObject(instance, DensityUtils.resizeBitmap(cachedBitmap, (int) canvasWidth / 3, (int) canvasHeight / 3));
                        if (thumbnailPath != null) {
                            TemplateInfo templateInfo = new TemplateInfo();
                            templateInfo.setTHUMB_URI(thumbnailPath);
                            templateInfo.setFRAME_NAME(frameName);
                            templateInfo.setRATIO(ratio);
                            templateInfo.setPROFILE_TYPE(profileType);
                            templateInfo.setSEEK_VALUE(String.valueOf(seekValue));
                            // TYPE "USER" is the value that DbHelper.getTemplateList("USER") and
                            // TemplateLoadTask look for, so the saved template can be opened
                            // again.
                            templateInfo.setTYPE("USER");
                            templateInfo.setTEMP_PATH(tempPath);
                            templateInfo.setTEMPCOLOR(tempColor);
                            templateInfo.setOVERLAY_NAME(overlayName);
                            templateInfo.setOVERLAY_OPACITY(opacitySeekBar.getProgress());
                            templateInfo.setOVERLAY_BLUR(blurSeekBar.getProgress());

                            db = DbHelper.getInstance(getApplicationContext());
                            // The row id returned by insertTemplate tags every text and sticker
                            // row written next.
                            long templateId = db.insertTemplate(templateInfo);
                            saveTemplateElements(templateId, db);

                            isColorMode = true;
                        }
                        // The database is closed on every path, including failures and other
                        // throwables.
                        if (db != null) db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (db != null) db.close();
                    } catch (Throwable t) {
                        if (db != null) db.close();
                    }

                    if (isFlipped) {
                        isFlipped = false;
                    }
                    // The share screen receives the saved file's path as uri and "Poster" as way;
                    // it is started through the ad launcher when one exists.
                    Intent intent = new Intent(CreateLogoActivity.this, ShareImageActivity.class);
                    intent.putExtra("uri", outputPath);
                    intent.putExtra("way", "Poster");
                    if (adHelper != null) {
                        adHelper.launch(intent);
                    } else {
                        startActivity(intent);
                    }

                } else {
                    // Shown when compression failed, with the memoryerror message and an OK button
                    // that only closes it.
                    AlertDialog.Builder alert = new AlertDialog.Builder(CreateLogoActivity.this, android.R.style.Theme_DeviceDefault_Dialog);
                    alert.setMessage(AllConstants.getSpannableString(CreateLogoActivity.this, Typeface.DEFAULT, R.string.memoryerror));
                    alert.setPositiveButton(AllConstants.getSpannableString(CreateLogoActivity.this, Typeface.DEFAULT, R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    alert.create().show();
                }
            }
        });
    }

    // Helper method to save template elements
    private void saveTemplateElements(long templateId, DbHelper db) {
        // Writes each child as a row under the new template id, with its child index as ORDER.
        // Text stickers go through insertTextInfo and every other child through saveStickerInfo,
        // which casts it to ColorStickerView.
        int childCount = canvasLayout3.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = canvasLayout3.getChildAt(i);
            if (childAt instanceof TextStickerView) {
                TextInfo textInfo = ((TextStickerView) childAt).getTextInfo();
                textInfo.setTEMPLATE_ID((int) templateId);
                textInfo.setORDER(i);
                textInfo.setTYPE("TEXT");
                db.insertTextInfo(textInfo);
            } else {
               saveStickerInfo(templateId,i,8072,db);
            }
        }
    }

    /**
     * Appends a snapshot of the canvas to templateInfos for undo: the template fields plus the
     * TextInfo or ElementInfo of each child, in child order. redoStack is left as it is.
     * Exceptions and errors are swallowed, so a failure before the add leaves the history
     * unchanged.
     */
    private void saveTemplate() {
        try {
            // snapshotId is increased first so each snapshot gets its own TEMPLATE_ID, starting
            // at 1002 because the initial value is 1001.
            snapshotId++;
            TemplateInfo templateInfo = new TemplateInfo();
            templateInfo.setTHUMB_URI("");
            templateInfo.setTEMPLATE_ID(snapshotId);
            templateInfo.setFRAME_NAME(frameName);
            templateInfo.setRATIO(ratio);
            templateInfo.setPROFILE_TYPE(profileType);
            templateInfo.setSEEK_VALUE(String.valueOf(seekValue));
            templateInfo.setTYPE("USER");
            templateInfo.setTEMP_PATH(tempPath);
            templateInfo.setTEMPCOLOR(tempColor);
            templateInfo.setOVERLAY_NAME(overlayName);
            templateInfo.setOVERLAY_OPACITY(opacitySeekBar.getProgress());
            templateInfo.setOVERLAY_BLUR(blurSeekBar.getProgress());

            ArrayList<TextInfo> textInfoArrayList = new ArrayList<>();
            ArrayList<ElementInfo> elementInfoArrayList = new ArrayList<>();
            int childCount = canvasLayout3.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = canvasLayout3.getChildAt(i);
                if (childAt instanceof TextStickerView) {
                    TextInfo textInfo = ((TextStickerView) childAt).getTextInfo();
                    // Text and sticker entries are tagged with the templateId field, not the
                    // snapshot's own id.
                    textInfo.setTEMPLATE_ID(templateId);
                    textInfo.setORDER(i);
                    textInfo.setTYPE("TEXT");
                    textInfoArrayList.add(textInfo);
                } else {
                    // Snapshots take the sticker entry from getComponentInfoUR, while saving to
                    // the database uses getComponentInfo.
                    ElementInfo elementInfo = ((ColorStickerView) canvasLayout3.getChildAt(i)).getComponentInfoUR();
                    elementInfo.setTEMPLATE_ID(templateId);
                    elementInfo.setTYPE("STICKER");
                    elementInfo.setORDER(i);
                    elementInfoArrayList.add(elementInfo);
                }
            }

            templateInfo.setTextInfoArrayList(textInfoArrayList);
            templateInfo.setElementInfoArrayList(elementInfoArrayList);
            // The newest snapshot is appended, so it is the state the next undo steps back from.
            templateInfos.add(templateInfo);
            updateUndoRedoIcons();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Resizes rootLayout to the bitmap's pixel size, records the bitmap as sourceBitmap and blurs a
     * copy into the blur layer; a null bitmap leaves layout and images unchanged.
     */
    private void setBackgroundBitmap(Bitmap bitmap, String state) {
        if (bitmap != null) {
            rootLayout.getLayoutParams().width = bitmap.getWidth();
            rootLayout.getLayoutParams().height = bitmap.getHeight();
            rootLayout.postInvalidate();
            rootLayout.requestLayout();
            backgroundImage.setImageBitmap(bitmap);
            // ImageEffectTask renders the blur layer from the same bitmap.
            new ImageEffectTask(this, bitmap, backgroundBlur).execute("");
            sourceBitmap = bitmap;
            // Every sticker gets the bitmap's pixel size as its parent size, so stickers measure
            // against the background.
            applyCanvasSize(bitmap.getWidth(), bitmap.getHeight());
        }
        // "created" also starts ResetLogoTask, which clears all stickers and loads the template
        // elements; "nonCreated" keeps the children. A null state makes equals throw.
        if (state.equals("created")) {
            new ResetLogoTask(this, null, backgroundBlur).execute(new String[]{""});
        }
    }

    /**
     * Adds a colour sticker 140 dp square centred on canvasLayout2, with full opacity, no colour
     * tint, the current hue, and the given resource id, bitmap and file path. All borders are
     * cleared first, so the new sticker is the only bordered one and the next edit applies to it.
     */
    private void addStickerElement(String type, String paddingValue, Bitmap bitmap) {
        if (loadingOverlay.getVisibility() == View.GONE) {
            loadingOverlay.setVisibility(View.VISIBLE);
            loadingOverlay.startAnimation(showAnimation);
        }
        if (colorMode.equals("white")) {
            lightPanel.setVisibility(View.VISIBLE);
            colorPanel.setVisibility(View.GONE);
        } else {
            lightPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.VISIBLE);
        }
        // The hue bar goes back to 1 before STC_HUE is read from it below, so each new sticker
        // starts with hue 1.
        hueSeekBar.setProgress(1);
        hideAllBorders();

        ElementInfo stickerInfo = new ElementInfo();
        // Half of 140 dp is subtracted from the canvas centre in both directions, so the square's
        // centre lands on the centre.
        stickerInfo.setPOS_X(canvasLayout2.getWidth() / 2 - DensityUtils.dpToPx(this, 70.0f));
        stickerInfo.setPOS_Y(canvasLayout2.getHeight() / 2 - DensityUtils.dpToPx(this, 70.0f));
        stickerInfo.setWIDTH(DensityUtils.dpToPx(this, 140.0f));
        stickerInfo.setHEIGHT(DensityUtils.dpToPx(this, 140.0f));
        stickerInfo.setROTATION(0.0f);
        stickerInfo.setRES_ID(type);
        stickerInfo.setBITMAP(bitmap);
        stickerInfo.setCOLORTYPE(colorMode);
        stickerInfo.setTYPE("STICKER");
        stickerInfo.setSTC_OPACITY(255);
        stickerInfo.setSTC_COLOR(0);
        stickerInfo.setSTKR_PATH(paddingValue);
        stickerInfo.setSTC_HUE(hueSeekBar.getProgress());
        stickerInfo.setFIELD_ONE(1);
        stickerInfo.setFIELD_TWO("0,0");

        ColorStickerView colorStickerView = new ColorStickerView(this);
        colorStickerView.setCanvasSize(canvasWidth, canvasHeight);
        colorStickerView.setParentSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());
        colorStickerView.setFromAddText(true);
        colorStickerView.setComponentInfo(stickerInfo);
        colorStickerView.setId(IdGenerator.generateId());

        // The view is added before it gets its listener and border, so it already has a parent
        // when setBorderVisibility runs.
        canvasLayout3.addView(colorStickerView);
        colorStickerView.setOnTouchCallbackListener(this);
        colorStickerView.setBorderVisibility(true);
    }

    /**
     * Tiles the given texture resource over sourceBitmap and shows the result; a resource id of 0
     * leaves the background unchanged.
     */
    private void applyTexture(int textureResourceId) {
        if (textureResourceId != 0) {
            Bitmap texturedBitmap = AllConstants.getTiledBitmap(CreateLogoActivity.this, textureResourceId, sourceBitmap, textureSeekBar);
            showBitmap(texturedBitmap);

        }
    }

    /**
     * Shows the overlay drawable above the background. If decoding runs out of memory, it reads
     * only the drawable's bounds, picks a sample size for the shorter side of canvasLayout2 and
     * decodes a smaller copy.
     */
    private void showBackgroundImage(int imageResourceId) {
        backgroundLayout.setVisibility(View.VISIBLE);
        alphaImage.setVisibility(View.VISIBLE);
        try {
            alphaImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), imageResourceId));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), imageResourceId, options);
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = DensityUtils.calculateInSampleSize(options.outWidth, options.outHeight, canvasLayout2.getWidth() < canvasLayout2.getHeight() ? canvasLayout2.getWidth() : canvasLayout2.getHeight());
            options.inJustDecodeBounds = false;
            alphaImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), imageResourceId, options2));
        }
    }

    /**
     * Resizes the bitmap to the canvas size, tiles it when the source is "Texture", and installs
     * it. Any state other than "created" becomes "nonCreated", so only "created" reloads the
     * template elements.
     */
    private void prepareBackground(String tag, String source, Bitmap bitmap, String state) {
        Bitmap resultBitmap = DensityUtils.resizeBitmap(bitmap, (int) canvasWidth, (int) canvasHeight);
        if (state.equals("created")) {
            if (source.equals("Texture")) {
                resultBitmap = AllConstants.getTiledBitmap(CreateLogoActivity.this, lastIndex, resultBitmap, textureSeekBar);

            }
        } else {

            state = "nonCreated";
            if (source.equals("Texture")) {
                resultBitmap = AllConstants.getTiledBitmap(CreateLogoActivity.this, lastIndex, resultBitmap, textureSeekBar);

            }
        }
        setBackgroundBitmap(resultBitmap, state);
    }

    /**
     * Calls refreshBorder on each bordered text sticker; btnBoldFont is wired to it.
     */
    private void refreshElementBorders() {
        if (canvasLayout3 != null) {
            int childCount = canvasLayout3.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout3.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) child;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.refreshBorder();
                    }
                }
            }
        }
    }

    /**
     * Opens an AmbilWarna dialog whose OK builds a new plain background of that colour through
     * createNewLogo.
     */
    private void openColorPicker(boolean isSet) {
        new AmbilWarnaDialog(this, defaultPickerColor, isSet, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                createNewLogo(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }

    /**
     * Moves the shared vertical shadow offset 4 down and applies it to bordered text stickers; for
     * example, from -4 one tap gives 0.
     */
    private void increaseShadow() {
        if (canvasLayout3 != null) {
            shadowLevel += 4;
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
     * Opens the text dialog for each bordered text sticker with that sticker's TextInfo, after
     * closing the panels. isEditingText is set first, so the dialog rewrites the sticker instead
     * of adding a new one.
     */
    private void editSelectedText() {
        isEditingText = true;
        if (canvasLayout3 != null) {
            int childCount = canvasLayout3.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout3.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) child;
                    if (textStickerView.getBorderVisibility()) {
                        TextInfo textInfo = textStickerView.getTextInfo();

                        controlPanel.setVisibility(View.GONE);
                        loadingOverlay.setVisibility(View.GONE);
                        lowerPanel.setVisibility(View.GONE);
                        showAddTextDialog(textInfo);
                    }
                }
            }
        }
    }

    /**
     * Calls showBorder on each text sticker whose border is already visible; btnCapitalFont is
     * wired to it.
     */
    private void showElementBorders() {
        if (canvasLayout3 != null) {
            int childCount = canvasLayout3.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout3.getChildAt(i);
                if (child instanceof TextStickerView) {
                    TextStickerView textStickerView = (TextStickerView) child;
                    if (textStickerView.getBorderVisibility()) {
                        textStickerView.showBorder();
                    }
                }
            }
        }
    }

    /**
     * Loads tempPath with Glide, skipping the memory cache and sized to the longer canvas side,
     * then passes the bitmap to prepareBackground with mode as the source kind. When the file does
     * not exist nothing is loaded, and the stickers are not rebuilt either.
     */
    private void loadBackgroundFromFile(String tag, String source, String mode, String state) {
        effectPanel.setVisibility(View.GONE);
        File imageFile = new File(tempPath);
        if (imageFile.exists()) {
            RequestBuilder<Bitmap> target = Glide.with(getApplicationContext()).asBitmap().apply(new RequestOptions().skipMemoryCache(true)).load(tempPath);
            target.apply(new RequestOptions().override(canvasWidth > canvasHeight ? (int) canvasWidth : (int) canvasHeight)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    prepareBackground(tag, mode, bitmap, state);
                }
            });
        }
    }

    /**
     * Loads the background in one of two ways. If profileType names an existing file, it is
     * decoded from that path at the longer canvas side; otherwise Glide loads mode, and the result
     * becomes sourceBitmap and is treated as a plain, untiled background.
     */
    private void loadBackground(String tag, String source, String mode, String state) {
        effectPanel.setVisibility(View.GONE);
        File imageFile = new File(profileType);
        if (imageFile.exists()) {
            try {
                Uri imageUri = Uri.parse(profileType);
                int size;
                if (canvasWidth > canvasHeight) {
                    size = (int) canvasWidth;
                } else {
                    size = (int) canvasHeight;
                }
                Bitmap bitmap = DensityUtils.decodeScaledBitmap(imageUri, this, size);
                prepareBackground(tag, mode, bitmap, state);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                RequestBuilder<Bitmap> target = Glide.with(getApplicationContext()).asBitmap().apply(new RequestOptions().skipMemoryCache(true)).load(mode);
                target.apply(new RequestOptions().override(canvasWidth > canvasHeight ? (int) canvasWidth : (int) canvasHeight)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        sourceBitmap = bitmap;
                        prepareBackground(tag, "Background", bitmap, state);
                    }
                });
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls hideBorder on each bordered text sticker; btnCenterFont is wired to it.
     */
    private void hideElementBorders() {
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
     * Sizes canvasLayout2 to the bitmap and makes the bitmap the background and sourceBitmap,
     * without rebuilding the blur layer or resizing the stickers.
     */
    private void showBitmap(Bitmap bitmap) {
        canvasLayout2.getLayoutParams().width = bitmap.getWidth();
        canvasLayout2.getLayoutParams().height = bitmap.getHeight();
        canvasLayout2.postInvalidate();
        canvasLayout2.requestLayout();
        backgroundImage.setImageBitmap(bitmap);
        sourceBitmap = bitmap;
    }

    /**
     * Shown once by the loaders when a sticker file is missing. OK closes the editor, and continue
     * keeps it open with whatever loaded.
     */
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

    /**
     * Marks the tabTextFont label and controlsLayout as selected and every other tab label and
     * background as normal; the lay_fonts_style click uses it.
     */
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
        shapeControlLayout.setBackgroundResource(R.drawable.rounded_white);
        bgToolPanel.setBackgroundResource(R.drawable.rounded_white);
        borderPanel.setBackgroundResource(R.drawable.rounded_white);
        colorToolPanel.setBackgroundResource(R.drawable.rounded_white);
        backgroundControlLayout.setBackgroundResource(R.drawable.rounded_white);
    }

    /**
     * Marks the tabTextColor label and fontsControlLayout as selected and the rest as normal; the
     * lay_fonts_control click uses it.
     */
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
        shapeControlLayout.setBackgroundResource(R.drawable.rounded_white);
        bgToolPanel.setBackgroundResource(R.drawable.rounded_white);
        borderPanel.setBackgroundResource(R.drawable.rounded_white);
        colorToolPanel.setBackgroundResource(R.drawable.rounded_white);
        backgroundControlLayout.setBackgroundResource(R.drawable.rounded_white);
    }

    /**
     * Marks the fontSpacingLabel and bgToolPanel as selected and the rest as normal; the
     * lay_controls_control click uses it.
     */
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
        shapeControlLayout.setBackgroundResource(R.drawable.rounded_white);
        bgToolPanel.setBackgroundResource(R.drawable.rounded_layout);
        borderPanel.setBackgroundResource(R.drawable.rounded_white);
        colorToolPanel.setBackgroundResource(R.drawable.rounded_white);
        backgroundControlLayout.setBackgroundResource(R.drawable.rounded_white);
    }

    /**
     * Clears the border of every text sticker that currently shows one.
     */
    private void clearStickerBorders() {
        // btnItalicFont is wired to this through onClick.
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
     * Requests finalization and a collection; the runtime may ignore both requests. onDestroy
     * calls this twice.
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
        // For example, a height of 1000 with 10 to 35 percent gives 250; only the difference
        // between the two percentages counts.
        return (int) (rootLayout.getHeight() * (endPercent - startPercent) / 100f);
    }

    /**
     * Converts a percentage range into a pixel height and adds half of it again.
     */
    int percentRangeToHeightPadded(float startPercent, float endPercent) {
        // For example, a height of 1000 with 10 to 30 percent gives 200, plus half of that, so
        // 300.
        float height = rootLayout.getHeight() * (endPercent - startPercent) / 100f;
        return (int) ((int) height + height / 2f);
    }

    /**
     * Applies given canvas dimensions to all sticker views.
     */
    public void applyCanvasSize(int width, int height) {
        // Called with the background bitmap's size, so the stickers measure against bitmap pixels
        // rather than the screen.
        if (canvasLayout3 != null) {
            int totalChildren = canvasLayout3.getChildCount();
            for (int i = 0; i < totalChildren; i++) {
                View child = canvasLayout3.getChildAt(i);
                if (child instanceof TextStickerView) {
                    ((TextStickerView) child).setParentSize(width, height);
                }
                if (child instanceof ColorStickerView) {
                    ((ColorStickerView) child).setParentSize(width, height);
                }
            }
        }
    }

    /**
     * Converts a width percentage range to actual pixel values.
     */
    int percentRangeToWidth(float startPercent, float endPercent) {
        // For example, a width of 1080 with 20 to 50 percent gives 324.
        return (int) (rootLayout.getWidth() * (endPercent - startPercent) / 100f);
    }

    /**
     * Converts percentage to actual width in pixels.
     */
    float percentToWidth(float percent) {
        // For example, a width of 1080 at 25 percent gives 270.0.
        return rootLayout.getWidth() * percent / 100f;
    }

    /**
     * Converts percentage to actual height in pixels.
     */
    float percentToHeight(float percent) {
        // For example, a height of 1920 at 50 percent gives 960.0.
        return rootLayout.getHeight() * percent / 100f;
    }

    /**
     * Updates the undo and redo icons based on stack sizes.
     */
    public void updateUndoRedoIcons() {
        // Undo shows as enabled only with two or more snapshots, because the newest one is the
        // current state and undo needs an older one to go back to.
        previewImage.setImageResource(templateInfos.size() > 1 ? R.drawable.undo_1 : R.drawable.undo_2);
        redoButton.setImageResource(redoStack.size() > 0 ? R.drawable.redo_1 : R.drawable.redo_2);
    }

    /**
     * Restores a snapshot: copies its template fields and element lists into the activity, shows
     * the progress bar in place of the undo and redo icons, and starts LayerLoadTask to rebuild
     * the children. snapshotId follows the restored entry, so the next saveTemplate numbers its
     * snapshot from there.
     */
    public void loadTemplate(TemplateInfo selected) {
        this.templateId = selected.getTEMPLATE_ID();
        this.frameName = selected.getFRAME_NAME();
        this.tempPath = selected.getTEMP_PATH();
        this.ratio = selected.getRATIO();
        this.profileType = selected.getPROFILE_TYPE();
        // The selected snapshot's id is passed to LayerLoadTask as a string. Example:
        // id 42 passes "42".
        snapshotId = selected.getTEMPLATE_ID();
        String seekValueStr = selected.getSEEK_VALUE();
        tempColor = selected.getTEMPCOLOR();
        overlayName = selected.getOVERLAY_NAME();
        selected.getOVERLAY_OPACITY();
        selected.getOVERLAY_BLUR();
        // saveTemplate writes SEEK_VALUE with String.valueOf of an int, so snapshots always parse
        // back here.
        this.seekValue = Integer.parseInt(seekValueStr);
        textInfos = selected.getTextInfoArrayList();
        elementInfos = selected.getElementInfoArrayList();
        progressBar.setVisibility(View.VISIBLE);
        redoButton.setVisibility(View.GONE);
        previewImage.setVisibility(View.GONE);
        new LayerLoadTask().execute(new String[]{"" + snapshotId});
    }

    /**
     * Starts the camera with request 805, asking it to write to .temp.jpg in external storage
     * through this app's FileProvider Uri.
     */
    public void openCamera() {
        Intent capturePic = new Intent("android.media.action.IMAGE_CAPTURE");
        outputFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", outputFile);
        capturePic.putExtra("output", uri);
        startActivityForResult(capturePic, 805);
    }

    /**
     * Opens a chooser for any image with GET_CONTENT and request 809; that result is cropped to
     * the canvas ratio and used as the background.
     */
    public void openGetContent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 809);
    }

    /**
     * Opens a chooser for any image with PICK and request 807; that result goes through a free
     * crop and becomes a sticker.
     */
    public void openPickImage() {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction("android.intent.action.PICK");
        startActivityForResult(Intent.createChooser(photoPickerIntent, getResources().getString(R.string.select_picture)), 807);
    }

    /**
     * Closes the tool panels and, when there are two or more snapshots, reloads the one before the
     * last and moves the last to redoStack. For example, a history of [A, B, C] reloads B and
     * leaves history [A, B] with redo [C]; a single snapshot changes nothing.
     */
    public void undo() {
        if (lowerPanel.getVisibility() == View.VISIBLE) {
            lowerPanel.setVisibility(View.GONE);
        }
        if (loadingOverlay.getVisibility() == View.VISIBLE) {
            loadingOverlay.setVisibility(View.GONE);
        }
        previewImage.setImageResource(templateInfos.size() > 2 ? R.drawable.undo : R.drawable.undo_disable);
        if (templateInfos.size() > 1) {
            loadTemplate(templateInfos.get(templateInfos.size() - 2));
            redoStack.add(templateInfos.get(templateInfos.size() - 1));
            templateInfos.remove(templateInfos.get(templateInfos.size() - 1));
        }
        updateUndoRedoIcons();
    }

    /**
     * Handles request 4. profileType is set to "no" just before the check, so the first branch
     * runs: AllConstants.bitmap is resized to the canvas and installed as the background without
     * reloading the stickers.
     */
    public void initFromIntent(Bundle savedInstanceState, Intent intents) {
        Bundle bundle = intents.getExtras();
        profileType = "no";
        if (profileType.equals("no")) {
            isLocked = false;
            ratio = "";
            alternateTag = "1";
            profileType = "Temp_Path";
            tempColor = "";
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

    /**
     * Mirror of undo: it reloads the newest redo entry and moves it back onto the history. For
     * example, history [A, B] with redo [C] reloads C and gives history [A, B, C]; an empty redo
     * stack changes nothing.
     */
    public void redo() {
        if (lowerPanel.getVisibility() == View.VISIBLE) {
            lowerPanel.setVisibility(View.GONE);
        }
        if (loadingOverlay.getVisibility() == View.VISIBLE) {
            loadingOverlay.setVisibility(View.GONE);
        }
        redoButton.setImageResource(redoStack.size() > 1 ? R.drawable.redo_1 : R.drawable.redo_2);
        if (redoStack.size() > 0) {
            loadTemplate(redoStack.get(redoStack.size() - 1));
            templateInfos.add(redoStack.get(redoStack.size() - 1));
            redoStack.remove(redoStack.get(redoStack.size() - 1));
        }
        updateUndoRedoIcons();
    }

    /**
     * A sticker reports the start of a touch; the panels close through onViewTouchDown.
     */
    @Override
    public void onTouchStarted(View view, MotionEvent event) {
        onViewTouchDown(view, event);
    }

    /**
     * Hides the guides and every sticker border. Because the editing helpers act only on bordered
     * children, this also clears the selection.
     */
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

    /**
     * A sticker showing its border becomes the selection, without clearing other borders.
     */
    @Override
    public void onViewBorderShown(View view, MotionEvent event) {
        onViewSelected(view, "viewboder");
    }

    /**
     * A refreshed border also re-reads the sticker's values into the controls.
     */
    @Override
    public void onViewBorderRefresh(View view, MotionEvent event) {
        onViewSelected(view, "viewboder");
    }

    /**
     * Deletes every bordered sticker, which is the selection, after closing the panels and hiding
     * the guides, then adds a snapshot so the deletion can be undone.
     */
    @Override
    public void removeBorderedViews() {
        if (loadingOverlay.getVisibility() == View.VISIBLE) {
            loadingOverlay.startAnimation(hideAnimation);
            loadingOverlay.setVisibility(View.GONE);
        }

        if (lowerPanel.getVisibility() == View.VISIBLE) {
            lowerPanel.startAnimation(hideAnimation);
            lowerPanel.setVisibility(View.GONE);
        }
        gridLine.setVisibility(View.GONE);


        // Iterates the live child list from the end while removing from it, so a removal shifts
        // only children already checked.
        int childCount = canvasLayout3.getChildCount();
        for (int i = childCount - 1; i >= 0; i--) {
            View childView = canvasLayout3.getChildAt(i);
            // The condition is true for a text sticker or a colour sticker whose border is
            // visible; every other child stays.
            if (!((!(childView instanceof TextStickerView) || !((TextStickerView) childView).getBorderVisibility()) && (!(childView instanceof ColorStickerView) || !((ColorStickerView) childView).getBorderVisbilty()))) {
                canvasLayout3.removeView(childView);
            }
        }
        saveTemplate();
    }

    /**
     * Selects the view with "hideboder", which clears all borders first. The auto scroll is posted
     * only while borderHidePending is already true.
     */
    @Override
    public void onHideBorderRequested(View view, MotionEvent event) {
        onViewSelected(view, "hideboder");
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

    /**
     * A touch on an element closes the panels through the touch-down handler.
     */
    @Override
    public void onElementTouched(View view, MotionEvent event) {
        onViewTouchDown(view, event);
    }

    /**
     * Release also runs the touch-down handler and closes the panels; the move-end and action
     * callbacks are the ones that reopen them.
     */
    @Override
    public void onElementReleased(View view, MotionEvent event) {
        onViewTouchDown(view, event);
    }

    /**
     * At the end of a move the matching panel reopens and the guides hide.
     */
    @Override
    public void onElementMoveEnd(View view, MotionEvent event) {
        onViewTouchUp(view, event);
    }

    /**
     * Closes every panel and clears the borders and guides so none of them is drawn, captures
     * canvasLayout2 into logoBitmap and sharedBitmap, then asks for storage permission, which
     * opens the save dialog. The dialog's buttons capture the canvas again before writing the
     * file.
     */
    public void captureCanvas() {
        uiHandler.removeCallbacks(autoScrollRunnable);

        controlPanel.setVisibility(View.GONE);
        loadingOverlay.setVisibility(View.GONE);
        effectPanel.setVisibility(View.GONE);
        lowerPanel.setVisibility(View.GONE);

        shapePanel.setVisibility(View.GONE);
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
        CreateLogoActivity.this.captureLayout.setDrawingCacheEnabled(true);
        Bitmap backBitmap = Bitmap.createBitmap(CreateLogoActivity.this.captureLayout.getDrawingCache());
        CreateLogoActivity.this.captureLayout.setDrawingCacheEnabled(false);
        CreateLogoActivity.this.captureLayout.setVisibility(View.INVISIBLE);
        sharedBitmap = logoBitmap;
        requestSaveAccess();
    }

    /**
     * A cancelled element touch stops the pending auto scroll and then handles it like the end of
     * a touch.
     */
    @Override
    public void onElementCancelled(View view, MotionEvent event) {
        borderHidePending = false;
        uiHandler.removeCallbacks(autoScrollRunnable);
        onViewTouchUp(view, event);
    }

    /**
     * Writes the ColorStickerView at childIndex as a STICKER row under the saved template, with
     * its index as ORDER. A child of another type at that index makes the cast throw.
     */
    public void saveStickerInfo(long savedTemplateId, int childIndex, int itemCount, DbHelper dbHelper) {
        ElementInfo componentInfo = ((ColorStickerView) CreateLogoActivity.canvasLayout3.getChildAt(childIndex)).getComponentInfo();
        componentInfo.setTEMPLATE_ID((int) savedTemplateId);
        componentInfo.setTYPE("STICKER");
        componentInfo.setORDER(childIndex);
        dbHelper.insertComponentInfo(componentInfo);
    }

    /**
     * Element actions end like a touch release: the panel opens and the guides hide.
     */
    @Override
    public void onElementAction(View view, MotionEvent event) {
        onViewTouchUp(view, event);
    }

    /**
     * Marks fontStyleLabel and borderPanel as selected and the rest as normal; the
     * lay_fonts_Spacing click uses it.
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
        shapeControlLayout.setBackgroundResource(R.drawable.rounded_white);
        bgToolPanel.setBackgroundResource(R.drawable.rounded_white);
        borderPanel.setBackgroundResource(R.drawable.rounded_layout);
        colorToolPanel.setBackgroundResource(R.drawable.rounded_white);
        backgroundControlLayout.setBackgroundResource(R.drawable.rounded_white);
    }

    /**
     * Dispatches picker, camera, crop and text results by request code. A null result is accepted
     * only for 805, 808 and 4; any other null shows a pick-image message and stops. Requests 805,
     * 807 and 809 start UCrop, and the crop returns through UCrop.REQUEST_CROP to
     * handleImageIntent. A cancelled 808 clears isEditingText.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data2) {
        super.onActivityResult(requestCode, resultCode, data2);

        if (resultCode == RESULT_OK) {
            Bundle b = null;
            loadingOverlay.setVisibility(View.GONE);
            if (data2 == null && requestCode != 805
                    && requestCode != 808 && requestCode != 4) {
                new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog).setMessage(AllConstants.getSpannableString(this, Typeface.DEFAULT, R.string.picUpImg)).setPositiveButton(AllConstants.getSpannableString(this, Typeface.DEFAULT, R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
                return;
            }

            // Request 808 builds a TextInfo from the extras, with defaults for any key that is
            // missing.
            if (requestCode == 808) {
                b = data2.getExtras();
                TextInfo textInfo = new TextInfo();
                textInfo.setPOS_X(b.getFloat("X", 0));
                textInfo.setPOS_Y(b.getFloat("Y", 0));
                // The default width and height of 200 are converted from density units with
                // DensityUtils.dpToPx. The same sticker therefore keeps its size across screen
                // densities.
                textInfo.setWIDTH(b.getInt("wi", DensityUtils.dpToPx(this, 200)));
                textInfo.setHEIGHT(b.getInt("he", DensityUtils.dpToPx(this, 200)));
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

                fontName = b.getString("font_Name", "");
                b.getInt("textColor", Color.parseColor("#4149b6"));
                b.getInt("textShadowColor", Color.parseColor("#7641b6"));
                shadowProgress = b.getInt("textShadowProg", 0);
                textAlpha = b.getInt("textAlpha", 255);
                backgroundDrawable = b.getString("backgroundDrawable", "0");
                bgAlpha = b.getInt("backgroundAlpha", 255);
                b.getFloat("rotation", 0);
                b.getInt("backgroundColor", 0);

                // When editing, the info goes to the newest child on the canvas, and that child is
                // cast to TextStickerView.
                if (isEditingText) {
                    ((TextStickerView) canvasLayout3.getChildAt(canvasLayout3.getChildCount() - 1)).setTextInfo(textInfo, false);
                    ((TextStickerView) canvasLayout3.getChildAt(canvasLayout3.getChildCount() - 1)).setBorderVisibility(true);
                    isEditingText = false;
                } else {
                    // For a new sticker the alpha, shadow and background bars are reset first,
                    // while nothing is bordered, so their change callbacks edit no sticker.
                    alphaSeekBar2.setProgress(255);
                    shadowSeekBar.setProgress(0);
                    bgAlphaSeekBar.setProgress(255);
                    TextStickerView textStickerView = new TextStickerView(this);
                    canvasLayout3.addView(textStickerView);
                    textStickerView.setFromAddText(true);
                    textStickerView.setTextInfo(textInfo, false);
                    textStickerView.setParentSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());
                    textStickerView.setId(IdGenerator.generateId());
                    textStickerView.setOnTouchCallbackListener(this);
                    textStickerView.setBorderVisibility(true);
                }
                if (lowerPanel.getVisibility() == View.GONE) {
                    lowerPanel.setVisibility(View.VISIBLE);
                    lowerPanel.startAnimation(showAnimation);
                }

            }
            // Request 9092 returns a sticker path from StickerForActivity; an empty string adds
            // nothing and a missing extra makes equals throw.
            if (requestCode == 9092 && resultCode == RESULT_OK) {
                String imageString = data2.getStringExtra("sticker");
                if (!imageString.equals("")) {
                    colorMode = "colored";
                    addStickerElement("", imageString, null);
                }
                return;
            }
            // Request 9082 returns a background image from BackgroundForEditActivity; Glide loads
            // it, and it becomes sourceBitmap and the resized background without reloading the
            // stickers.
            if (requestCode == 9082 && resultCode == RESULT_OK) {
                Uri selectedImage = data2.getData();
                if (selectedImage != null) {
                    alternateTag = "1";
                    profileType = "Temp_Path";
                    tempColor = "";
                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .apply(new RequestOptions().skipMemoryCache(true))
                            .load(selectedImage)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                    sourceBitmap = resource;
                                    prepareBackground(ratio, "", resource, "nonCreated");
                                }
                            });
                }
            }

            // Request 807 sends the picked image to a free-style UCrop crop, written as PNG into
            // the cache directory.
            if (requestCode == 807) {
                try {
                    String imageNameStr = "SampleCropImage" + System.currentTimeMillis() + ".png";
                    Uri destinationUri = Uri.fromFile(new File(getCacheDir(), imageNameStr));
                    Uri sourceUri = data2.getData();
                    UCrop.Options options = new UCrop.Options();
                    options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                    options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                    options.setFreeStyleCropEnabled(true);
                    UCrop uCrop = UCrop.of(sourceUri, destinationUri);
                    uCrop.withOptions(options);
                    uCrop.start(this);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Request 805 crops the camera file, reached through the same FileProvider authority
            // that openCamera used.
            if (requestCode == 805) {
                try {
                    String imageNameStr = "SampleCropImage" + System.currentTimeMillis() + ".png";
                    Uri destinationUri = Uri.fromFile(new File(getCacheDir(), imageNameStr));
                    Uri sourceUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", outputFile);
                    UCrop.Options options = new UCrop.Options();
                    options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                    options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                    options.setFreeStyleCropEnabled(true);
                    UCrop uCrop = UCrop.of(sourceUri, destinationUri);
                    uCrop.withOptions(options);
                    uCrop.start(this);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Request 809 crops to the canvas ratio; for example, "4:5" gives withAspectRatio(4,
            // 5), and isBackgroundSelection makes handleImageIntent treat the result as a
            // background.
            if (requestCode == 809) {
                isBackgroundSelection = true;
                Uri sourceUri = data2.getData();
                String imageNameStr = "SampleCropImage" + System.currentTimeMillis() + ".png";
                Uri destinationUri = Uri.fromFile(new File(getCacheDir(), imageNameStr));
                String[] wh = ratio.split(":");
                int x = Integer.parseInt(wh[0]);
                int y = Integer.parseInt(wh[1]);
                UCrop.Options options = new UCrop.Options();
                options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                options.setFreeStyleCropEnabled(false);
                UCrop uCrop = UCrop.of(sourceUri, destinationUri);
                uCrop.withOptions(options);
                uCrop.withAspectRatio(x, y);
                uCrop.start(this);
            }
            // The finished crop comes back from all three crop branches above.
            // isBackgroundSelection tells a background crop apart from the others.
            if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                handleImageIntent(data2);
            } else if (resultCode == UCrop.RESULT_ERROR) {
                UCrop.getError(data2);
            }
            // Request 4 passes b, which only the 808 branch fills, and the result intent to
            // initFromIntent.
            if (requestCode == 4) {
                initFromIntent(b, data2);
            }
        } else {
            if (requestCode == 808) {
                isEditingText = false;
            }
        }

    }

    /**
     * While the ad frame is visible, back only closes it and the ad; otherwise handleBack closes
     * the topmost panel or asks before leaving.
     */
    public void onBackPressed() {
        if (adHelper != null && frameContainer != null && frameContainer.getVisibility() == View.VISIBLE) {
            frameContainer.setVisibility(View.GONE);
            adHelper.dismiss();
        } else {
            handleBack();
        }
    }

    /**
     * One listener for all buttons, dispatching on view id. The text, sticker, background and
     * effect buttons close the other panels, clear the tool bar highlights through
     * resetStyleBackgrounds and then highlight themselves with round_corner_bg_text.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.add_text){
            // Hide bars for the editor
            hideAllBorders();
            uiHandler.removeCallbacks(autoScrollRunnable);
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
            // The dialog reads isEditingText only when its add button is tapped, so clearing the
            // flag right after opening still makes that tap add a new sticker.
            showAddTextDialog(null);
            isEditingText = false;
        } else if (id == R.id.add_sticker){
            isBackgroundSelection = false;

            hideAllBorders();
            uiHandler.removeCallbacks(autoScrollRunnable);

            controlPanel.setVisibility(View.GONE) ;
            loadingOverlay.setVisibility(View.GONE);
            alignPanel.setVisibility(View.GONE);
            lowerPanel.setVisibility(View.GONE);
            resetStyleBackgrounds();

            addStickerButton.setBackgroundResource(R.drawable.round_corner_bg_text);

            Intent intent = new Intent(this, StickerForActivity.class);
            // Request 9092 brings back the chosen sticker's path.
            startActivityForResult(intent, 9092);
            // Under the picker wait the buttons for a sticker from a photo instead.
            effectPanel.setVisibility(View.VISIBLE);
        }else if (id == R.id.select_backgnd){
            isBackgroundSelection = true;
            uiHandler.removeCallbacks(autoScrollRunnable);

            controlPanel.setVisibility(View.GONE) ;
            loadingOverlay.setVisibility(View.GONE);
            lowerPanel.setVisibility(View.GONE);
            effectPanel.setVisibility(View.GONE);
            resetStyleBackgrounds();

            backgroundButton2.setBackgroundResource(R.drawable.round_corner_bg_text);
            Intent intent = new Intent(this, BackgroundForEditActivity.class);
            intent.putExtra("isRatio",ratio);
            intent.putExtra("isActivityResult",true);
            // Request 9082 gets the canvas ratio, so the picker can offer matching backgrounds.
            startActivityForResult(intent, 9082);
            // Under the picker wait the gallery, camera and colour buttons for the background.
            shapePanel.setVisibility(View.VISIBLE);
        } else if (id == R.id.lay_backgnd_control){
            // Each tab in this group shows its own content panel and hides the rest, then sets the
            // tab highlight through its helper.
            colorPanel3.setVisibility(View.GONE);
            deletePanel.setVisibility(View.GONE);
            spacingPanel.setVisibility(View.GONE);
            curvePanel.setVisibility(View.GONE);
            colorShowLayout.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);
            backgroundPanel.setVisibility(View.VISIBLE);
            colorPanel2.setVisibility(View.GONE);
            selectBackgroundTab();
        } else if (id == R.id.lay_colors_control){
            colorPanel3.setVisibility(View.GONE);
            spacingPanel.setVisibility(View.GONE);
            curvePanel.setVisibility(View.GONE);
            deletePanel.setVisibility(View.GONE);
            colorShowLayout.setVisibility(View.VISIBLE);
            shadowPanel.setVisibility(View.GONE);
            backgroundPanel.setVisibility(View.GONE);
            colorPanel2.setVisibility(View.GONE);
            selectColorsTab();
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
            duplicatePanel.setVisibility(View.GONE);
            colorTabContent.setVisibility(View.VISIBLE);
            opacityTabContent.setVisibility(View.GONE);

            sizeLabelText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
            colorOpacityText.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
            colorLabelText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));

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
            // Switches between the effect and filter lists and marks the matching label as
            // selected.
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
            loadingOverlay.requestLayout();
            loadingOverlay.postInvalidate();

            // Toggles the colour sticker tool bar according to its current visibility.
            if(bottomPanel3.getVisibility() == View.VISIBLE) {
                hideStickerPanel();

            }else {
                showTopToolbar();
            }
        } else if (id == R.id.btn_up_down1){
            lowerPanel.requestLayout();
            lowerPanel.postInvalidate();

            // Toggles the text tool bar according to its current visibility.
            if(bottomStickerBar.getVisibility() == View.VISIBLE) {

                hideLowerPanel();
            }else {
                showBottomToolbar();
            }
        } else if (id == R.id.shadow_pre){
            // shadow_pre and shadow_nxt hide and show the second shadow row.
            logoArea.setVisibility(View.GONE);
        } else if (id == R.id.shadow_nxt){
            logoArea.setVisibility(View.VISIBLE);
        } else if (id == R.id.btnColorBackgroundPic){
            // The background buttons open a plain colour picker, the content chooser or the
            // camera; the two sticker image buttons open the camera or the picker.
            openColorPicker(false);
        } else if (id == R.id.btnImgBackground){
            requestStorageAccess();
        } else if (id == R.id.btnTakePicture){
            requestCameraAccess();
        } else if (id == R.id.btnTakeSticker){
            requestCameraAccess();
        } else if (id == R.id.btnImgSticker){
            requestPickImageAccess();
        } else if (id == R.id.btnImgCameraSticker){
            requestPickImageAccess();
        } else if (id == R.id.btnEditControlBg){
            openBgColorPicker(false);
        } else if (id == R.id.btnEditStColor){
            openTextColorPicker(false);
        } else if (id == R.id.btnEditControlShadowColor){
            openShadowColorPicker(false);
        } else if (id == R.id.edit_undo){
            // The undo and redo areas step through the snapshot history.
            undo();
        } else if (id == R.id.edit_redo){
            redo();
        } else if (id == R.id.btn_bck1){
            // scrollShift is used as the vertical scroll target, with x fixed at 0.
            scrollView.smoothScrollTo(0, scrollShift);
        } else if (id == R.id.btn_bckprass){
            onBackPressed();
        } else if (id == R.id.btnBoldFont){
            // These buttons call the border and refresh helpers on bordered text stickers; see
            // each helper for what it does.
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
            // The four shadow arrows move the shared offsets by 4 in their direction.
            decreaseVerticalShadow();
        } else if (id == R.id.btnShadowBottom){
            increaseShadow();
        } else if (id == R.id.btnShadowLeft){
            decreaseHorizontalShadow();
        } else if (id == R.id.btnShadowRight){
            increaseHorizontalShadow();
        } else if (id == R.id.btn_layControls){
            hideAllBorders() ;
            if (lowerPanel.getVisibility() == View.VISIBLE) {
                lowerPanel.startAnimation(hideAnimation);
                lowerPanel.setVisibility(View.GONE);
            }
            if (loadingOverlay.getVisibility() == View.VISIBLE) {
                loadingOverlay.startAnimation(hideAnimation);
                loadingOverlay.setVisibility(View.GONE);
            }

            // Opens the layers panel when it is hidden, and closes it otherwise.
            if(frameContainer2.getVisibility() == View.GONE) {
                // Slide the layers panel in
                previewImage2.setVisibility(View.GONE);
                // refreshLayers runs before the panel becomes visible and starts sliding in.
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
                frameContainer2.animate()
                        .translationX(-frameContainer2.getLeft())
                        .setDuration(200)
                        .setInterpolator(new AccelerateInterpolator())
                        .start();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        frameContainer2.setVisibility(View.GONE);

                        previewImage2.setVisibility(View.VISIBLE);

                    }
                }, 200);
            }

        }else if (id == R.id.select_artwork){
            // select_artwork starts the save flow.
            captureCanvas();
        }else if (id == R.id.close_effect){
            // close_effect hides the effect controls with the hide animation.
            controlPanel.startAnimation(hideAnimation);
            controlPanel.setVisibility(View.GONE);
        } else if (id == R.id.select_effect){
            // Clears the selection and stops the auto scroll before the effect controls toggle.
            hideAllBorders();
            uiHandler.removeCallbacks(autoScrollRunnable);

            // The effect panel toggles. The show animation starts after the panel becomes VISIBLE,
            // and the hide animation starts before it becomes GONE.
            if (controlPanel.getVisibility() != View.VISIBLE) {
                controlPanel.setVisibility(View.VISIBLE);
                controlPanel.startAnimation(showAnimation);
            } else {
                controlPanel.startAnimation(hideAnimation);
                controlPanel.setVisibility(View.GONE);
            }

            loadingOverlay.setVisibility(View.GONE);
            alignPanel.setVisibility(View.GONE);
            lowerPanel.setVisibility(View.GONE);
            effectPanel.setVisibility(View.GONE);

            resetStyleBackgrounds();
            effectButton.setBackgroundResource(R.drawable.round_corner_bg_text);
        } else if (id == R.id.lay_edit){
            // lay_edit opens the text dialog for the bordered text sticker.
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
            highlightTabOne();
        } else if (id == R.id.lay_shadow_control){
            colorPanel3.setVisibility(View.GONE);
            spacingPanel.setVisibility(View.GONE);
            curvePanel.setVisibility(View.GONE);
            deletePanel.setVisibility(View.GONE);
            colorShowLayout.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.VISIBLE);
            backgroundPanel.setVisibility(View.GONE);
            colorPanel2.setVisibility(View.GONE);
            selectShadowTab();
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
            selectCurveTab();
        } else if (id == R.id.lay_remove){
            // lay_remove and center_rel treat a tap on empty space as clearing the selection and
            // closing every panel.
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
            // Duplicates the bordered text sticker: a new view is added with the same TextInfo and
            // becomes the only bordered sticker. The loop bound is read before the add, so the
            // copy itself is not visited, and after hideAllBorders no other child is bordered, so
            // at most one sticker is copied.
            if(this.canvasLayout3 != null){
                int count = canvasLayout3.getChildCount();

                for (int i = 0; i < count; i++) {
                    View view = this.canvasLayout3.getChildAt(i);

                    if (view instanceof TextStickerView) {
                        TextStickerView stickerView = (TextStickerView) view;

                        if (stickerView.getBorderVisibility()) {
                            TextStickerView newView = new TextStickerView(this);


                            this.canvasLayout3.addView(newView);


                            hideAllBorders();

                            newView.setTextInfo(stickerView.getTextInfo(), false);
                            newView.setParentSize(this.canvasLayout2.getWidth(), this.canvasLayout2.getHeight());
                            newView.setId(IdGenerator.generateId());
                            newView.setOnTouchCallbackListener(this);
                            newView.setBorderVisibility(true);
                        }
                    }
                }
            }
        }else if (id== R.id.lay_dupliStkr){
            // Duplicates the bordered colour sticker the same way: the copy gets the original's
            // ElementInfo, a new id and the canvas size, then becomes the only bordered sticker.
            if(this.canvasLayout3 != null){
                int count = canvasLayout3.getChildCount();

                for (int i = 0; i < count; i++) {
                    View view = this.canvasLayout3.getChildAt(i);

                    if (view instanceof ColorStickerView) {
                        ColorStickerView stickerView = (ColorStickerView) view;

                        if (stickerView.getBorderVisbilty()) {

                            ColorStickerView newView = new ColorStickerView(this);
                            newView.setComponentInfo(stickerView.getComponentInfo());

                            newView.setId(IdGenerator.generateId());
                            newView.setParentSize(this.canvasLayout2.getWidth(), this.canvasLayout2.getHeight());

                            this.canvasLayout3.addView(newView);


                            hideAllBorders();

                            newView.setOnTouchCallbackListener(this);
                            newView.setBorderVisibility(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets up the screen: fullscreen, a first canvas size from the display, the views and the ads.
     * It then reads the intent to choose the template source, fixes the canvas aspect ratio and
     * waits for layout before loading the background. The colour pickers, arrow buttons and scroll
     * view listener are set up after the layout listener is registered, and they are ready before
     * it fires because layout runs after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen hides the status bar before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_create_poster);
        this.preferenceHelper = new PreferenceClass(getApplicationContext());
        this.prefs = this.preferenceHelper.getPrefernce();
        DisplayMetrics screenMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
        this.canvasWidth = (float) screenMetrics.widthPixels;
        // The first guess is the screen height minus 105 dp; the layout listener replaces both
        // canvas values with rootLayout's measured size.
        this.canvasHeight = ((float) screenMetrics.heightPixels) - DensityUtils.dpToPx(this, 105.0f);
        initViews();
        disableButtonClicks();
        // Loads the banner ad layout into rl_ad and rl_layout.
        new AdLayoutLoader(this, (RelativeLayout) findViewById(R.id.rl_ad), (RelativeLayout) findViewById(R.id.rl_layout)).load();
        this.frameContainer = (FrameLayout) findViewById(R.id.frameLayoutCustomAd);
        this.adHelper = new ActivityLauncher(this, this.frameContainer);
        this.adHelper.setAutoShow(false);
        this.adHelper.load();
        AndroidNetworking.initialize(getApplicationContext());
        instance = this;

        this.bitmapOptions.inScaled = false;

        this.boldTypeface = AllConstants.getHeaderTypeface(this);
        ((TextView) findViewById(R.id.txtheader)).setTypeface(getTitleTypeface());
        // catId chooses between a category template from the intent and the user's own templates
        // or frames; pos_id becomes positionId.
        this.categoryId = getIntent().getIntExtra("catId", 0);
        this.positionId = getIntent().getIntExtra("pos_id", 0);
        if (this.categoryId != 0) {
            ArrayList<PosterCo> backgroundTemplate = getIntent().getParcelableArrayListExtra("template");
            this.textInfoList = getIntent().getParcelableArrayListExtra("text");
            this.stickerInfoList = getIntent().getParcelableArrayListExtra("sticker");
            this.profileType = getIntent().getStringExtra("profile");
            // Only the first PosterCo entry is read: its back image becomes both tempPath and
            // frameName, its post id, parsed as an int, becomes templateId, and its ratio becomes
            // the canvas ratio.
            this.tempPath = ((PosterCo) backgroundTemplate.get(0)).getBack_image();
            this.templateId = Integer.parseInt(((PosterCo) backgroundTemplate.get(0)).getPost_id());
            this.frameName = ((PosterCo) backgroundTemplate.get(0)).getBack_image();
            this.ratio = ((PosterCo) backgroundTemplate.get(0)).getRatio();
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage(getResources().getString(R.string.plzwait));
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        } else {
            if (getIntent().getBooleanExtra("loadUserFrame", false)) {
                Bundle args = getIntent().getExtras();
                // The ratio extra must be present when loadUserFrame is set; "cropImg" means the
                // background is the cropped image in AllConstants.bitmap and has no fixed ratio.
                if (!args.getString("ratio").equals("cropImg")) {
                    this.ratio = args.getString("ratio");
                    this.alternateTag = args.getString("position");
                    this.profileType = args.getString("profile");
                    this.tempColor = args.getString("hex");
                } else if (args.getString("ratio").equals("cropImg")) {
                    this.ratio = "";
                    this.alternateTag = "1";
                    this.profileType = "Temp_Path";
                    this.tempColor = "";
                }
            } else {
                getIntent().getExtras().getString("Temp_Type");
                DbHelper DB = DbHelper.getInstance(getApplicationContext());
                this.templateInfoList = DB.getTemplateList("USER");
                DB.close();
                this.selectedPosition = getIntent().getIntExtra("position", 0);
                // selectedPosition must be a valid index into the user template list, or get
                // throws.
                this.ratio = this.templateInfoList.get(this.selectedPosition).getRATIO();
            }
        }
        // Pins the canvas to the top, start and bottom of the root layout at the chosen aspect ratio
        ConstraintSet set = new ConstraintSet();
        set.clone(this.constraintRoot);
        // The ratio string, for example "1:1", sets rootLayout's aspect ratio inside the
        // constraint root.
        set.setDimensionRatio(this.rootLayout.getId(), this.ratio);
        set.connect(this.rootLayout.getId(), ConstraintSet.TOP, this.constraintRoot.getId(), ConstraintSet.TOP, 0);
        set.connect(this.rootLayout.getId(), ConstraintSet.START, this.constraintRoot.getId(), ConstraintSet.START, 0);
        set.connect(this.rootLayout.getId(), ConstraintSet.BOTTOM, this.constraintRoot.getId(), ConstraintSet.BOTTOM, 0);
        set.applyTo(this.constraintRoot);
        ViewTreeObserver vtoCanvas = this.rootLayout.getViewTreeObserver();
        if (vtoCanvas.isAlive()) {
            vtoCanvas.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the background load below runs once.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        CreateLogoActivity.this.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        CreateLogoActivity.this.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    CreateLogoActivity.this.canvasLayout.invalidate();
                    CreateLogoActivity.this.canvasWidth = (float) CreateLogoActivity.this.rootLayout.getWidth();
                    CreateLogoActivity.this.canvasHeight = (float) CreateLogoActivity.this.rootLayout.getHeight();
                    // Category templates load tempPath as "created", which goes on to
                    // ResetLogoTask and LoadLogoTask. User frames either load their file or use
                    // the cropped bitmap. Otherwise TemplateLoadTask is posted to open a saved
                    // template.
                    if (CreateLogoActivity.this.categoryId != 0) {
                        CreateLogoActivity.this.loadBackgroundFromFile(CreateLogoActivity.this.ratio, CreateLogoActivity.this.alternateTag, CreateLogoActivity.this.profileType, "created");
                    } else {
                        if (CreateLogoActivity.this.getIntent().getBooleanExtra("loadUserFrame", false)) {
                            Bundle args = CreateLogoActivity.this.getIntent().getExtras();
                            if (!args.getString("ratio").equals("cropImg")) {
                                CreateLogoActivity.this.loadBackground(CreateLogoActivity.this.ratio, CreateLogoActivity.this.alternateTag, CreateLogoActivity.this.profileType, "nonCreated");
                            } else if (args.getString("ratio").equals("cropImg")) {
                                CreateLogoActivity.this.setBackgroundBitmap(DensityUtils.resizeBitmap(AllConstants.bitmap, (int) CreateLogoActivity.this.canvasWidth, (int) CreateLogoActivity.this.canvasHeight), "nonCreated");
                            }
                        } else {
                            CreateLogoActivity.this.logoContainer.post(new Runnable() {
                                @Override
                                public void run() {
                                    TemplateLoadTask templateLoadTask = new TemplateLoadTask();
                                    templateLoadTask.execute(CreateLogoActivity.this.selectedPosition + "");
                                }
                            });
                        }
                    }
                }

            });
        }

        // Converts the palette strings into colour ints once, for all four pickers.
        int size = this.colors.length;

        int[] colorsInt = new int[size];
        for (int i = 0; i < size; i++) {
            colorsInt[i] = Color.parseColor(this.colors[i]);
        }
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
        // The first colours are applied right away; they go to bordered stickers only, so a
        // sticker changes only if one already has a border.
        applyTextColor(textColor);
        applyTextColor(shadowColor2);
        applyShadowColor(shadowColor);
        applyBgColor(bgColor);
        // Every palette change goes through the same apply methods as the AmbilWarna dialogs.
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
        // Returning true consumes every touch on the scroll view, so it never scrolls by dragging;
        // scrolling happens only in code. Each touch also closes all panels.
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


        // Each arrow button nudges bordered stickers through moveSelectedView for as long as its
        // RepeatTouchListener keeps calling back.
        findViewById(R.id.btnLeft).setOnTouchListener(new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateLogoActivity.this.moveSelectedView("decX");
            }
        }));
        btnUp.setOnTouchListener(new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateLogoActivity.this.moveSelectedView("decY");
            }
        }));
        btnRight.setOnTouchListener(new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateLogoActivity.this.moveSelectedView("incrX");
            }
        }));
        btnDown.setOnTouchListener(new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateLogoActivity.this.moveSelectedView("incrY");
            }
        }));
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
        // uiHandler must exist before any handler removes or posts autoScrollRunnable.
        this.uiHandler = new Handler();
        // Once posted, this runnable re-posts itself every autoScrollDelay milliseconds until removed
        // from uiHandler. Nothing in onCreate posts it.
        this.autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                ScrollView mainScrollView = CreateLogoActivity.this.scrollView;
                CreateLogoActivity.this.uiHandler.postDelayed(this, CreateLogoActivity.this.autoScrollDelay);
            }
        };
    }

    /**
     * Drops references to views, adapters and lists, clears Glide's memory cache on the main
     * thread and its disk cache on a new thread, and requests garbage collection. Any throwable
     * during cleanup is logged, and a collection is requested once more after it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            adapter = null;
            this.artworkSelector = null;
            this.filterPanel = null;
            this.outlinePanel = null;
            this.bgPanel = null;
            this.captureLayout = null;
            this.bottomLayout = null;
            this.effectListPanel = null;
            this.filterListPanel = null;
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
            this.curveSeekBar = null;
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
            this.layersFragment = null;
            // Disk cache is cleared off the main thread, memory cache on it
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Glide requires clearDiskCache to run off the main thread and clearMemory
                        // to run on it.
                        Glide.get(CreateLogoActivity.this).clearDiskCache();
                        Thread.sleep(100);
                    } catch (Throwable e) {
                        e.printStackTrace();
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
        runGarbageCollection();
    }

    /**
     * A sticker centred on the vertical axis turns on that guide only.
     */
    @Override
    public void onMidX(View data) {
        this.gridLine.showMidGuides(true, false);
    }

    @Override
    public void onMidXY(View data) {

        this.gridLine.showMidGuides(true, true);
    }

    /**
     * A sticker centred on the horizontal axis turns on that guide only.
     */
    @Override
    public void onMidY(View data) {
        this.gridLine.showMidGuides(false, true);
    }

    /**
     * Routes each seek bar by id. Most cases write the value to every bordered sticker of the
     * matching type; the overlay, blur and texture bars change the background layers instead.
     * setProgress calls made in code arrive here too, so setting a bar while a sticker is bordered
     * edits that sticker.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int sdkVersion = Build.VERSION.SDK_INT;
        switch (seekBar.getId()) {

            case R.id.seekLineSpacing:
                // Float division keeps the fractional steps; the same holds for letterSpacing
                // with /3.
                curveValue = progress / 2f;
                applyCurveValue();
                break;

            case R.id.seekLetterSpacing:
                letterSpacing = progress / 3f;
                applyLetterSpacing();
                break;

            case R.id.seekTextCurve:
                // For example, progress 300 gives -60, progress 355 gives -5, which falls between
                // 0 and -8 and becomes -8, and progress 360 gives 0, which also becomes -8.
                textCurve = seekBar.getProgress() - 360;
                if (textCurve <= 0 && textCurve >= -8) {
                    textCurve = -8;
                }
                for (int i = 0; i < canvasLayout3.getChildCount(); ++i) {
                    View nextChild = canvasLayout3.getChildAt(i);
                    if (nextChild instanceof TextStickerView) {

                        TextStickerView textTextView = (TextStickerView) nextChild;
                        if (textTextView.getBorderVisibility()) {
                            // The shifted value becomes the bordered sticker's curve, and
                            // updateCurve lays its text along the new arc.
                            textTextView.applyCurve(textCurve);
                            textTextView.updateCurve();
                        }


                    }
                }
                break;

            // The texture bar hides the blur layer while it changes and records the value as
            // seekValue.
            case R.id.seek_tailys:
                backgroundBlur.setVisibility(View.GONE);
                seekValue = progress;
                applyTexture(lastIndex);
                break;

            // Hue is set on bordered colour stickers only.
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

            // Sticker alpha is set on bordered colour stickers only.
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

                // A blur value of 0 hides the overlay, and blurProgress follows it, so the texture
                // bar does not show the overlay again.
                if (progress != 0) {
                    backgroundBlur.setVisibility(View.VISIBLE);
                    blurProgress = progress;


                    if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN)
                        backgroundBlur.setImageAlpha(progress);
                    else {
                        backgroundBlur.setAlpha(progress);
                    }
                } else {
                    backgroundBlur.setVisibility(View.GONE);
                    blurProgress = 0;
                }
                break;

            // Shadow opacity is set on bordered text stickers only.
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

            // Overlay image alpha takes the progress directly, from 0 to 255.
            case R.id.seek:
                alphaProg = progress;

                if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN)
                    alphaImage.setImageAlpha(alphaProg);
                else {
                    alphaImage.setAlpha(alphaProg);
                }

                break;

            // Shadow strength is set on bordered text stickers and kept in shadowProgress.
            case R.id.seekBar_shadow:
                for (int i = 0; i < canvasLayout3.getChildCount(); ++i) {
                    View nextChild = canvasLayout3.getChildAt(i);
                    if (nextChild instanceof TextStickerView) {

                        TextStickerView textTextView = (TextStickerView) nextChild;
                        if (textTextView.getBorderVisibility()) {
                            textTextView.setTextShadowProg(progress);
                            shadowProgress = progress;

                        }


                    }
                }

                break;

            case R.id.seekBar2:
                // textAlphaProgress takes the text alpha progress even when no sticker is selected.
                textAlphaProgress = progress;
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

            // Text background alpha is set on bordered text stickers and kept in bgAlpha.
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

    /**
     * When dragging ends on the texture, text alpha, sticker alpha or hue bar, one snapshot is
     * added, so a drag gives one undo step rather than one per change. The other bars add none
     * here.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seek_tailys:
                if (blurProgress != 0) {
                    backgroundBlur.setVisibility(View.VISIBLE);
                } else {
                    backgroundBlur.setVisibility(View.GONE);
                }
                // The blur layer is rendered again from sourceBitmap after the texture change.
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

    /**
     * The end of a sticker move adds a snapshot, so moves can be undone.
     */
    @Override
    public void onTouchMoveUpClick(View v) {
        saveTemplate();
    }

    /**
     * Hides the guide lines.
     */
    @Override
    public void onXY(View v) {
        gridLine.showLines(false, false);
    }

    /**
     * Puts all five tool bar buttons back on the white background, so the caller can mark one as
     * active.
     */
    void resetStyleBackgrounds() {
        addTextButton.setBackgroundResource(R.drawable.round_corner_bg_white);
        addStickerButton.setBackgroundResource(R.drawable.round_corner_bg_white);
        saveToolLayout.setBackgroundResource(R.drawable.round_corner_bg_white);
        effectButton.setBackgroundResource(R.drawable.round_corner_bg_white);
        backgroundButton2.setBackgroundResource(R.drawable.round_corner_bg_white);
    }

    /**
     * This selects the curve label and the spacing panel; every other
     * label and panel is set to its normal style, so exactly one tab looks selected.
     */
    public void selectCurveTab() {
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
     * Marks colorsControlLabel and colorsControlLayout as selected and the rest as normal; the
     * lay_colors_control click uses it.
     */
    public void selectColorsTab() {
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

    /**
     * Non-cancelable dialog for typing text. A blank entry shows a toast and keeps the dialog
     * open. In edit mode the bordered text sticker gets the new text with textInfo's style and
     * position; otherwise a new black sticker, 200 dp square, is centred on the canvas with the
     * current font. Either way the text panel opens and a snapshot is added.
     */
    public void showAddTextDialog(final TextInfo textInfo) {
        final Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
        dialog.setContentView(R.layout.add_text_popup);
        dialog.setCancelable(false);

        final TextView titleView = (TextView) dialog.findViewById(R.id.txtTitle);
        final FitEditText text = (FitEditText) dialog.findViewById(R.id.auto_fit_edit_text);
        final Button cancelButton = (Button) dialog.findViewById(R.id.btnCancelDialog);
        final Button addButton = (Button) dialog.findViewById(R.id.btnAddTextSDialog);

        // Prefills the field with the sticker's text when editing, or leaves it empty.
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
                // trim only checks that there is content; the stored text keeps its spaces, so "
                // hi " is added as " hi ".
                if (text.getText().toString().trim().length() > 0) {
                    String newText = text.getText().toString();
                    // Line breaks become spaces; for example, "Logo\nMaker" becomes "Logo Maker".
                    newText = newText.replace("\n", " ");
                    TextInfo textInfo1 = new TextInfo();
                    // The flag is read when add is tapped, not when the dialog opened.
                    boolean isEdit = isEditingText;
                    textInfo1.setTEXT(newText);
                    if (isEdit) {
                        try {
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
                                // An edit keeps every style field of the old info except
                                // FIELD_TWO, which goes back to empty.
                                textInfo1.setFIELD_TWO("");
                                textInfo1.setPOS_X(textInfo.getPOS_X());
                                textInfo1.setPOS_Y(textInfo.getPOS_Y());
                                textInfo1.setWIDTH(textInfo.getWIDTH());
                                textInfo1.setHEIGHT(textInfo.getHEIGHT());
                            } else {
                                textInfo1.setFONT_NAME(fontName);
                                textInfo1.setTEXT_COLOR(Color.BLACK);
                                textInfo1.setTEXT_ALPHA(255);
                                textInfo1.setSHADOW_COLOR(Color.BLACK);
                                textInfo1.setSHADOW_PROG(0);
                                textInfo1.setBG_COLOR(Color.BLACK);
                                textInfo1.setBG_DRAWABLE("0");
                                textInfo1.setBG_ALPHA(0);
                                textInfo1.setROTATION(0.0f);
                                textInfo1.setFIELD_TWO("");
                                textInfo1.setPOS_X(canvasLayout3.getWidth() / 2 - DensityUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                                textInfo1.setPOS_Y(canvasLayout3.getHeight() / 2 - DensityUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                                textInfo1.setWIDTH(DensityUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                                textInfo1.setHEIGHT(DensityUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            textInfo1.setFONT_NAME(fontName);
                            textInfo1.setTEXT_COLOR(Color.BLACK);
                            textInfo1.setTEXT_ALPHA(255);
                            textInfo1.setSHADOW_COLOR(Color.BLACK);
                            textInfo1.setSHADOW_PROG(0);
                            textInfo1.setBG_COLOR(Color.BLACK);
                            textInfo1.setBG_DRAWABLE("0");
                            textInfo1.setBG_ALPHA(0);
                            textInfo1.setROTATION(0.0f);
                            textInfo1.setFIELD_TWO("");
                            textInfo1.setPOS_X(canvasLayout3.getWidth() / 2 - DensityUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                            textInfo1.setPOS_Y(canvasLayout3.getHeight() / 2 - DensityUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                            textInfo1.setWIDTH(DensityUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                            textInfo1.setHEIGHT(DensityUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                        }
                        // The new info goes to every bordered text sticker, and each keeps its
                        // border.
                        for (int i = 0; i < canvasLayout3.getChildCount(); ++i) {
                            View nextChild = canvasLayout3.getChildAt(i);
                            if (nextChild instanceof TextStickerView) {
                                TextStickerView textTextView = (TextStickerView) nextChild;
                                if (textTextView.getBorderVisibility()) {
                                    textTextView.setTextInfo(textInfo1, false);
                                    textTextView.setBorderVisibility(true);
                                    isEditingText = false;
                                }
                            }
                        }

                    } else {
                        textInfo1.setFONT_NAME(fontName);
                        textInfo1.setTEXT_COLOR(Color.BLACK);
                        textInfo1.setTEXT_ALPHA(255);
                        textInfo1.setSHADOW_COLOR(Color.BLACK);
                        textInfo1.setSHADOW_PROG(0);
                        textInfo1.setBG_COLOR(Color.BLACK);
                        textInfo1.setBG_DRAWABLE("0");
                        textInfo1.setBG_ALPHA(0);
                        textInfo1.setROTATION(0.0f);
                        textInfo1.setFIELD_TWO("");
                        textInfo1.setPOS_X(canvasLayout3.getWidth() / 2 - DensityUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                        textInfo1.setPOS_Y(canvasLayout3.getHeight() / 2 - DensityUtils.dpToPx(CreateLogoActivity.this, 100.0f));
                        textInfo1.setWIDTH(DensityUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                        textInfo1.setHEIGHT(DensityUtils.dpToPx(CreateLogoActivity.this, 200.0f));
                        try {
                            // The bars are reset before the new sticker is added, while nothing is
                            // bordered, so their change callbacks edit no sticker.
                            alphaSeekBar2.setProgress(255);
                            shadowSeekBar.setProgress(0);
                            bgAlphaSeekBar.setProgress(255);
                            TextStickerView textTextView = new TextStickerView(CreateLogoActivity.this);
                            canvasLayout3.addView(textTextView);
                            textTextView.setFromAddText(true);
                            textTextView.setTextInfo(textInfo1, false);
                            textTextView.setParentSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());
                            // The id is one below the value generateId() returns, so whether ids
                            // collide depends on what IdGenerator hands out.
                            textTextView.setId(IdGenerator.generateId() - 1);
                            textTextView.setOnTouchCallbackListener(CreateLogoActivity.this);
                            textTextView.setBorderVisibility(true);
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }

                    if (lowerPanel.getVisibility() == View.GONE) {
                        lowerPanel.setVisibility(View.VISIBLE);
                        lowerPanel.startAnimation(showAnimation);
                    }
                    // One snapshot is added after either path, then the dialog closes.
                    saveTemplate();
                    dialog.dismiss();
                } else
                    Toast.makeText(CreateLogoActivity.this, "Please enter text here.", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    /**
     * Marks shadowControlLabel and colorToolPanel as selected and the rest as normal; the
     * lay_shadow_control click uses it.
     */
    public void selectShadowTab() {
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

    /**
     * Closes at most one thing per back press. A fragment back stack entry comes first. Then, with
     * the text panel open, only its tool bar is closed; with neither panel open, the effect panel,
     * sticker tool bar, effect controls, background panel and layers panel are tried in that
     * order; with the colour panel open, its tool bar is closed. If nothing was closed, the leave
     * dialog appears.
     */
    public void handleBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (lowerPanel.getVisibility() == View.VISIBLE) {
                if (bottomStickerBar.getVisibility() == View.VISIBLE) {
                    hideLowerPanel();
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
                    frameContainer2.animate()
                            .translationX(-frameContainer2.getLeft())
                            .setDuration(200)
                            .setInterpolator(new AccelerateInterpolator())
                            .start();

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
                hideStickerPanel();
                return;
            }
            showLeaveDialog();
        }
    }

    /**
     * Takes back part of an earlier scroll shift when the top of the view's rotated bounds lies
     * above the scroll view's top. It scrolls up by a quarter of the overlap, and once that would
     * go below zero it resets scrollShift and the scroll view's layout parameters.
     */
    public void removeScrollViewPosition(View view) {
        int[] scrollViewLocation = new int[2];
        scrollView.getLocationOnScreen(scrollViewLocation);
        float scrollY = scrollViewLocation[1];

        float width = view.getWidth();
        float height = view.getHeight();
        float originX = view.getX();
        // scrollShift is the amount the scroll view was shifted earlier, and it is removed so the
        // position is compared on unshifted coordinates.
        float originY = view.getY() + scrollY - scrollShift;
        float rotation = view.getRotation();

        Matrix matrix = new Matrix();
        RectF rect = new RectF(originX, originY, originX + width, originY + height);
        matrix.postRotate(rotation, originX + width / 2, originY + height / 2);
        matrix.mapRect(rect);

        float top = Math.min(rect.top, rect.bottom);
        if (scrollY > top) {
            // For example, a scroll view top at 200 and a rotated top at 120 give an overlap of
            // 80, so the view scrolls up by 20.
            int offset = (int) (scrollY - top);
            try {
                float scrollViewY = scrollView.getScrollY();
                if (scrollViewY > 0) {
                    int scrollTo = (int) scrollViewY - offset / 4;
                    if (scrollTo >= 0) {
                        scrollView.smoothScrollTo(0, scrollTo);
                        scrollView.getLayoutParams().height = (int) (scrollView.getHeight() + (originY / 4f));
                        scrollView.postInvalidate();
                        scrollView.requestLayout();
                    } else {
                        scrollShift = 0;
                        RelativeLayout.LayoutParams setLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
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

    /**
     * Marks bgControlLabel and backgroundControlLayout as selected and the rest as normal; the
     * lay_backgnd_control click uses it.
     */
    public void selectBackgroundTab() {
        tabTextFont.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        tabTextColor.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontStyleLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorsControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontCurveLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontSpacingLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        shadowControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        bgControlLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));

        controlsLayout.setBackgroundResource(R.drawable.rounded_white);
        colorsControlLayout.setBackgroundResource(R.drawable.rounded_white);
        fontsControlLayout.setBackgroundResource(R.drawable.rounded_white);
        shapeControlLayout.setBackgroundResource(R.drawable.rounded_white);
        bgToolPanel.setBackgroundResource(R.drawable.rounded_white);
        borderPanel.setBackgroundResource(R.drawable.rounded_white);
        colorToolPanel.setBackgroundResource(R.drawable.rounded_white);
        backgroundControlLayout.setBackgroundResource(R.drawable.rounded_layout);
    }

    /**
     * Keeps a selected view above the panel that covers the lower screen. It finds the bottom of
     * the view's rotated bounds on screen, compares it with the top of the colour or text tool
     * bar, and when the view reaches past it either moves the scroll view up by the overlap or,
     * for a larger overlap, shrinks it and records the shift. A null view does nothing.
     */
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
            // Overlaps smaller than this threshold, 50 dp above the scroll view's top, are handled
            // by moving the scroll view.
            scrollOffset = scrollTop - DensityUtils.dpToPx(this, 50.0F);

            Matrix matrix = new Matrix();
            RectF rect = new RectF(originX, originY, originX + width, originY + height);
            // Rotating the rectangle about its centre and mapping it gives the axis-aligned bounds
            // that the rotated view covers.
            matrix.postRotate(rotation, originX + width / 2, originY + height / 2);
            matrix.mapRect(rect);

            int scrollYLocation = outArray[1];
            float bottom = Math.max(rect.top, rect.bottom);
            float scrollViewY = scrollView.getScrollY();

            if (scrollViewY > 0) {
                // Content that has already scrolled away is subtracted, so the bottom is in screen
                // terms.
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
            // The bottom is clamped to the visible bottom of the scroll view, so a tall view
            // cannot ask for more than the view shows.
            bottom = scrollTop + scrollView.getHeight() < bottom ? scrollTop + scrollView.getHeight() : bottom;

            // move or shrink the scroll view so the selected view stays above that panel
            if (bottom > stickerBottom) {
                // scrollShift holds the overlap in pixels; for example a bottom at 1500 and a panel
                // top at 1300 give 200.
                scrollShift = (int) (bottom - stickerBottom);

                if (scrollShift < scrollOffset) {
                    scrollView.setY(scrollTop - DensityUtils.dpToPx(this, 50.0F) - scrollShift);
                } else {
                    int scrollViewTop = scrollView.getScrollY();
                    RelativeLayout.LayoutParams setLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    scrollView.setLayoutParams(setLayoutParams);
                    scrollView.postInvalidate();
                    scrollView.requestLayout();

                    int offset = (int) (bottom - scrollOffset - stickerBottom);
                    int newHeight = scrollView.getHeight() - offset;
                    scrollShift = scrollViewTop + offset;

                    scrollView.getLayoutParams().height = newHeight;
                    scrollView.postInvalidate();
                    scrollView.requestLayout();
                }

                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollView.getY() < 0) {
                            scrollView.setY(0);
                        }
                        // The click on btn_bck1 scrolls to scrollShift through onClick, after the
                        // posted step has clamped a negative Y to 0.
                        backButton.performClick();
                    }
                });
            }
        }
    }

    /**
     * Rebuilds the canvas from the lists that loadTemplate filled. The background step keys every
     * entry by ORDER; the main thread clears canvasLayout3 and adds the views in ascending ORDER,
     * all without borders, then swaps the progress bar back to the undo and redo icons.
     */
    private class LayerLoadTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strArr) {
            // A later entry with the same ORDER replaces the earlier one in the map.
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
            canvasLayout3.removeAllViews();

            List<Integer> keys = new ArrayList<>(bindingMap.keySet());
            Collections.sort(keys);
            int size = keys.size();

            for (int i = 0; i < size; i++) {
                Object infoItem = bindingMap.get(keys.get(i));

                if (infoItem instanceof ElementInfo) {
                    ElementInfo elementInfo = (ElementInfo) infoItem;
                    String stickerPath = elementInfo.getSTKR_PATH();
                    ColorStickerView colorStickerView;

                    // A sticker with no path is created directly from its entry.
                    if (stickerPath.equals("")) {
                        colorStickerView = new ColorStickerView(CreateLogoActivity.this, true);
                    } else {
                        File stickerDir = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM), ".Invitation Stickers/category1");
                        // If the sticker folder cannot be created, the rebuild stops with a toast,
                        // leaving the children added so far.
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
                                String fileName = stickerFile.getName().replace(".png", "");
                                // A missing file whose name, without .png, is shorter than 7
                                // characters is skipped and marks the load incomplete; for
                                // example, "s12.png" gives "s12". A longer name shows the error
                                // dialog once and is counted as loaded.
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

                    // The sticker is added before its sizes and info are set, so it already has a
                    // parent when they are applied.
                    canvasLayout3.addView(colorStickerView);
                    colorStickerView.setCanvasSize(canvasWidth, canvasHeight);
                    colorStickerView.setParentSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());
                    colorStickerView.setComponentInfo(elementInfo);
                    colorStickerView.setId(IdGenerator.generateId());
                    colorStickerView.setStartPosition(startPositionX, startPositionY);
                    colorStickerView.setOnTouchCallbackListener(CreateLogoActivity.this);
                    colorStickerView.setBorderVisibility(false);

                } else {
                    // TextInfo case
                    TextStickerView textStickerView = new TextStickerView(CreateLogoActivity.this, true);
                    canvasLayout3.addView(textStickerView);
                    TextInfo textInfo = (TextInfo) infoItem;
                    textStickerView.setTextInfo(textInfo, false);
                    textStickerView.setId(IdGenerator.generateId());
                    textStickerView.setStartPosition(startPositionX, startPositionY);
                    textStickerView.setOnTouchCallbackListener(CreateLogoActivity.this);
                    textStickerView.setBorderVisibility(false);

                    // Each text entry overwrites the current style fields, so the last one in
                    // ORDER wins.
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

                loadedCount++;
            }

            progressBar.setVisibility(View.GONE);
            redoButton.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a saved user template. The background step copies its fields from templateInfoList,
     * and the main thread loads its background with state "created", which clears and rebuilds the
     * stickers through ResetLogoTask and LoadLogoTask.
     */
    private class TemplateLoadTask extends AsyncTask<String, String, Boolean> {
        int index = 0;
        String idText = "1";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The wait dialog stays up until LoadLogoTask or StickerSaveTask dismisses it.
            progressDialog = new ProgressDialog(CreateLogoActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.plzwait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... strArr) {
            if (categoryId == 0) {
                // Only user templates (categoryId 0) use the passed index; category templates read
                // entry 0.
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
            CreateLogoActivity.this.seekValue = Integer.parseInt(seekValue);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            String idValue = String.valueOf(Integer.parseInt(idText));
            // Only entries of TYPE "USER" load a background; other types leave the canvas as it
            // is.
            if (templateInfoList.get(index).getTYPE().equals("USER")) {
                if (categoryId != 0) {
                    loadBackground(ratio, idValue, frameName, "created");
                } else {
                    loadBackgroundFromFile(ratio, idValue, tempPath, "created");
                }
            }
        }
    }

    /**
     * A sticker asking for an update opens the text dialog for the bordered text sticker.
     */
    @Override
    public void onLogoUpdated() {
        editSelectedText();
    }

    /**
     * Recreates a missing sticker file: it decodes the drawable named by the execute argument,
     * saves it to the element's STKR_PATH through AllConstants.saveBitmapObject, and on success
     * adds a colour sticker for the element. Each finished task adds one to loadedCount and sets
     * allLoaded once the count matches bindingMap.
     */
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
                // getIdentifier returns 0 when no drawable has that name; the decode failure is
                // caught and the task returns false.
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
            // Counted whether or not the save worked, so the dialog can still close after a
            // failure.
            loadedCount++;
            if (bindingMap.size() == loadedCount) {
                allLoaded = true;
            }

            if (bool) {
                ColorStickerView colorStickerView = new ColorStickerView(CreateLogoActivity.this);
                canvasLayout3.addView(colorStickerView);
                colorStickerView.setCanvasSize(canvasWidth, canvasHeight);
                // Stickers created after a save take the parent size as the rebuild path does.
                colorStickerView.setParentSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());
                colorStickerView.setComponentInfo((ElementInfo) element);
                colorStickerView.setId(IdGenerator.generateId());
                colorStickerView.setStartPosition(startPositionX, startPositionY);
                colorStickerView.setOnTouchCallbackListener(CreateLogoActivity.this);
                colorStickerView.setBorderVisibility(false);
            }

            // The dialog closes only when allLoaded is true, either set by this count or never
            // cleared.
            if (allLoaded) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Builds the element list for the current template and adds the views. For user templates
     * (categoryId 0) the texts and stickers come from DbHelper by templateId; for category
     * templates they are built from the intent's percentage lists. Entries are added in ascending
     * ORDER, missing sticker files are skipped, reported or recreated, and a snapshot is added at
     * the end as the first undo state.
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

            if (categoryId == 0) {
                textInfos = dbHelper.getTextInfos(templateId);
                elementInfos = dbHelper.getElementInfos(templateId, "STICKER");
            } else {
                for (int i = 0; i < stickerInfoList.size(); i++) {

                    // For example, x at 10 percent and width 30 percent on a 1080-wide canvas
                    // gives 216 pixels; height works the same way.
                    int x = percentRangeToWidth(Float.valueOf(stickerInfoList.get(i).getSt_x_pos()), Float.valueOf(stickerInfoList.get(i).getSt_width()));
                    int y = percentRangeToHeight(Float.valueOf(stickerInfoList.get(i).getSt_y_pos()), Float.valueOf(stickerInfoList.get(i).getSt_height()));

                    // Enlarge very small sticker sizes
                    if (x < 10)
                        x = 20;
                    else if (x > 10 && x <= 20)
                        x = 35;
                    // The same rule applies to height: below 10 becomes 20 and 11 to 20 becomes
                    // 35. A value of exactly 10 matches neither case and stays 10, and a float
                    // percentage converted to an int can land on any of these.
                    if (y < 10)
                        y = 20;
                    else if (y > 10 && y <= 20)
                        y = 35;

                    String ss = "";
                    if (stickerInfoList.get(i).getSt_field2() != null) {
                        ss = stickerInfoList.get(i).getSt_field2();
                    }

                    float rot = 0;
                    // A null or empty rotation means 0; anything else must parse as a float.
                    if (stickerInfoList.get(i).getSt_rotation() != null && !stickerInfoList.get(i).getSt_rotation().equals("")) {
                        rot = Float.parseFloat(stickerInfoList.get(i).getSt_rotation());
                    }


                    // Position comes from the x and y percentages, size from the adjusted pixel
                    // values above, and ORDER from St_order, which must parse as an int.
                    elementInfos.add(new ElementInfo(positionId,
                            percentToWidth(Float.valueOf(stickerInfoList.get(i).getSt_x_pos())),
                            percentToHeight(Float.valueOf(stickerInfoList.get(i).getSt_y_pos())),
                            x, y, rot, 0, "", "STICKER",
                            Integer.parseInt(stickerInfoList.get(i).getSt_order()),
                            0, 255, 0, 0, 0, 0,
                            stickerInfoList.get(i).getSt_image(), "colored", 1, 0,
                            ss, "", "", null, null));
                }
                for (int i = 0; i < textInfoList.size(); i++) {
                    // A colour given with or without a leading '#' is normalised to one '#' before
                    // Color.parseColor, so "ff0000" and "#ff0000" both parse. A null or empty
                    // text rotation is 0, as for stickers.
                    textInfos.add(new TextInfo(positionId,
                            textInfoList.get(i).getText(), textInfoList.get(i).getFont_family(),
                            Color.parseColor("#" + textInfoList.get(i).getTxt_color().replace("#", "")),
                            100, Color.BLACK, 0, "0", Color.BLACK, 0,
                            percentToWidth(Float.valueOf(textInfoList.get(i).getTxt_x_pos())), percentToHeight(Float.valueOf(textInfoList.get(i).getTxt_y_pos())),
                            percentRangeToWidth(Float.valueOf(textInfoList.get(i).getTxt_x_pos()), Float.valueOf(textInfoList.get(i).getTxt_width())),
                            percentRangeToHeightPadded(Float.valueOf(textInfoList.get(i).getTxt_y_pos()), Float.valueOf(textInfoList.get(i).getTxt_height())),
                            textInfoList.get(i).getTxt_rotation() == null || textInfoList.get(i).getTxt_rotation().equals("") ? 0 : Float.parseFloat(textInfoList.get(i).getTxt_rotation()),
                            "TEXT",
                            Integer.parseInt(textInfoList.get(i).getTxt_order()),
                            0, 0, 0, 0, 0, "", "", ""));
                }
            }

            // The database is closed before the map is built, since the lists are already in
            // memory.
            dbHelper.close();

            // Same ORDER keying as LayerLoadTask; a duplicate ORDER keeps only the later entry.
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
                // The dialog is dismissed before the views are added; a failure here is printed
                // and loading goes on.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This load counts its own items, whatever an earlier load left.
            loadedCount = 0;

            List<Integer> keys = new ArrayList<>(bindingMap.keySet());
            Collections.sort(keys);

            for (Integer key : keys) {
                Object object = bindingMap.get(key);

                if (object instanceof ElementInfo) {
                    ElementInfo elementInfo = (ElementInfo) object;
                    String path = elementInfo.getSTKR_PATH();

                    // A sticker with no path is created directly and counts itself before
                    // continuing.
                    if (path.equals("")) {
                        try {
                            ColorStickerView mColorView = new ColorStickerView(CreateLogoActivity.this);
                            canvasLayout3.addView(mColorView);

                            mColorView.setCanvasSize(canvasWidth, canvasHeight);
                            mColorView.setParentSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());

                            mColorView.setFromAddText(false);
                            mColorView.setComponentInfo((ElementInfo) object);
                            mColorView.setId(IdGenerator.generateId());
                            mColorView.setStartPosition(startPositionX, startPositionY);
                            mColorView.setOnTouchCallbackListener(CreateLogoActivity.this);
                            mColorView.setBorderVisibility(false);

                            loadedCount++;

                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        continue;
                    } else {

                        File mFolder = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM), ".Logo Maker Stickers/category1");
                        // If the sticker folder cannot be created, the load stops with a toast and
                        // no snapshot is added.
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
                                    // A long missing name shows the error dialog once and is then
                                    // counted like a loaded entry.
                                    if (firstLoad) {
                                        allLoaded = true;
                                        showErrorDialog();
                                        firstLoad = false;
                                    }
                                } else {
                                    allLoaded = false;
                                    // The entry is handed to StickerSaveTask, which counts it and
                                    // adds its view when done; allLoaded stays false until that
                                    // count completes.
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
                                mColorView.setId(IdGenerator.generateId());
                                mColorView.setStartPosition(startPositionX, startPositionY);
                                mColorView.setOnTouchCallbackListener(CreateLogoActivity.this);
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
                                mColorView.setId(IdGenerator.generateId());
                                mColorView.setStartPosition(startPositionX, startPositionY);
                                mColorView.setOnTouchCallbackListener(CreateLogoActivity.this);
                                mColorView.setBorderVisibility(false);
                            }
                        }

                    }

                } else {
                    // Text entries become TextStickerViews without borders, sized against
                    // canvasLayout2.
                    TextStickerView mTextView = new TextStickerView(CreateLogoActivity.this);
                    canvasLayout3.addView(mTextView);

                    mTextView.setParentSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());
                    mTextView.setFromAddText(false);
                    mTextView.setTextInfo((TextInfo) object, false);
                    mTextView.setId(IdGenerator.generateId());
                    mTextView.setStartPosition(startPositionX, startPositionY);
                    mTextView.setOnTouchCallbackListener(CreateLogoActivity.this);
                    mTextView.setBorderVisibility(false);

                    TextInfo textInfo = (TextInfo) object;

                    // The style fields take each text entry's values, so the last text in ORDER
                    // sets the current style.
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
                // Entries that continued above skip this count: empty-path stickers counted
                // themselves, and pending StickerSaveTask entries are counted when their task
                // finishes.
                loadedCount++;
            }
            // When every entry is counted and nothing is pending, the dialog closes and the canvas
            // shakes once to show the load is done.
            if (bindingMap.size() == loadedCount && allLoaded) {
                progressDialog.dismiss();
                YoYo.with(Techniques.Shake)
                        .duration(700)
                        .repeat(1)
                        .playOn(canvasLayout3);
            }
            // This snapshot is the first state in the undo history.
            saveTemplate();

        }
    }

    /**
     * Clears all stickers on the main thread and then starts LoadLogoTask for templateId. The
     * constructor arguments and the background step do no work.
     */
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
            // Children are removed before LoadLogoTask adds the template's elements, so stickers
            // are not doubled.
            canvasLayout3.removeAllViews();
            if (tempPath.equals("")) {
                new LoadLogoTask().execute(templateId + "");
            } else {
                File mFolderTest = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM), ".Logo Maker Stickers/category1");

                if (mFolderTest.exists()) {
                    // Whatever the folder's file count and tempPath's existence, each branch
                    // starts the same LoadLogoTask.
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

}
