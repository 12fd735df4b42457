/*
 * Keeps one application-wide Volley queue and builds the template server's endpoint addresses. The
 * queue is created on first use and shared by every caller. Each getNative method appends a fixed
 * path to serverUrl and Base64-encodes the result. Screens such as the background picker decode it
 * back before they send a request. onCreate stores the instance that getInstance returns, so
 * getInstance gives null until the application has been created.
 */
package com.sk.logomaker;

import android.app.Application;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the Volley request queue and hands the screens the template server's
 * addresses, in the Base64 form they decode.
 */
public class LogoApplication extends Application {

    /** Where the template server runs; a run or a test may point it elsewhere. */
    public static String serverUrl = System.getProperty("logomaker.server", "http://127.0.0.1:8080/");

    /**
     * Set in onCreate and never cleared; the process's one Application object.
     */
    private static LogoApplication instance;

    public String clientKey = "logomaker-client";
    /**
     * Sent as the "key" body parameter of the background picker's request.
     */
    public String apiKey = "logomaker-api";

    private RequestQueue requestQueue;

    /**
     * Returns null if called before onCreate has run.
     */
    public static synchronized LogoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public RequestQueue getRequestQueue() {
        // Created lazily from the application context, so the queue outlives any single screen and
        // holds no activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * The tag lets a caller cancel this group of requests together through the queue's
     * cancelAll(tag).
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /**
     * The path is appended with no separator, so serverUrl must end in '/'; with the default
     * ending "/", "img/bg/" becomes serverUrl + "img/bg/". NO_WRAP keeps the encoded text on one
     * line, and Base64.DEFAULT decoding accepts it.
     */
    private String address(String path) {
        return Base64.encodeToString((serverUrl + path).getBytes(), Base64.NO_WRAP);
    }

    public String getNative0() {
        return address("stickers");
    }

    public String getNative1() {
        return address("backgrounds");
    }

    public String getNative2() {
        return address("posters");
    }

    public String getNative3() {
        return address("poster");
    }

    /**
     * The image-folder addresses end in '/', so callers append a bare file name, as
     * BackgroundListAdapter does with getNative5.
     */
    public String getNative4() {
        return address("img/pst/");
    }

    public String getNative5() {
        return address("img/bg/");
    }

    public String getNative6() {
        return address("img/sticker/");
    }
}
