/*
 * POST to UrlConstant.LOGIN parsed into LoginBean, which also resets the SDK's protocol-agree flag
 * whenever one is built.
 */
package com.zaltaro.nativesdk.request;

import android.content.Context;

import com.zaltaro.nativesdk.GKNativeSdk;
import com.zaltaro.nativesdk.floatboll.Constant;
import com.zaltaro.nativesdk.module.LoginBean;
import com.zaltaro.nativesdk.network.NetworkCallBack;

import java.util.Map;

public class LoginRequest extends BaseRequest<LoginBean> {
    public LoginRequest(Context context,
                        Map<String, String> map,
                        NetworkCallBack<LoginBean> callBack) {
        // Super runs first, so the URL is built before the flag is reset, and the reset happens
        // even if requestGo is never called.
        super(context, map, callBack);
        //默认不勾选协议，即为false;
        GKNativeSdk.getInstance().setProtocolAgree(false);
    }

    @Override
    protected String getRequestUrl() {
        return Constant.getServerUrl(mContext) + UrlConstant.LOGIN;
    }

    @Override
    protected Class<LoginBean> getResponseClass() {
        return LoginBean.class;
    }


}
