/*
 * Lets a caller receive the LoginBean produced by a successful login.
 */
package com.zaltaro.nativesdk.callback;

import com.zaltaro.nativesdk.module.LoginBean;

public interface LoginCallback {
    void loginSuccess(LoginBean loginBean);
}
