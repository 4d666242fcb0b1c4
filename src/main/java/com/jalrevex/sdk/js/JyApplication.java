/*
 * Application subclass whose onCreate only runs the base setup.
 */
package com.jalrevex.sdk.js;

import android.app.Application;

public class JyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
