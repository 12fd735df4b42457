// Stand-in for InsLoadingView of com.qintong.library (not served): the home screen's loading
// sign, drawn as a plain ring in the middle of the view.
package com.qintong.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws only a centred one-colour ring; the library's view instead shows a round image within an
 * animated gradient ring.
 */
public class InsLoadingView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public InsLoadingView(Context context) {
        this(context, null);
    }

    public InsLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#E1306C"));
        ringPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = (Math.min(getWidth(), getHeight()) - ringPaint.getStrokeWidth()) / 2f;
        if (radius > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ringPaint);
        }
    }
}
