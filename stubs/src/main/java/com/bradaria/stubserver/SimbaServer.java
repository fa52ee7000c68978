// Stand-in for the SDK's login / pay / anti-addiction servers and the ad-proportion config: not the
// real service. One small working server (JDK only, one process, one port, bound to 127.0.0.1) that
// does the real work: accounts with passwords, verification codes it generates and prints (the SMS
// stand-in, "[SMS] <phone>: <code>"), access / refresh tokens it issues and checks, guest accounts,
// phone rebinding, real-name records with 18-digit ID-number checks and ages (a guest account that is
// not bound to a phone and has registered no identity is admitted in tourist mode: authed, forced, age 0),
// holidays, server time, heartbeats, orders (they stay unpaid unless a test calls markPaid), payment
// records per user (the fen paid in the server clock's current month) and the ad-proportion JSON.
// State lives in memory only. Started by
//   java stubs/src/main/java/com/bradaria/stubserver/SimbaServer.java [port] [ylhWeight csjWeight]
// (default port 8686, weights 2 1); tests start it in-process with SimbaServer.start(port).
package com.bradaria.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SimbaServer {

    private static final String L = "/simba-sdk/api/v1", A = "/anti-addiction/api/v1", P = "/pay/api/v1";
    private static final long TOKEN_TTL = 2 * 3600_000L, CODE_TTL = 5 * 60_000L;
    private static final Pattern PHONE = Pattern.compile("^1([3-5]|[7-9])\\d{9}$");
    private static final Pattern USER_PHONE = Pattern.compile(L + "/users/([^/]+)/phone");
    private static final Pattern ORDER = Pattern.compile(P + "/orders/([^/]+)");
    private static final DateTimeFormatter YMD =
            DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String[] DEFAULT_HOLIDAYS = {
            "20260101", "20260217", "20260405", "20260501", "20260619", "20260925", "20261001",
            "20270101", "20270206", "20270405", "20270501", "20270609", "20270915", "20271001"};

    private final HttpServer http;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> routes = new HashMap<>();
    private final int startYlh, startCsj;

    // ---- state (guarded by this) ----
    private long clockOffset;
    private int ylh, csj;
    private long lastAccountId, lastOrderId;
    private final Map<Long, Account> accounts = new HashMap<>();
    private final Map<String, Account> byName = new HashMap<>();     // phone / username / guest accounts
    private final Map<String, Account> byOpenid = new HashMap<>();   // QQ accounts
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Long> refreshTokens = new HashMap<>();
    private final Map<String, Identity> oldRealNames = new HashMap<>(); // by user_id
    private final Map<String, Identity> newRealNames = new HashMap<>(); // by platformId
    private final Map<String, Integer> heartbeats = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Set<String> holidays = new HashSet<>();

    private static final class Account {
        final long id;
        String name, password, source, deviceId = "";
        Object qqInfo;
        Account(long id, String name, String password, String source) {
            this.id = id; this.name = name; this.password = password; this.source = source;
        }
    }

    private record Code(String code, long issuedAt) { }

    private record Token(long accountId, long issuedAt) { }

    private static final class Identity {
        final String name, idNum;
        int checks;
        String pi;
        Identity(String name, String idNum) { this.name = name; this.idNum = idNum; }
    }

    private static final class Order {
        final String id, productId, productName, payload, channel;
        final long userId, amount;
        long paidAt; // the server's clock when marked paid; 0 while unpaid
        Order(String id, long userId, String productId, String productName, long amount, String payload, String channel) {
            this.id = id; this.userId = userId; this.productId = productId; this.productName = productName;
            this.amount = amount; this.payload = payload; this.channel = channel;
        }
    }

    /** An error answer: HTTP status plus the body {"code","message"}. */
    private static final class Err extends RuntimeException {
        final int status;
        final String code;
        Err(int status, String code, String message) { super(message, null, false, false); this.status = status; this.code = code; }
    }

    private interface Handler {
        Object handle(Map<String, Object> body, Map<String, String> query, String auth);
    }

    private SimbaServer(int port, int ylh, int csj) throws IOException {
        this.startYlh = ylh;
        this.startCsj = csj;
        reset();
        routes.put("POST " + L + "/login", (b, q, a) -> login(b));
        routes.put("POST " + L + "/register", (b, q, a) -> register(b));
        routes.put("POST " + L + "/guest/register", (b, q, a) -> guestRegister(b));
        routes.put("POST " + L + "/guest/bind", (b, q, a) -> guestBind(b, a));
        routes.put("POST " + L + "/refresh-token", (b, q, a) -> refresh(b));
        routes.put("POST " + L + "/verify-code/send", (b, q, a) -> sendCode(b));
        routes.put("POST " + L + "/verify-code/check", (b, q, a) -> checkCode(q, a));
        routes.put("POST " + L + "/password/reset", (b, q, a) -> resetPassword(b));
        routes.put("POST " + A + "/holiday/check", (b, q, a) -> obj("is_legal", holidays.contains(today().format(YMD))));
        routes.put("GET " + A + "/time", (b, q, a) -> obj("time", now()));
        routes.put("POST " + A + "/realname/query", (b, q, a) -> realNameQuery(b));
        routes.put("POST " + A + "/realname/register", (b, q, a) -> realNameRegister(b));
        routes.put("GET " + A + "/realname/check", (b, q, a) -> realNameCheck(q, a));
        routes.put("POST " + A + "/realname/submit", (b, q, a) -> realNameSubmit(b, a));
        routes.put("POST " + A + "/heartbeat", (b, q, a) -> heartbeat(b, a));
        routes.put("POST " + A + "/payment/record", (b, q, a) -> paymentRecord(b));
        routes.put("POST " + P + "/orders", (b, q, a) -> createOrder(b, a));
        routes.put("GET /config/AdProportionConfig.json", (b, q, a) -> obj("YLH", this.ylh, "CSJ", this.csj));

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "simba-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    // ---- in-process API ----

    public static SimbaServer start(int port) throws IOException {
        return new SimbaServer(port, 2, 1);
    }

    public static void main(String[] args) {
        try {
            int port = args.length > 0 ? Integer.parseInt(args[0]) : 8686;
            int ylh = args.length > 2 ? Integer.parseInt(args[1]) : 2;
            int csj = args.length > 2 ? Integer.parseInt(args[2]) : 1;
            new SimbaServer(port, ylh, csj);
            System.out.println("SimbaServer listening on http://127.0.0.1:" + port + " (ad weights YLH " + ylh + ", CSJ " + csj + ")");
        } catch (IOException | NumberFormatException e) {
            System.err.println("SimbaServer: " + e);
            System.exit(1);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public synchronized void reset() {
        clockOffset = 0;
        ylh = startYlh;
        csj = startCsj;
        lastAccountId = 0;
        lastOrderId = 0;
        for (Map<?, ?> m : List.of(accounts, byName, byOpenid, codes, accessTokens, refreshTokens,
                oldRealNames, newRealNames, heartbeats, orders)) m.clear();
        holidays.clear();
        holidays.addAll(List.of(DEFAULT_HOLIDAYS));
    }

    public synchronized String lastCode(String phone) {
        Code c = codes.get(phone);
        return c == null ? null : c.code();
    }

    public synchronized void setClock(long epochMillis) {
        clockOffset = epochMillis - System.currentTimeMillis();
    }

    public synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    public synchronized void addHoliday(String yyyyMMdd) {
        holidays.add(yyyyMMdd);
    }

    public synchronized void markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) throw new IllegalArgumentException("no such order: " + orderId);
        o.paidAt = now();
    }

    public synchronized void setAdWeights(int ylh, int csj) {
        this.ylh = ylh;
        this.csj = csj;
    }

    public synchronized int onlineMinutes(String platformId) {
        return heartbeats.getOrDefault(platformId, 0);
    }

    // ---- HTTP plumbing ----

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            answer = dispatch(ex.getRequestMethod().toUpperCase(), ex.getRequestURI().getPath(),
                    parseQuery(ex.getRequestURI().getRawQuery()), raw,
                    ex.getRequestHeaders().getFirst("Authorization"));
        } catch (Err e) {
            status = e.status;
            answer = obj("code", e.code, "message", e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = obj("code", "500", "message", "服务器内部错误: " + e);
        }
        byte[] out = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private synchronized Object dispatch(String method, String path, Map<String, String> query, byte[] raw, String auth) {
        Handler h = routes.get(method + " " + path);
        if (h == null) {
            Matcher mu = USER_PHONE.matcher(path), mo = ORDER.matcher(path);
            if (method.equals("POST") && mu.matches()) {
                String platformId = mu.group(1);
                h = (b, q, a) -> rebind(platformId, q, a);
            } else if (method.equals("GET") && mo.matches()) {
                String orderId = mo.group(1);
                h = (b, q, a) -> orderState(orderId, a);
            } else {
                throw new Err(404, "404", "not found");
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (method.equals("POST") && !text.isEmpty()) {
            Object parsed;
            try {
                parsed = Json.parse(text);
            } catch (RuntimeException e) {
                throw new Err(400, "10000", "请求体不是合法的JSON");
            }
            if (!(parsed instanceof Map)) throw new Err(400, "10000", "请求体必须是JSON对象");
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) parsed;
            body = m;
        }
        return h.handle(body, query, auth);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
            q.putIfAbsent(k, v);
        }
        return q;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A body field as text: "" when absent or null; numbers without a fraction lose the ".0". */
    private static String s(Map<String, ?> m, String key) {
        Object v = m.get(key);
        if (v == null) return "";
        if (v instanceof String str) return str;
        if (v instanceof Double d && d == Math.rint(d) && !d.isInfinite()) return String.valueOf(d.longValue());
        if (v instanceof Number || v instanceof Boolean) return v.toString();
        return Json.write(v);
    }

    private static String need(Map<String, ?> m, String key) {
        String v = s(m, key);
        if (v.isEmpty()) throw new Err(400, "10000", "缺少参数: " + key);
        return v;
    }

    // ---- clock, tokens, codes ----

    private LocalDate today() {
        return date(now());
    }

    private static LocalDate date(long epochMillis) {
        return Instant.ofEpochMilli(epochMillis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private Account newAccount(String name, String password, String source) {
        Account a = new Account(++lastAccountId, name, password, source);
        accounts.put(a.id, a);
        return a;
    }

    private Map<String, Object> issueTokens(Account a) {
        String access = hex(16), refresh = hex(16);
        accessTokens.put(access, new Token(a.id, now()));
        refreshTokens.put(refresh, a.id);
        return obj("accessToken", access, "refreshToken", refresh, "serviceTokens", Json.write(obj("*", access)));
    }

    private Account bearer(String auth) {
        String t = auth == null ? "" : auth.trim();
        if (!t.regionMatches(true, 0, "Bearer ", 0, 7)) throw new Err(401, "-1001", "令牌无效");
        Token token = accessTokens.get(t.substring(7).trim());
        Account a = token == null ? null : accounts.get(token.accountId());
        if (a == null) throw new Err(401, "-1001", "令牌无效");
        if (now() - token.issuedAt() >= TOKEN_TTL) throw new Err(401, "-1002", "令牌已过期");
        return a;
    }

    private boolean codeOk(String phone, String code) {
        Code c = codes.get(phone);
        return c != null && !code.isEmpty() && c.code().equals(code) && now() - c.issuedAt() < CODE_TTL;
    }

    private void requireCode(String phone, String code) {
        if (!codeOk(phone, code)) throw new Err(400, "10003", "验证码错误或失效");
    }

    // ---- login host ----

    private Object login(Map<String, Object> b) {
        String source = s(b, "source"), platformId = s(b, "platformId"), password = s(b, "password");
        Account a;
        if ("QQ".equals(source)) {
            if (platformId.isEmpty()) throw new Err(400, "10002", "账号密码不匹配");
            a = byOpenid.get(platformId);
            if (a == null) {
                a = newAccount(platformId, password, "QQ");
                byOpenid.put(platformId, a);
            }
            a.password = password;
            if (b.get("qqInfo") != null) a.qqInfo = b.get("qqInfo");
        } else {
            a = byName.get(platformId);
            if (a == null || !a.password.equals(password)) throw new Err(400, "10002", "账号密码不匹配");
        }
        Map<String, Object> r = obj("subject", "simba_" + a.id);
        r.putAll(issueTokens(a));
        r.put("payload", Json.write(a.deviceId.isEmpty() ? obj() : obj("deviceId", a.deviceId)));
        return r;
    }

    private Object register(Map<String, Object> b) {
        String phone = need(b, "platformId"), password = s(b, "password");
        if (byName.containsKey(phone)) throw new Err(400, "10001", "手机号已被使用");
        requireCode(phone, s(b, "payload"));
        codes.remove(phone);
        String source = s(b, "source").isEmpty() ? "Simba" : s(b, "source");
        Account a = newAccount(phone, password, source);
        byName.put(phone, a);
        return obj("userId", String.valueOf(a.id));
    }

    private Object guestRegister(Map<String, Object> b) {
        String name = need(b, "platformId"), password = s(b, "password");
        Account a = byName.get(name);
        if (a != null) {
            if (!a.password.equals(password)) throw new Err(400, "10002", "账号密码不匹配");
        } else {
            a = newAccount(name, password, "Guest");
            byName.put(name, a);
        }
        return obj("userId", String.valueOf(a.id));
    }

    private Object guestBind(Map<String, Object> b, String auth) {
        Account a = bearer(auth);
        if (!"Guest".equals(a.source)) throw new Err(400, "10001", "游客账号不存在");
        String phone = need(b, "platformId");
        Account holder = byName.get(phone);
        if (holder != null && holder != a) throw new Err(400, "10001", "手机号已被使用");
        requireCode(phone, s(b, "payload"));
        codes.remove(phone);
        byName.remove(a.name);
        a.name = phone;
        a.password = s(b, "password");
        a.source = "Simba";
        if (!s(b, "deviceId").isEmpty()) a.deviceId = s(b, "deviceId");
        byName.put(phone, a);
        return obj("userId", String.valueOf(a.id));
    }

    private Object refresh(Map<String, Object> b) {
        Long id = refreshTokens.remove(s(b, "refreshToken"));
        Account a = id == null ? null : accounts.get(id);
        if (a == null) throw new Err(401, "-1003", "刷新令牌无效");
        return issueTokens(a);
    }

    private Object sendCode(Map<String, Object> b) {
        String phone = s(b, "phoneNumber");
        if (!PHONE.matcher(phone).matches()) throw new Err(400, "10004", "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new Code(code, now()));
        System.out.println("[SMS] " + phone + ": " + code);
        System.out.flush();
        return obj("message", "验证码已发送");
    }

    private Object checkCode(Map<String, String> q, String auth) {
        bearer(auth);
        String phone = q.getOrDefault("phoneNumber", "");
        if (!byName.containsKey(phone)) throw new Err(400, "10001", "用户不存在");
        requireCode(phone, q.getOrDefault("verifyCode", ""));
        return obj();
    }

    private Object rebind(String platformId, Map<String, String> q, String auth) {
        Account a = bearer(auth);
        boolean self = platformId.equals(String.valueOf(a.id)) || platformId.equals("simba_" + a.id);
        if (!self || byName.get(a.name) != a) // QQ accounts have no phone to rebind
            throw new Err(400, "10001", "用户不存在");
        String newPhone = q.getOrDefault("newPhoneNumber", "");
        if (byName.containsKey(newPhone)) throw new Err(400, "10002", "手机号已被使用");
        requireCode(a.name, q.getOrDefault("oldVerifyCode", ""));
        requireCode(newPhone, q.getOrDefault("newVerifyCode", ""));
        codes.remove(a.name);
        codes.remove(newPhone);
        byName.remove(a.name);
        a.name = newPhone;
        byName.put(newPhone, a);
        return obj();
    }

    private Object resetPassword(Map<String, Object> b) {
        String phone = s(b, "phoneNumber");
        Account a = byName.get(phone);
        if (a == null) throw new Err(400, "10001", "用户不存在");
        requireCode(phone, s(b, "verifyCode"));
        codes.remove(phone);
        a.password = s(b, "password");
        return obj();
    }

    // ---- anti-addiction host ----

    /** The birth date of a valid 18-digit ID number (GB 11643 check digit, not born after today), else null. */
    private LocalDate birthDate(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return null;
        LocalDate birth;
        try {
            birth = LocalDate.parse(id.substring(6, 14), YMD);
        } catch (DateTimeParseException e) {
            return null;
        }
        if (birth.isAfter(today())) return null;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17)) ? birth : null;
    }

    private int age(LocalDate birth) {
        return Period.between(birth, today()).getYears();
    }

    private Object realNameQuery(Map<String, Object> b) {
        String userId = s(b, "user_id");
        Identity id = oldRealNames.get(userId);
        Account a = userId.matches("\\d{1,18}") ? accounts.get(Long.valueOf(userId)) : null;
        if (id == null && a != null && "Guest".equals(a.source)) return obj("authed", true, "forced", true, "age", 0);
        LocalDate birth = id == null ? null : birthDate(id.idNum);
        return obj("authed", birth != null, "forced", true, "age", birth == null ? 0 : age(birth));
    }

    private Object realNameRegister(Map<String, Object> b) {
        String userId = need(b, "user_id"), idNumber = s(b, "id_number");
        LocalDate birth = birthDate(idNumber);
        if (birth == null) throw new Err(400, "10005", "身份证号码不正确");
        oldRealNames.put(userId, new Identity(s(b, "name"), idNumber));
        return obj("authed", true, "age", age(birth));
    }

    private Object realNameCheck(Map<String, String> q, String auth) {
        bearer(auth);
        Identity id = newRealNames.get(q.getOrDefault("platformId", ""));
        if (id == null) throw new Err(404, "10001", "未实名");
        LocalDate birth = birthDate(id.idNum);
        int status;
        String pi = "";
        if (birth == null) {
            status = 2;
        } else if (id.checks++ == 0) {
            status = 1;
        } else {
            status = 0;
            if (id.pi == null) id.pi = birth.format(DateTimeFormatter.ofPattern("uuuuMM")) + hex(13);
            pi = id.pi;
        }
        return obj("Pi", pi, "Name", id.name, "IdNum", id.idNum, "Status", status);
    }

    private Object realNameSubmit(Map<String, Object> b, String auth) {
        bearer(auth);
        newRealNames.put(need(b, "platformId"), new Identity(s(b, "name"), s(b, "idNum")));
        return obj();
    }

    private Object heartbeat(Map<String, Object> b, String auth) {
        bearer(auth);
        return obj("onlineMinutes", heartbeats.merge(need(b, "platformId"), 1, Integer::sum));
    }

    private Object paymentRecord(Map<String, Object> b) {
        String userId = s(b, "user_id");
        long fen = 0;
        YearMonth month = YearMonth.from(today());
        for (Order o : orders.values())
            if (o.paidAt > 0 && String.valueOf(o.userId).equals(userId) && YearMonth.from(date(o.paidAt)).equals(month)) fen += o.amount;
        return obj("obj", Json.write(obj("paid_fen", fen)));
    }

    // ---- pay host ----

    private Object createOrder(Map<String, Object> b, String auth) {
        Account a = bearer(auth);
        long amount;
        try {
            amount = Long.parseLong(s(b, "amount"));
        } catch (NumberFormatException e) {
            throw new Err(400, "10000", "金额必须是整数(分)");
        }
        String channel = s(b, "channel");
        if (amount < 0 || !channel.equals("WX") && !channel.equals("QQ")) throw new Err(400, "10000", "金额或支付渠道不正确");
        String id = "order_" + ++lastOrderId;
        orders.put(id, new Order(id, a.id, s(b, "productId"), s(b, "productName"), amount, s(b, "payload"), channel));
        return obj("orderId", id);
    }

    private Object orderState(String orderId, String auth) {
        Account a = bearer(auth);
        Order o = orders.get(orderId);
        if (o == null || o.userId != a.id) throw new Err(404, "10006", "订单不存在");
        return obj("orderId", o.id, "state", o.paidAt > 0 ? "PAID" : "UNPAID", "amount", o.amount);
    }

    // ---- JSON ----

    /** A small tolerant JSON reader (objects, arrays, strings, numbers, literals) and writer. */
    private static final class Json {
        private final String s;
        private int i;

        private Json(String s) { this.s = s; }

        static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.ws();
            if (p.i != text.length()) throw p.bad();
            return v;
        }

        private IllegalArgumentException bad() {
            return new IllegalArgumentException("bad JSON at " + i);
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private boolean eat(char c) {
            ws();
            if (i < s.length() && s.charAt(i) == c) { i++; return true; }
            return false;
        }

        private Object value() {
            ws();
            if (i >= s.length()) throw bad();
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                if (eat('}')) return m;
                do {
                    ws();
                    if (i >= s.length() || s.charAt(i) != '"') throw bad();
                    String k = string();
                    if (!eat(':')) throw bad();
                    m.put(k, value());
                } while (eat(','));
                if (!eat('}')) throw bad();
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                if (eat(']')) return l;
                do l.add(value()); while (eat(','));
                if (!eat(']')) throw bad();
                return l;
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw bad();
            if (n.matches("-?\\d{1,18}")) return Long.parseLong(n);
            return Double.parseDouble(n);
        }

        private String string() {
            i++; // opening quote
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw bad();
                char c = s.charAt(i++);
                if (c == '"') return sb.toString();
                if (c != '\\') { sb.append(c); continue; }
                if (i >= s.length()) throw bad();
                char e = s.charAt(i++);
                switch (e) {
                    case 'b' -> sb.append('\b');
                    case 'f' -> sb.append('\f');
                    case 'n' -> sb.append('\n');
                    case 'r' -> sb.append('\r');
                    case 't' -> sb.append('\t');
                    case 'u' -> {
                        if (i + 4 > s.length()) throw bad();
                        sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                    }
                    default -> sb.append(e); // \" \\ \/ and anything else taken literally
                }
            }
        }

        static String write(Object v) {
            StringBuilder sb = new StringBuilder();
            write(v, sb);
            return sb.toString();
        }

        private static void write(Object v, StringBuilder sb) {
            if (v == null) {
                sb.append("null");
            } else if (v instanceof String str) {
                sb.append('"');
                for (int k = 0; k < str.length(); k++) {
                    char c = str.charAt(k);
                    switch (c) {
                        case '"' -> sb.append("\\\"");
                        case '\\' -> sb.append("\\\\");
                        case '\n' -> sb.append("\\n");
                        case '\r' -> sb.append("\\r");
                        case '\t' -> sb.append("\\t");
                        default -> sb.append(c < 0x20 || c == '\u2028' || c == '\u2029' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                    }
                }
                sb.append('"');
            } else if (v instanceof Map<?, ?> m) {
                sb.append('{');
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    if (sb.charAt(sb.length() - 1) != '{') sb.append(',');
                    write(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append('}');
            } else if (v instanceof List<?> l) {
                sb.append('[');
                for (int k = 0; k < l.size(); k++) {
                    if (k > 0) sb.append(',');
                    write(l.get(k), sb);
                }
                sb.append(']');
            } else if (v instanceof Double d && (d.isNaN() || d.isInfinite())) {
                sb.append("null");
            } else {
                sb.append(v); // Number, Boolean
            }
        }
    }
}
