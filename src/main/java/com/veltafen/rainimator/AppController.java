/*
 * Application subclass that keeps a static handle to itself, reads the API base address from
 * private preferences on every call, and builds one shared Volley queue on first use for all
 * requests sent through it.
 */
package com.veltafen.rainimator;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {

    /**
     * This is set only in onCreate, so getInstance returns null before the application object has
     * been created.
     */
    private static AppController instance;
    RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public String getApiUrl() {
        return getSharedPreferences("PREF_YBCHN", MODE_PRIVATE)
                .getString("APIURL", "https://api.example/video_channel/API/");
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        request.setTag(tag);
        requestQueue.add(request);
    }
}
