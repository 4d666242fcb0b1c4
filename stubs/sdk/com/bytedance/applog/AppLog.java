// Stand-in for ByteDance AppLog (ad attribution): keeps what it is given in public static fields; events as "event:params".
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    public static final List<String> EVENTS = new ArrayList<String>();
    public static InitConfig initConfig;
    public static Context context;
    public static boolean encryptAndCompress;
    public static String userUniqueId;
    /** True between onResume and onPause. */
    public static boolean resumed;

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context ctx, InitConfig config) {
        context = ctx;
        initConfig = config;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void onResume(Context ctx) {
        resumed = true;
    }

    public static void onPause(Context ctx) {
        resumed = false;
    }

    public static synchronized void onEventV3(String event, JSONObject params) {
        EVENTS.add(event + ":" + params);
    }
}
