/*
 * Keeps the app id, app key, login key and open id in static fields, and saves each one through
 * SpUtil when it is set. App id and key go to the SPConstant.FILE_URL_PARAMS file, while the login
 * key and open id go to the "file_token" file. Each getter returns the cached field and reads the
 * saved value only while that field is empty, such as in a new process.
 */
package com.zaltaro.nativesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zaltaro.nativesdk.SPConstant;

public class TokenUtil {
    private static final String FILE_TOKEN = "file_token";
    private static final String KEY_TOKEN = "login_key";
    /**
     * 当前app id和key
     */
    private static String appId;
    private static String appKey;
    /**
     * 当前登录的login key
     */
    private static String loginKey;

    private static final String KEY_OPEN_ID = "open_id";
    private static String openId;

    /**
     * Public and mutable; ChooseLoginDialog passes it to WebViewDialog.showWithUrl as the
     * agreement page.
     */
    public static String AGREEMENT = "";


    public static void setAppId(Context context,String appId) {
        // Null or empty input is ignored, so these setters can never clear a value that was saved
        // before.
        if(!isValueEmpty(appId)){
            TokenUtil.appId = appId;
            SpUtil.putValue(context,SPConstant.FILE_URL_PARAMS,SPConstant.APP_ID,appId);
        }
    }

    public static void setAppKey(Context context, String appKey) {
        if(!isValueEmpty(appKey)){
            TokenUtil.appKey = appKey;
            SpUtil.putValue(context,SPConstant.FILE_URL_PARAMS,SPConstant.APP_KEY,appKey);
        }
    }



    /**
     * 保存当前登录的login key
     */
    public static void saveLoginKey(Context context, String loginKey) {
        if(!isValueEmpty(loginKey)){
            TokenUtil.loginKey = loginKey;
            SpUtil.putValue(context,FILE_TOKEN,KEY_TOKEN,loginKey);
        }
    }

    public static void saveOpenId(Context context, String openId) {
        if(!isValueEmpty(openId)){
            TokenUtil.openId = openId;
            SpUtil.putValue(context,FILE_TOKEN,KEY_OPEN_ID,openId);
        }
    }

    public static String getAppId(Context context) {
        // The same cache-then-storage fallback is used by every getter below.
        return isValueEmpty(appId) ? SpUtil.getValue(context,SPConstant.FILE_URL_PARAMS,SPConstant.APP_ID):appId;
    }

    public static String getAppKey(Context context) {
        return isValueEmpty(appKey) ? SpUtil.getValue(context,SPConstant.FILE_URL_PARAMS,SPConstant.APP_KEY) : appKey;
    }


    public static String getLoginKey(Context context) {
        return isValueEmpty(loginKey) ? SpUtil.getValue(context, FILE_TOKEN, KEY_TOKEN) : loginKey;
    }


    public static String getOpenId(Context context) {
        return isValueEmpty(openId) ? SpUtil.getValue(context,FILE_TOKEN,KEY_OPEN_ID) : openId;
    }

    private static boolean isValueEmpty(String value) {
        // TextUtils.isEmpty counts both null and "" as empty.
        return TextUtils.isEmpty(value);
    }
}
