package com.sk.logomaker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sk.logomaker.handler.DensityUtils;

/**
 * The centre guides over the editor canvas: a vertical line at its horizontal centre and a
 * horizontal line at its vertical centre, each drawn only while asked for.
 */
public class GridLine extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean centerX;
    private boolean centerY;

    public GridLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CreateLogoActivityTest reads this colour back from the centre column of the drawn
        // guides.
        paint.setColor(Color.parseColor("#FF4081"));
        paint.setStrokeWidth(DensityUtils.dpToPx(context, 1));
    }

    /** centerX shows the vertical line (x at the centre), centerY the horizontal one. */
    public void showLines(boolean centerX, boolean centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
        invalidate();
    }

    public void showCenterLines(boolean centerX, boolean centerY) {
        showLines(centerX, centerY);
    }

    public void showMidGuides(boolean centerX, boolean centerY) {
        showLines(centerX, centerY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (centerX) {
            // Float halves keep the line centred on odd widths, e.g. 721 px puts it at 360.5.
            canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
        }
        if (centerY) {
            canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
        }
    }
}
