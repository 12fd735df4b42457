/*
 * Tests the sticker picker against the local server. It covers the category and sticker lists, a
 * tapped sticker that is downloaded to disk and returned by path, and reuse of that file on a
 * later tap. It also covers the offline toast, the gallery pick through permission, chooser and
 * crop, paging of the grid behind a footer, and the file-name helper. setUp resets the static
 * sticker list and readies server and queue before each test. open() grants storage as Home would,
 * then waits for the grid to fill.
 */
package com.sk.logomaker._b_edit.st_and_bg;

import static android.app.Activity.RESULT_OK;
import static com.sk.logomaker._a_home.Start.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.karumi.dexter.DexterActivity;
import com.sk.logomaker._a_home.Start;
import com.sk.logomaker.R;
import com.sk.logomaker.model.CategoryList;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;
import java.util.ArrayList;


@RunWith(RobolectricTestRunner.class)
public class StickerForActivityTest {
    /**
     * findViewHolderForAdapterPosition gives null until layout has bound a view for that position,
     * so the lookup waits first. The background picker's test uses this too.
     */
    static RecyclerView.ViewHolder item(RecyclerView list, int position) throws InterruptedException {
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Before
    public void setUp() throws Exception {
        Start.startServer();
        // The queue is created only on the first initialize, so calling it before every test keeps
        // the one queue and makes sure requests have somewhere to go.
        AndroidNetworking.initialize(RuntimeEnvironment.getApplication());
        // The static list would otherwise carry one test's stickers into the next test in the same
        // process.
        StickerForActivity.stickers = new ArrayList<>();
    }

    private StickerForActivity open() throws InterruptedException {
        StickerForActivity activity = Robolectric.buildActivity(StickerForActivity.class).setup().get();
        // Home does this once storage is granted.
        activity.onStoragePermissionGranted();
        // Waits for an adapter that holds at least one item, so callers can read or tap position 0
        // straight away.
        idleUntil(() -> grid(activity) != null && grid(activity).getItemCount() > 0);
        return activity;
    }

    /**
     * The cast reaches getCategory and the view types. The result is null until the activity sets
     * an adapter, which is why open() checks for null first.
     */
    private static StickerCategoryAdapter grid(StickerForActivity activity) {
        return (StickerCategoryAdapter) ((RecyclerView) activity.findViewById(R.id.rvImageList)).getAdapter();
    }

    @Test
    public void listsCategoriesAndReturnsDownloadedSticker() throws Exception {
        StickerForActivity activity = open();
        RecyclerView categories = activity.findViewById(R.id.rvCategoryName);
        assertEquals(2, categories.getAdapter().getItemCount());
        // Position 20 already has view type 1, the footer type that the paging test below expects
        // after the first 20 items.
        assertEquals("1/24.png", grid(activity).getCategory(0).getStikerImage());
        assertEquals(1, grid(activity).getItemViewType(20));

        item(activity.findViewById(R.id.rvImageList), 0).itemView.performClick();
        // The tap downloads the sticker before returning it, so the activity finishes only when
        // the download completes.
        idleUntil(activity::isFinishing);
        ShadowActivity shadow = shadowOf(activity);
        String path = shadow.getResultIntent().getStringExtra("sticker");
        assertEquals(RESULT_OK, shadow.getResultCode());
        // The returned path keeps the server's relative name under a cat folder, and the saved
        // bytes equal the server's file.
        assertTrue(path.endsWith("/cat/1/24.png"));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/img/sticker/1/24.png").toPath()),
                Files.readAllBytes(new File(path).toPath()));

        // Opened again: a category tap shows its stickers, and the one on disk comes back at once.
        StickerForActivity again = open();
        // Tapping category 2 and then category 1 checks that each tap replaces the grid: its first
        // sticker becomes 2/08.png, then 1/24.png.
        item(again.findViewById(R.id.rvCategoryName), 1).itemView.performClick();
        idleUntil(() -> grid(again).getItemCount() > 0 && grid(again).getCategory(0).getStikerImage().equals("2/08.png"));
        item(again.findViewById(R.id.rvCategoryName), 0).itemView.performClick();
        idleUntil(() -> grid(again).getItemCount() > 0 && grid(again).getCategory(0).getStikerImage().equals("1/24.png"));
        // The file from the first download is still on disk, so this tap finishes at once, with no
        // wait, and returns the same path.
        item(again.findViewById(R.id.rvImageList), 0).itemView.performClick();
        assertTrue(again.isFinishing());
        assertEquals(path, shadowOf(again).getResultIntent().getStringExtra("sticker"));
    }

    @Test
    public void offlineTapToastsAndReturnsNothing() throws Exception {
        StickerForActivity activity = open();
        // With no active network info, the app sees no connection when the tap comes.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        item(activity.findViewById(R.id.rvImageList), 0).itemView.performClick();
        // Runs two seconds of main-looper time so that the toast is posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("No Internet Connection!!!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Nothing may sit at cat/1/24.png under the stored sdcardPath, which shows that no
        // download happened.
        assertFalse(new File(activity.getSharedPreferences("logo_maker_prefs", 0).getString("sdcardPath", "") + "/cat/1/24.png").exists());
    }

    @Test
    public void galleryPickComesBackCropped() throws Exception {
        StickerForActivity activity = Robolectric.buildActivity(StickerForActivity.class).setup().get();
        // The first tap asks Dexter for permissions. Granting them and running its activity lets
        // the pick continue.
        activity.findViewById(R.id.btnGalleryPicker).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Robolectric.buildActivity(DexterActivity.class, ask).setup();

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        // 9072 is the request code the activity uses for the gallery chooser. The reply carries a
        // file URI in the cache folder as the picked image.
        assertEquals(9072, chooser.requestCode);
        Uri picked = Uri.fromFile(new File(activity.getCacheDir(), "picked.png"));
        shadow.receiveResult(chooser.intent, RESULT_OK, new Intent().setData(picked));

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // 69 is UCrop's crop request code. The crop gets the picked URI as input, and its output
        // URI, under the cache folder, is what comes back as the sticker path.
        assertEquals(69, crop.requestCode);
        assertEquals(picked, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        shadow.receiveResult(crop.intent, RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        assertEquals(RESULT_OK, shadow.getResultCode());
        assertEquals(cropped.getPath(), shadow.getResultIntent().getStringExtra("sticker"));
        assertTrue(cropped.getPath().startsWith(activity.getCacheDir().getPath()));
    }

    @Test
    public void pagesTwentyAtATimeBehindAFooter() throws Exception {
        StickerForActivity activity = open();
        ArrayList<CategoryList> list = new ArrayList<>();
        for (int i = 0; i < 45; i++) list.add(new CategoryList());
        // With 45 stickers, the grid first shows 20 of them plus a footer, 21 items in all, and
        // the footer has view type 1.
        activity.setupStickerList(list);
        idleUntil(() -> grid(activity).getItemCount() == 21);
        assertEquals(1, grid(activity).getItemViewType(20));

        RecyclerView view = activity.findViewById(R.id.rvImageList);
        // Each run of the condition scrolls to the last item, which reaches the footer and loads
        // the next page. The count goes from 20 to 40 to 45, and the last item then has type 0, so
        // no footer remains.
        idleUntil(() -> {
            view.scrollToPosition(grid(activity).getItemCount() - 1);
            return grid(activity).getItemCount() == 45 && grid(activity).getItemViewType(44) == 0;
        });
        // The grid lists the stickers in reverse: position i holds list item 44 - i, so position 0
        // is the last one added.
        for (int i = 0; i < 45; i++) assertSame(list.get(44 - i), grid(activity).getCategory(i));
    }

    @Test
    public void fileNameDropsFoldersQueryAndFragment() {
        // Only the last path segment is kept: the folders a/b, the query x=1 and the fragment y
        // are all dropped.
        assertEquals("c.png", StickerCategoryAdapter.getFileName("http://h/a/b/c.png?x=1#y"));
    }
}
