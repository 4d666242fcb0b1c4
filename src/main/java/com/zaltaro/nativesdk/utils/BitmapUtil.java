/*
 * Fetches an image on a new thread and hands the decoded bitmap to a callback on the UI thread.
 * The context must be an Activity, because the result is posted with runOnUiThread. The callback
 * runs only for a 200 response, so other codes and I/O errors leave it uncalled.
 */
package com.zaltaro.nativesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 网络获取bitmap的工具类
 */
public class BitmapUtil {

    public static void getBitmapByUrl(final Context mContext, final String url, final BitmapCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                HttpURLConnection conn = null;
                try {
                    URL mUrl = new URL(url);
                    conn = (HttpURLConnection) mUrl.openConnection();
                    conn.setConnectTimeout(3000);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        is = conn.getInputStream();//获得图片的数据流
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // inSampleSize 2 halves each side, e.g. an 800x600 image decodes to
                        // 400x300, a quarter of the pixels.
                        opts.inSampleSize = 2;
                        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        // decodeStream returns null for data it cannot decode, and that null is
                        // still passed to showImg.
                        final Bitmap bitmap = BitmapFactory.decodeStream(is,null,opts);

                        ((Activity)mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.showImg(bitmap);
                            }
                        });
                    }

                } catch (MalformedURLException e) {

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The stream and the connection are closed on every path where they were
                    // opened, including after errors.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    public interface BitmapCallback {
        void showImg(Bitmap bitmap);
    }

}
