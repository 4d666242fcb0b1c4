/*
 * Mutable holder for one payment order, with the order id, server id and name, amount in yuan,
 * product id, and role id and name. Every field is a String filled through its setter, and nothing
 * is validated, so any field left unset reads back as null.
 */
package com.zaltaro.nativesdk;

/**
 * Description: <支付参数><br>
 */
public class PayParams {

    /**
     * 订单id
     */
    private String queryId;
    /**
     * 游戏服平台唯一id
     */
    private String server_id;
    /**
     * 游戏服平台唯一name
     */
    private String serverName;
    /**
     * 订单价格 单位元
     */
    private String amount;
    /**
     * 商品id
     */
    private String productId;
    /**
     * 角色id
     */
    private String roleId;
    /**
     * 角色name
     */
    private String roleName;

    /**
     * The only constructor, taking no arguments. All fields start null until their setters are
     * called.
     */
    public PayParams() {
    }


    /**
     * Stored as text exactly as given. Nothing here parses the amount or checks its format.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * The underscore spelling is kept in both this setter and getServer_id.
     */
    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * 订单价格 单位元
     */
    public String getAmount() {
        return amount;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * 订单id
     */
    public String getQueryId() {
        return queryId;
    }

    /**
     * 角色id
     */
    public String getRoleId() {
        return roleId;
    }

    /**
     * 角色名字
     */
    public String getRoleName() {
        return roleName;
    }

    /**
     * 服名字
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * 服id
     */
    public String getServer_id() {
        return server_id;
    }
}
