// Stand-in for the pool framework's game order request: POST {poolServerUrl}/pool/createOrder.
package com.sybevio.app.sdk.framework;

import android.app.Activity;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PoolPayCreateOrder {
    private final PoolPayInfo poolPayInfo;
    private final String openId;
    private final String url;

    public PoolPayCreateOrder(PoolPayInfo poolPayInfo, String openId, String url) {
        this.poolPayInfo = poolPayInfo;
        this.openId = openId;
        this.url = url;
    }

    public void createOrder(Activity activity, final PoolPayOrderListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PoolPayOrderInfo info = null;
                String error;
                try {
                    Map<String, String> form = new LinkedHashMap<String, String>();
                    form.put("openId", openId);
                    form.put("amount", poolPayInfo.getAmount());
                    form.put("productId", poolPayInfo.getProductId());
                    form.put("productName", poolPayInfo.getProductName());
                    form.put("custom", poolPayInfo.getCustom());
                    form.put("serverId", poolPayInfo.getServerID());
                    form.put("roleId", poolPayInfo.getRoleID());
                    form.put("otherInfo", poolPayInfo.getOtherInfo());
                    JSONObject reply = new JSONObject(PoolUtils.postForm(url, form));
                    if (reply.optInt("code", 1) == 0) {
                        info = new PoolPayOrderInfo(reply.getString("queryId"), reply.optString("productId"), poolPayInfo.getAmount());
                        error = null;
                    } else {
                        error = reply.optString("msg", "create order failed");
                    }
                } catch (Exception e) {
                    error = "create order failed: " + e.getMessage();
                }
                final PoolPayOrderInfo orderInfo = info;
                final String msg = error;
                PoolThreadService.getInstance().addMainTask(new Runnable() {
                    @Override
                    public void run() {
                        if (orderInfo != null) {
                            listener.onCreateOrderSuccess(orderInfo);
                        } else {
                            listener.onCreateOrderFailed(msg);
                        }
                    }
                });
            }
        }).start();
    }
}
