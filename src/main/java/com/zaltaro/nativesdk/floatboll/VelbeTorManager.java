/*
 * Static entry points a game calls into the SDK, mostly delegating to GKNativeSdk, GKInnerSdk and
 * PayConfirmPolling. init saves the app credentials to the params_info preferences, starts native
 * initialisation, and wraps the game's listener so JPush is set up on success before each code is
 * forwarded. login likewise wraps the callback to persist the login key, open id and agreement
 * flags before handing off to the real-name check, which receives the game's callback. Screen
 * actions pass an action code to GKInnerSdk.initCommon and then start GKInnerSdk as an activity;
 * listeners and float settings are kept statically or in SdkData for other classes to read.
 */
package com.zaltaro.nativesdk.floatboll;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.zaltaro.nativesdk.DialogFactory;
import com.zaltaro.nativesdk.GKNativeSdk;
import com.zaltaro.nativesdk.VelbeTorCallBack;
import com.zaltaro.nativesdk.JPushManager;
import com.zaltaro.nativesdk.PayParams;
import com.zaltaro.nativesdk.callback.GeneralCallback;
import com.zaltaro.nativesdk.callback.ReportCallback;
import com.zaltaro.nativesdk.data.SdkData;
import com.zaltaro.nativesdk.module.LoginBean;
import com.zaltaro.nativesdk.module.RoleBean;
import com.zaltaro.nativesdk.utils.AccountUtil;
import com.zaltaro.nativesdk.utils.LogDogUtil;
import com.zaltaro.nativesdk.utils.TokenUtil;

public class VelbeTorManager {
	/**
	 * Held statically until setPayListener replaces it; nothing here clears it.
	 */
	public static PayConfirmPolling.PayConfirmPollingListener mListener;
	public static ReportCallback mReportCallback;
	/**
	 * Reset to false on each successful login.
	 */
	public static boolean isShowLoginView = false;
	/**
	 * 判断是否跳转到充值页面
	 */
	protected static boolean isOpenPay = false;

	private static void applicationCreate(Application application){
		//应用启动检查域名
		HostHandler.getInstance().checkCurrentHostValid(application);
	}

	/**
	 * 初始化SDK(带渠道类型参数)
	 *
	 * @param activity
	 *            当前Activity
	 * @param aid
	 *            appId
	 * @param akey
	 *            appKey
	 * @param styleName
	 *            样式名
	 * @param aKefu
	 *            客服appId
	 * @param sdkCallBack
	 *            初始化回调接口{@link VELBETORListener}
	 * @param channelKey 渠道类型,可传null
	 */
	public static void init(Activity activity, String aid, String akey,
							final String styleName, String aKefu, VELBETORListener sdkCallBack, String channelKey) {
		// The channel key is stored before delegating; null is allowed and is later read back from
		// SdkData as "".
		SdkData.getInstance().setPkgChannelKey(channelKey);
		init(activity, aid, akey, styleName, aKefu, sdkCallBack);
	}

	/**
	 * 初始化SDK
	 *
	 * @param activity
	 *            当前Activity
	 * @param aid
	 *            appId
	 * @param akey
	 *            appKey
	 * @param styleName
	 *            样式名
	 * @param aKefu
	 *            客服appId
	 * @param sdkCallBack
	 *            初始化回调接口{@link VELBETORListener}
	 */
	public static void init(final Activity activity, final String aid,
			final String akey, final String styleName, String aKefu,
			VELBETORListener sdkCallBack) {
		//检查域名
		HostHandler.getInstance().checkCurrentHostValid(activity);

		// GKInnerSdk is handed the game's listener with INIT_SUCCESS_CODE before native
		// initialisation starts.
		GKInnerSdk.initCommon(activity, GKInnerSdk.INIT_SUCCESS_CODE,sdkCallBack);
		// commit() writes synchronously, so these values are on disk before initSdk runs; login
		// later adds openId and loginKey to the same file.
		SharedPreferences sp = activity.getSharedPreferences("params_info",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("appId", aid);
		edit.putString("appKey", akey);
		edit.putString("styleName", styleName);
		edit.putString("appId_kefu", aKefu);
		edit.commit();

		// A final copy lets the anonymous listener below capture the game's callback.
		final VELBETORListener finalSdkCallBack = sdkCallBack;

		GKNativeSdk.getInstance().initSdk(activity, aid, akey, styleName,
				new VELBETORListener() {
					@Override
					public void onEventDispatch(int resultCode, Intent data) {
						// A null game listener means codes are still handled here for JPush but
						// are not passed on.
						if (resultCode == GKInnerSdk.INIT_SUCCESS_CODE) {

							//初始化极光
							JPushManager.init(activity.getApplication());

						}
						if (finalSdkCallBack !=null){
							finalSdkCallBack.onEventDispatch(resultCode,data);
						}
					}
				});
	}

	/**
	 * 登录
	 * 
	 */
	public static void login(final Activity activity,
			final VelbeTorCallBack mSdkCallBack) {
		// The game's callback is not given to loginSdk. Only loginSuccess is overridden, and the
		// game learns of success through realNameAndAntiHandler after the values below are saved.
		GKNativeSdk.getInstance().loginSdk(activity, new VelbeTorCallBack() {
			@Override
			public void loginSuccess(LoginBean result) {
				isShowLoginView = false;
				DialogFactory.dismissAllDialog();
				LogDogUtil.logDog("loginResult:" + result.getMsg());
				TokenUtil.saveLoginKey(activity, result.getMsg().getLogin_key());
				// Appending "" turns the open id into a String whatever its type.
				TokenUtil.saveOpenId(activity, result.getMsg().getOpen_id() + "");

				AccountUtil.saveIsProtocolAgree(activity);
				// When the server sets show_agreement to 1 and the stored private-agreement value
				// is "2", that value is cleared to ""; any other value is kept.
				if (result.getMsg().getShow_agreement() == 1) {
					String ispric = AccountUtil.getIsPrivateProtocolAgree(activity);
					if (TextUtils.equals("2", ispric)) {
						AccountUtil.saveIsPrivateProtocolAgree(activity, "");
					}
				}

				// The login key and open id are also written to params_info, next to the
				// credentials saved by init.
				SharedPreferences sp = activity.getSharedPreferences("params_info", Activity.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("openId", result.getMsg().getOpen_id() + "");
				edit.putString("loginKey", result.getMsg().getLogin_key());
				edit.commit();

				//登录成功后-检查实名认证
				GKNativeSdk.getInstance().realNameAndAntiHandler(result, activity, mSdkCallBack);
			}
		});
	}

	/**
	 * 游客登录
	 *
	 * @param activity
	 *            当前Activity
	 * @param sdkCallBack
	 *            登录回调接口
	 */
	public static void guestLogin(final Activity activity, VelbeTorCallBack sdkCallBack) {
		GKNativeSdk.getInstance().guestLogin(activity, sdkCallBack);
	}
	
	/**
	 * 查询服务器是否收到支付结果
	 * @param activity 当前界面
	 * @param count 轮询参数
	 * @param listener 轮询结果回调
	 */
	public static void queryPayReportData(Activity activity, int count, PayConfirmPolling.PayConfirmPollingListener listener){
		PayConfirmPolling.polling(activity, count, listener);
	}


	/**
	 * 查询商品
	 *
	 * */
	public static void queryPurchaseProducts(Activity activity, GeneralCallback queryCallBack) {

		GKNativeSdk.queryPurchaseProducts(activity, queryCallBack);
	}



	/**
	 * 消耗商品
	 * */
	public static void consumePurchaseProducts(final Activity activity, final String purchaseData, GeneralCallback consumeCallBack){
		GKNativeSdk.consumePurchaseProducts(activity,purchaseData,consumeCallBack);
	}



	/**
	 * 支付
	 */
	@Deprecated
	public static void pay(Activity activity, String server_id,
			String serverName, String roleName, int amount,
			final String callback, VELBETORListener mSdkCallBack) {


		// The amount is passed as text, so 600 becomes "600", and callback travels as the query
		// id.
		PayParams payParams = new PayParams();
		payParams.setAmount(String.valueOf(amount));
		payParams.setServer_id(server_id);
		payParams.setServerName(serverName);
		payParams.setRoleName(roleName);
		payParams.setQueryId(callback);

		GKNativeSdk.getInstance().paySdk(activity,payParams);
	}


	/**
	 * 支付
	 */
	public static void pay(Activity activity, String serverId,
						   String serverName, String productId, String roleName, int amount,
						   final String callback, VELBETORListener mSdkCallBack) {


		PayParams payParams = new PayParams();
		payParams.setAmount(String.valueOf(amount));
		payParams.setServer_id(serverId);
		payParams.setServerName(serverName);
		payParams.setRoleName(roleName);
		payParams.setQueryId(callback);
		payParams.setProductId(productId);
		GKNativeSdk.getInstance().paySdk(activity,payParams);
	}
	/**
	 * 支付(可单独传入角色id)
	 *
	 * @param activity
	 *            当前Activity
	 * @param serverId
	 *            服务器ID
	 * @param serverName
	 *            服务器名称
	 * @param productId
	 *            商品ID
	 * @param roleName
	 *            角色名称
	 * @param amount
	 *            充值金额
	 * @param callback
	 *            扩展参数
	 * @param roleId
	 *            角色ID
	 * @param mSdkCallBack
	 *            支付回调接口{@link VELBETORListener}
	 */
	public static void pay(Activity activity, String serverId,
 			String serverName, String productId, String roleName, int amount,
 			final String callback, String roleId, VELBETORListener mSdkCallBack) {

		PayParams payParams = new PayParams();
		payParams.setAmount(String.valueOf(amount));
		payParams.setServer_id(serverId);
		payParams.setServerName(serverName);
		payParams.setRoleName(roleName);
		payParams.setQueryId(callback);
		payParams.setProductId(productId);
		// Same fields as the overload above, plus the role id.
		payParams.setRoleId(roleId);
		GKNativeSdk.getInstance().paySdk(activity,payParams);
	}

	/**
	 * 打开用户中心
	 * 
	 * @param activity
	 *            当前Activity
	 */
	public static void openUserCenter(Activity activity) {

		// The three screen launchers differ only in the action code passed to GKInnerSdk before it
		// starts, and none passes a listener.
		GKInnerSdk.initCommon(activity, GKInnerSdk.CENTER_ACTION_CODE,null);
		Intent intent = new Intent(activity, GKInnerSdk.class);
		activity.startActivity(intent);
	}
	
	/**
	 * 打开悬浮客服
	 * @param activity 当前Activity
	 */
	public static void openCustomerService(Activity activity) {
		GKInnerSdk.initCommon(activity, GKInnerSdk.CUSTOMER_SERVICE_ACTION_CODE, null);
		Intent intent = new Intent(activity, GKInnerSdk.class);
		activity.startActivity(intent);
	}

	/**
	 * 找回密码
	 * 
	 * @param activity
	 *            当前Activity
	 */
	public static void retrievePassword(Activity activity) {
		GKInnerSdk.initCommon(activity, GKInnerSdk.RETRIEVE_PASSWORD_ACTION_CODE, null);
		Intent intent = new Intent(activity, GKInnerSdk.class);
		activity.startActivity(intent);
	}

	/**
	 * 角色更新(更新客服信息)
	 * 
	 * @param requestParams
	 *            {@link KeFuRequestParams}
	 */
	public static void updateRoleInfo(KeFuRequestParams requestParams) {
		// Replaces any earlier parameters in the SdkData singleton; nothing is sent from here.
		SdkData.getInstance().setKeFuInfoParams(requestParams);
	}

	/**
	 * 设置支付结果查询的回调监听
	 *
	 * @param listener
	 *            {@link PayConfirmPolling.PayConfirmPollingListener}
	 */
	public static void setPayListener(PayConfirmPolling.PayConfirmPollingListener listener) {
		mListener = listener;
	}

	/**
	 * 上传数据回调接口
	 * 
	 * @param reportCallback
	 *            如果不需要这个程序数据回调接口可以使用null
	 */
	public static void setReportListener(ReportCallback reportCallback) {
		mReportCallback = reportCallback;
	}

	public static void onResume(Activity activity) {

	}

	/**
	 * 生命周期（activity销毁）
	 * @param activity
	 */
	public static void onDestroy(Activity activity) {
		// Native teardown runs before the float window is removed.
		GKNativeSdk.onDestroy(activity);
		MyWindowManager.removeFloat();
	}

	/**
	 * 已废弃，不做处理
	 *
	 * @param newConfig
	 */
	@Deprecated
	public static void onConfigurationChanged(Configuration newConfig) {

	}


	public static void getBindPhoneState(Context activity){

		GKNativeSdk.getInstance().getBindPhoneState(activity);
	}

	public static void submitRoleData(final Context activity, final RoleBean roleBean){
		GKNativeSdk.getInstance().submitDataHandler(activity,roleBean);
	}

	/**
	 * 让浮标换成默认或者三张图模式：SdkCode.FLOAT_DEFAULT_TYPE 或者SdkCode.FLOAT_THREE_IMAGE_TYPE
	 * ，登录之前调用，默认是默认类型
	 * @param floatType
	 */
	public static void setFloatType(int floatType){

		// FloatImageView reads this on every look change, so a later change takes effect at its
		// next touch or timer end. Values other than SdkCode.FLOAT_DEFAULT_TYPE and
		// SdkCode.FLOAT_THREE_IMAGE_TYPE leave the icon's look unchanged.
		SdkData.getInstance().setFloatType(floatType);
	}

}
