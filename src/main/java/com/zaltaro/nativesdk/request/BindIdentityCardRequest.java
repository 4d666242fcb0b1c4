/*
 * POST to UrlConstant.BIND_IDENTITY_CARD on the server URL from Constant, parsed into
 * BindIdentityBean when the code is 0.
 */
package com.zaltaro.nativesdk.request;

import android.content.Context;

import com.zaltaro.nativesdk.floatboll.Constant;
import com.zaltaro.nativesdk.module.BindIdentityBean;
import com.zaltaro.nativesdk.network.NetworkCallBack;

import java.util.Map;

/**
 * Keeps the default POST, so the caller's map and common parameters go in a form body and the URL
 * carries only the fixed login fields.
 */
public class BindIdentityCardRequest extends BaseRequest<BindIdentityBean> {

    public BindIdentityCardRequest(Context context, Map<String, String> map, NetworkCallBack<BindIdentityBean> callBack) {
        super(context, map, callBack);
    }

    @Override
    protected String getRequestUrl() {
        return Constant.getServerUrl(mContext) + UrlConstant.BIND_IDENTITY_CARD;
    }

    @Override
    protected Class<BindIdentityBean> getResponseClass() {
        return BindIdentityBean.class;
    }

}
