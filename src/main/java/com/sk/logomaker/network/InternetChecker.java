/*
 * Reports whether the device is online by asking the system connectivity service, reached through
 * the application instance.
 */
package com.sk.logomaker.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sk.logomaker.LogoApplication;

public class InternetChecker {

    /**
     * True when the device has a network connection up.
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) LogoApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, the info is null and the result is offline.
        return info != null && info.isConnected();
    }
}
