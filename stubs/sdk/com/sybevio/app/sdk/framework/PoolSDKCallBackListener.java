// Stand-in for the pool framework's general callback to the game.
package com.sybevio.app.sdk.framework;

public interface PoolSDKCallBackListener {
    void poolSdkCallBack(int code, String message);
}
