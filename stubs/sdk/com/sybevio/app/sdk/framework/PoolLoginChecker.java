// Stand-in for the pool framework's login check: POST {poolServerUrl}/pool/checkLogin (openId, token, timestamp).
package com.sybevio.app.sdk.framework;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PoolLoginChecker {
    private final PoolLoginInfo poolLoginInfo;
    private final PoolLoginListener listener;

    public PoolLoginChecker(PoolLoginInfo poolLoginInfo, PoolLoginListener listener) {
        this.poolLoginInfo = poolLoginInfo;
        this.listener = listener;
    }

    public void startCheck() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error;
                try {
                    Map<String, String> form = new LinkedHashMap<String, String>();
                    form.put("openId", poolLoginInfo.getOpenID());
                    form.put("token", poolLoginInfo.getToken());
                    form.put("timestamp", poolLoginInfo.getTimestamp());
                    String url = PoolSdkConfig.getConfigByKey("poolServerUrl") + "/pool/checkLogin";
                    JSONObject reply = new JSONObject(PoolUtils.postForm(url, form));
                    error = reply.optInt("code", 1) == 0 ? null : reply.optString("msg", "login check failed");
                } catch (Exception e) {
                    error = "login check failed: " + e.getMessage();
                }
                final String msg = error;
                PoolThreadService.getInstance().addMainTask(new Runnable() {
                    @Override
                    public void run() {
                        if (msg == null) {
                            listener.onLoginSuccess(poolLoginInfo);
                        } else {
                            listener.onLoginFailed(msg);
                        }
                    }
                });
            }
        }).start();
    }
}
