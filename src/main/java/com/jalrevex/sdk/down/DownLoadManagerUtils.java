/*
 * Downloads an APK from a URL through the system DownloadManager into the app's external files
 * directory, and reports the saved path to a listener once the system says the download has
 * finished. down enqueues the request and registers a receiver for download-complete broadcasts.
 * Each broadcast calls checkStatus, which looks up this download's id. The receiver unregisters
 * itself on success or failure, and the listener is called only on success.
 */
package com.jalrevex.sdk.down;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import com.jalrevex.sdk.js.LogUtils;
import com.zaltaro.nativesdk.utils.BucketUtil;

import java.io.File;

public class DownLoadManagerUtils {

    public void down(Context context, String url, DownloadListener downloadListener) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The file name is the MD5 hex of the URL, so one URL always maps to the same file and
        // different URLs get different files.
        String destinationInExternalFilesDir = "/tstar_download/" + BucketUtil.getMD5Hex(url) + ".apk";
        request.setDestinationInExternalFilesDir(context, null, destinationInExternalFilesDir);

        File dir = context.getExternalFilesDir(null);
        // Built from the same directory and relative path as the request's destination, so the
        // listener gets the absolute path where the system writes the file.
        File saveFilePath = new File(dir, destinationInExternalFilesDir);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        long id = downloadManager.enqueue(request);

        // ACTION_DOWNLOAD_COMPLETE fires for every download, so the status is checked for this id
        // only. The receiver is removed after a success or a failure.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int status = checkStatus(downloadManager, id);
                LogUtils.logInfo("onReceive:" + status);
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    if (downloadListener != null) {
                        LogUtils.logInfo("saveFilePath:" + saveFilePath.getAbsolutePath());
                        downloadListener.result(DownloadListener.DOWNLOAD_SUCCESS, saveFilePath.getAbsolutePath());
                    }
                    context.unregisterReceiver(this);
                } else if (status == DownloadManager.STATUS_FAILED) {
                    context.unregisterReceiver(this);
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Returns the COLUMN_STATUS of the row for this id. If there is no row it returns
     * STATUS_RUNNING, so the receiver neither reports nor unregisters. The cursor is closed before
     * returning.
     */
    private int checkStatus(DownloadManager downloadManager, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        int status;
        if (c.moveToFirst()) {
            //获取下载任务状态信息
            status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
        } else {
            status = DownloadManager.STATUS_RUNNING;
        }
        c.close();
        return status;
    }


    /**
     * Status codes a listener may receive; down passes only DOWNLOAD_SUCCESS together with the
     * absolute file path.
     */
    public interface DownloadListener {
        int DOWNLOAD_FAIL = 0;
        int DOWNLOAD_CANCEL = 3;
        int DOWNLOAD_SUCCESS = 5;

        void result(int status, String path);
    }
}
