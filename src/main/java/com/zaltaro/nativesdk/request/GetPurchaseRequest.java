/*
 * POST to UrlConstant.GET_PURCHASE parsed into GetPurchaseBean, with the same three constructor
 * forms as the consume request.
 */
package com.zaltaro.nativesdk.request;

import android.content.Context;

import com.zaltaro.nativesdk.floatboll.Constant;
import com.zaltaro.nativesdk.module.GetPurchaseBean;
import com.zaltaro.nativesdk.network.NetworkCallBack;

import java.util.Map;

public class GetPurchaseRequest extends BaseRequest<GetPurchaseBean> {

    /**
     * isShowLoading false skips both showing and dismissing the bar.
     */
    public GetPurchaseRequest(Context context, Map<String, String> map, boolean isShowLoading,NetworkCallBack<GetPurchaseBean> callBack) {
        super(context, map, isShowLoading,callBack);
    }


    public GetPurchaseRequest(Context context, Map<String, String> map, NetworkCallBack<GetPurchaseBean> callBack) {
        super(context, map, callBack);
    }

    /**
     * The string becomes the body unchanged, with no common parameters or sign added; the URL
     * still gets the login fields.
     */
    public GetPurchaseRequest(Context context, String params, NetworkCallBack<GetPurchaseBean> callBack) {
        super(context, params, callBack);
    }

    @Override
    protected String getRequestUrl() {
        return Constant.getServerUrl(mContext) + UrlConstant.GET_PURCHASE;
    }

    @Override
    protected Class<GetPurchaseBean> getResponseClass() {
        return GetPurchaseBean.class;
    }


}
