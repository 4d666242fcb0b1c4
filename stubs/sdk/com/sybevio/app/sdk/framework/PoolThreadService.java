// Stand-in for the pool framework's task service.
package com.sybevio.app.sdk.framework;

import android.os.Handler;
import android.os.Looper;

public class PoolThreadService {

    private static PoolThreadService instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized PoolThreadService getInstance() {
        if (instance == null) {
            instance = new PoolThreadService();
        }
        return instance;
    }

    public void addMainTask(Runnable task) {
        mainHandler.post(task);
    }
}
