/*
 * Deprecated request that sends a GET to UrlConstant.ANTI_POLL on the server URL from Constant and
 * parses a successful response into AntiBean.
 */
package com.zaltaro.nativesdk.request;

import android.content.Context;

import com.zaltaro.nativesdk.floatboll.Constant;
import com.zaltaro.nativesdk.module.AntiBean;
import com.zaltaro.nativesdk.network.NetworkCallBack;

import java.util.Map;

@Deprecated
public class AntiRequest extends BaseRequest<AntiBean> {

    public AntiRequest(Context context, Map<String, String> map, NetworkCallBack<AntiBean> callBack) {
        super(context, map, callBack);
    }

    @Override
    protected String getRequestUrl() {
        return Constant.getServerUrl(mContext) + UrlConstant.ANTI_POLL;
    }

    @Override
    protected Class<AntiBean> getResponseClass() {
        return AntiBean.class;
    }

    @Override
    protected int getRequestMethod() {
        // GET makes BaseRequest put the common parameters and their sign into the query string
        // instead of a form body.
        return Method.GET;
    }

}
