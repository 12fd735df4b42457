/*
 * Stores two templates, texts for each, and a sticker in the app's database, then reads them back.
 * Reads must filter by template id and type, and return texts sorted by their order field rather
 * than by insertion.
 */
package com.sk.logomaker.handler;

import static org.junit.Assert.assertEquals;

import com.sk.logomaker.model.ElementInfo;
import com.sk.logomaker.model.TemplateInfo;
import com.sk.logomaker.model.TextInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    @Test
    public void storesTemplateWithTextsAndStickerAndGivesThemBackInOrder() {
        DbHelper db = DbHelper.getInstance(RuntimeEnvironment.getApplication());
        // insertTemplate returns the new row id as a long. The second template is expected to get
        // id + 1, which is used for a text that must not come back with the first template.
        int id = (int) db.insertTemplate(template("USER", "1:1"));
        db.insertTemplate(template("FREE", "4:3"));
        db.insertTextInfo(text(id, "Second", 2));
        // The texts are inserted with order 2 first and 0 second, so the read has to sort to give
        // First before Second.
        db.insertTextInfo(text(id, "First", 0));
        db.insertTextInfo(text(id + 1, "Other design", 0));
        ElementInfo sticker = new ElementInfo();
        sticker.setTEMPLATE_ID(id);
        sticker.setTYPE("STICKER");
        sticker.setORDER(1);
        sticker.setSTKR_PATH("/stickers/star.png");
        db.insertComponentInfo(sticker);

        ArrayList<TextInfo> texts = db.getTextInfos(id);
        assertEquals(2, texts.size());
        assertEquals("First", texts.get(0).getTEXT());
        assertEquals("Second", texts.get(1).getTEXT());
        ArrayList<ElementInfo> stickers = db.getElementInfos(id, "STICKER");
        assertEquals(1, stickers.size());
        assertEquals("/stickers/star.png", stickers.get(0).getSTKR_PATH());
        assertEquals(1, stickers.get(0).getORDER());
        // Only the USER template matches, and it carries the stored id and ratio.
        ArrayList<TemplateInfo> user = db.getTemplateList("USER");
        assertEquals(1, user.size());
        assertEquals(id, user.get(0).getTEMPLATE_ID());
        assertEquals("1:1", user.get(0).getRATIO());
    }

    /**
     * Sets only type and ratio; every other field keeps its default.
     */
    private static TemplateInfo template(String type, String ratio) {
        TemplateInfo t = new TemplateInfo();
        t.setTYPE(type);
        t.setRATIO(ratio);
        return t;
    }

    /**
     * Builds a TEXT element for the given template, with its value and its order within that
     * template.
     */
    private static TextInfo text(int templateId, String value, int order) {
        TextInfo t = new TextInfo();
        t.setTEMPLATE_ID(templateId);
        t.setTEXT(value);
        t.setTYPE("TEXT");
        t.setORDER(order);
        return t;
    }
}
