package com.zaltaro.nativesdk.module;

/**
 * One agreement link: a title and a url path on the SDK server. Items of the init reply carry
 * type "agreement"; the local default items get the same type.
 */
public class AgreementItem {

    private String name;
    private String url;
    private String type;

    public AgreementItem(String name, String url) {
        this.name = name;
        this.url = url;
        this.type = "agreement";
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
}
