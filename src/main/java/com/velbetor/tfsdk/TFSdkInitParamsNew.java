/*
 * Mutable holder for SDK init settings: server address, app id, package name, company id, signing
 * key, score config URL and oaid, plus optional refer and channelKey. The constructors chain: the
 * seven-argument form passes refer as "", the eight-argument form passes channelKey as "", and the
 * nine-argument form assigns every value. ua, verifyNameKey and userType stay null until their
 * setters are called. key_sed keeps its initial value unless setKey_sed replaces it. Values are
 * stored as given, null included, with no checks.
 */
package com.velbetor.tfsdk;

public class TFSdkInitParamsNew {
    private String base_url;    //服务器地址
    private String app_id;//游戏ID
    private String package_name;//游戏包名
    private String company_id;//渠道号
    private String sign_key;//app key
    private String key_sed = "YOUR_KEY_SEED";  //SEED key
    private String oaid;    //oaid
    /**
     * Every constructor reassigns refer, so this initial value is always replaced by the argument,
     * even a null one.
     */
    private String refer = "";
    /**
     * 渠道标识（一些特殊sdk用的区别于channelId）
     */
    private String channelKey;
    private String scoreConfigUrl; // 配置链接
    /**
     * No constructor sets this or userType; each is reachable only through its setter and getter.
     */
    @Deprecated
    private String verifyNameKey;
    @Deprecated
    private String userType;
    /**
     * Null unless setUa is called.
     */
    private String ua;

    public TFSdkInitParamsNew(String base_url,String app_id, String package_name, String company_id, String sign_key, String scoreConfigUrl, String oaid) {
        // For example, a seven-argument call ends in the nine-argument constructor with refer ""
        // and channelKey "".
        this(base_url, app_id, package_name, company_id, sign_key, scoreConfigUrl, oaid, "");
    }

    public TFSdkInitParamsNew(String base_url,String app_id, String package_name, String company_id, String sign_key, String scoreConfigUrl, String oaid, String refer) {
        this(base_url, app_id, package_name, company_id, sign_key, scoreConfigUrl, oaid, refer, "");
    }

    public TFSdkInitParamsNew(String base_url,String app_id, String package_name, String company_id, String sign_key, String scoreConfigUrl, String oaid, String refer, String channelKey) {
        this.base_url = base_url;
        this.app_id = app_id;
        this.package_name = package_name;
        this.company_id = company_id;
        this.sign_key = sign_key;
        this.scoreConfigUrl = scoreConfigUrl;
        this.oaid = oaid;
        this.refer = refer;
        this.channelKey = channelKey;
    }

    /**
     * Setters overwrite fields after construction with no validation.
     */
    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setSign_key(String sign_key) {
        this.sign_key = sign_key;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setScoreConfigUrl(String scoreConfigUrl) {
        this.scoreConfigUrl = scoreConfigUrl;
    }

    public void setVerifyNameKey(String verifyNameKey) {
        this.verifyNameKey = verifyNameKey;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setKey_sed(String key_sed) {
        this.key_sed = key_sed;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    /**
     * Getters return each field exactly as stored.
     */
    public String getApp_id() {
        return app_id;
    }

    public String getBase_url() {
        return base_url;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getKey_sed() {
        return key_sed;
    }

    public String getOaid() {
        return oaid;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getRefer() {
        return refer;
    }

    public String getScoreConfigUrl() {
        return scoreConfigUrl;
    }

    public String getSign_key() {
        return sign_key;
    }

    public String getUa() {
        return ua;
    }

    public String getUserType() {
        return userType;
    }

    public String getVerifyNameKey() {
        return verifyNameKey;
    }
}
