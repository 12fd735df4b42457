/*
 * Checks the saved-images screen reached from Home. PNG files in DCIM/Logo Maker fill its grid
 * newest first, and a tap opens the share screen with that file's path. With no images, the grid
 * is empty and shows the NoImages text. openFromHome follows the save button on Home's first row
 * through the permission prompts.
 */
package com.sk.logomaker._c_design_work;

import static com.sk.logomaker._a_home.Start.allow;
import static com.sk.logomaker._a_home.Start.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sk.logomaker.R;
import com.sk.logomaker._a_home.HomeActivity;
import com.sk.logomaker._a_home.Start;
import com.sk.logomaker._c_share.ShareImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WorkFlyerActivityTest {

    /** Home's "Saved Images" opens this screen once storage (and camera) are allowed. */
    private WorkFlyerActivity openFromHome() throws Exception {
        Start.startServer();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recycler);
        idleUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.img_save).performClick();
        allow(home, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WorkFlyerActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WorkFlyerActivity.class, next).setup().get();
    }

    @Test
    public void j20_savedImagesShowInAGridAndATapOpensTheShareScreen() throws Exception {
        // The screen reads from the Logo Maker folder under public DCIM storage, so both files are
        // copied there before it opens.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Logo Maker");
        folder.mkdirs();
        File older = new File(folder, "Photo_1.png");
        File newer = new File(folder, "Photo_2.png");
        Files.copy(new File("stubs/server/data/img/back/101.png").toPath(), older.toPath());
        Files.copy(new File("stubs/server/data/img/back/102.png").toPath(), newer.toPath());
        // Photo_1's time is set to 1000 ms after the epoch, while Files.copy gives Photo_2 the
        // current time. The tap on position 0 expects Photo_2, so the grid must list the newest
        // image first.
        older.setLastModified(1000);
        WorkFlyerActivity saved = openFromHome();
        GridView grid = saved.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent share = shadowOf(saved).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        // The share screen receives the plain file path in the uri extra, not a content URI.
        assertEquals(newer.getPath(), share.getStringExtra("uri"));
    }

    @Test
    public void withoutSavedImagesTheGridSaysSo() throws Exception {
        WorkFlyerActivity saved = openFromHome();
        // With no images in the folder, the adapter has zero items and the text says so.
        assertEquals(0, ((GridView) saved.findViewById(R.id.gridview)).getAdapter().getCount());
        assertEquals(saved.getString(R.string.NoImages), ((TextView) saved.findViewById(R.id.txt_dialog)).getText().toString());
    }
}
