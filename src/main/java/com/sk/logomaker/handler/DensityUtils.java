package com.sk.logomaker.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

public class DensityUtils {

    /** Density-independent pixels to whole screen pixels. */
    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel rather than truncating, so 1.5 dp at density 1.0 gives 2,
        // not 1.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** The bitmap scaled to exactly width x height. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The largest power of two that keeps the longer side of a width x height image at or above
     * reqSize once divided by it.
     */
    public static int calculateInSampleSize(int width, int height, int reqSize) {
        int inSampleSize = 1;
        // Example: 1000 x 800 with reqSize 200 gives 4, since 1000 / 4 = 250 still reaches 200 but
        // 1000 / 8 = 125 does not. An image already below reqSize gets 1.
        while (Math.max(width, height) / (inSampleSize * 2) >= reqSize) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Decodes the image at uri, subsampled so that its longer side stays at or above maxSize
     * without needless memory.
     */
    public static Bitmap decodeScaledBitmap(Uri uri, Context context, int maxSize) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the dimensions into bounds and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateInSampleSize(bounds.outWidth, bounds.outHeight, maxSize);
        // The stream is opened again because the first decode consumed it.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
