/*
 * String constants naming the event types used in reporting.
 */
package com.velbetor.tfsdk;

public class TFSdkEventTypeNew {
    //初始化
    protected static final String OPEN = "open";

    public static final String ENTER = "enter_game";// 进入游戏
    public static final String BIND_MOBILE = "bind_mobile";// 手机号绑定
    public static final String BIND_IDCARD = "bind_idcard";// 身份证绑定
    public static final String CREATE_ROLE = "create_role";// 创角
    public static final String CREATE_ACCOUNT = "create_account";// 注册、创建账号
    public static final String PAY = "pay";// 支付，若有虚拟币，为货币兑换虚拟币
    public static final String POST_PAY = "post_pay";// 补发货
    public static final String ROLE_UPGRADE = "upgrade";// 角色升级。
    protected static final String ONLINE = "online";// 在线
    public static final String LOGIN = "login";// 角色登录。
    public static final String KBI = "kbi";// 直复率
    public static final String D1 = "d1";// 次留

}
