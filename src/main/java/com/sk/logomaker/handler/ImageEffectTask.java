package com.sk.logomaker.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Blurs a bitmap off the main thread and shows the blurred copy in an ImageView. The blur is
 * fixed; how much of it shows is the ImageView's alpha.
 */
public class ImageEffectTask extends AsyncTask<String, Void, Bitmap> {
    /** The blur is worked out on a copy this wide at most, then scaled back up. */
    private static final int WORK_WIDTH = 160;
    private static final int RADIUS = 3;

    private final Bitmap source;
    private final ImageView target;

    public ImageEffectTask(Context context, Bitmap source, ImageView target) {
        this.source = source;
        this.target = target;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // With no source nothing is returned, and the ImageView keeps what it already shows.
        if (source == null) {
            return null;
        }
        // Example: an 800 x 600 source gives scale 0.2 and a 160 x 120 copy. A source narrower
        // than 160 keeps its size, since the scale is capped at 1.
        float scale = Math.min(1f, (float) WORK_WIDTH / source.getWidth());
        // Keeps a very flat image from rounding a side to 0: 4000 x 2 scales to 160 x 0.08, which
        // is kept as 1.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Three box blurs, each across then down, come close to a Gaussian blur.
        for (int pass = 0; pass < 3; pass++) {
            // Rows are blurred from pixels into buffer, then columns from buffer back into pixels,
            // so every pass ends with the result in pixels.
            boxBlur(pixels, buffer, height, width, 1, width);
            boxBlur(buffer, pixels, width, height, width, 1);
        }
        Bitmap blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        // RADIUS counts in pixels of the small copy, so scaling back up widens the blur: at 800
        // wide, each pixel of the copy covers 5.
        return Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
    }

    /**
     * Averages each pixel of every line with its RADIUS neighbours on either side. A line has
     * length pixels step apart; the lines start lineStep apart.
     */
    private static void boxBlur(int[] in, int[] out, int lines, int length, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // Near the ends the window is cut short and n counts only the pixels inside it, so
                // edges are not darkened.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++, n++) {
                    int c = in[start + k * step];
                    // The unsigned shift keeps alpha within 0..255 instead of going negative.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap blurred) {
        if (blurred != null) {
            target.setImageBitmap(blurred);
        }
    }
}
