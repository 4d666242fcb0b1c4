/*
 * POST to UrlConstant.CONSUME_PURCHASE whose response is read as a plain CommonBean, offering all
 * three public BaseRequest constructor forms.
 */
package com.zaltaro.nativesdk.request;

import android.content.Context;

import com.zaltaro.nativesdk.floatboll.Constant;
import com.zaltaro.nativesdk.module.CommonBean;
import com.zaltaro.nativesdk.network.NetworkCallBack;

import java.util.Map;

public class ConsumePurchaseRequest extends BaseRequest<CommonBean> {

    /**
     * isShowLoading false skips both showing and dismissing the bar.
     */
    public ConsumePurchaseRequest(Context context, Map<String, String> map, boolean isShowLoading,NetworkCallBack<CommonBean> callBack) {
        super(context, map, isShowLoading,callBack);
    }


    public ConsumePurchaseRequest(Context context, Map<String, String> map, NetworkCallBack<CommonBean> callBack) {
        super(context, map, callBack);
    }

    /**
     * The string is sent as the body as is; no common parameters are added, but the URL still gets
     * the login fields.
     */
    public ConsumePurchaseRequest(Context context, String params, NetworkCallBack<CommonBean> callBack) {
        super(context, params, callBack);
    }

    @Override
    protected String getRequestUrl() {
        return Constant.getServerUrl(mContext) + UrlConstant.CONSUME_PURCHASE;
    }

    @Override
    protected Class<CommonBean> getResponseClass() {
        return CommonBean.class;
    }


}
