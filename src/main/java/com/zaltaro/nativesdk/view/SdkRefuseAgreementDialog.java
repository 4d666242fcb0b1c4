package com.zaltaro.nativesdk.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltaro.nativesdk.function.AgreementModule;
import com.zaltaro.nativesdk.utils.LogDogUtil;
import com.zaltaro.nativesdk.utils.ResourceUtil;

import java.util.List;

public class SdkRefuseAgreementDialog extends SdkAgreementContentBase implements View.OnClickListener {
    private Button mQuitGameBt;
    private Button mThinkBt;
    private TextView mContentTv;

    public SdkRefuseAgreementDialog(Context context) {
        super(context);
    }

    @Override
    public void initChildView() {
        mQuitGameBt = getView("sdk_quit_game_bt");
        mThinkBt = getView("sdk_think_bt");
        mContentTv = getView("sdk_refuse_tip_content_tv");
        mQuitGameBt.setOnClickListener(this);
        mThinkBt.setOnClickListener(this);

        String content1 = ResourceUtil.getString(getContext(), "sdk_warn_tip_content");
        String content2 = ResourceUtil.getString(getContext(), "sdk_warn_tip_content_sub");
        content1 += content2;
        mContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        mContentTv.setText(getClickableSpan(content1));
    }

    private void exitApp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogDogUtil.logDog("5.0 exit");
            ActivityManager am = (ActivityManager) getContext().
                    getApplicationContext().
                    getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> appTaskList = am.getAppTasks();
            for (ActivityManager.AppTask task : appTaskList) {
                task.finishAndRemoveTask();
            }
        } else {
            Activity currActivity = (Activity) getContext();
            currActivity.finish();
        }
    }


    @Override
    public void onClick(View v) {
        if (v == mQuitGameBt) {
            dismiss();
            exitApp();
        } else if (v == mThinkBt) {
            AgreementModule.showAgreement(getContext());
            dismiss();
        }
    }

    @Override
    public String getLayoutName() {
        return "dialog_refuse_agreement";
    }

    @Override
    protected int getRootViewHeight() {
        return super.getRootViewHeight();
    }
}
