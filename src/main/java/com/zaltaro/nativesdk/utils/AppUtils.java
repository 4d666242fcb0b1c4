/*
 * Reads package details and starts system actions for this app: version-name and manifest
 * meta-data lookups, ending all of the app's tasks, and launching a browser chooser or the package
 * installer through intents.
 */
package com.zaltaro.nativesdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

/**
 * 获取应用信息的工具类
 */

public final class AppUtils {

    /**
     * 获取版本号
     *
     * @param context 上下文
     * @return 版本名，获取失败时为"0"
     */
    public static String getAppVersion(Context context) {
        // "0" is returned for a null context or when the package lookup throws.
        String currentVersion = "0";
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            PackageInfo info;
            try {
                info = manager.getPackageInfo(context.getPackageName(), 0);
                currentVersion = info.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentVersion;
    }

    /**
     * 获取meta-data的值
     *
     * @param context 上下文
     * @return 不存在时为null
     */
    public static String getMetaDataValue(Context context, String metaDataKey) {
        String metaDataValue = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null && bundle.containsKey(metaDataKey)) {
                // String.valueOf turns any stored type into text, e.g. an integer meta-data value
                // 5 becomes "5"; a missing key or bundle leaves null.
                metaDataValue = String.valueOf(bundle.get(metaDataKey));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaDataValue;
    }

    public static void exitApp(Context context) {
        final ActivityManager activityManager = (ActivityManager) context
                .getApplicationContext().getSystemService(
                        Context.ACTIVITY_SERVICE);
        final List<ActivityManager.AppTask> appTaskList = activityManager
                .getAppTasks();
        // Each task that getAppTasks returns for this app is finished and removed from the recents
        // list.
        for (final ActivityManager.AppTask appTask : appTaskList) {
            appTask.finishAndRemoveTask();
        }
    }

    /**
     * 通过系统自带浏览器打开url
     *
     * @param context 上下文
     * @param uri     链接
     */
    public static void openUrlByBrowser(Context context, String uri) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(uri);
        i.setData(content_url);
        // The chooser makes the system ask each time which app opens the link, under the given
        // title.
        Intent subIntent = Intent.createChooser(i, "请选择浏览器");
        context.startActivity(subIntent);
    }

    /**
     * 安装新版本应用
     *
     * @param context 上下文
     * @param uri     下载到本地手机的地址
     */
    public static void installApp(Context context, String uri) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse(uri), "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an Activity start the installer; the grant flags let
        // the installer read the APK at the given URI.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        LogDogUtil.logDog("start install apk");
        context.startActivity(i);
    }
}
