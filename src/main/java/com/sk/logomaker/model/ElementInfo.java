/*
 * A plain mutable holder: every field has its own getter and setter, and no setter changes any
 * other field. The long constructor sets all fields, while the empty one leaves numbers at zero
 * and references at null. Nothing here checks values or keeps related fields in step, so callers
 * must keep them consistent.
 */
package com.sk.logomaker.model;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One sticker of a design on the canvas, and its row in the database (BITMAP and STKR_URI
 * are not stored). STKR_PATH is the sticker's file; STC_COLOR, STC_HUE and STC_OPACITY its tint.
 */
public class ElementInfo {

    /**
     * Fields are set only by the constructors and setters below. None is validated, so any int,
     * float or String, null included, is stored as given.
     */
    private int TEMPLATE_ID;
    private float POS_X;
    private float POS_Y;
    private int WIDTH;
    private int HEIGHT;
    /**
     * ROTATION and Y_ROTATION are floats, kept apart from the int XROTATEPROG, YROTATEPROG and
     * ZROTATEPROG. Setting one group leaves the other as it was.
     */
    private float ROTATION;
    private float Y_ROTATION;
    private String RES_ID;
    private String TYPE;
    /**
     * A plain int with no uniqueness check, so two elements may hold the same ORDER.
     */
    private int ORDER;
    private int STC_COLOR;
    private int STC_OPACITY;
    private int XROTATEPROG;
    private int YROTATEPROG;
    private int ZROTATEPROG;
    private int SCALEPROG;
    private String STKR_PATH;
    private String COLORTYPE;
    private int STC_HUE;
    /**
     * FIELD_ONE is an int while FIELD_TWO to FIELD_FOUR are Strings, so their setters take
     * different types.
     */
    private int FIELD_ONE;
    private String FIELD_TWO;
    private String FIELD_THREE;
    private String FIELD_FOUR;
    private Bitmap BITMAP;
    private Uri STKR_URI;

    /**
     * Leaves ints and floats at 0 and the Strings, BITMAP and STKR_URI at null, to be filled in
     * through the setters.
     */
    public ElementInfo() {
    }

    /**
     * Takes its 25 values in the same order as the fields are declared. Swapping two neighbours of
     * the same type, such as POS_X and POS_Y or STC_COLOR and STC_OPACITY, still compiles but
     * stores the wrong values.
     */
    public ElementInfo(int TEMPLATE_ID, float POS_X, float POS_Y, int WIDTH, int HEIGHT,
            float ROTATION, float Y_ROTATION, String RES_ID, String TYPE, int ORDER, int STC_COLOR,
            int STC_OPACITY, int XROTATEPROG, int YROTATEPROG, int ZROTATEPROG, int SCALEPROG,
            String STKR_PATH, String COLORTYPE, int STC_HUE, int FIELD_ONE, String FIELD_TWO,
            String FIELD_THREE, String FIELD_FOUR, Bitmap BITMAP, Uri STKR_URI) {
        this.TEMPLATE_ID = TEMPLATE_ID;
        this.POS_X = POS_X;
        this.POS_Y = POS_Y;
        this.WIDTH = WIDTH;
        this.HEIGHT = HEIGHT;
        this.ROTATION = ROTATION;
        this.Y_ROTATION = Y_ROTATION;
        this.RES_ID = RES_ID;
        this.TYPE = TYPE;
        this.ORDER = ORDER;
        this.STC_COLOR = STC_COLOR;
        this.STC_OPACITY = STC_OPACITY;
        this.XROTATEPROG = XROTATEPROG;
        this.YROTATEPROG = YROTATEPROG;
        this.ZROTATEPROG = ZROTATEPROG;
        this.SCALEPROG = SCALEPROG;
        this.STKR_PATH = STKR_PATH;
        this.COLORTYPE = COLORTYPE;
        this.STC_HUE = STC_HUE;
        this.FIELD_ONE = FIELD_ONE;
        this.FIELD_TWO = FIELD_TWO;
        this.FIELD_THREE = FIELD_THREE;
        this.FIELD_FOUR = FIELD_FOUR;
        this.BITMAP = BITMAP;
        this.STKR_URI = STKR_URI;
    }

    public int getTEMPLATE_ID() {
        return TEMPLATE_ID;
    }

    public void setTEMPLATE_ID(int TEMPLATE_ID) {
        this.TEMPLATE_ID = TEMPLATE_ID;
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

    public float getY_ROTATION() {
        return Y_ROTATION;
    }

    public void setY_ROTATION(float Y_ROTATION) {
        this.Y_ROTATION = Y_ROTATION;
    }

    public String getRES_ID() {
        return RES_ID;
    }

    public void setRES_ID(String RES_ID) {
        this.RES_ID = RES_ID;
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

    public int getSTC_COLOR() {
        return STC_COLOR;
    }

    public void setSTC_COLOR(int STC_COLOR) {
        this.STC_COLOR = STC_COLOR;
    }

    public int getSTC_OPACITY() {
        return STC_OPACITY;
    }

    /**
     * Stored as given, with no clamping to any range.
     */
    public void setSTC_OPACITY(int STC_OPACITY) {
        this.STC_OPACITY = STC_OPACITY;
    }

    public int getXROTATEPROG() {
        return XROTATEPROG;
    }

    public void setXROTATEPROG(int XROTATEPROG) {
        this.XROTATEPROG = XROTATEPROG;
    }

    public int getYROTATEPROG() {
        return YROTATEPROG;
    }

    public void setYROTATEPROG(int YROTATEPROG) {
        this.YROTATEPROG = YROTATEPROG;
    }

    public int getZROTATEPROG() {
        return ZROTATEPROG;
    }

    public void setZROTATEPROG(int ZROTATEPROG) {
        this.ZROTATEPROG = ZROTATEPROG;
    }

    public int getSCALEPROG() {
        return SCALEPROG;
    }

    /**
     * Changing SCALEPROG does not resize WIDTH or HEIGHT; those must be set on their own.
     */
    public void setSCALEPROG(int SCALEPROG) {
        this.SCALEPROG = SCALEPROG;
    }

    public String getSTKR_PATH() {
        return STKR_PATH;
    }

    public void setSTKR_PATH(String STKR_PATH) {
        this.STKR_PATH = STKR_PATH;
    }

    public String getCOLORTYPE() {
        return COLORTYPE;
    }

    public void setCOLORTYPE(String COLORTYPE) {
        this.COLORTYPE = COLORTYPE;
    }

    public int getSTC_HUE() {
        return STC_HUE;
    }

    public void setSTC_HUE(int STC_HUE) {
        this.STC_HUE = STC_HUE;
    }

    public int getFIELD_ONE() {
        return FIELD_ONE;
    }

    public void setFIELD_ONE(int FIELD_ONE) {
        this.FIELD_ONE = FIELD_ONE;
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

    /**
     * Returns the same Bitmap object held in the field, not a copy, so recycling it also affects
     * this element.
     */
    public Bitmap getBITMAP() {
        return BITMAP;
    }

    /**
     * Stores the reference as given, so the caller and this element share one bitmap.
     */
    public void setBITMAP(Bitmap BITMAP) {
        this.BITMAP = BITMAP;
    }

    public Uri getSTKR_URI() {
        return STKR_URI;
    }

    /**
     * STKR_URI and STKR_PATH are independent, so setting one leaves the other unchanged.
     */
    public void setSTKR_URI(Uri STKR_URI) {
        this.STKR_URI = STKR_URI;
    }
}
