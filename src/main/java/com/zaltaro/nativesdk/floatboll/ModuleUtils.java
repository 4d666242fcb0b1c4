/*
 * Reports whether optional modules are on the classpath by loading a known class by name. Each
 * method returns true when the class loads, and false on ClassNotFoundException, which is also
 * printed and logged.
 */
package com.zaltaro.nativesdk.floatboll;

import com.zaltaro.nativesdk.utils.LogDogUtil;

public final class ModuleUtils {
    //是否引入了客服模块
    public static boolean hasUseKFModule(){
        boolean flag = true;
        try {
            // Class.forName also initializes the class it finds, so that class's static
            // initializers run on this first probe.
            Class.forName("com.zaltaro.kefu.CustomServiceManager");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            flag = false;
            LogDogUtil.logDog("未引入客服功能");
        }
        return flag;
    }

    //是否引入了崩溃上报模块
    public static boolean hasUseSentryModule(){
        boolean flag = true;
        try {
            Class.forName("io.sentry.Sentry");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            flag = false;
            LogDogUtil.logDog("未引入sentry上报功能");
        }
        return flag;
    }

    //是否引入了极光登录模块
    public static boolean hasJgLoginModule(){
        boolean flag = true;
        try {
            Class.forName("cn.jiguang.verifysdk.api.JVerificationInterface");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            flag = false;
            LogDogUtil.logDog("未引入极光登录功能");
        }
        return flag;
    }
}
