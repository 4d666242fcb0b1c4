/*
 * Pairs an integer code with a msg list of PurchaseItem entries. Unlike most responses here it
 * does not extend CommonBean, so it has no encode field.
 */
package com.zaltaro.nativesdk.module;

import java.util.List;

public class GetPurchaseBean {

    private int code;
    private List<PurchaseItem> msg;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(List<PurchaseItem> msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public List<PurchaseItem> getMsg() {
        return msg;
    }
}
