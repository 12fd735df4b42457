/*
 * Shows the user's saved logo designs in a grid and opens the tapped one in CreateLogoActivity.
 * onCreate builds the views, preloads an ad through ActivityLauncher without showing it, works out
 * the column width, then asks for storage permissions with Dexter. Only when both permissions are
 * granted does LoadDesignsTask read the "USER" templates from DbHelper in the background and then
 * fill the grid and the hint text. A tap passes the position, loadUserFrame=false and tempType to
 * the editor, through the ad manager's launch when it exists. Back first hides a visible ad
 * container, and a permanent denial offers a jump to the app's settings page.
 */
package com.sk.logomaker._c_design_work;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.sk.logomaker.R;
import com.sk.logomaker._b_edit.CreateLogoActivity;
import com.sk.logomaker._c_design_work.adapter.DesignGridAdapter;
import com.sk.logomaker.baseclass.BaseActivity;
import com.sk.logomaker.data.ads.ActivityLauncher;
import com.sk.logomaker.data.ads.AdLayoutLoader;
import com.sk.logomaker.handler.DbHelper;
import com.sk.logomaker.handler.DensityUtils;
import com.sk.logomaker.model.TemplateInfo;
import com.sk.logomaker.utils.AllConstants;
import com.sk.logomaker.utils.Config;
import com.sk.logomaker.utils.PreferenceClass;

import java.util.ArrayList;
import java.util.List;

public class WorkDesignActivity extends BaseActivity {
    public ActivityLauncher adManager;
    ProgressBar progressBar;
    TextView messageText;
    FrameLayout adContainer;
    /**
     * Fixed at "MY_TEMP" here. It picks the USER template query and the hint text, and it is
     * passed to both the grid adapter and the editor.
     */
    String tempType = "MY_TEMP";
    LoadDesignsTask loadTask = null;
    /**
     * Holds 50 until onCreate replaces it with the computed column width, before the load task
     * builds the adapter.
     */
    int columnWidth = 50;
    private DesignGridAdapter designAdapter;
    private GridView gridView;
    private int selectedIndex;
    /**
     * The background query replaces this list rather than filling it, and the adapter is then
     * handed the same list.
     */
    private ArrayList<TemplateInfo> designs = new ArrayList<>();
    private TextView titleView;
    private RelativeLayout backButton;

    /**
     * Opens this app's details page in system settings, where the user can grant the storage
     * permissions by hand.
     */
    private void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 101);
    }

    /**
     * onSameThread makes Dexter report results on the calling thread, here the main thread from
     * onCreate. That matters because AsyncTask.execute must be called on the UI thread.
     */
    private void requestStoragePermissions() {
        Dexter.withContext(this)
                .withPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Continuing at once lets the system dialog show again, without a custom
                // explanation first.
                permissionToken.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    onStoragePermissionGranted();
                    // A new task is created for each grant because an AsyncTask instance can be
                    // executed only once.
                    loadTask = new LoadDesignsTask();
                    loadTask.execute(new String[]{""});
                }
                // This check is separate from the grant check. If one permission is granted and
                // the other permanently denied, the designs are not loaded, but the settings
                // dialog appears.
                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                    showPermissionDeniedDialog();
                }
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError dexterError) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", 0).show();
            }
        }).onSameThread().check();
    }

    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        ActivityLauncher activityLauncher = this.adManager;
        // While the ad container is visible, the first back press hides it and dismisses the ad
        // instead of leaving the screen.
        if (activityLauncher == null || this.adContainer == null || this.adContainer.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        } else {
            this.adContainer.setVisibility(View.GONE);
            activityLauncher.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // It must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_design);
        Config.SaveInt("flow", 1, this);
        new PreferenceClass(this);

        // Initialize Ads.
        this.adContainer = (FrameLayout) findViewById(R.id.frameLayoutCustomAd);
        this.adManager = new ActivityLauncher(this, this.adContainer);
        // The ad is preloaded and only shown on an item tap, through launch.
        this.adManager.setAutoShow(false);
        this.adManager.load();
        new AdLayoutLoader(this, (RelativeLayout) findViewById(R.id.rl_ad), (RelativeLayout) findViewById(R.id.rl_layout)).load();

        // Adjust Column Width based on Screen size.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Half of the screen width after a 10 dp margin is taken off. For example, if 10 dp comes
        // to 30 px on a 1080 px wide screen, each column is (1080 - 30) / 2 = 525 px.
        int colSize = (int) ((((float) displayMetrics.widthPixels) - DensityUtils.dpToPx(this, 10.0f)) / 2.0f);
        this.columnWidth = colSize;
        int i = (int) ((((float) displayMetrics.heightPixels) - DensityUtils.dpToPx(this, 10.0f)) / 2.0f);

        // Title typeface.
        this.titleView = (TextView) findViewById(R.id.txtTitle);
        this.titleView.setTypeface(getTitleTypeface());

        // Handle Back Press.
        this.backButton = (RelativeLayout) findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Initialize Grid View.
        this.gridView = (GridView) findViewById(R.id.gridview);

        // Progress bar starts hidden.
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        this.progressBar.setVisibility(View.GONE);
        this.messageText = (TextView) findViewById(R.id.txt_dialog);

        AllConstants.getAnimUp(this);
        AllConstants.getAnimDown(this);

        // The grid is filled only later, from the permission callback, and not directly in
        // onCreate.
        requestStoragePermissions();

        // Open the chosen design in the editor, through the ad manager when available.
        this.gridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i2, long j) {
                        // The grid position goes to the editor as "position", the index into the
                        // design list that the grid was built from.
                        selectedIndex = i2;
                        Intent intent = new Intent(WorkDesignActivity.this, CreateLogoActivity.class);
                        intent.putExtra("position", selectedIndex);
                        intent.putExtra("loadUserFrame", false);
                        intent.putExtra("Temp_Type", tempType);

                        // startActivity is used only when the ad manager or its container is null;
                        // otherwise the intent is handed to launch.
                        if (adManager != null && adContainer != null) {
                            adManager.launch(intent);
                        } else {
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * onPreExecute shows the spinner on the UI thread, doInBackground runs the database query off
     * it, and onPostExecute hides the spinner and sets up the grid and hint text.
     */
    public class LoadDesignsTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strArr) {
            try {
                // For any tempType other than "MY_TEMP", the list stays empty after this clear.
                designs.clear();
                DbHelper dbHelper = DbHelper.getInstance(WorkDesignActivity.this);
                if (tempType.equals("MY_TEMP")) {
                    designs = dbHelper.getTemplateList("USER");
                }
                dbHelper.close();
            } catch (NullPointerException unused) {
            }
            return "yes";
        }

        @Override
        protected void onPostExecute(String str) {
            try {
                progressBar.setVisibility(View.GONE);
                // With no designs, no adapter is set and only the message below tells the user.
                if (designs.size() != 0) {
                    designAdapter = new DesignGridAdapter(WorkDesignActivity.this, designs, tempType, columnWidth);
                    gridView.setAdapter(designAdapter);
                }
                if (!tempType.equals("MY_TEMP")) {
                    return;
                }
                // Zero designs show the NoDesigns text and one to four show the instruction text.
                // More than four leave messageText as it was.
                if (designs.size() == 0) {
                    messageText.setText(getResources().getString(R.string.NoDesigns));
                } else if (designs.size() > 4) {
                } else {
                    messageText.setText(getResources().getString(R.string.DesignOptionsInstruction));
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
