/*
 * POST to UrlConstant.GET_PAY_URL on the server URL from Constant, parsed into GetPayUrlBean when
 * the response code is 0.
 */
package com.zaltaro.nativesdk.request;

import android.content.Context;

import com.zaltaro.nativesdk.floatboll.Constant;
import com.zaltaro.nativesdk.module.GetPayUrlBean;
import com.zaltaro.nativesdk.network.NetworkCallBack;

import java.util.Map;

public class GetPayUrlRequest extends BaseRequest<GetPayUrlBean> {

        /**
         * Always shows the loading bar, since only the three-argument base constructor is used.
         */
        public GetPayUrlRequest(Context context, Map<String, String> params, NetworkCallBack<GetPayUrlBean> callBack) {
            super(context, params, callBack);
        }

        @Override
        protected String getRequestUrl() {
            return Constant.getServerUrl(mContext) + UrlConstant.GET_PAY_URL;
        }

        @Override
        protected Class<GetPayUrlBean> getResponseClass() {
            return GetPayUrlBean.class;
        }

}
