/*
 * Reports game and account events to TFSdkManagerNew, whose setup needs an OAID and the
 * plugin_xingyun settings. init starts the OAID lookup on the UI thread and reads the settings. It
 * then delays TF SDK setup by three seconds on the main looper, so that an OAID delivered by
 * callback can be included. loginSuccess stores the open id and user type in fields that
 * submitRoleData later passes to the verify-name report, so that report carries nulls if no login
 * has happened yet. Orders, payments, role changes, logins and activity stop, resume and destroy
 * are passed on as TF SDK events or calls.
 */
package com.sybevio.app.sdk.xingyun;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.velbetor.tfsdk.TFLogUtilNew;
import com.velbetor.tfsdk.TFSdkInitParamsNew;
import com.velbetor.tfsdk.TFSdkManagerNew;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderInfo;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;
import com.sybevio.app.sdk.plugin.PoolPluginConfig;
import com.sybevio.app.sdk.plugin.type.PoolTypePlugin;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端激活曝光上报插件
 */
public class XYPlatReportPlugin extends PoolTypePlugin {
    /**
     * Plugin settings read in init. The field is null before init runs, which submitRoleData
     * checks.
     */
    private Map<String, String> map;
    /**
     * Set by loginSuccess and read by submitRoleData for the verify-name report.
     */
    private String openId;
    private String userType;
  
    /**
     * Written by the identifier callback and read when the delayed TF SDK setup runs, so setup
     * gets whatever value it holds at that moment.
     */
    private String oaid = "";

    /**
     * Starts the OAID lookup. The result arrives through OnSupport, and a null supplier leaves the
     * field at its previous value.
     */
    private void initOAID(Context context) {
        MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                if (idSupplier != null) {
                    oaid = idSupplier.getOAID();
       				PoolSdkLog.logInfo("initOAID: " + oaid);
                }
            }
        });
    }
    
    /**
     * Unlike init in the other plugin, this does not call the superclass init.
     */
    @Override
    public void init(Activity activity) {
    	PoolSdkLog.logInfo("poolsdk-tfsdk-进行星云插件初始化");
    	
    	// The OAID lookup runs on the UI thread, and any exception from starting it is only
    	// logged, so reading the settings below goes ahead either way.
    	activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
					initOAID(activity);
				} catch (Exception e) {
					Log.e("poolsdk", "OAID JLibrary.InitEntry error:" + e.getMessage());
				}
            }
        });
    	
    	// Keys missing from the settings give null values, which are passed unchanged into the TF
    	// SDK parameters.
    	map = PoolPluginConfig.readPluginXmlConfig(activity, "plugin_xingyun");
        
        final String baseUrl = map.get("plugin_xingyun_baseurl");
        final String appId = map.get("plugin_xingyun_appid");
        final String packageName = map.get("plugin_xingyun_packagename");
        final String companyId = map.get("plugin_xingyun_companyid");
        final String signKey = map.get("plugin_xingyun_signkey");
        final String configUrl = map.get("plugin_xingyun_configurl");

        PoolSdkLog.logInfo("MdidSdkHelper.InitSdk");
        // This logs oaid before the lookup has necessarily reported, so it may still show the
        // initial value.
        PoolSdkLog.logInfo(Thread.currentThread().getName() + "xingyun_oaid:" + oaid);

        TFLogUtilNew.isShowTFLog = true;
        // 延迟三秒初始化，等待OAID获取
        Handler handler = new Handler(activity.getMainLooper()){
        	@Override
        	public void handleMessage(Message msg) {
        		PoolSdkLog.logInfo("xingyun init start");
        		// The channel parameter is read when the timer fires, not when init is called.
        		String channelParameter1 = PoolSdkConfig.getConfigByKey("channelparameter1");
		        TFSdkInitParamsNew tfParam = new TFSdkInitParamsNew(baseUrl,
			                appId,
			                packageName,
			                companyId,
			                signKey,
			                configUrl,                     // 业务配置接口
			                oaid,                          // 安卓10以上
			                "",                            // 穿山甲白名单地址
			                channelParameter1);                               // 大渠道号
					        TFSdkManagerNew.init(activity,tfParam);
        	}
        };
        // Each init call posts one message, so calling init twice sets up the TF SDK twice.
        handler.sendEmptyMessageDelayed(1,3000);
        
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
     * 下单成功后上报 post_pay 事件
     */
    @Override
    public void createOrderSuccess(Activity activity, PoolPayOrderInfo poolPayOrderInfo) {
        super.createOrderSuccess(activity, poolPayOrderInfo);
        
        // The posted amount is parsed as a double and truncated before being sent as text, so
        // "12.99" is reported as "12". A non-numeric amount throws from parseDouble before any
        // event is sent.
        String amountString = poolPayOrderInfo.getPostAmount();
        TFSdkManagerNew.event("post_pay", String.valueOf( (int) Double.parseDouble(amountString)), "");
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

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        TFSdkManagerNew.onStop(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        TFSdkManagerNew.onResume(activity);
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
        TFSdkManagerNew.onDestroy();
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
     * 角色事件上报，创建角色时另行上报实名认证
     */
    @Override
    public void submitRoleData(Activity activity, PoolRoleInfo poolRoleInfo) {
        // Does not call the superclass method. callType is compared with the constant on the left,
        // so a null callType reports nothing. "2" reports create_role, "1" enter_game and "3"
        // upgrade, each with the role id; any other value reports nothing.
        String callType = poolRoleInfo.getCallType();
        if ("2".equals(callType)) {
            TFSdkManagerNew.event("create_role", poolRoleInfo.getRoleID(), "");
            // The verify-name report needs init to have loaded the settings. It uses the open id
            // and user type from the latest loginSuccess, which are null if no login has happened.
            if (map != null && map.containsKey("plugin_xingyun_verifynamekey")) {
                TFSdkManagerNew.reportVerifyName(activity, openId, userType, map.get("plugin_xingyun_verifynamekey"));
            }
        }
        if ("1".equals(callType)) {
            TFSdkManagerNew.event("enter_game", poolRoleInfo.getRoleID(), "");
        }
        if ("3".equals(callType)) {
            TFSdkManagerNew.event("upgrade", poolRoleInfo.getRoleID(), "");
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

    @Override
    public void trackEvent(Context context, String eventType, Map<String, Object> eventValue) {
    	// Only the event type is passed on; the event values map never reaches the TF SDK.
    	super.trackEvent(context, eventType, eventValue);
    	//SDK统计事件
        TFSdkManagerNew.eventFromCp(eventType);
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

    /**
     * Does not call the superclass method. Only order JSON that contains an istfsdk key is
     * reported. The key's value is never read, so any value, even false, counts.
     */
    @Override
    public void paymentSuccess(Activity activity, String orderString) {
        if (orderString != null) {
            try {
                JSONObject jsonObject = new JSONObject(orderString);
                boolean istfsdk = jsonObject.has("istfsdk");
                if (istfsdk) {
                    // getInt and getString throw JSONException when amount or id is missing or
                    // amount is not numeric; the catch below handles it and no pay event is sent.
                    // The price is then divided by 10 with integer division, so 1000 is reported
                    // as "100" and 15 as "1".
                    int price = jsonObject.getInt("amount");
                    String orderId = jsonObject.getString("id");
                    //支付上报
                    TFSdkManagerNew.event("pay", String.valueOf(price / 10), orderId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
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
     * 登录后统计注册数据
     */
    @Override
    public void loginSuccess(Activity activity, PoolLoginInfo poolLoginInfo) {
        // A login event is sent on every call. The open id and user type are stored for
        // submitRoleData before the user id is set.
        super.loginSuccess(activity, poolLoginInfo);
        TFSdkManagerNew.event("login", "open",  "");
        openId = poolLoginInfo.getOpenID();
        userType = PoolSdkHelper.getUserType();
        TFSdkManagerNew.setUserId(openId);
        // Uses its own preferences file, "register_xy", apart from the "register" file of the
        // AppLog plugin, so the one-time create_account event per open id is tracked separately.
        SharedPreferences prefs = activity.getSharedPreferences("register_xy", Context.MODE_PRIVATE);
        boolean registered = prefs.getBoolean(openId, false);
        if (!registered) {
            // Sent only the first time this open id logs in on this install; later logins find the
            // stored true.
            TFSdkManagerNew.event("create_account", openId, "");
            prefs.edit().putBoolean(openId, true).apply();
        }

    }

    /**
     * Does nothing; it does not call the superclass method either.
     */
    @Override
    public void applicationStart(Application application) {
    	}
}
