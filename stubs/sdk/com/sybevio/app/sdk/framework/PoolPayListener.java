// Stand-in for the pool framework's pay result listener.
package com.sybevio.app.sdk.framework;

public interface PoolPayListener {
    void onPaySuccess(String result);

    void onPayFailed(String custom, String msg);
}
