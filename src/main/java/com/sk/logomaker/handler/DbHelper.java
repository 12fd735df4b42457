/*
 * Stores saved designs in SQLite through one shared helper per application context. onCreate
 * builds the three tables the first time the database file is opened. Saving a design calls
 * insertTemplate first to get its row id, then stores each text and sticker with that id in
 * TEMPLATE_ID. Reading goes the same way: getTemplateList selects designs by TYPE, and
 * getTextInfos and getElementInfos select rows by that id, sorted by ITEM_ORDER. The small i, f
 * and s helpers read each column by name.
 */
package com.sk.logomaker.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sk.logomaker.model.ElementInfo;
import com.sk.logomaker.model.TemplateInfo;
import com.sk.logomaker.model.TextInfo;

import java.util.ArrayList;

/**
 * The saved designs: one TEMPLATES row per design, and its texts (TEXT_INFO) and stickers
 * (COMPONENT_INFO) keyed by TEMPLATE_ID and kept in canvas order (ITEM_ORDER).
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "logo_maker.db";
    /**
     * onCreate runs only when the file does not exist yet; raising this version calls onUpgrade,
     * which makes no changes, so any schema change needs steps there.
     */
    private static final int DB_VERSION = 1;
    private static final String TEMPLATES = "TEMPLATES";
    private static final String TEXT_INFO = "TEXT_INFO";
    private static final String COMPONENT_INFO = "COMPONENT_INFO";

    /**
     * Rebuilt when asked with a different application context, so the helper always matches the
     * context passed in.
     */
    private static DbHelper instance;
    private final Context appContext;

    private DbHelper(Context appContext) {
        super(appContext, DB_NAME, null, DB_VERSION);
        this.appContext = appContext;
    }

    /** The one helper of the running application. */
    public static synchronized DbHelper getInstance(Context context) {
        // Keeps only the application context, so the helper never holds on to an activity.
        Context appContext = context.getApplicationContext();
        // Compares the contexts by identity.
        if (instance == null || instance.appContext != appContext) {
            instance = new DbHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids growing, never reusing a deleted design's id for a new one.
        db.execSQL("CREATE TABLE " + TEMPLATES + " (TEMPLATE_ID INTEGER PRIMARY KEY AUTOINCREMENT, THUMB_URI TEXT,"
                + " FRAME_NAME TEXT, RATIO TEXT, PROFILE_TYPE TEXT, SEEK_VALUE TEXT, TYPE TEXT, TEMP_PATH TEXT,"
                + " TEMPCOLOR TEXT, OVERLAY_NAME TEXT, OVERLAY_OPACITY INTEGER, OVERLAY_BLUR INTEGER)");
        // TEMPLATE_ID ties texts to their design; there is no foreign key, so only the code keeps
        // the link.
        db.execSQL("CREATE TABLE " + TEXT_INFO + " (TEXT_ID INTEGER PRIMARY KEY AUTOINCREMENT, TEMPLATE_ID INTEGER,"
                + " TEXT TEXT, FONT_NAME TEXT, TEXT_COLOR INTEGER, TEXT_ALPHA INTEGER, SHADOW_COLOR INTEGER,"
                + " SHADOW_PROG INTEGER, BG_DRAWABLE TEXT, BG_COLOR INTEGER, BG_ALPHA INTEGER, POS_X REAL, POS_Y REAL,"
                + " WIDTH INTEGER, HEIGHT INTEGER, ROTATION REAL, TYPE TEXT, ITEM_ORDER INTEGER, SHADOW_DX INTEGER,"
                + " SHADOW_DY INTEGER, SHADOW_BLUR INTEGER, LETTER_SPACING INTEGER, CURVE INTEGER, FIELD_TWO TEXT,"
                + " FIELD_THREE TEXT, FIELD_FOUR TEXT)");
        // Stickers carry the same unenforced TEMPLATE_ID link, plus TYPE, which getElementInfos
        // filters on.
        db.execSQL("CREATE TABLE " + COMPONENT_INFO + " (COMP_ID INTEGER PRIMARY KEY AUTOINCREMENT, TEMPLATE_ID INTEGER,"
                + " POS_X REAL, POS_Y REAL, WIDTH INTEGER, HEIGHT INTEGER, ROTATION REAL, Y_ROTATION REAL, RES_ID TEXT,"
                + " TYPE TEXT, ITEM_ORDER INTEGER, STC_COLOR INTEGER, STC_OPACITY INTEGER, XROTATEPROG INTEGER,"
                + " YROTATEPROG INTEGER, ZROTATEPROG INTEGER, SCALEPROG INTEGER, STKR_PATH TEXT, COLORTYPE TEXT,"
                + " STC_HUE INTEGER, FIELD_ONE INTEGER, FIELD_TWO TEXT, FIELD_THREE TEXT, FIELD_FOUR TEXT)");
    }

    /**
     * Empty, so version changes leave existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the design's own row and returns its row id, the TEMPLATE_ID of its texts and stickers. */
    public long insertTemplate(TemplateInfo t) {
        ContentValues v = new ContentValues();
        v.put("THUMB_URI", t.getTHUMB_URI());
        v.put("FRAME_NAME", t.getFRAME_NAME());
        v.put("RATIO", t.getRATIO());
        v.put("PROFILE_TYPE", t.getPROFILE_TYPE());
        v.put("SEEK_VALUE", t.getSEEK_VALUE());
        v.put("TYPE", t.getTYPE());
        v.put("TEMP_PATH", t.getTEMP_PATH());
        v.put("TEMPCOLOR", t.getTEMPCOLOR());
        v.put("OVERLAY_NAME", t.getOVERLAY_NAME());
        v.put("OVERLAY_OPACITY", t.getOVERLAY_OPACITY());
        v.put("OVERLAY_BLUR", t.getOVERLAY_BLUR());
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails; -1 must not be
        // used as the children's TEMPLATE_ID.
        return getWritableDatabase().insert(TEMPLATES, null, v);
    }

    public void insertTextInfo(TextInfo t) {
        ContentValues v = new ContentValues();
        v.put("TEMPLATE_ID", t.getTEMPLATE_ID());
        v.put("TEXT", t.getTEXT());
        v.put("FONT_NAME", t.getFONT_NAME());
        v.put("TEXT_COLOR", t.getTEXT_COLOR());
        v.put("TEXT_ALPHA", t.getTEXT_ALPHA());
        v.put("SHADOW_COLOR", t.getSHADOW_COLOR());
        v.put("SHADOW_PROG", t.getSHADOW_PROG());
        v.put("BG_DRAWABLE", t.getBG_DRAWABLE());
        v.put("BG_COLOR", t.getBG_COLOR());
        v.put("BG_ALPHA", t.getBG_ALPHA());
        v.put("POS_X", t.getPOS_X());
        v.put("POS_Y", t.getPOS_Y());
        v.put("WIDTH", t.getWIDTH());
        v.put("HEIGHT", t.getHEIGHT());
        v.put("ROTATION", t.getROTATION());
        v.put("TYPE", t.getTYPE());
        // Stored as ITEM_ORDER because ORDER is an SQL keyword and cannot be an unquoted column
        // name.
        v.put("ITEM_ORDER", t.getORDER());
        v.put("SHADOW_DX", t.getSHADOW_DX());
        v.put("SHADOW_DY", t.getSHADOW_DY());
        v.put("SHADOW_BLUR", t.getSHADOW_BLUR());
        v.put("LETTER_SPACING", t.getLETTER_SPACING());
        v.put("CURVE", t.getCURVE());
        v.put("FIELD_TWO", t.getFIELD_TWO());
        v.put("FIELD_THREE", t.getFIELD_THREE());
        v.put("FIELD_FOUR", t.getFIELD_FOUR());
        getWritableDatabase().insert(TEXT_INFO, null, v);
    }

    /** Stores a sticker; its bitmap and uri are not kept, STKR_PATH finds the file again. */
    public void insertComponentInfo(ElementInfo e) {
        ContentValues v = new ContentValues();
        v.put("TEMPLATE_ID", e.getTEMPLATE_ID());
        v.put("POS_X", e.getPOS_X());
        v.put("POS_Y", e.getPOS_Y());
        v.put("WIDTH", e.getWIDTH());
        v.put("HEIGHT", e.getHEIGHT());
        v.put("ROTATION", e.getROTATION());
        v.put("Y_ROTATION", e.getY_ROTATION());
        v.put("RES_ID", e.getRES_ID());
        v.put("TYPE", e.getTYPE());
        // Sorted on when read, so canvas order survives the round trip.
        v.put("ITEM_ORDER", e.getORDER());
        v.put("STC_COLOR", e.getSTC_COLOR());
        v.put("STC_OPACITY", e.getSTC_OPACITY());
        v.put("XROTATEPROG", e.getXROTATEPROG());
        v.put("YROTATEPROG", e.getYROTATEPROG());
        v.put("ZROTATEPROG", e.getZROTATEPROG());
        v.put("SCALEPROG", e.getSCALEPROG());
        v.put("STKR_PATH", e.getSTKR_PATH());
        v.put("COLORTYPE", e.getCOLORTYPE());
        v.put("STC_HUE", e.getSTC_HUE());
        v.put("FIELD_ONE", e.getFIELD_ONE());
        v.put("FIELD_TWO", e.getFIELD_TWO());
        v.put("FIELD_THREE", e.getFIELD_THREE());
        v.put("FIELD_FOUR", e.getFIELD_FOUR());
        getWritableDatabase().insert(COMPONENT_INFO, null, v);
    }

    /** The designs of this type, oldest first. */
    public ArrayList<TemplateInfo> getTemplateList(String type) {
        ArrayList<TemplateInfo> list = new ArrayList<>();
        // Sorted by TEMPLATE_ID, which grows with each insert, so the oldest design comes first.
        // The cursor is closed by try-with-resources even if reading throws.
        try (Cursor c = getReadableDatabase().query(TEMPLATES, null, "TYPE = ?", new String[]{type}, null, null, "TEMPLATE_ID")) {
            while (c.moveToNext()) {
                TemplateInfo t = new TemplateInfo();
                // Read as int; TEMPLATE_ID values fit while they stay below 2^31.
                t.setTEMPLATE_ID(i(c, "TEMPLATE_ID"));
                t.setTHUMB_URI(s(c, "THUMB_URI"));
                t.setFRAME_NAME(s(c, "FRAME_NAME"));
                t.setRATIO(s(c, "RATIO"));
                t.setPROFILE_TYPE(s(c, "PROFILE_TYPE"));
                t.setSEEK_VALUE(s(c, "SEEK_VALUE"));
                t.setTYPE(s(c, "TYPE"));
                t.setTEMP_PATH(s(c, "TEMP_PATH"));
                t.setTEMPCOLOR(s(c, "TEMPCOLOR"));
                t.setOVERLAY_NAME(s(c, "OVERLAY_NAME"));
                t.setOVERLAY_OPACITY(i(c, "OVERLAY_OPACITY"));
                t.setOVERLAY_BLUR(i(c, "OVERLAY_BLUR"));
                list.add(t);
            }
        }
        return list;
    }

    /** The design's texts in canvas order. */
    public ArrayList<TextInfo> getTextInfos(int templateId) {
        ArrayList<TextInfo> list = new ArrayList<>();
        // Selection arguments are strings; the INTEGER column's affinity makes "5" compare equal
        // to 5.
        try (Cursor c = getReadableDatabase().query(TEXT_INFO, null, "TEMPLATE_ID = ?", new String[]{String.valueOf(templateId)}, null, null, "ITEM_ORDER")) {
            while (c.moveToNext()) {
                // Arguments follow TextInfo's constructor order; TEXT_ID is not read back.
                list.add(new TextInfo(i(c, "TEMPLATE_ID"), s(c, "TEXT"), s(c, "FONT_NAME"), i(c, "TEXT_COLOR"),
                        i(c, "TEXT_ALPHA"), i(c, "SHADOW_COLOR"), i(c, "SHADOW_PROG"), s(c, "BG_DRAWABLE"),
                        i(c, "BG_COLOR"), i(c, "BG_ALPHA"), f(c, "POS_X"), f(c, "POS_Y"), i(c, "WIDTH"),
                        i(c, "HEIGHT"), f(c, "ROTATION"), s(c, "TYPE"), i(c, "ITEM_ORDER"), i(c, "SHADOW_DX"),
                        i(c, "SHADOW_DY"), i(c, "SHADOW_BLUR"), i(c, "LETTER_SPACING"), i(c, "CURVE"),
                        s(c, "FIELD_TWO"), s(c, "FIELD_THREE"), s(c, "FIELD_FOUR")));
            }
        }
        return list;
    }

    /** The design's elements of this type ("STICKER") in canvas order. */
    public ArrayList<ElementInfo> getElementInfos(int templateId, String type) {
        ArrayList<ElementInfo> list = new ArrayList<>();
        // Filters on both the design id and TYPE, so one design's elements of other types stay
        // out.
        try (Cursor c = getReadableDatabase().query(COMPONENT_INFO, null, "TEMPLATE_ID = ? AND TYPE = ?", new String[]{String.valueOf(templateId), type}, null, null, "ITEM_ORDER")) {
            while (c.moveToNext()) {
                // The two trailing nulls fill constructor slots that have no columns in the table.
                list.add(new ElementInfo(i(c, "TEMPLATE_ID"), f(c, "POS_X"), f(c, "POS_Y"), i(c, "WIDTH"),
                        i(c, "HEIGHT"), f(c, "ROTATION"), f(c, "Y_ROTATION"), s(c, "RES_ID"), s(c, "TYPE"),
                        i(c, "ITEM_ORDER"), i(c, "STC_COLOR"), i(c, "STC_OPACITY"), i(c, "XROTATEPROG"),
                        i(c, "YROTATEPROG"), i(c, "ZROTATEPROG"), i(c, "SCALEPROG"), s(c, "STKR_PATH"),
                        s(c, "COLORTYPE"), i(c, "STC_HUE"), i(c, "FIELD_ONE"), s(c, "FIELD_TWO"),
                        s(c, "FIELD_THREE"), s(c, "FIELD_FOUR"), null, null));
            }
        }
        return list;
    }

    private static int i(Cursor c, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the column name is not in the
        // result.
        return c.getInt(c.getColumnIndexOrThrow(column));
    }

    private static float f(Cursor c, String column) {
        // Positions and rotations are stored as REAL and read back as float.
        return c.getFloat(c.getColumnIndexOrThrow(column));
    }

    private static String s(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }
}
