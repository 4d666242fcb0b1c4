/*
 * GET to UrlConstant.FAST_LOGIN parsed into LoginBean, whose loading bar is gated by its own flag
 * on top of BaseRequest's.
 */
package com.zaltaro.nativesdk.request;

import android.content.Context;

import com.zaltaro.nativesdk.floatboll.Constant;
import com.zaltaro.nativesdk.module.LoginBean;
import com.zaltaro.nativesdk.network.NetworkCallBack;

import java.util.Map;

public class FastLoginRequest extends BaseRequest<LoginBean> {

    /**
     * Separate from BaseRequest's private flag, which stays true because both constructors call
     * the three-argument base constructor, so this field alone decides whether the bar appears.
     */
    private boolean isShowLoading;

    public FastLoginRequest(Context context,
                            Map<String, String> map,
                            NetworkCallBack<LoginBean> callBack) {
        super(context, map, callBack);
        isShowLoading =true;
    }

    /**
     * Stored after super returns, which is fine since the flag is only read when requestGo and
     * delivery run.
     */
    public FastLoginRequest(Context context, Map<String, String> map, boolean isShowLoading,NetworkCallBack<LoginBean> callBack) {
        super(context, map, callBack);
        this.isShowLoading = isShowLoading;
    }

    @Override
    protected void showProgressBar() {
        if (isShowLoading) {
            super.showProgressBar();
        }
    }

    @Override
    protected void dismissProgressBar() {
        if (isShowLoading) {
            super.dismissProgressBar();
        }
    }

    @Override
    protected String getRequestUrl() {
        return Constant.getServerUrl(mContext) + UrlConstant.FAST_LOGIN;
    }

    @Override
    protected Class<LoginBean> getResponseClass() {
        return LoginBean.class;
    }

    @Override
    protected int getRequestMethod() {
        return Method.GET;
    }

}
