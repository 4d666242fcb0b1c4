/*
 * Lets a caller receive the LoginBean from a fast login, plus a separate logout notice.
 */
package com.zaltaro.nativesdk.callback;

import com.zaltaro.nativesdk.module.LoginBean;

public interface FastLoginCallback {
    void loginSuccess(LoginBean loginBean);

    void logout();
}
