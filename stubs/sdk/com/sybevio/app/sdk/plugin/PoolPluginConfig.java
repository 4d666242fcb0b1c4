// Stand-in for the pool framework's plug-in config reader: assets/<name>.xml of <item key="" value=""/> into a Map.
package com.sybevio.app.sdk.plugin;

import android.content.Context;
import android.util.Xml;

import com.sybevio.app.sdk.framework.PoolSdkLog;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class PoolPluginConfig {

    public static Map<String, String> readPluginXmlConfig(Context context, String name) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            InputStream is = context.getAssets().open(name + ".xml");
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(is, "UTF-8");
                for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                    if (type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                        map.put(parser.getAttributeValue(null, "key"), parser.getAttributeValue(null, "value"));
                    }
                }
            } finally {
                is.close();
            }
        } catch (Exception e) {
            PoolSdkLog.logError("read " + name + ".xml failed: " + e);
        }
        return map;
    }
}
