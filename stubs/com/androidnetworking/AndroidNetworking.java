// Stand-in for Fast Android Networking's AndroidNetworking (not served): the calls the app makes,
// with the HTTP work done by Volley.
package com.androidnetworking;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    private static RequestQueue requestQueue;

    private AndroidNetworking() {
    }

    // Called on every start of the editor: the first call starts the queue, later calls keep it.
    // Requests are sent uncached over the platform's HttpURLConnection.
    public static void initialize(Context context) {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }
}
