/*
 * Checks the saved-designs screen reached from Home. A design stored in the database shows as one
 * grid cell, and tapping it starts the editor with position 0, loadUserFrame false and type
 * MY_TEMP. With no designs, the screen shows the NoDesigns text. openFromHome goes through the
 * edit button on Home's first row and both permission prompts, then waits for the progress bar to
 * hide.
 */
package com.sk.logomaker._c_design_work;

import static com.sk.logomaker._a_home.Start.allow;
import static com.sk.logomaker._a_home.Start.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sk.logomaker.R;
import com.sk.logomaker._a_home.HomeActivity;
import com.sk.logomaker._a_home.Start;
import com.sk.logomaker._b_edit.CreateLogoActivity;
import com.sk.logomaker.handler.DbHelper;
import com.sk.logomaker.model.TemplateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkDesignActivityTest {

    /** Home's "My Designs" opens this screen once storage (and camera) are allowed. */
    private WorkDesignActivity openFromHome() throws Exception {
        Start.startServer();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recycler);
        idleUntil(() -> list.getChildCount() > 0);
        // The tap alone does not open the screen; the next activity is read only after the three
        // permissions are granted.
        list.getChildAt(0).findViewById(R.id.img_edit).performClick();
        allow(home, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WorkDesignActivity.class.getName(), next.getComponent().getClassName());
        WorkDesignActivity designs = Robolectric.buildActivity(WorkDesignActivity.class, next).setup().get();
        // This screen asks for storage again, and it is granted before the wait on its loading.
        allow(designs, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A hidden progress bar marks the end of loading, so the grid and the text are read only
        // after it hides.
        idleUntil(() -> !designs.findViewById(R.id.progress_bar).isShown());
        return designs;
    }

    @Test
    public void j19_savedDesignsShowInAGridAndATapReopensOneInTheEditor() throws Exception {
        TemplateInfo design = new TemplateInfo();
        design.setTHUMB_URI("stubs/server/data/img/thumb/101.png");
        design.setTYPE("USER");
        // The design is stored as type USER, with a thumbnail path, before the screen opens and
        // reads the database.
        DbHelper.getInstance(RuntimeEnvironment.getApplication()).insertTemplate(design);
        WorkDesignActivity designs = openFromHome();
        GridView grid = designs.findViewById(R.id.gridview);
        assertEquals(1, grid.getAdapter().getCount());
        // A null view and an id of 0 are enough here for the grid to fire its item listener for
        // position 0.
        grid.performItemClick(null, 0, 0);
        Intent editor = shadowOf(designs).getNextStartedActivity();
        assertEquals(CreateLogoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(0, editor.getIntExtra("position", -1));
        assertFalse(editor.getBooleanExtra("loadUserFrame", true));
        // The editor is told this is a saved design through Temp_Type, with loadUserFrame false.
        assertEquals("MY_TEMP", editor.getStringExtra("Temp_Type"));
    }

    @Test
    public void withoutDesignsTheGridSaysSo() throws Exception {
        WorkDesignActivity designs = openFromHome();
        assertEquals(designs.getString(R.string.NoDesigns), ((TextView) designs.findViewById(R.id.txt_dialog)).getText().toString());
    }
}
