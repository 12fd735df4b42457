/*
 * Each request runs as one task on a single background thread, so requests are handled one at a
 * time in the order they were enqueued. A task fetches the request's addresses in list order over
 * HTTP. Each one is written to a file in the request's folder, named by the address's last path
 * segment, and the file paths are collected. The callback is posted to a handler on the main
 * looper, so it runs on the main thread. It gets onSuccess with every path, or onFailure for the
 * first address whose download throws an IOException.
 */
package com.sk.logomaker.handler;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a request's addresses one after another into its folder, off the main thread, and
 * answers on the main thread with the local paths in the order asked, or with the first failure.
 */
public class ImageDownloadManager {

    public enum RequestType {DOWNLOAD}

    public interface DownloadCallback {
        void onFailure(DownloadError error);

        void onSuccess(DownloadRequest request, ArrayList<String> imagePaths);
    }

    /** A download that failed: its address and the cause. */
    public static class DownloadError extends Exception {
        public DownloadError(String url, Exception cause) {
            super(url + ": " + cause, cause);
        }
    }

    public static class DownloadRequest {
        final ArrayList<String> urls;
        final String folder;
        final DownloadCallback callback;

        /** The owner is whoever asks; the request keeps no reference to it. */
        public DownloadRequest(Object owner, RequestType type, ArrayList<String> urls, String folder, DownloadCallback callback) {
            // The addresses are copied, so changes the caller makes to its own list after
            // construction don't reach the download.
            this.urls = new ArrayList<>(urls);
            this.folder = folder;
            this.callback = callback;
        }
    }

    private static ImageDownloadManager instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageDownloadManager() {
    }

    /**
     * Synchronized so that threads racing on the first call still share one instance, and with it
     * one executor thread.
     */
    public static synchronized ImageDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDownloadManager();
        }
        return instance;
    }

    public void enqueue(final DownloadRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> paths = new ArrayList<>();
                for (String url : request.urls) {
                    File file = new File(request.folder, Uri.parse(url).getLastPathSegment());
                    try {
                        download(url, file);
                        paths.add(file.getPath());
                    } catch (IOException e) {
                        final DownloadError error = new DownloadError(url, e);
                        mainHandler.post(() -> request.callback.onFailure(error));
                        // Returning here ends the task, so later addresses are not fetched and
                        // onSuccess is not posted; files already written stay in the folder.
                        return;
                    }
                }
                mainHandler.post(() -> request.callback.onSuccess(request, paths));
            }
        });
    }

    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200, including other 2xx codes, becomes an IOException, which
            // enqueue reports through onFailure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            // Runs after success or failure, so the connection is released either way.
            connection.disconnect();
        }
    }
}
