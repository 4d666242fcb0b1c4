/*
 * Connects the pool SDK's plugin callbacks to the AppLog analytics library and its
 * GameReportHelper game events. init reads the plugin_jrtt settings and sets up AppLog on the UI
 * thread. Later callbacks report events: a checkout after an order is created, purchases through
 * trackEvent, role creation and level-ups from submitRoleData, and one registration per account
 * from loginSuccess. onResume and onStop drive AppLog's resume and pause. Most other overrides
 * only delegate to PoolTypePlugin.
 */
package com.sybevio.app.sdk.jrtt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderInfo;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;
import com.sybevio.app.sdk.plugin.PoolPluginConfig;
import com.sybevio.app.sdk.plugin.type.PoolTypePlugin;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PoolPluginJrtt extends PoolTypePlugin {

    /**
     * Reads the plugin_jrtt settings on the calling thread, then hands AppLog setup to the
     * activity's UI thread. runOnUiThread runs it at once when already on that thread and queues
     * it otherwise, so the map log below can appear before initAppLog's own log.
     */
    @Override
    public void init(Activity activity) {
        super.init(activity);
        PoolSdkLog.logInfo("jrtt:init");
        // The map is final so that the Runnable can capture it.
        final Map<String, String> map = PoolPluginConfig.readPluginXmlConfig(activity, "plugin_jrtt");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initAppLog(activity, map);
            }
        });

        PoolSdkLog.logInfo("jrtt:" + map);
    }

    /**
     * Builds the AppLog InitConfig from the plugin_jrtt_appId entry and the first channel
     * parameter. It switches on encryption and compression on AppLog before calling AppLog.init.
     */
    private void initAppLog(Context context, Map<String, String> map) {
        PoolSdkLog.logInfo("initAppLog" + map);
        String channel = PoolSdkHelper.getChannelParameter1();
        // An empty channel parameter is replaced by the literal "channel", so InitConfig is never
        // given an empty channel string.
        if (channel.equals("")) {
            channel = "channel";
        }

        // A missing plugin_jrtt_appId entry throws NullPointerException here, on the UI thread,
        // before any AppLog setup is done.
        String appid = Objects.requireNonNull(map.get("plugin_jrtt_appId"));
        InitConfig config = new InitConfig(appid, channel);
        config.setUriConfig(0);
        config.setImeiEnable(false);
        config.setAutoTrackEnabled(true);
        config.setLogEnable(true);  // debug日志开关
        config.setEnablePlay(true);

        AppLog.setEncryptAndCompress(true);
        AppLog.init(context, config);
    }

    @Override
    public void login(Activity activity, String paramCustom) {
        super.login(activity, paramCustom);
    }

    @Override
    public void startCreateOrder(Activity activity, PoolPayInfo poolPayInfo) {
        super.startCreateOrder(activity, poolPayInfo);
    }

    /**
     * Reports a checkout with the order amount in whole units. getPostAmount is parsed as a double
     * and truncated, so "6.00" gives 6 and "9.99" gives 9. A null product id becomes the string
     * "null" through concatenation. Any exception, such as a non-numeric amount, is printed, and
     * no checkout event is sent.
     */
    @Override
    public void createOrderSuccess(Activity activity, PoolPayOrderInfo poolPayOrderInfo) {
        super.createOrderSuccess(activity, poolPayOrderInfo);
        int revenue = 0;
        try {
            revenue = (int) Double.parseDouble(poolPayOrderInfo.getPostAmount());
            String checkout_id = "" + poolPayOrderInfo.getProductId();
            GameReportHelper.onEventCheckOut("", "", checkout_id, 1, true, "", "", true, revenue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void createOrderFail(Activity activity, String errMsg, String custom) {
        super.createOrderFail(activity, errMsg, custom);
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        super.onCreate(activity, bundle);
    }

    @Override
    public void activityOnCreate(Activity activity, Bundle bundle) {
        super.activityOnCreate(activity, bundle);
    }

    /**
     * The AppLog pause is reported when the activity stops, not in onPause, which only delegates.
     * It pairs with the AppLog resume in onResume.
     */
    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        AppLog.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        AppLog.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(activity, requestCode, resultCode, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        super.onWindowAttributesChanged(layoutParams);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
    }

    @Override
    public void switchAccount(Activity activity) {
        super.switchAccount(activity);
    }

    /**
     * Builds a JSON snapshot of the role, then sends at most one game event chosen by callType.
     * "3" reports a level update, "2" reports role creation with the role id, and any other value
     * sends nothing. callType must not be null, because equals is called on it and only JSON and
     * number-format errors are caught.
     */
    @Override
    public void submitRoleData(Activity activity, PoolRoleInfo poolRoleInfo) {
        super.submitRoleData(activity, poolRoleInfo);
        String callType = poolRoleInfo.getCallType();
        PoolSdkLog.logError("submitRoleData:" + callType);
        Log.i("Poolsdk", "submitRoleData:" + callType);
        try {
            JSONObject obj = new JSONObject();
            obj.put("RoleChangeTime", poolRoleInfo.getRoleChangeTime());//角色改变时间
            obj.put("RoleCTime", poolRoleInfo.getRoleCTime());//角色创建时间
            obj.put("Custom", poolRoleInfo.getCustom());//自定义字段（预留）
            // Diamond, RoleLevel, ServerID and VipLevel are stored as JSON numbers rather than
            // strings, so "12" becomes 12.
            obj.put("Diamond", Integer.valueOf(poolRoleInfo.getDiamond()));//角色拥有的钻石数
            obj.put("PartyName", poolRoleInfo.getPartyName());
            obj.put("RoleID", poolRoleInfo.getRoleID());//角色ID
            obj.put("RoleLevel", Integer.valueOf(poolRoleInfo.getRoleLevel()));//角色等级
            obj.put("RoleName", poolRoleInfo.getRoleName());//角色名
            obj.put("RoleSex", poolRoleInfo.getRoleSex());//角色性别
            obj.put("RoleType", poolRoleInfo.getRoleType());//角色类型（预留）
            obj.put("ServerID", Integer.valueOf(poolRoleInfo.getServerID()));//服务器ID
            obj.put("ServerName", poolRoleInfo.getServerName());//服务器名称
            obj.put("VipLevel", Integer.valueOf(poolRoleInfo.getVipLevel()));//Vip等级
            // The snapshot is only logged; neither event below receives it.
            PoolSdkLog.logError("uploadParam:" + obj.toString());
            if (callType.equals("3")) {
                // Role level must be a decimal integer string. Otherwise parseInt throws
                // NumberFormatException, and like any field above that is no number it is caught
                // below and no event is sent.
                GameReportHelper.onEventUpdateLevel(Integer.parseInt(poolRoleInfo.getRoleLevel()));
            } else if (callType.equals("2")) {
                GameReportHelper.onEventCreateGameRole(poolRoleInfo.getRoleID());
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openChannelCenter(Activity activity) {
        super.openChannelCenter(activity);
    }

    @Override
    public void openForum(Activity activity) {
        super.openForum(activity);
    }

    @Override
    public void switchAccount(Activity activity, String paramCustom) {
        super.switchAccount(activity, paramCustom);
    }

    /**
     * Handles only af_purchase events whose values map is non-null and holds an af_revenue key.
     * Every other event is dropped without calling the superclass. The revenue is turned into a
     * whole amount, and one purchase event is sent with fixed payment-type and currency arguments.
     */
    @Override
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (("af_purchase".equals(eventName)) && eventValues != null) {
            Log.i("PoolSDK", eventName + eventValues);
            if (eventValues.containsKey("af_revenue")) {
                Object afRevenue = eventValues.get("af_revenue");
                // amount stays 0 when af_revenue is null or of a type not checked below, such as
                // Double or Long, and the purchase is still reported with 0.
                int amount = 0;
                // 传入的 amount可能是String 也可能是Integer
                if (afRevenue instanceof String) {
                    Log.i("PoolSDK", "amount string" + afRevenue);
                    String amountString = (String) afRevenue;
                    // Everything from the first dot on is cut off, so "12.99" becomes "12". A
                    // value that starts with a dot, such as ".5", becomes empty, and parseInt then
                    // throws.
                    if (amountString.contains(".")) {
                        // 12345.00
                        int index = amountString.indexOf(".");
                        amountString = amountString.substring(0, index);
                        Log.i("PoolSDK", "contains" + amountString);
                    }
                    // A NumberFormatException from a non-numeric string leaves the method before
                    // the purchase is reported.
                    amount = Integer.parseInt(amountString);
                }
                if (afRevenue instanceof Integer) {
                    Log.i("PoolSDK", "amount int");
                    amount = (int) afRevenue;
                }
                 // Float values are truncated toward zero, so 9.9f gives 9.
                 if (afRevenue instanceof Float) {
                    PoolSdkLog.logInfo("Float amount");
                    float amountFloat = (float) afRevenue;
                    amount = (int) amountFloat;
                }
                 PoolSdkLog.logInfo("jrtt purchase" + amount );
                GameReportHelper.onEventPurchase("", "", "", 1, "wechat", "¥", true, amount);
            }
        }
    }

    @Override
    public void trackEventToNebula(Context context, String eventType, Map<String, Object> eventValue) {
        super.trackEventToNebula(context, eventType, eventValue);
    }

    @Override
    public void showExitDialog(Activity activity) {
        super.showExitDialog(activity);
    }

    @Override
    public void exitGame(Activity activity) {
        super.exitGame(activity);
    }

    @Override
    public void expansionInterface(Activity activity, String paramCustom) {
        super.expansionInterface(activity, paramCustom);
    }

    @Override
    public void paymentSuccess(Activity activity, String orderInfoJson) {
        super.paymentSuccess(activity, orderInfoJson);
    }

    /**
     * Only logs; unlike most overrides here, it does not call the superclass method.
     */
    @Override
    public void applicationStart(Application application) {
        PoolSdkLog.logInfo("jrtt:applicationStart");
    }

    @Override
    public void getAreaListAndMatches(Activity activity) {
        super.getAreaListAndMatches(activity);
    }

    @Override
    public void setMatchArea(Activity activity, String matchesKey) {
        super.setMatchArea(activity, matchesKey);
    }

    @Override
    public void callFunc(String funcName, Map<Object, Object> param) {
        super.callFunc(funcName, param);
    }

    @Override
    public void callFunction(String funcName, Map<Object, Object> param) {
        super.callFunction(funcName, param);
    }

    /**
     * Sets the account's open id as AppLog's user unique id. It then reports a registration once
     * per open id on this install, keeping one boolean per open id in the private "register"
     * preferences file.
     */
    @Override
    public void loginSuccess(Activity activity, PoolLoginInfo poolLoginInfo) {
        super.loginSuccess(activity, poolLoginInfo );
        Log.e("PoolSDK", "jrtt loginSuccess");
        try {
             String openId = poolLoginInfo.getOpenID();
            AppLog.setUserUniqueID(openId);
            // 账号首次登录时上报注册
            SharedPreferences prefs = activity.getSharedPreferences("register", Context.MODE_PRIVATE);
            // A later login with the same open id reads true and skips the register event.
            boolean registered = prefs.getBoolean(openId, false);
            if (!registered) {
                Log.e("PoolSDK", "jrtt onEventRegister");
                GameReportHelper.onEventRegister("sdk",true);
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                prefs.edit().putBoolean(openId, true).apply();
            }
        } catch (Exception e) {
            // The flag is written only after the register call returns, so if that call throws,
            // the account stays unmarked and the event is tried again on the next login.
            e.printStackTrace();
            Log.e("PoolSDK", "jrttLoginSuccess" + e.getMessage());
        }

    }

    @Override
    public void loginFail(Activity activity, String errMsg) {
        super.loginFail(activity, errMsg);
    }

}
