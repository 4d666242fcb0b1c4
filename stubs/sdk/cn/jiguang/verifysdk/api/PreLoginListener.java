// Stand-in for JVerification's pre-login listener.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String msg);
}
