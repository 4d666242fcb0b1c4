/*
 * Static helpers for device and install facts: reading key=value settings from a bundled asset,
 * checking whether a package is installed, a per-install UUID, the ANDROID_ID, an OS label and
 * reading a whole stream as UTF-8 text. The only state they share with later runs is the
 * "sdk_uuid" preferences file behind getUUID.
 */
package com.zaltaro.nativesdk.floatboll;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zaltaro.nativesdk.utils.LogDogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

public class CommonUtils {

    /**
     * 读取assets下key=value格式的配置文件，找不到时返回""
     */
    public static String getConfigValueByName(Context context, String key, String fileName) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Lines are trimmed first, so blank lines and lines starting with # or ; are
                // skipped even when indented.
                if (line.length() == 0 || line.startsWith("#") || line.startsWith(";")) {
                    continue;
                }
                int index = line.indexOf("=");
                // index > 0 needs a non-empty key before the first "=", so "=x" is skipped. Only
                // the first "=" splits, so "url=a=b" gives "a=b". Key and value are trimmed, and
                // the first matching line wins.
                if (index > 0 && key.equals(line.substring(0, index).trim())) {
                    return line.substring(index + 1).trim();
                }
            }
        } catch (IOException e) {
            // A missing asset or a read error ends up at the same "" as a missing key, so callers
            // cannot tell them apart.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * 判断是否安装了某个应用
     */
    public static boolean isInstalledPackage(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for an absent package; that throw is the
            // false case.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 首次生成后保存在本地，之后每次返回同一个值
     */
    public static String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sdk_uuid", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            // commit writes synchronously, so the new id is stored before it is returned and every
            // later call reads the same value.
            sp.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * 例如 android10
     */
    public static String getDeviceInfo() {
        return "android" + Build.VERSION.RELEASE;
    }

    public static void showLog(String msg) {
        LogDogUtil.logDog(msg);
    }

    public static String inputStreamToStr(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // read gives -1 at end of stream. Bytes are collected and decoded once at the end, so a
        // UTF-8 character split across two 1024-byte chunks still decodes correctly.
        while ((len = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // The stream is closed only on success; if read throws, closing is left to the caller.
        inputStream.close();
        return out.toString("UTF-8");
    }
}
