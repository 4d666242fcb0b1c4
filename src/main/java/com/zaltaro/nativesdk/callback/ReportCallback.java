/*
 * Takes each report as three strings: event, identifier and update parameters; the constant
 * supplies one predefined value.
 */
package com.zaltaro.nativesdk.callback;

/**
 * 统计接口
 */
public interface ReportCallback {
    String JG_ONE_KEY_LOGIN_ENABLE = "jg_one_key_login_enable";

    /**
     * 通用回调
     */
    void callback(String event, String identifier, String updateParams);
}
