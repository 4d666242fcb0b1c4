// Stand-in for the pool framework's plug-in base class: every hook does nothing unless a plug-in overrides it.
package com.sybevio.app.sdk.plugin.type;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderInfo;
import com.sybevio.app.sdk.framework.PoolRoleInfo;

import java.util.Map;

public class PoolTypePlugin {

    public void applicationStart(Application application) {
    }

    public void init(Activity activity) {
    }

    public void login(Activity activity, String paramCustom) {
    }

    public void loginSuccess(Activity activity, PoolLoginInfo poolLoginInfo) {
    }

    public void loginFail(Activity activity, String errMsg) {
    }

    public void logout(Activity activity) {
    }

    public void switchAccount(Activity activity) {
    }

    public void switchAccount(Activity activity, String paramCustom) {
    }

    public void startCreateOrder(Activity activity, PoolPayInfo poolPayInfo) {
    }

    public void createOrderSuccess(Activity activity, PoolPayOrderInfo poolPayOrderInfo) {
    }

    public void createOrderFail(Activity activity, String errMsg, String custom) {
    }

    public void paymentSuccess(Activity activity, String orderInfoJson) {
    }

    public void submitRoleData(Activity activity, PoolRoleInfo poolRoleInfo) {
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }

    public void trackEventToNebula(Context context, String eventType, Map<String, Object> eventValue) {
    }

    public void openChannelCenter(Activity activity) {
    }

    public void openForum(Activity activity) {
    }

    public void showExitDialog(Activity activity) {
    }

    public void exitGame(Activity activity) {
    }

    public void expansionInterface(Activity activity, String paramCustom) {
    }

    public void getAreaListAndMatches(Activity activity) {
    }

    public void setMatchArea(Activity activity, String matchesKey) {
    }

    public void callFunc(String funcName, Map<Object, Object> param) {
    }

    public void callFunction(String funcName, Map<Object, Object> param) {
    }

    public void onCreate(Activity activity, Bundle bundle) {
    }

    public void activityOnCreate(Activity activity, Bundle bundle) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onSaveInstanceState(Bundle bundle) {
    }

    public void onRestoreInstanceState(Bundle bundle) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
