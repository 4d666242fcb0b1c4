// Stand-in for the pool framework's static helper: hands events on to the plug-ins named in poolsdk.xml ("plugins").
package com.sybevio.app.sdk.framework;

import android.app.Application;
import android.content.Context;

import com.sybevio.app.sdk.plugin.type.PoolTypePlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PoolSdkHelper {

    private static List<PoolTypePlugin> plugins;

    /** The plug-ins that poolsdk.xml lists, made once: the host calls their hooks. */
    public static synchronized List<PoolTypePlugin> getPlugins(Context context) {
        if (plugins == null) {
            plugins = new ArrayList<PoolTypePlugin>();
            if (PoolSdkConfig.getConfigByKey("plugins") == null) {
                PoolSdkConfig.readPoolSdkConfigData(context);
            }
            String names = PoolSdkConfig.getConfigByKey("plugins");
            if (names != null) {
                for (String name : names.split(",")) {
                    try {
                        plugins.add((PoolTypePlugin) Class.forName(name.trim()).newInstance());
                    } catch (Exception e) {
                        PoolSdkLog.logError("plugin " + name + ": " + e);
                    }
                }
            }
        }
        return plugins;
    }

    public static void applicationStart(Application application) {
        for (PoolTypePlugin plugin : getPlugins(application)) {
            plugin.applicationStart(application);
        }
    }

    public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        for (PoolTypePlugin plugin : getPlugins(context)) {
            plugin.trackEvent(context, eventName, eventValues);
        }
    }

    /** "" when channelparameter1 is not configured. */
    public static String getChannelParameter1() {
        String value = PoolSdkConfig.getConfigByKey("channelparameter1");
        return value == null ? "" : value;
    }

    public static String getUserType() {
        return PoolSdkConfig.getConfigByKey("userType");
    }
}
