/*
 * Lazy singleton. The first getInstance call builds the queue, and later calls ignore their
 * context. addRequestQueue only enqueues; Volley runs requests on its own threads.
 */
package com.zaltaro.nativesdk.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the process, made on the application context.
 */
public class NetworkManager {
    private static NetworkManager instance;
    private final RequestQueue mRequestQueue;

    private NetworkManager(Context context) {
        // Using the application context keeps the process-wide queue from holding the activity
        // that happened to call first.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized keeps two threads from each building a queue on the first call.
     */
    public static synchronized NetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkManager(context);
        }
        return instance;
    }

    public <T> void addRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
