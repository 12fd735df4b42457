package com.sk.logomaker.handler;

import android.view.View;

public class IdGenerator {

    /**
     * A view id no other generated view holds and that cannot clash with the ids aapt assigns.
     */
    public static int generateId() {
        // Ids are unique only within the running process, so they must not be saved and reused
        // later.
        return View.generateViewId();
    }
}
