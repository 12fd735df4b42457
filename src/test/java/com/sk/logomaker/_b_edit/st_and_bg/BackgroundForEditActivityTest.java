/*
 * Drives the background picker under Robolectric in two ways. When it is started for a result with
 * a ratio, the tapped image comes back to the caller as a URL whose bytes match the file on disk.
 * When it is started with no extras, a tap opens the editor, which then shows the image. Each test
 * starts the local server first, so both lists load their contents from it.
 */
package com.sk.logomaker._b_edit.st_and_bg;

import static android.app.Activity.RESULT_OK;
import static com.sk.logomaker._a_home.Start.idleUntil;
import static com.sk.logomaker._b_edit.st_and_bg.StickerForActivityTest.item;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sk.logomaker.R;
import com.sk.logomaker._a_home.Start;
import com.sk.logomaker._b_edit.CreateLogoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;


@RunWith(RobolectricTestRunner.class)
public class BackgroundForEditActivityTest {

    @Test
    public void returnsChosenBackgroundToTheEditor() throws Exception {
        Start.startServer();
        // As the editor starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundForEditActivity.class)
                .putExtra("isRatio", "1:1").putExtra("isActivityResult", true);
        // setup() takes the activity through create, start and resume, so its loading has already
        // begun before any wait below.
        BackgroundForEditActivity activity = Robolectric.buildActivity(BackgroundForEditActivity.class, intent).setup().get();
        RecyclerView categories = activity.findViewById(R.id.rvCategoryName);
        RecyclerView grid = activity.findViewById(R.id.rvImageList);
        // The adapter may be set only after loading ends, so the counts are read after it appears:
        // two categories, and four images in the first one.
        idleUntil(() -> grid.getAdapter() != null);
        assertEquals(2, categories.getAdapter().getItemCount());
        assertEquals(4, grid.getAdapter().getItemCount());

        item(categories, 1).itemView.performClick();
        // Tapping the second category replaces the grid's contents, and the wait ends once the
        // grid holds that category's three images.
        idleUntil(() -> grid.getAdapter().getItemCount() == 3);
        item(grid, 2).itemView.performClick();
        assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
        // The result's data is a URL. Opening it reads the image back, and its bytes must equal
        // bg/2/03.png, the third image of category 2.
        try (InputStream in = new URL(shadowOf(activity).getResultIntent().getData().toString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/img/bg/2/03.png").toPath()), in.readAllBytes());
        }
    }

    @Test
    public void fromHomeOpensTheEditorOnTheChosenBackground() throws Exception {
        Start.startServer();
        BackgroundForEditActivity activity = Robolectric.buildActivity(BackgroundForEditActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rvImageList);
        idleUntil(() -> grid.getAdapter() != null);
        item(grid, 0).itemView.performClick();
        // Without a result requested, the tap starts the editor with loadUserFrame set instead of
        // finishing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateLogoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("loadUserFrame", false));
        CreateLogoActivity editor = Robolectric.buildActivity(CreateLogoActivity.class, next).setup().get();
        ImageView background = editor.findViewById(R.id.background_img);
        // The test passes once the editor has put a drawable into its background view, and makes
        // no further assert.
        idleUntil(() -> background.getDrawable() != null);
    }
}
