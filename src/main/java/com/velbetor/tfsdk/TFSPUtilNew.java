/*
 * Static helper over four private SharedPreferences files. info1 holds the device id and score
 * config. info2 holds the open count, the kbi flag, the total score and one-time type flags. info3
 * holds queued offline events as one JSON array string. info4 holds the verify flag and the d1
 * value. Several save methods write only into an Editor supplied by the caller, who must apply or
 * commit it. The two temp-event methods are synchronized on the class so a merge-and-write cannot
 * interleave with a read-and-clear.
 */
package com.velbetor.tfsdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

final class TFSPUtilNew {

    /**
     * 设备不会变的，保存到 info1
     */
    private static final String FILE_SERVER_INFO = "info1";
    /**
     * 游戏打开数量、直复率，保存到 info2
     */
    private static final String FILE_SIMPLE_INFO = "info2";

    /**
     * 用于保存离线临时数据，保存到 info3
     */
    private static final String FILE_TEMP_EVENT_ARRAY = "info3";
    /**
     * 已验证，保存到 info4
     */
    private static final String FILE_VERIFY_NAME = "info4";
    private static final String KEY_TEMP_EVENT_ARRAY = "temp_event_array";


    public static void saveDeviceId(Context context, String deviceId) {
        getEditByFileName(context, FILE_SERVER_INFO).putString("device_id", deviceId).apply();
    }

    /**
     * Reads, increments and persists the count on every call, so the first call ever returns 1.
     * With 4 stored, it saves and returns 5. Calling it twice in one launch counts twice.
     */
    public static int getOpenCount(Context context) {
        SharedPreferences sp = getSpByFileName(context, FILE_SIMPLE_INFO);
        int pastOpenCount = sp.getInt("open_count", 0);
        int openCount = pastOpenCount + 1;
        // commit writes synchronously, so the new count is on disk before it is returned.
        sp.edit().putInt("open_count", openCount).commit();
        return openCount;
    }

    /**
     * @deprecated 使用getOpenCount，已包含保存功能
     */
    @Deprecated
    private static void saveOpenCount(Context context, int openCount) {
        getEditByFileName(context, FILE_SIMPLE_INFO).putInt("open_count", openCount).apply();
    }

    public static void saveScoreConfig(Context context, String scoreConfig) {
        getEditByFileName(context, FILE_SERVER_INFO).putString("score_config", scoreConfig).apply();
    }

    /**
     * Nothing persists until the caller applies or commits the editor. Take it from
     * getTypeReportStatusSp(context).edit() so the value lands in info2, where getIsReportKbi
     * reads it.
     */
    public static void saveIsReportKbi(SharedPreferences.Editor editor, boolean isReport) {
        editor.putBoolean("is_report_kbi", isReport);
    }

    public static void saveTotalScore(SharedPreferences.Editor editor, int score) {
        editor.putInt("total_score", score);
    }

    /**
     * The type string itself is the key. With an info2 editor, it therefore shares that file's
     * keys with open_count, is_report_kbi and total_score.
     */
    public static void saveOneTimeType(SharedPreferences.Editor editor, String type, boolean isReport) {
        editor.putBoolean(type, isReport);
    }

    /**
     * Appends the stored events after the new ones and writes the result back. The passed array is
     * modified in place. For example, stored [a,b] plus new [c] saves [c,a,b]. If the stored JSON
     * cannot be parsed, the error is logged and only the new events are kept.
     */
    public static synchronized void saveTempEventArray(Context context, JSONArray eventArray) {
        SharedPreferences sp = getSpByFileName(context, FILE_TEMP_EVENT_ARRAY);
        String pastTempArrayString = sp.getString(KEY_TEMP_EVENT_ARRAY, "");
        if (!"".equals(pastTempArrayString)) {
            try {
                JSONArray pastTempArray = new JSONArray(pastTempArrayString);
                for (int i = 0; i < pastTempArray.length(); i++) {
                    eventArray.put(pastTempArray.get(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        TFLogUtilNew.log("temp array length: " + eventArray.length());
        sp.edit().putString(KEY_TEMP_EVENT_ARRAY, eventArray.toString()).commit();
    }

    /**
     * Returns the stored array string, or "" when none exists, then clears the file. Events the
     * caller fails to send are lost unless they are passed back to saveTempEventArray.
     */
    public static synchronized String getTempEventArray(Context context) {
        SharedPreferences sp = getSpByFileName(context, FILE_TEMP_EVENT_ARRAY);
        String tempEventArray = sp.getString(KEY_TEMP_EVENT_ARRAY, "");
        // clear removes every key in info3, not only the array key.
        sp.edit().clear().commit();
        return tempEventArray;
    }

    private static final String KEY_VERIFY_NAME = "verify_name";

    public static void saveReportVerifyName(Context context) {
        // Only ever sets true; no method here resets it.
        getEditByFileName(context, FILE_VERIFY_NAME).putBoolean(KEY_VERIFY_NAME, true).apply();
    }

    private static final String KEY_REPORT_D1 = "report_d1";

    public static void saveReportD1Value(Context context, int d1Value) {
        getEditByFileName(context, FILE_VERIFY_NAME).putInt(KEY_REPORT_D1, d1Value).commit();
    }

    public static String getDeviceId(Context context) {
        // Returns "" until saveDeviceId has stored a value.
        return getSpByFileName(context, FILE_SERVER_INFO).getString("device_id", "");
    }

    private static SharedPreferences.Editor getEditByFileName(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
    }

    public static boolean getIsReportKbi(Context context) {
        return getSpByFileName(context, FILE_SIMPLE_INFO).getBoolean("is_report_kbi", false);
    }

    public static boolean getIsReportVerifyName(Context context) {
        return getSpByFileName(context, FILE_VERIFY_NAME).getBoolean(KEY_VERIFY_NAME, false);
    }

    public static int getReportD1Value(Context context) {
        // Returns 0 until saveReportD1Value has stored a value.
        return getSpByFileName(context, FILE_VERIFY_NAME).getInt(KEY_REPORT_D1, 0);
    }

    public static String getScoreConfig(Context context) {
        return getSpByFileName(context, FILE_SERVER_INFO).getString("score_config", "");
    }

    private static SharedPreferences getSpByFileName(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Takes the preferences object so callers can read from the instance returned by
     * getTypeReportStatusSp.
     */
    public static int getTotalScore(SharedPreferences typeReportStatusSp) {
        return typeReportStatusSp.getInt("total_score", 0);
    }

    public static SharedPreferences getTypeReportStatusSp(Context context) {
        return getSpByFileName(context, FILE_SIMPLE_INFO);
    }
}
