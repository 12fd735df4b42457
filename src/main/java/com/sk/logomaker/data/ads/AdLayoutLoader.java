package com.sk.logomaker.data.ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Stand-in for the banner ad that an ad network showed in the ad layout under a screen's content.
 * The ad network is not part of this build: load() shows no ad and hides the empty ad layout.
 */
public class AdLayoutLoader {
    private final RelativeLayout adLayout;

    public AdLayoutLoader(Activity activity, RelativeLayout adLayout, RelativeLayout contentLayout) {
        this.adLayout = adLayout;
    }

    public void load() {
        // GONE rather than INVISIBLE, so the empty ad layout takes no space.
        adLayout.setVisibility(View.GONE);
    }
}
