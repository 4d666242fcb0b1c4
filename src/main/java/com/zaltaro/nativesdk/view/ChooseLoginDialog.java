/*
 * Lets the user pick a login route: one-key carrier login, phone verification, quick registration
 * with a random account, or account login. Every route except registration opens another dialog
 * from DialogFactory and dismisses this one. The chosen route forwards the result to the
 * LoginCallback set here. The protocol checkbox state is kept in GKNativeSdk: show() restores it
 * and each change writes it back, so new instances stay in step. Tapping the log view more than
 * four times turns on logging through LogDogUtil.
 */
package com.zaltaro.nativesdk.view;

import android.app.Activity;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zaltaro.nativesdk.DialogFactory;
import com.zaltaro.nativesdk.GKNativeSdk;
import com.zaltaro.nativesdk.JPushManager;
import com.zaltaro.nativesdk.callback.LoginCallback;
import com.zaltaro.nativesdk.callback.RegisterCallback;
import com.zaltaro.nativesdk.module.LoginBean;
import com.zaltaro.nativesdk.network.NetworkCallBack;
import com.zaltaro.nativesdk.request.LoginRequest;
import com.zaltaro.nativesdk.request.RegisterRequest;
import com.zaltaro.nativesdk.utils.AccountUtil;
import com.zaltaro.nativesdk.utils.LogDogUtil;
import com.zaltaro.nativesdk.utils.ResourceUtil;
import com.zaltaro.nativesdk.utils.TokenUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseLoginDialog extends SdkAgreementContentBase2 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RegisterCallback {

    /**
     * May be null, and every route checks it before reporting a login.
     */
    private LoginCallback callback;

    public void setLoginCallback(LoginCallback callback) {
        this.callback = callback;
    }

    private Button loginPhone,loginVerify,loginOneKey, loginAccount;
    private CheckBox cbProtocol;

    private TextView tvProtocol;

    private View viewLog;

    public ChooseLoginDialog(Context context) {
        super(context);
    }


    @Override
    public void initChildView() {
        loginPhone = getView("login_phone");
        loginVerify = getView("login_verify");
        loginOneKey = getView("login_oneKey");
        loginAccount = getView("login_account");
        cbProtocol = getView("cb_protocol");
        tvProtocol = getView("dialog_tv_protocol");
        viewLog = getView("view_log");

        // When one-key verification is available, the phone button is made visible and the verify
        // button is restyled with the SDK button background and font color.
        if(JPushManager.checkVerifyEnable((Activity)baseContext)){
            loginPhone.setVisibility(View.VISIBLE);
            loginVerify.setBackground(ResourceUtil.getDrawable(baseContext,"jy_sdk_bt_bg"));
            int fontColor = ResourceUtil.getColor(baseContext, "jy_sdk_font_color");
            loginVerify.setTextColor(fontColor);
        }
        loginPhone.setOnClickListener(this);
        loginVerify.setOnClickListener(this);
        loginOneKey.setOnClickListener(this);
        loginAccount.setOnClickListener(this);
        viewLog.setOnClickListener(this);
        cbProtocol.setOnCheckedChangeListener(this);
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        String protocolStr = ResourceUtil.getString(getContext(), "sdk_user_agreement_tip");
        tvProtocol.setText(getClickableSpan(protocolStr));
    }

    @Override
    public void onClick(View v) {
        if(v == loginPhone){
            //拉起一键登陆界面
            JPushManager.oneKeyLogin((Activity) baseContext, new JPushManager.OneKeyLoginListener() {
                @Override
                public void setJsonResult(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("code");
                        // Only code 6000 sends a login request. Any other code, and malformed
                        // JSON, reopen this dialog as a cancel does.
                        if(code == 6000){
                            String token = jsonObject.getString("content");
                            //一键登陆
                            Map<String, String> params = new HashMap<>();
                            // Type "6" sends the one-key token that comes back in "content".
                            params.put("type", "6");
                            params.put("token",token);
                            LoginRequest loginRequest = new LoginRequest(baseContext, params, new NetworkCallBack<LoginBean>() {
                                @Override
                                public void onSuccess(LoginBean loginBean) {
                                    if (callback != null) {
                                        callback.loginSuccess(loginBean);
                                    }
                                }
                            });
                            loginRequest.requestGo();
                        } else {
                            onCancel();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        onCancel();
                    }
                }

                @Override
                public void onCancel() {
                    // On cancel a fresh choose-login dialog is opened from the factory, because this
                    // one is already dismissed.
                    DialogFactory.getDialogByType(baseContext, DialogFactory.TYPE_CHOOSE_LOGIN).show();
                }
            });
            // This dialog closes as soon as the one-key page is requested, and onCancel opens a
            // fresh one if the user backs out.
            this.dismiss();
        }else if(v == loginVerify){
            // The casts here depend on the factory building the dialog class that each type
            // names.
            PhoneLoginDialog dialog = (PhoneLoginDialog) DialogFactory.getDialogByType(baseContext, DialogFactory.TYPE_PHONE_LOGIN);
            // Passes the caller's callback straight through, while account login below wraps it in
            // a null-checking delegate.
            dialog.setCallback(callback);
            dialog.show();
            dismiss();
        }else if (v== loginOneKey){
            doRegister();
        }else if(v == loginAccount){
            LoginDialog loginDialog = (LoginDialog) DialogFactory.getDialogByType(baseContext, DialogFactory.TYPE_LOGIN);
            loginDialog.setLoginCallback(new LoginCallback() {
                @Override
                public void loginSuccess(LoginBean result) {
                    if (callback != null) {
                        callback.loginSuccess(result);
                    }
                }
            });
            loginDialog.show();
            dismiss();
        }else if (v == tvProtocol) {
            WebViewDialog dialog = (WebViewDialog) DialogFactory.getDialogByType(baseContext, DialogFactory.TYPE_WEB_VIEW);
            dialog.showWithUrl(TokenUtil.AGREEMENT);
        }else if(v == viewLog){
            // The fifth tap and every tap after it call setLogEnable again.
            clickCount++;
            if(clickCount > 4){
                LogDogUtil.setLogEnable(baseContext);
            }
        }
    }

    /**
     * Counts taps per dialog instance and is never reset.
     */
    private int clickCount;

    private void doRegister() {
        // Registration is blocked with a toast until the protocol box is checked.
        if (!isProtocolAgree(cbProtocol)) {
            return;
        }
        // Index 0 is used as the username and index 1 as the password.
        final String[] randomAccountAndPwd = AccountUtil.getRandomAccountAndPwd();



        Map<String,String> params = new HashMap<>();
        params.put("username", randomAccountAndPwd[0]);
        params.put("password", randomAccountAndPwd[1]);
        // Type "0" marks an account-and-password registration.
        params.put("type", "0");
        RegisterRequest registerRequest = new RegisterRequest
                (baseContext, params, new NetworkCallBack<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean registerBean) {

                        //保存注册的当前注册账号
                        AccountUtil.saveCurrentAccount
                                (getContext(), randomAccountAndPwd[0], randomAccountAndPwd[1]);
                        RegisterDialog registerDialog = (RegisterDialog) DialogFactory.getDialogByType(getContext(), DialogFactory.TYPE_REGISTER);
                        // This dialog is the RegisterCallback, so registerSuccess forwards the
                        // result to the login callback even though this dialog is dismissed.
                        registerDialog.setRegisterListener(ChooseLoginDialog.this);
                        registerDialog.show();
                        ChooseLoginDialog.this.dismiss();
                    }
                });
        registerRequest.requestGo();
    }

    @Override
    public void registerSuccess(LoginBean registerBean) {
        if (callback != null) {
            callback.loginSuccess(registerBean);
        }
    }

    @Override
    public void show() {
        super.show();
        // Restores the shared agreement state; setChecked also fires onCheckedChanged, which
        // writes the same value back.
        cbProtocol.setChecked(GKNativeSdk.getInstance().isProtocolAgree());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stored on the SDK singleton, so every choose-login instance and show() reflect the
        // latest choice.
        GKNativeSdk.getInstance().setProtocolAgree(isChecked);
    }

    @Override
    public String getLayoutName() {
        return "dialog_choose_login";
    }
}
