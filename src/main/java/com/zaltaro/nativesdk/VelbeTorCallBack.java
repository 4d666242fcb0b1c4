/*
 * Base login callback with an empty loginFail, so subclasses override it only if needed.
 */
package com.zaltaro.nativesdk;

import com.zaltaro.nativesdk.callback.LoginCallback;

public abstract class VelbeTorCallBack implements LoginCallback {
    /**
     * 登录失败回调
     */
    public void loginFail(String errorMsg) {
    }
}
