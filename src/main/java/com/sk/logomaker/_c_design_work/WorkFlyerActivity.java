/*
 * Lists the finished logo images and opens the tapped one in the share screen. onCreate prepares
 * the launcher and the ad layout and works out a column width from the screen width. It then reads
 * the png and jpg files of the folder, sorts them newest first and wraps each path in a
 * TemplateInfo for DesignGridAdapter. The grid and the images list are built in the same order, so
 * a grid position indexes images directly. Back first closes the launcher's container if it is
 * showing.
 */
package com.sk.logomaker._c_design_work;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.sk.logomaker.R;
import com.sk.logomaker._c_design_work.adapter.DesignGridAdapter;
import com.sk.logomaker._c_share.ShareImageActivity;
import com.sk.logomaker.baseclass.BaseActivity;
import com.sk.logomaker.data.ads.ActivityLauncher;
import com.sk.logomaker.data.ads.AdLayoutLoader;
import com.sk.logomaker.handler.DensityUtils;
import com.sk.logomaker.model.TemplateInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Shows the logos saved by the editor under DCIM's "Logo Maker" in a two-column grid, newest
 * first, and opens the tapped one in the share screen. Home opens it once storage is granted.
 */
public class WorkFlyerActivity extends BaseActivity {
    /**
     * Launches the share screen on a tap.
     */
    public ActivityLauncher adManager;
    FrameLayout adContainer;
    int columnWidth;
    private final ArrayList<File> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_design);

        this.adContainer = findViewById(R.id.frameLayoutCustomAd);
        this.adManager = new ActivityLauncher(this, this.adContainer);
        this.adManager.setAutoShow(false);
        // load hides the container, so the grid is not covered when the screen opens.
        this.adManager.load();
        new AdLayoutLoader(this, findViewById(R.id.rl_ad), findViewById(R.id.rl_layout)).load();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Two columns sharing the width less 10dp: at 1080px wide and density 3, (1080 − 30) / 2 =
        // 525px per column.
        this.columnWidth = (int) ((displayMetrics.widthPixels - DensityUtils.dpToPx(this, 10.0f)) / 2.0f);

        TextView titleView = findViewById(R.id.txtTitle);
        titleView.setText(R.string.saved_images);
        titleView.setTypeface(getTitleTypeface());
        findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());
        // The folder is read synchronously below, so there is nothing to wait for.
        findViewById(R.id.progress_bar).setVisibility(View.GONE);

        // listFiles returns null when the folder does not exist or cannot be read, hence the check
        // below. The suffix test is case-sensitive, so ".PNG" files are left out.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Logo Maker")
                .listFiles((dir, name) -> name.endsWith(".png") || name.endsWith(".jpg"));
        if (files != null) {
            images.addAll(Arrays.asList(files));
            // Sorts by last-modified time, descending; files with equal times keep their listing
            // order because Collections.sort is stable.
            Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        }
        // The grid stays empty and this message explains why.
        if (images.isEmpty()) {
            ((TextView) findViewById(R.id.txt_dialog)).setText(R.string.NoImages);
        }

        GridView gridView = findViewById(R.id.gridview);
        ArrayList<TemplateInfo> thumbnails = new ArrayList<>();
        for (File image : images) {
            TemplateInfo thumbnail = new TemplateInfo();
            // The file path serves as the thumbnail address; Glide loads local paths.
            thumbnail.setTHUMB_URI(image.getPath());
            thumbnails.add(thumbnail);
        }
        gridView.setAdapter(new DesignGridAdapter(this, thumbnails, "", columnWidth));
        gridView.setOnItemClickListener((AdapterView<?> adapterView, View view, int position, long id) -> {
            Intent intent = new Intent(WorkFlyerActivity.this, ShareImageActivity.class);
            // position indexes images because thumbnails was built from it in the same order.
            intent.putExtra("uri", images.get(position).getPath());
            adManager.launch(intent);
        });
    }

    @Override
    public void onBackPressed() {
        // A showing container takes the first Back press; only the next press leaves the screen.
        if (adContainer.getVisibility() == View.VISIBLE) {
            adContainer.setVisibility(View.GONE);
            adManager.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
