/*
 * Runs the SDK's main flows, all through one shared singleton: startup, login, payment, role
 * reporting and in-app purchase calls. initSdk stores the app credentials and the listener that
 * later methods report to, so it must run before the rest. Login starts in loginSdk. That method
 * picks between a stored fast login, a one-key login and a dialog to choose a login method. Dialog
 * and guest logins end in realNameAndAntiHandler, which can poll the server or ask for a birthday
 * before it calls loginSuccess. The isSwitchAccount flag carries state between passes of loginSdk,
 * and lastPayMills limits how often paySdk sends a payment.
 */
package com.zaltaro.nativesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zaltaro.nativesdk.callback.FastLoginCallback;
import com.zaltaro.nativesdk.callback.GeneralCallback;
import com.zaltaro.nativesdk.callback.LoginCallback;
import com.zaltaro.nativesdk.callback.UpgradeAccountAndChangePwdCallback;
import com.zaltaro.nativesdk.data.HandlerDataUtils;
import com.zaltaro.nativesdk.data.SdkCode;
import com.zaltaro.nativesdk.data.SdkData;
import com.zaltaro.nativesdk.floatboll.Constant;
import com.zaltaro.nativesdk.floatboll.GKInnerSdk;
import com.zaltaro.nativesdk.floatboll.VELBETORListener;
import com.zaltaro.nativesdk.floatboll.VelbeTorManager;
import com.zaltaro.nativesdk.floatboll.MyWindowManager;
import com.zaltaro.nativesdk.function.AgreementModule;
import com.zaltaro.nativesdk.function.UpdateModule;
import com.zaltaro.nativesdk.handler.LoginStatusHandler;
import com.zaltaro.nativesdk.module.AgreementItem;
import com.zaltaro.nativesdk.module.CommonBean;
import com.zaltaro.nativesdk.module.GetPurchaseBean;
import com.zaltaro.nativesdk.module.LoginBean;
import com.zaltaro.nativesdk.module.PayTypeBean;
import com.zaltaro.nativesdk.module.RoleBean;
import com.zaltaro.nativesdk.network.NetworkCallBack;
import com.zaltaro.nativesdk.request.ConsumePurchaseRequest;
import com.zaltaro.nativesdk.request.FastLoginRequest;
import com.zaltaro.nativesdk.request.GetPurchaseRequest;
import com.zaltaro.nativesdk.request.LoginRequest;
import com.zaltaro.nativesdk.request.PayTypeRequest;
import com.zaltaro.nativesdk.request.RegisterRequest;
import com.zaltaro.nativesdk.request.RoleReportRequest;
import com.zaltaro.nativesdk.utils.AccountUtil;
import com.zaltaro.nativesdk.utils.AntiUtil;
import com.zaltaro.nativesdk.utils.BucketUtil;
import com.zaltaro.nativesdk.utils.LogDogUtil;
import com.zaltaro.nativesdk.utils.TokenUtil;
import com.zaltaro.nativesdk.view.ChooseLoginDialog;
import com.zaltaro.nativesdk.view.FastLoginDialog;
import com.zaltaro.nativesdk.view.PayDialog;
import com.zaltaro.nativesdk.view.UpgradeAccountAndChangePwdDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GKNativeSdk {

    /**
     * Built lazily by getInstance. The constructor is private, so getInstance is the only way to
     * get an object.
     */
    private static GKNativeSdk instance;
    /**
     * Only written to the log when initSdk starts.
     */
    private final String sdkVersion = "230919";
    /**
     * Changed only through setProtocolAgree and read through isProtocolAgree. Nothing else in this
     * class writes it.
     */
    private boolean isProtocolAgree;
    /**
     * Set by initSdk and null before that. initSdk's network callbacks and getBindPhoneState send
     * events to it.
     */
    private VELBETORListener mSdkCallBack;
    /**
     * Replaced by initSdk's styleName, which also names the folder in the agreement URL.
     */
    private String mStyleName = "sdk2_0_0";

    /**
     * 快登过期或切换账号
     */
    private boolean isSwitchAccount = false;

    private GKNativeSdk() {
    }

    /**
     * Checks for null once without the lock and again inside it, so two threads racing on the
     * first call still make a single instance.
     */
    public static GKNativeSdk getInstance() {
        if (instance == null) {
            synchronized (GKNativeSdk.class) {
                if (instance == null) {
                    instance = new GKNativeSdk();
                }
            }
        }
        return instance;
    }

    public void setProtocolAgree(boolean protocolAgree) {
        isProtocolAgree = protocolAgree;
    }

    /**
     * 初始化
     *
     * @param activity
     * @param appId
     * @param appKey
     * @param styleName
     * @param sdkCallBack
     */
    public void initSdk(final Activity activity,
                        final String appId,
                        final String appKey,
                        String styleName,
                        final VELBETORListener sdkCallBack) {
        Log.i("sdkVersion", sdkVersion);
        // The listener is stored before the request starts because both request callbacks call
        // onEventDispatch on it without a null check, so sdkCallBack must not be null.
        mSdkCallBack = sdkCallBack;
        this.mStyleName = styleName;
        TokenUtil.setAppId(activity, appId);
        TokenUtil.setAppKey(activity, appKey);
        // For styleName "sdk2_0_0" this gives the server URL followed by
        // "/static/sdk2_0_0/agreement.html".
        TokenUtil.AGREEMENT = Constant.getServerUrl(activity).concat("/static/").concat(styleName).concat("/agreement.html");
        // Sent with null parameters, so this request carries no stored login key. Its reply
        // supplies the agreement list and the show_agreement flag used below.
        FastLoginRequest fastLoginRequest = new FastLoginRequest(activity, null, false, new NetworkCallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                final LoginBean.MsgBean loginBeanMsg = loginBean.getMsg();
                final List<AgreementItem> agreementList = loginBeanMsg.getAgreement();
                final int show_agreement = loginBeanMsg.getShow_agreement();
                // The agreement decision waits until the update module calls back, so any update
                // handling runs before agreement setup or the init event.
                UpdateModule.updateHandler(activity, loginBean, new GeneralCallback() {
                    @Override
                    public void callback(int code, Object msgObj) {
                        // An empty or missing list from the server is replaced by the default
                        // agreement data, so the SDK data always holds a list after this step.
                        if (agreementList != null && agreementList.size() > 0) {
                            SdkData.getInstance().setAgreementItemList(agreementList);
                        } else {
                            LogDogUtil.logDog("dog-show_agreement:" + show_agreement);
                            SdkData.getInstance().setAgreementItemList(HandlerDataUtils.initDefaultAgreementData(activity));
                        }
                        // For show_agreement 1, the agreement screen is shown and
                        // INIT_SUCCESS_CODE is not sent from here. Any other value stores "2" as
                        // the protocol-agree state and reports init success at once.
                        if (show_agreement == 1) {
                            AgreementModule.showAgreement2(activity);
                        } else {
                            AccountUtil.saveIsPrivateProtocolAgree(activity, "2");
                            mSdkCallBack.onEventDispatch(GKInnerSdk.INIT_SUCCESS_CODE, null);
                        }
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                // A failed request still reports init success, using the default agreement list
                // and never showing the agreement screen.
                SdkData.getInstance().setAgreementItemList(HandlerDataUtils.initDefaultAgreementData(activity));
                mSdkCallBack.onEventDispatch(GKInnerSdk.INIT_SUCCESS_CODE, null);
            }
        });
        fastLoginRequest.requestGo();
    }

    /**
     * 快捷登录或一键登录
     *
     * @param activity
     * @param callBack
     */
    public void loginSdk(Activity activity,
                         final VelbeTorCallBack callBack) {
        // Clears cached dialogs and any progress bar first, so each login pass starts from a fresh
        // dialog state.
        DialogFactory.clearDialogMap();
        ProgressBarFactory.destroyProgressBar();
        String loginKey = TokenUtil.getLoginKey(activity);
        // The fast-login dialog is used only when a login key is stored, no account switch is
        // pending and the manager's login-view flag is off. Otherwise control falls to one-key or
        // dialog login.
        if (!TextUtils.isEmpty(loginKey) && !isSwitchAccount && !VelbeTorManager.isShowLoginView) {
            FastLoginDialog fastLoginDialog = (FastLoginDialog) DialogFactory.getDialogByType(activity, DialogFactory.TYPE_FAST_LOGIN);
            fastLoginDialog.setFastLoginCallback(new FastLoginCallback() {
                @Override
                public void loginSuccess(LoginBean result) {
                    if (callBack != null) {
                        callBack.loginSuccess(result);
                    }
                }

                @Override
                public void logout() {
                    // Setting the flag before calling back in makes the next pass skip the
                    // fast-login branch even though the login key is still stored.
                    isSwitchAccount = true;
                    loginSdk(activity, callBack);
                }
            });
            fastLoginDialog.show();
        } else {
            // The flag is cleared once it has sent control here, so a later loginSdk call can
            // offer fast login again.
            isSwitchAccount = false;
            // One-key login is tried only when the check passes. The report callback, if set, gets
            // an event name and the current time in milliseconds as a string.
            if (JPushManager.checkVerifyEnable(activity)) {
                if (VelbeTorManager.mReportCallback != null) {
                    VelbeTorManager.mReportCallback.callback("jg_one_key_login_enable", "", System.currentTimeMillis() + "");
                }
                JPushManager.oneKeyLogin(activity, new JPushManager.OneKeyLoginListener() {
                    @Override
                    public void setJsonResult(String content) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // Only a result code of 6000 is treated as carrying a token. Any other
                            // code falls back to the choose-login dialog.
                            if (jsonObject.getInt("code") == 6000) {
                                String token = jsonObject.getString("content");
                                Map<String, String> map = new HashMap<>();
                                // The token from the one-key result is sent as login type "6".
                                // This path calls loginSuccess directly and does not go through
                                // realNameAndAntiHandler.
                                map.put("type", "6");
                                map.put("token", token);
                                LoginRequest loginRequest = new LoginRequest(activity, map, new NetworkCallBack<LoginBean>() {
                                    @Override
                                    public void onSuccess(LoginBean loginBean) {
                                        if (callBack != null) {
                                            callBack.loginSuccess(loginBean);
                                        }
                                    }
                                });
                                loginRequest.requestGo();
                            } else {
                                ChooseLoginDialog chooseLoginDialog = (ChooseLoginDialog) DialogFactory.getDialogByType(activity, DialogFactory.TYPE_CHOOSE_LOGIN);
                                chooseLoginDialog.setLoginCallback(new LoginCallback() {
                                    @Override
                                    public void loginSuccess(LoginBean result) {
                                        callBack.loginSuccess(result);
                                    }
                                });
                                chooseLoginDialog.show();
                            }
                        } catch (JSONException e) {
                            // A result that is not valid JSON, or has no "code" or "content", is
                            // only printed, and no login UI follows.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                        ChooseLoginDialog chooseLoginDialog = (ChooseLoginDialog) DialogFactory.getDialogByType(activity, DialogFactory.TYPE_CHOOSE_LOGIN);
                        chooseLoginDialog.setLoginCallback(new LoginCallback() {
                            @Override
                            public void loginSuccess(LoginBean result) {
                                callBack.loginSuccess(result);
                            }
                        });
                        chooseLoginDialog.show();
                    }
                });
            } else {
                // When one-key login is not available, the choose-login dialog is the only option.
                ChooseLoginDialog chooseLoginDialog = (ChooseLoginDialog) DialogFactory.getDialogByType(activity, DialogFactory.TYPE_CHOOSE_LOGIN);
                chooseLoginDialog.setLoginCallback(new LoginCallback() {
                    @Override
                    public void loginSuccess(LoginBean result) {
                        callBack.loginSuccess(result);
                    }
                });
                chooseLoginDialog.show();
            }
        }
    }

    /**
     * Time of the last payment request that was sent, in milliseconds. It starts at 0, so the
     * first call is never held back.
     */
    private long lastPayMills;

    public void paySdk(final Activity activity, final PayParams payParams) {
        long currMills = System.currentTimeMillis();
        // Calls within 2000 ms of the last sent request are dropped with no callback. If a request
        // went out at t, a call at t+1500 is ignored, a call at t+2001 is sent, and one at exactly
        // t+2000 is also dropped.
        if (currMills - lastPayMills > 2 * 1000) {
            Map<String, String> map = new HashMap<>();
            // The cast applies before the multiplication, so an amount of "6.5" becomes 6 and then
            // "60". A null or non-numeric amount makes parseDouble throw.
            map.put("amount", "" + (int) Double.parseDouble(payParams.getAmount()) * 10);
            map.put("server_id", payParams.getServer_id());
            map.put("login_key", TokenUtil.getLoginKey(activity));
            map.put("open_id", TokenUtil.getOpenId(activity));
            String roleId = payParams.getRoleId();
            // role_id and product_id are added only when they are not empty, so the server never
            // gets them as empty strings.
            if (!TextUtils.isEmpty(roleId)) {
                map.put("role_id", roleId);
            }
            String productId = payParams.getProductId();
            LogDogUtil.logDog("productId:" + productId);
            if (!TextUtils.isEmpty(productId)) {
                map.put("product_id", productId);
            }
            // On success the pay dialog is filled with the server's payment types and the caller's
            // parameters, then shown.
            PayTypeRequest payTypeRequest = new PayTypeRequest(activity, map, new NetworkCallBack<PayTypeBean>() {
                @Override
                public void onSuccess(PayTypeBean payTypeBean) {
                    PayDialog payDialog = (PayDialog) DialogFactory.getDialogByType(activity, DialogFactory.TYPE_PAY);
                    payDialog.setPayTypeBean(payTypeBean);
                    payDialog.setPayParams(payParams);
                    payDialog.show();
                }
            });
            payTypeRequest.requestGo();
            // The timestamp is updated as soon as the request is sent, whatever the server
            // replies, so the 2-second window counts from sending.
            lastPayMills = currMills;
        }
    }

    /**
     * 退出游戏，销毁浮标等
     *
     * @param activity
     */
    public static void onDestroy(Activity activity) {
        // Closes every dialog and the progress bar before logging out, so no SDK window is left
        // open over a closing activity.
        DialogFactory.dismissAllDialog();
        ProgressBarFactory.destroyProgressBar();
        new LoginStatusHandler().logout(activity);
    }

    public void getBindPhoneState(final Context context) {
        Map<String, String> paramMap = new HashMap<>();
        // Reuses the fast-login request with the stored credentials just to read the account's
        // bind status from the reply.
        paramMap.put("login_key", TokenUtil.getLoginKey(context));
        paramMap.put("open_id", TokenUtil.getOpenId(context));
        FastLoginRequest fastLoginRequest = new FastLoginRequest(context, paramMap, false, new NetworkCallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                if (loginBean != null) {
                    LoginBean.MsgBean loginBeanMsg = loginBean.getMsg();
                    if (loginBeanMsg != null) {
                        int state = loginBeanMsg.getBind_statu();
                        if (mSdkCallBack != null) {
                            int resultCode;
                            // A bind status of 2 maps to BIND_PHONE_SUCCESS_CODE and any other
                            // value maps to NO_BIND_PHONE_CODE. Nothing is sent when the reply,
                            // its message or the listener is null.
                            if (state == 2) {
                                resultCode = SdkCode.BIND_PHONE_SUCCESS_CODE;
                            } else {
                                resultCode = SdkCode.NO_BIND_PHONE_CODE;
                            }
                            mSdkCallBack.onEventDispatch(resultCode, null);
                        }
                    }
                }
            }
        });
        fastLoginRequest.requestGo();
    }

    public void submitDataHandler(Context context, RoleBean roleBean) {
        // A null role is logged and ignored, so neither the stored role nor the server changes.
        if (roleBean == null) {
            LogDogUtil.logDogError("RoleBean is null");
            return;
        }
        SdkData.getInstance().setRoleBean(roleBean);
        // Gson serializes the role and reads it back as a string map, so each serialized field
        // becomes a request parameter under its JSON name.
        String json = new Gson().toJson(roleBean);
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        Map<String, String> paramMap = new Gson().fromJson(json, type);
        // No callback is given, so the report's result is not passed back to the caller.
        new RoleReportRequest(context, paramMap, null).requestGo();
    }

    /**
     * 实名登录登录再处理
     *
     * @param context
     * @param sdkCallBack
     */
    private void realNameAfterHandler(final Activity context, final VelbeTorCallBack sdkCallBack) {
        // Fetches fresh login data with the stored key and open id, then sends it back into
        // realNameAndAntiHandler. This makes a loop that repeats the real-name check until it
        // passes.
        String openId = TokenUtil.getOpenId(context);
        String loginKey = TokenUtil.getLoginKey(context);
        Map<String, String> map = new HashMap<>();
        map.put("login_key", loginKey);
        map.put("open_id", openId);
        FastLoginRequest fastLoginRequest = new FastLoginRequest(context, map, false, new NetworkCallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                realNameAndAntiHandler(loginBean, context, sdkCallBack);
            }
        });
        fastLoginRequest.requestGo();
    }

    /**
     * 实名状态和防沉迷状态
     *
     * @param result
     * @param activity
     * @param sdkCallBack
     */
    public void realNameAndAntiHandler(LoginBean result, final Activity activity, final VelbeTorCallBack sdkCallBack) {
        // The real-name and anti-addiction steps run only when force_auth is above 1. For 0 or 1
        // the method goes straight to the common login finish at the end.
        int force_auth = result.getMsg().getForce_auth();
        if (force_auth > 1) {
            int govCheck = result.getMsg().getGov_check();
            LogDogUtil.logDog("govCheck:" + govCheck);
            // When govCheck is 1, the check is repeated after 3000 ms through
            // realNameAfterHandler. The return stops loginSuccess, and the poll continues as long
            // as the server keeps sending 1.
            if (govCheck == 1) {
                // A Handler made with no Looper argument binds to the calling thread's looper, so
                // this method must run on a thread that has one. handleMessage ignores the
                // message's what value.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        realNameAfterHandler(activity, sdkCallBack);
                    }
                }.sendEmptyMessageDelayed(3, 3000);
                return;
            }
            String birthday = result.getMsg().getBirthday();
            // With no birthday, the upgrade dialog is shown with flag 2. Its success re-queries login,
            // so the check repeats with fresh data.
            if (TextUtils.isEmpty(birthday)) {
                UpgradeAccountAndChangePwdDialog upgradeDialog = (UpgradeAccountAndChangePwdDialog) DialogFactory.getDialogByType(activity, DialogFactory.TYPE_UPGRADE_ACCOUNT_AND_CHANGE_PWD);
                upgradeDialog.setFlag(2);
                upgradeDialog.setUpgradeAccountAndChangePwdCallback(new UpgradeAccountAndChangePwdCallback() {
                    @Override
                    public void upgradeAccountSuccess() {
                        realNameAfterHandler(activity, sdkCallBack);
                    }
                });
                upgradeDialog.show();
                return;
            }

            // With a birthday present, the anti-addiction poll starts with the login key, open id,
            // app id, custom device id and a timestamp, then the login-status handler records the
            // login.
            Map<String, String> map = new HashMap<>();
            map.put("login_key", result.getMsg().getLogin_key());
            map.put("open_id", result.getMsg().getOpen_id() + "");
            map.put("app_id", TokenUtil.getAppId(activity));
            map.put("mk", BucketUtil.getCustomDeviceId(activity));
            map.put("format", "json");
            // Seconds since the epoch, found by integer division. For example, 12345678 ms gives
            // "12345".
            map.put("_t", System.currentTimeMillis() / 1000 + "");
            AntiUtil.pollAnti(activity, map);
            new LoginStatusHandler().login(activity);
        }
        // Closes the upgrade dialog, the one opened for a missing birthday above, once login goes
        // through.
        DialogFactory.dismissDialogByType(DialogFactory.TYPE_UPGRADE_ACCOUNT_AND_CHANGE_PWD);
        // Support is enabled only when kefu_switch is exactly "1". Null or any other value turns
        // it off.
        Constant.isShowKefu = TextUtils.equals(result.getMsg().getKefu_switch(), "1");
        // The login bean is stored and the floating window is created before loginSuccess runs, so
        // the caller's callback can rely on both.
        SdkData.getInstance().setLoginBean(result);
        MyWindowManager.createFloat(activity);
        sdkCallBack.loginSuccess(result);
    }

    /**
     * 一键游客登录或注册登录
     *
     * @param activity
     * @param sdkCallBack
     */
    public void guestLogin(final Activity activity, final VelbeTorCallBack sdkCallBack) {
        // Guest login either refreshes a stored session or registers a new random account, and
        // both paths end in realNameAndAntiHandler. sdkCallBack must not be null, since both
        // failure paths call it without a check.
        String openId = TokenUtil.getOpenId(activity);
        String loginKey = TokenUtil.getLoginKey(activity);
        // The stored session is reused only when both the open id and the login key are present.
        // If either is empty, a new account is registered.
        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(loginKey)) {
            Map<String, String> map = new HashMap<>();
            map.put("login_key", loginKey);
            map.put("open_id", openId);
            LogDogUtil.logDog("FastLoginRequest");
            FastLoginRequest loginRequest = new FastLoginRequest(activity, map, false, new NetworkCallBack<LoginBean>() {
                @Override
                public void onSuccess(LoginBean loginBean) {
                    // The key and open id from the reply replace the stored ones before the
                    // real-name check, so later requests use the refreshed values.
                    TokenUtil.saveLoginKey(activity, loginBean.getMsg().getLogin_key());
                    TokenUtil.saveOpenId(activity, loginBean.getMsg().getOpen_id() + "");
                    realNameAndAntiHandler(loginBean, activity, sdkCallBack);
                }

                @Override
                public void onFailed(String msg) {
                    sdkCallBack.loginFail(msg);
                }
            });
            loginRequest.requestGo();
        } else {

            // Element 0 is used as the username and element 1 as the password. Type "0" marks this
            // as a register request.
            final String[] randomAccountAndPwd = AccountUtil.getRandomAccountAndPwd();
            Map<String, String> map = new HashMap<>();
            map.put("username", randomAccountAndPwd[0]);
            map.put("password", randomAccountAndPwd[1]);
            map.put("type", "0");


            LogDogUtil.logDog("RegisterRequest");
            RegisterRequest registerRequest = new RegisterRequest(activity, map, false, new NetworkCallBack<LoginBean>() {
                @Override
                public void onSuccess(LoginBean registerBean) {
                    // The generated account is saved only after the server accepts it, so a failed
                    // registration leaves nothing stored.
                    AccountUtil.saveCurrentAccount(activity, randomAccountAndPwd[0], randomAccountAndPwd[1]);
                    TokenUtil.saveLoginKey(activity, registerBean.getMsg().getLogin_key());
                    TokenUtil.saveOpenId(activity, registerBean.getMsg().getOpen_id() + "");
                    realNameAndAntiHandler(registerBean, activity, sdkCallBack);

                }

                @Override
                public void onFailed(String msg) {
                    sdkCallBack.loginFail(msg);
                }
            });
            registerRequest.requestGo();
        }
    }

    /**
     * 获取可购买商品列表
     */
    public static void queryPurchaseProducts(Activity activity, final GeneralCallback queryCallBack) {
        // Sent with empty parameters. Only the reply's message part goes to the callback, together
        // with SUCCESS.
        GetPurchaseRequest getPurchaseRequest = new GetPurchaseRequest(activity,
                new HashMap(), false, new NetworkCallBack<GetPurchaseBean>() {
            @Override
            public void onSuccess(GetPurchaseBean purchaseBean) {
                LogDogUtil.logDog("getPurchaseRequest:" + purchaseBean);
                queryCallBack.callback(GeneralCallback.SUCCESS, purchaseBean.getMsg());
            }
        });
        getPurchaseRequest.requestGo();
    }

    /**
     * 消除内购
     *
     * @param activity       context
     * @param orderId        订单号
     * @param consumeCallBack
     */
    public static void consumePurchaseProducts(Activity activity, final String orderId, final GeneralCallback consumeCallBack) {
        // The order id is sent as the "id" parameter.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("id", orderId);
        ConsumePurchaseRequest consumePurchaseRequest = new ConsumePurchaseRequest(activity, paramMap, false, new NetworkCallBack<CommonBean>() {
            @Override
            public void onSuccess(CommonBean response) {
                LogDogUtil.logDog("consumePurchaseRequest:" + response);
                if (consumeCallBack != null) {
                    // On success the callback gets the order id back. Appending "" turns a null id
                    // into the string "null".
                    consumeCallBack.callback(GeneralCallback.SUCCESS, orderId + "");
                }
            }

            @Override
            public void onFailed(String err) {
                // An error message of null reaches the callback as "null".
                consumeCallBack.callback(GeneralCallback.FAIL, err + "");
            }
        });
        consumePurchaseRequest.requestGo();
    }

    /**
     * Null until initSdk has run.
     */
    public VELBETORListener getSdkCallBack() {
        return mSdkCallBack;
    }

    /**
     * Returns "sdk2_0_0" until initSdk replaces it.
     */
    public String getStyleName() {
        return mStyleName;
    }

    /**
     * Stays false until setProtocolAgree is called with true.
     */
    public boolean isProtocolAgree() {
        return isProtocolAgree;
    }
}
