/*
 * Process-wide holder for runtime SDK state: login and role results, customer-service parameters,
 * the agreement list, the float icon style and the channel key. Entry points such as
 * VelbeTorManager call the setters, and readers such as FloatImageView and HandlerDataUtils fetch
 * the single instance on each use instead of caching it.
 */
package com.zaltaro.nativesdk.data;

import android.text.TextUtils;

import com.zaltaro.nativesdk.floatboll.KeFuRequestParams;
import com.zaltaro.nativesdk.module.AgreementItem;
import com.zaltaro.nativesdk.module.LoginBean;
import com.zaltaro.nativesdk.module.RoleBean;

import java.util.List;

/**
 * 保存SDK运行时数据的单例
 */
public final class SdkData {

    private LoginBean loginBean;
    private RoleBean roleBean;
    private KeFuRequestParams keFuInfoParams;
    private List<AgreementItem> agreementItemList;

    /**
     * Starts at 0, which equals SdkCode.FLOAT_DEFAULT_TYPE, so the default icon style applies
     * until setFloatType is called.
     */
    private int floatType;
    private String pkgChannelKey;

    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
    }

    public void setKeFuInfoParams(KeFuRequestParams keFuInfoParams) {
        this.keFuInfoParams = keFuInfoParams;
    }

    public void setRoleBean(RoleBean roleBean) {
        this.roleBean = roleBean;
    }

    public void setFloatType(int floatType) {
        this.floatType = floatType;
    }

    public void setAgreementItemList(List<AgreementItem> agreementItemList) {
        this.agreementItemList = agreementItemList;
    }

    public void setPkgChannelKey(String pkgChannelKey) {
        this.pkgChannelKey = pkgChannelKey;
    }

    /**
     * Created eagerly at class load; the private constructor keeps it the only instance.
     */
    private static final SdkData INSTANCE = new SdkData();

    private SdkData() {

    }

    public static SdkData getInstance() {
        return INSTANCE;
    }

    public List<AgreementItem> getAgreementItemList() {
        return agreementItemList;
    }

    public int getFloatType() {
        return floatType;
    }

    public KeFuRequestParams getKeFuInfoParams() {
        return keFuInfoParams;
    }

    public LoginBean getLoginBean() {
        return loginBean;
    }

    public String getPkgChannelKey() {
        // Null and empty both come back as "", so callers never receive null here.
        return TextUtils.isEmpty(pkgChannelKey) ? "" : pkgChannelKey;
    }

    public RoleBean getRoleBean() {
        return roleBean;
    }
}
