/*
 * Stand-in for the shop's backend (youji stub server): NOT the real backend.
 * Holds the whole in-memory state, seeded from stubs/server/seed.json, plus the JSON builders
 * that give every reply the shape the app's mappers read (shared/gaps/data.md, part B1).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** The server's state. Every request runs while holding this object's monitor. */
final class Store {

    /** An error reply: {"err":code,"msg":msg,"friendly_msg":msg}. */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;
        final String msg;

        ApiError(String code, String msg) {
            super(code + " " + msg);
            this.code = code;
            this.msg = msg;
        }
    }

    // Error codes (any value but "0" is an error to the app).
    static final String E_PARAM = "10001";     // missing or malformed parameter
    static final String E_NOT_FOUND = "10002"; // unknown id
    static final String E_STATE = "10003";     // not allowed in the current state
    static final String E_TOKEN = "20001";     // missing, unknown or expired token
    static final String E_LOGIN = "20002";     // wrong account or password
    static final String E_CAPTCHA = "20003";   // wrong, stale or missing captcha
    static final String E_SIGN = "20004";      // bad appkey or OAuth sign
    static final String E_WALLET = "30001";    // balance too low
    static final String E_PAY_PWD = "30002";   // pay password wrong or not set

    static final long ACCESS_TTL = 2 * 3600;         // access token: 2 hours
    static final long REFRESH_TTL = 30L * 24 * 3600; // refresh token: 30 days
    static final long CAPTCHA_TTL = 5 * 60;          // captcha: 5 minutes, single use
    static final long PAY_WINDOW = 900;              // an unpaid order is cancelled after 15 minutes

    // ---------------------------------------------------------------- entities

    static final class Account {
        String id, phone, password, payPwd, nickname, signature, sex, birthday, code, openimPwd;
        long join;
        JSONObject avatar;
        int wallet, level, incomeBase;
        String inviteFrom; // pending agency invitation: inviter's account id
        int inviteLevel;
        String upline;     // the agent this account accepted an invitation from
        final List<Address> addresses = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();
        final List<Water> water = new ArrayList<>(); // oldest first
        final List<Sub> subs = new ArrayList<>();
    }

    static final class Address {
        String id, province, city, region, address, name, phone;
        boolean isDefault;
        long created;
    }

    static final class Coupon {
        String id, templateId, name, description;
        int subMoney, minPrice;
        long end;
        boolean used;
    }

    static final class Water {
        int amount, balance;
        long created;
        String action, title;
        boolean income;
    }

    static final class Sub {
        String id, nickname, phone, userId;
        int orders, income;
        JSONObject avatar;
    }

    static final class Refund {
        String id, name, phone, reason, company, number;
        long created, modified;
    }

    static final class Order {
        String id, userId, itemId, status, prevStatus, couponId, codeOwner, replyId;
        final List<String> additions = new ArrayList<>();
        int isComment, total, freight, coupon, code, wallet, pay, codeIncome;
        long created;
        Address addr;
        JSONObject express;
        Refund refund;
    }

    static final class Reply {
        String id, itemId, orderId, userId, content;
        JSONObject author; // for seeded authors without an account
        int marking;
        long created;
    }

    static final class Session {
        String access, refresh, userId;
        long generated, expires, refreshExpires;
    }

    static final class Captcha {
        String code;
        long sent;
        boolean used;
    }

    // ---------------------------------------------------------------- state

    final String appKey, appSecret;
    final Map<String, JSONObject> items = new LinkedHashMap<>();
    final Map<String, JSONObject> additions = new HashMap<>(); // add-on id -> add-on
    final List<String> hot = new ArrayList<>(), list1 = new ArrayList<>(), list2 = new ArrayList<>();
    final JSONArray banners, faq, helps, standards;
    final JSONObject returnAddress;
    final List<JSONObject> events = new ArrayList<>(); // {begin, end, items:[ids]} absolute times
    final Map<String, JSONObject> couponTemplates = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Reply> replies = new ArrayList<>();
    final Map<String, Session> byAccess = new HashMap<>(), byRefresh = new HashMap<>();
    final Map<String, Captcha> captchas = new HashMap<>(); // phone -> last code sent
    final Map<String, byte[]> uploads = new HashMap<>();     // bucket key -> bytes
    final Map<String, String[]> signs = new HashMap<>();     // image id -> {userId, hash, key, policy, signature}
    final java.util.Set<String> seedImages = new java.util.HashSet<>();
    final SecureRandom random = new SecureRandom();
    private int seq = 200000;

    Store(JSONObject seed) {
        long base = now();
        JSONObject app = seed.optJSONObject("app");
        appKey = app.optString("key");
        appSecret = app.optString("secret");
        collectImages(seed);
        banners = seed.optJSONArray("banners");
        faq = seed.optJSONArray("faq");
        helps = seed.optJSONArray("helps");
        standards = seed.optJSONArray("standards");
        returnAddress = seed.optJSONObject("return_address");
        for (JSONObject it : objects(seed.optJSONArray("items"))) {
            items.put(it.optString("id"), it);
            for (JSONObject a : objects(it.optJSONArray("additions"))) {
                additions.put(a.optString("id"), a);
            }
            put(it, "added", base + it.optLong("added"));
        }
        JSONObject index = seed.optJSONObject("index");
        strings(index.optJSONArray("hot"), hot);
        strings(index.optJSONArray("list1"), list1);
        strings(index.optJSONArray("list2"), list2);
        for (JSONObject e : objects(seed.optJSONArray("events"))) {
            put(e, "begin", base + e.optLong("begin"));
            put(e, "end", base + e.optLong("end"));
            events.add(e);
        }
        for (JSONObject t : objects(seed.optJSONArray("coupon_templates"))) {
            couponTemplates.put(t.optString("id"), t);
        }
        for (JSONObject a : objects(seed.optJSONArray("accounts"))) {
            Account acc = new Account();
            acc.id = a.optString("id");
            acc.phone = a.optString("phone");
            acc.password = a.optString("password");
            acc.payPwd = a.optString("pay_password", null);
            acc.nickname = a.optString("nickname", acc.phone);
            acc.signature = a.optString("signature");
            acc.sex = a.optString("sex", "MALE");
            acc.birthday = a.optString("birthday", "0000-00-00");
            acc.join = base + a.optLong("join");
            acc.avatar = a.optJSONObject("avatar");
            acc.wallet = a.optInt("wallet");
            acc.code = a.optString("code");
            acc.level = a.optInt("agent_level");
            acc.incomeBase = a.optInt("agent_income");
            acc.openimPwd = a.optString("openim_password", randomHex(8));
            acc.upline = a.optString("upline", null);
            JSONObject inv = a.optJSONObject("invite");
            if (inv != null) {
                acc.inviteFrom = inv.optString("from");
                acc.inviteLevel = inv.optInt("level");
            }
            for (JSONObject ad : objects(a.optJSONArray("addresses"))) {
                Address x = address(ad, ad.has("id") ? ad.optString("id") : nextId("A"));
                x.isDefault = ad.optBoolean("is_default");
                x.created = base + ad.optLong("created");
                acc.addresses.add(x);
            }
            for (JSONObject c : objects(a.optJSONArray("coupons"))) {
                Coupon cp = couponFrom(couponTemplates.get(c.optString("template")), c.optString("id"));
                cp.end = base + c.optLong("end", 30L * 24 * 3600);
                cp.used = c.optBoolean("used");
                acc.coupons.add(cp);
            }
            for (JSONObject w : objects(a.optJSONArray("water"))) {
                Water x = new Water();
                x.amount = w.optInt("amount");
                x.balance = w.optInt("balance");
                x.created = base + w.optLong("created");
                x.action = w.optString("action");
                x.title = w.optString("title");
                x.income = w.optInt("is_income") == 1;
                acc.water.add(x);
            }
            for (JSONObject s : objects(a.optJSONArray("subs"))) {
                Sub x = new Sub();
                x.id = s.optString("id");
                x.nickname = s.optString("nickname");
                x.phone = s.optString("phone");
                x.userId = s.optString("user", null);
                x.orders = s.optInt("order_quantity");
                x.income = s.optInt("income");
                x.avatar = s.optJSONObject("avatar");
                acc.subs.add(x);
            }
            accounts.put(acc.id, acc);
        }
        for (JSONObject o : objects(seed.optJSONArray("orders"))) {
            Order ord = new Order();
            ord.id = o.optString("id");
            ord.userId = o.optString("user");
            ord.itemId = o.optString("item");
            strings(o.optJSONArray("additions"), ord.additions);
            ord.status = o.optString("status");
            ord.prevStatus = o.optString("prev_status", null);
            ord.isComment = o.optInt("is_comment");
            ord.created = base + o.optLong("created");
            Account acc = accounts.get(ord.userId);
            ord.addr = acc.addresses.isEmpty() ? null : copy(acc.addresses.get(0));
            ord.total = itemPrice(ord.itemId) + additionsPrice(ord.additions);
            ord.freight = items.get(ord.itemId).optInt("freight");
            ord.coupon = o.optInt("coupon");
            ord.wallet = o.optInt("wallet");
            String code = o.optString("code", null);
            if (code != null) {
                Account owner = byCode(code);
                ord.codeOwner = owner.id;
                ord.code = items.get(ord.itemId).optInt("rebate");
                ord.codeIncome = agentIncome(owner, ord.itemId);
            }
            ord.pay = Math.max(0, ord.total + ord.freight - ord.coupon - ord.code - ord.wallet);
            ord.express = o.optJSONObject("express");
            for (JSONObject t : objects(ord.express == null ? null : ord.express.optJSONArray("Traces"))) {
                put(t, "AcceptTime", time(base + t.optLong("AcceptTime"))); // seeded as relative seconds
            }
            JSONObject r = o.optJSONObject("refund");
            if (r != null) {
                ord.refund = new Refund();
                ord.refund.id = nextId("R");
                ord.refund.created = ord.refund.modified = base + r.optLong("created");
                ord.refund.name = r.optString("name");
                ord.refund.phone = r.optString("phone");
                ord.refund.reason = r.optString("reason");
                ord.refund.company = r.optString("logistic_company");
                ord.refund.number = r.optString("logistic_id");
            }
            orders.put(ord.id, ord);
        }
        for (JSONObject r : objects(seed.optJSONArray("replies"))) {
            Reply rep = new Reply();
            rep.id = nextId("E");
            rep.itemId = r.optString("item");
            rep.orderId = r.optString("order", null);
            rep.userId = r.optString("user", null);
            rep.author = r.optJSONObject("author");
            rep.content = r.optString("content");
            rep.marking = r.optInt("marking", 5);
            rep.created = base + r.optLong("created");
            replies.add(rep);
            if (rep.orderId != null) {
                orders.get(rep.orderId).replyId = rep.id;
            }
        }
    }

    // ---------------------------------------------------------------- lookups and rules

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    JSONObject item(String id) throws ApiError {
        JSONObject it = id == null ? null : items.get(id);
        if (it == null) {
            throw new ApiError(E_NOT_FOUND, "商品不存在");
        }
        return it;
    }

    int itemPrice(String id) {
        return items.get(id).optInt("price");
    }

    int additionsPrice(List<String> ids) {
        int sum = 0;
        for (String id : ids) {
            sum += additions.get(id).optInt("price");
        }
        return sum;
    }

    Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    Account byCode(String code) {
        for (Account a : accounts.values()) {
            if (a.code.equalsIgnoreCase(code)) {
                return a;
            }
        }
        return null;
    }

    /** The account behind a form's access_token; errors for a missing, unknown or expired one. */
    Account auth(String token) throws ApiError {
        if (token == null || token.isEmpty()) {
            throw new ApiError(E_TOKEN, "缺少access_token，请先登录");
        }
        Session s = byAccess.get(token);
        if (s == null) {
            throw new ApiError(E_TOKEN, "access_token无效，请重新登录");
        }
        if (s.expires <= now()) {
            throw new ApiError(E_TOKEN, "access_token已过期，请重新登录");
        }
        return accounts.get(s.userId);
    }

    Session newSession(Account acc) {
        Session s = new Session();
        s.userId = acc.id;
        s.access = randomHex(16);
        s.refresh = randomHex(16);
        s.generated = now();
        s.expires = s.generated + ACCESS_TTL;
        s.refreshExpires = s.generated + REFRESH_TTL;
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        return s;
    }

    /** Sends a new 6-digit code to a phone: printed on the console and kept for lastCaptcha. */
    void sendCaptcha(String phone) {
        Captcha c = new Captcha();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.sent = now();
        captchas.put(phone, c);
        System.out.println("[youji stub server] SMS to " + phone + ": 验证码 " + c.code);
    }

    /** Checks and uses up the last code sent to a phone. */
    void checkCaptcha(String phone, String code) throws ApiError {
        Captcha c = captchas.get(phone);
        if (c == null) {
            throw new ApiError(E_CAPTCHA, "请先获取验证码");
        }
        if (code == null || !c.code.equals(code.trim())) {
            throw new ApiError(E_CAPTCHA, "验证码错误");
        }
        if (c.used || now() - c.sent > CAPTCHA_TTL) {
            throw new ApiError(E_CAPTCHA, "验证码已失效，请重新获取");
        }
        c.used = true;
    }

    static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /** What an agent earns on one sale of an item: a share of its price that grows with level. */
    int agentIncome(Account agent, String itemId) {
        int[] percent = {2, 5, 8, 10};
        return itemPrice(itemId) * percent[Math.min(Math.max(agent.level, 0), 3)] / 100;
    }

    int agentIncomeTotal(Account agent) {
        int sum = agent.incomeBase;
        for (Order o : orders.values()) {
            if (agent.id.equals(o.codeOwner) && !o.status.equals("CANCEL") && !o.status.equals("REFUNDED")) {
                sum += o.codeIncome;
            }
        }
        return sum;
    }

    boolean couponUsable(Coupon c, int goods) {
        return !c.used && c.end > now() && goods >= c.minPrice;
    }

    Coupon couponFrom(JSONObject t, String id) {
        Coupon c = new Coupon();
        c.id = id;
        c.templateId = t.optString("id");
        c.name = t.optString("name");
        c.description = t.optString("description");
        c.subMoney = t.optInt("sub_money");
        c.minPrice = t.optInt("min_price");
        return c;
    }

    Address address(JSONObject f, String id) {
        Address a = new Address();
        a.id = id;
        a.province = f.optString("province");
        a.city = f.optString("city");
        a.region = f.optString("region");
        a.address = f.optString("address");
        a.name = f.optString("name");
        a.phone = f.optString("phone");
        return a;
    }

    /** A snapshot of an address, as an order keeps it. */
    static Address copy(Address x) {
        Address a = new Address();
        a.id = x.id;
        a.province = x.province;
        a.city = x.city;
        a.region = x.region;
        a.address = x.address;
        a.name = x.name;
        a.phone = x.phone;
        a.created = x.created;
        return a;
    }

    void addWater(Account acc, int amount, boolean income, String action, String title) {
        acc.wallet += income ? amount : -amount;
        Water w = new Water();
        w.amount = amount;
        w.income = income;
        w.action = action;
        w.title = title;
        w.created = now();
        w.balance = acc.wallet;
        acc.water.add(w);
    }

    /** Cancels unpaid orders whose pay window has passed, giving back wallet money and coupon. */
    void expireUnpaid() {
        for (Order o : orders.values()) {
            if (o.status.equals("WAIT_FOR_PAY") && restPayTime(o) <= 0) {
                cancel(o, "订单超时取消");
            }
        }
    }

    long restPayTime(Order o) {
        return o.status.equals("WAIT_FOR_PAY") ? Math.max(0, o.created + PAY_WINDOW - now()) : 0;
    }

    /** Cancels an order: the wallet gets back what was paid, the coupon and stock come back. */
    void cancel(Order o, String title) {
        Account acc = accounts.get(o.userId);
        int back = o.wallet + (o.status.equals("WAIT_FOR_PAY") ? 0 : o.pay);
        if (back > 0) {
            addWater(acc, back, true, "REFUND", title + " " + o.id);
        }
        for (Coupon c : acc.coupons) {
            if (c.id.equals(o.couponId)) {
                c.used = false;
            }
        }
        JSONObject it = items.get(o.itemId);
        put(it, "stock", it.optInt("stock") + 1);
        o.status = "CANCEL";
    }

    String displayName(Account a) {
        if (a.nickname != null && !a.nickname.isEmpty() && !a.nickname.equals(a.phone)) {
            return a.nickname;
        }
        return a.phone.substring(0, 3) + "****" + a.phone.substring(7);
    }

    // ---------------------------------------------------------------- JSON shapes (data.md B1)

    JSONObject summary(JSONObject it) {
        return o("id", it.optString("id"), "sn", it.optString("sn"), "title", it.optString("title"),
                "Price", o("now", it.optInt("price"), "original", it.optInt("original")),
                "Cover", it.optJSONObject("cover"), "extra_tags", orEmpty(it.optJSONArray("tags")),
                "sellout", it.optInt("stock") <= 0);
    }

    JSONArray summaries(List<String> ids) {
        JSONArray a = new JSONArray();
        for (String id : ids) {
            a.put(summary(items.get(id)));
        }
        return a;
    }

    static JSONObject simple(JSONObject it) {
        return o("id", it.optString("id"), "title", it.optString("title"),
                "cover", it.optJSONObject("cover"), "price", it.optInt("price"));
    }

    JSONArray simpleAdditions(Order ord) {
        JSONArray a = new JSONArray();
        for (String id : ord.additions) {
            a.put(simple(additions.get(id)));
        }
        return a;
    }

    static JSONObject addressJson(Address a) {
        return o("id", a.id, "province", a.province, "city", a.city, "region", a.region,
                "address", a.address, "name", a.name, "phone", a.phone, "is_default", a.isDefault,
                "create", time(a.created));
    }

    JSONObject evaluation(Reply r) {
        JSONObject author = r.author;
        Account a = r.userId == null ? null : accounts.get(r.userId);
        if (a != null) {
            author = o("id", a.id, "nickname", displayName(a), "Avatar", avatar(a.avatar));
        }
        return o("id", r.id, "content", r.content, "title", items.get(r.itemId).optString("title"),
                "create_time", time(r.created), "marking", r.marking, "Author", author);
    }

    /** An image, or an empty one ({"id":"","hash":""}) for a user without an avatar. */
    static JSONObject avatar(JSONObject img) {
        return img != null ? img : o("id", "", "hash", "");
    }

    static JSONObject couponJson(Coupon c) {
        return o("id", c.id, "name", c.name, "description", c.description, "sub_money", c.subMoney,
                "end_time", day(c.end), "is_used", c.used, "is_expired", !c.used && c.end <= now());
    }

    static JSONObject money(int total, int freight, int pay, int coupon, int code, int wallet) {
        return o("total_price", total, "freight", freight, "pay", pay, "coupon", coupon, "code", code,
                "wallet", wallet);
    }

    static JSONObject refundJson(Order o, Refund r) {
        return o("id", r.id, "purchase_id", o.id, "account_id", o.userId, "create_time", r.created,
                "modify_time", r.modified, "contact_name", r.name, "contact_phone", r.phone,
                "reason", r.reason, "logistic_company", r.company, "logistic_id", r.number);
    }

    JSONObject walletJson(Account a) {
        return o("amount", a.wallet, "set_pay_pwd", a.payPwd != null);
    }

    // ---------------------------------------------------------------- small JSON/time helpers

    /** Builds an object from key, value pairs; null values are left out. */
    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static JSONObject put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    static JSONArray orEmpty(JSONArray a) {
        return a == null ? new JSONArray() : a;
    }

    static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optJSONObject(i) != null) {
                list.add(a.optJSONObject(i));
            }
        }
        return list;
    }

    static void strings(JSONArray a, List<String> into) {
        for (int i = 0; a != null && i < a.length(); i++) {
            into.add(a.optString(i));
        }
    }

    /** One page (1-based) of a list; an empty list past the end. */
    static <T> List<T> page(List<T> all, int page, int limit) {
        int from = (Math.max(page, 1) - 1) * Math.max(limit, 1);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(limit, 1))));
    }

    private void collectImages(Object v) {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            if (o.has("id") && o.has("hash") && o.length() <= 3) {
                seedImages.add(o.optString("id") + "-" + o.optString("hash"));
            }
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                collectImages(o.opt(keys.next()));
            }
        } else if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.length(); i++) {
                collectImages(a.opt(i));
            }
        }
    }

    private static SimpleDateFormat fmt(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f;
    }

    static String time(long epochSeconds) {
        return fmt("yyyy-MM-dd HH:mm:ss").format(new Date(epochSeconds * 1000));
    }

    static String day(long epochSeconds) {
        return fmt("yyyy-MM-dd").format(new Date(epochSeconds * 1000));
    }

    static boolean isDay(String s) {
        if (s == null || !s.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return false;
        }
        SimpleDateFormat f = fmt("yyyy-MM-dd");
        f.setLenient(false);
        try {
            return f.parse(s).getTime() / 1000 <= now();
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    /** Lowercase 32-character hex MD5 of a UTF-8 string, as the app's MD5Utils computes it. */
    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
