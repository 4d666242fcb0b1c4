/*
 * Presents the account/password login screen, prefilled from the account stored by AccountUtil,
 * and sends login or registration requests built from the two text fields. Both actions stop
 * unless the protocol checkbox passes the base class's agreement check. That checkbox mirrors the
 * agreement flag held by the GKNativeSdk singleton: show() reads the flag and each toggle writes
 * it back. A successful login saves the account and reports to the LoginCallback. A successful
 * registration saves the account, hands off to a RegisterDialog that calls back into
 * registerSuccess, and dismisses this dialog.
 */
package com.zaltaro.nativesdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltaro.nativesdk.DialogFactory;
import com.zaltaro.nativesdk.GKNativeSdk;
import com.zaltaro.nativesdk.callback.LoginCallback;
import com.zaltaro.nativesdk.callback.RegisterCallback;
import com.zaltaro.nativesdk.floatboll.VelbeTorManager;
import com.zaltaro.nativesdk.module.LoginBean;
import com.zaltaro.nativesdk.network.NetworkCallBack;
import com.zaltaro.nativesdk.request.LoginRequest;
import com.zaltaro.nativesdk.request.RegisterRequest;
import com.zaltaro.nativesdk.utils.AccountUtil;
import com.zaltaro.nativesdk.utils.ResourceUtil;
import com.zaltaro.nativesdk.utils.ToastUtil;
import com.zaltaro.nativesdk.utils.TokenUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click and checkbox listener, as the RegisterCallback for the follow-up
 * RegisterDialog, and as the item listener of the saved-account drop-down.
 */
public class LoginDialog extends SdkAgreementContentBase2 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RegisterCallback, AccountMorePopWindow.OnItemChoose {

    private Button btLoginNow;
    private Button btLoginRegister;
    private EditText etLoginCount;
    private EditText etLoginPwd;
    private ImageView ibViewPassword;
    private ImageView ibAccountMore;
    /**
     * Whether the password is shown in plain text; it starts false, so the field starts masked.
     */
    private boolean isPasswordView;
    /**
     * The drop-down currently on screen, if any; a new instance is built each time it opens.
     */
    private AccountMorePopWindow accountMorePop;
    private LinearLayout llAccount;
    private CheckBox cbProtocol;
    private TextView dialogTvProtocol;
    private TextView dialogTvFindPwd;
    private ImageView ivBack;
    /**
     * Receives the result of both a direct login and a completed registration; may be null, in
     * which case results are silently dropped.
     */
    private LoginCallback loginCallback;


    public LoginDialog(Context context) {
        super(context);
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * Binds each widget by resource name, fills the fields from the stored current account, and
     * wires every listener.
     */
    @Override
    public void initChildView() {
        this.btLoginNow = getView("login_now");
        this.btLoginRegister = getView("login_register");
        this.etLoginCount = getView("et_login_count");
        this.etLoginPwd = getView("et_login_pwd");
        this.ibViewPassword = getView("ib_view_password");
        this.ibAccountMore = getView("ib_account_more");
        this.llAccount = getView("ll_account");
        this.cbProtocol = getView("cb_protocol");
        this.dialogTvProtocol = getView("dialog_tv_protocol");
        this.dialogTvFindPwd = getView("dialog_tv_find_pwd");
        this.ivBack = getView("iv_back");
        // The password is looked up by the stored account name, so the two fields start as a
        // matching pair (both may be empty if nothing was saved).
        String currentAccount = AccountUtil.getCurrentAccount(getContext());
        String passwordByAccount = AccountUtil.getPasswordByAccount(getContext(), currentAccount);
        etLoginCount.setText(currentAccount);
        etLoginPwd.setText(passwordByAccount);

        this.btLoginRegister.setOnClickListener(this);
        this.btLoginNow.setOnClickListener(this);
        this.ibViewPassword.setOnClickListener(this);
        this.ibAccountMore.setOnClickListener(this);
        this.dialogTvFindPwd.setOnClickListener(this);
        this.ivBack.setOnClickListener(this);
        this.cbProtocol.setOnCheckedChangeListener(this);


        // Underlines the find-password text so it reads as a link.
        this.dialogTvFindPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.dialogTvFindPwd.getPaint().setAntiAlias(true);
        // LinkMovementMethod is needed for the clickable spans set just below to receive taps.
        this.dialogTvProtocol.setMovementMethod(LinkMovementMethod.getInstance());

        String defaultContent = ResourceUtil.getString(getContext(), "sdk_user_agreement_tip");
        this.dialogTvProtocol.setText(getClickableSpan(defaultContent));
    }


    /**
     * Called back by the RegisterDialog opened in doRegister; a finished registration is reported
     * as a login success to the same callback.
     */
    @Override
    public void registerSuccess(LoginBean loginBean) {
        if (this.loginCallback != null) {
            this.loginCallback.loginSuccess(loginBean);
        }
    }


    /**
     * Picking a saved account from the drop-down replaces both fields with that account and its
     * stored password.
     */
    @Override
    public void onItemChoose(String account) {
        String password = AccountUtil.getPasswordByAccount(getContext(), account);
        etLoginCount.setText(account);
        etLoginPwd.setText(password);
    }

    /**
     * Only removes the account from storage; the text fields keep whatever they show.
     */
    @Override
    public void onItemDelete(String account) {
        AccountUtil.deleteAccount(getContext(), account);
    }


    @Override
    public void onClick(View v) {
        if (v == btLoginRegister) {
            doRegister();
        } else if (v == btLoginNow) {
            doLogin();
        } else if (v == ibViewPassword) {
            // Toggles visibility: true shows the crop icon and plain text via
            // HideReturnsTransformationMethod, false shows the view icon and masks the text again.
            isPasswordView = !isPasswordView;
            int cropId = ResourceUtil.getDrawableId(baseContext, "ic_menu_crop");
            int viewId = ResourceUtil.getDrawableId(baseContext, "ic_menu_view");
            ibViewPassword.setImageResource(isPasswordView ? cropId : viewId);
            etLoginPwd.setTransformationMethod(isPasswordView ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text.
            etLoginPwd.setSelection(getText(etLoginPwd).length());
        } else if (v == ibAccountMore) {
            showAccountMorePopu();
        } else if (v == dialogTvProtocol) {
            // 打开协议
            WebViewDialog dialog = (WebViewDialog) DialogFactory.getDialogByType(baseContext, DialogFactory.TYPE_WEB_VIEW);
            dialog.showWithUrl(TokenUtil.AGREEMENT);
        } else if (v == dialogTvFindPwd) {
            // 找回密码
            VelbeTorManager.retrievePassword((Activity) baseContext);
        } else if (v == ivBack) {
            // 返回
            DialogFactory.getDialogByType(baseContext, DialogFactory.TYPE_CHOOSE_LOGIN).show();
            // Opens the choose-login dialog before dismissing this one, so the user always lands
            // on a visible screen.
            this.dismiss();
        }
    }


    /**
     * 弹出账号更多列表
     */
    private void showAccountMorePopu() {
        // A second tap on the arrow closes an open drop-down instead of stacking another one.
        if (accountMorePop != null && accountMorePop.isShowing()) {
            accountMorePop.dismiss();
            return;
        }
        accountMorePop = new AccountMorePopWindow(getContext(), AccountMorePopWindow.TYPE_ACCOUNT);
        accountMorePop.setListener(this);
        // Anchors below the account row, shifted 16dp left and 5dp up, with dp converted to pixels
        // for the current screen.
        accountMorePop.showAsDropDown(llAccount, -ResourceUtil.dp2px(getContext(), 16), -ResourceUtil.dp2px(getContext(), 5));
    }


    /**
     * Sends the raw field contents; unlike doRegister there is no empty check before the request.
     */
    private void doLogin() {
        if (!isProtocolAgree(cbProtocol)) {
            return;
        }
        final String name = getText(etLoginCount);
        final String pwd = getText(etLoginPwd);
        Map<String, String> params = new HashMap<>();
        params.put("username", name);
        params.put("password", pwd);
        LoginRequest loginRequest = new LoginRequest(baseContext, params, new NetworkCallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                // The account is saved only after the server accepts it, so a failed login never
                // overwrites the stored credentials.
                AccountUtil.saveCurrentAccount(getContext(), name, pwd);
                if (loginCallback != null) {
                    loginCallback.loginSuccess(loginBean);
                }
            }
        });
        loginRequest.requestGo();
    }

    /**
     * Requires agreement and non-empty fields, then registers the typed account; the dialog stays
     * open until the request succeeds.
     */
    private void doRegister() {
        if (!isProtocolAgree(cbProtocol)) {
            return;
        }
        final String name = getText(etLoginCount);
        final String pwd = getText(etLoginPwd);
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            ToastUtil.show(getContext(), "账号或密码不能为空");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("username", name);
        params.put("password", pwd);
        params.put("type", "0");

        RegisterRequest registerRequest = new RegisterRequest(baseContext, params, new NetworkCallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean registerBean) {
                AccountUtil.saveCurrentAccount(getContext(), name, pwd);
                RegisterDialog registerDialog = (RegisterDialog) DialogFactory.getDialogByType(getContext(), DialogFactory.TYPE_REGISTER);
                // Sets this dialog as the listener so registerSuccess can forward the result to
                // loginCallback after this dialog is gone.
                registerDialog.setRegisterListener(LoginDialog.this);
                registerDialog.show();

                // Dismissed only after the next dialog is shown, keeping a dialog on screen
                // throughout.
                LoginDialog.this.dismiss();
            }
        });

        registerRequest.requestGo();


    }


    @Override
    public void show() {
        super.show();
        // Syncs the checkbox with the SDK-wide flag on each show; setChecked can fire
        // onCheckedChanged, which just writes the same value back.
        this.cbProtocol.setChecked(GKNativeSdk.getInstance().isProtocolAgree());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Persists the choice on the singleton so every dialog that reads the flag sees the same
        // agreement state.
        GKNativeSdk.getInstance().setProtocolAgree(isChecked);
    }

    @Override
    public String getLayoutName() {
        return "dialog_login";
    }



}
