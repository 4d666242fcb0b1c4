/*
 * Lets a caller receive the LoginBean produced by a successful registration.
 */
package com.zaltaro.nativesdk.callback;

import com.zaltaro.nativesdk.module.LoginBean;

public interface RegisterCallback {
    void registerSuccess(LoginBean loginBean);
}
