/*
 * Singleton that collects game events, scores them, and posts them encrypted and signed to a
 * reporting server. init stores the parameters, builds the headers and the encryption helper, and
 * starts a three-thread pool. It then loads the score config from the score URL, a cached copy or
 * the built-in default, and always follows with initReport. initReport loads stored state, gets a
 * device id and starts online tracking. event() holds batches until scores are loaded, and stores
 * them in preferences while no device id is known or a post fails. Those stored events are merged
 * into the next send.
 */
package com.velbetor.tfsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.webkit.WebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sybevio.app.sdk.plugin.PoolPluginConfig;
import com.zaltaro.nativesdk.utils.BucketUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * sdk内部类
 *
 */

final class TFSdkInnerNew {

    /**
     * Created eagerly and reached through getInstance; the private constructor blocks other
     * instances.
     */
    private final static TFSdkInnerNew instance = new TFSdkInnerNew();
    /**
     * Kept as a CharSequence because it is only compared through TextUtils.equals, which takes
     * CharSequence arguments.
     */
    private final static CharSequence EVENT_TYPE_ONE_TIME = "one_time";

    /**
     * Runs register's server call, the score-config fetch and every event POST; created in init
     * and shut down and nulled in onDestroy.
     */
    private ExecutorService eventExecutor;
    private TFSdkInitParamsNew tfSdkInitParamsNew;
    private Context mContext;
    /**
     * Gates event, onResume and onStop; set before getConfigInfo because the cached and default
     * paths call initReport, and so register and event, on the same pass.
     */
    private boolean hasInit = false;
    private String userId;
    private String mServerDeviceId;
    /**
     * Holds appId, packageName and companyId, copied into every event POST after the sign entry.
     */
    private final Map<String, String> headerMap = new HashMap<>();
    private TFSdkDesUtilNew tfSdkDesUtilNew; //加密工具类
    /**
     * Mirrors the stored kbi flag; once true, recordKbiAndOneTimeType stops adding scores.
     */
    private boolean isAlreadyReportKbi;  //记录是否已经上报kibi
    /**
     * Read from storage in initReport and written as "index" into every event object; nothing here
     * increments it.
     */
    private int openCount;  //打开游戏次数
    private String cpCurrEventType;  //记录当前的event类型
    /**
     * Fallback config used when no score URL is set or the fetched body is not JSON;
     * readScoreInfoToMap reads only type and score from each entry, and every score here is 0.
     */
    private final String defaultConfigInfo =
            "{\"open\": {\"type\": \"every_time\", \"score\": 0, \"disabled\": false}, " +
                    "\"login\": {\"type\": \"every_time\", \"score\": 0, \"disabled\": true}, " +
                    "\"create_account\": {\"type\": \"one_time\", \"score\": 0, \"disabled\": true}, " +
                    "\"create_role\": {\"type\": \"one_time\", \"score\": 0, \"disabled\": true}, " +
                    "\"enter_game\": {\"type\": \"every_time\", \"score\": 0, \"disabled\": true}, " +
                    "\"post_pay\": {\"type\": \"every_time\", \"score\": 0, \"disabled\": true}, " +
                    "\"pay\": {\"type\": \"every_time\", \"score\": 0, \"disabled\": true}, " +
                    "\"bind_mobile\": {\"type\": \"one_time\", \"score\": 0, \"disabled\": true}, " +
                    "\"bind_idcard\": {\"type\": \"one_time\", \"score\": 0, \"disabled\": true}, " +
                    "\"d1\": {\"type\": \"one_time\", \"score\": 0, \"disabled\": true}, " +
                    "\"online\": {\"type\": \"every_time\", \"score\": 0, \"disabled\": false}, " +
                    "\"upgrade\": {\"type\": \"every_time\", \"score\": 0, \"disabled\": false}}";

    /**
     * Event name to "one_time" or "every_time"; a one_time entry is removed after its first
     * report.
     */
    private final Map<String, String> eventToTypeMap = new HashMap<>();  //所有需要记录类型的事件
    /**
     * Event name to score; while empty, event() buffers instead of sending, so it also marks that
     * a config has been loaded.
     */
    private final Map<String, Integer> eventToScoreMap = new HashMap<>();
    /**
     * Batches received before the score map was filled; all of them ride along with the next
     * event() call made after it is filled.
     */
    private final List<TFEventBeanNew> tempEventList = new ArrayList<>(); //因为配置工本未读取到，导致先不上报，先缓存eventBean

    private TFSdkInnerNew() {

    }

    /**
     * The value is copied into each event as user_id when the batch is sent, not when the event is
     * created; init resets it to an empty string.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Does nothing unless a context and a non-empty base URL are given; it builds a WebView to
     * read the user agent, so it should run where a WebView can be created.
     */
    public void init(Context context, TFSdkInitParamsNew tfSdkInitParamsNew) {
        TFLogUtilNew.log("start init tfsdk");
        if (context == null || TextUtils.isEmpty(tfSdkInitParamsNew.getBase_url())) {
            TFLogUtilNew.log("context is null or miss base_url");
            return;
        }
        mContext = context;
        userId = "";
        this.tfSdkInitParamsNew = tfSdkInitParamsNew;
        this.tfSdkInitParamsNew.setUa(new WebView(context).getSettings().getUserAgentString());

        // "refer" is taken only from the data URI of the launching Activity's intent, e.g. a link
        // ending in ?refer=abc sets refer to "abc".
        if (context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            if (intent != null) {
                Uri intentData = intent.getData();
                if (intentData != null) {
                    String refer = intentData.getQueryParameter("refer");
                    if (!TextUtils.isEmpty(refer)) {
                        this.tfSdkInitParamsNew.setRefer(refer);
                    }
                }
            }
        }
        // Headers and the encryption helper must exist before any event can be sent, and the
        // executor before getConfigInfo may submit its fetch.
        setHead();
        setEncrypt();
        eventExecutor = Executors.newFixedThreadPool(3);
        hasInit = true;

        getConfigInfo(context);
    }

    //初始化注册、页面监听-----在主线程中执行
    private void initReport(final Context context) {
        // Only an Activity context starts reporting; with any other context no device id is
        // obtained, so events end up in stored pending storage.
        if (context instanceof Activity) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The stored kbi state and open count are read before register, whose "open"
                    // event (sent at once when the device id is stored) uses both.
                    loadIsReportKbiFromCache();
                    loadOpenCount();
                    register(context);
                    onResume(context);
                    cpEventLoop();
                }
            });
        }
    }

    /**
     * Must run before any event is scored, or a stored kbi flag would be ignored and kbi sent
     * again.
     */
    private void loadIsReportKbiFromCache() {
        isAlreadyReportKbi = TFSPUtilNew.getIsReportKbi(mContext);
    }

    private void loadOpenCount() {
        openCount = TFSPUtilNew.getOpenCount(mContext);
    }

    private void setHead() {
        headerMap.put("appId", tfSdkInitParamsNew.getApp_id());
        headerMap.put("packageName", tfSdkInitParamsNew.getPackage_name());
        headerMap.put("companyId", tfSdkInitParamsNew.getCompany_id());
    }

    /**
     * If construction fails the helper stays null, and every later encrypt throws inside event's
     * try, so batches are saved to pending storage instead of posted.
     */
    private void setEncrypt() {
        try {
            tfSdkDesUtilNew = new TFSdkDesUtilNew(tfSdkInitParamsNew.getKey_sed());
        } catch (Exception e) {
            TFLogUtilNew.log("init EncryptUtil failed:" + e.getMessage());
        }
    }

    /**
     * A stored id counts as valid only if it has at least 10 characters; otherwise the server is
     * asked on the executor, and "open" and the day-two check wait for its answer.
     */
    private void register(final Context context) {
        String localDeviceId = TFSPUtilNew.getDeviceId(context);
        TFLogUtilNew.log("register start:" + localDeviceId);
        if (TextUtils.isEmpty(localDeviceId) || localDeviceId.length() < 10) {  //本地没有有效的device_id时，向服务器注册获取
            TFLogUtilNew.log("register exec");
            eventExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> map = new HashMap<>();
                    map.put("app_id", tfSdkInitParamsNew.getApp_id());
                    map.put("package_name", tfSdkInitParamsNew.getPackage_name());
                    map.put("company_id", tfSdkInitParamsNew.getCompany_id());
                    map.put("oaid", tfSdkInitParamsNew.getOaid());
                    map.put("imei", TFSdkUtilNew.getIMEI(mContext));
                    map.put("channel_key", tfSdkInitParamsNew.getChannelKey());
                    String finalUrl = tfSdkInitParamsNew.getBase_url() + "/sdk/regirest";
                    // The first pair gets "?" and the rest "&", e.g. two entries give
                    // /sdk/regirest?app_id=1&oaid=x; the pair order follows HashMap iteration, so
                    // it is not fixed.
                    boolean isFirst = true;

                    for (String key : map.keySet()) {
                        if (isFirst) {
                            isFirst = false;
                            finalUrl += ("?" + key + "=" + map.get(key));
                        } else {
                            finalUrl += ("&" + key + "=" + map.get(key));
                        }
                    }

                    TFLogUtilNew.log("register:" + finalUrl);
                    // Blocking GET, acceptable here because it runs on an executor thread.
                    String httpResult = TFSdkNetworkUtilsNew.httpGetRequestSync(finalUrl);
                    try {
                        //返回结果
                        JSONObject jsonObject = new JSONObject(httpResult);
                        // A body that is not JSON or lacks device_id throws JSONException, leaving
                        // the id null, so no "open" is raised and events keep going to pending
                        // storage.
                        mServerDeviceId = jsonObject.getString("device_id");
                        TFSPUtilNew.saveDeviceId(mContext, mServerDeviceId);
                        TFLogUtilNew.log("Get device_id from server: " + mServerDeviceId);
                        TFSdkManagerNew.event("open", ""  , "");
                        doReportD1();
                    } catch (JSONException e) {
                        TFLogUtilNew.log("Get device_id from server fail: " + e.getMessage());
                    }
                }
            });
        } else {
            // With a stored id this branch runs directly on the UI thread, with no server call.
            mServerDeviceId = localDeviceId;
            TFSdkManagerNew.event("open", "", "");
            doReportD1();
        }
    }

    //获取基础 评分分配
    private void getConfigInfo(final Context context) {
        // Each of the three paths below ends in exactly one initReport call, which is what starts
        // registration.
        final String scoreConfigUrl = tfSdkInitParamsNew.getScoreConfigUrl();
        if (TextUtils.isEmpty(scoreConfigUrl)) {
            TFLogUtilNew.log("configUrl is null, use default");
            readScoreInfoToMap(defaultConfigInfo);
            initReport(context);
        } else {
            //先从缓存中取
            String scoreConfig = TFSPUtilNew.getScoreConfig(mContext);
            // An empty string from the cache means no config has been saved yet.
            if ("".equals(scoreConfig)) {
                eventExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        String httpResult = TFSdkNetworkUtilsNew.httpGetRequestSync(scoreConfigUrl);
                        try {
                            // Parsing once first ensures that only a body that parses as a JSON
                            // object is loaded and cached.
                            new JSONObject(httpResult);
                            readScoreInfoToMap(httpResult);
                            TFSPUtilNew.saveScoreConfig(mContext, httpResult);
                            TFLogUtilNew.log("Get configUrl success: " + httpResult);
                        } catch (JSONException e) {
                            TFLogUtilNew.log("Get configUrl fail: " + e.getMessage());
                            //解析失败，则用默认
                            readScoreInfoToMap(defaultConfigInfo);
                        } finally {
                            // In finally, so reporting starts even when the fetch or parse fails.
                            initReport(context);
                        }
                    }
                });
            } else {
                TFLogUtilNew.log("use cache score config");
                readScoreInfoToMap(scoreConfig);
                initReport(context);
            }
        }
    }

    /**
     * 将获取到的评分信息 放入集合中 其中 {"login": {"type": "every_time", "score": 0},...
     * type: 是否只上报一次，每次登录上报还是
     * score: 评分
     * @param info 配置信息
     */
    private synchronized void readScoreInfoToMap(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            Iterator<String> keys = jsonObject.keys(); //login、create_account
            //SP文件中有上报信息
            SharedPreferences reportStatusSp = TFSPUtilNew.getTypeReportStatusSp(mContext);
            while (keys.hasNext()) {
                String eventName = keys.next();
                JSONObject eventConfig = jsonObject.getJSONObject(eventName); //type、score
                String type = eventConfig.getString("type");
                int score = eventConfig.getInt("score");
                TFLogUtilNew.log("解析--" + eventName + "=" + score);
                // The report-status preferences hold a boolean per event name; it only matters for
                // one_time entries.
                boolean isReport = reportStatusSp.getBoolean(eventName, false);
                if (isReport && TextUtils.equals(type, EVENT_TYPE_ONE_TIME)) {
                    TFLogUtilNew.log("类型" + eventName + "上报过了，不累计");
                } else {
                    eventToScoreMap.put(eventName, score);
                    eventToTypeMap.put(eventName, type);
                }
            }
        } catch (JSONException ignored) {

        }
    }

    /**
     * Wraps the bean in a fresh ArrayList because event(List) appends buffered events to the list
     * it receives.
     */
    public void event(TFEventBeanNew eventBean) {
        if (eventBean != null) {
            TFLogUtilNew.log("single type:" + eventBean.getEventType());
            List<TFEventBeanNew> list = new ArrayList<>();
            list.add(eventBean);
            event(list);
        }

    }

    /**
     * Synchronized, so batches from the UI, the executor and network callbacks are built one at a
     * time. The caller's list is modified, since buffered events are appended to it.
     * recordKbiAndOneTimeType may call back in here on the same thread to send kbi, which the
     * reentrant lock allows.
     */
    public synchronized void event(List<TFEventBeanNew> eventData) {
        if (!hasInit) {
            TFLogUtilNew.log("not init tfsdk");
            return;
        }

        if (eventToScoreMap.size() == 0) {
            //但获取的评分配置不到时，先不上报，先缓存eventBean
            tempEventList.addAll(eventData);
        } else {
            // Buffered events go after the new ones, and the buffer is cleared before building, so
            // they are not sent twice.
            eventData.addAll(tempEventList);
            tempEventList.clear();
            // Becomes the action query value, e.g. events open and online give "open,online".
            StringBuilder actionBuilder = new StringBuilder();
            for (TFEventBeanNew item : eventData) {
                if (actionBuilder.length() != 0) {
                    actionBuilder.append(",");
                }
                actionBuilder.append(item.getEventType());
            }

            try {
                // Null means an event object could not be built; the batch is then neither posted
                // nor stored.
                JSONArray eventArray = getEventArrayWithPrivateValue(eventData);
                if (eventArray != null) {
                    //防止此时did没有拿到，则不上报，先作为tempsp储存起来，当did拿到了，再上报
                    String deviceId = getDeviceId();
                    // Without a device id the built array is stored and sent later, merged into
                    // the first batch that has an id.
                    if (TextUtils.isEmpty(deviceId)) {
                        TFSPUtilNew.saveTempEventArray(mContext, eventArray);
                    } else {
                        // Stored events are appended after this batch, so one POST carries both.
                        String tempEventArrayStr = TFSPUtilNew.getTempEventArray(mContext);
                        if (!"".equals(tempEventArrayStr)) {
                            JSONArray tempEventArray = new JSONArray(tempEventArrayStr);
                            for (int i = 0; i < tempEventArray.length(); i++) {
                                eventArray.put(tempEventArray.get(i));
                            }
                        }
                        //合并公共值
                        combinePublicValueToArray(eventArray);
                        final String noEncryptStr = eventArray.toString();
                        TFLogUtilNew.log(noEncryptStr);
                        try {
                            final String encryptStr = tfSdkDesUtilNew.encrypt(noEncryptStr);
                            final Map<String, String> map = new HashMap<>();
                            // The sign is the MD5 hex of the ciphertext followed by the sign key,
                            // so it must be computed on exactly the body that is posted.
                            String md5Hex = BucketUtil.getMD5Hex(encryptStr + tfSdkInitParamsNew.getSign_key());
                            map.put("sign", md5Hex);
                            map.putAll(headerMap);

                            final String requestUrl = tfSdkInitParamsNew.getBase_url() + "/sdk/v2/event?action=" + actionBuilder.toString()
                                    + "&" + "di=" + getDeviceId();
                            eventExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Any body other than exactly "success" counts as failure, and
                                    // the whole merged array, stored events included, is saved
                                    // again.
                                    String httpResult = TFSdkNetworkUtilsNew.httpPostRequest(requestUrl, map, encryptStr);
                                    if (!"success".equals(httpResult)) {
                                        //上报未成功，将本次上报的保存起来
                                        TFSPUtilNew.saveTempEventArray(mContext, eventArray);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            TFSPUtilNew.saveTempEventArray(mContext, eventArray);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                TFLogUtilNew.log("构建事件对象失败");
            }
        }
    }

    //获取最终待上报的事件里面的“私有”（会随着时间等因素变化）变量字段
    private JSONArray getEventArrayWithPrivateValue(List<TFEventBeanNew> eventData) {
        JSONArray jsonArray = new JSONArray();

        try {
            for (TFEventBeanNew item : eventData) {
                String actionName = item.getEventType();
                recordKbiAndOneTimeType(actionName);
                JSONObject jsonObject = getPrivateValueObject(item);
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            jsonArray = null;
        }

        return jsonArray;
    }

    private JSONObject getPrivateValueObject(TFEventBeanNew eventBean) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action_name", eventBean.getEventType());
        jsonObject.put("log_time", eventBean.getFormatTime());
        jsonObject.put("value", eventBean.getCommonValue());
        jsonObject.put("unique", eventBean.getUniqueId());
        jsonObject.put("t", eventBean.getStampTime());
        // openCount is the value loaded in initReport, so every event since then carries the same
        // index.
        jsonObject.put("index", openCount);
        return jsonObject;
    }

    //组装jsonArray中，每个对象都是一个事件，公共值组装进去就行
    private void combinePublicValueToArray(JSONArray eventArray) throws JSONException {
        for (int i = 0; i < eventArray.length(); i++) {
            JSONObject object = eventArray.getJSONObject(i);
            object.put("oaid", tfSdkInitParamsNew.getOaid());
            object.put("user_id", userId);
            object.put("imei", TFSdkUtilNew.getIMEI(mContext));
            object.put("device_id", getDeviceId());
            object.put("ua", tfSdkInitParamsNew.getUa());
            object.put("refer", tfSdkInitParamsNew.getRefer());
            object.put("channel_key", tfSdkInitParamsNew.getChannelKey());
        }
    }

    //判断是是否该打到kbi或者该累积了
    private void recordKbiAndOneTimeType(String eventType) {

        SharedPreferences sp = TFSPUtilNew.getTypeReportStatusSp(mContext);
        SharedPreferences.Editor edit = sp.edit();

        //判断是否该打到kbi或者累积
        if (!isAlreadyReportKbi) {
            int totalScore = TFSPUtilNew.getTotalScore(sp) ;
            TFLogUtilNew.log("当前总分: " + totalScore);
            // Events absent from the score map, whether unknown or one_time already reported, add
            // nothing.
            if (eventToScoreMap.containsKey(eventType)) {
                if (TextUtils.equals(eventType, "online")) {
                    totalScore += eventToScoreMap.get(eventType) * 5;
                } else {
                    totalScore += eventToScoreMap.get(eventType);
                }
                if (totalScore >= 100) {
                    // Set before the nested event call, so scoring "kbi" inside it sees the flag
                    // and cannot trigger another kbi.
                    isAlreadyReportKbi = true;
                    TFSPUtilNew.saveIsReportKbi(edit, true);
                    List<TFEventBeanNew> list = new ArrayList<>();
                    TFEventBeanNew eventBean = new TFEventBeanNew("kbi");
                    list.add(eventBean);
                    event(list);
                } else {
                    TFSPUtilNew.saveTotalScore(edit, totalScore);
                }
            }
        }

        // After the first one_time occurrence the type leaves both maps, so a second occurrence in
        // the same batch neither scores nor is marked again.
        if (eventToTypeMap.containsKey(eventType) && TextUtils.equals(EVENT_TYPE_ONE_TIME, eventToTypeMap.get(eventType))) {
            TFLogUtilNew.log("此类型上报一次,移除：" + eventType);
            eventToTypeMap.remove(eventType);
            eventToScoreMap.remove(eventType);
            TFSPUtilNew.saveOneTimeType(edit, eventType, true);
        }
        // One commit writes the kbi flag or total and the one_time mark together; the nested kbi
        // call commits its own editor first.
        edit.commit();
    }

    //上报实名信息
    public void reportVerifyName(final Context context, final String userId, final String oidType, final String key) {
        // Needs init, a key and a user id, and the result is stored, so at most one bind_idcard is
        // raised from here.
        if (hasInit && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(userId)) {
            boolean isVerifyNameReported = TFSPUtilNew.getIsReportVerifyName(context);
            if (isVerifyNameReported) {
                return;
            }

            // The verify URL base comes from the plugin XML config; the oid is the oid type and
            // user id joined by an underscore.
            String verifyUrl = PoolPluginConfig.readPluginXmlConfig(context, "plugin_xingyun").get("plugin_xingyun_verifyurl")
                    + "?oid=" + oidType + "_" + userId + "&key=" + key;
            TFLogUtilNew.log("reportVerifyName=" + verifyUrl);
            TFSdkNetworkUtilsNew.httpGetRequestAsync(verifyUrl, new TFSdkNetworkUtilsNew.HttpCallbackListener() {
                @Override
                public void onFinish(String response) {
                    TFLogUtilNew.log("获取用户信息结果:" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        // A missing msg throws here, so nothing is reported even when code is 200.
                        jsonObject.getString("msg");
                        if (code == 200) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            String birthday = dataObject.getString("ymd");
                            TFLogUtilNew.log("birthday:" + birthday);
                            // Only an eight-character yyyyMMdd birthday is used; anything else
                            // ends the callback silently.
                            if (birthday.length() != 8) {
                                return;
                            }
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                            String currentTime = simpleDateFormat.format(new Date());
                            // yyyyMMdd numbers: 18 full years apart is a difference of at least 180000
                            int nowDate = Integer.parseInt(currentTime);
                            int birthdayDate = Integer.parseInt(birthday);
                            // The context must be an Activity; any other type throws inside the
                            // try and nothing is saved or reported.
                            if (context != null && !((Activity) context).isFinishing()) {
                                //判断是否成年
                                TFSPUtilNew.saveReportVerifyName(context);
                                TFEventBeanNew bean = new TFEventBeanNew("bind_idcard");
                                // As a worked case, a birthday later in the calendar year than
                                // today, eighteen years back, gives a difference in the 17xxxx
                                // range, so "0" is sent.
                                if ((nowDate - birthdayDate) >= 180000) {
                                    bean.setCommonValue("1");
                                } else {
                                    bean.setCommonValue("0");
                                }
                                event(bean);
                            }

                        }
                    } catch (Exception e) {
                        //解析出错
                    }
                }

                @Override
                public void onError(String errorMsg) {
                }
            });
        } else {
            TFLogUtilNew.log("没实名参数，不上报");
        }
    }

    /**
     * 上报策略：
     *  第一天记录打开时间存入sp
     *  第二天检查是否有记录值
     *      有： 判断是否上报过
     *      无： 不上报
     */
    private void doReportD1() {
        // Stored value 0 means no first open recorded, -1 means the check is finished, and any
        // other value is the day of the first open.
        int firstOpenValue = TFSPUtilNew.getReportD1Value(mContext);
        if (firstOpenValue == -1) {
            //次日留存上报过了
            TFLogUtilNew.log("次日留存上报过了");
            return;
        }
        //获取到当前的天数: local days since 1970, so that the day after the 31st is the next day too
        long now = System.currentTimeMillis();
        // The local offset shifts the day boundary to local midnight; e.g. first open on day 19000
        // and now on 19001 gives a difference of 1.
        int currentDay = (int) ((now + TimeZone.getDefault().getOffset(now)) / DateUtils.DAY_IN_MILLIS);
        TFLogUtilNew.log("当前天=" + currentDay);

        if (firstOpenValue == 0) {  //第一次进入
            TFLogUtilNew.log("记录第一次进入时间=" + currentDay);
            TFSPUtilNew.saveReportD1Value(mContext, currentDay);
        } else {  //此种情况应该多次记录的次日
            int diff = currentDay - firstOpenValue;
            // Same day keeps waiting; next day sends d1; any other difference, a negative one
            // included, closes the check without d1.
            if (diff != 0) {
                if (diff == 1) {
                    TFEventBeanNew eventBean = new TFEventBeanNew("d1");
                    event(eventBean);
                }
                //次日留存上报过了
                TFSPUtilNew.saveReportD1Value(mContext, -1);
            }
        }
    }

    /**
     * Only records the type; nothing shown here reads it.
     */
    public void eventFromCp(String currEventType) {
        cpCurrEventType = currEventType;
    }

    private void cpEventLoop() {
    }

    /**
     * Forwarded only after init, so the online tracker is never driven before setup.
     */
    public void onResume(Context context) {
        if (hasInit) {
            TFOnlineReportNew.getInstance().onResume(context);
        }
    }

    public void onStop(Context context) {
        if (hasInit) {
            TFOnlineReportNew.getInstance().onStop(context);
        }
    }

    /**
     * shutdownNow interrupts running tasks and drops queued event posts; clearing hasInit makes
     * later event calls return early.
     */
    public void onDestroy() {
        if (eventExecutor != null && !eventExecutor.isShutdown()) {
            eventExecutor.shutdownNow();
            eventExecutor = null;
        }

        if (hasInit) {
            TFOnlineReportNew.getInstance().onDestroy();
        }
        hasInit = false;
    }

    public static TFSdkInnerNew getInstance() {
        return instance;
    }

    /**
     * Null until register sets it; event() treats empty or null as no device id and stores batches
     * instead.
     */
    private String getDeviceId() {
        return mServerDeviceId;
    }
}
