/*
 * Phone-number login dialog: the user enters a number, requests a verification code, then submits
 * the number and code as a login request. Sending a code and logging in both depend on the
 * agreement checkbox. Its state is written to the SDK-wide agreement flag in onCheckedChanged and
 * read back in show. A 60-second CountDownTimer built in initChildView locks the send button after
 * a code is sent, and it is cancelled when login succeeds. Each successful login stores its number
 * for the account drop-down popup, which fills in or deletes numbers through the OnItemChoose
 * callbacks.
 */
package com.zaltaro.nativesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.method.LinkMovementMethod;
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
import com.zaltaro.nativesdk.module.LoginBean;
import com.zaltaro.nativesdk.module.SingleMsgBean;
import com.zaltaro.nativesdk.network.NetworkCallBack;
import com.zaltaro.nativesdk.request.LoginRequest;
import com.zaltaro.nativesdk.request.SendVerifyRequest;
import com.zaltaro.nativesdk.utils.AccountUtil;
import com.zaltaro.nativesdk.utils.ResourceUtil;
import com.zaltaro.nativesdk.utils.ToastUtil;
import com.zaltaro.nativesdk.utils.TokenUtil;

import java.util.HashMap;
import java.util.Map;

public class PhoneLoginDialog extends SdkAgreementContentBase2 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AccountMorePopWindow.OnItemChoose {

    private Button loginNow;
    private ImageView ivMore;
    private EditText etPhone;
    private EditText etVerifyCode;
    private LinearLayout llAccount;
    private ImageView ivBack;
    /**
     * Created in initChildView, started only after the server accepts a send-code request, and
     * cancelled when login succeeds.
     */
    private CountDownTimer timer;
    private TextView tvSendPhone;
    private TextView tvProtocol;
    private AccountMorePopWindow accountMorePop;
    private CheckBox cbProtocol;
    /**
     * May stay null; in that case a login still completes but nothing is notified.
     */
    private LoginCallback callback;

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public PhoneLoginDialog(Context context) {
        super(context);
    }

    @Override
    public void initChildView() {
        etPhone = getView("et_login_count");
        etVerifyCode = getView("et_verify_code");
        tvSendPhone = getView("tv_send_phone");
        cbProtocol = getView("cb_protocol");
        loginNow = getView("login_now");
        ivMore = getView("ib_account_more");
        llAccount = getView("ll_phone");
        ivBack = getView("iv_back");
        tvProtocol = getView("dialog_tv_protocol");


        loginNow.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        tvSendPhone.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        cbProtocol.setOnCheckedChangeListener(this);
        // LinkMovementMethod is what lets the ClickableSpans returned by getClickableSpan respond
        // to taps.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        String content = ResourceUtil.getString(getContext(),"sdk_user_agreement_tip");
        tvProtocol.setText(getClickableSpan(content));

        // Counts 60 s in 1 s steps. onTick shows whole seconds left through integer division, so
        // 45300 ms left shows 45s后重试. onFinish restores the label and re-enables the button.
        timer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tvSendPhone.setText(millisUntilFinished / 1000 + "s后重试");

            }

            @Override
            public void onFinish() {
                tvSendPhone.setText("发送验证码");
                tvSendPhone.setEnabled(true);

            }
        };
    }

    @Override
    public void onClick(View v) {
        if (v == loginNow) {
            if (isProtocolAgree(cbProtocol)) {
                Map<String, String> map = new HashMap<>();
                map.put("type", "5");// 验证码登录
                map.put("mobile", getText(etPhone));
                map.put("vcode", getText(etVerifyCode));
                // The anonymous callback captures map, so the number it stores is the one that was
                // submitted, even if the field has been edited since.
                LoginRequest loginRequest = new LoginRequest(baseContext, map, new NetworkCallBack<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        timer.cancel();
                        // Checking the saved list first keeps the same number from being stored
                        // twice.
                        if (!AccountUtil.getAllPhoneNum(getContext()).contains(map.get("mobile"))) {
                            AccountUtil.savePhoneNum(getContext(), map.get("mobile"));
                        }
                        if (callback != null) {
                            callback.loginSuccess(loginBean);
                        }
                    }
                });
                loginRequest.requestGo();
            }
        } else if (v == ivMore) {
            showAccountMorePopu();
        } else if (v == tvSendPhone) {
            // Unlike the login branch, this branch reads the checkbox directly and shows a prompt
            // toast instead of sending.
            if (!cbProtocol.isChecked()) {
                String msg =ResourceUtil.getString(baseContext, "sdk_please_agree_agreement");
                ToastUtil.show(baseContext, msg);
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("mobile", getText(etPhone));

            SendVerifyRequest sendVerifyRequest = new SendVerifyRequest(baseContext, map, new NetworkCallBack<SingleMsgBean>() {
                @Override
                public void onSuccess(SingleMsgBean singleMsgBean) {
                    // The button is disabled only after the server accepts the request, so a
                    // failed send leaves it usable for another try.
                    tvSendPhone.setBackgroundColor(Color.GRAY);
                    tvSendPhone.setEnabled(false);
                    timer.start();
                    ToastUtil.show(baseContext, singleMsgBean.msg);
                }
            });
            sendVerifyRequest.requestGo();
        } else if (v == ivBack) {
            // Shows the choose-login dialog first, then closes this one.
            DialogFactory.getDialogByType(baseContext, DialogFactory.TYPE_CHOOSE_LOGIN).show();
            dismiss();
        } else if (v == tvProtocol) {
            WebViewDialog dialog = (WebViewDialog) DialogFactory.getDialogByType(baseContext, DialogFactory.TYPE_WEB_VIEW);
            dialog.showWithUrl(TokenUtil.AGREEMENT);

        }
    }


    @Override
    public String getLayoutName() {
        return "dialog_phone_login";
    }

    @Override
    public void onItemChoose(String account) {
        etPhone.setText(account);
    }

    @Override
    public void onItemDelete(String account) {
        AccountUtil.deletePhoneNum(getContext(), account);
    }


    /**
     * Works as a toggle: a tap while the popup is showing closes it. Otherwise a new popup is
     * built each time and anchored under the phone row, shifted 16dp left and 5dp up.
     */
    private void showAccountMorePopu() {
        if (accountMorePop != null && accountMorePop.isShowing()) {
            accountMorePop.dismiss();
        } else {
            accountMorePop = new AccountMorePopWindow(getContext(), AccountMorePopWindow.TYPE_PHONE);
            accountMorePop.setListener(this);
            accountMorePop.showAsDropDown(llAccount, -ResourceUtil.dp2px(getContext(), 16), -ResourceUtil.dp2px(getContext(), 5));
        }
    }

    @Override
    public void show() {
        super.show();
        // Syncs the checkbox with the SDK-wide flag each time the dialog appears, so agreement
        // given in another dialog shows here. setChecked fires onCheckedChanged, which writes the
        // same value back.
        cbProtocol.setChecked(GKNativeSdk.getInstance().isProtocolAgree());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes straight through to the SDK-wide flag, so the choice carries over to anything
        // else that reads it.
        GKNativeSdk.getInstance().setProtocolAgree(isChecked);
    }
}
