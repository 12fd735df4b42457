/*
 * Covers the editor's undo and redo snapshots, bulk removal of bordered items, reordering through
 * the layers panel, both save buttons, a save that fails, and the leave dialog. Each test opens a
 * poster through Editor.open and drives views, or calls the activity directly. It then checks the
 * canvas children, the activity's templateInfos and redoStack, the database and the saved files.
 * The private helpers at the end bundle the stack, sticker and icon checks and the wait for the
 * share screen, which a save starts only after its worker has finished.
 */
package com.sk.logomaker._b_edit;

import static com.sk.logomaker._a_home.Start.idleUntil;
import static com.sk.logomaker._b_edit.Editor.*;
import static com.sk.logomaker._b_edit.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;
import com.sk.logomaker.R;
import com.sk.logomaker._c_share.ShareImageActivity;
import com.sk.logomaker.handler.DbHelper;
import com.sk.logomaker.model.ElementInfo;
import com.sk.logomaker.model.TemplateInfo;
import com.sk.logomaker.model.TextInfo;
import com.sk.logomaker.sticker.ColorStickerView;
import com.sk.logomaker.text.TextStickerView;
import com.woxthebox.draglistview.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Native graphics gives the real pixels that the sameAs and saved-PNG checks compare.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UndoLayersSaveTest {

    /** J12 and its bookkeeping: undo needs an earlier snapshot, redo brings back only what was undone; the icons follow. */
    @Test
    public void undoesAndRedoesEdits() throws Exception {
        // open returns only after the first snapshot exists, so the stack starts at one.
        CreateLogoActivity activity = open(poster("201", null));
        ImageView undo = activity.findViewById(R.id.btn_undo), redo = activity.findViewById(R.id.btn_redo);
        // With only the first snapshot, undo changes nothing: one snapshot, nothing undone, and
        // the icon still shows undo_2.
        click(activity.findViewById(R.id.edit_undo));
        stacks(activity, 1, 0);
        assertTrue(shows(undo, R.drawable.undo_2));

        // Child 0 of poster 201 is the ColorStickerView that the star helper checks.
        View star = child(0);
        tap(star, star.getWidth() / 2f, star.getHeight() / 2f);
        click(activity.findViewById(R.id.rl_color));
        slide(activity.findViewById(R.id.hue_seekBar), 90);
        click(activity.findViewById(R.id.rl_opacity));
        slide(activity.findViewById(R.id.alpha_seekBar), 100);
        // Each committed bar change adds one snapshot, so the hue and opacity slides take the
        // count from 1 to 3.
        stacks(activity, 3, 0);
        assertTrue(shows(undo, R.drawable.undo_1));
        assertTrue(shows(redo, R.drawable.redo_2));

        // Undo moves the top snapshot onto redoStack, so 3,0 becomes 2,1 and the star shows the
        // state before the opacity change.
        press(activity, R.id.edit_undo);
        stacks(activity, 2, 1);
        star(90, 255);
        assertTrue(shows(redo, R.drawable.redo_1));
        press(activity, R.id.edit_undo);
        stacks(activity, 1, 2);
        // Hue 1 and opacity 255 are the star's values in the first snapshot.
        star(1, 255);
        assertTrue(shows(undo, R.drawable.undo_2));
        // Two redos restore both undone snapshots, so the star is back to hue 90 and opacity 100.
        press(activity, R.id.edit_redo);
        press(activity, R.id.edit_redo);
        stacks(activity, 3, 0);
        star(90, 100);
        assertTrue(shows(undo, R.drawable.undo_1));
        assertTrue(shows(redo, R.drawable.redo_2));
        // A redo with an empty redoStack leaves the stacks at 3,0.
        click(activity.findViewById(R.id.edit_redo));
        stacks(activity, 3, 0);
    }

    /** Only the bordered items go, and the snapshot taken after holds the rest. */
    @Test
    public void removeBorderedViewsTakesOnlyBorderedItems() throws Exception {
        // Poster 101 has four items in the order sticker, sticker, text, text, as the casts below
        // need.
        CreateLogoActivity activity = open(poster("101", null));
        View[] items = {child(0), child(1), child(2), child(3)};
        ((ColorStickerView) items[0]).setBorderVisibility(true);
        ((TextStickerView) items[2]).setBorderVisibility(true);
        // Called directly, with borders set by hand, rather than through a button.
        activity.removeBorderedViews();
        assertEquals(2, children());
        assertSame(items[1], child(0));
        assertSame(items[3], child(1));
        // The snapshot taken after removal holds only the remaining sticker and the remaining
        // text.
        TemplateInfo last = activity.templateInfos.get(activity.templateInfos.size() - 1);
        assertEquals(1, last.getElementInfoArrayList().size());
        assertEquals("Since 2024", last.getTextInfoArrayList().get(0).getTEXT());
        // Two bordered items side by side both go.
        ((ColorStickerView) items[1]).setBorderVisibility(true);
        ((TextStickerView) items[3]).setBorderVisibility(true);
        // After the first removal the two items sit at indices 0 and 1, so removing both checks
        // that index shifting skips neither.
        activity.removeBorderedViews();
        assertEquals(0, children());
    }

    /** J13: the panel lists the items topmost first; dragging the top row to the bottom puts that item under the rest. */
    @Test
    public void layersPanelRestacksTheCanvas() throws Exception {
        CreateLogoActivity activity = open(poster("101", null));
        View[] items = {child(0), child(1), child(2), child(3)};
        click(activity.findViewById(R.id.btn_layControls));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_container).getVisibility());
        DragListView list = activity.findViewById(R.id.drag_list_view);
        RecyclerView rows = list.getRecyclerView();
        // The rows are laid out after posted work, so the test waits until all four exist.
        idleUntil(() -> rows.getChildCount() == 4);
        // The panel lists the items in reverse canvas order, so its first row holds items[3], the
        // topmost item.
        assertSame(items[3], ((androidx.core.util.Pair<?, ?>) list.getAdapter().getItemList().get(0)).second);

        // The drag must start on the row's img_updown handle.
        View handle = rows.getChildAt(0).findViewById(R.id.img_updown);
        float x = handle.getX() + handle.getWidth() / 2f, from = handle.getHeight() / 2f;
        // The target is 80% down the fourth row, past its middle, so the dragged row lands below
        // it.
        float to = rows.getChildAt(3).getY() + rows.getChildAt(3).getHeight() * 0.8f;
        touch(list, MotionEvent.ACTION_DOWN, x, from);
        // Ten evenly spaced moves, so going from 20 to 420 moves in steps of 40.
        for (int i = 1; i <= 10; i++) touch(list, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10);
        touch(list, MotionEvent.ACTION_UP, x, to);
        idleUntil(() -> !list.isDragging());
        // The dragged item now sits at index 0, drawn first and under the rest. The others keep
        // their order above it.
        assertSame(items[3], child(0));
        assertSame(items[0], child(1));
        assertSame(items[2], child(3));

        click(activity.findViewById(R.id.btn_layControls));
        // Closing the panel is not immediate, so the test waits for lay_container to be GONE.
        idleUntil(() -> activity.findViewById(R.id.lay_container).getVisibility() == View.GONE);
    }

    /** J14: save asks for storage; the canvas as shown goes to a PNG in the pictures folder, the design to the database; the share screen opens. */
    @Test
    public void savesTheLogoAndTheDesignThenShares() throws Exception {
        // As on a device, the pictures folder lies in the external storage the FileProvider serves.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Clears FileProvider's cache so it picks up this test's storage folders.
        freshFileProvider();
        CreateLogoActivity activity = open(poster("201", null));
        // Without storage permission the editor first starts Dexter's permission screen.
        click(activity.findViewById(R.id.select_artwork));
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        grantAll();
        // Running Dexter's screen after the grant lets the editor's permission listener go on to
        // its save dialog.
        Robolectric.buildActivity(DexterActivity.class, ask).setup();
        idle();
        View canvas = activity.findViewById(R.id.main_rel);
        // The canvas is drawn into a bitmap before saving, as the image the saved PNG must match.
        Bitmap shown = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(shown));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_image));

        Intent share = shared(activity);
        assertEquals("Poster", share.getStringExtra("way"));
        File file = new File(share.getStringExtra("uri"));
        // The PNG goes to a "Logo Maker" folder under DCIM.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Logo Maker"), file.getParentFile());
        assertTrue(read(file).sameAs(shown));

        DbHelper db = DbHelper.getInstance(activity);
        ArrayList<TemplateInfo> designs = db.getTemplateList("USER");
        // Exactly one "USER" design exists, the one this save wrote.
        assertEquals(1, designs.size());
        TemplateInfo design = designs.get(0);
        assertEquals("3:4", design.getRATIO());
        assertTrue(new File(design.getTHUMB_URI()).exists());
        ArrayList<TextInfo> texts = db.getTextInfos(design.getTEMPLATE_ID());
        ArrayList<ElementInfo> stickers = db.getElementInfos(design.getTEMPLATE_ID(), "STICKER");
        assertEquals(1, texts.size());
        assertEquals("50% OFF", texts.get(0).getTEXT());
        // The text has order 1 and the sticker order 0, matching their stacking on the canvas,
        // sticker under text.
        assertEquals(1, texts.get(0).getORDER());
        assertEquals(1, stickers.size());
        assertEquals(((ColorStickerView) child(0)).getComponentInfo().getSTKR_PATH(), stickers.get(0).getSTKR_PATH());
        assertEquals(0, stickers.get(0).getORDER());
        db.close();
    }

    /** The other save button leaves the background, blurred or not, out of the file and puts it back on the canvas. */
    @Test
    public void savesWithoutTheBackground() throws Exception {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        freshFileProvider();
        grantAll();
        CreateLogoActivity activity = open(poster("201", null));
        ImageView background = activity.findViewById(R.id.background_img);
        // Records the background's centre colour, to check that it comes back after the save.
        int color = center(background);
        click(activity.findViewById(R.id.select_effect));
        click(activity.findViewById(R.id.btnLayoutFilter));
        // A blur of 200 makes a blurred layer that the save must also leave out.
        slide(activity.findViewById(R.id.seek_blur), 200);
        click(activity.findViewById(R.id.close_effect));
        click(activity.findViewById(R.id.select_artwork));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_image_tra));
        File file = new File(shared(activity).getStringExtra("uri"));
        assertTrue(file.getName().endsWith(".png"));
        Bitmap saved = read(file);
        View star = child(0);
        // The corner pixel is fully transparent, so neither the background nor the blur is in the
        // file.
        assertEquals(0, Color.alpha(saved.getPixel(2, 2)));
        // The star's centre, cast down to whole pixels, stays fully opaque, so the items are still
        // drawn.
        assertEquals(255, Color.alpha(saved.getPixel((int) (star.getX() + star.getWidth() / 2), (int) (star.getY() + star.getHeight() / 2))));
        // After saving, the background colour and the blur view are both back on the canvas.
        assertEquals(color, center(background));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.background_blur).getVisibility());
    }

    /** A save whose folder cannot be made says so and closes its progress. */
    @Test
    public void saveWithoutAFolderSaysSo() throws Exception {
        grantAll();
        CreateLogoActivity activity = open(poster("201", null));
        // The folder's name links to a place under a plain file, where no folder can be made
        // (the tests run as root, so rights would not stop it).
        File plain = new File(activity.getCacheDir(), "plain");
        plain.createNewFile();
        // "Logo Maker" in DCIM links to a path under a plain file, so the folder cannot be
        // created.
        Files.createSymbolicLink(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Logo Maker").toPath(), new File(plain, "sub").toPath());
        click(activity.findViewById(R.id.select_artwork));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_image));
        // At this point the latest dialog is the save's progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        idleUntil(() -> !progress.isShowing());
        assertEquals(activity.getString(R.string.create_dir_err), ShadowToast.getTextOfLatestToast());
        // No dialog opens after the progress, so it is still the latest.
        assertSame(progress, ShadowDialog.getLatestDialog());
    }

    /** J15: Back with nothing open asks to leave; No stays, Yes closes the editor. */
    @Test
    public void backAsksToLeave() throws Exception {
        CreateLogoActivity activity = open(poster("201", null));
        // With no panel open, Back shows the leave dialog instead of closing the editor.
        activity.onBackPressed();
        Dialog leave = ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        click(leave.findViewById(R.id.btn_no));
        assertFalse(leave.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        assertTrue(activity.isFinishing());
    }

    /**
     * templateInfos holds the snapshots and redoStack the undone ones.
     */
    private static void stacks(CreateLogoActivity activity, int snapshots, int undone) {
        assertEquals(snapshots, activity.templateInfos.size());
        assertEquals(undone, activity.redoStack.size());
    }

    /**
     * Undo and redo show progress_undo while they restore, so click's 100 ms of idling is not
     * enough.
     */
    private static void press(CreateLogoActivity activity, int id) throws InterruptedException {
        click(activity.findViewById(id));
        idleUntil(() -> activity.findViewById(R.id.progress_undo).getVisibility() == View.GONE);
    }

    private static void star(int hue, int opacity) {
        assertEquals(hue, ((ColorStickerView) child(0)).getHueProg());
        assertEquals(opacity, ((ColorStickerView) child(0)).getAlphaProg());
    }

    /**
     * Compares pixels of the resource, decoded with the view's resources, against the view's
     * bitmap. A non-bitmap drawable gives null, and sameAs(null) is false.
     */
    private static boolean shows(ImageView view, int drawable) {
        return BitmapFactory.decodeResource(view.getResources(), drawable).sameAs(bitmap(view));
    }

    /** The share screen the save starts, once its worker has finished. */
    private static Intent shared(CreateLogoActivity activity) throws InterruptedException {
        // peek leaves the queue alone until the share screen is next; only then does get consume
        // it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null
                && ShareImageActivity.class.getName().equals(shadowOf(activity).peekNextStartedActivity().getComponent().getClassName()));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * decodeStream reads the whole file and returns null if it is not an image.
     */
    private static Bitmap read(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
