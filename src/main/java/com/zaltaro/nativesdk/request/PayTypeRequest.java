/*
 * GET to UrlConstant.PAY_TYPE on the server URL from Constant, with the response parsed into
 * PayTypeBean when its code is 0.
 */
package com.zaltaro.nativesdk.request;

import android.content.Context;

import com.zaltaro.nativesdk.floatboll.Constant;
import com.zaltaro.nativesdk.module.PayTypeBean;
import com.zaltaro.nativesdk.network.NetworkCallBack;

import java.util.Map;

//获取支付类型
public class PayTypeRequest extends BaseRequest<PayTypeBean> {

    public PayTypeRequest(Context context, Map<String, String> map, NetworkCallBack<PayTypeBean> callBack) {
        super(context, map, callBack);
    }

    @Override
    protected int getRequestMethod() {
        return Method.GET;
    }

    @Override
    protected String getRequestUrl() {
        return Constant.getServerUrl(mContext) + UrlConstant.PAY_TYPE;
    }

    @Override
    protected Class<PayTypeBean> getResponseClass() {
        return PayTypeBean.class;
    }


}
