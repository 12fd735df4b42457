package com.sk.logomaker._c_share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.sk.logomaker.R;
import com.sk.logomaker.baseclass.BaseActivity;

import java.io.File;

/**
 * The share screen: shows the image whose file path comes under "uri" (a logo the editor has just
 * saved, or one tapped in the saved images) and offers it to the apps that share images.
 */
public class ShareImageActivity extends BaseActivity {
    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);

        // The "uri" extra must hold a file path; without it, new File throws.
        imageFile = new File(getIntent().getStringExtra("uri"));
        Glide.with(this).load(imageFile).into((ImageView) findViewById(R.id.img_share));
        findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.btn_share).setOnClickListener(view -> shareImage());
    }

    /** Hands the image to the chosen app through the app's FileProvider. */
    private void shareImage() {
        // The authority, the package name plus ".provider", must match the manifest's provider.
        // The file must also lie under a path that provider exposes, or this throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content uri without its own storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share_image)));
    }
}
