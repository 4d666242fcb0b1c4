/*
 * Extends CommonBean with a public msg string that is set and read directly, without accessors.
 */
package com.zaltaro.nativesdk.module;

public class SingleMsgBean extends CommonBean {
    public String msg;
}
