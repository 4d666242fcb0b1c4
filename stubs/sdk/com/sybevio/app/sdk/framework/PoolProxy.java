// Stand-in for the pool framework's channel base class (the host side of PoolProxyChannel).
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public abstract class PoolProxy {
    public PoolSDKCallBackListener callBackListener;
    public PoolLoginListener loginListener;
    public PoolPayListener payListenter;
    public PoolLogoutListener logoutListener;
    protected String sdkUserId;
    protected String loginCustomString;

    /** The framework's own agreement step: with isUsePrivacyActivity=1 the launcher's PrivacyActivity has handled it. */
    public void agreementHandler(Activity activity, PoolAgreement.AgreementCallBack cb) {
        cb.callback(PoolAgreement.AgreementState.AGREE, "agree");
    }

    protected PoolLoginInfo createLoginInfo() {
        return new PoolLoginInfo();
    }

    protected String createPayCreateOrderUrl() {
        return PoolSdkConfig.getConfigByKey("poolServerUrl") + "/pool/createOrder";
    }

    public abstract void getChannelParams();

    public abstract void onCreate(Activity activity);

    public abstract void login(Activity activity, String customString);

    public abstract void pay(Activity activity, PoolPayInfo poolPayInfo);

    public abstract void submitRoleData(Activity activity, PoolRoleInfo poolRoleInfo);

    public abstract boolean hasExitDialog();

    public abstract boolean hasSwitchAccount();

    public abstract boolean hasLogout();

    public abstract boolean hasChannelCenter(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void showExitDialog(Activity activity);

    public abstract void switchAccount(Activity activity);

    public abstract void openChannelCenter(Activity activity);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onConfigurationChanged(Configuration newConfig);
}
