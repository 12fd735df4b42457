// Stand-in for Fast Android Networking's ANRequest and its builders (not served): form POSTs
// answered as JSON and file downloads, sent through Volley, whose answers arrive on the main thread.
package com.androidnetworking.common;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class ANRequest {

    private final String url;
    private final Map<String, String> bodyParameters;
    private final Object tag;
    private final Priority priority;
    private final String dirPath;
    private final String fileName;

    private ANRequest(String url, Map<String, String> bodyParameters, Object tag, Priority priority,
                      String dirPath, String fileName) {
        this.url = url;
        this.bodyParameters = bodyParameters;
        this.tag = tag;
        this.priority = priority;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        send(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject json;
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    listener.onError(new ANError(e));
                    return;
                }
                listener.onResponse(json);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(new ANError(error));
            }
        }) {
            // JSON is UTF-8 unless the answer names another charset (Volley's own default is Latin-1).
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    return Response.success(new String(response.data,
                                    HttpHeaderParser.parseCharset(response.headers, "UTF-8")),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new VolleyError(e));
                }
            }

            @Override
            protected Map<String, String> getParams() {
                return bodyParameters;
            }

            @Override
            public Request.Priority getPriority() {
                return priority.volleyPriority;
            }
        });
    }

    public void startDownload(final DownloadListener listener) {
        send(new Request<File>(Request.Method.GET, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(new ANError(error));
            }
        }) {
            // Runs on Volley's network thread, so the file is written off the main thread.
            @Override
            protected Response<File> parseNetworkResponse(NetworkResponse response) {
                File file = new File(dirPath, fileName);
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(response.data);
                } catch (IOException e) {
                    return Response.error(new VolleyError(e));
                }
                return Response.success(file, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(File file) {
                listener.onDownloadComplete();
            }

            @Override
            public Request.Priority getPriority() {
                return priority.volleyPriority;
            }
        });
    }

    private void send(Request<?> request) {
        request.setTag(tag);
        request.setShouldCache(false);
        AndroidNetworking.getRequestQueue().add(request);
    }

    public static class PostRequestBuilder {
        private final String url;
        private final Map<String, String> bodyParameters = new HashMap<>();
        private Object tag;
        private Priority priority = Priority.MEDIUM;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, bodyParameters, tag, priority, null, null);
        }
    }

    public static class DownloadBuilder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public ANRequest build() {
            // In this stub, downloads always go with no tag and medium priority, because its
            // builder has no setters for them, unlike the library's DownloadBuilder, which accepts
            // both.
            return new ANRequest(url, null, null, Priority.MEDIUM, dirPath, fileName);
        }
    }
}
