package com.zaltaro.nativesdk.module;

/**
 * Heartbeat reply of the anti-addiction poll: code (from CommonBean) and the message shown when
 * the player has to stop.
 */
public class AntiBean extends CommonBean {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
