/*
 * Connects the game-facing PoolProxy framework to the VelbeTorManager SDK, covering
 * initialization, login, payment, role reporting, bind-phone queries and in-app purchase query and
 * consumption. Initialization reads the config and then runs on the UI thread, and the listener it
 * creates turns SDK events into agreement, logout or numbered game callbacks. Login gets an SDK
 * login bean, stores the open id in sdkUserId and verifies it through PoolLoginChecker before
 * telling loginListener. Payment creates an order on the game server first and then opens SDK
 * payment, with results arriving through pollingListener. onCreate must run first, because
 * mContext is used by role updates, order queries and purchase calls, and login must come before
 * pay and role reporting so that sdkUserId is filled.
 */
package com.sybevio.app.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.zaltaro.nativesdk.VelbeTorCallBack;
import com.zaltaro.nativesdk.callback.GeneralCallback;
import com.zaltaro.nativesdk.data.SdkCode;
import com.zaltaro.nativesdk.floatboll.GKInnerSdk;
import com.zaltaro.nativesdk.floatboll.VELBETORListener;
import com.zaltaro.nativesdk.floatboll.VelbeTorManager;
import com.zaltaro.nativesdk.floatboll.KeFuRequestParams;
import com.zaltaro.nativesdk.floatboll.PayConfirmPolling;
import com.zaltaro.nativesdk.module.LoginBean;
import com.zaltaro.nativesdk.module.NotifyResponseBean;
import com.zaltaro.nativesdk.module.RoleBean;
import com.google.gson.Gson;
import com.sybevio.app.sdk.framework.DeviceUtil;
import com.sybevio.app.sdk.framework.PoolAgreement;
import com.sybevio.app.sdk.framework.PoolLoginChecker;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolPayCreateOrder;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderListener;
import com.sybevio.app.sdk.framework.PoolProxy;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSDKCallBackListener;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;
import com.sybevio.app.sdk.framework.PoolThreadService;
import com.sybevio.app.sdk.framework.PoolUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对外处理类
 */
public class PoolProxyChannel extends PoolProxy {

    /**
     * Set only by onCreate and stays null until then. It is used by the pay report, role info
     * update, supplementary order query, bind-phone query and purchase calls.
     */
    private Activity mContext;

    private static PoolProxyChannel instance;

    /**
     * Package-private, so code outside this package gets the single shared instance through
     * getInstance.
     */
    PoolProxyChannel(){}

    /**
     * 单例模式
     * @return
     */
    public static PoolProxyChannel getInstance() {
        // Double-checked creation: the outer check skips locking once the instance exists, and the
        // inner check, under the class lock, stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (PoolProxyChannel.class) {
                if (instance == null) {
                    instance = new PoolProxyChannel();
                }
            }
        }
        return instance;
    }


    @Override
    public void onResume(Activity activity) {
        // Forwards resume to the SDK; the other lifecycle hooks below are empty except onDestroy.
        VelbeTorManager.onResume(activity);
    }

    /**
     * 检查是否启动自定义的隐私政策
     */
    private boolean isUsePrivacyActivity(){
        String isUsePrivacyActivity = PoolSdkConfig.getConfigByKey("isUsePrivacyActivity");
        // Only the exact value "1" enables it; "1".equals returns false for null, for an empty
        // value or for anything else.
        return "1".equals(isUsePrivacyActivity);
    }


    /**
     * 隐私协议处理
     * @param activity
     * @param cb
     */
    @Override
    public void agreementHandler(final Activity activity, final PoolAgreement.AgreementCallBack cb) {
        // With the flag on, the superclass's default agreement flow runs instead, and the channel
        // SDK is not initialized from this method.
        if(isUsePrivacyActivity()){ // 使用SDK默认的隐私政策
            super.agreementHandler(activity, cb);
            return;
        }
        //多线程初始化
        PoolThreadService.getInstance().addMainTask(new Runnable() {
            public void run() {
                //先读取配置文件
                PoolSdkConfig.readPoolSdkConfigData(activity);

                // Config is read before this check so that initChannelSDK can read its keys. A
                // null or finishing activity ends here, so the SDK is never initialized and cb is
                // never called.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                //因为需要用到UI线程处理相关操作，所以隐私协议需要运行在主线程里面
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // cb is not called synchronously: it gets AGREE only when the SDK later
                        // dispatches INIT_SUCCESS_CODE to the listener created in initChannelSDK.
                        initChannelSDK(activity, cb);
                    }
                });
            }
        });
    }

    /**
     * Replaced by each init call. The most recent listener is also passed into
     * VelbeTorManager.pay, so pay before any init passes null here.
     */
    VELBETORListener finishLoginListener;
    /**
     * Variant that takes its own callback listener: init success is reported as game callback 11
     * with "success" instead of an agreement result, and the SDK is initialized without
     * channelparameter1.
     */
    public void initChannelSDK2(final Activity activity, final PoolSDKCallBackListener callBackListener){

         // Each action code maps to one game notification; codes not listed in the chain are
         // ignored.
         finishLoginListener = new VELBETORListener(){
            /**
             * onEventDispatch 中的  data 暂时用不到 可直接忽略
             * @param action
             * @param data
             */
            @Override
            public void onEventDispatch(int action, Intent data) {

                // Login and exit events are ignored here, because the login result arrives through
                // the VelbeTorCallBack passed to login().
                if (action == GKInnerSdk.LOGIN_ACTION_CODE||action == GKInnerSdk.EXIT_ACTION_CODE) {

                } else if (action == GKInnerSdk.INIT_SUCCESS_CODE){
                    //初始化成功，通知游戏进入闪屏
                    callBackListener.poolSdkCallBack(11, "success");
                } else if(action == GKInnerSdk.CHANGE_ACCOUNT_ACTION_CODE){// 切换账号成功的返回
                    //通知游戏切换账号成功
                    if(logoutListener != null){
                        // A successful account change is reported as a logout, so the game returns
                        // to its login flow; nothing happens if no logout listener is set.
                        logoutListener.onLogoutSuccess();
                    }
                } else if(action == SdkCode.BIND_PHONE_SUCCESS_CODE) {//绑定手机成功返回
                    if(callBackListener != null) {
                        // 调用前需要检测
                        JSONObject jb = new JSONObject();
                        try {
                            // Bind success and "not bound" share callback code 1112 and differ
                            // only in state, 1 here and 0 below, e.g. {"state":1}.
                            jb.put("state", 1);
                            callBackListener.poolSdkCallBack(1112, jb.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if(action == SdkCode.NO_BIND_PHONE_CODE){//未绑定手机成功返回
                    if(callBackListener != null) {
                        // 调用前需要检测
                        JSONObject jb = new JSONObject();
                        try {
                            // The same code 1112 with {"state":0}; a JSONException is only
                            // printed, and then no callback is sent.
                            jb.put("state", 0);
                            callBackListener.poolSdkCallBack(1112, jb.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };


        // appId and appClientKey come from the config read in agreementHandler, so this method
        // depends on that read having happened first.
        String appId = PoolSdkConfig.getConfigByKey("appId");
        String appClientKey = PoolSdkConfig.getConfigByKey("appClientKey");
        PoolSdkLog.logInfo("initAppId:" + appId);

        String sdkStyle = PoolSdkConfig.getConfigByKey("sdkStyle");

        // The appId_kefu value is also sent as the customer-service app id in updateRoleInfo.
        String appIdKefu = PoolSdkConfig.getConfigByKey("appId_kefu");

        // 核心初始化SDK
        VelbeTorManager.init(activity,appId, appClientKey,sdkStyle,appIdKefu,finishLoginListener);

        //设置支付结果监听
        VelbeTorManager.setPayListener(pollingListener);
    }

    /**
     * 初始化SDK
     * @param activity
     * @param cb
     */
    private void initChannelSDK(final Activity activity, final PoolAgreement.AgreementCallBack cb){

         // Same event mapping as initChannelSDK2, except that init success completes the privacy
         // agreement callback so that the game can continue.
         finishLoginListener = new VELBETORListener(){
            /**
             * onEventDispatch 中的  data 暂时用不到 可直接忽略
             * @param action
             * @param data
             */
            @Override
            public void onEventDispatch(int action, Intent data) {

                // Login and exit codes take the empty branch, and so does any code not tested in
                // this chain.
                if (action == GKInnerSdk.LOGIN_ACTION_CODE||action == GKInnerSdk.EXIT_ACTION_CODE) {

                } else if (action == GKInnerSdk.INIT_SUCCESS_CODE){
                    //初始化成功，通知游戏进入闪屏
                    cb.callback(PoolAgreement.AgreementState.AGREE, "agree");

                } else if(action == GKInnerSdk.CHANGE_ACCOUNT_ACTION_CODE){// 切换账号成功的返回
                    //通知游戏切换账号成功
                    if(logoutListener != null){
                        logoutListener.onLogoutSuccess();
                    }
                } else if(action == SdkCode.BIND_PHONE_SUCCESS_CODE) {//绑定手机成功返回

                    // callBackListener here is the class field rather than a parameter, so it may
                    // not be set yet when the event arrives; the null check skips the callback in
                    // that case.
                    if(callBackListener != null) {
                        // 调用前需要检测
                        JSONObject jb = new JSONObject();
                        try {
                            jb.put("state", 1);
                            callBackListener.poolSdkCallBack(1112, jb.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if(action == SdkCode.NO_BIND_PHONE_CODE){//未绑定手机成功返回
                    if(callBackListener != null) {
                        // 调用前需要检测
                        JSONObject jb = new JSONObject();
                        try {
                            jb.put("state", 0);
                            callBackListener.poolSdkCallBack(1112, jb.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };


        String appId = PoolSdkConfig.getConfigByKey("appId");
        String appClientKey = PoolSdkConfig.getConfigByKey("appClientKey");
        PoolSdkLog.logInfo("initAppId:" + appId);

        String sdkStyle = PoolSdkConfig.getConfigByKey("sdkStyle");

        String appIdKefu = PoolSdkConfig.getConfigByKey("appId_kefu");

        // The only extra value this init passes compared with initChannelSDK2; it goes into the
        // seven-argument SDK init overload.
        String channelParameter1 = PoolSdkConfig.getConfigByKey("channelparameter1");

        // 核心初始化SDK
        VelbeTorManager.init(activity,appId, appClientKey,sdkStyle,appIdKefu,finishLoginListener,channelParameter1);

        //设置支付结果监听
        VelbeTorManager.setPayListener(pollingListener);
    }


    /**
     * A single listener shared by the SDK pay registration and supplementQueryOrder, so results
     * from both normal payment and the supplementary query arrive here.
     */
    private PayConfirmPolling.PayConfirmPollingListener pollingListener = new PayConfirmPolling.PayConfirmPollingListener(){
        /**
         * 具体支付结果
         * @param result
         */
        @Override
        public void paySuccess(String result) {
            PoolSdkLog.logInfo("PoolPayResult:" + result);
            // The raw SDK result string is passed to the game unchanged; it is dropped if no pay
            // listener is set.
            if(payListenter != null) {
                payListenter.onPaySuccess(result);
            }

        }

        /***
         * 上报数据接口
         * @param notifyResponseBean
         */
        @Override
        public void reportPayCallBack(NotifyResponseBean notifyResponseBean) {
            // Uses mContext for event tracking, so it needs onCreate to have run.
            PoolSdkLog.logInfo("reportPayCallBack:" + notifyResponseBean);
            //上报数据到appsflyer 打点
            reportPaySuccessToPlugins(mContext,notifyResponseBean);
        }
    };



    /**
     * 支付成功数据上报到appsflyer 打点
     */
    private void reportPaySuccessToPlugins(Activity activity,NotifyResponseBean notifyResponseBean){
        // A null bean or an empty model list tracks nothing; otherwise one af_purchase event is
        // sent per model entry.
        if(notifyResponseBean != null) {
            List<NotifyResponseBean.ModelListBean> modelList = notifyResponseBean.getModel_list();
            if(modelList != null && modelList.size() > 0){
                for(NotifyResponseBean.ModelListBean bean: modelList) {
                    Map<String, Object> valueMap = new HashMap<String, Object>();

                    // game_amount is parsed as a whole number and integer-divided by 10, e.g.
                    // "680" gives 68 and "65" gives 6. A non-integer string makes Integer.parseInt
                    // throw NumberFormatException, which ends the loop.
                    int realMoney = Integer.parseInt(bean.getGame_amount());
                    int money = realMoney / 10;

                    valueMap.put("af_content_id", bean.getId());
                    // Currency and product id are fixed values; only the content id and revenue
                    // change from entry to entry.
                    valueMap.put("af_currency", "CNY");
                    valueMap.put("af_revenue",  "" + money);
                    valueMap.put("af_product_id", "1");

                    PoolSdkLog.logInfo("valueMap:" + valueMap);

                    PoolSdkHelper.trackEvent(activity,"af_purchase", valueMap);
                }
            }
        }
    }


    /**
     * Intentionally empty: this channel reads its settings from PoolSdkConfig keys where needed.
     */
    @Override
    public void getChannelParams() {
    }

    @Override
    public void onCreate(Activity activity) {
        // Stores the activity that later calls use as their context, so this must precede login,
        // pay and purchase calls.
        this.mContext = activity;
        VelbeTorManager.setFloatType(SdkCode.FLOAT_DEFAULT_TYPE);
    }

    /**
     * 是否单机游戏（singleGame 配置为 1 时为单机/试玩）
     * @return
     */
    private boolean isSingleGame(){
        String singleGame = PoolSdkConfig.getConfigByKey("singleGame");
        // A missing or empty singleGame key means a normal game; only "1" selects guest login.
        if(TextUtils.isEmpty(singleGame)){
            return false;
        }

        return singleGame.equals("1");
    }

    /**
     * 登录
     * @param customString
     */
    @Override
    public void login(Activity activity, String customString) {
        // Stored before either login path so that loginCheck can attach it to the login info
        // passed back to the game.
        this.loginCustomString = customString;
        //检测是否单机（试玩）
        if (isSingleGame()){
            //单机（试玩）游戏使用游客登录
            VelbeTorManager.guestLogin(activity, new VelbeTorCallBack() {
                @Override
                public void loginSuccess(LoginBean loginBean) {
                    // Guest login uses the same verification as normal login, so the game gets the
                    // same shape of result either way.
                    loginCheck(loginBean);
                }
            });
            return ;
        }
        VelbeTorManager.login(activity, new VelbeTorCallBack() {
            @Override
            public void loginSuccess(LoginBean loginBean) {
                // Any exception from loginCheck, such as a bean without msg, is printed and not
                // passed to loginListener.
                try{
                    loginCheck(loginBean);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 格式化数据data 供服务端使用
     * @param msgBean
     * @return
     */
    private  String sdkLoginBeanMsg2JsonString(LoginBean.MsgBean msgBean) {
        // Gson serializes every field of the message bean; the JSON goes to the game as plugin
        // info after a successful check.
        Gson gson = new Gson();
        String msgBeanJson = gson.toJson(msgBean);

        PoolSdkLog.logInfo("msgBeanJson:" + msgBeanJson);
        return msgBeanJson;
    }

    /**
     * sdkUserId is set from open_id before verification, so it keeps the new id even if the check
     * fails. Token, timestamp, open id and the game's custom string are sent to PoolLoginChecker,
     * and only on success is the message JSON added before the result goes to loginListener.
     */
    private void loginCheck(final LoginBean loginBean){
        //检测加密后得到的的字段和客户端达成一致进行过滤是否有非法操作
        LoginBean.MsgBean msgBean=loginBean.getMsg();
        sdkUserId = String.valueOf(msgBean.getOpen_id());
        PoolLoginInfo poolLoginInfo = createLoginInfo();
        // 将sdk返回的Token字段回传给Game
        poolLoginInfo.setToken(msgBean.getToken());
        poolLoginInfo.setTimestamp(String.valueOf(msgBean.getTimestamp()));
        poolLoginInfo.setOpenId(sdkUserId);
        poolLoginInfo.setCustom(loginCustomString);
        PoolLoginChecker checker  = new PoolLoginChecker(poolLoginInfo, new PoolLoginListener() {
            @Override
            public void onLoginSuccess(PoolLoginInfo poolLoginInfo) {
                //设置渠道SDK返回的数据Data数据
                poolLoginInfo.setPluginInfo(sdkLoginBeanMsg2JsonString(msgBean));

                loginListener.onLoginSuccess(poolLoginInfo);
            }

            @Override
            public void onLoginFailed(String msg) {
                loginListener.onLoginFailed(msg);
            }
        });
        // Results arrive asynchronously through the listener above rather than as a return value.
        checker.startCheck();
    }

    @Override
    public boolean hasExitDialog() {
        // These capability answers say the channel offers no exit dialog, account switch, logout
        // or user center; the matching methods below do nothing.
        return false;
    }

    @Override
    public boolean hasSwitchAccount() {
        return false;
    }

    @Override
    public boolean hasLogout() {
        return false;
    }

    /**
     * Not an override; it pairs with getBindPhoneState and says bind-phone status can be queried.
     */
    public boolean hasBindPhoneState() {
        return true;
    }

    @Override
    public boolean hasChannelCenter(Activity activity) {
        return false;
    }

    private String getXingYunDeviceId(Activity activity) {
        // Reads device_id from the app-private preferences file; it returns an empty string when
        // the key is absent.
        SharedPreferences prefs = activity.getSharedPreferences("info1", Context.MODE_PRIVATE);

        return prefs.getString("device_id", "");
    }

    /**
     * First runs a supplementary query for earlier payments, then attaches the device and open ids
     * to the order, then creates the game-server order and opens SDK payment only if that
     * succeeds.
     */
    @Override
    public void pay(final Activity activity, final PoolPayInfo poolPayInfo) {
        //调用游戏自身的订单获取
        //poolPayInfo中必须带有游戏的订单号
        // 补偿的查询订单
        supplementQueryOrder();

        JSONObject jsonObject = new JSONObject();
        try {
            // If building the JSON fails, the error is printed, otherInfo is left unset, and order
            // creation still goes ahead.
            jsonObject.put("device_id", getXingYunDeviceId(activity));
            jsonObject.put("open_id", sdkUserId);
            poolPayInfo.setOtherInfo(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //向自身的服务器请求订单，这里调用游戏自身的服务端接口
        //调用游戏自身的订单获取  create order
        PoolPayCreateOrder order = new PoolPayCreateOrder(poolPayInfo, sdkUserId, createPayCreateOrderUrl());
        // The order request carries sdkUserId, so pay expects a completed login.
        order.createOrder(activity, new PoolPayOrderListener() {
            @Override
            public void onCreateOrderSuccess(PoolPayOrderInfo poolOrderInfo) {
                //服务端成功返回自定义的订单信息再拉取SDK进行支付
                //不同的sdk需要的支付参数不同
                String sdkServerId = poolPayInfo.getServerID();
                String sdkRoleName = poolPayInfo.getRoleName();
                String sdkAmount = poolPayInfo.getAmount();
                String sdkOrderId = poolOrderInfo.getQueryId();
                String productId =  poolOrderInfo.getProductId();
                // The amount is parsed as a double and truncated to int, e.g. "6.00" and "6.9"
                // both give 6; a non-numeric amount throws NumberFormatException. The SDK order id
                // is the server's query id, not the game's order number.
                VelbeTorManager.pay(activity,sdkServerId,poolPayInfo.getServerName(),productId,sdkRoleName,(int)Double.parseDouble(sdkAmount),sdkOrderId,poolPayInfo.getRoleID(),finishLoginListener);
            }

            @Override
            public void onCreateOrderFailed(String msg) {
                //服务端订单生成失败
                //通知游戏不要进行SDK的支付了
                if(payListenter != null) {
                    // The game gets its own custom string back along with the server's failure
                    // message.
                    payListenter.onPayFailed(poolPayInfo.getCustom(), msg);
                }
            }
        });
    }

    /**
     * 角色信息上报客服模块
     */
    private void updateRoleInfo(PoolRoleInfo poolRoleInfo) {
        // Sends role details to the SDK's customer-service module, combining role fields with the
        // customer-service app id from config and device data read through mContext.
        // submitRoleData calls it only for type "2".
        KeFuRequestParams requestParams = new KeFuRequestParams();
//        模块使用到的APPID
        requestParams.setApp_id(PoolSdkConfig.getConfigByKey("appId_kefu"));
//        玩家VIP等级
        requestParams.setVip(poolRoleInfo.getVipLevel());
//        玩家ID
        requestParams.setPlayer_id(poolRoleInfo.getRoleID());
//        玩家昵称
        requestParams.setPlayer_name(poolRoleInfo.getRoleName());
        //获取手机型号
        requestParams.setPhone_type(DeviceUtil.getPhoneType(mContext));
//        获取网络类型
        requestParams.setNetwork_type(DeviceUtil.getDeviceNetworkType(mContext));
//        服务器信息
        requestParams.setServer_name(poolRoleInfo.getServerName());
        requestParams.setServer_id(poolRoleInfo.getServerID());
//        渠道名称
        requestParams.setChannel_name(PoolUtils.getAppName(mContext));
        // Sends the completed customer-service parameters to the SDK.
        VelbeTorManager.updateRoleInfo(requestParams);
    }

    /**
     * 补偿查单
     */
    private void supplementQueryOrder() {
        PoolSdkLog.logInfo("supplementQueryOrder");
        // Results come back through pollingListener, so payments recovered here reach the game's
        // pay listener and event tracking just like direct ones.
        VelbeTorManager.queryPayReportData(mContext,1,pollingListener);
    }

    /***
     * 登录，进入游戏，创建角色上报
     * @param activity
     * @param type
     * @param poolRoleInfo
     */
    private void submitSdkRole(Context activity, String type, PoolRoleInfo poolRoleInfo){
        //游戏自身对参数的区分“1”进入游戏；“2”创建角色；“3”升级
        //SDK上报的类型
        //进入  enter
        //创建  create
        //升级  update
        String actionType = "enter";
        // Maps the game's call type to the SDK action: "1" gives enter and also triggers a
        // supplementary order query, "2" gives create, "3" gives update, and any other value keeps
        // the default enter.
        if ("2".equals(type)) {
            actionType = "create";
        } else if ("1".equals(type)) {
            // 进入游戏时补偿查单
            actionType = "enter";
            supplementQueryOrder();
        } else if ("3".equals(type)){
            actionType = "update";

        }
        RoleBean roleBean = new RoleBean();
        roleBean.setAction_type(actionType);
        // 创建时间不足13位（秒）时转换为毫秒
        String createTime = "" + poolRoleInfo.getRoleCTime();
        // A creation time with fewer than 13 decimal digits is taken as seconds and multiplied by
        // 1000L in long arithmetic, e.g. 1700000000 (10 digits) gives 1700000000000; 0 stays 0.
        if(createTime.length() < 13){
            createTime = String.valueOf(poolRoleInfo.getRoleCTime() * 1000L);
        }
        roleBean.setCreate_time(createTime);
        // String concatenation turns an unset sdkUserId into the text "null".
        roleBean.setOpen_id("" + sdkUserId);
        roleBean.setRole_id(poolRoleInfo.getRoleID());
        roleBean.setRole_level(poolRoleInfo.getRoleLevel());
        roleBean.setRole_name(poolRoleInfo.getRoleName());
        roleBean.setServer_id(poolRoleInfo.getServerID());
        roleBean.setServer_name(poolRoleInfo.getServerName());
        roleBean.setVip_level(poolRoleInfo.getVipLevel());
        VelbeTorManager.submitRoleData(activity,roleBean);
    }

    @Override
    public void submitRoleData(Activity activity, PoolRoleInfo poolRoleInfo) {
        // An empty or null call type is logged and the report is dropped.
        String type = poolRoleInfo.getCallType();
        if (TextUtils.isEmpty(type)) {
            PoolSdkLog.logError("call type is null");
            return;
        }
        PoolSdkLog.logError("submitRoleData:" +poolRoleInfo.verboseInfo());
        //更新角色信息
        if (type.equals("2")) {
            // Type "2" (role creation) updates the customer-service module and also reports to the
            // SDK below; any type other than "1", "2" or "3" reports nothing.
            updateRoleInfo(poolRoleInfo);
        }
        //上报渠道SDK信息
        if (type.equals("2")
                || type.equals("1")
                || type.equals("3")) {
            submitSdkRole(activity, type, poolRoleInfo);
        }
    }

    /**
     * Empty because the capability methods above report no logout, exit dialog, account switch or
     * user center for this channel.
     */
    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void showExitDialog(Activity activity) {

    }

    @Override
    public void switchAccount(Activity activity) {

    }

    @Override
    public void openChannelCenter(Activity activity) {

    }


    /**
     * No activity results or configuration changes are forwarded to the SDK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity,Intent intent) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // The only lifecycle hook besides onResume that reaches the SDK.
        VelbeTorManager.onDestroy(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * 发起查询绑定手机信息，结果通过回调返回
     * @param data
     * @return
     */
    public String getBindPhoneState(Map<Object, Object> data) {
        // Only starts the query: the answer arrives later as a bind-phone action code in the init
        // listener and goes to the game as callback 1112. The empty string returned carries no
        // result.
        VelbeTorManager.getBindPhoneState(mContext);
        return "";
    }



    /**
     * 查询内购
     * @param data
     */
    public String queryPurchaseProducts(String data) {
        PoolSdkLog.logInfo("channel queryPurchaseProducts");
        VelbeTorManager.queryPurchaseProducts(mContext, new GeneralCallback() {
            @Override
            public void callback(int code, Object msg) {
                // Only a successful query reaches the game, as code 1701 with msg serialized by
                // Gson; other codes produce no callback.
                if(code == GeneralCallback.SUCCESS) {
                    if(callBackListener != null) {
                        callBackListener.poolSdkCallBack(1701,new Gson().toJson(msg));
                    }
                }
            }
        });
        return "";
    }

    /**
     * 消耗内购商品结果汇总，全部回调后通知游戏
     * @param total 消耗总数
     * @param consumeSuccessJsonArray 成功列表
     * @param consumeFailJsonArray 失败列表
     * @param currentItem 当前回调的Item
     * @param isConsumeOk 当前回调消耗结果的状态
     */
    private synchronized void consumeCallBack2Game(int total,JSONArray consumeSuccessJsonArray,JSONArray  consumeFailJsonArray,JSONObject currentItem, boolean isConsumeOk){

        // Synchronized because callbacks from separate consume requests append to the same two
        // arrays. Each call adds one item and then checks whether every item has been answered.
        if(isConsumeOk) {
            consumeSuccessJsonArray.put(currentItem);
        } else {
            consumeFailJsonArray.put(currentItem);
        }

        int consumeSuccessLength = consumeSuccessJsonArray.length();
        int consumeFailLength = consumeFailJsonArray.length();

        // The summary is sent when the answered count reaches total, e.g. total 3 with 2 successes
        // and 1 failure sends 1721 with two items and 1731 with one. An empty list is not sent.
        if(total <= (consumeSuccessLength + consumeFailLength)) {
            if(callBackListener != null) {
                if(consumeSuccessLength > 0) {
                    callBackListener.poolSdkCallBack(1721,consumeSuccessJsonArray.toString());
                }
                if(consumeFailLength > 0) {
                    callBackListener.poolSdkCallBack(1731,consumeFailJsonArray.toString());

                }
            }
        }
    }

    /**
     * 消耗内购产品
     * @param data
     */
    public void consumePurchaseProducts(String data) {
        // Expects data like {"consume":[{"id":"a"},{"id":"b"}]}; the consume value is turned into
        // a string and parsed again as an array.
        PoolSdkLog.logInfo("channel consumePurchaseProducts:" + data);
        String consume = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing consume key or invalid data JSON is printed and the method returns without
            // any SDK call.
            consume = "" + jsonObject.get("consume");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        JSONArray consumeProductsJsonArray = null;

        try {
            consumeProductsJsonArray = new JSONArray(consume);
            final JSONArray consumeSucJsonArray = new JSONArray();
            final JSONArray consumeFailJsonArray = new JSONArray();

            // total is fixed before any request is sent, so the summary waits for an answer for
            // every item. An empty array sends nothing and produces no game callback.
            final int total = consumeProductsJsonArray.length();
            for(int i = 0 ; i < total; i++){
                final JSONObject itemJson = consumeProductsJsonArray.getJSONObject(i);
                // An item without a string id throws JSONException, which is caught below.
                // Requests already sent still answer, but the answered count then stays below
                // total, so no summary is sent to the game.
                String id = itemJson.getString("id");
                VelbeTorManager.consumePurchaseProducts(mContext,id,new GeneralCallback() {
                    @Override
                    public void callback(int code, Object msg) {
                        if(code == GeneralCallback.SUCCESS) {
                            // The same arrays and total are captured by every item's callback, so
                            // all answers are gathered in one summary.
                            consumeCallBack2Game(total,consumeSucJsonArray,consumeFailJsonArray,itemJson,true);
                        } else {
                            consumeCallBack2Game(total,consumeSucJsonArray,consumeFailJsonArray,itemJson,false);
                        }
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
