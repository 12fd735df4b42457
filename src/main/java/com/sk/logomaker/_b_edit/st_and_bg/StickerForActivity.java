/*
 * Lets the user pick a sticker from downloaded categories, or supply a gallery or camera image
 * that is cropped first, and returns the choice to the caller in the "sticker" extra. loadStickers
 * reuses the static stickers cache or posts a request and parses the reply with Gson. It then
 * fills the category list and passes the first category's items to setupStickerList.
 * setupStickerList resets the paging state and shows a reversed copy of the items in pages of up
 * to 20. EndlessScrollListener calls loadNextPage one second after the end comes into view. The
 * gallery and camera paths ask for permissions through Dexter, then run a UCrop session whose
 * output path finishWithResult returns.
 */
package com.sk.logomaker._b_edit.st_and_bg;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.sk.logomaker.LogoApplication;
import com.sk.logomaker.R;
import com.sk.logomaker.data.ads.AdLayoutLoader;
import com.sk.logomaker.baseclass.BaseActivity;
import com.sk.logomaker.model.CategoryList;
import com.sk.logomaker.model.StickerList;
import com.sk.logomaker.model.ThumbnailStiker;
import com.sk.logomaker.utils.PreferenceClass;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class StickerForActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Static, so the downloaded list outlives this activity and later instances can skip the
     * request.
     */
    public static ArrayList<ThumbnailStiker> stickers=new ArrayList<>();

    /**
     * Set by takePhoto and read again when the camera result arrives.
     */
    private File tempFile;
    StickerCategoryAdapter stickerAdapter;
    RecyclerView stickerRecycler, categoryRecycler;
    CategoryAdapter categoryAdapter;
    LinearLayoutManager stickerLayoutManager;
    ProgressBar progressBar;
    ArrayList<ThumbnailStiker> stickerList = new ArrayList<>();
    ArrayList<CategoryList> categories = new ArrayList<>();
    /**
     * True from onLoadMore until loadNextPage runs, so the scroll listener does not queue more
     * pages in the meantime.
     */
    private boolean loadingMore = false;

    private boolean lastPageReached = false;
    /**
     * Paging counters that setupStickerList resets and the scroll listener reads through its
     * getters.
     */
    private int pageCount = 3;
    private int pageSize = 20;
    private int pageIndex = 0;
    String stickerPath = "";
    private RelativeLayout backLayout;
    private RelativeLayout colorPickerLayout;
    private RelativeLayout galleryLayout;
    private RelativeLayout cameraLayout;

    private void loadStickers() {
        // The cache is used only when it holds more than one entry; otherwise the request is sent.
        if (stickers.size() > 1) {
            stickerList = stickers;
            setupCategoryList(stickerList);
            setupStickerList(stickerList.get(0).getCategoryList());
        } else {

            // The endpoint is the Base64-decoded value of getNative0, and the body carries a
            // device flag and the key.
            ANRequest.PostRequestBuilder anr = AndroidNetworking.post(new String(Base64.decode(LogoApplication.getInstance().getNative0(), Base64.DEFAULT)));
            anr.addBodyParameter("device", "1");
            anr.addBodyParameter("key", LogoApplication.getInstance().apiKey);
            anr.setTag("test");
            anr.setPriority(Priority.MEDIUM);
            anr.build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    Gson gson = new Gson();
                    StickerList stickerListResponse = gson.fromJson(response.toString(), StickerList.class);
                    stickerList.addAll(stickerListResponse.getThumbnailStiker());

                    // The assignment inside the call stores this same list object in the static
                    // cache before the category list is built from it.
                    setupCategoryList(stickers = stickerList);
                    // The first category is shown by default, so the reply must contain at least
                    // one category for get(0).
                    setupStickerList(stickerList.get(0).getCategoryList());
                }

                @Override
                public void onError(ANError anError) {
                    // On failure only a toast appears, and both lists stay empty.
                    Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void loadFirstPage() {

        Log.d("abc", "loadFirstPage: ");

        // The current item count, without the footer, is the offset of the next page.
        ArrayList<CategoryList> categoryList = getCategoryPage(stickerAdapter.getItemCount());
        progressBar.setVisibility(View.GONE);
        stickerAdapter.addCategories(categoryList);
        // Trace with 45 categories and pageCount 2: the first page adds 0 to 19 with a footer. The
        // next loads add 20 to 39 with a footer (pageIndex 1) and then 40 to 44 with no footer
        // (pageIndex 2), which ends paging.
        if (pageIndex <= pageCount) {
            stickerAdapter.addLoadingFooter();
        } else lastPageReached = true;
    }

    private void loadNextPage() {

        Log.d("abc", "loadNextPage: " + pageIndex);

        // The footer is removed before the item count is read, so the count is the offset of the
        // next real item.
        stickerAdapter.removeLoadingFooter();
        ArrayList<CategoryList> categoryList = getCategoryPage(stickerAdapter.getItemCount());
        // Cleared here so a scroll after this page can start the next one.
        loadingMore = false;
        stickerAdapter.addCategories(categoryList);
        // Paging ends when pageIndex reaches pageCount; with fewer than 20 categories pageCount is
        // 1, so the second call adds nothing and ends it.
        if (pageIndex != pageCount) stickerAdapter.addLoadingFooter();
        else lastPageReached = true;
    }

    private void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Opens this app's details page in system settings so the user can grant the denied
        // permissions.
        startActivityForResult(intent, 101);
    }

    private void pickFromGallery() {
        // The two checks below are independent: the picker opens only when all three permissions
        // are granted, and a partial grant with nothing permanently denied does nothing.
        Dexter.withContext(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // Request code 9072 is matched in onActivityResult, which starts the crop.
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 9072);
                }
                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                    showPermissionDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Continues the request without showing any rationale.
                permissionToken.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError dexterError) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    private void takePhoto() {
        Dexter.withContext(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full image to this file through a FileProvider URI
                    // whose authority is the package name plus ".provider".
                    tempFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
                    Uri photoURI = FileProvider.getUriForFile(StickerForActivity.this, (getApplicationContext().getPackageName() + ".provider"), tempFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    // Request code 9062 is matched in onActivityResult, which crops tempFile.
                    startActivityForResult(intent, 9062);
                }
                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                    showPermissionDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError dexterError) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_for);

        bindViews();
        loadStickers();

        new AdLayoutLoader(this,findViewById(R.id.rl_ad),findViewById(R.id.rl_layout)).load();
        new PreferenceClass(this);


    }

    private void setupCategoryList(ArrayList<ThumbnailStiker> list) {
        // A new adapter of type 0 is built over the full list on each call.
        categoryRecycler = findViewById(R.id.rvCategoryName);
        categoryAdapter = new CategoryAdapter(this, list, 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        categoryRecycler.setLayoutManager(layoutManager);
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());
        categoryRecycler.setAdapter(categoryAdapter);
    }

    private void showPermissionDialog() {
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

    private void handleCropResult(Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        // Path of the cropped PNG in the cache directory, returned to the caller.
        stickerPath = resultUri.getPath();
        finishWithResult();
    }

    /**
     * Returns up to pageSize categories starting at offset i.
     */
    public ArrayList<CategoryList> getCategoryPage(int i) {
        ArrayList<CategoryList> categories = new ArrayList<>();
        for (int j = 0; j < pageSize; j++) {
            // Example: offset 40, pageSize 20 and 45 categories add items 40 to 44, and the rest
            // of the loop adds nothing.
            if ((j + i) < this.categories.size())
                categories.add(this.categories.get(i + j));
        }
        return categories;
    }

    public void setupStickerList(ArrayList<CategoryList> stickerList) {
        // Reset so each newly chosen category starts again from its first page.
        pageIndex = 0;
        loadingMore = false;
        lastPageReached = false;
        // A copy is reversed, so the cached list keeps its order for the next call.
        categories = new ArrayList<>(stickerList);
        Collections.reverse(categories);
        // For example, 45 categories with pageSize 20 give pageCount 2. Fewer than 20 makes a
        // single page of that size.
        pageSize = 20;
        pageCount = categories.size() / pageSize;
        if (categories.size() < 20) {
            pageSize = categories.size();
            pageCount = 1;
        }

        stickerRecycler = findViewById(R.id.rvImageList);
        progressBar = findViewById(R.id.main_progress);

        stickerAdapter = new StickerCategoryAdapter(this);
        stickerLayoutManager = new GridLayoutManager(StickerForActivity.this, 2);
        stickerRecycler.setLayoutManager(stickerLayoutManager);
        stickerRecycler.setItemAnimator(new DefaultItemAnimator());
        stickerRecycler.setAdapter(stickerAdapter);

        // The anonymous listener reads the activity's paging fields on every scroll, so changes
        // made elsewhere take effect at once.
        stickerRecycler.addOnScrollListener(new EndlessScrollListener(stickerLayoutManager) {
            @Override
            public int getPageCount() {
                return pageCount;
            }

            @Override
            public boolean isLastPage() {
                return lastPageReached;
            }

            @Override
            public boolean isLoading() {
                return loadingMore;
            }

            @Override
            protected void onLoadMore() {
                loadingMore = true;
                // pageIndex is raised before the delayed load, so loadNextPage compares the new
                // value with pageCount.
                pageIndex++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                }, 1000);
            }
        });

        // The first page is added one second later, and the progress bar stays visible until then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadFirstPage();
            }
        }, 1000);
    }

    public void finishWithResult() {
        Intent intent = new Intent();
        // With a null path the result is still RESULT_OK, just without the extra.
        if (stickerPath != null)
            intent.putExtra("sticker", stickerPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The given sticker reference is returned to the caller unchanged.
     */
    public void selectSticker(String sticker) {
        stickerPath = sticker;
        finishWithResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery result is cropped from the picked content URI into a PNG in the cache
        // directory, named with the current time so each crop gets a new file.
        if (resultCode == RESULT_OK && requestCode == 9072) {
            try {
                Uri destination = null;
                String imageFileName = "SampleCropImage" + System.currentTimeMillis() + ".png";
                File dirFile = new File(getCacheDir(), imageFileName);
                destination = Uri.fromFile(dirFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Android 10 and later the destination URI is marked with
                    // setRequireOriginal.
                    destination = MediaStore.setRequireOriginal(destination);
                }
                UCrop.Options options = new UCrop.Options();
                options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                options.setFreeStyleCropEnabled(true);
                UCrop uCrop = UCrop.of(data.getData(), destination);
                uCrop.withOptions(options);
                uCrop.start(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The camera result is cropped from tempFile, read back through the same FileProvider
        // authority used to capture it.
        if (resultCode == RESULT_OK && requestCode == 9062) {
            try {
                Uri destination;
                String imageFileName = "SampleCropImage" + System.currentTimeMillis() + ".png";
                File dirFile = new File(getCacheDir(), imageFileName);
                destination = Uri.fromFile(dirFile);
                UCrop.Options options = new UCrop.Options();
                options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                options.setFreeStyleCropEnabled(true);
                UCrop uCrop = UCrop.of(FileProvider.getUriForFile(this, (getApplicationContext().getPackageName() + ".provider"), tempFile), destination);
                uCrop.withOptions(options);
                uCrop.start(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 69: crop finished, 96: crop failed
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // The crop result carries the output URI that handleCropResult turns into stickerPath.
            handleCropResult(data);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
        }
    }

    /**
     * Runs in onCreate before loadStickers, and routes taps on all four buttons to onClick.
     */
    public void bindViews(){
        backLayout=findViewById(R.id.btn_back);
        colorPickerLayout=findViewById(R.id.btnColorPicker);
        galleryLayout=findViewById(R.id.btnGalleryPicker);
        cameraLayout=findViewById(R.id.btnTakePicture);
        backLayout.setOnClickListener(this);
        colorPickerLayout.setOnClickListener(this);
        galleryLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the gallery, camera and back ids have cases; a tap on any other registered view
        // does nothing.
        switch (view.getId()){

            case R.id.btnGalleryPicker:
                pickFromGallery();
                break;
            case R.id.btnTakePicture:
                takePhoto();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }
}
