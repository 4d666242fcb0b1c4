/*
 * Holds a private code and msg but declares no accessors, so no other class can read or set them
 * through this type.
 */
package com.zaltaro.nativesdk.module;

public class StandardResponse {
    private int code;
    private String msg;

    public StandardResponse() {
    }

}
