/*
 * Describes the pending-payment query to BaseRequest: a GET to Constant's server address plus the
 * PAY_NOTIFY path, with the reply parsed into NotifyResponseBean. PayConfirmPolling sends it, once
 * or repeatedly.
 */
package com.zaltaro.nativesdk.request;

import android.content.Context;

import com.zaltaro.nativesdk.floatboll.Constant;
import com.zaltaro.nativesdk.module.NotifyResponseBean;
import com.zaltaro.nativesdk.network.NetworkCallBack;

import java.util.Map;

//查询已支付但尚未上报的订单
public class PayNotifyRequest extends BaseRequest<NotifyResponseBean> {

    public PayNotifyRequest(Context context, Map<String, String> map, NetworkCallBack<NotifyResponseBean> callBack) {
        super(context, map, false, callBack);
    }

    @Override
    protected String getRequestUrl() {
        return Constant.getServerUrl(mContext) + UrlConstant.PAY_NOTIFY;
    }

    @Override
    protected Class<NotifyResponseBean> getResponseClass() {
        return NotifyResponseBean.class;
    }

    @Override
    protected int getRequestMethod() {
        return Method.GET;
    }

    @Override
    protected void showErrorToast(String error) {}

}
