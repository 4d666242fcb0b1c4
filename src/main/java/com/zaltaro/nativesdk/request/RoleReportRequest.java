/*
 * Sends the role data in the map to the ROLE_REPORT path under the context's server URL and parses
 * the reply as a StandardResponse.
 */
package com.zaltaro.nativesdk.request;

import android.content.Context;

import com.zaltaro.nativesdk.floatboll.Constant;
import com.zaltaro.nativesdk.module.StandardResponse;
import com.zaltaro.nativesdk.network.NetworkCallBack;

import java.util.Map;

public class RoleReportRequest extends BaseRequest<StandardResponse> {


    public RoleReportRequest(Context context, Map<String, String> map, NetworkCallBack<StandardResponse> networkCallBack) {
        super(context, map, networkCallBack);
    }

    @Override
    protected String getRequestUrl() {
        return Constant.getServerUrl(mContext) + UrlConstant.ROLE_REPORT;
    }

    @Override
    protected Class<StandardResponse> getResponseClass() {
        return StandardResponse.class;
    }

    /**
     * These three hooks are empty, so this request shows no error toast and no progress bar while
     * BaseRequest runs it.
     */
    @Override
    protected void showErrorToast(String error) {}

    @Override
    protected void showProgressBar() {}

    @Override
    protected void dismissProgressBar() {}

}
