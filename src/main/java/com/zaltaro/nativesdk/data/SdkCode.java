package com.zaltaro.nativesdk.data;

/**
 * sdk code
 */
public final class SdkCode {

    /**
     * 去绑定
     */
    public static int BIND_PHONE_CODE = 801;

    /**
     * 已绑定成功
     */
    public static int BIND_PHONE_SUCCESS_CODE = 604;
    /**
     * 未绑定
     */
    public static int NO_BIND_PHONE_CODE = 605;

    /**
     * 悬浮框是默认类型
     */
    public static int FLOAT_DEFAULT_TYPE = 0;

    /**
     * 悬浮框是三张图的类型
     */
    public static int FLOAT_THREE_IMAGE_TYPE = 1;

}
