package com.sk.logomaker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.sk.logomaker.handler.DensityUtils;

/**
 * An element of the editor canvas, the part TextStickerView and ColorStickerView share: the view
 * is the element's box, at (x, y) in the canvas, boxWidth x boxHeight pixels, turned by its
 * rotation about its centre, and its content fills it. While selected it shows a border and, in
 * its corners, three controls: delete (top left), rotate (top right) and resize (bottom right).
 * One finger on the body drags it, two fingers resize and turn it, and every step is told to its
 * Listener.
 */
public abstract class ElementView extends View {

    /** What an element tells the screen that holds it. */
    public interface Listener {
        /** A finger went down on the element. */
        void onTouchStarted(View view, MotionEvent event);

        /** The editor showed the border of an element that had none. */
        void onViewBorderShown(View view, MotionEvent event);

        /** The selected element was touched again, or asked to refresh its border. */
        void onViewBorderRefresh(View view, MotionEvent event);

        /** The delete control was tapped; the element has already left its parent. */
        void removeBorderedViews();

        /** An element without a border was touched: the others lose theirs, this one is selected. */
        void onHideBorderRequested(View view, MotionEvent event);

        /** The element was moved, turned or resized by a finger. */
        void onElementTouched(View view, MotionEvent event);

        /** One of two fingers was lifted; the other goes on dragging. */
        void onElementReleased(View view, MotionEvent event);

        /** The last finger was lifted after a drag or a tap on the body. */
        void onElementMoveEnd(View view, MotionEvent event);

        /** The touch was taken away from the element. */
        void onElementCancelled(View view, MotionEvent event);

        /** The last finger was lifted after turning or resizing. */
        void onElementAction(View view, MotionEvent event);

        /** While dragging: the element's centre is on the canvas's vertical centre line only. */
        void onMidX(View view);

        /** While dragging: the centre is on both centre lines. */
        void onMidXY(View view);

        /** While dragging: the centre is on the canvas's horizontal centre line only. */
        void onMidY(View view);

        /** While dragging: the centre is on neither centre line. */
        void onXY(View view);

        /** A gesture that moved, turned or resized the element has ended. */
        void onTouchMoveUpClick(View view);
    }

    /**
     * The gesture the current touch is making. DELETE only arms the delete; the element is removed
     * when the finger lifts on that control.
     */
    private static final int DRAG = 0;
    private static final int DELETE = 1;
    private static final int ROTATE = 2;
    private static final int RESIZE = 3;
    private static final int PINCH = 4;
    private static final int CONTROL_COLOR = 0xFF3F51B5;
    private static final int DELETE_COLOR = 0xFFE53935;

    /** The radius of a control. */
    protected final int handleRadius;
    protected int boxWidth;
    protected int boxHeight;
    protected boolean fromAddText;

    private final boolean touchable;
    private final int touchSlop;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint glyphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final RectF glyph = new RectF();
    private Listener listener;
    private boolean borderVisible;
    private int parentWidth;
    private int parentHeight;

    private int mode;
    private boolean changed;
    /**
     * The last guide state reported: midX adds 1 and midY adds 2, giving 0 to 3. It starts at -1
     * so the first drag step always reports.
     */
    private int guide = -1;
    private float startX;
    private float startY;
    private float lastX;
    private float lastY;
    private float centerX;
    private float centerY;
    private float startAngle;
    private float startDistance;
    private float startRotation;
    private int startWidth;
    private int startHeight;
    /**
     * When the last body tap without a move ended; 0 means none is waiting for a second tap.
     */
    private long lastTapTime;

    /** touchable false makes an element that only shows itself. */
    protected ElementView(Context context, boolean touchable) {
        super(context);
        this.touchable = touchable;
        handleRadius = DensityUtils.dpToPx(context, 12);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtils.dpToPx(context, 1.5f));
        borderPaint.setColor(CONTROL_COLOR);
        glyphPaint.setStyle(Paint.Style.STROKE);
        glyphPaint.setStrokeWidth(DensityUtils.dpToPx(context, 2));
        glyphPaint.setColor(Color.WHITE);
    }

    /** Draws the element's content to fill box. */
    protected abstract void drawContent(Canvas canvas, RectF box);

    /** A second tap on the body; nothing by default. */
    protected void onDoubleTap() {
    }

    protected void setListener(Listener listener) {
        this.listener = listener;
    }

    protected boolean isBorderShown() {
        return borderVisible;
    }

    /** Shows or hides the border; showing it on a view that had none tells onViewBorderShown. */
    public void setBorderVisibility(boolean visible) {
        // Worked out before the field changes, so only a hidden-to-shown change notifies.
        boolean shown = visible && !borderVisible;
        borderVisible = visible;
        invalidate();
        if (shown && listener != null) {
            listener.onViewBorderShown(this, null);
        }
    }

    /** True for an element just added by the user: its box is fitted to its content. */
    public void setFromAddText(boolean fromAddText) {
        this.fromAddText = fromAddText;
    }

    /** The size of the canvas, whose centre lines the drag guides report. */
    public void setParentSize(int width, int height) {
        parentWidth = width;
        parentHeight = height;
    }

    /** The touch point, in parent pixels, a drag is measured from until a finger going down sets its own. */
    public void setStartPosition(float x, float y) {
        startX = x;
        startY = y;
    }

    public void incrX() {
        setX(getX() + 1);
    }

    public void decX() {
        setX(getX() - 1);
    }

    public void incrY() {
        setY(getY() + 1);
    }

    public void decY() {
        setY(getY() - 1);
    }

    /** Places the box: its top left corner in the parent, its size and its rotation. */
    protected void setBox(float x, float y, int width, int height, float rotation) {
        boxWidth = width;
        boxHeight = height;
        // A view not yet added to a parent may have no layout params, so new ones are made for the
        // size to take effect.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
        setX(x);
        setY(y);
        setRotation(rotation);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The same rect is refilled on every draw, so drawing allocates nothing.
        content.set(0, 0, getWidth(), getHeight());
        drawContent(canvas, content);
        if (!borderVisible) {
            return;
        }
        // Insetting by half the stroke keeps the whole border line inside the view; otherwise the
        // outer half would be clipped.
        float edge = borderPaint.getStrokeWidth() / 2;
        content.inset(edge, edge);
        canvas.drawRect(content, borderPaint);
        float r = handleRadius;
        // Glyph half-size. For example, a 30px radius gives glyphs reaching 13.5px from each
        // control's centre.
        float g = r * 0.45f;
        drawHandle(canvas, r, r, DELETE_COLOR);
        canvas.drawLine(r - g, r - g, r + g, r + g, glyphPaint);
        canvas.drawLine(r - g, r + g, r + g, r - g, glyphPaint);
        float x = getWidth() - r;
        drawHandle(canvas, x, r, CONTROL_COLOR);
        glyph.set(x - g, r - g, x + g, r + g);
        // A 270-degree arc, left open on one quarter, is the rotate sign.
        canvas.drawArc(glyph, 0, 270, false, glyphPaint);
        float y = getHeight() - r;
        drawHandle(canvas, x, y, CONTROL_COLOR);
        canvas.drawLine(x - g, y - g, x + g, y + g, glyphPaint);
        canvas.drawLine(x + g, y + g, x, y + g, glyphPaint);
        canvas.drawLine(x + g, y + g, x + g, y, glyphPaint);
    }

    private void drawHandle(Canvas canvas, float x, float y, int color) {
        handlePaint.setColor(color);
        canvas.drawCircle(x, y, handleRadius, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go on to the views beneath.
        if (!touchable) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a second finger during a drag starts a pinch. A third finger, or a second
                // one while a corner control is held, is ignored.
                if (event.getPointerCount() == 2 && mode == DRAG) {
                    mode = PINCH;
                    startGesture(toParent(event, 0), toParent(event, 1));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == PINCH) {
                    mode = DRAG;
                    // The finger that stays becomes the drag reference, so the element does not
                    // jump by the distance between the two fingers.
                    float[] p = toParent(event, event.getActionIndex() == 0 ? 1 : 0);
                    lastX = p[0];
                    lastY = p[1];
                    if (listener != null) {
                        listener.onElementReleased(this, event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                touchUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onElementCancelled(this, event);
                }
                break;
        }
        return true;
    }

    private void touchDown(MotionEvent event) {
        if (getParent() != null) {
            // Keeps the parent from taking the gesture over, for example to scroll, while the
            // element is being moved.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Corner controls work only while the border is shown; the first touch on an unselected
        // element always drags.
        mode = borderVisible ? controlAt(event.getX(), event.getY()) : DRAG;
        changed = false;
        guide = -1;
        float[] p = toParent(event, 0);
        startX = p[0];
        startY = p[1];
        lastX = p[0];
        lastY = p[1];
        // A turn or resize is measured along the line from the box's centre to the finger.
        startGesture(new float[]{getX() + boxWidth / 2f, getY() + boxHeight / 2f}, p);
        if (listener != null) {
            listener.onTouchStarted(this, event);
            if (borderVisible) {
                listener.onViewBorderRefresh(this, event);
            } else {
                listener.onHideBorderRequested(this, event);
            }
        }
        // Set after the listener calls, so a listener that hides every border still leaves this
        // element selected.
        borderVisible = true;
        invalidate();
    }

    /** Remembers the line from a to b, and the box, that a turn or resize is measured against. */
    private void startGesture(float[] a, float[] b) {
        // getX and getY include any translation. Rotation is about the centre, so this is the
        // centre whatever the angle.
        centerX = getX() + boxWidth / 2f;
        centerY = getY() + boxHeight / 2f;
        startAngle = angle(a, b);
        // At least 1, so scaling never divides by zero when both points coincide.
        startDistance = Math.max(1, (float) Math.hypot(b[0] - a[0], b[1] - a[1]));
        startRotation = getRotation();
        startWidth = boxWidth;
        startHeight = boxHeight;
    }

    private void touchMove(MotionEvent event) {
        float[] p = toParent(event, 0);
        if (mode == DRAG) {
            // A drag begins only once the finger has gone the touch slop from where it went down,
            // so a tap does not nudge the element. After that, every move counts.
            if (!changed && Math.hypot(p[0] - startX, p[1] - startY) < touchSlop) {
                return;
            }
            // Deltas are in parent pixels, so the element follows the finger whatever its
            // rotation.
            setX(getX() + p[0] - lastX);
            setY(getY() + p[1] - lastY);
            lastX = p[0];
            lastY = p[1];
            reportGuides();
        } else if (mode == ROTATE || mode == RESIZE) {
            float[] c = {centerX, centerY};
            if (mode == ROTATE) {
                // The change in the finger's angle about the centre is added. For example, a
                // finger going from 0° to 30° turns the element 30° further.
                setRotation(startRotation + angle(c, p) - startAngle);
            } else {
                // The ratio of distances from the centre sets the size; a finger twice as far as
                // at the start doubles the box.
                scaleBox((float) Math.hypot(p[0] - centerX, p[1] - centerY) / startDistance);
            }
        } else if (mode == PINCH && event.getPointerCount() > 1) {
            float[] q = toParent(event, 1);
            scaleBox((float) Math.hypot(q[0] - p[0], q[1] - p[1]) / startDistance);
            setRotation(startRotation + angle(p, q) - startAngle);
        } else {
            return;
        }
        changed = true;
        if (listener != null) {
            listener.onElementTouched(this, event);
        }
    }

    private void touchUp(MotionEvent event) {
        // Deleting needs the finger to lift still on the delete control; sliding off it does
        // nothing.
        if (mode == DELETE && controlAt(event.getX(), event.getY()) == DELETE) {
            // Posted so the view leaves its parent only after this touch event has been handled.
            post(new Runnable() {
                @Override
                public void run() {
                    delete();
                }
            });
            return;
        }
        if (listener != null) {
            if (mode == DRAG) {
                listener.onElementMoveEnd(this, event);
            } else {
                listener.onElementAction(this, event);
            }
            if (changed) {
                listener.onTouchMoveUpClick(this);
            }
        }
        // A tap is a drag that never moved. The time resets after a double tap, so a third tap
        // starts a new pair.
        if (mode == DRAG && !changed) {
            if (event.getEventTime() - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
                lastTapTime = 0;
                onDoubleTap();
            } else {
                lastTapTime = event.getEventTime();
            }
        }
    }

    /** Takes the element off the canvas, then lets the listener close its panels and save. */
    private void delete() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (listener != null) {
            listener.removeBorderedViews();
        }
    }

    /**
     * Resizes the box to factor times its size at the gesture's start, about the same centre, and
     * no smaller than its controls need.
     */
    private void scaleBox(float factor) {
        // The smaller side may not drop below four control radii, two controls' width. For
        // example, a radius of 30px on a 400x300 start allows no less than 0.4, giving 160x120. A
        // box already smaller cannot shrink, but is never made to grow.
        float least = 4f * handleRadius / Math.min(startWidth, startHeight);
        factor = Math.max(factor, Math.min(least, 1));
        int width = Math.round(startWidth * factor);
        int height = Math.round(startHeight * factor);
        setBox(centerX - width / 2f, centerY - height / 2f, width, height, getRotation());
    }

    /** Tells the listener where the box's centre stands against the canvas's centre lines. */
    private void reportGuides() {
        int width = parentWidth;
        int height = parentHeight;
        // Before setParentSize is called, the parent's own size is used.
        if (width == 0 && getParent() instanceof View) {
            width = ((View) getParent()).getWidth();
            height = ((View) getParent()).getHeight();
        }
        // For example, a 36px radius snaps within 6px of a centre line.
        float tolerance = handleRadius / 6f;
        boolean midX = Math.abs(getX() + boxWidth / 2f - width / 2f) <= tolerance;
        boolean midY = Math.abs(getY() + boxHeight / 2f - height / 2f) <= tolerance;
        int now = (midX ? 1 : 0) + (midY ? 2 : 0);
        // Only changes are reported, not every move step.
        if (now == guide || listener == null) {
            return;
        }
        guide = now;
        if (midX && midY) {
            listener.onMidXY(this);
        } else if (midX) {
            listener.onMidX(this);
        } else if (midY) {
            listener.onMidY(this);
        } else {
            listener.onXY(this);
        }
    }

    private int controlAt(float x, float y) {
        // A touch counts within 1.6 radii of a control's centre, a little beyond the drawn circle.
        float reach = handleRadius * 1.6f;
        // The touch is in the view's own unrotated pixels, so the corners stay put whatever the
        // rotation.
        float right = getWidth() - handleRadius;
        if (Math.hypot(x - handleRadius, y - handleRadius) <= reach) {
            return DELETE;
        }
        if (Math.hypot(x - right, y - handleRadius) <= reach) {
            return ROTATE;
        }
        if (Math.hypot(x - right, y - (getHeight() - handleRadius)) <= reach) {
            return RESIZE;
        }
        return DRAG;
    }

    /** The pointer's position in the parent's pixels, undoing this view's move and rotation. */
    private float[] toParent(MotionEvent event, int index) {
        float[] p = {event.getX(index), event.getY(index)};
        // The view's matrix holds its translation, rotation and scale, but not its layout
        // position; left and top are added for that.
        getMatrix().mapPoints(p);
        p[0] += getLeft();
        p[1] += getTop();
        return p;
    }

    private static float angle(float[] from, float[] to) {
        // In degrees. Screen y grows downward, so angles grow clockwise, the same way setRotation
        // turns.
        return (float) Math.toDegrees(Math.atan2(to[1] - from[1], to[0] - from[0]));
    }
}
