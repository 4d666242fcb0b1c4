package com.zaltaro.nativesdk.function;

import android.app.Activity;

import com.zaltaro.nativesdk.callback.GeneralCallback;
import com.zaltaro.nativesdk.module.LoginBean;
import com.zaltaro.nativesdk.module.UpdateInfo;
import com.zaltaro.nativesdk.view.UpdateDialog;

public class UpdateModule {

    /**
     * update_info state 1 (may update) or 2 (must update) shows the update dialog, which calls
     * back when the player goes on; any other state calls back at once.
     */
    public static void updateHandler(Activity activity, LoginBean loginBean, GeneralCallback callback) {
        UpdateInfo updateInfo = loginBean.getMsg().getUpdate_info();
        if (updateInfo != null && (updateInfo.getState() == 1 || updateInfo.getState() == 2)) {
            UpdateDialog updateDialog = new UpdateDialog(activity, updateInfo, callback);
            updateDialog.show();
        } else {
            callback.callback(GeneralCallback.SUCCESS, "continue");
        }
    }
}
