/*
 * Static entry points for the SDK: each method delegates to the shared TFSdkInnerNew instance, so
 * callers never hold an SDK object themselves. One init overload can first store a caller-supplied
 * device ID through TFSPUtilNew. The single-event overload wraps its three strings into a
 * TFEventBeanNew before forwarding it. The lifecycle calls are forwarded unchanged.
 */
package com.velbetor.tfsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class TFSdkManagerNew {

    /**
     * 初始化sdk
     * @param context
     * @param tfSdkInitParamsNew
     */
    public static void init(Context context, TFSdkInitParamsNew tfSdkInitParamsNew) {
        TFSdkInnerNew.getInstance().init(context, tfSdkInitParamsNew);
    }

    /**
     * 自定义设备ID，长度要大于3
     * @param context
     * @param tfSdkInitParamsNew
     * @param customDeviceId
     */
    public static void init(Context context, TFSdkInitParamsNew tfSdkInitParamsNew, String customDeviceId) {
        // The ID is stored only when it is non-empty and longer than 3 characters: "abcd" is saved
        // and "abc" is ignored. In both cases init then runs exactly as in the two-argument
        // overload.
        if (!TextUtils.isEmpty(customDeviceId) && customDeviceId.length() > 3) {
            // The ID is written before the inner init call, not after it.
            TFSPUtilNew.saveDeviceId(context, customDeviceId);
        }
        TFSdkInnerNew.getInstance().init(context, tfSdkInitParamsNew);
    }

    /**
     * 设置userid
     * @param userId
     */
    public static void setUserId(String userId) {
        TFSdkInnerNew.getInstance().setUserId(userId);
    }

    /**
     * 上报事件
     * @param eventType 事件类型
     * @param commonValue
     * @param uniqueId
     */
    public static void event(String eventType, String commonValue, String uniqueId) {
        // The event type goes into the constructor, and the other two values are set afterwards.
        // The single built bean is passed on, while the list overload below forwards the caller's
        // list unchanged.
        TFEventBeanNew tfEventBean = new TFEventBeanNew(eventType);
        tfEventBean.setCommonValue(commonValue);
        tfEventBean.setUniqueId(uniqueId);
        TFSdkInnerNew.getInstance().event(tfEventBean);
    }

    /**
     * 批量上报事件
     * @param eventList
     */
    public static void event(List<TFEventBeanNew> eventList) {
        TFSdkInnerNew.getInstance().event(eventList);
    }

    /**
     * 上报实名信息
     * @param context
     * @param userId
     * @param userType
     * @param verifyNameKey
     */
    public static void reportVerifyName(Context context, String userId, String userType, String verifyNameKey) {
        TFSdkInnerNew.getInstance().reportVerifyName(context, userId, userType, verifyNameKey);
    }

    /**
     * 厂商上报事件
     * @param eventType
     */
    public static void eventFromCp(String eventType) {
        TFSdkInnerNew.getInstance().eventFromCp(eventType);
    }

    public static void onResume(Context context) {
        TFSdkInnerNew.getInstance().onResume(context);
    }

    public static void onStop(Context context) {
        TFSdkInnerNew.getInstance().onStop(context);
    }

    public static void onDestroy() {
        TFSdkInnerNew.getInstance().onDestroy();
    }

}
