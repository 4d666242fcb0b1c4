/*
 * Routes a customer-service web page and its image uploads through a host Activity's WebView.
 * initCustomService stores the Activity and listener in static fields, and openCustomerService
 * builds and loads the page URL. The WebChromeClient hooks save the page's pending upload callback
 * and launch the system image picker. The host must forward its onActivityResult here so the
 * picked images reach whichever callback is waiting; each callback is cleared once answered.
 */
package com.zaltaro.kefu;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zaltaro.nativesdk.floatboll.KeFuRequestParams;

public class CustomServiceManager {
    /**
     * Set by initCustomService and used to start the picker, so that call must come before any
     * file chooser hook fires.
     */
    private static Activity mActivity;
    //	文件选择器返回码
    private static final int FILE_CHOOSER_RESULT_CODE = 7777;
    private static final String TAG = "CustomService";
    private static CustomServiceListener csListener;
    private static ValueCallback<Uri> mUploadPic;//选图兼容4.4一下版本使用
    private static ValueCallback<Uri[]> mUploadPicAboveL;//选图兼容5.0以上版本使用

    private static void logDog(String log) {
        Log.i(TAG, log);
    }

    public static void initCustomService(Activity activity, WebView webView, CustomServiceListener listener) {
        mActivity = activity;
        csListener = listener;
    }

    public static void openCustomerService(WebView webView, String url, CSRequestParams requestParams, String extParams) {
        StringBuilder urlBuilder = new StringBuilder(url);
        // Joins the base url, the query text from requestParams and extParams as given, so url and
        // extParams must carry their own separators.
        urlBuilder.append(KeFuRequestParams.toUrl(requestParams)).append(extParams);
        url = urlBuilder.toString();
        logDog(url);
        webView.loadUrl(url);
    }

    public static void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        logDog("3.0+");
        mUploadPic = uploadMsg;
        openImageChooserActivity();
    }

    public static void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        logDog("4.1");
        mUploadPic = uploadMsg;
        openImageChooserActivity();
    }

    /**
     * Returning true tells the WebView this code will answer filePathCallback, which
     * onActivityResultAboveL does later.
     */
    public static boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        logDog("5.0+");
        mUploadPicAboveL = filePathCallback;
        openImageChooserActivity();
        return true;
    }

    public static void openImageChooserActivity() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*");
        // Several images may be picked at once, which is why the array path reads ClipData.
        photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        mActivity.startActivityForResult(photoPickerIntent, FILE_CHOOSER_RESULT_CODE);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        logDog(requestCode + "=====" + resultCode);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == mUploadPic && null == mUploadPicAboveL)
                return;

            // A cancelled pick or missing Intent gives null, and the legacy callback still
            // receives it so the page is not left waiting.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            // If both callbacks are stored, the array callback is answered and the legacy one
            // stays in place.
            if (null != mUploadPicAboveL) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (null != mUploadPic) {
                mUploadPic.onReceiveValue(result);
                mUploadPic = null;
            }
        }
    }

    private static void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        logDog("onActivityResultAboveL");
        if (requestCode != FILE_CHOOSER_RESULT_CODE || mUploadPicAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // For example, three picked images arrive as ClipData and become a three-element
                // array; a single pick may come only as the data string and becomes a one-element
                // array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                } else if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        if (results != null) {
            for (Uri r : results) {
                logDog(r.getPath());
            }
        }
        // Null is sent on cancel, and clearing the field afterwards lets the next upload register
        // a new callback.
        mUploadPicAboveL.onReceiveValue(results);
        mUploadPicAboveL = null;
    }
}
