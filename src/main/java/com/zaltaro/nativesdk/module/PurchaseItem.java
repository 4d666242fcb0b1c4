/*
 * One purchase entry from GetPurchaseBean.msg: a String id, a String product_id and an integer
 * pay_amount, each with a plain setter and getter.
 */
package com.zaltaro.nativesdk.module;

public class PurchaseItem {

    private String id;
    /**
     * An int, so it holds whole numbers only and is 0 when never set.
     */
    private int pay_amount;
    private String product_id;

    public void setId(String id) {
        this.id = id;
    }

    public void setPay_amount(int pay_amount) {
        this.pay_amount = pay_amount;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getId() {
        return id;
    }

    public int getPay_amount() {
        return pay_amount;
    }

    public String getProduct_id() {
        return product_id;
    }
}
