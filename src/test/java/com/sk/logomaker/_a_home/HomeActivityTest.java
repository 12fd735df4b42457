/*
 * Robolectric tests that drive the home screen against the local TemplateServer and check what its
 * list, rows, category fragment, dialogs and started intents show. Thumbnails, pages and downloads
 * arrive asynchronously, so each test calls Start.startServer first and uses Start.idleUntil to
 * run the main looper until results have been posted. Permission prompts go through Start.allow.
 * Started activities are read from the activity's shadow rather than launched, so a test inspects
 * only the next screen's intent.
 */
package com.sk.logomaker._a_home;

import static com.sk.logomaker._a_home.Start.allow;
import static com.sk.logomaker._a_home.Start.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sk.logomaker.R;
import com.sk.logomaker._a_home.adapter.PosterListAdapter;
import com.sk.logomaker._b_edit.CreateLogoActivity;
import com.sk.logomaker._b_edit.st_and_bg.BackgroundForEditActivity;
import com.sk.logomaker._c_design_work.WorkDesignActivity;
import com.sk.logomaker._c_design_work.WorkFlyerActivity;
import com.sk.logomaker.model.PosterCo;
import com.sk.logomaker.model.PosterThumbFull;
import com.sk.logomaker.model.Sticker_info;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Set by open() or by the offline test once its reloaded activity is built; list is the home
     * screen's outer RecyclerView.
     */
    private HomeActivity home;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Runs before each test so LogoApplication.serverUrl points at the server before any
        // activity is built.
        Start.startServer();
    }

    /**
     * Waits for more than two laid-out children, the header plus at least two rows, because tests
     * index children 0 to 2 directly.
     */
    private void open() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        list = home.findViewById(R.id.recycler);
        idleUntil(() -> list.getChildCount() > 2);
    }

    /**
     * Advances the main looper's clock by whole seconds, for steps that happen only after looper
     * time passes, as the page appends in j3 and j4 do.
     */
    private void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void j1_startListsCategoriesWithHeaderAndAdSlots() throws Exception {
        open();
        // items holds Strings and Snap1 categories; kinds keeps the strings and capitalises each
        // category's text, so this pins both the category order and where the marker strings fall.
        assertEquals(Arrays.asList("first", "Business", "Sale", "Ads", "Food", "Sports", "Music", "Ads"), kinds(home.items));
        // The adapter reports 6 while items has 8 entries, so the count is checked apart from the
        // list's contents.
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(list.getChildAt(0).findViewById(R.id.img_create).isShown());
        assertEquals("Business", ((TextView) list.getChildAt(1).findViewById(R.id.snapTextView)).getText().toString());
        RecyclerView row = list.getChildAt(1).findViewById(R.id.recyclerView);
        // A thumbnail counts as loaded once its progress bar is GONE, and only then is the image's
        // drawable expected to be set.
        idleUntil(() -> row.getChildAt(0).findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        assertTrue(row.getChildAt(0).<ImageView>findViewById(R.id.imageView).getDrawable() != null);
        assertEquals(6, row.getAdapter().getItemCount());
        // Position 5 of the 6-item row is bound only after scrolling; it shows the see-more tile
        // and position 4 does not.
        row.scrollToPosition(5);
        idleUntil(() -> row.findViewHolderForAdapterPosition(5) != null);
        assertTrue(row.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.rl_see_more).isShown());
        assertFalse(row.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.rl_see_more).isShown());
        // A see-more tile's holder bound again for a poster shows the poster.
        PosterListAdapter adapter = (PosterListAdapter) row.getAdapter();
        // A holder made outside the layout is bound first to the see-more position and then to a
        // poster, which checks that binding resets both visibilities instead of keeping the
        // tile's.
        PosterListAdapter.PosterViewHolder reused = adapter.createViewHolder(row, 0);
        adapter.bindViewHolder(reused, 5);
        adapter.bindViewHolder(reused, 0);
        assertEquals(View.VISIBLE, reused.image.getVisibility());
        assertEquals(View.GONE, reused.seeMore.getVisibility());
        // Clicking see-more opens the category fragment; after that, the Sale row at child 2 holds
        // 3 items.
        row.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.rl_see_more).performClick();
        idleUntil(() -> fragment() != null);
        assertEquals(3, ((RecyclerView) list.getChildAt(2).findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void j2_offlineShowsRetryWhichReloads() throws Exception {
        // The current network info is kept so it can be restored before retry is pressed.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the activity shows the no-internet view and the retry button.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity offline = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.noInternet).getVisibility());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.btn_retry).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Retry finishes this activity and starts another; that recorded intent is built into a
        // new HomeActivity, whose list must then fill from the server.
        offline.findViewById(R.id.btn_retry).performClick();
        assertTrue(offline.isFinishing());
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(offline).getNextStartedActivity()).setup().get();
        list = home.findViewById(R.id.recycler);
        idleUntil(() -> list.getChildCount() > 2);
    }

    @Test
    public void j3_scrollingToTheEndAppendsTheNextPage() throws Exception {
        open();
        // Scrolling to the last row first brings a seventh item of view type 0; only after 3
        // seconds of looper time does the list reach 8 items, with a type 2 item last.
        list.scrollToPosition(5);
        idleUntil(() -> list.getAdapter().getItemCount() == 7);
        assertEquals(0, home.adapter.getItemViewType(6));
        idleFor(3);
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(2, home.adapter.getItemViewType(7));
    }

    @Test
    public void j4_rowTitleOpensTheCategoryGridAndBackReturns() throws Exception {
        open();
        // Tapping the row title opens the fragment tagged template_category_frgm, with the row's
        // name in its toolbar.
        list.getChildAt(1).findViewById(R.id.snapTextView).performClick();
        idleUntil(() -> fragment() != null && fragment().getView() != null);
        View view = fragment().getView();
        assertEquals("Business", ((TextView) view.findViewById(R.id.txt_toolbar)).getText().toString());
        RecyclerView grid = view.findViewById(R.id.rv_list);
        // For each page, scrolls the grid to its end and lets the looper and 3 seconds run, at
        // most 5 times, until 16 items are listed; the cap keeps a stalled load from looping for
        // ever.
        for (int pages = 0; grid.getAdapter().getItemCount() < 16 && pages < 5; pages++) {
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            idleFor(3);
        }
        assertEquals(16, grid.getAdapter().getItemCount());
        assertEquals(2, grid.getAdapter().getItemViewType(6));
        assertEquals(2, grid.getAdapter().getItemViewType(13));
        // Back removes the fragment, so after the looper runs the tag lookup returns null.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragment());
    }

    /**
     * Returns null whenever no fragment with this tag is added, which the tests use as the closed
     * state.
     */
    private Fragment fragment() {
        return home.getSupportFragmentManager().findFragmentByTag("template_category_frgm");
    }

    @Test
    public void j5_posterTapDownloadsTheTemplateAndOpensTheEditor() throws Exception {
        open();
        // For poster 2 of the Sale row, the editor intent carries the template, one text, the
        // downloaded background and sticker files, the profile and the 3:4 ratio.
        Intent editor = tapSalePoster(2);
        assertEquals(CreateLogoActivity.class.getName(), editor.getComponent().getClassName());
        PosterCo template = editor.<PosterCo>getParcelableArrayListExtra("template").get(0);
        assertEquals("201", template.getPost_id());
        assertTrue(new File(template.getBack_image()).length() > 0);
        assertEquals(1, editor.getParcelableArrayListExtra("text").size());
        Sticker_info sticker = editor.<Sticker_info>getParcelableArrayListExtra("sticker").get(0);
        assertTrue(new File(sticker.getSt_image()).length() > 0);
        assertEquals("Background", editor.getStringExtra("profile"));
        assertEquals("3:4", editor.getStringExtra("ratio"));
    }

    /** Stickers without an image are not downloaded; each downloaded file goes to its own sticker. */
    @Test
    public void j5_stickersWithoutAnImageKeepTheirPlace() throws Exception {
        open();
        // The empty first sticker does not shift the names: the file for the second sticker is
        // p201_1.png.
        ArrayList<Sticker_info> stickers = tapSalePoster(1).getParcelableArrayListExtra("sticker");
        assertEquals("", stickers.get(0).getSt_image());
        assertEquals("p201_1.png", new File(stickers.get(1).getSt_image()).getName());
        assertTrue(new File(stickers.get(1).getSt_image()).length() > 0);
    }

    /** Taps the Sale row's poster i with storage allowed; the editor's intent that follows. */
    private Intent tapSalePoster(int i) throws Exception {
        // Permissions are granted before the click as well as in allow, so the storage check can
        // pass whether or not Dexter's activity gets started.
        RecyclerView sale = list.getChildAt(2).findViewById(R.id.recyclerView);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sale.getChildAt(i).findViewById(R.id.imageView).performClick();
        allow(home, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Takes the started intent off the shadow, so later peeks in the same test see only newer
        // starts.
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    /** A poster the server has no details for closes the progress and opens nothing. */
    @Test
    public void j5_unknownPosterClosesTheProgress() throws Exception {
        open();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Asks for poster id 999 directly instead of through the list, then waits until the latest
        // dialog is a ProgressDialog that is no longer showing.
        home.requestStorageForPosters(999, 2);
        allow(home, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(home).peekNextStartedActivity());
    }

    @Test
    public void j6_backOpensTheExitDialog() throws Exception {
        open();
        // The first back opens the exit dialog and btnBackWork only dismisses it; on the second
        // back, btnCancelDialog finishes the activity.
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBackWork).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancelDialog).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void j7_rateShareAndMoreAppsStartTheirIntents() throws Exception {
        open();
        View header = list.getChildAt(0);
        header.findViewById(R.id.ll_shareapp).performClick();
        // Share goes through a chooser, and more apps opens an address on the store's host.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
        header.findViewById(R.id.ll_moreapp).performClick();
        assertEquals("play.google.com", shadowOf(home).getNextStartedActivity().getData().getHost());
        // With checkActivities on, Robolectric throws for intents that no activity resolves;
        // registering a browser for this web intent lets it start, and the rate button's started
        // intent must carry its address.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.sk.logomaker"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(home.getApplication()).checkActivities(true);
        header.findViewById(R.id.ll_rateapp).performClick();
        assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void headerButtonsOpenTheirScreensAndModesKeepTheirOrder() throws Exception {
        open();
        // All three permissions are granted up front so each button's check can pass at once;
        // allow then builds Dexter's activity if one was started.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        int[] buttons = {R.id.img_create, R.id.img_edit, R.id.img_save};
        Class<?>[] screens = {BackgroundForEditActivity.class, WorkDesignActivity.class, WorkFlyerActivity.class};
        for (int i = 0; i < 3; i++) {
            list.getChildAt(0).findViewById(buttons[i]).performClick();
            allow(home, Manifest.permission.CAMERA);
            idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertFalse(next.hasExtra("isActivityResult"));
        }
        // The four private mode flags are all set by reflection, and openNextScreen opens
        // BackgroundForEditActivity, which pins the screen chosen when several modes are set.
        for (String mode : new String[]{"isLogoMode", "isDesignMode", "isFlyerMode", "isBackgroundMode"}) {
            java.lang.reflect.Field flag = HomeActivity.class.getDeclaredField(mode);
            flag.setAccessible(true);
            flag.setBoolean(home, true);
        }
        home.openNextScreen();
        assertEquals(BackgroundForEditActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryTitleIsCapitalised() throws Exception {
        open();
        // With an empty poster list and a mixed-case name, the toolbar upper-cases only the first
        // letter: "sUMMER SALE" becomes "Summer sale".
        home.showTemplateCategory(new ArrayList<PosterThumbFull>(), 2, "sUMMER SALE", "0");
        idleUntil(() -> fragment() != null && fragment().getView() != null);
        assertEquals("Summer sale", ((TextView) fragment().getView().findViewById(R.id.txt_toolbar)).getText().toString());
    }

    /**
     * String entries are kept as they are; every other entry is cast to Snap1 and replaced by its
     * capitalised text, so an entry of any other type throws ClassCastException.
     */
    private static ArrayList<String> kinds(ArrayList<Object> items) {
        ArrayList<String> kinds = new ArrayList<>();
        for (Object item : items) {
            kinds.add(item instanceof String ? (String) item : com.sk.logomaker.utils.Configure.capitalize(((com.sk.logomaker.model.Snap1) item).getText()));
        }
        return kinds;
    }
}
