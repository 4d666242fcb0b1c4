/*
 * Resolves SDK addresses. The server host prefers a host saved in the sdk_host.xml preferences and
 * otherwise reads SERVER_URL from sdkconf.ini, while the other endpoints come straight from that
 * config. Agreement paths combine the config's PLATFORM value with the style name held by
 * GKNativeSdk.
 */
package com.zaltaro.nativesdk.floatboll;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaltaro.nativesdk.GKNativeSdk;

public class Constant {
	
	/**是否显示浮标客服*/
	public static boolean isShowKefu = true;

	/**
	 * 获取本地保存的服务器域名
	 */
	public static String getServerUrlBySp(Context context) {
		SharedPreferences sp = context.getSharedPreferences("sdk_host.xml", Context.MODE_PRIVATE);
		// Returns "" when no host was saved, which getServerUrl treats as absent.
		return sp.getString("host", "");
	}



	public static void setServerUrl2Sp(Context context,String host ){
		SharedPreferences sp = context.getSharedPreferences("sdk_host.xml", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("host", host);
		// apply() writes to disk asynchronously, but getServerUrlBySp sees the new value at once.
		edit.apply();
	}

	/**
	 * 获取host，优先使用本地保存的域名，否则读取配置文件
	 */
	public static String getServerUrl(Context context) {
		String serverUrl =  getServerUrlBySp(context);
		if(!TextUtils.isEmpty(serverUrl)){
			return"https://"+serverUrl;
		}
		return CommonUtils.getConfigValueByName(context, "SERVER_URL", "sdkconf.ini");
	}

	/**
	 * 用户协议地址
	 */
	public static String getUserAgreementUrl(Context context) {
		String product = CommonUtils.getConfigValueByName(context, "PLATFORM", "sdkconf.ini");
		// Path only: style s and platform p give "/static/s/p_user_agreement.html", with no host
		// in front.
		return "/static/" + GKNativeSdk.getInstance().getStyleName() + "/" + product + "_user_agreement.html";
	}

	/**
	 * 隐私协议地址
	 */
	public static String getPrivateAgreementUrl(Context context) {
		String product = CommonUtils.getConfigValueByName(context, "PLATFORM", "sdkconf.ini");
		return "/static/" + GKNativeSdk.getInstance().getStyleName() + "/" + product + "_privacy_agreement.html";
	}

	
	/**
	 * 客服聊天地址
	 */
	public static String getConstomerServiceUrl(Context context) {
		return CommonUtils.getConfigValueByName(context, "CONSTOMER_SERVICE_URL", "sdkconf.ini");
	}


	/**
	 * 域名池接口地址
	 */
	public static String getDomainPoolApiUrl(Context context){

		return CommonUtils.getConfigValueByName(context, "DOMAIN_POOL_SERVER_URL", "sdkconf.ini");
	}



	public static String getTxCustomerServiceUri(Context context){
		return CommonUtils.getConfigValueByName(context,"TX_CUSTOMER_SERVICE", "sdkconf.ini");
	}
}
