package com.sk.logomaker._b_edit;

import static com.sk.logomaker._b_edit.Editor.idle;
import static com.sk.logomaker._b_edit.Editor.touch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCrop;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** The device's part around the editor: permissions, pictures on disk, the crop screen, a finger on a bar. */
final class Host {

    /** Storage and camera granted, so the editor's permission asks go straight through. */
    static void grantAll() {
        // Granted on the application, so every activity of the test, including ones built later,
        // sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * FileProvider keeps each authority's folders in a static cache, while each test has storage
     * folders of its own: an earlier test's are dropped.
     */
    static void freshFileProvider() throws Exception {
        // The cache is private, so it is reached by reflection. It is static, so get(null) reads
        // it.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A PNG picture, its left half one colour and its right half another. */
    static File picture(File file, int left, int right) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        // Columns 0 to 29 take left and columns 30 to 59 take right. Any pixel's colour is known
        // exactly.
        for (int x = 0; x < 60; x++) for (int y = 0; y < 80; y++) bitmap.setPixel(x, y, x < 30 ? left : right);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colours read back unchanged. The quality argument does not
            // matter for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The crop screen the editor started (69): the user's crop comes back as such a picture. Its request. */
    static Intent crop(Activity activity, int left, int right) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The crop screen's request code. Any other started activity fails here.
        assertEquals(69, started.requestCode);
        Uri out = started.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The picture is written to the output the editor asked for before the result arrives, as
        // the crop screen itself would do.
        picture(new File(out.getPath()), left, right);
        // The result is keyed by the started intent, so it reaches the editor as the answer to
        // that request.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        idle();
        return started.intent;
    }

    /** A finger put down on the bar where progress lies, and lifted. */
    static void slide(SeekBar bar, int progress) {
        // Maps progress onto the track between the paddings. With width 200, paddings of 10, max
        // 255 and progress 128: 10 + 180 * 128 / 255 ≈ 100.4. Dividing by a float keeps the
        // fraction.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
    }

    static Bitmap bitmap(ImageView view) {
        // Null when there is no drawable or it is not a bitmap, e.g. a colour drawable.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    static int center(ImageView view) {
        Bitmap bitmap = bitmap(view);
        // With no bitmap this gives 0, which equals Color.TRANSPARENT, so it never matches an
        // opaque colour.
        return bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
