/*
 * Holds endpoint paths that request classes append to Constant.getServerUrl(context), so each full
 * URL is that server base followed by one path from here.
 */
package com.zaltaro.nativesdk.request;

public class UrlConstant {
    protected static final String BASE_URL = "";

    protected static final String INIT = "";

    protected static final String REGISTER = "/sdk/register";

    protected static final String LOGIN = "/sdk/login";

    protected static final String SEND_VERIFY = "/sms_validate_code";

    protected static final String BIND_IDENTITY_CARD = "/user/bind_identity_card2";

    protected static final String FAST_LOGIN = "/sdk/login/json";

    protected static final String LOGIN_STATUS = "/sdk/login_status";

    protected static final String GET_PAY_URL = "/sdk/pay";

    protected static final String PAY_TYPE = "/sdk/pay/json";

    /**
     * Public, unlike the rest, because AntiUtil in the utils package builds its heartbeat URL from
     * this path; the protected ones are reachable only within this package and from subclasses.
     */
    public static final String ANTI_POLL = "/sdk/heartbeat";

    protected static final String GET_PURCHASE = "/sdk/pay/get_purchases";

    protected static final String CONSUME_PURCHASE = "/sdk/pay/consume_purchase";

    protected static final String ROLE_REPORT = "/sdk/role/submit";

    protected static final String UPGRADE_ACCOUNT = "/sdk/change_password";

    protected static final String PAY_NOTIFY = "/sdk/pay/notify";

    protected static final String AGREEMENT = "/static/sdk1_0_0/agreement.html";

}
