package com.zaltaro.nativesdk.view;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltaro.nativesdk.callback.GeneralCallback;
import com.zaltaro.nativesdk.module.UpdateInfo;
import com.zaltaro.nativesdk.utils.AppUtils;
import com.zaltaro.nativesdk.utils.LogDogUtil;
import com.zaltaro.nativesdk.utils.ResourceUtil;

public class UpdateDialog extends BaseDialog implements View.OnClickListener {
    private Button updateBt;
    private Button cancelOrQuitBt;
    private UpdateInfo mUpdateInfo;
    private GeneralCallback generalCallback;

    public UpdateDialog(Context context, UpdateInfo updateInfo, GeneralCallback generalCallback) {
        super(context);
        this.mUpdateInfo = updateInfo;
        this.generalCallback = generalCallback;
        updateView();
    }

    private void updateView() {
        if (mUpdateInfo != null) {
            TextView updateDescTv = getView("wq_sdk_update_desc_tv");
            LogDogUtil.logDog("mUpdateInfo.getUpdate_desc()：" + mUpdateInfo.getUpdate_desc());
            updateDescTv.setText(mUpdateInfo.getUpdate_desc());
            if (isMustUpdate()) {
                String quitString = ResourceUtil.getString(getContext(), "sdk_quit_game");
                cancelOrQuitBt.setText(quitString);
            } else {
                String cancelString = ResourceUtil.getString(getContext(), "wq_sdk_update_cancel");
                cancelOrQuitBt.setText(cancelString);
            }
        }
    }

    @Override
    public void initChildView() {
        cancelOrQuitBt = getView("wq_sdk_update_cancel_or_quit_bt");
        updateBt = getView("wq_sdk_update_bt");
        updateBt.setOnClickListener(this);
        cancelOrQuitBt.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == cancelOrQuitBt) {
            if (isMustUpdate()) {
                AppUtils.exitApp(getContext());
            } else {
                dismiss();
                generalCallback.callback(GeneralCallback.SUCCESS, "continue");
            }

        } else if (v == updateBt) {
            String downloadUrl = mUpdateInfo.getDownload_url();
            String title = getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()).toString();
            downloadUpdateApk(getContext().getApplicationContext(), downloadUrl, title, mUpdateInfo.getUpdate_desc());
            if (!isMustUpdate()) {
                dismiss();
                generalCallback.callback(GeneralCallback.SUCCESS, "continue");
            }
        }
    }


    private DownloadManager downloadManager;
    private long downloadId;

    private void handlerInstallApp(Context context, Intent intent) {
        long receivedDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        LogDogUtil.logDog("receivedDownloadId:" + receivedDownloadId);
        if (receivedDownloadId == downloadId) {
            getContext().getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(receivedDownloadId);
            Cursor cursor = downloadManager.query(query);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(columnIndex);
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    String localUri = cursor.getString(
                            cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    LogDogUtil.logDog("localUri:" + localUri);
                    AppUtils.installApp(context, localUri);

                }
            }
            cursor.close();
        }
    }

    private BroadcastReceiver receiver;

    /** One receiver, on the application, until the download it waits for completes. */
    private void register() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                LogDogUtil.logDog("action:" + action);
                if (!DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
                    if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                        LogDogUtil.logDog("ACTION_DOWNLOAD_COMPLETE");
                        handlerInstallApp(context, intent);

                    }
                }
            }
        };
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        getContext().getApplicationContext().registerReceiver(receiver, intentFilter);
    }

    private void downloadUpdateApk(Context context, String apkUrl, String title, String desc) {
        try {
            register();
        } catch (Exception e) {
            // the download still starts if the receiver cannot be registered
        }
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(apkUrl);
        DownloadManager.Request downloadReq = new DownloadManager.Request(downloadUri);
        // 设置标题
        downloadReq.setTitle(title);
        // 设置通知栏通知类型
        downloadReq.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 设置是否允许计费
        downloadReq.setAllowedOverMetered(true);
        // 设置mime type
        downloadReq.setMimeType("application/vnd.android.package-archive");
        // 开始下载
        downloadId = downloadManager.enqueue(downloadReq);
    }

    private boolean isMustUpdate() {
        return mUpdateInfo != null && mUpdateInfo.getState() == 2;
    }

    @Override
    public String getLayoutName() {
        return "wq_update_dialog";
    }
}
