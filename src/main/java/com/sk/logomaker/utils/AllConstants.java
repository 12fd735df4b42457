package com.sk.logomaker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.SeekBar;

import com.sk.logomaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static state and helpers shared across the app's screens.
 */
public class AllConstants {
    /** Preference key: the app's folder on external storage, set once storage is granted. */
    public static final String sdcardPath = "sdcardPath";
    /** Preference key: whether the user has rated the app. */
    public static final String isRated = "isRated";
    /** The bitmap handed from one screen to the next, such as a background for the editor. */
    public static Bitmap bitmap;
    /** The editor's overlays, o1 to o6, in the order of the overlay strip. */
    public static final int[] overlayArr = {R.drawable.o1, R.drawable.o2, R.drawable.o3, R.drawable.o4, R.drawable.o5, R.drawable.o6};
    /** The text backgrounds, btxt0 to btxt5, in the order of the text background strip. */
    public static final int[] imageId = {R.drawable.btxt0, R.drawable.btxt1, R.drawable.btxt2, R.drawable.btxt3, R.drawable.btxt4, R.drawable.btxt5};

    public static Typeface getHeaderTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/Montserrat-SemiBold.ttf");
    }

    public static Typeface getTextTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/Montserrat-Medium.ttf");
    }

    /** Slides a panel in from below its own height. */
    public static Animation getAnimUp(Context context) {
        return slide(context, 1f, 0f);
    }

    /** Slides a panel out below its own height. */
    public static Animation getAnimDown(Context context) {
        return slide(context, 0f, 1f);
    }

    private static Animation slide(Context context, float fromY, float toY) {
        // RELATIVE_TO_SELF makes the values fractions of the panel's own size, so 1f is one full
        // height below its place and x never moves.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        // Uses the platform's short animation time rather than a fixed duration.
        animation.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
        return animation;
    }

    /** Saves a design's thumbnail as a PNG in the designs folder; its path, or null when it could not be written. */
    public static String saveBitmapObject(Context context, Bitmap bitmap) {
        // The millisecond time keeps names apart. Two saves in the same millisecond write the same
        // file, and the later one replaces the earlier.
        String path = designsFolder() + "/thumb_" + System.currentTimeMillis() + ".png";
        return saveBitmapObject(context, bitmap, path) ? path : null;
    }

    /** Writes the bitmap as a PNG to path, making its folder first. */
    public static boolean saveBitmapObject(Context context, Bitmap bitmap, String path) {
        File file = new File(path);
        // The result of mkdirs is not checked. If the folder cannot be made, opening the stream
        // throws and false is returned.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Saves a design's background as a PNG in the designs folder; its path, or "" when it could not be written. */
    public static String saveBitmapObject1(Bitmap bitmap) {
        String path = designsFolder() + "/back_" + System.currentTimeMillis() + ".png";
        // The writing overload never reads its context, so null is passed.
        return saveBitmapObject(null, bitmap, path) ? path : "";
    }

    private static String designsFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Logo Maker Designs").getPath();
    }

    /**
     * The texture resId repeated over a bitmap the size of the given one; the seek bar, when there
     * is one, scales the tiles by its progress in percent.
     */
    public static Bitmap getTiledBitmap(Context context, int resId, Bitmap bitmap, SeekBar seekBar) {
        // Canvas needs a mutable bitmap, so the tiles are drawn on an ARGB_8888 copy and the
        // caller's bitmap is left as it was.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap tile = BitmapFactory.decodeResource(context.getResources(), resId);
        // If the resource cannot be decoded, the untiled copy is returned.
        if (tile == null) {
            return result;
        }
        if (seekBar != null) {
            // Progress 0 is treated as 1 percent. For example, progress 50 turns a 200x100 tile
            // into 100x50. The outer max keeps each side at least one pixel.
            float scale = Math.max(1, seekBar.getProgress()) / 100f;
            tile = Bitmap.createScaledBitmap(tile, Math.max(1, (int) (tile.getWidth() * scale)), Math.max(1, (int) (tile.getHeight() * scale)), true);
        }
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        // One rect covering the whole bitmap, with the shader repeating both ways, fills it edge
        // to edge. Where the tile is transparent, the copied picture shows through.
        new Canvas(result).drawRect(0, 0, result.getWidth(), result.getHeight(), paint);
        return result;
    }

    /** The string stringRes set in typeface, for dialogs whose text takes no typeface of their own. */
    public static CharSequence getSpannableString(Context context, final Typeface typeface, int stringRes) {
        SpannableString string = new SpannableString(context.getString(stringRes));
        // A metric-affecting span changes measuring as well as drawing. Without it, text would be
        // measured in one font and drawn in another.
        string.setSpan(new MetricAffectingSpan() {
            @Override
            public void updateMeasureState(TextPaint paint) {
                paint.setTypeface(typeface);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setTypeface(typeface);
            }
        }, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }
}
