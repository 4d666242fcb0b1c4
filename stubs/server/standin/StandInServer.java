// Stand-in for every server the app talks to: the SDK account/pay server and its web pages, the
// report SDK's server, the domain pool, customer service and the pool framework's own server.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class StandInServer {
    public static final String BASE = "http://127.0.0.1:18080";
    public static final String KEFU_APP_ID = "2001";
    public static final String REPORT_APP_ID = "4001";
    private static final Map<String, String> APP_KEYS = new HashMap<>();
    private static final String KEEPER = "stand-in-server-keeper";
    private static StandInServer instance;

    static {
        APP_KEYS.put("1001", "7d3f9c2a5b8e4f10");
    }

    // ---- settings (tests may change them; stop() then start() gives a fresh server) ----
    public int showAgreement = 1;
    public List<Agreement> agreements = new ArrayList<>(Arrays.asList(
            new Agreement("用户协议", "/static/agreement/user_agreement.html"),
            new Agreement("隐私政策", "/static/agreement/privacy_agreement.html")));
    /** Newest app version: clients with an older versionName get update state 1. */
    public String appVersion = "1.0";
    /** Clients older than this must update (state 2). */
    public String minAppVersion = "0";
    public String kefuSwitch = "1";
    public int forceAuth = 2;
    public int govCheck = 0;
    public List<String> domainPool = new ArrayList<>(Arrays.asList("127.0.0.1"));
    public List<PayType> payTypes = new ArrayList<>(Arrays.asList(new PayType("1", "支付宝", "alipay"),
            new PayType("2", "微信支付", "wxpay")));
    /** Report SDK event scores of the score config reply; the events in ONE_TIME count once. */
    public Map<String, Integer> scores = new LinkedHashMap<>();
    public String desKey = "YOUR_KEY_SEED";
    public String signKey = "tfsign2026";
    /** Key of the real-name look-up that the report SDK asks (plugin_xingyun_verifynamekey). */
    public String verifyNameKey = "vn2026";
    /** The pool framework's user type (poolsdk.xml userType) that prefixes a real-name look-up's oid. */
    public String userType = "s1";

    {
        String[] names = {"open", "login", "create_account", "create_role", "enter_game", "post_pay", "pay",
                "bind_mobile", "bind_idcard", "d1", "online", "upgrade"};
        int[] values = {5, 10, 20, 20, 10, 0, 40, 10, 10, 20, 2, 5};
        for (int i = 0; i < names.length; i++) {
            scores.put(names[i], values[i]);
        }
    }

    // ---- state (tests may read it) ----
    public final Map<Integer, Account> accounts = Collections.synchronizedMap(new LinkedHashMap<Integer, Account>());
    public final Map<String, Order> orders = Collections.synchronizedMap(new LinkedHashMap<String, Order>());
    /** Orders made by the pool framework's order server: its form fields plus queryId. */
    public final List<Map<String, String>> gameOrders = new CopyOnWriteArrayList<>();
    /** Role reports: every parameter the client sent. */
    public final List<Map<String, String>> roleReports = new CopyOnWriteArrayList<>();
    /** "openId:login" / "openId:logout" of the login-status reports. */
    public final List<String> loginStatus = new CopyOnWriteArrayList<>();
    public final Map<Integer, Integer> heartbeats = new ConcurrentHashMap<>();
    /** Report SDK device ids handed out, to the package name they were registered for. */
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    /** Decrypted report SDK events, in arrival order (plus _appId and _di of their request). */
    public final List<Map<String, Object>> events = new CopyOnWriteArrayList<>();
    private final Map<String, String> validSmsCodes = new HashMap<>();
    private final Map<String, String> sentSmsCodes = new ConcurrentHashMap<>();
    private int nextOpenId = 100001;
    private int orderSeq;

    private static final List<String> ONE_TIME = Arrays.asList("create_account", "create_role", "bind_mobile", "bind_idcard", "d1");
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ExecutorService executor;
    private Thread keeper;

    public static class Agreement {
        public String name;
        public String url;
        public String type = "agreement";

        public Agreement(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }

    public static class PayType {
        public String id;
        public String name;
        public String icon;
        public String pay_way;
        public int exchange_rate = 10;
        public String success_msg = "支付成功";
        /** /sdk/pay answers the pay app's own link (alipays:// or weixin://) instead of the pay page. */
        public boolean appLink;

        public PayType(String id, String name, String payWay) {
            this.id = id;
            this.name = name;
            this.pay_way = payWay;
            this.icon = BASE + "/static/img/" + payWay + ".png";
        }
    }

    public static class Account {
        public int openId;
        public String username;
        public String password;
        public boolean guest;
        public String phone = "";
        public String realName = "";
        public String idCard = "";
        public String birthday = "";
        public String loginKey = "";
        public String token = "";
        public int timestamp;
        public int loginCount;
        public String createTime;
    }

    public static class Order {
        public String tradeId;
        public int openId;
        public String gameOrderId;
        public String productId;
        public String roleId;
        public String roleName;
        public String serverId;
        public String payChannelId;
        public int gameAmount;
        public int money;
        public boolean paid;
        public boolean reported;
        public boolean consumed;
        public String createTime;
        public String payTime = "";
    }

    public static synchronized StandInServer start() {
        if (instance != null) {
            return instance;
        }
        // A copy of this class in another Robolectric sandbox may still hold the port; its keeper
        // thread stops it when interrupted.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals(KEEPER)) {
                t.interrupt();
                try {
                    t.join(5000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        final StandInServer s = new StandInServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 50);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen on 127.0.0.1:18080", e);
        }
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::handle);
        // The dispatcher thread takes the daemon state of the thread that starts it. start() returns only
        // once it runs: a stop() before it would leave the port bound.
        final java.util.concurrent.CountDownLatch running = new java.util.concurrent.CountDownLatch(1);
        s.keeper = new Thread(() -> {
            s.http.start();
            running.countDown();
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                s.shutdown();
            }
        }, KEEPER);
        s.keeper.setDaemon(true);
        s.keeper.start();
        try {
            running.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        instance = s;
        return s;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.shutdown();
        }
    }

    private void shutdown() {
        synchronized (StandInServer.class) {
            if (executor != null) {
                http.stop(0);
                executor.shutdownNow();
                executor = null;
                keeper.interrupt();
            }
            if (instance == this) {
                instance = null;
            }
        }
    }

    // ---- helpers for tests ----

    public synchronized String lastSmsCode(String phone) {
        return sentSmsCodes.get(phone);
    }

    public synchronized Account accountByName(String username) {
        for (Account a : accounts.values()) {
            if (a.username.equals(username)) {
                return a;
            }
        }
        return null;
    }

    /** Creates an account as the register endpoint would (not logged in). */
    public synchronized Account addAccount(String username, String password) {
        return newAccount(username, password, false);
    }

    /** Marks an order paid; orderId is the SDK trade id or the game's order id (callback). */
    public synchronized boolean markPaid(String orderId) {
        for (Order o : orders.values()) {
            if (o.tradeId.equals(orderId) || orderId.equals(o.gameOrderId)) {
                o.paid = true;
                o.payTime = now();
                return true;
            }
        }
        return false;
    }

    // ---- HTTP plumbing ----

    private static class Reply {
        int status = 200;
        String type;
        byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            synchronized (this) {
                r = route(ex, ex.getRequestURI().getPath(), params(ex));
            }
        } catch (Exception e) {
            r = json(fail("服务器错误: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        OutputStream os = ex.getResponseBody();
        os.write(r.body);
        os.close();
    }

    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            // GET values arrive percent-encoded, or unencoded (the heartbeat's); keep a raw '+' as it is, since the client signed it so.
            parseForm(query, true, p);
        }
        if ("POST".equals(ex.getRequestMethod())) {
            String body = readBody(ex);
            p.put("__body", body);
            String t = body.trim();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (t.startsWith("{")) {
                Map<String, Object> m = gson.fromJson(t, new TypeToken<Map<String, Object>>() {
                }.getType());
                for (Map.Entry<String, Object> e : m.entrySet()) {
                    p.put(e.getKey(), String.valueOf(e.getValue()));
                }
            } else if (type == null || type.contains("form")) {
                parseForm(body, false, p);
            }
        }
        return p;
    }

    private static void parseForm(String s, boolean keepPlus, Map<String, String> p) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(keepPlus ? v.replace("+", "%2B") : v, "UTF-8"));
            } catch (Exception e) {
                p.put(k, v);
            }
        }
    }

    private static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private Reply json(Object o) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(int status, String s) {
        return new Reply(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        return map("code", 1, "msg", msg);
    }

    private static Map<String, Object> ok(Object msg) {
        return map("code", 0, "encode", 0, "msg", msg);
    }

    private Reply route(HttpExchange ex, String path, Map<String, String> p) throws Exception {
        if (path.equals("/pool/checkLogin")) {
            return json(poolCheckLogin(p));
        } else if (path.equals("/pool/createOrder")) {
            return json(poolCreateOrder(p));
        } else if (path.endsWith("/sdk/regirest")) {
            return json(registerDevice(p));
        } else if (path.endsWith("/sdk/v2/event")) {
            return reportEvents(ex, p);
        } else if (path.endsWith("/default/cid")) {
            return json(verifyName(p));
        } else if (path.endsWith("/sdk/config")) {
            return json(scoreConfig());
        } else if (path.equals("/domain/pool")) {
            return json(domainPool);
        } else if (path.startsWith("/web/")) {
            return webPost(path, p);
        } else if (path.startsWith("/kefu/")) {
            return kefu(path, p);
        } else if (path.startsWith("/download/")) {
            return new Reply(200, "application/vnd.android.package-archive",
                    ("stand-in package " + path).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/static/img/")) {
            return icon(path);
        } else if (path.startsWith("/static/")) {
            return staticPage(path, p);
        }
        return api(ex.getRequestMethod(), path, p);
    }

    // ---- SDK account / pay API ----

    private static final List<String> NO_SESSION = Arrays.asList("/sdk/login", "/sdk/register", "/sms_validate_code");

    private Reply api(String method, String path, Map<String, String> p) {
        String appKey = APP_KEYS.get(p.get("app_id"));
        if (appKey == null) {
            return json(fail("无效的app_id"));
        }
        if ("GET".equals(method) && !sign(p, appKey).equals(p.get("sign"))) {
            return json(fail("签名错误"));
        }
        Account a = session(p);
        if (a == null && !NO_SESSION.contains(path) && !path.equals("/sdk/login/json")) {
            return json(fail("登录已失效，请重新登录"));
        }
        switch (path) {
            case "/sdk/login/json":
                return json(a != null ? ok(userMsg(a)) : initReply(p));
            case "/sdk/login":
                return json(login(p));
            case "/sdk/register":
                return json(register(p));
            case "/sms_validate_code":
                return json(sendSms(p.get("mobile")));
            case "/user/bind_identity_card2":
                return json(bindIdCard(a, p));
            case "/sdk/change_password":
                return json(changePassword(a, p));
            case "/sdk/heartbeat":
                return json(heartbeat(a));
            case "/sdk/login_status":
                return json(loginStatus(a, p));
            case "/sdk/role/submit":
                return json(roleReport(a, p));
            case "/sdk/pay/json":
                return json(payTypes(a, p));
            case "/sdk/pay":
                return json(createPay(a, p));
            case "/sdk/pay/notify":
                return json(payNotify(a));
            case "/sdk/pay/get_purchases":
                return json(purchases(a));
            case "/sdk/pay/consume_purchase":
                return json(consume(a, p));
            default:
                return text(404, "not found: " + path);
        }
    }

    /** Sorted key=value& of every parameter but sign and _t, then the app key; MD5 hex. */
    private static String sign(Map<String, String> p, String appKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            String k = e.getKey();
            if (!k.equals("sign") && !k.equals("_t") && !k.startsWith("__")) {
                sb.append(k).append('=').append(e.getValue()).append('&');
            }
        }
        return md5(sb.append(appKey).toString());
    }

    private Account session(Map<String, String> p) {
        Account a = accounts.get(toInt(p.get("open_id"), -1));
        String key = p.get("login_key");
        if (a == null || key == null || key.isEmpty() || !key.equals(a.loginKey)) {
            return null;
        }
        return a;
    }

    private Map<String, Object> initReply(Map<String, String> p) {
        String version = p.get("version");
        int state = 0;
        if (compareVersion(version, appVersion) < 0) {
            state = compareVersion(version, minAppVersion) < 0 ? 2 : 1;
        }
        Map<String, Object> update = map("state", state,
                "update_desc", state == 0 ? "" : "发现新版本 " + appVersion + "（当前 " + version + "）"
                        + (state == 2 ? "，请更新后继续游戏" : ""),
                "download_url", state == 0 ? "" : BASE + "/download/app-" + appVersion + ".apk");
        return ok(map("show_agreement", showAgreement, "agreement", agreements, "update_info", update,
                "kefu_switch", kefuSwitch, "float_button", 1));
    }

    private Map<String, Object> userMsg(Account a) {
        Map<String, Object> m = map("open_id", a.openId, "username", a.username, "nickname", a.username,
                "login_key", a.loginKey, "token", a.token, "timestamp", a.timestamp,
                "is_guest", a.guest ? 1 : 0, "bind_phone", a.phone, "bind_statu", a.phone.isEmpty() ? 0 : 2,
                "bind_mail_statu", 0, "mail", "", "birthday", a.birthday,
                "identity_card", a.idCard.isEmpty() ? "" : a.idCard.substring(0, 6) + "********" + a.idCard.substring(14),
                "compellation_name", a.realName, "force_auth", forceAuth, "gov_check", govCheck,
                "kefu_switch", kefuSwitch, "show_agreement", showAgreement, "agreement", agreements,
                "float_button", 1, "login_count", a.loginCount, "create_time", a.createTime);
        m.put("kefu_info", new ArrayList<String>());
        m.put("question_list", new ArrayList<String>());
        m.put("game_url", "");
        m.put("score", 0);
        m.put("msg_count", 0);
        return m;
    }

    private Account newAccount(String username, String password, boolean guest) {
        Account a = new Account();
        a.openId = nextOpenId++;
        a.username = username;
        a.password = password;
        a.guest = guest;
        a.createTime = now();
        accounts.put(a.openId, a);
        return a;
    }

    private Map<String, Object> loggedIn(Account a) {
        a.loginKey = randomHex(16);
        a.token = randomHex(16);
        a.timestamp = (int) (System.currentTimeMillis() / 1000);
        a.loginCount++;
        return ok(userMsg(a));
    }

    private Map<String, Object> login(Map<String, String> p) {
        String type = p.containsKey("type") ? p.get("type") : "";
        if (type.equals("5")) {
            String mobile = p.get("mobile");
            if (!isPhone(mobile)) {
                return fail("请输入正确的手机号");
            }
            String code = validSmsCodes.get(mobile);
            if (code == null || !code.equals(p.get("vcode"))) {
                return fail("验证码错误或已过期");
            }
            validSmsCodes.remove(mobile);
            return loggedIn(phoneAccount(mobile));
        } else if (type.equals("6")) {
            String token = p.get("token");
            if (token == null || token.trim().isEmpty()) {
                return fail("一键登录认证失败");
            }
            return loggedIn(phoneAccount(phoneFromToken(token)));
        }
        Account a = accountByName(p.get("username"));
        if (a == null || !a.password.equals(p.get("password"))) {
            return fail("账号或密码错误");
        }
        return loggedIn(a);
    }

    private Account phoneAccount(String mobile) {
        Account a = byPhone(mobile);
        if (a != null) {
            return a;
        }
        a = newAccount(mobile, randomHex(4), false);
        a.phone = mobile;
        return a;
    }

    /** The carrier token stands for a phone number: one inside the token, else one derived from it. */
    private static String phoneFromToken(String token) {
        Matcher m = Pattern.compile("1\\d{10}").matcher(token);
        if (m.find()) {
            return m.group();
        }
        StringBuilder sb = new StringBuilder("1");
        String hex = md5(token);
        for (int i = 0; sb.length() < 11; i++) {
            sb.append(Character.digit(hex.charAt(i), 16) % 10);
        }
        return sb.toString();
    }

    private Map<String, Object> register(Map<String, String> p) {
        String username = p.get("username");
        String password = p.get("password");
        if (username == null || !username.matches("[A-Za-z0-9_]{4,20}")) {
            return fail("账号需为4-20位字母、数字或下划线");
        }
        if (password == null || password.length() < 6 || password.length() > 20) {
            return fail("密码需为6-20位");
        }
        if (accountByName(username) != null) {
            return fail("该账号已被注册");
        }
        // Quick registration makes accounts like the client's random "g" + 6-9 characters: guests.
        return loggedIn(newAccount(username, password, username.matches("g[0-9a-z]{6,9}")));
    }

    private Map<String, Object> sendSms(String mobile) {
        if (!isPhone(mobile)) {
            return fail("请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        validSmsCodes.put(mobile, code);
        sentSmsCodes.put(mobile, code);
        return ok("验证码已发送");
    }

    private Map<String, Object> bindIdCard(Account a, Map<String, String> p) {
        if (!a.idCard.isEmpty()) {
            return fail("该账号已实名认证");
        }
        String name = p.get("compellation_name");
        String card = p.get("identity_card");
        if (name == null || name.trim().length() < 2 || name.trim().length() > 20) {
            return fail("请输入正确的姓名");
        }
        LocalDate birth = null;
        if (card != null && card.matches("\\d{17}[\\dXx]")) {
            try {
                birth = LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            } catch (Exception e) {
                birth = null;
            }
        }
        if (birth == null || birth.isAfter(LocalDate.now())) {
            return fail("请输入正确的身份证号码");
        }
        a.realName = name.trim();
        a.idCard = card.toUpperCase();
        a.birthday = birth.toString();
        return ok("实名认证成功");
    }

    private Map<String, Object> changePassword(Account a, Map<String, String> p) {
        String newpwd = p.get("newpwd");
        if (newpwd == null || newpwd.length() < 6 || newpwd.length() > 20) {
            return fail("新密码需为6-20位");
        }
        if (p.containsKey("password")) {
            if (!a.password.equals(p.get("password"))) {
                return fail("旧密码不正确");
            }
            a.password = newpwd;
            return ok(userMsg(a));
        }
        String username = p.get("username");
        if (!a.guest) {
            return fail("该账号已是正式账号");
        }
        if (username == null || !username.matches("[A-Za-z0-9_]{4,20}")) {
            return fail("账号需为4-20位字母、数字或下划线");
        }
        if (accountByName(username) != null) {
            return fail("该账号已被注册");
        }
        a.username = username;
        a.password = newpwd;
        a.guest = false;
        return ok(userMsg(a));
    }

    private Map<String, Object> heartbeat(Account a) {
        heartbeats.merge(a.openId, 1, Integer::sum);
        if (!a.birthday.isEmpty() && Period.between(LocalDate.parse(a.birthday), LocalDate.now()).getYears() < 18) {
            return map("code", -1, "msg", "您的账号为未成年人账号，根据国家防沉迷规定，当前时段无法继续游戏。");
        }
        return map("code", 0, "encode", 0, "msg", "ok");
    }

    private Map<String, Object> loginStatus(Account a, Map<String, String> p) {
        String action = p.get("action");
        if (!"login".equals(action) && !"logout".equals(action)) {
            return fail("无效的action");
        }
        loginStatus.add(a.openId + ":" + action);
        return map("code", 0, "encode", 0);
    }

    private Map<String, Object> roleReport(Account a, Map<String, String> p) {
        String type = p.get("action_type");
        if (!"enter".equals(type) && !"create".equals(type) && !"update".equals(type)) {
            return fail("无效的action_type");
        }
        if (isEmpty(p.get("role_id")) || isEmpty(p.get("server_id"))) {
            return fail("缺少角色或区服");
        }
        Map<String, String> report = new TreeMap<>(p);
        report.remove("__body");
        report.put("open_id", String.valueOf(a.openId));
        roleReports.add(report);
        return map("code", 0, "msg", "ok");
    }

    private Map<String, Object> payTypes(Account a, Map<String, String> p) {
        int amount = toInt(p.get("amount"), 0);
        if (amount <= 0) {
            return fail("充值金额不正确");
        }
        int total = 0;
        for (Order o : orders.values()) {
            if (o.openId == a.openId && o.paid) {
                total += o.money;
            }
        }
        Map<String, Object> m = map("enter_game_amount", amount, "rate", 10, "exchange_rate", 10,
                "game_pay_channel_list", payTypes, "amount_level", Arrays.asList("6", "30", "68", "128", "328", "648"),
                "open_id", String.valueOf(a.openId), "username", a.username, "nickname", a.username,
                "user_id", String.valueOf(a.openId), "app_id", p.get("app_id"), "server_id", p.get("server_id"),
                "token", a.token, "timestamp", String.valueOf(a.timestamp), "force_auth", String.valueOf(forceAuth),
                "is_guest", a.guest ? 1 : 0, "identity_card", a.idCard.isEmpty() ? "" : "1",
                "total_amount", total, "vip", 0, "pay_again", 0, "pay_only", 0,
                "game_unit", "元宝", "game_unit_name", "元宝", "ad_game", new ArrayList<String>());
        Map<String, Object> reply = ok(m);
        reply.put("skin", "default");
        return reply;
    }

    private Map<String, Object> createPay(Account a, Map<String, String> p) {
        PayType type = null;
        for (PayType t : payTypes) {
            if (t.id.equals(p.get("pay_channel_id"))) {
                type = t;
            }
        }
        if (type == null) {
            return fail("不支持的支付方式");
        }
        int gameAmount = toInt(p.get("game_amount"), 0);
        if (gameAmount <= 0 || toInt(p.get("money"), -1) != gameAmount / type.exchange_rate) {
            return fail("支付金额不正确");
        }
        Order o = new Order();
        o.tradeId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderSeq);
        o.openId = a.openId;
        o.gameOrderId = p.get("callback");
        o.productId = p.get("product_id");
        o.roleId = p.get("role_id");
        o.roleName = p.get("role_name");
        o.serverId = p.get("serverid");
        o.payChannelId = type.id;
        o.gameAmount = gameAmount;
        o.money = gameAmount / type.exchange_rate;
        o.createTime = now();
        orders.put(o.tradeId, o);
        return ok(map("trade_id", o.tradeId, "game_url", "",
                "pay_param", map("next_url", type.appLink ? appLink(o, type.pay_way) : BASE + "/static/pay.html?trade_id=" + o.tradeId),
                "kefu_info", new ArrayList<String>()));
    }

    private Map<String, Object> payNotify(Account a) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.openId == a.openId && o.paid && !o.reported) {
                o.reported = true;
                list.add(map("id", o.tradeId, "callback", o.gameOrderId, "game_amount", String.valueOf(o.gameAmount),
                        "game_name", "游戏", "get_status", "1", "status", "1", "last_firendlyTime", o.payTime,
                        "pay_user", String.valueOf(a.openId), "pay_user_username", a.username,
                        "remark", "", "role_name", o.roleName, "server_name", o.serverId, "youai_star", "0"));
            }
        }
        return map("code", 0, "page_num", 1, "page_size", list.size(), "total_record", list.size(),
                "total_page", 1, "model_list", list);
    }

    private Map<String, Object> purchases(Account a) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.openId == a.openId && o.paid && !o.consumed && !isEmpty(o.productId)) {
                list.add(map("id", o.tradeId, "pay_amount", o.money, "product_id", o.productId));
            }
        }
        return map("code", 0, "msg", list);
    }

    private Map<String, Object> consume(Account a, Map<String, String> p) {
        Order o = orders.get(p.get("id"));
        if (o == null || o.openId != a.openId || !o.paid) {
            return fail("订单不存在或未支付");
        }
        if (o.consumed) {
            return fail("订单已消耗");
        }
        o.consumed = true;
        return map("code", 0, "encode", 0);
    }

    // ---- pool framework's server ----

    private Map<String, Object> poolCheckLogin(Map<String, String> p) {
        Account a = accounts.get(toInt(p.get("openId"), -1));
        if (a == null) {
            return fail("用户不存在");
        }
        if (isEmpty(p.get("token")) || !p.get("token").equals(a.token)) {
            return fail("token无效");
        }
        return map("code", 0, "msg", "ok");
    }

    private Map<String, Object> poolCreateOrder(Map<String, String> p) {
        if (accounts.get(toInt(p.get("openId"), -1)) == null) {
            return fail("用户不存在");
        }
        double amount;
        try {
            amount = Double.parseDouble(p.get("amount"));
        } catch (Exception e) {
            amount = 0;
        }
        if (!(amount > 0)) {
            return fail("金额不正确");
        }
        Map<String, String> order = new TreeMap<>(p);
        order.remove("__body");
        String queryId = "G" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderSeq);
        order.put("queryId", queryId);
        gameOrders.add(order);
        return map("code", 0, "queryId", queryId, "productId", p.get("productId") == null ? "" : p.get("productId"));
    }

    // ---- report SDK server ----

    private Map<String, Object> registerDevice(Map<String, String> p) {
        if (!REPORT_APP_ID.equals(p.get("app_id")) || isEmpty(p.get("package_name"))) {
            return fail("无效的app_id或package_name");
        }
        String oaid = p.get("oaid");
        String imei = p.get("imei");
        String seed = isEmpty(oaid) && isEmpty(imei) ? randomHex(16) : oaid + "|" + imei;
        String deviceId = md5(p.get("app_id") + "|" + p.get("package_name") + "|" + seed);
        devices.put(deviceId, p.get("package_name"));
        return map("code", 0, "msg", "ok", "device_id", deviceId);
    }

    private Map<String, Object> scoreConfig() {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : scores.entrySet()) {
            m.put(e.getKey(), map("type", ONE_TIME.contains(e.getKey()) ? "one_time" : "every_time",
                    "score", e.getValue(), "disabled", false));
        }
        return m;
    }

    /** Real-name look-up: oid is "userType_openId"; a verified account answers its birthday as yyyyMMdd. */
    private Map<String, Object> verifyName(Map<String, String> p) {
        String oid = String.valueOf(p.get("oid"));
        Account a = accounts.get(toInt(oid.substring(oid.lastIndexOf('_') + 1), -1));
        if (!verifyNameKey.equals(p.get("key"))) {
            return map("code", 403, "msg", "invalid key");
        }
        if (!oid.startsWith(userType + "_")) {
            return map("code", 400, "msg", "unknown user type");
        }
        if (a == null || a.idCard.isEmpty()) {
            return map("code", 404, "msg", "not verified");
        }
        return map("code", 200, "msg", "ok", "data", map("ymd", a.birthday.replace("-", "")));
    }

    private Reply reportEvents(HttpExchange ex, Map<String, String> p) {
        String body = p.containsKey("__body") ? p.get("__body").trim() : "";
        String sign = ex.getRequestHeaders().getFirst("sign");
        if (!REPORT_APP_ID.equals(ex.getRequestHeaders().getFirst("appId"))) {
            return text(400, "unknown app");
        }
        if (body.isEmpty() || sign == null || !sign.equals(md5(body + signKey))) {
            return text(400, "sign error");
        }
        String plain;
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(desKey.getBytes(StandardCharsets.UTF_8), 8), "DES"));
            plain = new String(c.doFinal(Base64.getDecoder().decode(body)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return text(400, "decrypt error");
        }
        List<Map<String, Object>> list;
        try {
            list = gson.fromJson(plain, new TypeToken<List<Map<String, Object>>>() {
            }.getType());
        } catch (Exception e) {
            return text(400, "bad events");
        }
        for (Map<String, Object> e : list) {
            e.put("_appId", ex.getRequestHeaders().getFirst("appId"));
            e.put("_di", p.get("di"));
            events.add(e);
        }
        return text(200, "success");
    }

    // ---- pages ----

    private Reply staticPage(String path, Map<String, String> p) {
        if (path.endsWith("agreement.html")) {
            String name = path.contains("privacy") ? "隐私政策" : path.endsWith("/agreement.html") ? "用户协议与隐私政策" : "用户协议";
            StringBuilder body = new StringBuilder("<p>欢迎使用本游戏服务。请您仔细阅读《" + name + "》的全部条款。</p>");
            if (path.endsWith("/agreement.html")) {
                for (Agreement a : agreements) {
                    body.append("<p><a href=\"").append(esc(a.url)).append("\">").append(esc(a.name)).append("</a></p>");
                }
            }
            return html(name, body.toString());
        } else if (path.endsWith("/user/index.html") || path.endsWith("/client.html")) {
            String appKey = APP_KEYS.get(p.get("app_id"));
            if (appKey == null || !appKey.equals(p.get("app_key"))) {
                return html("参数错误", "<p>应用参数无效</p>" + link("sdk://exit", "返回游戏"));
            }
            String action = String.valueOf(p.get("action"));
            if (action.equals("login")) {
                return loginPage(p.get("app_id"), "");
            } else if (action.equals("user")) {
                return userCenter(session(p), "");
            } else if (action.equals("find_password")) {
                return findPasswordPage("", "");
            }
            return html("参数错误", "<p>未知操作 " + esc(action) + "</p>" + link("sdk://exit", "返回游戏"));
        } else if (path.endsWith("/tx_customer_service.html")) {
            return html("在线客服", "<p>客服工作时间 9:00-21:00，请留言，我们会尽快回复。</p>");
        } else if (path.endsWith("/pay.html")) {
            return payPage(orders.get(p.get("trade_id")));
        }
        return text(404, "not found: " + path);
    }

    private static String link(String href, String label) {
        return "<p><a href=\"" + href + "\">" + esc(label) + "</a></p>";
    }

    private static String input(String name, String type, String value, String hint) {
        return "<p><input name=\"" + name + "\" type=\"" + type + "\" value=\"" + esc(value) + "\" placeholder=\"" + hint + "\"></p>";
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + esc(value) + "\">";
    }

    private static String note(String msg) {
        return msg.isEmpty() ? "" : "<p class=\"msg\">" + esc(msg) + "</p>";
    }

    private Reply loginPage(String appId, String msg) {
        return html("账号登录", note(msg) + "<form method=\"post\" action=\"/web/login\">" + hidden("app_id", appId)
                + input("username", "text", "", "账号") + input("password", "password", "", "密码")
                + "<p><button type=\"submit\">登录</button></p></form>" + link("sdk://exit", "返回"));
    }

    private Reply userCenter(Account a, String msg) {
        if (a == null) {
            return html("用户中心", "<p>登录已失效，请重新登录</p>"
                    + link("sdk://exit?action=user&type=changeAccount", "重新登录"));
        }
        StringBuilder b = new StringBuilder(note(msg));
        b.append("<p>账号：").append(esc(a.username)).append("</p><p>实名认证：")
                .append(a.idCard.isEmpty() ? "未认证" : "已认证").append("</p><p>手机：")
                .append(a.phone.isEmpty() ? "未绑定" : esc(a.phone.substring(0, 3) + "****" + a.phone.substring(7))).append("</p>");
        if (a.phone.isEmpty()) {
            b.append("<form method=\"post\" action=\"/web/bind_phone\">").append(hidden("open_id", String.valueOf(a.openId)))
                    .append(hidden("login_key", a.loginKey)).append(input("mobile", "tel", "", "手机号"))
                    .append(input("vcode", "text", "", "验证码"))
                    .append("<p><button name=\"op\" value=\"send\">获取验证码</button> <button name=\"op\" value=\"bind\">绑定手机</button></p></form>");
        }
        if (a.guest) {
            b.append(link("sdk://exit?action=user&type=highAccount", "升级账号"));
        }
        b.append(link("sdk://exit?action=user&type=changePassword", "修改密码"));
        b.append(link("sdk://exit?action=user&type=changeAccount", "切换账号"));
        b.append(link("sdk://exit", "返回游戏"));
        return html("用户中心", b.toString());
    }

    private Reply findPasswordPage(String mobile, String msg) {
        return html("找回密码", note(msg) + "<form method=\"post\" action=\"/web/find_password\">"
                + input("mobile", "tel", mobile, "绑定的手机号") + input("vcode", "text", "", "验证码")
                + input("newpwd", "password", "", "新密码（6-20位）")
                + "<p><button name=\"op\" value=\"send\">获取验证码</button> <button name=\"op\" value=\"reset\">重置密码</button></p></form>"
                + link("sdk://exit", "返回"));
    }

    private Reply payPage(Order o) {
        if (o == null) {
            return html("支付", "<p>订单不存在</p>" + link("sdk://exit", "返回游戏"));
        }
        if (o.paid) {
            return html("支付", "<p>订单已支付</p>" + link("sdk://exit", "返回游戏"));
        }
        String payWay = "";
        for (PayType t : payTypes) {
            if (t.id.equals(o.payChannelId)) {
                payWay = t.pay_way;
            }
        }
        String appLink = appLink(o, payWay);
        return html("支付", "<p>订单号：" + o.tradeId + "</p><p>金额：" + o.money + " 元</p><p>商品：" + esc(String.valueOf(o.productId))
                + "</p>" + link(appLink, payWay.equals("wxpay") ? "打开微信支付" : "打开支付宝支付")
                + link("sdk://exit", "取消支付"));
    }

    private static String appLink(Order o, String payWay) {
        String self = BASE + "/static/pay.html?trade_id=" + o.tradeId;
        try {
            return payWay.equals("wxpay") ? "weixin://wap/pay?prepayid=" + o.tradeId
                    : "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(self, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply webPost(String path, Map<String, String> p) {
        String op = String.valueOf(p.get("op"));
        String mobile = p.containsKey("mobile") ? p.get("mobile").trim() : "";
        if (path.equals("/web/login")) {
            Account a = accountByName(p.get("username"));
            if (a == null || !a.password.equals(p.get("password"))) {
                return loginPage(p.get("app_id"), "账号或密码错误");
            }
            loggedIn(a);
            String link = "sdk://exit?action=login&open_id=" + a.openId + "&login_key=" + a.loginKey
                    + "&token=" + a.token + "&kefu=" + kefuSwitch;
            return html("登录成功", "<p>" + esc(a.username) + "，欢迎回来</p><p><a id=\"done\" href=\"" + link
                    + "\">进入游戏</a></p><script>location.href=document.getElementById('done').href;</script>");
        } else if (path.equals("/web/bind_phone")) {
            Account a = session(p);
            if (a == null) {
                return userCenter(null, "");
            }
            if (op.equals("send")) {
                Map<String, Object> r = sendSms(mobile);
                return userCenter(a, String.valueOf(r.get("msg")));
            }
            Account owner = byPhone(mobile);
            if (!isPhone(mobile) || owner != null && owner != a) {
                return userCenter(a, isPhone(mobile) ? "该手机号已绑定其他账号" : "请输入正确的手机号");
            }
            if (!String.valueOf(p.get("vcode")).equals(validSmsCodes.get(mobile))) {
                return userCenter(a, "验证码错误或已过期");
            }
            validSmsCodes.remove(mobile);
            a.phone = mobile;
            return html("绑定成功", "<p>手机绑定成功</p>" + link("sdk://exit", "返回游戏")
                    + "<script>if(window.android){android.sdkMessageHandler('{\"type\":801,\"data\":{\"state\":1}}');}</script>");
        } else if (path.equals("/web/find_password")) {
            if (op.equals("send")) {
                Map<String, Object> r = sendSms(mobile);
                return findPasswordPage(mobile, String.valueOf(r.get("msg")));
            }
            Account owner = byPhone(mobile);
            String newpwd = p.containsKey("newpwd") ? p.get("newpwd") : "";
            if (owner == null) {
                return findPasswordPage(mobile, "该手机号未绑定账号");
            }
            if (!String.valueOf(p.get("vcode")).equals(validSmsCodes.get(mobile))) {
                return findPasswordPage(mobile, "验证码错误或已过期");
            }
            if (newpwd.length() < 6 || newpwd.length() > 20) {
                return findPasswordPage(mobile, "新密码需为6-20位");
            }
            validSmsCodes.remove(mobile);
            owner.password = newpwd;
            owner.loginKey = "";
            return html("找回密码", "<p>账号 " + esc(owner.username) + " 的密码已重置，请重新登录</p>" + link("sdk://exit", "返回登录"));
        }
        return text(404, "not found: " + path);
    }

    private Account byPhone(String mobile) {
        for (Account a : accounts.values()) {
            if (a.phone.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    private Reply kefu(String path, Map<String, String> p) {
        if (!KEFU_APP_ID.equals(p.get("app_id"))) {
            return html("在线客服", "<p>客服应用参数无效</p>");
        }
        if (!path.equals("/kefu/index.html")) {
            return text(404, "not found: " + path);
        }
        return html("在线客服", "<p>您好，" + esc(p.get("player_name")) + "（" + esc(p.get("server_name")) + "，VIP "
                + esc(p.get("vip")) + "）</p><p>请描述您遇到的问题，客服将尽快为您处理。</p>");
    }

    private Reply icon(String path) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(path.contains("wx") ? new Color(0x07C160) : new Color(0x1677FF));
        g.fillRoundRect(0, 0, 48, 48, 12, 12);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ---- small helpers ----

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    /** Compares dotted versions number by number; a missing part counts as 0. */
    private static int compareVersion(String a, String b) {
        String[] x = String.valueOf(a).split("\\D+");
        String[] y = String.valueOf(b).split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? toInt(x[i], 0) : 0, i < y.length ? toInt(y[i], 0) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
