/*
 * Delivers an int status code with an untyped payload; the four constants name the known codes.
 */
package com.zaltaro.nativesdk.callback;

public interface GeneralCallback {
    int SUCCESS = 200;
    int FAIL = 400;
    int AGREE_AGREEMENT = 100;
    int refuse_agreement = -100;

    void callback(int code, Object object);
}
