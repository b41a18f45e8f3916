/*
 * Holds one Volley request queue for the whole process. The first getInstance call creates it from
 * the application context, so no Activity is kept alive. Requests such as RequestHelper's are
 * added here and dispatched by the queue's own threads.
 */
package com.lantara.android.sdk.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One request queue per process, on the application context.
 */
public class VolleyHelper {

    private static VolleyHelper sInstance;
    private final RequestQueue mRequestQueue;

    private VolleyHelper(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized, so concurrent first calls still build one queue. Later context arguments are
     * ignored.
     */
    public static synchronized VolleyHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VolleyHelper(context);
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
