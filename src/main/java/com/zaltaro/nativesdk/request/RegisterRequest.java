/*
 * Sends a request to the register path under the server URL chosen for the context, and has
 * BaseRequest parse the reply into a LoginBean that reaches the caller through the
 * NetworkCallBack.
 */
package com.zaltaro.nativesdk.request;

import android.content.Context;

import com.zaltaro.nativesdk.floatboll.Constant;
import com.zaltaro.nativesdk.module.LoginBean;
import com.zaltaro.nativesdk.network.NetworkCallBack;

import java.util.Map;

public class RegisterRequest extends BaseRequest<LoginBean> {

    public RegisterRequest(Context context, Map<String, String> map, NetworkCallBack<LoginBean> networkCallBack) {
        super(context, map, networkCallBack);
    }

    /**
     * Lets the caller choose whether BaseRequest shows a loading indicator; the shorter
     * constructor keeps BaseRequest's own default.
     */
    public RegisterRequest(Context context, Map<String, String> map, boolean isNeedLoading, NetworkCallBack<LoginBean> networkCallBack) {
        super(context, map, isNeedLoading, networkCallBack);
    }

    @Override
    protected String getRequestUrl() {
        return Constant.getServerUrl(mContext) + UrlConstant.REGISTER;
    }

    @Override
    protected Class<LoginBean> getResponseClass() {
        return LoginBean.class;
    }
}
