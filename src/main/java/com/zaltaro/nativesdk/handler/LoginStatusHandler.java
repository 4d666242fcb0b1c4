/*
 * Reports login and logout events to the server. Each public method builds a parameter map from
 * the stored open id and login key, adds an "action" entry, and sends it through a
 * LoginLogoutRequest. The request's success callback is empty, so neither method returns a result
 * or changes any state here.
 */
package com.zaltaro.nativesdk.handler;

import android.app.Activity;

import com.zaltaro.nativesdk.module.CommonBean;
import com.zaltaro.nativesdk.network.NetworkCallBack;
import com.zaltaro.nativesdk.request.LoginLogoutRequest;
import com.zaltaro.nativesdk.utils.TokenUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginStatusHandler {


    /**
     * Builds a new HashMap on every call, so login and logout can each add their own "action" key
     * without touching the other's map. Values come straight from TokenUtil and may be whatever it
     * returns when nothing is stored.
     */
    private Map<String, String> getParam(Activity activity) {
        String openId = TokenUtil.getOpenId(activity);
        String loginKey = TokenUtil.getLoginKey(activity);
        Map<String, String> map = new HashMap<>();
        map.put("login_key", loginKey);
        map.put("open_id", openId);
        return map;
    }


    public void login(Activity activity) {
        Map<String,String> paramsMap = getParam(activity);
        // The action value is the only difference between the login and logout requests; the
        // login_key and open_id entries are identical.
        paramsMap.put("action","login");
        // The callback overrides only onSuccess with an empty body, so the returned CommonBean is
        // dropped. The false argument is passed through as LoginLogoutRequest defines it.
        LoginLogoutRequest loginRequest = new LoginLogoutRequest(activity, paramsMap, false, new NetworkCallBack<CommonBean>() {
            @Override
            public void onSuccess(CommonBean infoBean) {
            }
        });
        // The request is sent only once requestGo runs; constructing it alone sends nothing.
        loginRequest.requestGo();
    }


    public void logout(Activity activity) {
        Map<String,String> paramsMap = getParam(activity);
        paramsMap.put("action","logout");
        LoginLogoutRequest logoutRequest = new LoginLogoutRequest(activity, paramsMap, false, new NetworkCallBack<CommonBean>() {
            @Override
            public void onSuccess(CommonBean infoBean) {
            }
        });
        logoutRequest.requestGo();
    }
}
