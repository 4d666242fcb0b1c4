package com.zaltaro.nativesdk.floatboll;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalrevex.sdk.js.InputMethodHelper;
import com.zaltaro.kefu.CSRequestParams;
import com.zaltaro.kefu.CustomServiceManager;
import com.zaltaro.nativesdk.DialogFactory;
import com.zaltaro.nativesdk.callback.UpgradeAccountAndChangePwdCallback;
import com.zaltaro.nativesdk.data.HandlerDataUtils;
import com.zaltaro.nativesdk.data.SdkCode;
import com.zaltaro.nativesdk.data.SdkData;
import com.zaltaro.nativesdk.module.LoginBean;
import com.zaltaro.nativesdk.module.RoleBean;
import com.zaltaro.nativesdk.utils.LogDogUtil;
import com.zaltaro.nativesdk.view.UpgradeAccountAndChangePwdDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GKInnerSdk extends Activity {
	/**
	 * Static and set by initCommon to the calling activity, not to this one; the pay polling casts
	 * it to Activity, and bridge intents, device info and dialogs use it.
	 */
	private static Context mContext;
	private WebView mWebView;
	
	private static String styleName = "";
	/**
	 * Static, so it outlives each instance; it is set by initCommon or by a non-zero "code" extra
	 * and decides the page, the keyboard handling, the resize in onResume and the action_code in
	 * the exit result.
	 */
	static int current_action_code;
	/**
	 * Appended unchanged as isShowVerify= to the user-center URL.
	 */
	public static int isShowVerify;
	
	/**
	 * LOGIN, PAY, CENTER, CUSTOMER_SERVICE and RETRIEVE_PASSWORD select the page in onCreate;
	 * these and the remaining codes also go to the listener as result codes.
	 */
	public static int CENTER_ACTION_CODE = 1002;
	public static int LOGIN_ACTION_CODE = 1000;
	public static int PAY_ACTION_CODE = 1001;
	public static int CHANGE_ACCOUNT_ACTION_CODE = 1003;
	public static int CUSTOMER_SERVICE_ACTION_CODE = 1004;

	public static int EXIT_ACTION_CODE = -1001;
	public static int ERROR_ACTION_CODE = -1000;
	public static int INIT_SUCCESS_CODE = 10001;
	
	public static int PAY_ACTION_CONFIRM = 2000;
	public static int RETRIEVE_PASSWORD_ACTION_CODE = 2001;
	public static int UPGRADE_ACCOUNT_ACTION_CODE = 2002;
	public static int CHANGE_PASSWORD_ACTION_CODE = 2003;

	/**
	 * initCommon replaces it only with a non-null listener; while it is null, dispatchResult does
	 * nothing at all.
	 */
	private static VELBETORListener mCallBack;
	
	/**
	 * Static values; initParams reloads them from preferences only when appId, appKey or styleName
	 * is empty.
	 */
	private static String appId = "";
	private static String appKey = "";
	private static String appId_kefu = "";
	/**
	 * Both are appended to every page URL; timestamp is fixed when the instance is built, so all
	 * loads in one activity share it.
	 */
	private final String ver = "230420";
	private final String timestamp = "" + System.currentTimeMillis();
	/**
	 * getDeviceInfo replaces these only when one of them is empty; idfv and device_info start
	 * non-empty, so the first call refreshes all three because uuid starts as "".
	 */
	private String uuid = "";
	private String idfv = "序列号";
	private String device_info = "android10.0";
	/**
	 * Assigned in onCreate before initParams reads it; the login result also writes openId and
	 * loginKey into it.
	 */
	private SharedPreferences sp;
	/**
	 * Real display size minus the cutout insets; fixScreenSize scales the WebView from these
	 * values.
	 */
	private int screenWidth, screenHeight;
	private InputSoftListenerLinearLayout mRootView;

	/**
	 * Created with the activity on the main thread, so its delayed posts run there.
	 */
	private final Handler mHandler = new Handler();
	
	/**
	 * Hides the status and navigation bars, and the listener puts the same flags back whenever the
	 * system UI visibility changes, so the bars hide again after the user swipes them in.
	 */
	private void setImmersiveMode(final View contentView){
		int currentApiVersion = android.os.Build.VERSION.SDK_INT;
		if(currentApiVersion>= Build.VERSION_CODES.KITKAT){
			int flags=View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			contentView.setSystemUiVisibility(flags);

			contentView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					int flags=View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
					contentView.setSystemUiVisibility(flags);

				}

			});

		}
		
	}
	
    /**
     * Stay 0 unless the device runs Android Q or later and reports a display cutout.
     */
    private int safeInsetTop;
    private int safeInsetLeft;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point outPoint = new Point();
		// getRealSize includes the system bar area, which matches the immersive full-screen
		// window.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			display.getRealSize(outPoint);
		} else {
			display.getSize(outPoint);
		}
		screenHeight = outPoint.y;
		screenWidth = outPoint.x;

		//适配刘海屏
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
		    DisplayCutout displayCutout = getWindowManager().getDefaultDisplay().getCutout();
		    if(displayCutout!=null){
		        safeInsetTop = displayCutout.getSafeInsetTop();
		        safeInsetLeft = displayCutout.getSafeInsetLeft();
            }
        }

		mRootView = new InputSoftListenerLinearLayout(this);
		Intent intent = getIntent();
		int code = intent.getIntExtra("code", 0);
		// A zero or missing extra keeps the static value set by initCommon.
		if (code != 0){
			GKInnerSdk.current_action_code = code;
		}
		// The listener only acts for customer service: with the keyboard shown the WebView becomes
		// 85% wide and 60% high, and with it hidden 85% by 85%.
		if (GKInnerSdk.current_action_code != CENTER_ACTION_CODE){
			mRootView.seInputSoftListener(new InputSoftListenerLinearLayout.InputWindowListener() {
				@Override
				public void show(){
					//客服高度固定显示一种状态，其他情况高度多状态动态展示
					if (GKInnerSdk.current_action_code == GKInnerSdk.CUSTOMER_SERVICE_ACTION_CODE){
						//只兼容键盘弹起的情况
						fixCustomerServiceSize(0.85f, 0.6f);
					}
				}

				@Override
				public void hidden() {
					if (GKInnerSdk.current_action_code == GKInnerSdk.CUSTOMER_SERVICE_ACTION_CODE){
						//只兼容键盘弹起的情况
						fixCustomerServiceSize(0.85f, 0.85f);
					}
				}
			});
		}
        // Example: a 1080x2340 screen with an 80 px top inset gives a 1080x2260 root placed 80 px
        // down.
        screenWidth -= safeInsetLeft;
        screenHeight -= safeInsetTop;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenHeight);
		params.leftMargin = safeInsetLeft;
		params.topMargin =  safeInsetTop;
		mRootView.setLayoutParams(params);
        LogDogUtil.logDog("width:"+screenWidth+"-height:"+screenHeight);

		mRootView.setBackgroundColor(Color.TRANSPARENT);
		mRootView.setGravity(Gravity.CENTER);
		mWebView = new WebView(this);
		mRootView.addView(mWebView);
		setContentView(mRootView);

		setImmersiveMode(getWindow().getDecorView());
		
		// The input-method helper is attached for every page except the user center and password
		// retrieval in portrait.
		if (GKInnerSdk.current_action_code != CENTER_ACTION_CODE &&
				!(GKInnerSdk.current_action_code == RETRIEVE_PASSWORD_ACTION_CODE &&
						this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)//只有竖屏的忘记密码才can'tslide
		){
			InputMethodHelper.assistActivity(this);
		}
		
		initWebView();
		
		sp = getSharedPreferences("params_info", Context.MODE_PRIVATE);
		
		initParams();
        // Fills the root first; the customer-service branch then shrinks it to 85% in both
        // directions.
        fixScreenSize(1f, 1f);

		if (GKInnerSdk.current_action_code == LOGIN_ACTION_CODE) {
			login();
		} else if (GKInnerSdk.current_action_code == PAY_ACTION_CODE) {
			// The payment page URL comes ready-made in the "url" extra.
			String url = intent.getStringExtra("url");
			mWebView.loadUrl(url);
		} else if (GKInnerSdk.current_action_code == CENTER_ACTION_CODE) {
			openCenter();
		} else if (GKInnerSdk.current_action_code == CUSTOMER_SERVICE_ACTION_CODE) {
            fixScreenSize(0.85f, 0.85f);
			openCustomerService();
		} else if (GKInnerSdk.current_action_code == RETRIEVE_PASSWORD_ACTION_CODE) {
			retrievePassword();
		} else {
			// Any other action code reports ERROR_ACTION_CODE and closes the activity.
			returnError("error action_code");
		}
	}

    /**
     * Needs mWebView to already have a parent, otherwise getLayoutParams is null. Example: a
     * 1080x2260 root with ratios 0.85 and 0.6 gives 918x1356, with the fractions dropped by the
     * int cast.
     */
    private void fixScreenSize(float widthRatio, float heightRatio){
		ViewGroup.LayoutParams mLayoutParams = mWebView.getLayoutParams();
		// 宽度始终为原始宽度的 widthRatio 倍
		mLayoutParams.width = (int)(screenWidth * widthRatio);
		// 高度为原始高度的 heightRatio 倍
		mLayoutParams.height = (int) (screenHeight * heightRatio);
		LogDogUtil.logDog("input window finalHeight="+mLayoutParams.height);
		mWebView.setLayoutParams(mLayoutParams);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * 修改客户服务界面大小
	 */
	private void fixCustomerServiceSize(final float widthRatio, final float heightRatio){
		// Runs the resize 100 ms later on the main thread rather than inside the keyboard
		// callback.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				fixScreenSize(widthRatio, heightRatio);
			}
		}, 100);

	}

	/**
	 * State 1 reports a bound phone and 0 an unbound one; any other value dispatches nothing. It
	 * runs on the bridge thread, not the UI thread.
	 */
	private void bindPhoneCallback(String json){
		int bindState = HandlerDataUtils.getBindState(json);

		if (bindState == 1){
			dispatchResult(SdkCode.BIND_PHONE_SUCCESS_CODE, null);
		} else if (bindState == 0){
			dispatchResult(SdkCode.NO_BIND_PHONE_CODE, null);
		}
	}

	private void initWebView() {

		// The customer-service module is given the WebView before the settings and clients are
		// set.
		if(ModuleUtils.hasUseKFModule()){
			CustomServiceManager.initCustomService(this, mWebView, null);
		}
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// Exposed to page scripts as window.android; its methods run on the WebView's bridge
		// thread.
		mWebView.addJavascriptInterface(new Object() {
			/**
			 * 设置下一个需要外部打开的scheme
			 */
			@JavascriptInterface
			public void setNextScheme(String scheme){
				// Calls are ignored unless the page now shown is hosted on the SDK server or the
				// customer-service host.
				if (!isSdkPage()) {
					return;
				}
				// shouldOverrideUrlLoading later sends URLs with this prefix to an outside app.
				sdkScheme = scheme;
			}
			/***
			 * 跳转到腾讯客服界面
			 */
			@JavascriptInterface
			public void jumpToTxCustomerService(){
				try {
					Intent intent = new Intent(mContext, GKWVActivity.class);
					startActivity(intent);
				}catch (Exception e){
					Log.i("gkinner", "打开客服跳转失败：" + e.getMessage());
				}
			}

			/**
			 * 通过uri跳转到其他app，并关闭当前界面
			 */
			@JavascriptInterface
			public void jumpActivityByUriAndFinish(String uri){
				if (!isSdkPage()) {
					return;
				}
				try {
					Uri schemeUri = Uri.parse(uri);
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(schemeUri);
					startActivity(intent);
					finish();
				}catch (Exception e){
					Log.i("gkinner", "通过uri跳转失败：" + e.getMessage());
				}
			}
			@JavascriptInterface
			public void jumpActivityByUri(String uri){
				if (!isSdkPage()) {
					return;
				}
				try {
					Uri schemeUri = Uri.parse(uri);
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(schemeUri);
					startActivity(intent);
				}catch (Exception e){
					Log.i("gkinner", "通过uri跳转失败：" + e.getMessage());
				}
			}
			/**
			 * 通过包名跳转到其他app
			 * @param packageName：包名
			 * @param activityName：跳转到具体的哪个页面；如果传null或者空，则打开默认首页
			 */
			@JavascriptInterface
			public void jumpActivityByPackageName(String packageName, String activityName){
				if (!isSdkPage()) {
					return;
				}
				// When the package is missing, only that one package name gets a toast; any other
				// name does nothing.
				if(CommonUtils.isInstalledPackage(mContext,packageName)){
					try {
						Intent intent;
						if (TextUtils.isEmpty(activityName)){
							// getLaunchIntentForPackage can return null; startActivity then
							// throws, and the catch block logs it.
							intent = getPackageManager().getLaunchIntentForPackage(packageName);
						} else {
							intent = new Intent();
							intent.setClassName(packageName, activityName);
						}
						startActivity(intent);
						finish();
					}catch (Exception e){
						Log.i("gkinner", "通过包名跳转失败：" + e.getMessage());
					}
				} else {
					//针对qq 文案做特殊处理
					if ("com.tencent.mobileqq".equals(packageName)){
						GKInnerSdk.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(GKInnerSdk.this,"请先安装QQ再操作",Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}
			@JavascriptInterface
			public void sdkMessageHandler(String json){
				try {
					Log.e("sdkMessageHandler", "sdkMessageHandler:" + json);
					JSONObject jsonObject = new JSONObject(json);
					final int code = (int)jsonObject.get("type");
					json = jsonObject.getJSONObject("data").toString();
					if (code == SdkCode.BIND_PHONE_CODE){
						//绑定手机
						bindPhoneCallback(json);
					} else {
						final Intent intent = new Intent();
						intent.putExtra("data", json);
						// The bridge runs on its own thread; the dialogs and the float window
						// that a result touches belong to the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dispatchResult(code, intent);
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, "android");

		// File-chooser requests are passed to the customer-service module when it is present; the
		// two openFileChooser overloads serve older WebView versions.
		mWebView.setWebChromeClient(new WebChromeClient(){
			 public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
				 if(ModuleUtils.hasUseKFModule()){
					 CustomServiceManager.openFileChooser(uploadMsg, acceptType);
				 }
			 }
			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				if(ModuleUtils.hasUseKFModule()){
					CustomServiceManager.openFileChooser(uploadMsg, acceptType, capture);
				}
			}
			 @Override
			 public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				 if(ModuleUtils.hasUseKFModule()){
					 CustomServiceManager.onShowFileChooser(webView, filePathCallback, fileChooserParams);
				 }
				 return true;
			 }

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				// Page console output goes to logcat with an "...h5" suffix.
				Log.i("gkinner", consoleMessage.message() + "...h5");

				return super.onConsoleMessage(consoleMessage);
			}

		});
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Each navigation updates the URL whose host isSdkPage checks for the bridge.
				pageUrl = url;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 不记录查询参数，避免登录凭证写入日志
				int queryIndex = url.indexOf("?");
				Log.i("GKInnerSdk-Override", queryIndex >= 0 ? url.substring(0, queryIndex) : url);
				if (url.startsWith("sdk://exit")) {
					if (url.contains("?")) {
						int queryStart = url.indexOf("?") + 1;
						String result = url.substring(queryStart);
						Intent intentResult = DisposeReponseResult.disposeReponseResult(result);
						if (intentResult != null) {
							if (result.contains("action=login")) {
								String isShowKefu = intentResult.getStringExtra("kefu");
								// Only the exact value "1" turns the customer-service entry on.
								Constant.isShowKefu = TextUtils.equals(isShowKefu, "1");
								dispatchResult(LOGIN_ACTION_CODE, intentResult);
								SharedPreferences.Editor edit = sp.edit();
								edit.putString("openId", intentResult.getStringExtra("open_id"));
								edit.putString("loginKey", intentResult.getStringExtra("login_key"));
								// commit writes synchronously, so the values are saved before
								// finish runs.
								edit.commit();
							} else if (result.contains("action=user")) {
								// changeAccount, highAccount and changePassword map to 1003, 2002
								// and 2003; any other type dispatches nothing.
								String type = intentResult.getStringExtra("type");
								if ("changeAccount".equals(type)) {
									dispatchResult(CHANGE_ACCOUNT_ACTION_CODE, null);
								} else if("highAccount".equals(type)) {
									//升级帐号
									dispatchResult(UPGRADE_ACCOUNT_ACTION_CODE, null);
								} else if ("changePassword".equals(type)) {
									//修改密码
									dispatchResult(CHANGE_PASSWORD_ACTION_CODE, null);
								}
							}
						}
					}
					finish();
					 
					return true;
				}else if(url.startsWith("alipays://")){
					try {
						GKInnerSdk.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						VelbeTorManager.isOpenPay = true;
						if (VelbeTorManager.mListener != null) {
							PayConfirmPolling.queryOrderResult((Activity) mContext, VelbeTorManager.mListener);
							PayConfirmPolling.polling((Activity) mContext, 10, VelbeTorManager.mListener);
						}
						mWebView.destroy();
					} catch(Exception e) {
						Toast.makeText(GKInnerSdk.this,"请先安装支付宝再操作",Toast.LENGTH_LONG).show();
						GKInnerSdk.this.mWebView.goBack();
					}
					finish();
					return true;
				}else if(url.startsWith("weixin://")){
					// Checks that the package is installed instead of relying on a launch failure;
					// otherwise it shows a toast and steps back, and finish follows in both cases.
					if(CommonUtils.isInstalledPackage(GKInnerSdk.this,"com.tencent.mm")){
						Intent uriintent=new Intent();
							uriintent.setAction(Intent.ACTION_VIEW);
							Uri content_url=Uri.parse(url);
							uriintent.setData(content_url);
							startActivity(uriintent);
						VelbeTorManager.isOpenPay = true;

						if (VelbeTorManager.mListener != null) {
							PayConfirmPolling.queryOrderResult((Activity) mContext, VelbeTorManager.mListener);
							PayConfirmPolling.polling((Activity) mContext, 10, VelbeTorManager.mListener);
						}
						mWebView.destroy();
					}
					else
					{
						Toast.makeText(GKInnerSdk.this,"请先安装微信再操作",Toast.LENGTH_LONG).show();
						GKInnerSdk.this.mWebView.goBack();
					}
					finish();
					return true;
				}
				else if (url.startsWith("sdk://event")) {
					return true;
				}else if(!TextUtils.isEmpty(sdkScheme) && url.startsWith(sdkScheme)){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url=Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
					finish();
					return true;
				} else {
					// Other URLs load inside the WebView itself.
					return super.shouldOverrideUrlLoading(view, url);
				}
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				String errStr = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
					errStr = getUrlLoadErrorInfo(error.getErrorCode()+"", view.getUrl(),error.getDescription().toString());
				}
				if (!TextUtils.isEmpty(errStr)){
					GKNetManager.sendAppErrorMsg(errStr);
				}
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					// Reports main-frame HTTP errors and subresource errors, except for requests
					// whose path ends in /favicon.ico.
					if (request.isForMainFrame()
							|| !request.getUrl().getPath().endsWith("/favicon.ico")){
						String errStr = getUrlLoadErrorInfo(errorResponse.getStatusCode()+"", view.getUrl(),errorResponse.getReasonPhrase());
						if (!TextUtils.isEmpty(errStr)){
							GKNetManager.sendAppErrorMsg(errStr);
						}
					}
				}

				super.onReceivedHttpError(view, request, errorResponse);
			}
		});
	}

	private String sdkScheme = "-1";

	/** The page now shown; the bridge reads it on its own thread. */
	private volatile String pageUrl = "";

	/** Whether the page now shown comes from the SDK's server or its customer service. */
	private boolean isSdkPage() {
		String host = Uri.parse(pageUrl).getHost();
		return host != null && (host.equals(Uri.parse(Constant.getServerUrl(this)).getHost())
				|| host.equals(Uri.parse(Constant.getConstomerServiceUrl(this)).getHost()));
	}

	/**
	 * Produces a one-element JSON array whose body field holds the error object as a string, with
	 * create_time in seconds; any exception returns "", which callers treat as nothing to send.
	 */
	private String getUrlLoadErrorInfo(String errorCode, String url, String errorDescrption){
		String res = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("index_type","crash_onReceivedError");
			jsonObject.put("device_name",Build.MANUFACTURER);
			jsonObject.put("device_version",Build.VERSION.RELEASE);
			jsonObject.put("create_time",System.currentTimeMillis() / 1000);
			JSONObject errorObject = new JSONObject();
			errorObject.put("ErrorCode", errorCode);//错误码
			errorObject.put("url", url);//URL
			errorObject.put("ErrorDescrption", errorDescrption);//错误描述
			jsonObject.put("body",errorObject.toString());
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(jsonObject);
			res = jsonArray.toString();
		} catch (Exception e){

		}
		return res;
	}

	/**
	 * All four values reload when any of appId, appKey or styleName is empty; an empty appId_kefu
	 * alone does not trigger a reload.
	 */
	private void initParams() {
		if("".equals(appId) || "".equals(appKey) || "".equals(styleName)){
			appId = sp.getString("appId", "");
			appKey = sp.getString("appKey", "");
			styleName = sp.getString("styleName", "");
			appId_kefu = sp.getString("appId_kefu", "");
		}
	}

	private void login() {
		String param = "?action=login&app_id=" + appId + "&app_key=" + appKey;
		openUrl(param);
	}

	/**
	 * Only the role and server names are URL-encoded; the other values are appended as they are.
	 */
	private void pay(Intent intent) {
		String serverId = intent.getStringExtra("server_id");
		String roleName = intent.getStringExtra("role_name");
		String serverName = intent.getStringExtra("server_name");
		int amount = intent.getIntExtra("amount", 0);
		String callback = intent.getStringExtra("callback");
		LoginBean loginBean = SdkData.getInstance().getLoginBean();
		String openId = loginBean.getMsg().getOpen_id() + "";
		String loginKey =loginBean.getMsg().getLogin_key();
		String param = "?action=pay&app_id=" + appId + "&app_key=" + appKey + "&server_id=" + serverId + "&role_name=" + Uri.encode(roleName)
				+ "&server_name=" + Uri.encode(serverName) + "&amount=" + amount + "&callback=" + callback + "&openId=" + openId
				+ "&loginKey=" + loginKey;
		openUrl(param);
	}

	/**
	 * 打开个人中心
	 */
	private void openCenter() {
		LoginBean loginBean = SdkData.getInstance().getLoginBean();
		String openId = loginBean.getMsg().getOpen_id() + "";
		String loginKey =loginBean.getMsg().getLogin_key();
		RoleBean roleBean = SdkData.getInstance().getRoleBean();
		String str = "";
		if (roleBean != null) {
			String roleId = roleBean.getRole_id();
			String serverId = roleBean.getServer_id();
			String roleName = roleBean.getRole_name();
			String serverName = roleBean.getServer_name();
			String roleLevel = roleBean.getRole_level();
			String vipLevel = roleBean.getVip_level();
			String role_id = "&role_id=" + roleId;
			String server_id = "&server_id=" + serverId;
			String role_name = "&role_name=" + Uri.encode(roleName);
			String server_name = "&server_name=" + Uri.encode(serverName);
			String vip_level = "&vip_level=" + vipLevel;
			String role_level = "&role_level=" + roleLevel;
			str = role_id + server_id + role_name + server_name + vip_level + role_level;
		}
		String param = "?action=user&app_id=" + appId + "&app_key=" + appKey + "&open_id="
				+ openId + "&login_key=" + loginKey + "&isShowVerify=" + isShowVerify + str;
		openUrl(param);
	}

	/**
	 * 打开客服中心
	 */
	private void openCustomerService() {

		KeFuRequestParams keFuRequestParams = SdkData.getInstance().getKeFuInfoParams();
		if(ModuleUtils.hasUseKFModule() && keFuRequestParams != null){
			CSRequestParams csRequestParams = new CSRequestParams();
			csRequestParams.setApp_id(keFuRequestParams.getApp_id());
			csRequestParams.setVip(keFuRequestParams.getVip());
			csRequestParams.setPlayer_id(keFuRequestParams.getPlayer_id());
			csRequestParams.setPlayer_name(keFuRequestParams.getPlayer_name());
			csRequestParams.setPhone_type(keFuRequestParams.getPhone_type());
			csRequestParams.setNetwork_type(keFuRequestParams.getNetwork_type());
			csRequestParams.setServer_name(keFuRequestParams.getServer_name());
			csRequestParams.setServer_id(keFuRequestParams.getServer_id());
			csRequestParams.setChannel_name(keFuRequestParams.getChannel_name());
			CustomServiceManager.openCustomerService(mWebView, Constant.getConstomerServiceUrl(this), csRequestParams,"&mode=native");
		}else{
			LogDogUtil.logDog("未引入客服功能");
			finish();
		}

	}

	/**
	 * 忘记密码
	 */
	private void retrievePassword() {
		String param = "?action=find_password&app_id=" + appId + "&app_key=" + appKey;
		openUrlForgetPassword(param);
	}
	
	/**
	 * Always loads client.html, whatever the style, and logs the URL without its query.
	 */
	private void openUrlForgetPassword(String param) {
		getDeviceInfo();
		String url = Constant.getServerUrl(this);
		String strUrl = url + "/static/"+ styleName + "/client.html" + param + "&uuid=" + uuid + "&idfv=" + idfv 
				+ "&device_info=" + device_info + "&ver=" + ver + "&timestamp=" + timestamp + "&mode=native&event=0";
		Log.i("GKInnerSdk", "openurl=" + url + "/static/" + styleName + "/client.html");
		mWebView.loadUrl(strUrl);
	}
	
	/**
	 * Example: style "sdk1_0_0" loads <server>/static/sdk1_0_0/client.html?…, and any other style
	 * loads /static/<style>/user/index.html?…; the log omits the query.
	 */
	private void openUrl(String param) {
		getDeviceInfo();
		String url = Constant.getServerUrl(this);
		String html = "/user/index.html";
		if ("sdk1_0_0".equals(styleName)) {
			html = "/client.html";
		}
		String strUrl = url + "/static/"+ styleName + html + param + "&uuid=" + uuid + "&idfv=" + idfv 
				+ "&device_info=" + device_info + "&ver=" + ver + "&timestamp=" + timestamp + "&mode=native&event=0";
		Log.i("GKInnerSdk", "openurl=" + url + "/static/" + styleName + html);
		mWebView.loadUrl(strUrl);
	}

	/**
	 * 升级账号或修改密码
	 */
	private void showUpgradeAccountDialog(int flag) {

		UpgradeAccountAndChangePwdDialog upgradeAccountDialog = (UpgradeAccountAndChangePwdDialog) DialogFactory.getDialogByType(mContext, DialogFactory.TYPE_UPGRADE_ACCOUNT_AND_CHANGE_PWD);

		upgradeAccountDialog.setFlag(flag);
		upgradeAccountDialog.setUpgradeAccountAndChangePwdCallback(new UpgradeAccountAndChangePwdCallback() {

			@Override
			public void upgradeAccountSuccess() {
				dispatchResult(CHANGE_ACCOUNT_ACTION_CODE, null);
			}

		});

		upgradeAccountDialog.show();
		
	}

	/**
	 * 获取设备信息
	 */
	private void getDeviceInfo() {
		if(TextUtils.isEmpty(uuid) || TextUtils.isEmpty(idfv) || TextUtils.isEmpty(device_info)){
			uuid = CommonUtils.getUUID(mContext);
			idfv = CommonUtils.getAndroidId(mContext);
			device_info = CommonUtils.getDeviceInfo();
		}
	}

	/**
	 * 提示信息
	 */
	private void returnError(String err_msg) {
		Intent intent = new Intent();
		intent.putExtra("err_msg", err_msg);
		dispatchResult(ERROR_ACTION_CODE, intent);
		finish();
	}
	
	/**
	 * The local side effects run before the listener is called. For CHANGE_ACCOUNT the login view
	 * is flagged, the float window removed, the customer-service params reset to only the app id
	 * and the activity finished.
	 */
	private void dispatchResult(int code, Intent intent) {
		if (mCallBack != null) {
			if (code == CHANGE_ACCOUNT_ACTION_CODE) {
				VelbeTorManager.isShowLoginView = true;
                MyWindowManager.removeFloat();
                // 重置登录keFuRequestParams
                KeFuRequestParams keFuRequestParams = new KeFuRequestParams();
                keFuRequestParams.setApp_id(appId_kefu);
                SdkData.getInstance().setKeFuInfoParams(keFuRequestParams);
                finish();
			}
			
			if (code == UPGRADE_ACCOUNT_ACTION_CODE) {
				showUpgradeAccountDialog(0);
			}
			
			if (code == CHANGE_PASSWORD_ACTION_CODE) {
				showUpgradeAccountDialog(1);
			}
			
			mCallBack.onEventDispatch(code, intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack() && mWebView.getVisibility() == View.VISIBLE) {
				String the_url = mWebView.getUrl();
				CommonUtils.showLog("the_url:"+ the_url);
				mWebView.goBack();
				return true;
			} else {
				Intent intent = new Intent();
				intent.putExtra("action_code", current_action_code);
				dispatchResult(EXIT_ACTION_CODE, intent);
				finish();
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			mWebView.loadUrl("javascript:Core.menu()");
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(ModuleUtils.hasUseKFModule())
			CustomServiceManager.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Must run before this activity starts; a null listener keeps the one registered earlier.
	 */
	protected static void initCommon(Activity activity, int action_code, VELBETORListener mSdkCallBack) {
		mContext = activity;
		current_action_code = action_code;
		if (mSdkCallBack != null) {
			mCallBack = mSdkCallBack;
		}
	}


	@Override
	protected void onResume() {
		System.out.println("GKInnersdk-onresume");
		super.onResume();
		//针对客服界面 onresume后默认恢复布局，处理下resume后的大小
		if (GKInnerSdk.current_action_code == CUSTOMER_SERVICE_ACTION_CODE){
			//只兼容键盘弹起的情况
			fixScreenSize(0.85f,0.85f);
		}
		mWebView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mWebView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed together with the activity.
		mWebView.destroy();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}
}
