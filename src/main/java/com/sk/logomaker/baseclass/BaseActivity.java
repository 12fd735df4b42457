package com.sk.logomaker.baseclass;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.sk.logomaker.R;
import com.sk.logomaker.utils.AllConstants;
import com.sk.logomaker.utils.PreferenceClass;

import java.io.File;

/**
 * The screens' common ground: the app's fonts, links out, sharing, and the app's folder once
 * storage may be used.
 */
public class BaseActivity extends AppCompatActivity {

    public Typeface getTitleTypeface() {
        return AllConstants.getHeaderTypeface(this);
    }

    public Typeface getContentTypeface() {
        return AllConstants.getTextTypeface(this);
    }

    public void openUrl(String url) {
        // When no app can view the link, startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Offers the app's store page to the apps that share text. */
    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // Built from the package name, so the link follows the installed app's id.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
    }

    /**
     * Storage is granted: makes the app's folder on external storage and keeps its path under
     * AllConstants.sdcardPath, where the sticker downloads go.
     */
    public void onStoragePermissionGranted() {
        // The leading dot hides the folder from ordinary listings. The path is stored even when
        // mkdirs returns false, as it does for a folder that already exists.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Logo Maker Stickers");
        folder.mkdirs();
        new PreferenceClass(this).putString(AllConstants.sdcardPath, folder.getPath());
    }
}
