package com.sk.logomaker.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText whose text size shrinks, down to a third of the size it was given, until its longest
 * line fits its width, and grows back as the text gets shorter.
 */
public class FitEditText extends AppCompatEditText {
    /**
     * The largest size this view ever uses, taken from the size it was given at construction.
     */
    private final float maxSize;
    private final Paint measure = new Paint();

    public FitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        float width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before layout the width is 0 or less, and there is nothing to scale from a 0 size;
        // onSizeChanged calls fit again once there is a width.
        if (width <= 0 || maxSize == 0) {
            return;
        }
        // A copy, so measuring at maxSize leaves the shown paint's size alone.
        measure.set(getPaint());
        // Measured at maxSize rather than the current size, so the text can grow back as it gets
        // shorter.
        measure.setTextSize(maxSize);
        float widest = 0;
        // Empty text splits into one empty line of width 0, which keeps maxSize.
        for (String line : getText().toString().split("\n")) {
            widest = Math.max(widest, measure.measureText(line));
        }
        // E.g. maxSize 60 px and width 300: a widest line of 450 gives 60 × 300 / 450 = 40 px; a
        // widest line of 1200 gives 15, which is held at the floor of 20.
        float size = widest > width ? Math.max(maxSize / 3, maxSize * width / widest) : maxSize;
        // Setting an unchanged size would still trigger another layout pass.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
