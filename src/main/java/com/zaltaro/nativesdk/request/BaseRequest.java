/*
 * Base for the SDK's server calls: a subclass names the endpoint, the response class and
 * optionally the HTTP method, and the constructor merges caller and common parameters and builds
 * the final URL once. GET requests carry every parameter plus an MD5 sign in the query string;
 * POST requests send the map as a form body, or a raw JSON string when given one, and append fixed
 * login fields to the URL. requestGo shows a progress bar and queues the request; the response
 * counts as success only when its JSON code is 0, and either outcome dismisses the bar before
 * reaching the callback.
 */
package com.zaltaro.nativesdk.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zaltaro.nativesdk.ProgressBarFactory;
import com.zaltaro.nativesdk.data.SdkData;
import com.zaltaro.nativesdk.network.NetworkCallBack;
import com.zaltaro.nativesdk.network.NetworkManager;
import com.zaltaro.nativesdk.utils.AppUtils;
import com.zaltaro.nativesdk.utils.BucketUtil;
import com.zaltaro.nativesdk.utils.LogDogUtil;
import com.zaltaro.nativesdk.utils.ToastUtil;
import com.zaltaro.nativesdk.utils.TokenUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest<T> extends Request<T> {
    /**
     * Subclasses build their URL from it; also used for the bar, the toast and the token lookups.
     */
    protected final Context mContext;
    private final Gson gson = new Gson();
    private final NetworkCallBack<T> mCallBack;
    /**
     * For GET it becomes the query string, for POST the form body via getParams; empty for the
     * JSON-string constructor.
     */
    private final Map<String, String> paramsMap = new HashMap<>();
    private String finalRequestUrl;
    private boolean isShowLoading = true;
    private String paramsStr;

    public BaseRequest(Context context, Map<String, String> map, boolean isShowLoading, NetworkCallBack<T> callBack) {
        this(context, map, callBack);
        this.isShowLoading = isShowLoading;
    }

    public BaseRequest(Context context, Map<String, String> map, NetworkCallBack<T> callBack) {
        this(context, callBack);
        LogDogUtil.logDog("paramMap:" + map);
        if (map != null && map.size() != 0) {
            paramsMap.putAll(map);
        }
        //这边再把每个请求都加上签名必备的参数
        paramsMap.put("app_id", TokenUtil.getAppId(mContext));
        paramsMap.put("mk", BucketUtil.getCustomDeviceId(mContext));
        paramsMap.put("format", "json");
        paramsMap.put("version", AppUtils.getAppVersion(context));
        paramsMap.put("channel_key",SdkData.getInstance().getPkgChannelKey());
        // Unix seconds, e.g. 1234567890123 ms gives "1234567890".
        String time = "" + System.currentTimeMillis() / 1000;
        paramsMap.put("_t", time);
        // Must come after every put, since for GET the sign covers the map as it stands now.
        buildFinalRequestUrl();
    }

    /**
     * Adds no common parameters; the JSON text becomes the body.
     */
    public BaseRequest(Context context, String jsonParams, NetworkCallBack<T> callBack) {
        this(context, callBack);
        this.paramsStr = jsonParams;
        buildFinalRequestUrl();
    }

    /**
     * getMethod and getUrl are overridden, so this POST and empty URL are not what is sent; the
     * null listener is unused since deliverError is overridden.
     */
    private BaseRequest(Context context, NetworkCallBack<T> callBack) {
        super(Method.POST, "", null);
        mCallBack = callBack;
        mContext = context;
    }

    /**
     * Called from the constructor before subclass fields are assigned, so implementations may rely
     * only on mContext and constants; getRequestMethod is read the same way.
     */
    protected abstract String getRequestUrl();

    protected abstract Class<T> getResponseClass();

    //whether POST requests get the common query parameters appended to the url
    protected boolean isNeedBuildPostRequestUrl() {
        return true;
    }

    protected int getRequestMethod() {
        return Method.POST;
    }

    @Override
    public int getMethod() {
        return getRequestMethod();
    }

    @Override
    public String getUrl() {
        return finalRequestUrl;
    }

    // Volley keys its cache and its in-flight requests by the url given to its constructor (""
    // here), which would give every request one key.
    @Override
    public String getCacheKey() {
        return getMethod() + ":" + getUrl();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String parsedStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            LogDogUtil.logDog(String.format("responseData=%s", parsedStr));
            JSONObject obj = new JSONObject(parsedStr);
            // A missing code key throws JSONException and becomes a ParseError; a nonzero code
            // becomes a UserOperateError with the server's msg.
            if (obj.getInt("code") == 0) {
                T t = gson.fromJson(parsedStr, getResponseClass());
                return Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                String errorMsg = obj.getString("msg");
                return Response.error(new UserOperateError(errorMsg));
            }
        } catch (UnsupportedEncodingException | JSONException e) {
            String parsedStr = new String(response.data);
            LogDogUtil.logDog("parse data error=" + parsedStr);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        dismissProgressBar();
        if (mCallBack != null) {
            mCallBack.onSuccess(response);
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        int errorCode;
        // With no HTTP response at all, -200 marks the case and the error is replaced by a plain
        // NetworkError, dropping the original.
        if (volleyError.networkResponse == null) {
            errorCode = -200;
        } else {
            errorCode = volleyError.networkResponse.statusCode;
        }
        LogDogUtil.logDog(String.format("errorCode=%s&message=%s", errorCode, volleyError.getMessage()));
        if (errorCode == -200) {
            volleyError = new NetworkError();
        }
        return super.parseNetworkError(volleyError);
    }

    @Override
    public void deliverError(VolleyError volleyError) {
        dismissProgressBar();
        String errorMsg = "";
        //服务器返回的错误
        if (volleyError instanceof UserOperateError) {
            errorMsg += volleyError.getMessage();
        } else if (volleyError instanceof ParseError) {
            // The fixed messages say: data parsing failed, check the network connection, and the
            // request URL or parameters are wrong.
            errorMsg = "数据解析失败";
        } else if (volleyError instanceof NetworkError) {
            errorMsg = "请检查网络连接";
        } else {
            errorMsg = "请求链接或参数有误";
        }
        showErrorToast(errorMsg);
        if (mCallBack != null) {
            mCallBack.onFailed(errorMsg);
        }
        reportToSentry(errorMsg);
    }

    private void reportToSentry(String errorMsg) {
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        if (paramsMap.size() == 0) {
            return super.getParams();
        }
        for (Map.Entry<String,String> entry: paramsMap.entrySet()){
            LogDogUtil.logDog(entry.getKey() + "-" + entry.getValue());
        }
        return paramsMap;
    }


    @Override
    public byte[] getBody() throws AuthFailureError {
        if (TextUtils.isEmpty(paramsStr)) {
            return super.getBody();
        } else {
            return paramsStr.getBytes();
        }
    }

    /**
     * POST gets the login fields only when isNeedBuildPostRequestUrl allows; every other method
     * gets the signed query.
     */
    private void buildFinalRequestUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(getRequestUrl());

        if (getMethod() == Method.POST) {
            if (isNeedBuildPostRequestUrl()) {
                sb.append(buildPostRequestUrlParams());
            }

        } else {
            sb.append(buildGetRequestParams());
        }

        finalRequestUrl = sb.toString();
        LogDogUtil.logDog(finalRequestUrl);
    }

    /**
     * Puts sign into paramsMap itself, so getParams returns it too; values are Uri-encoded, keys
     * are not, in HashMap order.
     */
    private String buildGetRequestParams() {
        StringBuilder sb = new StringBuilder();
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        if (paramsMap.size() > 0) {
            boolean isFirst = true;
            for (String key : paramsMap.keySet()) {
                if (isFirst) {
                    isFirst = false;
                    sb.append("?");
                    sb.append(key);
                    sb.append("=");
                    sb.append(Uri.encode(paramsMap.get(key)));
                } else {
                    sb.append("&");
                    sb.append(key);
                    sb.append("=");
                    sb.append(Uri.encode(paramsMap.get(key)));
                }
            }
        }

        return sb.toString();
    }

    /**
     * Copies into a TreeMap so keys come out sorted, drops _t and any existing sign, joins
     * key=value& pairs with raw values, appends the app key and returns the MD5 hex. E.g.
     * {app_id=A, format=json, _t=5} gives "app_id=A&format=json&" followed by the app key.
     */
    private String getSign(Map<String, String> paramsMap) {

        StringBuilder signSb = new StringBuilder();
        Map<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(paramsMap);
        if (treeMap.containsKey("_t")) {
            treeMap.remove("_t");
        }
        if (treeMap.containsKey("sign")) {
            treeMap.remove("sign");
        }
        if (treeMap.size() > 0) {
            for (String key : treeMap.keySet()) {
                signSb.append(key);
                signSb.append("=");
                signSb.append(treeMap.get(key));
                signSb.append("&");
            }
        }
        signSb.append(TokenUtil.getAppKey(mContext));
        return BucketUtil.getMD5Hex(signSb.toString());
    }

    /**
     * Uses its own map with a fresh timestamp that can differ from the body's _t; values are not
     * URL-encoded and the five entries mean the query is never empty.
     */
    private String buildPostRequestUrlParams() {
        StringBuilder sb = new StringBuilder();
        Map<String, String> paramMap = new HashMap<>();
        String time = "" + System.currentTimeMillis() / 1000;
        paramMap.put("_t", time);
        paramMap.put("app_id", TokenUtil.getAppId(mContext));
        paramMap.put("format", "json");
        paramMap.put("login_key", TokenUtil.getLoginKey(mContext));
        paramMap.put("open_id", TokenUtil.getOpenId(mContext));
        if (paramMap.size() > 0) {
            boolean isFirst = true;
            for (String key : paramMap.keySet()) {
                if (isFirst) {
                    isFirst = false;
                    sb.append("?");
                    sb.append(key);
                    sb.append("=");
                    sb.append(paramMap.get(key));
                } else {
                    sb.append("&");
                    sb.append(key);
                    sb.append("=");
                    sb.append(paramMap.get(key));
                }
            }
        }

        return sb.toString();
    }

    /**
     * Shows the bar on the calling thread, then queues the request through NetworkManager.
     */
    public void requestGo() {
        showProgressBar();
        NetworkManager.getInstance(mContext).addRequestQueue(this);
    }

    protected void showProgressBar() {
        if (isShowLoading) {
            ProgressBarFactory.getInstance(mContext).show();
        }
    }

    protected void dismissProgressBar() {
        if (isShowLoading) {
            ProgressBarFactory.getInstance(mContext).dismiss();
        }
    }

    protected void showErrorToast(String errorMsg) {
        ToastUtil.show(mContext, errorMsg);
    }

}
