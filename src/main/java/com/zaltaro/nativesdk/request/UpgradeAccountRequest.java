/*
 * Sends the map to the UPGRADE_ACCOUNT path under the server URL for the context and parses the
 * reply as an UpgradeAccountBean, which BaseRequest delivers through the NetworkCallBack.
 */
package com.zaltaro.nativesdk.request;

import android.content.Context;

import com.zaltaro.nativesdk.floatboll.Constant;
import com.zaltaro.nativesdk.module.UpgradeAccountBean;
import com.zaltaro.nativesdk.network.NetworkCallBack;

import java.util.Map;

public class UpgradeAccountRequest extends BaseRequest<UpgradeAccountBean> {

    public UpgradeAccountRequest(Context context, Map<String, String> map, NetworkCallBack<UpgradeAccountBean> networkCallBack) {
        super(context, map, networkCallBack);
    }

    @Override
    protected String getRequestUrl() {
        return Constant.getServerUrl(mContext) + UrlConstant.UPGRADE_ACCOUNT;
    }

    @Override
    protected Class<UpgradeAccountBean> getResponseClass() {
        return UpgradeAccountBean.class;
    }
}
