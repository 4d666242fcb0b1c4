/*
 * queryOrderResult makes one request. polling waits 3 s on the main looper and then queries. When
 * the reply has no orders or the request fails, it schedules itself again with one less count, so
 * count 3 gives at most three queries. Each query sends the stored open_id and login_key. The
 * chain stops when orders are found or the count reaches 0.
 */
package com.zaltaro.nativesdk.floatboll;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zaltaro.nativesdk.module.NotifyResponseBean;
import com.zaltaro.nativesdk.network.NetworkCallBack;
import com.zaltaro.nativesdk.request.PayNotifyRequest;
import com.zaltaro.nativesdk.utils.LogDogUtil;
import com.zaltaro.nativesdk.utils.TokenUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for paid orders that were not reported yet. A non-empty page is passed to both
 * listener methods; results arrive on the main thread.
 */
public class PayConfirmPolling {
    /**
     * Delay in milliseconds before each polling query.
     */
    private static final long POLLING_INTERVAL = 3000;

    public interface PayConfirmPollingListener {
        void paySuccess(String result);

        void reportPayCallBack(NotifyResponseBean notifyResponseBean);
    }

    /**
     * 查询一次订单结果
     */
    public static void queryOrderResult(Activity activity, PayConfirmPollingListener listener) {
        query(activity, listener, null);
    }

    /**
     * 每隔3秒查询一次，最多count次，查到订单后停止
     */
    public static void polling(final Activity activity, final int count, final PayConfirmPollingListener listener) {
        // A count of 0 or less schedules nothing. Each round passes count - 1, so the chain always
        // ends.
        if (count <= 0) {
            return;
        }
        // The first query also waits the full interval. The next round is scheduled only after the
        // previous reply or failure, so rounds never overlap and the real spacing is 3 s plus the
        // response time.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                query(activity, listener, new Runnable() {
                    @Override
                    public void run() {
                        polling(activity, count - 1, listener);
                    }
                });
            }
        }, POLLING_INTERVAL);
    }

    /**
     * @param onEmpty 没有查到订单(或请求失败)时执行，可为null
     */
    private static void query(Activity activity, final PayConfirmPollingListener listener, final Runnable onEmpty) {
        Map<String, String> map = new HashMap<>();
        map.put("open_id", TokenUtil.getOpenId(activity));
        map.put("login_key", TokenUtil.getLoginKey(activity));
        new PayNotifyRequest(activity, map, new NetworkCallBack<NotifyResponseBean>() {
            @Override
            public void onSuccess(NotifyResponseBean result) {
                // A null or empty model_list counts as no orders and falls through to onEmpty.
                if (result.getModel_list() != null && result.getModel_list().size() > 0) {
                    LogDogUtil.logDog("payNotify:" + result.getModel_list().size());
                    // The whole reply is turned back into JSON with Gson for paySuccess, and the
                    // same object goes to reportPayCallBack, in that order. Finding orders does
                    // not run onEmpty, which is what ends polling.
                    listener.paySuccess(new Gson().toJson(result));
                    listener.reportPayCallBack(result);
                } else if (onEmpty != null) {
                    onEmpty.run();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                LogDogUtil.logDog("payNotify failed:" + errorMsg);
                if (onEmpty != null) {
                    onEmpty.run();
                }
            }
        }).requestGo();
    }
}
