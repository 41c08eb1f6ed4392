// Stand-in for the Baidu search SDK's network side (the SDK cannot be had here): fetches a place
// path of the backend stand-in (System property welmevan.api.server) off the main thread and hands
// the JSON answer, or null on failure, to the callback on the main thread.
package com.baidu.mapapi.search.core;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class PlaceService {

    public interface Callback {
        void onAnswer(JSONObject answer);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlaceService() {
    }

    public static void get(String path, Map<String, String> params, final Callback callback) {
        Uri.Builder uri = Uri.parse(System.getProperty("welmevan.api.server", "http://127.0.0.1:8686/") + path).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                uri.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        final String url = uri.build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    try (InputStream in = conn.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                        answer = new JSONObject(out.toString("UTF-8"));
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    Log.w("PlaceService", url, e);
                }
                final JSONObject result = answer;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAnswer(result);
                    }
                });
            }
        }, "place-search").start();
    }
}
