/*
 * GET to UrlConstant.LOGIN_STATUS whose response is read as a plain CommonBean; callers must
 * choose whether the loading bar shows.
 */
package com.zaltaro.nativesdk.request;

import android.content.Context;

import com.zaltaro.nativesdk.floatboll.Constant;
import com.zaltaro.nativesdk.module.CommonBean;
import com.zaltaro.nativesdk.network.NetworkCallBack;

import java.util.Map;

public class LoginLogoutRequest extends BaseRequest<CommonBean> {
        public LoginLogoutRequest(Context context, Map<String, String> params, boolean isShowLoading, NetworkCallBack<CommonBean> callBack) {
            super(context,params,isShowLoading, callBack);
        }

        @Override
        protected String getRequestUrl() {
            return Constant.getServerUrl(mContext) + UrlConstant.LOGIN_STATUS;
        }

        @Override
        protected Class<CommonBean> getResponseClass() {
            return CommonBean.class;
        }

        @Override
        protected int getRequestMethod() {
            return Method.GET;
        }

}
