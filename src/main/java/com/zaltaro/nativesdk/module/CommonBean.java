/*
 * Base response carrying an integer code and an integer encode value. GetPayUrlBean, LoginBean,
 * PayTypeBean and SingleMsgBean extend it and add their own msg payload.
 */
package com.zaltaro.nativesdk.module;

public class CommonBean {

    private int code;
    private int encode;

    public void setCode(int code) {
        this.code = code;
    }

    public void setEncode(int encode) {
        this.encode = encode;
    }

    public int getCode() {
        return code;
    }

    public int getEncode() {
        return encode;
    }

    @Override
    public String toString() {
        // Subclasses in this package do not override this method, so printing one of them shows
        // only code and encode.
        return "CommonBean{" +
                "code=" + code +
                ", encode=" + encode +
                '}';
    }
}
