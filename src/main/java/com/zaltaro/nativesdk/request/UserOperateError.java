/*
 * A VolleyError holding only a message, usable only inside this package.
 */
package com.zaltaro.nativesdk.request;

import com.android.volley.VolleyError;

class UserOperateError extends VolleyError {
    public UserOperateError(String exceptionMessage) {
        super(exceptionMessage);
    }
}
