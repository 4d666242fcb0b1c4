// Stand-in for JVerification (carrier one-key sign-in): answers init 8000, pre-login 7000, login-auth 6000 with a token
// it makes, can verify only on mobile data, and keeps what it was given in public static fields.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class JVerificationInterface {
    public static boolean initialized;
    public static int preLoginCount;
    public static int clearPreLoginCacheCount;
    public static boolean locationEnable = true;
    public static boolean debugMode;
    public static JVerifyUIConfig portraitConfig;
    public static JVerifyUIConfig landscapeConfig;
    public static LoginSettings loginSettings;
    public static String lastToken;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context, int timeout, final RequestCallback<String> callback) {
        initialized = true;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(8000, "init success");
            }
        });
    }

    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        preLoginCount++;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(7000, "preLogin success");
            }
        });
    }

    public static void clearPreLoginCache() {
        clearPreLoginCacheCount++;
    }

    public static void setLocationEanable(Context context, boolean enable) {
        locationEnable = enable;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean checkVerifyEnable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    public static void loginAuth(Context context, LoginSettings settings, final VerifyListener listener) {
        loginSettings = settings;
        final String token = UUID.randomUUID().toString().replace("-", "");
        lastToken = token;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String operator = tm == null ? "" : tm.getSimOperatorName();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(6000, token, operator);
            }
        });
    }
}
