/*
 * Runs a heartbeat poll on its own looper thread: pollAnti builds a signed GET URL once from the
 * map, then requests it every 60 seconds while the activity is alive. A reply whose code is -1
 * shows a dialog whose only button finishes the activity and exits the process, and polling stops
 * there; a 404 or 500 status also stops it. The static handler and URL are shared with the next
 * call, which quits the previous looper before starting a new thread.
 */
package com.zaltaro.nativesdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.zaltaro.nativesdk.floatboll.CommonUtils;
import com.zaltaro.nativesdk.floatboll.Constant;
import com.zaltaro.nativesdk.request.UrlConstant;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public final class AntiUtil {
    private static final int POLL_INTERVAL_MS = 60 * 1000;
    private static Handler antiHandler;
    private static String antiUrl;

    public static void pollAnti(final Activity activity, final Map<String,String> map) {
        // A later login's poll replaces the earlier one, whose thread ends with its looper.
        if (antiHandler != null) {
            antiHandler.getLooper().quit();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread needs its own looper, so that the Handler below and the delayed
                // reposts run on it rather than on the UI thread.
                Looper.prepare();
                antiHandler = new Handler();
                // The URL and its sign are fixed here once, and every later poll reuses them
                // unchanged; buildGetRequestParams also adds sign to the caller's map.
                antiUrl = Constant.getServerUrl(activity) + UrlConstant.ANTI_POLL + buildGetRequestParams(activity, map);
                antiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        HttpURLConnection conn = null;
                        try {
                            LogDogUtil.logDog("开始防沉迷轮询=" + antiUrl);
                            URL url = new URL(antiUrl);
                            conn = (HttpURLConnection) url.openConnection();
                            // A connect failure within this 5 000 ms limit lands in the catch,
                            // after which the poll is still rescheduled.
                            conn.setConnectTimeout(5000);
                            conn.connect();
                            int responseCode = conn.getResponseCode();
                            LogDogUtil.logDog(responseCode + "=防沉迷轮询返回码");
                            // A 404 or 500 ends polling for good by quitting this thread's looper;
                            // other non-200 codes fall through and retry after the interval.
                            if (responseCode == HttpURLConnection.HTTP_NOT_FOUND || responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                                Looper.myLooper().quit();
                                return;
                            }
                            if (responseCode == HttpURLConnection.HTTP_OK) {
                                String s = CommonUtils.inputStreamToStr(conn.getInputStream());
                                LogDogUtil.logDog(s + "=防沉迷轮询返回结果");
                                JSONObject obj = new JSONObject(s);
                                // getInt throws when code is missing, and the catch then leads to
                                // a normal reschedule.
                                int code = obj.getInt("code");
                                if (code == -1 && activity != null && !activity.isFinishing()) {
                                    String msg = obj.getString("msg");
                                    AlertDialog alertDialog = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert)
                                            .setTitle("提示 :").setMessage(msg).setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    activity.finish();
                                                    System.exit(0);
                                                }
                                            }).create();
                                    // The dialog cannot be cancelled or closed by an outside tap,
                                    // so the exit button is the only way out.
                                    alertDialog.setCancelable(false);
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                    // 弹出退出提示后停止轮询
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                        // The next poll goes on this thread's own looper, which ends with the poll.
                        if (activity != null && !activity.isFinishing()) {
                            new Handler().postDelayed(this, POLL_INTERVAL_MS);
                        } else {
                            Looper.myLooper().quit();
                        }
                    }

                });
                Looper.loop();
            }
        }).start();

    }

    private static String buildGetRequestParams(Context activity, Map<String, String> map) {
        // The sign is computed before it is added, and the caller's map is changed in place, so it
        // holds sign afterwards.
        String sign = getSign(activity, map);
        map.put("sign", sign);
        StringBuilder params = new StringBuilder();
        // Pairs are joined in the map's iteration order with values appended as given, e.g.
        // {uid=7} yields ?uid=7&sign=<hex> or the reverse order, depending on the map.
        if (map.size() > 0) {
            boolean isFirst = true;
            for (String key : map.keySet()) {
                if (isFirst) {
                    isFirst = false;
                    params.append("?");
                    params.append(key);
                    params.append("=");
                    params.append(map.get(key));
                } else {
                    params.append("&");
                    params.append(key);
                    params.append("=");
                    params.append(map.get(key));
                }
            }
        }
        return params.toString();
    }

    private static String getSign(Context activity, Map<String, String> map) {
        StringBuilder result = new StringBuilder();
        // TreeMap sorts the keys, so the signed string does not depend on the caller's map order;
        // _t and sign are left out.
        Map<String, String> sortMap = new TreeMap<String, String>();
        sortMap.putAll(map);
        if (sortMap.containsKey("_t")) {
            sortMap.remove("_t");
        }
        if (sortMap.containsKey("sign")) {
            sortMap.remove("sign");
        }
        if (sortMap.size() > 0) {
            for (String key : sortMap.keySet()) {
                result.append(key).append("=").append(sortMap.get(key)).append("&");
            }
        }
        // The app key follows the last &; for example {b=2, a=1, _t=5} signs a=1&b=2& plus the
        // key, and the MD5 hex of that string is the sign.
        result.append(TokenUtil.getAppKey(activity));
        return BucketUtil.getMD5Hex(result.toString());
    }

}
