/*
 * Runs the home screen. It fetches poster categories with a Volley POST, wraps each category in a
 * Snap1 row, and adds a leading "first" marker and, unless ads are disabled, "Ads" marker strings.
 * It then hands the list to HomeAdapter, which loads further pages as the list scrolls. Picking a
 * template goes through a storage-permission check to loadPosterDetails, which fetches one poster,
 * downloads its background and sticker images into a DCIM folder and opens CreateLogoActivity with
 * the local paths. The three top buttons request media permissions and then open the background,
 * design or flyer screen. The mode flags, set in the permission and download callbacks and read by
 * openNextScreen, pick the destination, so they must be set before openNextScreen runs.
 */
package com.sk.logomaker._a_home;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.qintong.library.InsLoadingView;
import com.sk.logomaker.LogoApplication;
import com.sk.logomaker.R;
import com.sk.logomaker._b_edit.CreateLogoActivity;
import com.sk.logomaker._b_edit.adapter.LoadMoreScrollListener;
import com.sk.logomaker._b_edit.st_and_bg.BackgroundForEditActivity;
import com.sk.logomaker._c_design_work.WorkDesignActivity;
import com.sk.logomaker._c_design_work.WorkFlyerActivity;
import com.sk.logomaker.listener.LoadMoreListener;
import com.sk.logomaker.baseclass.BaseActivity;
import com.sk.logomaker.network.InternetChecker;
import com.sk.logomaker.data.ads.ActivityLauncher;
import com.sk.logomaker.data.ads.NativeAdLoader;
import com.sk.logomaker.handler.ImageDownloadManager;
import com.sk.logomaker.model.PosterCo;
import com.sk.logomaker.model.PosterDataList;
import com.sk.logomaker.model.PosterInfo;
import com.sk.logomaker.model.PosterThumbFull;
import com.sk.logomaker.model.PosterWithList;
import com.sk.logomaker.model.Snap1;
import com.sk.logomaker.model.Sticker_info;
import com.sk.logomaker.model.Text_info;
import com.sk.logomaker.model.YourDataProvider;
import com.sk.logomaker.utils.Config;
import com.sk.logomaker.utils.PreferenceClass;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends BaseActivity {
    public ActivityLauncher adManager;
    YourDataProvider dataProvider;
    ArrayList<String> imagePaths;
    /**
     * Size of items before any "Ads" markers are inserted; set in initAdCounts and used as the
     * base of the insertion loop bound.
     */
    private int itemCount = 0;
    /**
     * adCount is itemCount / 3. sizePosition comes from the launching intent and is forwarded
     * unchanged to CreateLogoActivity.
     */
    private int adCount, sizePosition;
    /**
     * textInfos, stickerInfos and posterList are filled by loadPosterDetails. After a download,
     * the background and sticker entries hold local file paths, and openNextScreen sends all three
     * lists as parcelable extras.
     */
    private ArrayList<Text_info> textInfos;
    private ArrayList<Sticker_info> stickerInfos;
    private ArrayList<com.sk.logomaker.model.PosterCo> posterList;
    private ProgressDialog progressDialog;
    FrameLayout adContainer;
    private InsLoadingView loadingView;
    private LoadMoreScrollListener endlessScrollListener;
    Button retryButton;
    TextView noInternetText;
    RelativeLayout loadingLayout;
    /**
     * catId and ratio are sent as request parameters by fetchPosters. ratio starts as "0" and is
     * overwritten by the ratio of each poster loaded in loadPosterDetails.
     */
    int catId = 0;
    String ratio = "0";
    /**
     * Categories from the fetch response are appended here; nothing in this class clears it, so
     * each successful fetch adds to it.
     */
    ArrayList<PosterDataList> posterDataLists = new ArrayList<>();
    /**
     * Mixed list given to the data provider: the String "first" at index 0, one Snap1 per
     * category, and "Ads" Strings wherever addAdPlaceholders inserts them.
     */
    ArrayList<Object> items = new ArrayList<>();
    /**
     * Destination flags read by openNextScreen in the order background, flyer, design, logo; the
     * first true one wins.
     */
    private boolean isBackgroundMode = false;
    private boolean isFlyerMode = false;
    private boolean isDesignMode = false;
    private boolean isLogoMode = false;
    /**
     * True on a fresh start and otherwise restored from the "orientation" key that
     * onSaveInstanceState writes.
     */
    private boolean isPortrait;
    private PreferenceClass preferences;
    LinearLayout moreAppLayout, shareAppLayout, rateAppLayout;
    RecyclerView recyclerView;
    com.sk.logomaker._a_home.adapter.HomeAdapter adapter;
    LinearLayoutManager layoutManager;
    ImageView createImage, editImage, saveImage;
    RelativeLayout topLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Typeface.createFromAsset(
                getAssets(), "font/Montserrat-SemiBold.ttf"
        );
        Typeface.createFromAsset(
                getAssets(), "font/Montserrat-Medium.ttf"
        );

        adContainer = findViewById(R.id.frameLayoutCustomAd);
        // The launcher is loaded here with auto-show off. openNextScreen and onBackPressed use it
        // only when both it and adContainer are non-null.
        adManager = new ActivityLauncher(this, adContainer);
        adManager.setAutoShow(false);
        adManager.load();

        loadingView = findViewById(R.id.loading_view);
        loadingLayout = findViewById(R.id.rl_loading);
        noInternetText = findViewById(R.id.noInternet);
        retryButton = findViewById(R.id.btn_retry);
        // Retry finishes this activity and restarts it with the same intent, so onCreate runs
        // again and repeats the connectivity check and the fetch.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        });
        createImage = findViewById(R.id.img_create);
        editImage = findViewById(R.id.img_edit);
        saveImage = findViewById(R.id.img_save);
        moreAppLayout = findViewById(R.id.ll_moreapp);
        shareAppLayout = findViewById(R.id.ll_shareapp);
        rateAppLayout = findViewById(R.id.ll_rateapp);
        topLayout = findViewById(R.id.rl_top);

        // Must run after the findViewById calls above, because it attaches listeners to those
        // views.
        setClickListeners();

        preferences = new PreferenceClass(this);
        Config.SaveInt("flow", 2, this);

        // Defaults to 0 when the launching intent carries no "sizeposition" extra.
        sizePosition = getIntent().getIntExtra("sizeposition", 0);

        recyclerView = findViewById(R.id.recycler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // With no connection nothing is requested. The no-internet text and retry button are shown
        // and the spinner is hidden, and the list stays empty until a retry.
        if (InternetChecker.isConnected()) {
            fetchPosters();
        } else {
            noInternetText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }

        // A fresh start has no saved bundle, so the orientation flag defaults to true.
        if (savedInstanceState == null) {
            isPortrait = true;
        } else
            isPortrait = savedInstanceState.getBoolean("orientation");

    }

    // insert ad placeholders into the list
    private void addAdPlaceholders() {
        // every fourth position gets an ad placeholder
        int index = 1;
        // Loop index i runs from 0 to itemCount + adCount - 1, and index is always i + 1, so a
        // marker goes in at each i where i + 1 is a multiple of 4. Example: 6 categories plus
        // "first" give itemCount 7 and adCount 2, so i runs 0..8. "Ads" is inserted at 3, which
        // grows the list to 8, and at 7, which grows it to 9. Each insert shifts later rows down,
        // so every fourth slot ends up holding an ad.
        for (int i = 0; i < itemCount + adCount; i++) {
            if (index % 4 == 0) {
                try {
                    items.add(i, "Ads");
                } catch (IndexOutOfBoundsException e) {
                    items.add(i, "Ads");
                    e.printStackTrace();
                }
            }
            index++;
        }
        // On the ads path the loading overlay is hidden here; when ads are disabled, setupAdapter
        // hides it instead.
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Counts items after "first" has been added, so the marker is part of itemCount and of the
     * one-in-three ad ratio.
     */
    private void initAdCounts() {
        //get the total number of items in your List
        itemCount = items.size();

        //Calculate the number of ad placeholders required for your List
        adCount = itemCount / 3;

        addAdPlaceholders();
    }

    // goto app settings
    private void openAppSettings() {
        // Opens this app's system details page, where the user can grant permissions by hand. The
        // result arrives with request code 101, which onActivityResult does not act on.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    // add storage permission request
    private void requestStoragePermissions(final int postId, final int catId) {
        // Asks for external storage read and write through Dexter. The arguments arrive as postId,
        // catId and are passed on to loadPosterDetails in the reverse order it declares, catId
        // then postId.
        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        if (report.areAllPermissionsGranted()) {
                            HomeActivity.this.onStoragePermissionGranted();
                            // The progress dialog is shown before the detail request is queued, so
                            // it is already up when the success, failure or error paths dismiss
                            // it.
                            showDownloadProgress();
                            loadPosterDetails(catId, postId);
                        }
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showPermissionDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing any custom
                        // rationale.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread()
                .check();
    }

    private void setupAdapter() {
        // Each category's poster list is reversed in place before it is wrapped. Integer.parseInt
        // throws on a non-numeric category id, and fetchPosters' inner catch turns that into
        // showing topLayout.
        for (int i = 0; i < posterDataLists.size(); i++) {
            ArrayList<PosterThumbFull> posterList = posterDataLists.get(i).getPoster_list();
            Collections.reverse(posterList);
            items.add(new Snap1(Gravity.START, posterDataLists.get(i).getCat_name(), posterList, Integer.parseInt(posterDataLists.get(i).getCat_id()), ratio));
        }

        // Inserted after the categories, so it sits at index 0 and pushes every category down by
        // one before the ad markers are placed.
        items.add(0, "first");

        // Ads stay on unless the "isAdsDisabled" preference is true; the default when it is absent
        // is false.
        if (!preferences.getBoolean("isAdsDisabled", false)) {
            initAdCounts();
        } else {
            loadingLayout.setVisibility(View.GONE);
        }

        dataProvider = new YourDataProvider();
        dataProvider.setPosterList(items);
        if (items != null) {
            // The adapter starts with the provider's first page. Later pages come from
            // getLoadMorePosterItemsS in loadMoreItems.
            adapter = new com.sk.logomaker._a_home.adapter.HomeAdapter(this, dataProvider.getLoadMorePosterItems());
            recyclerView.setAdapter(adapter);

            // The scroll listener watches the layout manager and calls loadMoreItems when it asks
            // for more.
            endlessScrollListener = new LoadMoreScrollListener(layoutManager);
            endlessScrollListener.setOnLoadMoreListener(new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Load more items logic here:
                    loadMoreItems();
                }
            });

            recyclerView.addOnScrollListener(endlessScrollListener);
        }
    }

    private void showExitDialog() {
        // The content view is used only to build layout params for the inflated view; attachToRoot
        // is false, and the dialog itself hosts the view.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.exit_dialog, viewGroup, false);

      final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        Button btnCloseDialog = dialogView.findViewById(R.id.btnCancelDialog);
        Button btnBackToWork = dialogView.findViewById(R.id.btnBackWork);
        RelativeLayout rv_lay = dialogView.findViewById(R.id.rv_lay);

        // A native ad is requested into the dialog placeholder only when online; offline, the
        // whole ad container rv_lay is hidden.
        if(InternetChecker.isConnected()) {
            FrameLayout frameLayout = dialogView.findViewById(R.id.fl_adplaceholder);
            new NativeAdLoader(HomeActivity.this,
                    frameLayout);
        }else {
            rv_lay.setVisibility(View.GONE);
        }

        builder.setView(dialogView);

       final AlertDialog dialog = builder.create();
       dialog.show();

        // Closing dismisses the dialog and finishes the activity. The other button only dismisses
        // and leaves the user on the home screen.
        btnCloseDialog.setOnClickListener(v -> {
            // Dismiss the dialog
            dialog.dismiss();
            finish();
        });

        btnBackToWork.setOnClickListener(v -> dialog.dismiss());
    }

    // show permission dialog
    private void showPermissionDialog() {
      // Shown when a permission is permanently denied. The positive button cancels the dialog and
      // then opens app settings.
      final AlertDialog.Builder builder = new AlertDialog.Builder(this);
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

    private void loadMoreItems() {
        // The footer row is shown at once. The next page is appended only after a fixed 3000 ms
        // delay.
        adapter.showLoadingFooter();

        // A Handler built with no arguments here binds to the main looper, so the Runnable runs on
        // the UI thread where adapter changes are allowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sending results to Adapter in Main UI thread
                adapter.hideLoadingFooter();
                adapter.addItems(dataProvider.getLoadMorePosterItemsS());
                adapter.notifyDataSetChanged();
                // Called last, after the new items are in the adapter, so the scroll listener can
                // ask for another page.
                endlessScrollListener.setLoaded();
            }
        }, 3000);
    }

    public void clearMemory() {
        // Release Glide caches, one part on a background thread
        try {
            // Glide's clearDiskCache must not run on the main thread, so it gets its own thread.
            // clearMemory must run on the main thread, so it is called directly after the thread
            // starts.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(HomeActivity.this).clearDiskCache();
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
            Glide.get(this).clearMemory();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only hints to the runtime; collection is not guaranteed.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    // fetch posters
    public void fetchPosters() {
        // The endpoint URL is a Base64 string held by the application object and decoded at
        // request time.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, new String(Base64.decode(
                LogoApplication.getInstance().getNative2(), Base64.DEFAULT)),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body Gson cannot parse throws, and an empty body gives null, which
                            // fails on getData. Either failure reaches a catch that shows
                            // topLayout instead of the list.
                            PosterWithList posterWithLists = new Gson().fromJson(response, PosterWithList.class);
                            try {
                                for (PosterDataList posterList : posterWithLists.getData()) {
                                    posterDataLists.add(posterList);
                                }

                                // The adapter is built only after every category has been copied,
                                // so any failure while parsing or building the rows shows
                                // topLayout.
                                setupAdapter();
                            } catch (Exception e) {
                                topLayout.setVisibility(View.VISIBLE);
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            topLayout.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors also show topLayout; nothing is retried automatically.
                topLayout.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Form parameters sent with the POST: the client key, device "1", the current
                // catId and the current ratio.
                Map<String, String> params = new HashMap<>();
                params.put("key", LogoApplication.getInstance().clientKey);
                params.put("device", "1");
                params.put("cat_id", String.valueOf(catId));
                params.put("ratio", ratio);
                return params;
            }
        };

        // Add the request to the RequestQueue.
        LogoApplication.getInstance().addToRequestQueue(stringRequest, "HomeActivity");
    }

    // show poster list
    public void showTemplateCategory(ArrayList<PosterThumbFull> posters, int categoryId,
                                     String categoryName, String ratio) {
        // Any existing fragment with the tag "template_category_frgm" is removed before a new one
        // is added. This keeps at most one such fragment in frameContainerPoster.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        com.sk.logomaker._b_edit.fragment.PosterListFragment posterListFrgm = (com.sk.logomaker._b_edit.fragment.PosterListFragment) fragmentManager
                .findFragmentByTag("template_category_frgm");

        if (posterListFrgm != null)
            fragmentTransaction.remove(posterListFrgm);

        posterListFrgm = com.sk.logomaker._b_edit.fragment.PosterListFragment.newInstance(posters, categoryId, categoryName, ratio);

        fragmentTransaction.add(R.id.frameContainerPoster, posterListFrgm,
                "template_category_frgm");
        // Adding to the back stack lets Back pop the list. onBackPressed relies on a non-zero back
        // stack count to skip the exit dialog.
        fragmentTransaction.addToBackStack("template_category_frgm");

        // commit throws IllegalStateException once state has been saved; it is caught and logged,
        // so the list is simply not shown.
        try {
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // load poster details and download its images
    public void loadPosterDetails(int catId, int postId) {
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, new String(Base64.decode(LogoApplication.getInstance().getNative3(), Base64.DEFAULT)),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            PosterInfo posterInfo = new Gson().fromJson(response, PosterInfo.class);
                            posterList = new ArrayList<>();
                            posterList = posterInfo.getData();
                            // The poster data must contain at least one entry. If it is empty,
                            // get(0) throws, and the outer catch logs it and closes the progress
                            // dialog.
                            textInfos = posterList.get(0).getText_info();
                            stickerInfos = posterList.get(0).getSticker_info();

                            PosterCo posterListNew = posterList.get(0);

                            // Replaces the activity-wide ratio, so it is sent as an extra to the
                            // editor and also used by any later fetchPosters call.
                            ratio = posterListNew.getRatio();

                            imagePaths = new ArrayList<>();
                            // Order matters here. Index 0 is the background, then the stickers
                            // that have an image, in order; onSuccess maps the downloaded paths
                            // back to them, skipping the stickers without one.
                            imagePaths.add(posterListNew.getBack_image());

                            for (int i = 0; i < stickerInfos.size(); i++) {
                                // Stickers with an empty image name add no path. Relative names
                                // are prefixed with a decoded Base64 base string, while the
                                // background path is used as the response gives it.
                                if (!stickerInfos.get(i).getSt_image().equals(""))
                                    imagePaths.add(new String(Base64.decode(LogoApplication.getInstance().getNative4(), Base64.DEFAULT)) + stickerInfos.get(i).getSt_image());
                            }

                            // The hidden ".PosterResorces" folder under DCIM is wiped and
                            // recreated for each poster, so only the current poster's files
                            // remain. mkdir does not create the parent, so it relies on DCIM
                            // existing.
                            String mFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + ".PosterResorces" + "/";
                            File myDir = new File(mFile);
                            if (myDir.exists()) {
                                deleteRecursively(myDir);
                            }
                            myDir.mkdir();

                            // download all images
                            ImageDownloadManager.DownloadRequest request = new ImageDownloadManager.DownloadRequest(
                                    this,
                                    ImageDownloadManager.RequestType.DOWNLOAD,
                                    imagePaths,
                                    mFile,
                                    new ImageDownloadManager.DownloadCallback() {
                                        @Override
                                        public void onFailure(ImageDownloadManager.DownloadError error) {
                                            // On a failed download the dialog is closed and
                                            // nothing opens; the user stays on the home screen.
                                            Log.d(ImageDownloadManager.class.getSimpleName(), "Image save fail news " + error);
                                            try {
                                                if (progressDialog != null && progressDialog.isShowing())
                                                    progressDialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onSuccess(ImageDownloadManager.DownloadRequest request, ArrayList<String> imagePaths) {
                                            try {
                                                if (progressDialog != null && progressDialog.isShowing())
                                                    progressDialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Log.d(ImageDownloadManager.class.getSimpleName(), "Image save success news ");
                                            try {
                                                for (int i = 0, s = 0; i < imagePaths.size(); i++) {
                                                    // This relies on the downloader returning local
                                                    // paths in the order they were requested. Index 0
                                                    // replaces the remote background path, and each
                                                    // later index replaces the path of the next
                                                    // sticker that has an image.
                                                    if (i == 0)
                                                        posterList.get(i).setBack_image(imagePaths.get(i));
                                                    else {
                                                        // Example: stickers [a, "", b] give paths [bg, a',
                                                        // b']. i = 1 maps to sticker 0. At i = 2, s is 1,
                                                        // which is skipped as empty, and b' goes to sticker
                                                        // 2.
                                                        while (stickerInfos.get(s).getSt_image().equals(""))
                                                            s++;
                                                        stickerInfos.get(s++).setSt_image(imagePaths.get(i));
                                                    }
                                                }
                                                // Logo mode is the only flag left true, so
                                                // openNextScreen takes the CreateLogoActivity
                                                // branch.
                                                isBackgroundMode = false;
                                                isFlyerMode = false;
                                                isDesignMode = false;
                                                isLogoMode = true;
                                                openNextScreen();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                            ImageDownloadManager
                                    .getInstance(getApplicationContext())
                                    .enqueue(request);
                        } catch (Exception e) {
                            // Any parse, indexing or file error before the download is queued ends
                            // here and only closes the dialog.
                            e.printStackTrace();
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dismissal is wrapped because dismissing after the activity's window is gone
                // can throw.
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Same key and device values as the list request, plus the chosen category and
                // post ids.
                Map<String, String> params = new HashMap<>();
                params.put("key", LogoApplication.getInstance().clientKey);
                params.put("device", "1");
                params.put("cat_id", String.valueOf(catId));
                params.put("post_id", String.valueOf(postId));
                return params;
            }
        };

        // Add the request to the RequestQueue.
        LogoApplication.getInstance().addToRequestQueue(stringRequest);
    }

    public void requestStorageForPosters(final int postId, final int catId) {
        // Passes both ids through in the same order, postId then catId.
        requestStoragePermissions(postId, catId);
    }

    /**
     * 1 opens BackgroundForEditActivity, 2 opens WorkDesignActivity and 3 opens WorkFlyerActivity. Any other
     * value returns once permissions are granted, without navigating.
     */
    public void requestMediaPermissions(int permissionNumber) {
        // Also asks for CAMERA, on top of the two storage permissions used for template downloads.
        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            onStoragePermissionGranted();
                            switch (permissionNumber) {
                                case 1:
                                    isBackgroundMode = true;
                                    isFlyerMode = false;
                                    isDesignMode = false;
                                    break;
                                case 2:
                                    isBackgroundMode = false;
                                    isFlyerMode = false;
                                    isDesignMode = true;
                                    break;
                                case 3:
                                    isBackgroundMode = false;
                                    isFlyerMode = true;
                                    isDesignMode = false;
                                    break;
                                default:
                                    return;
                            }
                            // Cleared so that a leftover true from an earlier template download
                            // cannot affect this navigation.
                            isLogoMode = false;
                            openNextScreen();
                            return;
                        }
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showPermissionDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread()
                .check();
    }

    public void showDownloadProgress() {
        // A new dialog replaces the field on each call. It is not cancelable, so only the
        // download, error and failure paths close it.
        progressDialog = new ProgressDialog(HomeActivity.this);
        progressDialog.setTitle("Downloading Templates");
        progressDialog.setMessage("Downloading is in progress, Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void openNextScreen() {
        // Starts as a bare Intent with no target. It stays that way in the logo branch when the
        // background file is missing or empty.
        Intent i = new Intent();
        if (isBackgroundMode) {
            i = new Intent(HomeActivity.this, BackgroundForEditActivity.class);
        } else if (isFlyerMode) {
            i = new Intent(HomeActivity.this, WorkFlyerActivity.class);
        } else if (isDesignMode) {
            i = new Intent(HomeActivity.this, WorkDesignActivity.class);
        } else if (isLogoMode) {
            // posterList.get(0).getBack_image() holds the local path that onSuccess stored, so the
            // file is checked on disk before the editor is opened.
            File file = new File(posterList.get(0).getBack_image());
            if (file.exists()) {
                if (file.length() == 0) {
                    Log.d("File Empty", "File does not have any content");
                } else {
                    i = new Intent(HomeActivity.this, CreateLogoActivity.class);
                    i.putParcelableArrayListExtra("template", posterList);
                    i.putParcelableArrayListExtra("text", textInfos);
                    i.putParcelableArrayListExtra("sticker", stickerInfos);
                    i.putExtra("profile", "Background");
                    // catId is always 1 and Temp_Type is always "MY_TEMP" for this launch,
                    // whatever category the template came from.
                    i.putExtra("catId", 1);
                    i.putExtra("loadUserFrame", false);
                    i.putExtra("sizeposition", sizePosition);
                    i.putExtra("ratio", ratio);
                    i.putExtra("Temp_Type", "MY_TEMP");
                }
            } else {
                Log.d("not exist", "not exist");
            }
        }
        // The flags are reset after the intent is chosen. isLogoMode is left as it is, and
        // requestMediaPermissions clears it when it sets the others.
        isBackgroundMode = false;
        isDesignMode = false;
        isFlyerMode = false;
        // The ad launcher handles the navigation when both the launcher and its container exist;
        // otherwise the intent starts directly.
        if (adManager != null && adContainer != null) {
            adManager.launch(i);
        } else {
            startActivity(i);
        }
    }

    // rate this app
    public void rateApp() {
        String package_name = getPackageName();

        try {
            // Tries the store app's market URI first. If no app can handle it,
            // ActivityNotFoundException falls back to the web page for the same package.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name));
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + package_name));
            startActivity(browserIntent);
        }
    }

    public void setClickListeners() {
        // Buttons map to requestMediaPermissions codes 1, 2 and 3, which open the background,
        // design and flyer screens.
        createImage.setOnClickListener(v -> {
            requestMediaPermissions(1);
        });
        editImage.setOnClickListener(v -> {
            requestMediaPermissions(2);
        });
        saveImage.setOnClickListener(v -> {
            requestMediaPermissions(3);
        });
        moreAppLayout.setOnClickListener(v -> {
            openUrl("https://play.google.com/store/apps/developer?id=Example+Studio");
        });
        shareAppLayout.setOnClickListener(v -> {
            shareApp();
        });
        rateAppLayout.setOnClickListener(v -> {
            rateApp();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Glide caches are cleared after the activity is torn down.
        clearMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can restore it when the activity is recreated.
        outState.putBoolean("orientation", isPortrait);
    }

    @Override
    protected void onActivityResult(int requestCde, int resultCode, Intent data) {
        super.onActivityResult(requestCde, resultCode, data);
        // Only request code 10001 is forwarded to onEditorResult; other codes, including 101 from
        // the settings screen, are ignored.
        if (requestCde == 10001) {
            onEditorResult();
        }
    }

    public void onEditorResult() {

    }

    // delete directory
    void deleteRecursively(File dir) {
        try {
            // Children are deleted depth-first before the directory, because File.delete fails on
            // a non-empty directory. A null from listFiles ends in the catch and leaves the
            // directory in place.
            if (dir.isDirectory())
                for (File child : dir.listFiles())
                    deleteRecursively(child);

            dir.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Without an ad launcher or container, Back always uses the default handling.
        if (adManager != null && adContainer != null) {
            // The first Back press hides a visible ad container. After that, Back shows the exit
            // dialog when the back stack count is zero or less, and otherwise falls through to the default
            // handling.
            if (adContainer.getVisibility() == View.VISIBLE) {
                adContainer.setVisibility(View.GONE);
                // The container is hidden before the launcher is dismissed, so the next Back press
                // skips this branch.
                adManager.dismiss();
            } else {
                if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
                    showExitDialog();
                } else
                    super.onBackPressed();
            }
        } else
            super.onBackPressed();
    }
}
