/*
 * Starts the template server and the app's launcher activity under Robolectric on a fixed 360 by
 * 640 dp xhdpi screen, and holds helpers the other tests share. startServer binds once and aims
 * LogoApplication.serverUrl at the server. idleUntil alternates looper time with short real sleeps
 * so background loads can post back, and allow walks through Dexter's permission flow. The start
 * test waits for rows and thumbnails before drawing the window and printing one line per list
 * child.
 */
package com.sk.logomaker._a_home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;
import com.sk.logomaker.LogoApplication;
import com.sk.logomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.TemplateServer;

/**
 * The start: the template server stand-in and the app from its manifest's launcher activity,
 * under Robolectric, with the host's part done here (server, main looper, permissions).
 * Run: mvn -B -q test -Dtest=Start. Writes target/home.png and prints what the list shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    /**
     * Static, so callers through this class reuse one server.
     */
    private static TemplateServer server;

    /** Starts the server stand-in on a free port, once, and points the app at it. */
    public static void startServer() throws IOException {
        // Port 0 lets the system choose a free port, which getPort then reports.
        if (server == null) server = TemplateServer.start(0, new File("stubs/server/data"));
        // Assigned on every call, not only the first, so the address is in place before each
        // activity is built.
        LogoApplication.serverUrl = "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** Runs the main looper, where the background work answers, until done holds (20 s at most). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The 20 s limit is wall-clock time, not looper time; a condition that never holds ends in
        // "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each round advances looper time by 100 ms, running posts that are due, then sleeps
            // 10 ms of real time so worker threads can post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The user allows what Dexter asks: grants the permissions and builds Dexter's activity if it was started. */
    public static void allow(Activity activity, String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        // Idling lets a pending permission request run; if that request started DexterActivity,
        // the activity is built through setup and the looper is idled again so the result reaches
        // the caller.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null && DexterActivity.class.getName().equals(next.getComponent().getClassName())) {
            Robolectric.buildActivity(DexterActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void start() throws Exception {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity from the manifest and loads its class by name, so the
        // test follows whichever activity the manifest declares as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Activity home = Robolectric.buildActivity((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        RecyclerView list = home.findViewById(R.id.recycler);
        idleUntil(() -> list.getChildCount() > 1 && thumbnailsIn(list));
        View root = home.getWindow().getDecorView();
        // NATIVE graphics mode makes drawing into this bitmap produce real pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(launch.getComponent().getShortClassName() + " against " + LogoApplication.serverUrl + ", screenshot target/home.png");
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + describe(list.getChildAt(i)));
        }
    }

    /** Whether every poster tile shown has its thumbnail in. */
    private static boolean thumbnailsIn(RecyclerView list) {
        // Rows are found by their inner RecyclerView; children without one are skipped by the null
        // check.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView row = list.getChildAt(i).findViewById(R.id.recyclerView);
            for (int j = 0; row != null && j < row.getChildCount(); j++) {
                if (row.getChildAt(j).findViewById(R.id.progressBar1).getVisibility() == View.VISIBLE) return false;
            }
        }
        return true;
    }

    private static String describe(View item) throws InterruptedException {
        RecyclerView row = item.findViewById(R.id.recyclerView);
        if (row != null) {
            // Scrolls to the row's last item so its holder is bound; when that item is the
            // see-more tile, last counts the thumbnails before it, so 6 items give 5 thumbnails
            // and "See more".
            int last = row.getAdapter().getItemCount() - 1;
            row.scrollToPosition(last);
            idleUntil(() -> row.findViewHolderForAdapterPosition(last) != null);
            boolean seeMore = row.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.rl_see_more).isShown();
            return "row \"" + ((TextView) item.findViewById(R.id.snapTextView)).getText() + "\": "
                    + (seeMore ? last + " thumbnails and \"See more\"" : last + 1 + " thumbnails");
        }
        // Children that are not rows are told apart by the views they contain, and anything else
        // is reported as the loading footer.
        if (item.findViewById(R.id.img_create) != null) return "header: " + texts(item);
        if (item.findViewById(R.id.frameLayout) != null) return "ad slot (no ad in this build)";
        return "loading footer";
    }

    /**
     * Collects every TextView's text depth first, each followed by a space; other leaf views add
     * nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
