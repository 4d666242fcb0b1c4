/*
 * HTTP helpers built on HttpURLConnection: a blocking GET, a GET on a new thread, a POST on a new
 * thread that makes up to three attempts, and a blocking POST. All four use 10-second connect and
 * read timeouts, open and disconnect their own connection, and share no state. Response bodies are
 * read line by line and joined without line breaks. The blocking GET returns the error message
 * text on failure, the blocking POST returns "error", and the async variants report through
 * HttpCallbackListener.
 */
package com.velbetor.tfsdk;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

class TFSdkNetworkUtilsNew {
    /**
     * The async methods call onFinish or onError on their own worker thread, not on the caller's
     * thread.
     */
    public interface HttpCallbackListener {
        void onFinish(String response);

        void onError(String error);
    }

    /**
     * The response code is not checked here. HttpURLConnection.getInputStream throws for status
     * 400 and above, so such a reply ends up in the catch branch. On Android, a blocking call like
     * this must run off the main thread.
     */
    public static String httpGetRequestSync(String address) {
        HttpURLConnection connection =  null;
        String resultData = "";
        try {
            URL url = new URL(address);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            // 下面对获取到的输入流进行读取
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder response = new StringBuilder();
            String line;
            // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            resultData = response.toString();
            return resultData;
        } catch (Exception e) {
            e.printStackTrace();
            // The result becomes "" plus the exception message. A null message therefore yields
            // the text "null".
            resultData += e.getMessage();
        } finally {
            // This finally block also runs when the try block returns early, so the connection is
            // closed on every path.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resultData;
    }

    /**
     * Each call starts a new thread. Only HTTP 200 leads to onFinish, any other code gives
     * onError("connect error"), and an exception gives onError with its message ("null" if the
     * message is absent).
     */
    public static void httpGetRequestAsync(final String address,final HttpCallbackListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    Log.e("TFSdkManager","address:"+address);
                    URL url = new URL(address);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    int responseCode = connection.getResponseCode();
                    Log.e("TFSdkManager","responseCode:"+responseCode);
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        // 下面对获取到的输入流进行读取
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        StringBuilder response = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                        if (listener != null) {
                            listener.onFinish(response.toString());
                        }
                    } else {
                        listener.onError("connect error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError(""+e.getMessage());
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Failed attempts 0 and 1 are retried at once, with no delay and no callback. Only the third
     * attempt (num == 2) reports onError. For replies 500, 500, 200 the listener gets a single
     * onFinish. For three 500 replies it gets a single onError("connect error:500").
     */
    static void httpPostRequestAsync(final String address, final Map<String, String> headerMap, final String params, final HttpCallbackListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int num =0;
                // 最多尝试3次，成功后置为3结束循环
                while (num<3){
                    HttpURLConnection mConnection = null;
                    try {
                        StringBuilder sb=new StringBuilder();
                        URL url = new URL(address);
                        mConnection = (HttpURLConnection) url.openConnection();
                        mConnection.setConnectTimeout(10 * 1000);
                        mConnection.setReadTimeout(10 * 1000);
                        mConnection.setRequestMethod("POST");
                        // These defaults are set before the headerMap loop. Because
                        // setRequestProperty replaces earlier values, a headerMap entry with the
                        // same key overrides a default.
                        mConnection.setRequestProperty("Accept-Charset", "UTF-8");//设置传送的charset=UTF-8
                        mConnection.setRequestProperty("Charset", "UTF-8");//设置传送的charset=UTF-8
                        mConnection.setRequestProperty("Content-Type", "application/json");
                        for (String key : headerMap.keySet()) {
                            mConnection.setRequestProperty(key,headerMap.get(key));
                        }
                        mConnection.setDoInput(true);
                        mConnection.setDoOutput(true);
                        mConnection.setUseCaches(false);
                        mConnection.connect();
                        DataOutputStream out = new DataOutputStream(mConnection.getOutputStream());
                        // getBytes with no argument uses the platform default charset, which is
                        // UTF-8 on Android.
                        byte[] data = params.getBytes();
                        out.write(data);
                        out.flush();
                        out.close();
                        //判断请求是否成功
                        int responseCode = mConnection.getResponseCode();
                        Log.e("TFSdkManager","responseCode:"+responseCode);
                        if (mConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            // 获取返回的数据
                            InputStream inputStream = mConnection.getInputStream();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                            String line = "";
                            while ((line = reader.readLine()) != null) {
                                sb.append(line);
                            }
                            Log.e("TFSdkManager","response:"+sb.toString());
                            listener.onFinish(sb.toString());
                            // Setting num to 3 ends the loop. The finally block still increments
                            // num to 4, which also fails the num < 3 test.
                            num = 3;
                        }else if(num==3-1){
                            listener.onError("connect error:"+mConnection.getResponseCode());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(num==3-1){
                            listener.onError(""+e.getMessage());
                        }
                    }finally {
                        if (mConnection != null) {
                            mConnection.disconnect();
                        }
                        // The counter advances in finally so that success, a bad status and an
                        // exception all use up one attempt.
                        num++;
                    }
                }
            }
        }).start();
    }
    /**
     * Makes a single attempt with no retry. The method returns the joined body only for HTTP 200;
     * any other status or any exception leaves the initial value "error" in place.
     */
    static String httpPostRequest(final String address, final Map<String, String> headerMap, final String params){
        String data="error";
        StringBuilder sb=new StringBuilder();
        HttpURLConnection mConnection = null;
        try {
            URL url = new URL(address);
            mConnection = (HttpURLConnection) url.openConnection();
            mConnection.setConnectTimeout(10 * 1000);
            mConnection.setReadTimeout(10 * 1000);//读取超时 单位毫秒
            mConnection.setRequestMethod("POST");
            mConnection.setRequestProperty("Accept-Charset", "UTF-8");//设置传送的charset=UTF-8
            mConnection.setRequestProperty("Charset", "UTF-8");//设置传送的charset=UTF-8
            mConnection.setRequestProperty("Content-Type", "application/json");
            for (String key : headerMap.keySet()) {
                mConnection.setRequestProperty(key,headerMap.get(key));
            }

            mConnection.setDoInput(true);
            mConnection.setDoOutput(true);
            mConnection.setUseCaches(false);
            mConnection.connect();
            DataOutputStream out = new DataOutputStream(mConnection.getOutputStream());
            TFLogUtilNew.log("params:"+params );
            byte[] paramsbyte = params.getBytes();
            out.write(paramsbyte);
            out.flush();
            out.close();
            //判断请求是否成功
            int responseCode = mConnection.getResponseCode();
            TFLogUtilNew.logE("responseCode:"+responseCode);
            if (mConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 获取返回的数据
                InputStream inputStream = mConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                Log.e("TFSdkManager","response:"+sb.toString());
                // This is the only place the return value changes from "error".
                data = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            TFLogUtilNew.log("request error : " + e.getMessage());
        } finally {
            // The connection is released whether the request succeeded, returned a non-200 status,
            // or threw an exception.
            if (mConnection != null) {
                mConnection.disconnect();
            }
        }
        return data;
    }
}
