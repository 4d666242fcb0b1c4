/*
 * Shown after the user refuses the agreement: it repeats the warning with clickable agreement
 * links and offers two choices. Quitting finishes the app's tasks. Thinking again calls
 * AgreementModule.showAgreement, which reopens the agreement dialog unless agreement is already
 * stored and the activity is live.
 */
package com.game.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltaro.nativesdk.utils.ResourceUtil;
import com.common.module.AgreementModule;

import java.util.List;

public class SdkRefuseAgreementDialog extends SdkAgreementContentBase implements View.OnClickListener {
    private TextView mContentTv;
    private Button mQuitGameBt, mThinkBt;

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
        String content = ResourceUtil.getString(getContext(), "jy_game_sdk_warn_tip_content")
                + ResourceUtil.getString(getContext(), "jy_game_sdk_warn_tip_content_sub");
        mContentTv.setMovementMethod(LinkMovementMethod.getInstance());//必须设置，内容中的可点击文字才能响应点击
        mContentTv.setText(getClickableSpan(content));
    }

    @Override
    protected int getRootViewHeight() {
        return super.getRootViewHeight();
    }

    private void exitApp() {
        // On API 21 and up, every task of this app is finished and removed from recents; earlier
        // versions only finish the hosting activity, which requires the dialog's context to be an
        // Activity or the cast throws ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = ((ActivityManager)
                    getContext().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE))
                    .getAppTasks();
            for (ActivityManager.AppTask task : tasks) {
                task.finishAndRemoveTask();
            }
        } else
            ((Activity) getContext()).finish();
    }

    @Override
    public void onClick(View v) {
        if (v == mQuitGameBt) {
            dismiss();
            exitApp();
        } else if (v == mThinkBt) {
            // The agreement flow restarts with this dialog's context before this dialog closes.
            AgreementModule.showAgreement(getContext());
            dismiss();
        }
    }

    @Override
    public String getLayoutName() {
        return "dialog_refuse_agreement";
    }
}
