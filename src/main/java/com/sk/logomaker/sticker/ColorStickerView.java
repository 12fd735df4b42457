package com.sk.logomaker.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import com.sk.logomaker.handler.DensityUtils;
import com.sk.logomaker.model.ElementInfo;
import com.sk.logomaker.view.ElementView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image of the design on the editor canvas, drawn from its ElementInfo: BITMAP, or else the
 * file at STKR_PATH, fitted into the box. STC_COLOR (0 for none) paints its shape in one colour,
 * STC_HUE turns its hues by that many degrees, and STC_OPACITY (0 to 255) sets its opacity.
 */
public class ColorStickerView extends ElementView {

    /** The editor's side of an image element. */
    public interface ColorPickerListener extends ElementView.Listener {
    }

    /**
     * FILTER_BITMAP_FLAG smooths the image when drawContent scales it to the box.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF image = new RectF();
    /**
     * Starts as an empty ElementInfo so the getters answer before setComponentInfo runs.
     */
    private ElementInfo info = new ElementInfo();
    private Bitmap bitmap;
    private float canvasWidth;
    private float canvasHeight;

    public ColorStickerView(Context context) {
        this(context, true);
    }

    public ColorStickerView(Context context, boolean touchable) {
        super(context, touchable);
    }

    public void setOnTouchCallbackListener(ColorPickerListener listener) {
        setListener(listener);
    }

    public boolean getBorderVisbilty() {
        return isBorderShown();
    }

    /** The canvas's size; a sticker file is decoded no larger than it needs for it. */
    public void setCanvasSize(float width, float height) {
        canvasWidth = width;
        canvasHeight = height;
    }

    /**
     * Takes a copy of elementInfo and shows its image. A sticker added by the user
     * (setFromAddText) has its box shrunk around the image, about the same centre.
     */
    public void setComponentInfo(ElementInfo elementInfo) {
        // A copy, so later edits to this sticker leave the caller's ElementInfo as it was.
        info = copy(elementInfo);
        // BITMAP takes precedence over STKR_PATH. When neither gives an image, bitmap stays null
        // and nothing is drawn.
        bitmap = info.getBITMAP() != null ? info.getBITMAP() : decode(info.getSTKR_PATH());
        float x = info.getPOS_X();
        float y = info.getPOS_Y();
        int width = info.getWIDTH();
        int height = info.getHEIGHT();
        if (fromAddText && bitmap != null) {
            // For example, a 300 by 300 box and a 200 by 100 image give scale 1.5. The box becomes
            // 300 by 150, and y moves down 75 to keep the centre.
            float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            width = Math.round(bitmap.getWidth() * scale);
            height = Math.round(bitmap.getHeight() * scale);
            x += (info.getWIDTH() - width) / 2f;
            y += (info.getHEIGHT() - height) / 2f;
        }
        setBox(x, y, width, height, info.getROTATION());
        applyFilter();
    }

    /** This sticker's ElementInfo, with its box as it stands now. */
    public ElementInfo getComponentInfo() {
        // Returns the held ElementInfo itself, so a caller's changes reach this sticker. The box
        // is read afresh on each call.
        info.setPOS_X(getX());
        info.setPOS_Y(getY());
        info.setWIDTH(boxWidth);
        info.setHEIGHT(boxHeight);
        info.setROTATION(getRotation());
        return info;
    }

    /** A copy of getComponentInfo that later changes to this sticker leave alone, for undo. */
    public ElementInfo getComponentInfoUR() {
        return copy(getComponentInfo());
    }

    public int getColor() {
        return info.getSTC_COLOR();
    }

    public void setColor(int color) {
        info.setSTC_COLOR(color);
        applyFilter();
    }

    public int getAlphaProg() {
        return info.getSTC_OPACITY();
    }

    public void setAlphaProg(int opacity) {
        info.setSTC_OPACITY(opacity);
        applyFilter();
    }

    public int getHueProg() {
        return info.getSTC_HUE();
    }

    public void setHueProg(int hue) {
        info.setSTC_HUE(hue);
        applyFilter();
    }

    /** "white" for a sticker the editor offers light shades for, "colored" otherwise. */
    public String getColorType() {
        return info.getCOLORTYPE();
    }

    @Override
    protected void drawContent(Canvas canvas, RectF box) {
        if (bitmap == null) {
            return;
        }
        // Fits the image inside box and keeps its aspect. A 100 by 100 image in a 300 by 150 box
        // draws 150 by 150, 75 in from the left and right.
        float scale = Math.min(box.width() / bitmap.getWidth(), box.height() / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        image.set(box.centerX() - width / 2, box.centerY() - height / 2,
                box.centerX() + width / 2, box.centerY() + height / 2);
        canvas.drawBitmap(bitmap, null, image, paint);
    }

    /** The colour, then the hue turn, as one colour filter, and the opacity as the paint's alpha. */
    private void applyFilter() {
        ColorMatrix matrix = new ColorMatrix();
        int color = info.getSTC_COLOR();
        // Colour 0 means none. This matrix drops the image's own red, green and blue and keeps its
        // alpha, so the shape shows filled with one colour.
        if (color != 0) {
            matrix.set(new float[]{
                    0, 0, 0, 0, Color.red(color),
                    0, 0, 0, 0, Color.green(color),
                    0, 0, 0, 0, Color.blue(color),
                    0, 0, 0, 1, 0});
        }
        // The hue turns after the colour, so with a colour set it turns that colour. At 0 degrees
        // the matrix is the identity, which is why it is skipped.
        if (info.getSTC_HUE() != 0) {
            double radians = Math.toRadians(info.getSTC_HUE());
            float cos = (float) Math.cos(radians);
            float sin = (float) Math.sin(radians);
            matrix.postConcat(new ColorMatrix(new float[]{
                    0.213f + cos * 0.787f - sin * 0.213f, 0.715f - cos * 0.715f - sin * 0.715f, 0.072f - cos * 0.072f + sin * 0.928f, 0, 0,
                    0.213f - cos * 0.213f + sin * 0.143f, 0.715f + cos * 0.285f + sin * 0.140f, 0.072f - cos * 0.072f - sin * 0.283f, 0, 0,
                    0.213f - cos * 0.213f - sin * 0.787f, 0.715f - cos * 0.715f + sin * 0.715f, 0.072f + cos * 0.928f + sin * 0.072f, 0, 0,
                    0, 0, 0, 1, 0}));
        }
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // Opacity stays out of the matrix and goes on the paint: 0 hides the sticker and 255 draws
        // it fully.
        paint.setAlpha(info.getSTC_OPACITY());
        invalidate();
    }

    private Bitmap decode(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Size 0 means setCanvasSize has not run, and the file is then decoded at full size.
        int size = (int) Math.max(canvasWidth, canvasHeight);
        try {
            if (size > 0) {
                options.inJustDecodeBounds = true;
                // The bounds pass reads through its stream, so the real decode opens a new one.
                try (InputStream in = new FileInputStream(path)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                options.inSampleSize = DensityUtils.calculateInSampleSize(options.outWidth, options.outHeight, size);
                options.inJustDecodeBounds = false;
            }
            try (InputStream in = new FileInputStream(path)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static ElementInfo copy(ElementInfo e) {
        // The argument order follows the ElementInfo constructor. A field left out here is lost on
        // every setComponentInfo and undo copy.
        return new ElementInfo(e.getTEMPLATE_ID(), e.getPOS_X(), e.getPOS_Y(), e.getWIDTH(), e.getHEIGHT(),
                e.getROTATION(), e.getY_ROTATION(), e.getRES_ID(), e.getTYPE(), e.getORDER(), e.getSTC_COLOR(),
                e.getSTC_OPACITY(), e.getXROTATEPROG(), e.getYROTATEPROG(), e.getZROTATEPROG(), e.getSCALEPROG(),
                e.getSTKR_PATH(), e.getCOLORTYPE(), e.getSTC_HUE(), e.getFIELD_ONE(), e.getFIELD_TWO(),
                e.getFIELD_THREE(), e.getFIELD_FOUR(), e.getBITMAP(), e.getSTKR_URI());
    }
}
