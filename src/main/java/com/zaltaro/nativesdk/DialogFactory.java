/*
 * Caches one dialog per type constant, so repeated requests for a type return the same instance
 * until it is dismissed or the cache is cleared. getDialogByType builds a dialog lazily from its
 * switch case and stores it. dismissDialogByType removes and closes one dialog, and
 * dismissAllDialog resets and closes every cached dialog before emptying the map. clearDialogMap
 * only forgets the dialogs without dismissing them.
 */
package com.zaltaro.nativesdk;

import android.content.Context;

import com.zaltaro.nativesdk.floatboll.SentryReport;
import com.zaltaro.nativesdk.view.BaseDialog;
import com.zaltaro.nativesdk.view.ChooseLoginDialog;
import com.zaltaro.nativesdk.view.FastLoginDialog;
import com.zaltaro.nativesdk.view.LoginDialog;
import com.zaltaro.nativesdk.view.PayDialog;
import com.zaltaro.nativesdk.view.PhoneLoginDialog;
import com.zaltaro.nativesdk.view.RegisterDialog;
import com.zaltaro.nativesdk.view.UpgradeAccountAndChangePwdDialog;
import com.zaltaro.nativesdk.view.WebViewDialog;

import java.util.HashMap;
import java.util.Map;

public class DialogFactory {

    /**
     * 普通登录
     */
    public static final int TYPE_LOGIN = 1;
    /**
     * 普通注册
     */
    public static final int TYPE_REGISTER = 2;
    /**
     * 支付
     */
    public static final int TYPE_PAY = 3;
    /**
     * web弹窗容器
     */
    public static final int TYPE_WEB_VIEW = 4;
    /**
     * 快速登录
     */
    public static final int TYPE_FAST_LOGIN = 5;
    /**
     * 升级账号and 修改密码
     */
    public static final int TYPE_UPGRADE_ACCOUNT_AND_CHANGE_PWD = 6;
    /**
     * 选择登陆
     */
    public static final int TYPE_CHOOSE_LOGIN = 7;
    /**
     * 手机号登陆
     */
    public static final int TYPE_PHONE_LOGIN = 8;


    /**
     * Keyed by the TYPE_ constants; a key may map to null.
     */
    private static final Map<Integer, BaseDialog> dialogMap = new HashMap<>();

    public static BaseDialog getDialogByType(Context context, int type) {
        //获取已经存在的dialog
        if (dialogMap.containsKey(type)) {
            // Returns the cached instance even when it was built with a different Context than the
            // one passed now.
            return dialogMap.get(type);
        }
        //获取新的
        BaseDialog dialog = null;
        // An unknown type leaves dialog null, and that null is still stored, so later calls for
        // the same type return null from the cache without trying again.
        switch (type) {
            case TYPE_LOGIN:
                dialog = new LoginDialog(context);
                break;
            case TYPE_REGISTER:
                dialog = new RegisterDialog(context);
                break;
            case TYPE_PAY:
                dialog = new PayDialog(context);
                break;
            case TYPE_WEB_VIEW:
                dialog = new WebViewDialog(context);
                break;
            case TYPE_FAST_LOGIN:
                dialog = new FastLoginDialog(context);
                break;
            case TYPE_UPGRADE_ACCOUNT_AND_CHANGE_PWD:
                dialog = new UpgradeAccountAndChangePwdDialog(context);
                break;
            case TYPE_CHOOSE_LOGIN:
                dialog = new ChooseLoginDialog(context);
                break;
            case TYPE_PHONE_LOGIN:
                dialog = new PhoneLoginDialog(context);
            default:
                break;
        }
        dialogMap.put(type, dialog);
        return dialog;

    }

    public static void dismissDialogByType(int type) {
        try {
            if (dialogMap.containsKey(type)) {
                // Removing before dismissing means the next getDialogByType for this type builds a
                // fresh dialog; exceptions are swallowed so a failed dismiss never reaches the
                // caller.
                BaseDialog dialog = dialogMap.remove(type);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {

        }
    }

    public synchronized static void dismissAllDialog() {
        try {
            for (int dialogType : dialogMap.keySet()) {
                BaseDialog baseDialog = dialogMap.get(dialogType);
                if (baseDialog != null) {
                    // onClearStatus runs on every cached dialog, shown or hidden, before the
                    // showing ones are dismissed.
                    baseDialog.onClearStatus();
                    if (baseDialog.isShowing()) {
                        baseDialog.dismiss();
                    }
                }
            }
            // Cleared only after the loop, because removing entries while iterating keySet would
            // throw ConcurrentModificationException; if the loop throws, the message is reported
            // and the map stays uncleared.
            dialogMap.clear();
        } catch (Exception e) {
            SentryReport.reportErrorRequestToSentry("native", "DialogFactory", "dismissAllDialog", "crash", e.getMessage() + "");
        }
    }

    /**
     * Drops every cached reference without dismissing, so dialogs still on screen stay shown.
     */
    public static void clearDialogMap() {
        dialogMap.clear();
    }
}
