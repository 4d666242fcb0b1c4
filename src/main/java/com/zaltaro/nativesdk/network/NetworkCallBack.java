/*
 * Result callback where only onSuccess must be written; onFailed does nothing unless overridden.
 */
package com.zaltaro.nativesdk.network;

public abstract class NetworkCallBack<T> {

    public abstract void onSuccess(T result);

    public void onFailed(String errorMsg) {

    }
}
