package com.sk.logomaker.text;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.sk.logomaker.model.TextInfo;
import com.sk.logomaker.view.ElementView;

/**
 * A text of the design on the editor canvas, drawn from its TextInfo. The text takes the largest
 * size that fits the box, straight or along an arc (CURVE is the arc's sweep in degrees, upward when
 * positive), in the font file FONT_NAME from the assets, TEXT_COLOR at TEXT_ALPHA, with
 * LETTER_SPACING in twentieths of an em. Behind it lies the drawable named BG_DRAWABLE ("0" for
 * none), or else BG_COLOR, at BG_ALPHA. The shadow, in SHADOW_COLOR, is shifted by SHADOW_DX and
 * SHADOW_DY hundredths of the text size, and thickened by SHADOW_PROG and softened by SHADOW_BLUR
 * two-hundredths.
 */
public class TextStickerView extends ElementView {

    /** The editor's side; a double tap on the body asks it to edit the text. */
    public interface EditableTextViewListener extends ElementView.Listener {
        void onLogoUpdated();
    }

    /**
     * Text is measured at this size and then scaled, since widths and font metrics grow in
     * proportion to text size.
     */
    private static final float REFERENCE_SIZE = 100f;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint();
    private final Path curvePath = new Path();
    private final RectF oval = new RectF();
    private TextInfo info = new TextInfo();
    private EditableTextViewListener textListener;
    private Drawable bgImage;
    private boolean curved;
    private float textX;
    private float textY;
    /**
     * True at first, so the first draw lays the text out.
     */
    private boolean dirty = true;

    public TextStickerView(Context context) {
        this(context, true);
    }

    public TextStickerView(Context context, boolean touchable) {
        super(context, touchable);
        info.setBG_DRAWABLE("0");
    }

    public void setOnTouchCallbackListener(EditableTextViewListener listener) {
        textListener = listener;
        setListener(listener);
    }

    public boolean getBorderVisibility() {
        return isBorderShown();
    }

    public void showBorder() {
        setBorderVisibility(true);
    }

    public void hideBorder() {
        setBorderVisibility(false);
    }

    public void clearBorder() {
        setBorderVisibility(false);
    }

    /** Redraws the border and has the listener reload this text's values into its controls. */
    public void refreshBorder() {
        invalidate();
        if (textListener != null && getBorderVisibility()) {
            textListener.onViewBorderRefresh(this, null);
        }
    }

    /** Lays the text out again and redraws it. */
    public void refresh() {
        restyle();
    }

    /** Applies the box again, as getTextInfo reports it, and redraws. */
    public void update() {
        setBox(getX(), getY(), boxWidth, boxHeight, getRotation());
        restyle();
    }

    /** Lays the text along its arc again, after the curve or the box changed. */
    public void updateCurve() {
        restyle();
    }

    /**
     * Takes a copy of textInfo's text, style and box. A text added by the user (setFromAddText)
     * keeps its width and centre and shrinks its height to the text's and a control's width. With
     * notifyListener, a selected text also has the listener reload its values.
     */
    public void setTextInfo(TextInfo textInfo, boolean notifyListener) {
        info = copy(textInfo, textInfo.getPOS_X(), textInfo.getPOS_Y(), textInfo.getWIDTH(), textInfo.getHEIGHT(),
                textInfo.getROTATION());
        // A null name would make loadBackground throw, so it is stored as "0".
        if (info.getBG_DRAWABLE() == null) {
            info.setBG_DRAWABLE("0");
        }
        textPaint.setTypeface(loadFont(info.getFONT_NAME()));
        bgImage = loadBackground(info.getBG_DRAWABLE());
        float y = info.getPOS_Y();
        int height = info.getHEIGHT();
        if (fromAddText && info.getTEXT() != null && !info.getTEXT().isEmpty()) {
            RectF box = new RectF(0, 0, info.getWIDTH(), info.getHEIGHT());
            // For example, if layoutText returns 120 and handleRadius is 20, a 400 high box
            // shrinks to 160 and y moves down 120.
            height = Math.min(height, (int) Math.ceil(layoutText(box) + 2 * handleRadius));
            y += (info.getHEIGHT() - height) / 2f;
        }
        setBox(info.getPOS_X(), y, info.getWIDTH(), height, info.getROTATION());
        restyle();
        if (notifyListener) {
            refreshBorder();
        }
    }

    /** A new TextInfo with this text's style and its box as it stands now. */
    public TextInfo getTextInfo() {
        // A new object on each call, so undo snapshots keep the values they were taken with.
        return copy(info, getX(), getY(), boxWidth, boxHeight, getRotation());
    }

    /** Sets the font by its asset path, such as "font/Montserrat-Medium.ttf". */
    public void setTextFont(String fontName) {
        info.setFONT_NAME(fontName);
        textPaint.setTypeface(loadFont(fontName));
        restyle();
    }

    public String getFontName() {
        return info.getFONT_NAME();
    }

    public int getTextColor() {
        return info.getTEXT_COLOR();
    }

    public void setTextColor(int color) {
        info.setTEXT_COLOR(color);
        restyle();
    }

    public int getTextAlpha() {
        return info.getTEXT_ALPHA();
    }

    public void setTextAlpha(int alpha) {
        info.setTEXT_ALPHA(alpha);
        restyle();
    }

    public int getTextShadowColor() {
        return info.getSHADOW_COLOR();
    }

    public void setTextShadowColor(int color) {
        info.setSHADOW_COLOR(color);
        restyle();
    }

    public int getTextShadowProg() {
        return info.getSHADOW_PROG();
    }

    /** The shadow's amount: how far it spreads around the letters. */
    public void setTextShadowProg(int progress) {
        info.setSHADOW_PROG(progress);
        restyle();
    }

    /** The shadow blur bar's value: how soft the shadow's edge is. */
    public void setTextShadowOpacity(int blur) {
        info.setSHADOW_BLUR(blur);
        restyle();
    }

    public void setLeftRightShadow(int dx) {
        info.setSHADOW_DX(dx);
        restyle();
    }

    public void setTopBottomShadow(int dy) {
        info.setSHADOW_DY(dy);
        restyle();
    }

    /** The background drawable's name, "0" when the text has none. */
    public String getBgDrawable() {
        return info.getBG_DRAWABLE();
    }

    public void setBgDrawable(String name) {
        info.setBG_DRAWABLE(name == null ? "0" : name);
        bgImage = loadBackground(info.getBG_DRAWABLE());
        restyle();
    }

    public int getBgAlpha() {
        return info.getBG_ALPHA();
    }

    public void setBgAlpha(int alpha) {
        info.setBG_ALPHA(alpha);
        restyle();
    }

    public int getBgColor() {
        return info.getBG_COLOR();
    }

    /** A plain background colour, which replaces the background drawable. */
    public void setBgColor(int color) {
        info.setBG_COLOR(color);
        // drawContent draws a drawable in preference to the colour, so the drawable is dropped.
        setBgDrawable("0");
    }

    public void applyLetterSpacing(float spacing) {
        // Stored as an int, so 2.6 becomes 3.
        info.setLETTER_SPACING(Math.round(spacing));
        restyle();
    }

    public void applyCurve(float curve) {
        info.setCURVE(Math.round(curve));
        restyle();
    }

    @Override
    protected void onDoubleTap() {
        if (textListener != null) {
            textListener.onLogoUpdated();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size can change the box, so the next draw lays the text out again.
        dirty = true;
    }

    private void restyle() {
        dirty = true;
        invalidate();
    }

    @Override
    protected void drawContent(Canvas canvas, RectF box) {
        if (info.getBG_ALPHA() > 0) {
            if (bgImage != null) {
                bgImage.setBounds((int) box.left, (int) box.top, (int) box.right, (int) box.bottom);
                bgImage.setAlpha(info.getBG_ALPHA());
                bgImage.draw(canvas);
            } else {
                bgPaint.setColor(info.getBG_COLOR());
                bgPaint.setAlpha(info.getBG_ALPHA());
                canvas.drawRect(box, bgPaint);
            }
        }
        String text = info.getTEXT();
        if (text == null || text.isEmpty() || box.width() <= 0 || box.height() <= 0) {
            return;
        }
        if (dirty) {
            layoutText(box);
            dirty = false;
        }
        // No shadow is drawn when all four values are 0, whatever its colour. It is drawn before
        // the text so it lies beneath.
        if (info.getSHADOW_PROG() != 0 || info.getSHADOW_DX() != 0 || info.getSHADOW_DY() != 0
                || info.getSHADOW_BLUR() != 0) {
            // At text size 80, unit is 0.8, so a SHADOW_DX of 10 shifts the shadow 8 pixels.
            float unit = textPaint.getTextSize() / 100f;
            canvas.save();
            canvas.translate(info.getSHADOW_DX() * unit, info.getSHADOW_DY() * unit);
            drawText(canvas, shadowPaint);
            canvas.restore();
        }
        drawText(canvas, textPaint);
    }

    private void drawText(Canvas canvas, Paint paint) {
        if (curved) {
            canvas.drawTextOnPath(info.getTEXT(), curvePath, 0, 0, paint);
        } else {
            canvas.drawText(info.getTEXT(), textX, textY, paint);
        }
    }

    /**
     * Sizes the paints so that the text, straight or on its arc, fills box as far as the tighter
     * side allows, and places it at box's centre. Returns the height the text takes.
     */
    private float layoutText(RectF box) {
        String text = info.getTEXT();
        textPaint.setTextSize(REFERENCE_SIZE);
        textPaint.setLetterSpacing(info.getLETTER_SPACING() / 20f);
        // CURVE is clamped to a full turn either way. An int CURVE of 1 degree is already above
        // 0.01 radians, so only 0 stays straight.
        float sweep = (float) Math.toRadians(Math.max(-360, Math.min(360, info.getCURVE())));
        float sweepAbs = Math.abs(sweep);
        curved = sweepAbs > 0.01f;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float ascent = -metrics.ascent;
        float descent = metrics.descent;
        float width = textPaint.measureText(text);
        float height = ascent + descent;
        float outer = 0;
        if (curved) {
            // The radius whose arc is as long as the text: a width of 628 over 180 degrees gives
            // about 200.
            float radius = width / sweepAbs;
            // On an upward arc the letters point outward, so the ascent lies outside; on a
            // downward arc the descent does.
            outer = radius + (sweep > 0 ? ascent : descent);
            float inner = radius - (sweep > 0 ? descent : ascent);
            // Below half a turn, the width is the chord between the arc's ends; from half a turn
            // on, it is the whole diameter. At 90 degrees and outer 200, that is 2 times 200 times
            // sin 45°, about 283.
            width = sweepAbs < Math.PI ? 2 * outer * (float) Math.sin(sweepAbs / 2) : 2 * outer;
            // Below half a turn, this runs from the arc's top to the inner edge of its ends.
            height = outer - inner * (float) Math.cos(sweepAbs / 2);
        }
        // The tighter side sets the size. Text 1000 by 150 at size 100, in a 600 by 200 box, gives
        // scale 0.6 and size 60.
        float scale = Math.min(box.width() / width, box.height() / height);
        textPaint.setTextSize(REFERENCE_SIZE * scale);
        height *= scale;
        if (curved) {
            outer *= scale;
            // Measured again at the new size, so the path's length matches the text as drawn.
            float radius = textPaint.measureText(text) / sweepAbs;
            // Places the circle's centre so the text's band sits centred in box.
            float centerY = sweep > 0 ? box.centerY() - height / 2 + outer : box.centerY() + height / 2 - outer;
            float degrees = (float) Math.toDegrees(sweepAbs);
            oval.set(box.centerX() - radius, centerY - radius, box.centerX() + radius, centerY + radius);
            curvePath.reset();
            if (sweep > 0) {
                curvePath.addArc(oval, 270 - degrees / 2, degrees);
            } else {
                curvePath.addArc(oval, 90 + degrees / 2, -degrees);
            }
        } else {
            textX = box.centerX() - textPaint.measureText(text) / 2;
            // A baseline that centres the band from ascent to descent. With ascent 80 and descent
            // 20, it lies 30 below the centre.
            textY = box.centerY() + (ascent - descent) * scale / 2;
        }
        textPaint.setColor(info.getTEXT_COLOR());
        textPaint.setAlpha(info.getTEXT_ALPHA());
        float unit = textPaint.getTextSize() / 100f;
        // Copies size, font and spacing from textPaint, so it must come after they are set; the
        // shadow then matches the letters.
        shadowPaint.set(textPaint);
        shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        shadowPaint.setStrokeWidth(Math.abs(info.getSHADOW_PROG()) * unit / 2);
        shadowPaint.setColor(info.getSHADOW_COLOR());
        // For example, an opaque shadow colour with a TEXT_ALPHA of 128 gives a shadow alpha of
        // 128.
        shadowPaint.setAlpha(Color.alpha(info.getSHADOW_COLOR()) * info.getTEXT_ALPHA() / 255);
        // null clears a blur left from an earlier layout.
        shadowPaint.setMaskFilter(info.getSHADOW_BLUR() > 0
                ? new BlurMaskFilter(info.getSHADOW_BLUR() * unit / 2, BlurMaskFilter.Blur.NORMAL) : null);
        return height;
    }

    private Typeface loadFont(String name) {
        if (name == null || name.isEmpty()) {
            return Typeface.DEFAULT;
        }
        try {
            return Typeface.createFromAsset(getContext().getAssets(), name);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }

    private Drawable loadBackground(String name) {
        int id = name.equals("0") ? 0 : getResources().getIdentifier(name, "drawable", getContext().getPackageName());
        // getIdentifier gives 0 for an unknown name, so the colour background is used. mutate
        // keeps setAlpha from reaching other users of that drawable.
        return id == 0 ? null : getContext().getDrawable(id).mutate();
    }

    private static TextInfo copy(TextInfo t, float x, float y, int width, int height, float rotation) {
        // The argument order follows the TextInfo constructor. A field left out here is lost on
        // every setTextInfo and getTextInfo.
        return new TextInfo(t.getTEMPLATE_ID(), t.getTEXT(), t.getFONT_NAME(), t.getTEXT_COLOR(), t.getTEXT_ALPHA(),
                t.getSHADOW_COLOR(), t.getSHADOW_PROG(), t.getBG_DRAWABLE(), t.getBG_COLOR(), t.getBG_ALPHA(),
                x, y, width, height, rotation, t.getTYPE(), t.getORDER(),
                t.getSHADOW_DX(), t.getSHADOW_DY(), t.getSHADOW_BLUR(), t.getLETTER_SPACING(), t.getCURVE(),
                t.getFIELD_TWO(), t.getFIELD_THREE(), t.getFIELD_FOUR());
    }
}
