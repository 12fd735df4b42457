/*
 * Holds one text's values as plain fields, each with its own getter and setter and no checks, so
 * every range rule lies with the code that reads them. TextStickerView copies every field through
 * the full constructor, draws from its copy, and returns a new instance from getTextInfo.
 * Instances therefore pass between the canvas and storage by value, not by sharing.
 */
package com.sk.logomaker.model;

/**
 * One text of a design on the canvas, and its row in the database. Positions and sizes are
 * pixels of the canvas; colours are ARGB ints and alphas 0 to 255. SHADOW_DX/SHADOW_DY/SHADOW_BLUR,
 * LETTER_SPACING and CURVE hold the text style's bar values.
 */
public class TextInfo {

    private int TEMPLATE_ID;
    private String TEXT;
    private String FONT_NAME;
    /**
     * TEXT_ALPHA replaces this colour's own alpha when drawn, because the paint's colour is set
     * first and its alpha afterwards: colour 0x80FF0000 with TEXT_ALPHA 255 draws fully opaque
     * red.
     */
    private int TEXT_COLOR;
    private int TEXT_ALPHA;
    /**
     * When drawn, this colour's alpha is scaled by TEXT_ALPHA: alpha 255 with TEXT_ALPHA 128 gives
     * 255 * 128 / 255 = 128.
     */
    private int SHADOW_COLOR;
    /**
     * Only the magnitude counts when drawn. Both -40 and 40 give a stroke of 40 times one
     * hundredth of the text size, halved: 8 pixels at text size 40.
     */
    private int SHADOW_PROG;
    private String BG_DRAWABLE;
    private int BG_COLOR;
    /**
     * With BG_ALPHA 0, no background is drawn. Otherwise BG_COLOR fills the box only when
     * BG_DRAWABLE is "0" or names no drawable resource.
     */
    private int BG_ALPHA;
    private float POS_X;
    private float POS_Y;
    private int WIDTH;
    private int HEIGHT;
    private float ROTATION;
    private String TYPE;
    private int ORDER;
    private int SHADOW_DX;
    private int SHADOW_DY;
    /**
     * Zero or less gives no blur. Above zero, the blur radius is SHADOW_BLUR times the text size
     * over 200: 10 at text size 40 gives 2 pixels.
     */
    private int SHADOW_BLUR;
    /**
     * Divided by 20 to give ems: 4 gives 0.2 em between letters.
     */
    private int LETTER_SPACING;
    /**
     * Any non-zero value bends the text, since even 1 degree is more than the 0.01-radian
     * threshold in layoutText. Values beyond ±360 act as ±360.
     */
    private int CURVE;
    private String FIELD_TWO;
    private String FIELD_THREE;
    private String FIELD_FOUR;

    /**
     * Leaves the int and float fields at 0 and the Strings at null. TextStickerView turns a null
     * BG_DRAWABLE into "0" when it takes the values.
     */
    public TextInfo() {
    }

    /**
     * Takes the values in field order, so a copy must pass all twenty-five arguments in this same
     * order. TextStickerView's copy does so and puts its current box in place of POS_X, POS_Y,
     * WIDTH, HEIGHT and ROTATION.
     */
    public TextInfo(int TEMPLATE_ID, String TEXT, String FONT_NAME, int TEXT_COLOR, int TEXT_ALPHA,
            int SHADOW_COLOR, int SHADOW_PROG, String BG_DRAWABLE, int BG_COLOR, int BG_ALPHA,
            float POS_X, float POS_Y, int WIDTH, int HEIGHT, float ROTATION, String TYPE, int ORDER,
            int SHADOW_DX, int SHADOW_DY, int SHADOW_BLUR, int LETTER_SPACING, int CURVE,
            String FIELD_TWO, String FIELD_THREE, String FIELD_FOUR) {
        this.TEMPLATE_ID = TEMPLATE_ID;
        this.TEXT = TEXT;
        this.FONT_NAME = FONT_NAME;
        this.TEXT_COLOR = TEXT_COLOR;
        this.TEXT_ALPHA = TEXT_ALPHA;
        this.SHADOW_COLOR = SHADOW_COLOR;
        this.SHADOW_PROG = SHADOW_PROG;
        this.BG_DRAWABLE = BG_DRAWABLE;
        this.BG_COLOR = BG_COLOR;
        this.BG_ALPHA = BG_ALPHA;
        this.POS_X = POS_X;
        this.POS_Y = POS_Y;
        this.WIDTH = WIDTH;
        this.HEIGHT = HEIGHT;
        this.ROTATION = ROTATION;
        this.TYPE = TYPE;
        this.ORDER = ORDER;
        this.SHADOW_DX = SHADOW_DX;
        this.SHADOW_DY = SHADOW_DY;
        this.SHADOW_BLUR = SHADOW_BLUR;
        this.LETTER_SPACING = LETTER_SPACING;
        this.CURVE = CURVE;
        this.FIELD_TWO = FIELD_TWO;
        this.FIELD_THREE = FIELD_THREE;
        this.FIELD_FOUR = FIELD_FOUR;
    }

    public int getTEMPLATE_ID() {
        return TEMPLATE_ID;
    }

    public void setTEMPLATE_ID(int TEMPLATE_ID) {
        this.TEMPLATE_ID = TEMPLATE_ID;
    }

    public String getTEXT() {
        return TEXT;
    }

    public void setTEXT(String TEXT) {
        this.TEXT = TEXT;
    }

    public String getFONT_NAME() {
        return FONT_NAME;
    }

    public void setFONT_NAME(String FONT_NAME) {
        this.FONT_NAME = FONT_NAME;
    }

    public int getTEXT_COLOR() {
        return TEXT_COLOR;
    }

    public void setTEXT_COLOR(int TEXT_COLOR) {
        this.TEXT_COLOR = TEXT_COLOR;
    }

    public int getTEXT_ALPHA() {
        return TEXT_ALPHA;
    }

    public void setTEXT_ALPHA(int TEXT_ALPHA) {
        this.TEXT_ALPHA = TEXT_ALPHA;
    }

    public int getSHADOW_COLOR() {
        return SHADOW_COLOR;
    }

    public void setSHADOW_COLOR(int SHADOW_COLOR) {
        this.SHADOW_COLOR = SHADOW_COLOR;
    }

    public int getSHADOW_PROG() {
        return SHADOW_PROG;
    }

    public void setSHADOW_PROG(int SHADOW_PROG) {
        this.SHADOW_PROG = SHADOW_PROG;
    }

    public String getBG_DRAWABLE() {
        return BG_DRAWABLE;
    }

    public void setBG_DRAWABLE(String BG_DRAWABLE) {
        this.BG_DRAWABLE = BG_DRAWABLE;
    }

    public int getBG_COLOR() {
        return BG_COLOR;
    }

    public void setBG_COLOR(int BG_COLOR) {
        this.BG_COLOR = BG_COLOR;
    }

    public int getBG_ALPHA() {
        return BG_ALPHA;
    }

    public void setBG_ALPHA(int BG_ALPHA) {
        this.BG_ALPHA = BG_ALPHA;
    }

    public float getPOS_X() {
        return POS_X;
    }

    public void setPOS_X(float POS_X) {
        this.POS_X = POS_X;
    }

    public float getPOS_Y() {
        return POS_Y;
    }

    public void setPOS_Y(float POS_Y) {
        this.POS_Y = POS_Y;
    }

    public int getWIDTH() {
        return WIDTH;
    }

    public void setWIDTH(int WIDTH) {
        this.WIDTH = WIDTH;
    }

    public int getHEIGHT() {
        return HEIGHT;
    }

    public void setHEIGHT(int HEIGHT) {
        this.HEIGHT = HEIGHT;
    }

    public float getROTATION() {
        return ROTATION;
    }

    public void setROTATION(float ROTATION) {
        this.ROTATION = ROTATION;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public int getORDER() {
        return ORDER;
    }

    public void setORDER(int ORDER) {
        this.ORDER = ORDER;
    }

    public int getSHADOW_DX() {
        return SHADOW_DX;
    }

    public void setSHADOW_DX(int SHADOW_DX) {
        this.SHADOW_DX = SHADOW_DX;
    }

    public int getSHADOW_DY() {
        return SHADOW_DY;
    }

    public void setSHADOW_DY(int SHADOW_DY) {
        this.SHADOW_DY = SHADOW_DY;
    }

    public int getSHADOW_BLUR() {
        return SHADOW_BLUR;
    }

    public void setSHADOW_BLUR(int SHADOW_BLUR) {
        this.SHADOW_BLUR = SHADOW_BLUR;
    }

    public int getLETTER_SPACING() {
        return LETTER_SPACING;
    }

    public void setLETTER_SPACING(int LETTER_SPACING) {
        this.LETTER_SPACING = LETTER_SPACING;
    }

    public int getCURVE() {
        return CURVE;
    }

    public void setCURVE(int CURVE) {
        this.CURVE = CURVE;
    }

    public String getFIELD_TWO() {
        return FIELD_TWO;
    }

    public void setFIELD_TWO(String FIELD_TWO) {
        this.FIELD_TWO = FIELD_TWO;
    }

    public String getFIELD_THREE() {
        return FIELD_THREE;
    }

    public void setFIELD_THREE(String FIELD_THREE) {
        this.FIELD_THREE = FIELD_THREE;
    }

    public String getFIELD_FOUR() {
        return FIELD_FOUR;
    }

    public void setFIELD_FOUR(String FIELD_FOUR) {
        this.FIELD_FOUR = FIELD_FOUR;
    }
}
