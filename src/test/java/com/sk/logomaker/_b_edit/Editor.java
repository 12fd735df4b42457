/*
 * Opens CreateLogoActivity the way the home screen would for one template, and gives small helpers
 * that drive it under Robolectric. poster finds a poster by id in posters.json and can splice it
 * into an edited JSON before Gson builds a PosterCo. open copies that poster's background and
 * sticker files into the DCIM resource folder and points the poster at the copies. It then starts
 * the activity with the template extras and waits for the first undo snapshot. The click and touch
 * helpers idle the main looper for 100 ms after each action, so later checks see posted work done.
 * The child helpers read the canvas through the static CreateLogoActivity.canvasLayout3 field.
 */
package com.sk.logomaker._b_edit;

import static com.sk.logomaker._a_home.Start.idleUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sk.logomaker.R;
import com.sk.logomaker.model.PosterCo;
import com.sk.logomaker.model.Sticker_info;
import com.sk.logomaker.model.TextInfo;
import com.sk.logomaker.text.TextStickerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;

/** Opens the editor as Home does for a template from the server stand-in's data, and works its controls. */
final class Editor {
    /**
     * A relative path, so it resolves against the working directory of the test run.
     */
    static final File DATA = new File("stubs/server/data");

    /** Poster postId of the stand-in's posters.json; edit, when given, rewrites its JSON ("$" is the poster). */
    static PosterCo poster(String postId, String edit) throws Exception {
        // The top level is an array of categories, each holding a "posters" array, and the first
        // poster whose post_id matches wins.
        for (JsonElement category : JsonParser.parseReader(new FileReader(new File(DATA, "posters.json"))).getAsJsonArray()) {
            for (JsonElement poster : category.getAsJsonObject().getAsJsonArray("posters")) {
                if (poster.getAsJsonObject().get("post_id").getAsString().equals(postId)) {
                    // String.replace swaps every "$" in edit, so the filled-in edit must itself be
                    // valid PosterCo JSON.
                    return new Gson().fromJson(edit == null ? poster.toString() : edit.replace("$", poster.toString()), PosterCo.class);
                }
            }
        }
        // No poster with that id in any category fails the test, with the id as the message.
        throw new AssertionError(postId);
    }

    /** Home's template intent, with the background and stickers downloaded where Home puts them. */
    static CreateLogoActivity open(PosterCo poster) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".PosterResorces");
        dir.mkdirs();
        // The background is looked up by post id, so post 201 reads img/back/201.png.
        poster.setBack_image(copy(new File(DATA, "img/back/" + poster.getPost_id() + ".png"), dir));
        for (Sticker_info sticker : poster.getSticker_info()) {
            // st_image holds a name under img/pst before this line and the copy's full path after
            // it, so open expects a freshly parsed poster.
            sticker.setSt_image(copy(new File(DATA, "img/pst/" + sticker.getSt_image()), dir));
        }
        ArrayList<PosterCo> template = new ArrayList<>();
        template.add(poster);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateLogoActivity.class)
                .putParcelableArrayListExtra("template", template)
                .putParcelableArrayListExtra("text", poster.getText_info())
                .putParcelableArrayListExtra("sticker", poster.getSticker_info())
                .putExtra("profile", "Background").putExtra("catId", 1).putExtra("loadUserFrame", false)
                .putExtra("ratio", poster.getRatio()).putExtra("Temp_Type", "MY_TEMP");
        // setup runs the activity through create, start, resume and becoming visible.
        CreateLogoActivity activity = Robolectric.buildActivity(CreateLogoActivity.class, intent).setup().get();
        // LoadLogoTask ends with the first undo snapshot.
        idleUntil(() -> activity.templateInfos.size() > 0);
        return activity;
    }

    /**
     * Keeps the source file's name and overwrites any file already at the target.
     */
    private static String copy(File from, File dir) throws Exception {
        File to = new File(dir, from.getName());
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return to.getPath();
    }

    /**
     * Advances the paused main looper by 100 ms, running only the tasks due within that time.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void click(View view) {
        // performClick returns true only when a click listener ran, so this fails on a view with
        // no listener.
        assertTrue(view.performClick());
        idle();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Taps cell i of a colour row of n cells. */
    static void tapCell(View picker, int i, int n) {
        // For i 27, n 29 and a width of 290, x = 290 × 27.5 / 29 = 275, the middle of the 28th
        // cell, at half height.
        tap(picker, picker.getWidth() * (i + 0.5f) / n, picker.getHeight() / 2f);
    }

    /** Types text into the open add-text dialog and presses Add. */
    static Dialog addText(String text) {
        // Assumes the most recently shown dialog is the add-text dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.auto_fit_edit_text)).setText(text);
        click(dialog.findViewById(R.id.btnAddTextSDialog));
        return dialog;
    }

    static View child(int i) {
        // Index 0 is the bottom item in drawing order, and the last index is the topmost.
        return CreateLogoActivity.canvasLayout3.getChildAt(i);
    }

    static int children() {
        return CreateLogoActivity.canvasLayout3.getChildCount();
    }

    static TextInfo text(int i) {
        return ((TextStickerView) child(i)).getTextInfo();
    }

    static boolean bordered(int i) {
        return ((TextStickerView) child(i)).getBorderVisibility();
    }
}
