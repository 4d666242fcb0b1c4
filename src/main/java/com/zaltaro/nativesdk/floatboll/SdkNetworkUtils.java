/*
 * One GET per call on a new thread. It reads the body as UTF-8, parses it as a JSON array and
 * hands the items to onFinish as strings. A status other than 200, or any exception, goes to
 * onError instead, so each call reaches exactly one listener method unless the listener itself
 * throws.
 */
package com.zaltaro.nativesdk.floatboll;

import org.json.JSONArray;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The GET runs on a new thread, so the listener is called on that thread.
 */
public class SdkNetworkUtils {

    public interface HttpCallbackListener {
        void onFinish(Object obj);

        void onError(String exception);
    }

    /**
     * GET请求，返回的JSON数组(域名列表)以ArrayList<String>交给onFinish
     */
    public static void httpGetRequestAsync(final String address, final HttpCallbackListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(address);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // Connect and read each time out after 10 s, so a stalled host ends in onError
                    // instead of blocking the thread indefinitely.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    int responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        String result = CommonUtils.inputStreamToStr(connection.getInputStream());
                        JSONArray jsonArray = new JSONArray(result);
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getString gives non-string items as text; for example, 5 becomes
                            // "5".
                            list.add(jsonArray.getString(i));
                        }
                        listener.onFinish(list);
                    } else {
                        listener.onError("responseCode:" + responseCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError("" + e.getMessage());
                } finally {
                    // disconnect runs on every path, after the listener has returned.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
