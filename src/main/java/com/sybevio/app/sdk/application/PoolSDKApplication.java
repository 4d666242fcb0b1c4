/*
 * Subclasses Application so that PoolSdkHelper.applicationStart receives the process-wide
 * Application as soon as the process is created.
 */
package com.sybevio.app.sdk.application;

import android.app.Application;

import com.sybevio.app.sdk.framework.PoolSdkHelper;

public class PoolSDKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PoolSdkHelper.applicationStart(this);
    }
}
