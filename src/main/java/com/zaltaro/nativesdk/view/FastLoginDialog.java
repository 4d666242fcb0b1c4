/*
 * Shows a welcome dialog that logs in automatically after a two-second countdown unless the user
 * presses its button. When the countdown finishes while the host activity is still alive, the
 * dialog closes itself through DialogFactory. It then sends a FastLoginRequest with the login key
 * and open id from TokenUtil and reports loginSuccess, or logout when the key is empty or the
 * request fails. Pressing the button cancels the countdown and reports logout. Cancel, dismiss and
 * onClearStatus all null the timer, which is created only once in initChildView, so a later show()
 * starts no countdown.
 */
package com.zaltaro.nativesdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltaro.nativesdk.DialogFactory;
import com.zaltaro.nativesdk.callback.FastLoginCallback;
import com.zaltaro.nativesdk.floatboll.SentryReport;
import com.zaltaro.nativesdk.module.LoginBean;
import com.zaltaro.nativesdk.network.NetworkCallBack;
import com.zaltaro.nativesdk.request.FastLoginRequest;
import com.zaltaro.nativesdk.utils.TokenUtil;

import java.util.HashMap;
import java.util.Map;

public class FastLoginDialog extends BaseDialog implements View.OnClickListener {

    private FastLoginCallback fastLoginCallback;

    public void setFastLoginCallback(FastLoginCallback fastLoginCallback) {
        this.fastLoginCallback = fastLoginCallback;
    }

    private TextView fastLoginTitle;
    private String title;
    private Button btFastLogin;

    private CountDownTimer timer;

    /**
     * fastLoginTitle exists only after construction, because initChildView runs from the
     * BaseDialog constructor.
     */
    public void setTitle(String title) {
        this.title = title;
        fastLoginTitle.setText("欢迎您," + title);
    }

    public FastLoginDialog(Context context) {
        super(context);
    }

    @Override
    public void initChildView() {
        fastLoginTitle = getView("tv_fast_login_title");
        btFastLogin = getView("bt_fast_login");
        btFastLogin.setOnClickListener(this);
        // Runs 2000 ms with 1000 ms ticks; onTick is empty, so only onFinish acts.
        timer = new CountDownTimer(2000,1000){
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // With a theme set, the dialog's context is a wrapper, so its base context is
                // checked to avoid sending a request for a finishing or destroyed activity.
                Context context = ((ContextWrapper) getContext()).getBaseContext();
                if(context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()){
                    try {
                        // A failure while closing the fast-login dialog is reported and does not stop the
                        // login request.
                        DialogFactory.dismissDialogByType(DialogFactory.TYPE_FAST_LOGIN);
                    }catch (Exception e){
                        SentryReport.reportErrorRequestToSentry("native","FastLoginDialog","onFinish","crash",e.getMessage()+"");
                    }

                    Map<String, String> params = new HashMap<>();
                    // Each value comes from the TokenUtil cache or from storage, so this also
                    // works after a process restart.
                    String loginKey = TokenUtil.getLoginKey(baseContext);
                    String openId = TokenUtil.getOpenId(baseContext);
                    params.put("login_key", loginKey);
                    params.put("open_id", openId);

                    FastLoginRequest loginRequest = new FastLoginRequest(baseContext, params, new NetworkCallBack<LoginBean>() {
                        @Override
                        public void onSuccess(LoginBean loginBean) {
                            String newLoginKey = loginBean.getMsg().getLogin_key();
                            // A response without a login key counts as a logout, and so does a
                            // failed request.
                            if (TextUtils.isEmpty(newLoginKey)) {
                                if (fastLoginCallback != null) {
                                    fastLoginCallback.logout();
                                }
                            } else {
                                if (fastLoginCallback != null) {
                                    fastLoginCallback.loginSuccess(loginBean);
                                }
                            }
                        }

                        @Override
                        public void onFailed(String msg) {
                            if (fastLoginCallback != null) {
                                fastLoginCallback.logout();
                            }
                        }
                    });

                    loginRequest.requestGo();
                }

            }
        };
    }


    @Override
    public void onClick(View v) {
        if(v == btFastLogin){
            if(timer!=null){
                // The timer is cancelled before logout so onFinish cannot also send a login
                // request.
                timer.cancel();
                timer = null;
            }
            if(fastLoginCallback!=null){
                fastLoginCallback.logout();
            }
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Once the timer is nulled by cancel, dismiss or onClearStatus, showing the dialog again
        // starts no countdown.
        if(timer!=null){
            timer.start();
        }
    }

    @Override
    public void dismiss() {
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
        // The dialog can also be closed through DialogFactory, so super.dismiss is called only
        // while it is still on screen.
        if(isShowing())
            super.dismiss();
    }

    @Override
    public void onClearStatus() {
        // Stops the countdown without closing the dialog.
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public String getLayoutName() {
        return "dialog_fast_login";
    }
}
