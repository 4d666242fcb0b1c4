/*
 * Holds nine customer-service request fields as strings, each starting as empty text, with plain
 * getters and setters and a toString for logging. The static toUrl does not read these fields. It
 * builds the encoded query from a CSRequestParams instead, so values set here do not reach the
 * query through toUrl.
 */
package com.zaltaro.nativesdk.floatboll;

import android.net.Uri;

import com.zaltaro.kefu.CSRequestParams;

public class KeFuRequestParams {
    /**
     * Fields default to empty text rather than null, so toString prints '' for anything never set.
     * The setters accept null and store it as is.
     */
    private String app_id = "";
    private String vip = "";
    private String player_id = "";
    private String player_name = "";
    private String phone_type = "";
    private String network_type = "";
    private String server_name = "";
    private String server_id = "";
    private String channel_name = "";

    /**
     * Builds the query from a CSRequestParams, not from this class. The result starts with "?", so
     * it is appended to a URL that has no query yet. Values are URL-encoded, and a null getter
     * yields the text "null".
     */
    public static String toUrl(CSRequestParams params) {
        // String.format fills the nine %s slots in the listed order, so adding a field needs both
        // a new slot and an argument at the matching position.
        return String.format("?app_id=%s&vip=%s&player_id=%s&player_name=%s&phone_type=%s&network_type=%s&server_name=%s&server_id=%s&channel_name=%s"
                ,Uri.encode(params.getApp_id()),Uri.encode(params.getVip()),Uri.encode(params.getPlayer_id()),Uri.encode(params.getPlayer_name()),Uri.encode(params.getPhone_type()),Uri.encode(params.getNetwork_type()),Uri.encode(params.getServer_name()),Uri.encode(params.getServer_id()),Uri.encode(params.getChannel_name()));
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }

    public void setPhone_type(String phone_type) {
        this.phone_type = phone_type;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public String getPhone_type() {
        return phone_type;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getVip() {
        return vip;
    }

    /**
     * Labels the output RequestParams and quotes each value, e.g. app_id='' for an unset field.
     * Values are neither encoded nor masked, so player names and IDs appear as given.
     */
    @Override
    public String toString() {
        return "RequestParams{" +
                "app_id='" + app_id + '\'' +
                ", vip='" + vip + '\'' +
                ", player_id='" + player_id + '\'' +
                ", player_name='" + player_name + '\'' +
                ", phone_type='" + phone_type + '\'' +
                ", network_type='" + network_type + '\'' +
                ", server_name='" + server_name + '\'' +
                ", server_id='" + server_id + '\'' +
                ", channel_name='" + channel_name + '\'' +
                '}';
    }
}
