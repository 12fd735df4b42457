/*
 * Checks the share screen with native graphics, so the PNG is really encoded and decoded and its
 * pixels can be read. A red PNG written to DCIM/Logo Maker appears in the image view. The share
 * button then opens a chooser around an ACTION_SEND whose stream is a content URI from the app's
 * FileProvider, with the read grant set.
 */
package com.sk.logomaker._c_share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.sk.logomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareImageActivityTest {

    @Test
    public void showsTheSavedLogoAndSharesItThroughTheFileProvider() throws Exception {
        // As on a device, the public folders lie in the external storage the FileProvider serves.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps each authority's folders in a static cache; an earlier test's are dropped.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so reflection must make it accessible before the map
        // can be cleared.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Logo Maker/logo.png");
        file.getParentFile().mkdirs();
        // A 40 by 30 bitmap filled with red and saved as lossless PNG, so the pixel read back must
        // be exactly Color.RED.
        Bitmap logo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // As the editor starts it after a save.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShareImageActivity.class)
                .putExtra("uri", file.getPath()).putExtra("way", "Poster");
        ShareImageActivity activity = Robolectric.buildActivity(ShareImageActivity.class, start).setup().get();

        ImageView image = activity.findViewById(R.id.img_share);
        // The image may arrive asynchronously. Up to 200 rounds of a 20 ms sleep followed by a
        // looper idle, about four seconds, wait for a BitmapDrawable.
        for (int i = 0; i < 200 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Taking the middle pixel of whatever size the shown bitmap has keeps the check valid even
        // if the loader scaled the image.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file lies under external storage, so it maps to the external_files root of the
        // com.sk.logomaker.provider authority, and the space in Logo Maker is encoded as %20.
        assertEquals("content://com.sk.logomaker.provider/external_files/DCIM/Logo%20Maker/logo.png", uri.toString());
        // Masking the flags checks only the read grant, so any other flags set on the intent do
        // not matter.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
