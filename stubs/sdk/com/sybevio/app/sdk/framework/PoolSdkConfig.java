// Stand-in for the pool framework's config: assets/poolsdk.xml.
package com.sybevio.app.sdk.framework;

import android.content.Context;

import com.sybevio.app.sdk.plugin.PoolPluginConfig;

import java.util.HashMap;
import java.util.Map;

public class PoolSdkConfig {

    private static Map<String, String> config = new HashMap<String, String>();

    public static void readPoolSdkConfigData(Context context) {
        config = PoolPluginConfig.readPluginXmlConfig(context, "poolsdk");
    }

    /** null when the key is missing or the config was not read. */
    public static String getConfigByKey(String key) {
        return config.get(key);
    }
}
