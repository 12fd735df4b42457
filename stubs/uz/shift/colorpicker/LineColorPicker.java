// Stand-in for LineColorPicker of uz.shift.colorpicker (not served): a row of equal colour cells;
// touching a cell selects its colour and tells the listener.
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LineColorPicker extends View {

    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = new int[0];
    private int selectedColor;
    private OnColorChangedListener listener;

    public LineColorPicker(Context context) {
        this(context, null);
    }

    public LineColorPicker(Context context, AttributeSet attrs) {
        // Attributes are not read, so the row is always horizontal; the library's picker can also
        // be set vertical.
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    // Only shows the colour as chosen; the listener hears of touches alone.
    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getColor() {
        return selectedColor;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (colors.length == 0 || getWidth() == 0
                || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE)) {
            return true;
        }
        int index = (int) (event.getX() * colors.length / getWidth());
        int color = colors[Math.max(0, Math.min(colors.length - 1, index))];
        // A tap always reports its cell; a slide reports each new cell it reaches.
        if (action == MotionEvent.ACTION_DOWN || color != selectedColor) {
            setSelectedColor(color);
            if (listener != null) {
                listener.onColorChanged(color);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colors.length == 0) {
            return;
        }
        float cellWidth = (float) getWidth() / colors.length;
        boolean marked = false;
        for (int i = 0; i < colors.length; i++) {
            cellPaint.setColor(colors[i]);
            canvas.drawRect(i * cellWidth, 0, (i + 1) * cellWidth, getHeight(), cellPaint);
            // The first cell holding the chosen colour gets a frame, dark or light against it.
            if (!marked && colors[i] == selectedColor) {
                marked = true;
                int c = colors[i];
                int light = Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114;
                markPaint.setColor(light > 128000 ? Color.BLACK : Color.WHITE);
                float inset = markPaint.getStrokeWidth() / 2;
                canvas.drawRect(i * cellWidth + inset, inset, (i + 1) * cellWidth - inset,
                        getHeight() - inset, markPaint);
            }
        }
    }
}
