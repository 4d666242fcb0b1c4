/*
 * Notifies a caller, with no data passed, that an account upgrade succeeded.
 */
package com.zaltaro.nativesdk.callback;

public interface UpgradeAccountAndChangePwdCallback {
    void upgradeAccountSuccess();
}
