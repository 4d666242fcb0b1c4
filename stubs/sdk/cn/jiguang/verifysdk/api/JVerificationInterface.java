// Stand-in for JVerification (carrier one-key sign-in): answers init 8000, pre-login 7000, login-auth 6000 with a token
// that carries the device's own number (6001 off mobile data, where it cannot verify; 6002 once the auth page is left), and keeps what it was given in public static fields.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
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
    static boolean authPageClosed;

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
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The token starts with the line number in plain digits, whereas a JVerification token is
        // opaque and yields the number only when a server exchanges it.
        final String token = lineNumber(context, tm) + "-" + UUID.randomUUID().toString().replace("-", "");
        lastToken = token;
        final String operator = tm == null ? "" : tm.getSimOperatorName();
        final boolean mobile = checkVerifyEnable(context);
        authPageClosed = false;
        // No auth page is shown here, and the result is simply posted to the main looper;
        // JVerification gives its result only after the user acts on its auth page.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (authPageClosed) {
                    listener.onResult(6002, "auth page closed", operator);
                    return;
                }
                listener.onResult(mobile ? 6000 : 6001, mobile ? token : "fetch token failed", operator);
            }
        });
    }

    /** The SIM's line number; where there is none (or no permission to read it), an 11-digit one made from ANDROID_ID. */
    private static String lineNumber(Context context, TelephonyManager tm) {
        try {
            String digits = String.valueOf(tm.getLine1Number()).replaceAll("\\D", "");
            if (digits.matches(".*1\\d{10}")) {
                return digits.substring(digits.length() - 11);
            }
        } catch (RuntimeException e) {
            // no telephony, or READ_PHONE_NUMBERS not granted
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return String.format("13%09d", Math.floorMod(String.valueOf(id).hashCode(), 1000000000));
    }
}
