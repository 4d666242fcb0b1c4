/*
 * Holds an integer code, an integer encode value and a message string. The setters fill the fields
 * and the getters return them unchanged.
 */
package com.zaltaro.nativesdk.module;

public class BindIdentityBean {

    private int code;
    private int encode;
    private String msg;

    public void setCode(int code) {
        this.code = code;
    }

    public void setEncode(int encode) {
        this.encode = encode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public int getEncode() {
        return encode;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // The printed text uses the name CommonBean and leaves out msg, so log lines from this
        // bean look like those from CommonBean.
        return "CommonBean{" +
                "code=" + code +
                ", encode=" + encode +
                '}';
    }
}
