/*
 * Robolectric tests, with native graphics, that open CreateLogoActivity on a template and check
 * where its items land and how editing changes them. Each test builds the activity with
 * open(poster(...)), passing null or inline template JSON. It reads canvas children through child,
 * text and children, and acts through click, tap, touch, tapCell and addText. Panel edits apply to
 * the bordered text, so a test selects or adds a text before styling it.
 */
package com.sk.logomaker._b_edit;

import static com.sk.logomaker._b_edit.Editor.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.sk.logomaker.R;
import com.sk.logomaker.model.TextInfo;
import com.sk.logomaker.sticker.ColorStickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateLogoActivityTest {

    /** J5, the editor's half: Home's template intent opens the poster with its items where its percentages say. */
    @Test
    public void opensTheTemplateFromHome() throws Exception {
        // Poster 201 has the 3:4 ratio, so the canvas is laid out four units high for every three
        // wide.
        CreateLogoActivity activity = open(poster("201", null));
        View canvas = activity.findViewById(R.id.relativeLayout);
        float w = canvas.getWidth(), h = canvas.getHeight();
        assertEquals(4 / 3f, h / w, 0.01f);
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.background_img)).getDrawable()).getBitmap();
        byte[] png = Files.readAllBytes(new File(DATA, "img/back/201.png").toPath());
        // Compares the shown bitmap's centre with a fixed pixel of the PNG in DATA, which checks
        // that the background is scaled onto the canvas and not merely set.
        assertEquals(BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(75, 100), shown.getPixel((int) w / 2, (int) h / 2));
        // The first dialog shown must be closed once the items are placed.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());

        // Sticker at 30..70 % across and 10..35 % down, the text at 10..90 % and 40..55 %.
        assertEquals(2, children());
        ColorStickerView sticker = (ColorStickerView) child(0);
        // Positions and sizes are percentages of the canvas: with w 300, 30 % gives x 90, and 40 %
        // gives a width of 120 px, truncated to int for the layout params.
        assertEquals(w * 30 / 100, sticker.getX(), 0.01f);
        assertEquals(h * 10 / 100, sticker.getY(), 0.01f);
        assertEquals((int) (w * 40 / 100), sticker.getLayoutParams().width);
        assertEquals((int) (h * 25 / 100), sticker.getLayoutParams().height);
        TextInfo text = text(1);
        assertEquals("50% OFF", text.getTEXT());
        assertEquals(Color.parseColor("#d50000"), text.getTEXT_COLOR());
        assertEquals(w * 10 / 100, text.getPOS_X(), 0.01f);
        assertEquals(h * 40 / 100, text.getPOS_Y(), 0.01f);
        assertEquals((int) (w * 80 / 100), text.getWIDTH());
        // The text view is the template height plus half of it again: with h 400, 15 % is 60 px
        // and the expected height is 60 + 30 = 90.
        float height = h * 15 / 100;
        assertEquals((int) ((int) height + height / 2), text.getHEIGHT());
    }

    /** LoadLogoTask: very small stickers are enlarged, items stack by ORDER, a sticker replacing a text of its order; rotations, empty as 0. */
    @Test
    public void loadLogoTaskSizesAndStacks() throws Exception {
        // A 1:1 template whose texts and stickers share one order sequence, with a blank rotation
        // on the order-3 text and on a sticker small enough to be enlarged.
        CreateLogoActivity activity = open(poster("101", "{\"post_id\":\"101\",\"ratio\":\"1:1\",\"text_info\":["
                + "{\"text\":\"top\",\"font_family\":\"font/Montserrat-Medium.ttf\",\"txt_color\":\"000000\",\"txt_x_pos\":\"0\",\"txt_y_pos\":\"0\",\"txt_width\":\"50\",\"txt_height\":\"20\",\"txt_rotation\":\"\",\"txt_order\":\"3\"},"
                + "{\"text\":\"under\",\"font_family\":\"font/Montserrat-Medium.ttf\",\"txt_color\":\"000000\",\"txt_x_pos\":\"0\",\"txt_y_pos\":\"0\",\"txt_width\":\"50\",\"txt_height\":\"20\",\"txt_rotation\":\"0\",\"txt_order\":\"1\"},"
                + "{\"text\":\"hidden\",\"font_family\":\"font/Montserrat-Medium.ttf\",\"txt_color\":\"000000\",\"txt_x_pos\":\"0\",\"txt_y_pos\":\"0\",\"txt_width\":\"50\",\"txt_height\":\"20\",\"txt_rotation\":\"0\",\"txt_order\":\"2\"}],"
                + "\"sticker_info\":[{\"st_image\":\"p101_1.png\",\"st_x_pos\":\"10\",\"st_y_pos\":\"10\",\"st_width\":\"12\",\"st_height\":\"15\",\"st_rotation\":\"\",\"st_order\":\"2\"},"
                + "{\"st_image\":\"p101_2.png\",\"st_x_pos\":\"50\",\"st_y_pos\":\"50\",\"st_width\":\"90\",\"st_height\":\"90\",\"st_rotation\":\"30\",\"st_order\":\"4\"}]}"));
        // Orders 1 to 4: the text under, the sticker in place of the text of order 2, the text, a sticker on top.
        assertEquals(4, children());
        assertEquals("under", text(0).getTEXT());
        // The text "hidden" shares order 2 with the first sticker and is absent, while the sticker
        // holds index 1.
        assertTrue(child(1) instanceof ColorStickerView);
        assertEquals("top", text(2).getTEXT());
        // The blank rotation on the order-3 text reads as 0, and the order-4 sticker keeps its 30
        // degrees.
        assertEquals(0, child(2).getRotation(), 0);
        assertEquals(30, child(3).getRotation(), 0);
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());

        // 2 % of the 320 px canvas is 6 px, under 10: 20; 5 % is 16 px, from 10 to 20: 35.
        assertEquals(320, activity.findViewById(R.id.relativeLayout).getWidth());
        assertEquals(20, child(1).getLayoutParams().width);
        assertEquals(35, child(1).getLayoutParams().height);
    }

    /** J8: add text (blank refused), edit, duplicate, move with the arrows (the guides show), delete. */
    @Test
    public void addsEditsDuplicatesMovesAndDeletesText() throws Exception {
        CreateLogoActivity activity = open(poster("101", null));
        // "  " counts as blank, so the dialog stays open with a toast; "Hello" closes it and adds
        // a fifth child after the template's four.
        click(activity.findViewById(R.id.add_text));
        assertTrue(addText("  ").isShowing());
        assertEquals("Please enter text here.", ShadowToast.getTextOfLatestToast());
        assertFalse(addText("Hello").isShowing());
        assertEquals(5, children());
        assertEquals("Hello", text(4).getTEXT());
        assertTrue(bordered(4));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_TextMain).getVisibility());

        // Editing rewrites the bordered text in place, so the count stays 5.
        click(activity.findViewById(R.id.lay_edit));
        addText("Hello World");
        assertEquals(5, children());
        assertEquals("Hello World", text(4).getTEXT());

        // The copy is added last and takes the border from the original.
        click(activity.findViewById(R.id.lay_dupliText));
        assertEquals(6, children());
        assertEquals("Hello World", text(5).getTEXT());
        assertFalse(bordered(4));
        assertTrue(bordered(5));

        // The copy stands at the canvas's centre line: right, then left back onto it.
        click(activity.findViewById(R.id.lay_controls_control));
        View guides = activity.findViewById(R.id.guidelines);
        float x = child(5).getX();
        // Pressing right moves the copy 1 px on ACTION_DOWN; pressing left moves it back onto the
        // centre line, where the guides show.
        touch(activity.findViewById(R.id.btnRight), MotionEvent.ACTION_DOWN, 1, 1);
        touch(activity.findViewById(R.id.btnRight), MotionEvent.ACTION_UP, 1, 1);
        assertEquals(x + 1, child(5).getX(), 0);
        touch(activity.findViewById(R.id.btnLeft), MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(x, child(5).getX(), 0);
        assertEquals(View.VISIBLE, guides.getVisibility());
        // Draws the guide view into a bitmap: the pink vertical line sits at half the width, and
        // at a quarter of the width, at the same height, nothing is drawn.
        Bitmap drawn = Bitmap.createBitmap(guides.getWidth(), guides.getHeight(), Bitmap.Config.ARGB_8888);
        guides.draw(new Canvas(drawn));
        assertEquals(0xFF4081, drawn.getPixel(guides.getWidth() / 2, 2) & 0xFFFFFF);
        assertEquals(0, drawn.getPixel(guides.getWidth() / 4, 2));
        // Releasing the arrow hides the guides again.
        touch(activity.findViewById(R.id.btnLeft), MotionEvent.ACTION_UP, 1, 1);
        assertEquals(View.GONE, guides.getVisibility());

        // The copy's delete control, its top left corner.
        int snapshots = activity.templateInfos.size();
        // The point (12, 12) in the copy's own coordinates lands on its delete control; deleting
        // keeps the original and records one more entry in templateInfos.
        tap(child(5), 12, 12);
        assertEquals(5, children());
        assertEquals("Hello World", text(4).getTEXT());
        assertEquals(snapshots + 1, activity.templateInfos.size());
    }

    /** J9: the text panel styles the selected text. */
    @Test
    public void stylesTheSelectedText() throws Exception {
        CreateLogoActivity activity = open(poster("101", null));
        click(activity.findViewById(R.id.add_text));
        addText("Style");

        click(activity.findViewById(R.id.lay_fonts_control));
        click(((GridView) activity.findViewById(R.id.font_gridview)).getChildAt(2));
        assertEquals("font/DejaVuSerif-Bold.ttf", text(4).getFONT_NAME());

        click(activity.findViewById(R.id.lay_colors_control));
        tapCell(activity.findViewById(R.id.picker), 27, 29);
        assertEquals(Color.parseColor("#ff0033"), text(4).getTEXT_COLOR());
        click(activity.findViewById(R.id.btnEditControlColor));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Color.parseColor("#4149b6"), text(4).getTEXT_COLOR());
        ((SeekBar) activity.findViewById(R.id.seekBar2)).setProgress(200);
        // Alpha follows the seek bar's progress directly, so 200 gives 200.
        assertEquals(200, text(4).getTEXT_ALPHA());

        click(activity.findViewById(R.id.lay_shadow_control));
        tapCell(activity.findViewById(R.id.pickerShadow), 7, 29);
        ((SeekBar) activity.findViewById(R.id.seekBar_shadow)).setProgress(20);
        // The shadow offsets are moved only after btnShadowTabChange; the one right press and the
        // one bottom press each add 4.
        click(activity.findViewById(R.id.btnShadowTabChange));
        click(activity.findViewById(R.id.btnShadowRight));
        click(activity.findViewById(R.id.btnShadowBottom));
        ((SeekBar) activity.findViewById(R.id.seekShadowBlur)).setProgress(30);
        TextInfo text = text(4);
        assertEquals(Color.parseColor("#ffd700"), text.getSHADOW_COLOR());
        assertEquals(20, text.getSHADOW_PROG());
        assertEquals(4, text.getSHADOW_DX());
        assertEquals(4, text.getSHADOW_DY());
        assertEquals(30, text.getSHADOW_BLUR());

        click(activity.findViewById(R.id.lay_backgnd_control));
        RecyclerView strip = activity.findViewById(R.id.txtBg_recylr);
        // Taps by position in the strip, 5 px right of the third item's left edge.
        tap(strip, strip.getChildAt(2).getX() + 5, 5);
        assertEquals("btxt2", text(4).getBG_DRAWABLE());
        ((SeekBar) activity.findViewById(R.id.seekBar3)).setProgress(160);
        assertEquals(160, text(4).getBG_ALPHA());
        // Choosing a plain background colour resets the drawable to "0".
        tapCell(activity.findViewById(R.id.pickerBg), 18, 29);
        assertEquals("0", text(4).getBG_DRAWABLE());
        assertEquals(Color.parseColor("#66cccc"), text(4).getBG_COLOR());

        // Letter-spacing progress 9 stores 3, and curve progress 480 stores 120, which is 480
        // minus the bar's middle of 360.
        click(activity.findViewById(R.id.lay_fonts_style));
        ((SeekBar) activity.findViewById(R.id.seekLetterSpacing)).setProgress(9);
        assertEquals(3, text(4).getLETTER_SPACING());
        click(activity.findViewById(R.id.lay_fonts_Curve));
        ((SeekBar) activity.findViewById(R.id.seekTextCurve)).setProgress(480);
        assertEquals(120, text(4).getCURVE());
    }

    /** Only the bordered text takes an edit; a newly selected text starts its shadow offsets from 0, in steps of 4. */
    @Test
    public void editsGoToTheBorderedTextOnly() throws Exception {
        CreateLogoActivity activity = open(poster("101", null));
        // A tap at the centre of the template's text at index 3 selects it and moves the border
        // off index 2.
        View since = child(3);
        tap(since, since.getWidth() / 2f, since.getHeight() / 2f);
        assertTrue(bordered(3));
        assertFalse(bordered(2));
        click(activity.findViewById(R.id.lay_colors_control));
        tapCell(activity.findViewById(R.id.picker), 14, 29);
        assertEquals(Color.parseColor("#00ff00"), text(3).getTEXT_COLOR());
        assertEquals(Color.WHITE, text(2).getTEXT_COLOR());

        click(activity.findViewById(R.id.lay_shadow_control));
        click(activity.findViewById(R.id.btnShadowTabChange));
        // Offsets move in steps of 4: left, left, right gives -4, -8, -4, and top gives dy -4.
        for (int id : new int[]{R.id.btnShadowLeft, R.id.btnShadowLeft, R.id.btnShadowRight, R.id.btnShadowTop}) {
            click(activity.findViewById(id));
        }
        assertEquals(-4, text(3).getSHADOW_DX());
        assertEquals(-4, text(3).getSHADOW_DY());

        View grand = child(2);
        // Selecting index 2 and pressing right gives it dx 4, counted from 0 and not from the
        // previous text's -4, and leaves index 3 unchanged.
        tap(grand, grand.getWidth() / 2f, grand.getHeight() / 2f);
        click(activity.findViewById(R.id.btnShadowRight));
        assertEquals(4, text(2).getSHADOW_DX());
        assertEquals(-4, text(3).getSHADOW_DX());
    }

    /** The curve bar runs from -360 to 360 about its middle, where -8 to 0 all give -8. */
    @Test
    public void curveBarHasADeadZone() throws Exception {
        CreateLogoActivity activity = open(poster("101", null));
        click(activity.findViewById(R.id.add_text));
        addText("Arc");
        SeekBar curve = activity.findViewById(R.id.seekTextCurve);
        // Outside the dead zone the curve is progress minus 360, so 351 gives -9 and 361 gives 1,
        // while 352, 356 and 359 all give -8; the ends 0 and 720 give -360 and 360.
        int[][] progressToCurve = {{351, -9}, {352, -8}, {356, -8}, {359, -8}, {361, 1}, {0, -360}, {720, 360}};
        for (int[] pair : progressToCurve) {
            curve.setProgress(pair[0]);
            assertEquals(pair[1], text(4).getCURVE());
        }
    }
}
