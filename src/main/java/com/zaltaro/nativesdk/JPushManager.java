/*
 * Wraps the JVerification SDK for one-tap phone-number login. init starts SDK initialisation and
 * then a number pre-fetch, and records their outcomes in two static flags. checkVerifyEnable
 * combines those flags with the SDK's own availability check. oneKeyLogin builds a dialog-style
 * authorization page and hands the login result to the caller as a JSON string. Every public
 * method except hasJgLoginModule first checks for a configured app key and the SDK class, so
 * nothing reaches the SDK when either is missing. init must run before checkVerifyEnable can
 * return true, because only init's callback sets isCanUseJPush.
 */
package com.zaltaro.nativesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.zaltaro.nativesdk.data.SdkData;
import com.zaltaro.nativesdk.floatboll.Constant;
import com.zaltaro.nativesdk.module.AgreementItem;
import com.zaltaro.nativesdk.utils.AppUtils;
import com.zaltaro.nativesdk.utils.LogDogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushManager {

    /**
     * Starts false and is set only when the init callback receives code 8000. A 6001 login result
     * clears it again. Written from SDK callbacks without synchronization.
     */
    private static boolean isCanUseJPush = false;
    /**
     * Set when the pre-fetch returns 7001, and nothing in this class clears it. Once set,
     * checkVerifyEnable returns false for the rest of the process.
     */
    private static boolean isPreLoginReturnFailed = false;


    /**
     * Probes the classpath by name, so callers can tell whether the SDK dependency is present
     * before touching JVerificationInterface.
     */
    public static boolean hasJgLoginModule() {
        try {
            Class.forName("cn.jiguang.verifysdk.api.JVerificationInterface");
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogDogUtil.logDog("未引入极光登录功能");
            return false;
        }
    }

    /**
     * Needs both a usable JPUSH_APPKEY meta-data value and the SDK class on the classpath. A
     * missing or empty key counts as not configured. So does the literal ReplaceManifestTagA, in
     * any letter case.
     */
    private static boolean hasJgLogin(Context context) {
        String jPushAppKey = AppUtils.getMetaDataValue(context, "JPUSH_APPKEY");
        LogDogUtil.logDog("jPushAppKey:" + jPushAppKey);
        // TextUtils.isEmpty treats null the same as an empty string, so a missing meta-data entry
        // also lands on return false.
        if (!TextUtils.isEmpty(jPushAppKey) && !"ReplaceManifestTagA".equalsIgnoreCase(jPushAppKey)) {
            //未引入模块时不可用
            return hasJgLoginModule();
        }
        return false;
    }

    public static void init(final Application application) {
        if (hasJgLogin(application)) {
            LogDogUtil.logDog("jg is use");
            // Drops any cached pre-fetch result before a new init, so the preLogin below starts
            // from nothing.
            JVerificationInterface.clearPreLoginCache();
            // Asynchronous with a 5000 ms timeout. The flags stay at their current values until
            // this callback fires.
            JVerificationInterface.init(application.getApplicationContext(), 5000, new RequestCallback<String>() {
                @Override
                public void onResult(int code, String msg) {
                    LogDogUtil.logDog("极光初始化code=" + code + "msg=" + msg);
                    if (code == 8000) {
                        //初始化成功
                        isCanUseJPush = true;
                    }
                    // Runs inside the init callback whatever code init returned, so the pre-fetch
                    // is attempted even after a failed init. Any result other than 7001 leaves
                    // isPreLoginReturnFailed as it was.
                    JVerificationInterface.preLogin(application.getApplicationContext(), 5000, new PreLoginListener() {
                        @Override
                        public void onResult(int code, String msg) {
                            LogDogUtil.logDog("极光预取号code=" + code + "msg=" + msg);
                            if (code == 7001) {
                                //预取号失败
                                isPreLoginReturnFailed = true;
                            }
                        }
                    });
                }
            });
            // Applied right after init is started, without waiting for its callback.
            JVerificationInterface.setLocationEanable(application.getApplicationContext(), false);
            JVerificationInterface.setDebugMode(false);
        }
    }

    /**
     * Does nothing, and never calls the listener, when hasJgLogin is false. Otherwise it
     * configures the page, installs the custom UI and starts loginAuth. The listener later
     * receives either a JSON result or, through the other-login button, onCancel.
     */
    public static void oneKeyLogin(Activity activity, final OneKeyLoginListener loginListener) {
        if (hasJgLogin(activity)) {
            LoginSettings settings = new LoginSettings();
            settings.setAutoFinish(true);//设置登录完成后是否自动关闭授权页
            settings.setTimeout(10 * 1000);//设置超时时间，单位毫秒
            settings.setAuthPageEventListener(new AuthPageEventListener() {

                @Override
                public void onEvent(int cmd, String msg) {
                    LogDogUtil.logDog("授权页监听-" + msg);
                }
            });

            // getSize reports the display size in pixels in the current orientation, so x and y
            // swap when the device rotates.
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);
            LogDogUtil.logDog("winHeight px=" + outSize.y);

            // Takes the shorter side so the dialog width is the same in either orientation. For
            // example, 2340x1080 and 1080x2340 both give 1080.
            int winWidth;
            if (outSize.x > outSize.y) {
                winWidth = outSize.y;
            } else {
                winWidth = outSize.x;
            }
            LogDogUtil.logDog("setCustomUIWithConfig");
            // Both configs passed to setCustomUIWithConfig come from getDialogLandscapeConfig.
            // Each call creates its own builder and views.
            JVerifyUIConfig uiConfig = getDialogLandscapeConfig(activity, winWidth, loginListener);
            JVerifyUIConfig uiConfig2 = getDialogLandscapeConfig(activity, winWidth, loginListener);
            JVerificationInterface.setCustomUIWithConfig(uiConfig, uiConfig2);

            JVerificationInterface.loginAuth(activity, settings, new VerifyListener() {
                @Override
                public void onResult(int code, String content, String operator) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", code);
                        // Code 6000 yields isSuccess 1 plus the SDK's content and operator
                        // strings. Every other code yields isSuccess 0 and only the code.
                        if (code == 6000) {
                            LogDogUtil.logDog("6000-" + content);
                            jsonObject.put("isSuccess", 1);
                            jsonObject.put("content", content);
                            jsonObject.put("operator", operator);
                        } else {
                            // Clearing isCanUseJPush here makes later checkVerifyEnable calls
                            // return false. Other failure codes leave the flag unchanged.
                            if (code == 6001) {//闪验失败
                                isCanUseJPush = false;
                            }
                            LogDogUtil.logDog("6000+-" + code + "--" + content);
                            jsonObject.put("isSuccess", 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Called once for each loginAuth result, on success and failure alike.
                    loginListener.setJsonResult(jsonObject.toString());
                }
            });
        }
    }

    /**
     * Converts the pixel width to dp and sizes the dialog 60 dp narrower, at 320 dp high. For
     * example, 1080 px at density 3.0 gives 360 dp, so the dialog is 300 dp wide. It then sets the
     * privacy list, a title, a close icon and an "other login" button that calls
     * listener.onCancel.
     */
    private static JVerifyUIConfig getDialogLandscapeConfig(final Activity activity, int winWidth, final OneKeyLoginListener listener) {

        int widthDp = px2dip(activity, winWidth);

        JVerifyUIConfig.Builder landPortBuilder = new JVerifyUIConfig.Builder().setDialogTheme(widthDp - 60, 320, 0, 0, false);

        landPortBuilder.setAuthBGImgPath("bg_login");
        landPortBuilder.setLogoHidden(true);

        landPortBuilder.setNumFieldOffsetY(75).setNumberColor(0xFF000000).setNumberSize(22);

        landPortBuilder.setSloganHidden(true);
        landPortBuilder.setNumberColor(0xff000000);
        landPortBuilder.setLogBtnImgPath("bg_bt_login");
        landPortBuilder.setLogBtnText("本机号码一键登录");
        landPortBuilder.setLogBtnHeight(50);
        landPortBuilder.setLogBtnWidth(250);
        landPortBuilder.setLogBtnOffsetY(120);
        landPortBuilder.enableHintToast(true, null);
        landPortBuilder.setPrivacyWithBookTitleMark(true);
        List<PrivacyBean> privacyList = new ArrayList<>();
        List<AgreementItem> agreementItemList = SdkData.getInstance().getAgreementItemList();
        // Builds each agreement URL as the server URL prefix followed by the item's url. The "及"
        // separator is given only to the last item, so with three items the first two get "" and
        // the third gets "及". A null or empty list falls back to the two default agreements.
        if (agreementItemList != null && agreementItemList.size() > 0) {
            int lastIndex = agreementItemList.size() - 1;
            for (int index = 0; index < agreementItemList.size(); index++) {
                AgreementItem agreementItem = agreementItemList.get(index);
                PrivacyBean privacyBean = new PrivacyBean(agreementItem.getName(), Constant.getServerUrl(activity) + agreementItem.getUrl(), index == lastIndex ? "及" : "");
                privacyList.add(privacyBean);
            }
        } else {
            PrivacyBean userProtocol = new PrivacyBean("《用户协议》", Constant.getUserAgreementUrl(activity), "");
            PrivacyBean privacyPolicy = new PrivacyBean("《隐私政策》", Constant.getPrivateAgreementUrl(activity), "及");
            privacyList.add(userProtocol);
            privacyList.add(privacyPolicy);
        }
        landPortBuilder.setPrivacyNameAndUrlBeanList(privacyList);
        landPortBuilder.setPrivacyText("我已阅读并同意", "");
        // The privacy checkbox starts unchecked.
        landPortBuilder.setPrivacyState(false);
        landPortBuilder.setCheckedImgPath("protocol_check_on_holo");
        landPortBuilder.setUncheckedImgPath("protocol_check_on_disabled_holo_light");
        landPortBuilder.setPrivacyCheckboxSize(20);
        landPortBuilder.setPrivacyOffsetY(8);
        landPortBuilder.setPrivacyTextSize(14);
        landPortBuilder.setPrivacyTextCenterGravity(true);
        landPortBuilder.setPrivacyOffsetX(40);
        //自定义组件  标题
        LinearLayout layoutTitle = new LinearLayout(activity);
        // The title row is anchored to the top edge, 30 dp down, and centred horizontally within
        // the auth page's RelativeLayout.
        RelativeLayout.LayoutParams layoutTitleParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutTitleParam.setMargins(0, dp2Pix(activity, 30), 0, 0);
        layoutTitleParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutTitleParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutTitleParam.setLayoutDirection(LinearLayout.HORIZONTAL);
        layoutTitle.setLayoutParams(layoutTitleParam);

        // An empty TextView placed before the title, whose only effect is its right margin.
        TextView spacer = new TextView(activity);
        spacer.setText("");
        TextView tvTitle = new TextView(activity);
        tvTitle.setText("手机登录");
        tvTitle.setTextSize(25);
        tvTitle.setTextColor(0xFF000000);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LinearLayout.LayoutParams spacerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        spacerParam.setMargins(0, 0, dp2Pix(activity, 6), 0);
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This second setMargins on spacerParam replaces the one above, so the spacer's right
        // margin ends up 4 dp. titleParam keeps no margins.
        spacerParam.setMargins(0, 0, dp2Pix(activity, 4), 0);
        layoutTitle.addView(spacer, spacerParam);
        layoutTitle.addView(tvTitle, titleParam);
        landPortBuilder.addCustomView(layoutTitle, false, null);

        // A 35 dp square icon pinned to the top-right corner with 12 dp insets. It is added with a
        // null click callback.
        ImageView closeButton = new ImageView(activity);
        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(dp2Pix(activity, 35), dp2Pix(activity, 35));
        closeButtonParams.setMargins(0, dp2Pix(activity, 12), dp2Pix(activity, 12), 0);
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        closeButton.setLayoutParams(closeButtonParams);
        closeButton.setImageResource(R.drawable.btn_close);
        landPortBuilder.addCustomView(closeButton, true, null);

        Button mBtn = new Button(activity);
        mBtn.setText("其他方式登录");
        mBtn.setTextColor(0xFF000000);
        // Looks up the drawable by name at runtime. If no such resource exists, getIdentifier
        // returns 0 and getDrawable throws Resources.NotFoundException.
        int backgroundId = activity.getResources().getIdentifier("bg_account_input", "drawable", activity.getPackageName());
        Drawable background = activity.getResources().getDrawable(backgroundId);
        mBtn.setBackground(background);
        // At 180 dp from the top, this 250x50 dp button sits just below the login button, which
        // ends at 120 + 50 = 170 dp.
        RelativeLayout.LayoutParams otherLogin = new RelativeLayout.LayoutParams(dp2Pix(activity, 250), dp2Pix(activity, 50));
        otherLogin.setMargins(0, dp2Pix(activity, 180), 0, 0);
        otherLogin.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mBtn.setLayoutParams(otherLogin);
        // A click calls only onCancel. No JSON result is sent for this path.
        landPortBuilder.addCustomView(mBtn, true, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                listener.onCancel();
            }
        });
        return landPortBuilder.build();
    }

    /**
     * Has the same dialog geometry and custom views as getDialogLandscapeConfig. The differences
     * are that the privacy list is always the two default agreements and the checkbox image paths
     * are set twice.
     */
    private static JVerifyUIConfig getDialogPortraitConfig(final Activity activity, int winWidth, final OneKeyLoginListener listener) {

        int widthDp = px2dip(activity, winWidth);

        JVerifyUIConfig.Builder portraitBuilder = new JVerifyUIConfig.Builder().setDialogTheme(widthDp - 60, 320, 0, 0, false);
        portraitBuilder.setAuthBGImgPath("bg_login");
        portraitBuilder.setLogoHidden(true);

        portraitBuilder.setNumFieldOffsetY(75).setNumberColor(0xFF000000).setNumberSize(22);

        portraitBuilder.setSloganHidden(true);
        portraitBuilder.setCheckedImgPath("cb_chosen");
        portraitBuilder.setUncheckedImgPath("cb_unchosen");
        portraitBuilder.setNumberColor(0xff000000);
        portraitBuilder.setLogBtnImgPath("bg_bt_login");
        portraitBuilder.setLogBtnText("本机号码一键登录");
        portraitBuilder.setLogBtnHeight(50);
        portraitBuilder.setLogBtnWidth(250);
        portraitBuilder.setLogBtnOffsetY(120);
        //隐私协议 全部自定义
        portraitBuilder.setPrivacyState(false);
        portraitBuilder.setCheckedImgPath("protocol_check_on_holo");
        portraitBuilder.setUncheckedImgPath("protocol_check_on_disabled_holo_light");
        portraitBuilder.setPrivacyCheckboxSize(20);
        portraitBuilder.setPrivacyOffsetY(8);
        portraitBuilder.setPrivacyTextSize(14);
        portraitBuilder.setPrivacyTextCenterGravity(true);
        portraitBuilder.setPrivacyOffsetX(40);
        portraitBuilder.enableHintToast(true, null);
        portraitBuilder.setPrivacyWithBookTitleMark(true);

        List<PrivacyBean> privacyList = new ArrayList<>();
        PrivacyBean userProtocol = new PrivacyBean("《用户协议》", Constant.getUserAgreementUrl(activity), "");
        PrivacyBean privacyPolicy = new PrivacyBean("《隐私政策》", Constant.getPrivateAgreementUrl(activity), "及");
        privacyList.add(userProtocol);
        privacyList.add(privacyPolicy);

        portraitBuilder.setPrivacyNameAndUrlBeanList(privacyList);
        portraitBuilder.setPrivacyText("我已阅读并同意", "");

        //自定义组件  标题
        LinearLayout layoutTitle = new LinearLayout(activity);
        RelativeLayout.LayoutParams layoutTitleParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutTitleParam.setMargins(0, dp2Pix(activity, 30), 0, 0);
        layoutTitleParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutTitleParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutTitleParam.setLayoutDirection(LinearLayout.HORIZONTAL);
        layoutTitle.setLayoutParams(layoutTitleParam);

        TextView spacer = new TextView(activity);
        spacer.setText("");
        TextView tvTitle = new TextView(activity);
        tvTitle.setText("手机登录");
        tvTitle.setTextSize(25);
        tvTitle.setTextColor(0xFF000000);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        LinearLayout.LayoutParams spacerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        spacerParam.setMargins(0, 0, dp2Pix(activity, 6), 0);
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Like the landscape builder, this replaces the previous margin, leaving the spacer with a
        // 4 dp right margin.
        spacerParam.setMargins(0, 0, dp2Pix(activity, 4), 0);
        layoutTitle.addView(spacer, spacerParam);
        layoutTitle.addView(tvTitle, titleParam);
        portraitBuilder.addCustomView(layoutTitle, false, null);

        ImageView closeButton = new ImageView(activity);
        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(dp2Pix(activity, 35), dp2Pix(activity, 35));
        closeButtonParams.setMargins(0, dp2Pix(activity, 12), dp2Pix(activity, 12), 0);
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        closeButton.setLayoutParams(closeButtonParams);
        closeButton.setImageResource(R.drawable.btn_close);
        portraitBuilder.addCustomView(closeButton, true, null);

        Button mBtn = new Button(activity);
        mBtn.setText("其他方式登录");
        mBtn.setTextColor(0xFF000000);
        int backgroundId = activity.getResources().getIdentifier("bg_account_input", "drawable", activity.getPackageName());
        Drawable background = activity.getResources().getDrawable(backgroundId);
        mBtn.setBackground(background);
        RelativeLayout.LayoutParams otherLogin = new RelativeLayout.LayoutParams(dp2Pix(activity, 250), dp2Pix(activity, 50));
        otherLogin.setMargins(0, dp2Pix(activity, 180), 0, 0);
        otherLogin.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mBtn.setLayoutParams(otherLogin);
        portraitBuilder.addCustomView(mBtn, true, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                listener.onCancel();
            }
        });
        return portraitBuilder.build();
    }

    /**
     * True only when the app key and SDK are present, the SDK reports verification usable, init
     * returned 8000, and the pre-fetch never returned 7001. For example, if the SDK reports usable
     * but a pre-fetch returned 7001, the result is false.
     */
    public static boolean checkVerifyEnable(Activity activity) {
        if (!hasJgLogin(activity)) {
            return false;
        }
        // The SDK check is made once here for the log and again in the return.
        Log.d("dog-", "checkVerifyEnable: " + JVerificationInterface.checkVerifyEnable(activity));
        return JVerificationInterface.checkVerifyEnable(activity) && isCanUseJPush && !isPreLoginReturnFailed;
    }


    /**
     * Rounds to the nearest pixel. For example, 30 dp at density 2.75 is 82.5 + 0.5, which
     * truncates to 83. If reading the display metrics throws, it returns the dp value unscaled.
     */
    private static int dp2Pix(Context context, float dp) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dp * scale + 0.5f);
        } catch (Exception e) {
            return (int) dp;
        }
    }

    /**
     * Rounds to the nearest dp. For example, 1080 px at density 3.0 gives 360 + 0.5, which
     * truncates to 360.
     */
    private static int px2dip(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * setJsonResult receives a JSON string with code and isSuccess, plus content and operator on
     * success. onCancel comes from the "other login" button.
     */
    public interface OneKeyLoginListener {
        void setJsonResult(String result);

        void onCancel();
    }
}
