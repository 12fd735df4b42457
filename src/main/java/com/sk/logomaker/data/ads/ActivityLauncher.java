package com.sk.logomaker.data.ads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Starts an activity's next screen. In the app this launcher once showed a full-screen ad in the
 * given container before the start; the ad network is not part of this build, so no ad loads, the
 * container stays hidden and the intent starts at once.
 */
public class ActivityLauncher {
    private final Activity activity;
    /**
     * This class only ever hides the container, never shows it.
     */
    private final FrameLayout container;

    public ActivityLauncher(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Whether a loaded ad shows as soon as it is there, rather than on launch. No ad loads in this
     * build, so there is nothing to show either way.
     */
    public void setAutoShow(boolean autoShow) {
    }

    /** Prepares the ad: there is none, so its container is kept out of the way. */
    public void load() {
        // Screens' back handling checks this container's visibility; while it is hidden, back
        // leaves the screen.
        container.setVisibility(View.GONE);
    }

    /** Starts the next screen. */
    public void launch(Intent intent) {
        // Starts at once, and the calling activity stays underneath.
        activity.startActivity(intent);
    }

    /** Closes the ad, hiding its container. */
    public void dismiss() {
        container.setVisibility(View.GONE);
    }
}
