/*
 * Drives the editor's sticker and background tools for poster 201 under Robolectric, answering
 * every other screen itself. Each outside screen is checked by the intent and request code the
 * editor starts. The test then answers it with receiveResult, carrying a file it has just written,
 * and idles so the editor can finish. The sticker test covers the picker sticker's path and
 * centring, then colour, hue, opacity, copy and delete, and finally the cropped-photo route. The
 * background test covers the picker, the colour dialog, a gallery picture cropped to the canvas
 * ratio, a camera photo, an overlay and blur, checking each by sampling pixels of the image views.
 */
package com.sk.logomaker._b_edit;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.sk.logomaker._a_home.Start.idleUntil;
import static com.sk.logomaker._b_edit.Editor.*;
import static com.sk.logomaker._b_edit.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.sk.logomaker.R;
import com.sk.logomaker._b_edit.st_and_bg.BackgroundForEditActivity;
import com.sk.logomaker._b_edit.st_and_bg.StickerForActivity;
import com.sk.logomaker.sticker.ColorStickerView;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Native graphics gives real bitmap pixels, which the colour, centre and edge checks read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerBackgroundTest {

    /** J10: a sticker from the picker and one from a cropped photo; colour, hue, opacity; copy; delete. */
    @Test
    public void addsStylesCopiesAndDeletesStickers() throws Exception {
        // Permissions come before the editor opens, so its storage and camera checks pass without
        // a prompt.
        grantAll();
        CreateLogoActivity activity = open(poster("201", null));
        click(activity.findViewById(R.id.add_sticker));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StickerForActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The request code the editor must use for its sticker picker; the reply below is matched
        // to this request.
        assertEquals(9092, picker.requestCode);
        String path = new File(DATA, "img/sticker/1/24.png").getAbsolutePath();
        // The reply's "sticker" extra is an absolute path to a PNG in the data folder, which the
        // editor loads.
        shadowOf(activity).receiveResult(picker.intent, RESULT_OK, new Intent().putExtra("sticker", path));
        idle();
        // Poster 201 starts with two canvas items, so the new sticker is appended third, at index
        // 2, on top.
        assertEquals(3, children());
        ColorStickerView sticker = (ColorStickerView) child(2);
        assertTrue(sticker.getBorderVisbilty());
        assertEquals(path, sticker.getComponentInfo().getSTKR_PATH());
        View canvas = activity.findViewById(R.id.main_rel);
        // The sticker's centre must match the centre of main_rel within one pixel.
        assertEquals(canvas.getWidth() / 2f, sticker.getX() + sticker.getWidth() / 2f, 1);
        assertEquals(canvas.getHeight() / 2f, sticker.getY() + sticker.getHeight() / 2f, 1);

        // Tapping the middle selects the sticker, so the colour and opacity tools act on it.
        tap(sticker, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        click(activity.findViewById(R.id.rl_color));
        // Cell 27 of a 29-cell row; tapCell aims at the middle of that cell.
        tapCell(activity.findViewById(R.id.picker1), 27, 29);
        assertEquals(Color.parseColor("#ff0033"), sticker.getColor());
        // slide presses at the spot for progress 180, and the sticker keeps the bar's progress as
        // its hue value.
        slide(activity.findViewById(R.id.hue_seekBar), 180);
        assertEquals(180, sticker.getHueProg());
        click(activity.findViewById(R.id.rl_opacity));
        slide(activity.findViewById(R.id.alpha_seekBar), 128);
        assertEquals(128, sticker.getAlphaProg());

        // The copy is appended at index 3 and takes the border from the original, keeping its hue.
        click(activity.findViewById(R.id.lay_dupliStkr));
        assertEquals(4, children());
        ColorStickerView copy = (ColorStickerView) child(3);
        assertTrue(copy.getBorderVisbilty());
        assertFalse(sticker.getBorderVisbilty());
        assertEquals(180, copy.getHueProg());
        // A tap at (12, 12), near the copy's top-left corner, removes the copy, leaving the
        // original at index 2.
        tap(copy, 12, 12);
        assertEquals(3, children());
        assertSame(sticker, child(2));

        // The picker closed without a sticker leaves the photo buttons: a gallery photo, cropped.
        click(activity.findViewById(R.id.add_sticker));
        // A cancelled picker with no data leaves lay_sticker showing, with the photo buttons on
        // it.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_sticker).getVisibility());
        click(activity.findViewById(R.id.btnImgSticker));
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // The request code the editor must use for the gallery photo.
        assertEquals(807, gallery.requestCode);
        // A red-left, blue-right picture in the cache folder stands as the gallery's chosen photo.
        Uri photo = Uri.fromFile(picture(new File(activity.getCacheDir(), "photo.png"), Color.RED, Color.BLUE));
        shadowOf(activity).receiveResult(gallery.intent, RESULT_OK, new Intent().setData(photo));
        // crop answers the crop request with an all-yellow picture at its output URI and returns
        // that request.
        Intent crop = crop(activity, Color.YELLOW, Color.YELLOW);
        assertEquals(4, children());
        // The new sticker is loaded from the crop output path, not from the gallery photo's path.
        assertEquals(((Uri) crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)).getPath(), ((ColorStickerView) child(3)).getComponentInfo().getSTKR_PATH());
        // Adding the photo sticker hides the sticker tool panel.
        assertEquals(View.GONE, activity.findViewById(R.id.lay_sticker).getVisibility());
    }

    /** J11: the background from the picker, a colour, a gallery picture cropped to the canvas ratio, a photo; an overlay; blur. */
    @Test
    public void setsBackgroundsOverlayAndBlur() throws Exception {
        // Clears FileProvider's cached folders before this test builds any provider URI.
        freshFileProvider();
        // The gallery needs storage only; the camera is allowed before the photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CreateLogoActivity activity = open(poster("201", null));
        ImageView background = activity.findViewById(R.id.background_img);
        // relativeLayout is the canvas whose size the colour background must match.
        View canvas = activity.findViewById(R.id.relativeLayout);
        click(activity.findViewById(R.id.select_backgnd));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BackgroundForEditActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(9082, picker.requestCode);
        // The picker gets the poster's 3:4 ratio and is told that its result comes back to the
        // editor.
        assertEquals("3:4", picker.intent.getStringExtra("isRatio"));
        assertTrue(picker.intent.getBooleanExtra("isActivityResult", false));
        File picked = picture(new File(activity.getCacheDir(), "picked.png"), Color.RED, Color.RED);
        // The picked background comes back as a file URI in the reply's data, not in an extra.
        shadowOf(activity).receiveResult(picker.intent, RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The picture is set after posted work, so the test waits until the background's centre
        // turns red.
        idleUntil(() -> center(background) == Color.RED);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_background).getVisibility());

        click(activity.findViewById(R.id.btnColorBackgroundPic));
        // The colour dialog's positive button takes its preset colour, which fills a canvas-sized
        // bitmap.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Color.parseColor("#4149b6"), center(background));
        assertEquals(canvas.getWidth(), bitmap(background).getWidth());
        assertEquals(canvas.getHeight(), bitmap(background).getHeight());

        click(activity.findViewById(R.id.btnImgBackground));
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(809, gallery.requestCode);
        // The red picture is offered again as the gallery choice, but only the crop result reaches
        // the background.
        shadowOf(activity).receiveResult(gallery.intent, RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = crop(activity, Color.GREEN, Color.GREEN);
        // The crop request's aspect x over y must equal 3/4 exactly, so a 3:4 canvas gives 0.75.
        assertEquals(3 / 4f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0) / crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        assertEquals(Color.GREEN, center(background));

        grantAll();
        click(activity.findViewById(R.id.btnTakePicture));
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(805, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result carries no data, so the editor reads .temp.jpg in external storage;
        // the test writes a black picture there first.
        picture(new File(Environment.getExternalStorageDirectory(), ".temp.jpg"), Color.BLACK, Color.BLACK);
        shadowOf(activity).receiveResult(camera.intent, RESULT_OK, null);
        crop(activity, Color.BLACK, Color.WHITE);
        // The crop result, black on the left and white on the right, is scaled to the canvas
        // width. Pixel (2, 2) falls in the black half and (width − 3, 2) in the white half, so the
        // crop is shown without a mirror flip.
        assertEquals(Color.BLACK, bitmap(background).getPixel(2, 2));
        assertEquals(Color.WHITE, bitmap(background).getPixel(canvas.getWidth() - 3, 2));
        assertEquals(canvas.getWidth(), bitmap(background).getWidth());

        // Overlays: o3 over the background at the bar's opacity.
        click(activity.findViewById(R.id.select_effect));
        RecyclerView strip = activity.findViewById(R.id.overlay_recylr);
        // Taps 5 px inside the left edge of the strip's third row, 5 px from the top.
        tap(strip, strip.getChildAt(2).getX() + 5, 5);
        ImageView overlay = activity.findViewById(R.id.trans_img);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The overlay must be pixel-equal to the o3 drawable decoded with the same resources.
        assertTrue(BitmapFactory.decodeResource(activity.getResources(), R.drawable.o3).sameAs(bitmap(overlay)));
        // Bar progress 200 becomes image alpha 200, so the bar maps straight to opacity.
        slide(activity.findViewById(R.id.seek), 200);
        assertEquals(200, overlay.getImageAlpha());

        // Blur: the blurred copy of the photo shows at the bar's strength; the black-white edge goes grey.
        click(activity.findViewById(R.id.btnLayoutFilter));
        SeekBar blurBar = activity.findViewById(R.id.seek_blur);
        slide(blurBar, 255);
        ImageView blur = activity.findViewById(R.id.background_blur);
        // The blurred copy is made after posted work, so the test waits until it exists at canvas
        // width.
        idleUntil(() -> bitmap(blur) != null && bitmap(blur).getWidth() == canvas.getWidth());
        assertEquals(View.VISIBLE, blur.getVisibility());
        assertEquals(255, blur.getImageAlpha());
        // The centre sits on the black-white boundary, so the blur mixes it to grey. Red and blue
        // within 1 of each other show a neutral tone.
        int edge = bitmap(blur).getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2);
        assertNotEquals(Color.BLACK, edge);
        assertNotEquals(Color.WHITE, edge);
        assertEquals(Color.red(edge), Color.blue(edge), 1);
        // Progress 0 hides the blur view.
        slide(blurBar, 0);
        assertEquals(View.GONE, blur.getVisibility());
        // Moving a different bar, seek_tailys, to 150 does not bring the blur back.
        slide(activity.findViewById(R.id.seek_tailys), 150);
        assertEquals(View.GONE, blur.getVisibility());
    }
}
