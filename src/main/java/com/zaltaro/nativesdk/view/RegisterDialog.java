/*
 * Dialog shown after registration that displays the current account and its stored password. It
 * then logs in with them when the user taps the button, or automatically after a 6-second
 * countdown. initData reads both values from AccountUtil and starts the timer. doLogin reads the
 * credentials back from the text views and reports success to the RegisterCallback.
 */
package com.zaltaro.nativesdk.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltaro.nativesdk.callback.RegisterCallback;
import com.zaltaro.nativesdk.module.LoginBean;
import com.zaltaro.nativesdk.network.NetworkCallBack;
import com.zaltaro.nativesdk.request.LoginRequest;
import com.zaltaro.nativesdk.utils.AccountUtil;

import java.util.HashMap;
import java.util.Map;

public class RegisterDialog extends BaseDialog implements View.OnClickListener {
    private ImageView ivBack;
    private Button btRegisterLogin;
    private TextView tvRegisterCount;
    private RegisterCallback registerListener;

    private TextView tvRegisterPwd;
    private CountDownTimer timer;
    private TextView tvSecond;

    public RegisterDialog(Context context) {
        super(context);
    }

    public void setRegisterListener(RegisterCallback registerListener) {
        this.registerListener = registerListener;
    }

    @Override
    public void initChildView() {

        btRegisterLogin = getView("bt_register_login");
        tvRegisterCount = getView("tv_register_count");
        tvRegisterPwd = getView("tv_register_pwd");
        ivBack = getView("iv_back");
        tvSecond = getView("tv_second");

        btRegisterLogin.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        initData();
    }

    private void initData() {
        String currentAccount = AccountUtil.getCurrentAccount(getContext());
        String passwordByAccount = AccountUtil.getPasswordByAccount(getContext(), currentAccount);
        tvRegisterCount.setText(currentAccount);
        tvRegisterPwd.setText(passwordByAccount);
        // 6000 ms with 1000 ms ticks: tvSecond shows whole seconds left (5, 4, 3 and so on), and
        // onFinish starts the automatic login.
        timer = new CountDownTimer(6000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tvSecond.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                doLogin();

            }
        };
        timer.start();
    }

    @Override
    public void onClick(View v) {
        if (v == btRegisterLogin) {
            doLogin();
        } else if (v == ivBack) {
            // Cancelling before dismissing keeps the countdown from logging in after the user has
            // backed out.
            timer.cancel();
            dismiss();
        }
    }

    private void doLogin() {
        // Cancelling here keeps a manual tap from being followed by a second, timer-driven login
        // when the countdown runs out.
        if (timer != null) {
            timer.cancel();
        }
        Map<String, String> map = new HashMap<>();
        map.put("username", getText(tvRegisterCount));
        map.put("password", getText(tvRegisterPwd));
        LoginRequest loginRequest = new LoginRequest(baseContext, map, new NetworkCallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                // With no listener set, the login succeeds with nobody notified.
                if (registerListener != null) {
                    registerListener.registerSuccess(loginBean);
                }
            }
        });
        loginRequest.requestGo();
    }

    @Override
    public String getLayoutName() {
        return "dialog_register";
    }
}
