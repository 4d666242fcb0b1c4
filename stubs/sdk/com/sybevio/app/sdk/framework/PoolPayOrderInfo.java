// Stand-in for the pool framework's order info (the game server's answer to create order).
package com.sybevio.app.sdk.framework;

public class PoolPayOrderInfo {
    private final String queryId;
    private final String productId;
    private final String postAmount;

    public PoolPayOrderInfo(String queryId, String productId, String postAmount) {
        this.queryId = queryId;
        this.productId = productId;
        this.postAmount = postAmount;
    }

    public String getQueryId() {
        return queryId;
    }

    public String getProductId() {
        return productId;
    }

    /** The amount sent with the order. */
    public String getPostAmount() {
        return postAmount;
    }
}
