/*
 * Stand-in for the shop's backend (youji stub server): NOT the real backend.
 * Every endpoint the app calls (shared/gaps/data.md B2 to B7), each doing its work on the
 * in-memory Store. A handler returns the reply's "result", or null for a reply without one.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubserver.StubServer.Handler;
import stubserver.StubServer.Req;
import stubserver.Store.Account;
import stubserver.Store.Address;
import stubserver.Store.ApiError;
import stubserver.Store.Coupon;
import stubserver.Store.Order;
import stubserver.Store.Reply;
import stubserver.Store.Session;
import stubserver.Store.Sub;
import stubserver.Store.Water;

import static stubserver.Store.E_LOGIN;
import static stubserver.Store.E_NOT_FOUND;
import static stubserver.Store.E_PARAM;
import static stubserver.Store.E_PAY_PWD;
import static stubserver.Store.E_SIGN;
import static stubserver.Store.E_STATE;
import static stubserver.Store.E_TOKEN;
import static stubserver.Store.E_WALLET;
import static stubserver.Store.o;
import static stubserver.Store.put;

final class Api {
    /**
     * This is sent to the client as OSSAccessKeyId in each upload sign; OSS_SECRET is the key that
     * signs the policy under it.
     */
    static final String OSS_KEY_ID = "STUB-OSS-ACCESS-KEY";
    private static final String OSS_SECRET = "stub-oss-secret";
    private static final String WECHAT_APP_ID = "wx0000000000youji";
    private static final String WECHAT_MCH_ID = "1900000109";
    private static final String WECHAT_KEY = "stubwechatpaykey0000000000000000";
    private static final String ALIPAY_PARTNER = "2088000000000000";
    private static final String NOTIFY_URL = "https://api.store.example/purchase/pay/notify";
    /**
     * The key pair is created on the first Alipay sign and kept for the life of the process, so
     * each restart signs with a new RSA key.
     */
    private static KeyPair alipayKey;

    private Api() {
    }

    static void register(Map<String, Handler> m) {
        // Keys are host plus path with no scheme, e.g. "api.shop.example/address/add".
        String shop = "api.shop.example", store = "api.store.example", app = "api.app.example";
        String svc = "api.service.example", oauth = "api.sample-shop.example";
        // accounts (B7)
        m.put(oauth + "/oauth/authorize", Api::authorize);
        m.put(oauth + "/oauth/refresh", Api::refresh);
        m.put(svc + "/account/captcha/phone", Api::captchaPhone);
        m.put(svc + "/account/login/phone", Api::loginPhone);
        m.put(svc + "/account/captcha/token", Api::captchaToken);
        m.put(svc + "/account/password/update", Api::passwordUpdate);
        m.put(svc + "/account/pay_password/update", Api::payPasswordUpdate);
        m.put(svc + "/account/info/update", Api::infoUpdate);
        m.put(svc + "/account/avatar/update", Api::avatarUpdate);
        m.put(svc + "/account/info", r -> userInfo(r.s, r.user()));
        // addresses (B2 1-6)
        m.put(shop + "/address/add", Api::addressAdd);
        m.put(shop + "/address/edit", Api::addressEdit);
        m.put(shop + "/address/remove", Api::addressRemove);
        m.put(shop + "/address/list", Api::addressList);
        m.put(shop + "/address/default/set", Api::addressDefaultSet);
        m.put(shop + "/address/default/get", Api::addressDefaultGet);
        // market (B2 7-15)
        m.put(shop + "/item/search", Api::search);
        // Hot and index lists are id lists held in the Store, turned into item summaries on each
        // request.
        m.put(shop + "/item/indexHot", r -> r.s.summaries(r.s.hot));
        m.put(shop + "/item/indexList", r -> o("list1", r.s.summaries(r.s.list1), "list2", r.s.summaries(r.s.list2)));
        m.put(shop + "/event/index", Api::events);
        m.put(shop + "/item/detail", Api::detail);
        m.put(shop + "/item/quality", r -> r.s.standards);
        m.put(shop + "/qreport/get", Api::report);
        m.put(shop + "/item/order", Api::itemOrder);
        m.put(shop + "/item/reply/all", Api::replyAll);
        m.put(shop + "/item/reply/add", Api::replyAdd);
        m.put(shop + "/item/reply/get", Api::replyGet);
        // agency (B2 18-25)
        m.put(shop + "/agent/code", Api::agentCode);
        m.put(shop + "/agent/orders", Api::agentOrders);
        // Accept and reject share inviteAnswer, which differs only in whether the invitee joins
        // the inviter's agents.
        m.put(shop + "/agent/invite/accept", r -> inviteAnswer(r, true));
        m.put(shop + "/agent/invite/reject", r -> inviteAnswer(r, false));
        m.put(shop + "/agent/list", Api::agentList);
        m.put(shop + "/agent/invite", Api::agentInvite);
        m.put(shop + "/agent/remove", Api::agentRemove);
        m.put(shop + "/agent/level/info", Api::agentLevelInfo);
        m.put(shop + "/aliyun/oss/upload/sign", Api::uploadSign);
        // orders (B3)
        m.put(store + "/purchase/calc_price", Api::calcPrice);
        m.put(store + "/purchase/create", Api::create);
        m.put(store + "/purchase/pay/alipay/mobile/redirect_info", Api::alipaySign);
        m.put(store + "/purchase/pay/wechat/mobile/redirect_info", Api::wechatSign);
        m.put(store + "/purchase/pay/notify", Api::payNotify);
        m.put(store + "/purchase/cancel", Api::cancel);
        m.put(store + "/purchase/logistic/receive", Api::receive);
        m.put(store + "/purchase/list", Api::orderList);
        // The detail goes through order(), so an id owned by another user fails as not found.
        m.put(store + "/purchase/detail", r -> orderDetail(r.s, order(r, r.user())));
        m.put(store + "/purchase/logistic/info", Api::logistic);
        m.put(store + "/purchase/refund", Api::refund);
        m.put(store + "/purchase/refund/cancel", Api::refundCancel);
        m.put(store + "/purchase/refund/info", Api::refundInfo);
        // coupons (B4)
        m.put(app + "/coupon/my", Api::couponMy);
        m.put(app + "/coupon/order", Api::couponOrder);
        m.put(app + "/coupon/receive", Api::couponReceive);
        // resources and wallet (B5)
        m.put(svc + "/exhibition/all", r -> r.s.banners);
        m.put(svc + "/faq/list", r -> r.s.faq);
        m.put(svc + "/util/helps", r -> r.s.helps);
        m.put(svc + "/account/wallet", r -> r.s.walletJson(r.user()));
        m.put(svc + "/wallet/water", Api::water);
        m.put(svc + "/wallet/withdraw/apply", Api::withdraw);
    }

    // ================================================================ accounts

    /** Checks appkey and ToolsToken's sign over appkey, ts (query) and the given form fields. */
    private static void checkSign(Req r, String... formKeys) throws ApiError {
        // All three come from the query string, while the signed fields come from the form. A
        // missing or foreign appkey fails before anything else is read.
        String appkey = r.query.get("appkey"), ts = r.query.get("ts"), sign = r.query.get("sign");
        if (appkey == null || !appkey.equals(r.s.appKey)) {
            throw new ApiError(E_SIGN, "appkey无效");
        }
        if (ts == null || !ts.matches("\\d{1,12}") || sign == null) {
            throw new ApiError(E_SIGN, "缺少签名参数");
        }
        // The TreeMap orders the pairs by key, so for authorize the signed string is
        // appkey=…&login_name=…&password=…&ts=…, whatever order the client sent them in.
        Map<String, String> signed = new TreeMap<>();
        signed.put("appkey", appkey);
        signed.put("ts", ts);
        for (String k : formKeys) {
            signed.put(k, r.need(k));
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : signed.entrySet()) {
                // Values are URL-encoded as UTF-8 (a space becomes '+') with '~' left literal;
                // keys go in as they are.
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue(), "utf-8").replace("%7E", "~"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // The expected sign is the MD5 of the joined string with the app secret appended, compared
        // without regard to case.
        if (!Store.md5(sb + r.s.appSecret).equalsIgnoreCase(sign)) {
            throw new ApiError(E_SIGN, "签名错误");
        }
    }

    /**
     * The session's user must still be in accounts. The reply carries both tokens and their times.
     */
    private static JSONObject accountJson(Store s, Session ss) {
        Account a = s.accounts.get(ss.userId);
        return o("id", a.id, "username", a.phone, "access_token", ss.access, "refresh_token", ss.refresh,
                "generate_time", ss.generated, "expire_time", ss.expires, "openim_password", a.openimPwd);
    }

    private static Object authorize(Req r) throws ApiError {
        checkSign(r, "login_name", "password");
        Account a = r.s.byPhone(r.need("login_name"));
        // Accounts made by SMS sign-up have no password until passwordUpdate sets one, so they
        // cannot sign in here before that.
        if (a == null || a.password == null || !a.password.equals(r.p("password"))) {
            throw new ApiError(E_LOGIN, "账号或密码错误");
        }
        return accountJson(r.s, r.s.newSession(a));
    }

    private static Object refresh(Req r) throws ApiError {
        checkSign(r, "refresh_token");
        Session old = r.s.byRefresh.get(r.need("refresh_token"));
        // refreshExpires is in the same seconds as Store.now(); a token is refused from the second
        // it expires.
        if (old == null || old.refreshExpires <= Store.now()) {
            throw new ApiError(E_TOKEN, "refresh_token无效或已过期，请重新登录");
        }
        // A refresh token works only once. The old session is dropped from both indexes before the
        // new one is made, so its access token stops working too.
        r.s.byRefresh.remove(old.refresh);
        r.s.byAccess.remove(old.access);
        return accountJson(r.s, r.s.newSession(r.s.accounts.get(old.userId)));
    }

    private static String phone(Req r) throws ApiError {
        String phone = r.need("phone");
        if (!Store.isPhone(phone)) {
            throw new ApiError(E_PARAM, "手机号格式错误");
        }
        return phone;
    }

    private static Object captchaPhone(Req r) throws ApiError {
        r.s.sendCaptcha(phone(r));
        return null;
    }

    /** Signs in by SMS code; an unknown phone gets a new account, as SMS sign-up does. */
    private static Object loginPhone(Req r) throws ApiError {
        String phone = phone(r);
        r.s.checkCaptcha(phone, r.need("captcha"));
        Account a = r.s.byPhone(phone);
        // The nickname starts as the phone number, which is how infoUpdate tells that no nickname
        // has been chosen yet. The password stays null.
        if (a == null) {
            a = new Account();
            a.id = r.s.nextId("U");
            a.phone = phone;
            a.nickname = phone;
            a.signature = "";
            a.sex = "MALE";
            a.birthday = "0000-00-00";
            a.join = Store.now();
            // The code is YJ followed by uppercase random hex; calc finds the owner by it through
            // byCode when an order gives a code.
            a.code = "YJ" + r.s.randomHex(3).toUpperCase(Locale.ROOT);
            // This is returned as openim_password in every sign-in reply.
            a.openimPwd = r.s.randomHex(8);
            r.s.accounts.put(a.id, a);
        }
        return accountJson(r.s, r.s.newSession(a));
    }

    private static Object captchaToken(Req r) throws ApiError {
        // The code goes to the signed-in user's own phone, which is what passwordUpdate and
        // payPasswordUpdate check it against.
        r.s.sendCaptcha(r.user().phone);
        return null;
    }

    private static Object passwordUpdate(Req r) throws ApiError {
        Account a = r.user();
        String pwd = r.need("password");
        // The password must be 6 to 20 chars as counted by String.length; any characters are
        // allowed.
        if (pwd.length() < 6 || pwd.length() > 20) {
            throw new ApiError(E_PARAM, "密码长度须为6-20位");
        }
        r.s.checkCaptcha(a.phone, r.need("captcha"));
        a.password = pwd;
        return null;
    }

    private static Object payPasswordUpdate(Req r) throws ApiError {
        Account a = r.user();
        String pwd = r.need("pay_pwd");
        // The pay password must be exactly six ASCII digits; create and withdraw compare the
        // stored value as a plain string.
        if (!pwd.matches("\\d{6}")) {
            throw new ApiError(E_PARAM, "支付密码须为6位数字");
        }
        r.s.checkCaptcha(a.phone, r.need("captcha"));
        a.payPwd = pwd;
        return null;
    }

    private static Object infoUpdate(Req r) throws ApiError {
        Account a = r.user();
        String nickname = r.form.get("nickname"), sex = r.form.get("sex"), birthday = r.form.get("birthday");
        // At least one of the three fields must be present; absent fields keep their values.
        if (nickname == null && sex == null && birthday == null) {
            throw new ApiError(E_PARAM, "缺少要修改的资料");
        }
        if (nickname != null) {
            nickname = nickname.trim();
            if (nickname.isEmpty() || nickname.length() > 20) {
                throw new ApiError(E_PARAM, "昵称须为1-20个字符");
            }
            // A nickname may be set only while it still equals the phone, i.e. once after sign-up.
            // Sending any nickname later fails, even one equal to the current one.
            if (!a.nickname.equals(a.phone)) {
                throw new ApiError(E_STATE, "昵称只能设置一次");
            }
        }
        if (sex != null && !sex.equals("MALE") && !sex.equals("FEMALE")) {
            throw new ApiError(E_PARAM, "性别只能是MALE或FEMALE");
        }
        if (birthday != null && !Store.isDay(birthday)) {
            throw new ApiError(E_PARAM, "生日格式错误");
        }
        // Fields are assigned only after every check has passed, so one bad field leaves the whole
        // profile unchanged.
        a.nickname = nickname != null ? nickname : a.nickname;
        a.sex = sex != null ? sex : a.sex;
        a.birthday = birthday != null ? birthday : a.birthday;
        return null;
    }

    private static Object avatarUpdate(Req r) throws ApiError {
        Account a = r.user();
        String id = r.need("id"), hash = r.need("hash");
        // The entry is what uploadSign stored: user id, hash, object key, policy, signature.
        String[] sign = r.s.signs.get(id);
        if (sign == null || !sign[0].equals(a.id) || !sign[1].equals(hash)) {
            throw new ApiError(E_NOT_FOUND, "图片不存在");
        }
        // The upload itself must have arrived under the signed key; a sign alone does not make an
        // avatar.
        if (!r.s.uploads.containsKey(sign[2])) {
            throw new ApiError(E_STATE, "图片尚未上传");
        }
        a.avatar = o("id", id, "hash", hash);
        return null;
    }

    static JSONObject userInfo(Store s, Account a) {
        int coupons = 0;
        for (Coupon c : a.coupons) {
            // Passing the largest int as the order price counts coupons against no particular
            // order amount.
            coupons += s.couponUsable(c, Integer.MAX_VALUE) ? 1 : 0;
        }
        // Counters: 0 awaiting payment, 1 awaiting delivery (WAIT_FOR_CONFIRM included, as in the
        // MY_WAIT_FOR_DELIVERY filter), 2 awaiting receipt, 3 finished but not yet reviewed.
        int[] n = new int[4];
        for (Order o : s.orders.values()) {
            if (o.userId.equals(a.id)) {
                n[0] += o.status.equals("WAIT_FOR_PAY") ? 1 : 0;
                n[1] += o.status.equals("WAIT_FOR_DELIVERY") || o.status.equals("WAIT_FOR_CONFIRM") ? 1 : 0;
                n[2] += o.status.equals("WAIT_FOR_RECEIVE") ? 1 : 0;
                n[3] += o.status.equals("FINISH") && o.isComment == 0 ? 1 : 0;
            }
        }
        // be_invited is true only while an invitation from agentInvite awaits an answer;
        // inviteAnswer clears it.
        return o("id", a.id, "code", a.code, "be_invited", a.inviteFrom != null,
                "Info", o("username", a.phone, "nickname", a.nickname, "signature", a.signature, "sex", a.sex,
                        "birthday", a.birthday, "join_time", Store.day(a.join), "Avatar", Store.avatar(a.avatar)),
                "Coupon", o("count", coupons), "Wallet", s.walletJson(a),
                "StatusCount", o("waitForPay", n[0], "waitForDelivery", n[1], "waitForReceive", n[2],
                        "waitForComment", n[3]));
    }

    /** The OSS upload sign: the bucket accepts one upload under key "{id}-{hash}" with this policy. */
    private static Object uploadSign(Req r) throws ApiError {
        Account a = r.user();
        // The id and hash go back to avatarUpdate. Their join with '-' is the one object name the
        // policy allows.
        String id = "av" + r.s.randomHex(6), hash = r.s.randomHex(16), key = id + "-" + hash;
        // The policy is a JSON document expiring an hour from now with a single condition, key
        // equal to that name, then Base64-encoded.
        String policy = Base64.getEncoder().encodeToString(o("expiration", Store.time(Store.now() + 3600),
                "conditions", new JSONArray().put(new JSONArray().put("eq").put("$key").put(key)))
                .toString().getBytes(StandardCharsets.UTF_8));
        String signature;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(OSS_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            // The Signature is the Base64 of HMAC-SHA1 over the Base64 policy text, keyed by
            // OSS_SECRET, the form that OSS POST uploads check.
            signature = Base64.getEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        // The sign is kept by id so avatarUpdate can check the owner and hash and find the object
        // key.
        r.s.signs.put(id, new String[]{a.id, hash, key, policy, signature});
        return o("id", id, "hash", hash, "parameter",
                o("key", key, "OSSAccessKeyId", OSS_KEY_ID, "policy", policy, "Signature", signature));
    }

    // ================================================================ addresses

    private static Address address(Account a, String id) throws ApiError {
        // This looks only in the given account's list, so another user's address id is reported as
        // not found.
        for (Address x : a.addresses) {
            if (x.id.equals(id)) {
                return x;
            }
        }
        throw new ApiError(E_NOT_FOUND, "地址不存在");
    }

    private static void fillAddress(Req r, Address x) throws ApiError {
        // Every field is required, and the phone must pass Store.isPhone.
        x.province = r.need("province");
        x.city = r.need("city");
        x.region = r.need("region");
        x.address = r.need("address");
        x.name = r.need("name");
        x.phone = phone(r);
    }

    private static Object addressAdd(Req r) throws ApiError {
        Account a = r.user();
        // An account holds at most 20 addresses.
        if (a.addresses.size() >= 20) {
            throw new ApiError(E_STATE, "最多只能保存20个地址");
        }
        Address x = new Address();
        fillAddress(r, x);
        x.id = r.s.nextId("A");
        x.created = Store.now();
        // The first address saved becomes the default; later ones become default only through
        // addressDefaultSet.
        x.isDefault = a.addresses.isEmpty();
        a.addresses.add(x);
        return null;
    }

    private static Object addressEdit(Req r) throws ApiError {
        fillAddress(r, address(r.user(), r.need("id")));
        return null;
    }

    private static Object addressRemove(Req r) throws ApiError {
        Account a = r.user();
        Address x = address(a, r.need("id"));
        a.addresses.remove(x);
        // Removing the default promotes the first remaining address.
        if (x.isDefault && !a.addresses.isEmpty()) {
            a.addresses.get(0).isDefault = true;
        }
        return null;
    }

    private static Object addressList(Req r) throws ApiError {
        // The default comes first, then the rest in stored order.
        JSONArray list = new JSONArray();
        for (Address x : r.user().addresses) {
            if (x.isDefault) {
                list.put(Store.addressJson(x));
            }
        }
        for (Address x : r.user().addresses) {
            if (!x.isDefault) {
                list.put(Store.addressJson(x));
            }
        }
        return list;
    }

    private static Object addressDefaultSet(Req r) throws ApiError {
        Account a = r.user();
        Address x = address(a, r.need("id"));
        for (Address y : a.addresses) {
            // Only the chosen address, matched by identity, is flagged; every other flag is
            // cleared.
            y.isDefault = y == x;
        }
        return null;
    }

    private static Address defaultAddress(Account a) {
        for (Address x : a.addresses) {
            if (x.isDefault) {
                return x;
            }
        }
        // With no flagged address the first one is used; the result is null only when the list is
        // empty.
        return a.addresses.isEmpty() ? null : a.addresses.get(0);
    }

    private static Object addressDefaultGet(Req r) throws ApiError {
        Address x = defaultAddress(r.user());
        // An account with no address gives a reply without a result.
        return x == null ? null : Store.addressJson(x);
    }

    // ================================================================ market

    private static Object search(Req r) throws ApiError {
        // A missing keyword is empty, which every item text contains, so it matches all.
        String keyword = r.p("keyword") == null ? "" : r.p("keyword").trim().toLowerCase(Locale.ROOT);
        String sort = r.p("sort");
        // The price filter is what the user typed in the app's filter box: whole yuan.
        int begin = r.num("price_begin", 0), end = r.num("price_end", Integer.MAX_VALUE / 100);
        // Prices are stored in fen. price_begin 10 and price_end 50 keep items priced 1000 to 5000
        // inclusive. The default end is Integer.MAX_VALUE / 100, so end * 100 stays within int.
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject it : r.s.items.values()) {
            // The searched text joins the title, sn and the tags array's JSON form, lower-cased.
            String text = (it.optString("title") + " " + it.optString("sn") + " " + it.optJSONArray("tags"))
                    .toLowerCase(Locale.ROOT);
            int price = it.optInt("price");
            if (text.contains(keyword) && price >= begin * 100 && price <= end * 100) {
                found.add(it);
            }
        }
        if (sort != null && !sort.isEmpty()) {
            // time_desc sorts by added, newest first; price_asc and price_desc sort by price. Any
            // other non-empty sort is refused before sorting.
            final String key = sort.equals("time_desc") ? "added" : "price";
            final int sign = sort.equals("price_asc") ? 1 : -1;
            if (!sort.equals("time_desc") && !sort.equals("price_asc") && !sort.equals("price_desc")) {
                throw new ApiError(E_PARAM, "不支持的排序方式: " + sort);
            }
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    // Collections.sort is stable, so items with equal keys keep their order from
                    // the store.
                    return sign * Long.compare(a.optLong(key), b.optLong(key));
                }
            });
        }
        JSONArray page = new JSONArray();
        // page and limit default to 1 and 30; Store.page cuts the sorted list.
        for (JSONObject it : Store.page(found, r.num("page", 1), r.num("limit", 30))) {
            page.put(r.s.summary(it));
        }
        return page;
    }

    /** The seckill event an item belongs to, or null. */
    private static JSONObject eventOf(Store s, String itemId) {
        // This returns the first event whose items list holds the id, so an item in two events
        // gets the first one.
        for (JSONObject e : s.events) {
            JSONArray ids = e.optJSONArray("items");
            for (int i = 0; i < ids.length(); i++) {
                if (ids.optString(i).equals(itemId)) {
                    return e;
                }
            }
        }
        return null;
    }

    private static Object events(Req r) {
        JSONArray events = new JSONArray();
        for (JSONObject e : r.s.events) {
            List<String> ids = new ArrayList<>();
            Store.strings(e.optJSONArray("items"), ids);
            events.put(o("begin", e.optLong("begin"), "end", e.optLong("end"), "items", r.s.summaries(ids)));
        }
        // now is the server's time, in the same seconds as begin and end.
        return o("now", Store.now(), "events", events);
    }

    private static Object detail(Req r) throws ApiError {
        Store s = r.s;
        JSONObject it = s.item(r.need("id"));
        JSONArray replies = new JSONArray();
        // Replies come newest first, and only the first three go into the detail; replyAll serves
        // all of them.
        for (Reply rep : newestReplies(s, it.optString("id"))) {
            if (replies.length() < 3) {
                replies.put(s.evaluation(rep));
            }
        }
        JSONObject rep = it.optJSONObject("report");
        // The report summary gives the check counts as strings, with an absent check list counting
        // as zero.
        JSONObject summary = rep == null ? null : o("Inspector", rep.optJSONObject("Inspector"),
                "assessment", rep.optString("assessment"),
                "function_count", String.valueOf(Store.orEmpty(rep.optJSONArray("function_check")).length()),
                "appearance_count", String.valueOf(Store.orEmpty(rep.optJSONArray("appearance_check")).length()));
        JSONObject event = eventOf(s, it.optString("id"));
        // Panic is present only for items that belong to an event.
        JSONObject panic = event == null ? null
                : o("now", Store.now(), "begin", event.optLong("begin"), "end", event.optLong("end"));
        JSONArray standards = s.standards;
        // The item's standard number picks a quality entry modulo the list length, e.g. standard 5
        // with 3 entries gives entry 2.
        JSONObject quality = standards.optJSONObject(it.optInt("standard") % standards.length());
        // The item summary is the base; the fields below are added to it.
        JSONObject d = s.summary(it);
        put(d, "Images", Store.orEmpty(it.optJSONArray("images")));
        put(d, "Attribute_Name_Values", Store.orEmpty(it.optJSONArray("attribute_values")));
        put(d, "Tag_Names", Store.orEmpty(it.optJSONArray("tag_names")));
        put(d, "Faqs", Store.orEmpty(it.optJSONArray("faqs")));
        put(d, "Replies", replies);
        put(d, "Report", summary);
        put(d, "Panic", panic);
        put(d, "Attribute_Groups", Store.orEmpty(it.optJSONArray("attribute_groups")));
        put(d, "wechat", it.optString("wechat"));
        put(d, "package_desc", it.optString("package_desc"));
        put(d, "Quality", o("desc", quality));
        return d;
    }

    private static Object report(Req r) throws ApiError {
        JSONObject it = r.s.item(r.need("item_id"));
        JSONObject rep = it.optJSONObject("report");
        if (rep == null) {
            throw new ApiError(E_NOT_FOUND, "该商品暂无质检报告");
        }
        // id and item_id are written into the item's own report object, so they stay on it.
        put(rep, "id", "QR" + it.optString("id"));
        return put(rep, "item_id", it.optString("id"));
    }

    private static Object itemOrder(Req r) throws ApiError {
        Account a = r.user();
        JSONObject it = r.s.item(r.need("item_id"));
        // rebate, in fen, is what an invite code would take off in calc.
        JSONObject item = put(r.s.summary(it), "rebate", it.optInt("rebate"));
        int coupons = 0;
        for (Coupon c : a.coupons) {
            // Coupons are counted against the item's price alone, without additions or freight;
            // calc checks the chosen coupon again against the real total.
            coupons += r.s.couponUsable(c, it.optInt("price")) ? 1 : 0;
        }
        Address addr = defaultAddress(a);
        // Address is null when the account has none; Wallet is the balance in fen.
        return o("Item", item, "AdditionalItems", Store.orEmpty(it.optJSONArray("additions")),
                "Address", addr == null ? null : Store.addressJson(addr),
                "Coupon", o("count", coupons), "Wallet", o("amount", a.wallet));
    }

    // ================================================================ evaluations

    private static List<Reply> newestReplies(Store s, String itemId) {
        List<Reply> list = new ArrayList<>();
        for (Reply rep : s.replies) {
            // Item id "0" takes the replies to every item.
            if (itemId.equals("0") || rep.itemId.equals(itemId)) {
                // Each match is put at the front, then stably sorted by time, newest first.
                // Replies with the same created second stay in reverse order of adding, so the
                // later one comes first.
                list.add(0, rep);
            }
        }
        Collections.sort(list, new Comparator<Reply>() {
            @Override
            public int compare(Reply a, Reply b) {
                return Long.compare(b.created, a.created);
            }
        });
        return list;
    }

    private static Object replyAll(Req r) throws ApiError {
        String itemId = r.need("item_id");
        // Only a real item id is looked up; "0" skips the lookup and lists all replies.
        if (!itemId.equals("0")) {
            r.s.item(itemId);
        }
        List<Reply> all = newestReplies(r.s, itemId);
        JSONArray list = new JSONArray();
        for (Reply rep : Store.page(all, r.num("page", 1), r.num("limit", 30))) {
            list.put(r.s.evaluation(rep));
        }
        // count is the total before paging.
        return o("List", list, "count", all.size());
    }

    private static Order order(Req r, Account a, String param) throws ApiError {
        Order o = r.s.orders.get(r.need(param));
        // Another user's order is refused with the same not-found error as a missing one.
        if (o == null || !o.userId.equals(a.id)) {
            throw new ApiError(E_NOT_FOUND, "订单不存在");
        }
        return o;
    }

    private static Order order(Req r, Account a) throws ApiError {
        return order(r, a, "id");
    }

    private static Object replyAdd(Req r) throws ApiError {
        Account a = r.user();
        Order o = order(r, a, "purchase_id");
        String content = r.need("content");
        // A missing marking counts as 0 and is refused below.
        int marking = r.num("marking", 0);
        // Only finished orders not yet reviewed can be reviewed.
        if (!o.status.equals("FINISH") || o.isComment != 0) {
            throw new ApiError(E_STATE, "该订单当前不能评价");
        }
        if (marking < 1 || marking > 5) {
            throw new ApiError(E_PARAM, "评分须为1-5");
        }
        Reply rep = new Reply();
        rep.id = r.s.nextId("E");
        rep.itemId = o.itemId;
        rep.orderId = o.id;
        rep.userId = a.id;
        rep.content = content;
        rep.marking = marking;
        rep.created = Store.now();
        r.s.replies.add(rep);
        // These two fields keep a second review out. They also drop the order from the
        // waitForComment count, the MY_WAIT_FOR_COMMENT list and refund eligibility.
        o.replyId = rep.id;
        o.isComment = 1;
        return null;
    }

    private static Object replyGet(Req r) throws ApiError {
        Order o = order(r, r.user(), "purchase_id");
        // The review is found by the id that replyAdd stored on the order.
        for (Reply rep : r.s.replies) {
            if (rep.id.equals(o.replyId)) {
                return r.s.evaluation(rep);
            }
        }
        throw new ApiError(E_NOT_FOUND, "该订单尚未评价");
    }

    // ================================================================ agency

    private static Object agentCode(Req r) throws ApiError {
        Account a = r.user();
        Account inviter = a.inviteFrom == null ? null : r.s.accounts.get(a.inviteFrom);
        // income is agentIncomeTotal; Invite is null unless an invitation awaits an answer.
        return o("Agent", o("code", a.code, "income", r.s.agentIncomeTotal(a), "level", a.level),
                "Invite", inviter == null ? null
                        : o("nickname", r.s.displayName(inviter), "invite_level", a.inviteLevel));
    }

    private static Object agentOrders(Req r) throws ApiError {
        Account a = r.user();
        List<Order> mine = new ArrayList<>();
        for (Order o : r.s.orders.values()) {
            // The orders taken are those where this user's invite code was used, not orders the
            // user placed.
            if (a.id.equals(o.codeOwner)) {
                // Each is added at the front, so before paging the list is in reverse of the
                // store's iteration order.
                mine.add(0, o);
            }
        }
        JSONArray list = new JSONArray();
        for (Order o : Store.page(mine, r.num("page", 1), r.num("limit", 30))) {
            // total_money is the provider part plus the wallet part, i.e. after coupon and code
            // discounts.
            list.put(o("id", o.id, "Item", Store.simple(r.s.items.get(o.itemId)), "Additional", r.s.simpleAdditions(o),
                    "status", o.status, "is_comment", o.isComment, "create_time", o.created,
                    "total_money", o.pay + o.wallet, "code_income", o.codeIncome));
        }
        return list;
    }

    private static Object inviteAnswer(Req r, boolean accept) throws ApiError {
        Account a = r.user();
        Account inviter = a.inviteFrom == null ? null : r.s.accounts.get(a.inviteFrom);
        // This works only while agentInvite's pending invitation is set; both answers clear it at
        // the end.
        if (inviter == null) {
            throw new ApiError(E_STATE, "没有待处理的代理邀请");
        }
        Sub sub = null;
        for (Sub x : inviter.subs) {
            // The loop keeps the last row whose userId is this account.
            sub = a.id.equals(x.userId) ? x : sub;
        }
        if (accept) {
            // inviteLevel was set to the inviter's level plus one when the invitation was sent,
            // e.g. a level 1 inviter makes a level 2 agent.
            a.level = a.inviteLevel;
            a.upline = inviter.id;
            // agentInvite already added a row for a known account. A new row is made only if that
            // one is gone and the inviter has fewer than 20.
            if (sub == null && inviter.subs.size() < 20) {
                sub = new Sub();
                sub.id = a.id;
                sub.userId = a.id;
                sub.phone = a.phone;
                sub.nickname = r.s.displayName(a);
                inviter.subs.add(sub);
            }
        } else if (sub != null) {
            // Rejecting removes the row that agentInvite added.
            inviter.subs.remove(sub);
        }
        a.inviteFrom = null;
        a.inviteLevel = 0;
        return null;
    }

    private static Object agentList(Req r) throws ApiError {
        JSONArray list = new JSONArray();
        for (Sub x : r.user().subs) {
            // Rows linked to an account show live figures: the orders using the sub's code and its
            // total income. Rows for phones without an account keep their stored values.
            Account sub = x.userId == null ? null : r.s.accounts.get(x.userId);
            int orders = x.orders, income = x.income;
            if (sub != null) {
                orders = 0;
                for (Order o : r.s.orders.values()) {
                    orders += sub.id.equals(o.codeOwner) ? 1 : 0;
                }
                income = r.s.agentIncomeTotal(sub);
            }
            list.put(o("id", x.id, "nickname", x.nickname, "phone", x.phone, "order_quantity", orders,
                    "income", income, "Avatar", Store.avatar(sub != null ? sub.avatar : x.avatar)));
        }
        return list;
    }

    private static Object agentInvite(Req r) throws ApiError {
        Account a = r.user();
        String nickname = r.need("nickname"), phone = phone(r);
        // Checks run in this order: the user's own phone, a phone already in the list, then the
        // cap of 20 rows.
        if (phone.equals(a.phone)) {
            throw new ApiError(E_PARAM, "不能邀请自己");
        }
        for (Sub x : a.subs) {
            if (x.phone.equals(phone)) {
                throw new ApiError(E_STATE, "该手机号已是您的代理");
            }
        }
        if (a.subs.size() >= 20) {
            throw new ApiError(E_STATE, "最多只能添加20位代理");
        }
        Sub sub = new Sub();
        sub.nickname = nickname;
        sub.phone = phone;
        Account invitee = r.s.byPhone(phone);
        // An existing account gets a pending invitation one level below the inviter, and its row
        // takes the account id. An unknown phone gets a fresh S id and no account link.
        if (invitee != null) {
            sub.id = invitee.id;
            sub.userId = invitee.id;
            invitee.inviteFrom = a.id;
            invitee.inviteLevel = a.level + 1;
        } else {
            sub.id = r.s.nextId("S");
        }
        a.subs.add(sub);
        return null;
    }

    private static Object agentRemove(Req r) throws ApiError {
        Account a = r.user();
        String id = r.need("id");
        for (Iterator<Sub> i = a.subs.iterator(); i.hasNext(); ) {
            Sub x = i.next();
            if (x.id.equals(id)) {
                i.remove();
                // Only links that point back at this user are cleared; a link to a different
                // inviter is left alone.
                Account sub = x.userId == null ? null : r.s.accounts.get(x.userId);
                if (sub != null && a.id.equals(sub.upline)) {
                    sub.upline = null;
                }
                if (sub != null && a.id.equals(sub.inviteFrom)) {
                    sub.inviteFrom = null;
                }
                return null;
            }
        }
        throw new ApiError(E_NOT_FOUND, "代理不存在");
    }

    private static Object agentLevelInfo(Req r) throws ApiError {
        Account a = r.user();
        JSONObject it = r.s.item(r.need("item_id"));
        int rebate = it.optInt("rebate");
        // A non-positive rebate gives a plain string result instead of a failure.
        if (rebate <= 0) {
            return "该商品不参与邀请码优惠";
        }
        // Both amounts are in fen and are shown as yuan by yuan().
        return String.format(Locale.CHINA, "您是%d级代理，好友下单时填写您的邀请码 %s 立减 ¥%s，每成交一单您可获得 ¥%s 收益",
                a.level, a.code, yuan(rebate), yuan(r.s.agentIncome(a, it.optString("id"))));
    }

    static String yuan(int fen) {
        // This splits fen into yuan and two-digit fen: 1234 gives "12.34", and 5 gives "0.05".
        return String.format(Locale.ROOT, "%d.%02d", fen / 100, fen % 100);
    }

    // ================================================================ orders

    /** The price of a purchase, as calc_price and create compute it. */
    private static final class Calc {
        JSONObject item;
        Address addr;
        final List<String> adds = new ArrayList<>();
        Coupon coupon;
        Account codeOwner;
        /**
         * All amounts are in fen. total covers the item and additions, freight is separate, and
         * pay is what remains after discounts and wallet.
         */
        int total, freight, couponSub, codeSub, wallet, pay;
    }

    private static Calc calc(Req r, Account a, boolean useWallet) throws ApiError {
        Calc c = new Calc();
        c.item = r.s.item(r.need("item_id"));
        c.addr = address(a, r.need("address_id"));
        // additional_ids is a JSON array text, e.g. ["X1","X2"]; blank means none.
        String adds = r.p("additional_ids");
        if (adds != null && !adds.trim().isEmpty()) {
            try {
                Store.strings(new JSONArray(adds), c.adds);
            } catch (JSONException e) {
                throw new ApiError(E_PARAM, "additional_ids格式错误");
            }
        }
        List<String> allowed = new ArrayList<>();
        for (JSONObject x : Store.objects(c.item.optJSONArray("additions"))) {
            allowed.add(x.optString("id"));
        }
        // Each chosen addition must be one that the item offers.
        for (String id : c.adds) {
            if (!allowed.contains(id)) {
                throw new ApiError(E_NOT_FOUND, "附加服务不存在: " + id);
            }
        }
        c.total = c.item.optInt("price") + r.s.additionsPrice(c.adds);
        c.freight = c.item.optInt("freight");
        String couponId = r.p("coupon_id");
        if (couponId != null && !couponId.isEmpty()) {
            for (Coupon x : a.coupons) {
                // The loop keeps the last coupon with that id.
                c.coupon = x.id.equals(couponId) ? x : c.coupon;
            }
            if (c.coupon == null) {
                throw new ApiError(E_NOT_FOUND, "优惠券不存在");
            }
            // Usability is judged against the total with additions, but without freight.
            if (!r.s.couponUsable(c.coupon, c.total)) {
                throw new ApiError(E_STATE, "该优惠券不可用于本订单");
            }
            c.couponSub = c.coupon.subMoney;
        }
        String code = r.p("code");
        if (code != null && !code.trim().isEmpty()) {
            c.codeOwner = r.s.byCode(code.trim());
            // A code that is no one else's takes nothing off; the app then says it is invalid.
            if (c.codeOwner == a) {
                c.codeOwner = null;
            }
            // With a valid code owner, an item without a positive rebate fails the request rather
            // than ignoring the code.
            if (c.codeOwner != null && c.item.optInt("rebate") <= 0) {
                throw new ApiError(E_STATE, "该商品不支持邀请码优惠");
            }
            c.codeSub = c.codeOwner == null ? 0 : c.item.optInt("rebate");
        }
        // Worked example: price 10000 plus 500 of additions gives a total of 10500. With freight
        // 1000, coupon 2000 and rebate 300, rest is 9200, and a wallet of 5000 leaves pay 4200.
        // Discounts beyond the sum clamp rest to 0.
        int rest = Math.max(0, c.total + c.freight - c.couponSub - c.codeSub);
        // The wallet never covers more than is due, nor more than the balance.
        c.wallet = useWallet ? Math.min(a.wallet, rest) : 0;
        c.pay = rest - c.wallet;
        return c;
    }

    private static Object calcPrice(Req r) throws ApiError {
        // Here use_wallet "1" asks for the wallet, while create uses the wallet whenever pay_pwd
        // is given.
        Calc c = calc(r, r.user(), "1".equals(r.p("use_wallet")));
        return Store.money(c.total, c.freight, c.pay, c.couponSub, c.codeSub, c.wallet);
    }

    /** Creates an order; the wallet pays (pay_pwd given) as much as it can, a fully covered order is paid. */
    private static Object create(Req r) throws ApiError {
        Store s = r.s;
        Account a = r.user();
        String payPwd = r.p("pay_pwd");
        boolean useWallet = payPwd != null && !payPwd.isEmpty();
        // The pay password checks come first, so a wrong password fails before any price is worked
        // out.
        if (useWallet && a.payPwd == null) {
            throw new ApiError(E_PAY_PWD, "请先设置支付密码");
        }
        if (useWallet && !a.payPwd.equals(payPwd)) {
            throw new ApiError(E_PAY_PWD, "支付密码错误");
        }
        Calc c = calc(r, a, useWallet);
        // Stock, event start and every check inside calc run before anything changes, so a refused
        // order leaves coupon, wallet and stock as they were.
        if (c.item.optInt("stock") <= 0) {
            throw new ApiError(E_STATE, "商品已售罄");
        }
        JSONObject event = eventOf(s, c.item.optString("id"));
        // An event that has not yet begun blocks the order.
        if (event != null && event.optLong("begin") > Store.now()) {
            throw new ApiError(E_STATE, "秒杀尚未开始");
        }
        Order o = new Order();
        o.id = s.nextId("P");
        o.userId = a.id;
        o.itemId = c.item.optString("id");
        o.additions.addAll(c.adds);
        o.created = Store.now();
        o.addr = Store.copy(c.addr);
        o.total = c.total;
        o.freight = c.freight;
        o.coupon = c.couponSub;
        o.code = c.codeSub;
        o.wallet = c.wallet;
        o.pay = c.pay;
        if (c.coupon != null) {
            c.coupon.used = true;
            o.couponId = c.coupon.id;
        }
        if (c.codeOwner != null) {
            o.codeOwner = c.codeOwner.id;
            // The code owner's income is fixed when the order is made.
            o.codeIncome = s.agentIncome(c.codeOwner, o.itemId);
        }
        if (o.wallet > 0) {
            // The wallet part is taken at once, as an outgoing water entry naming the order.
            s.addWater(a, o.wallet, false, "PAY", "订单支付 " + o.id);
        }
        put(c.item, "stock", c.item.optInt("stock") - 1);
        // An order fully covered by coupon, code and wallet skips payment and waits for delivery.
        o.status = o.pay == 0 ? "WAIT_FOR_DELIVERY" : "WAIT_FOR_PAY";
        s.orders.put(o.id, o);
        // pay is the amount still to be paid through Alipay or WeChat.
        return o("id", o.id, "pay", o.pay);
    }

    private static Order unpaid(Req r) throws ApiError {
        Order o = order(r, r.user());
        if (!o.status.equals("WAIT_FOR_PAY")) {
            // Any status other than CANCEL is reported as already paid.
            throw new ApiError(E_STATE, o.status.equals("CANCEL") ? "订单已取消" : "订单已支付");
        }
        return o;
    }

    private static String orderTitle(Store s, Order o) {
        StringBuilder sb = new StringBuilder(s.items.get(o.itemId).optString("title"));
        for (String id : o.additions) {
            // The title is the item title, then each addition's title joined by " + ".
            sb.append(" + ").append(s.additions.get(id).optString("title"));
        }
        return sb.toString();
    }

    /** Alipay's mobile securitypay parameters for the amount still due, RSA-signed (SHA1withRSA). */
    private static Object alipaySign(Req r) throws ApiError {
        Order o = unpaid(r);
        // The keys are listed in alphabetical order, and the signed content is key="value" pairs
        // joined by &. total_fee is the amount still due in yuan, e.g. pay 4200 gives "42.00".
        String[][] p = {{"_input_charset", "utf-8"}, {"body", orderTitle(r.s, o)}, {"notify_url", NOTIFY_URL},
                {"out_trade_no", o.id}, {"partner", ALIPAY_PARTNER}, {"payment_type", "1"},
                {"seller_id", ALIPAY_PARTNER}, {"service", "mobile.securitypay.pay"},
                {"subject", r.s.items.get(o.itemId).optString("title")}, {"total_fee", yuan(o.pay)}};
        StringBuilder content = new StringBuilder();
        JSONObject params = new JSONObject();
        for (String[] kv : p) {
            content.append(content.length() == 0 ? "" : "&").append(kv[0]).append("=\"").append(kv[1]).append('"');
            put(params, kv[0], kv[1]);
        }
        try {
            // The lock makes concurrent first calls share one key pair.
            synchronized (Api.class) {
                if (alipayKey == null) {
                    KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                    g.initialize(1024);
                    alipayKey = g.generateKeyPair();
                }
            }
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initSign(alipayKey.getPrivate());
            sig.update(content.toString().getBytes(StandardCharsets.UTF_8));
            // sign and sign_type go into the parameters only, not into the signed content.
            put(params, "sign", Base64.getEncoder().encodeToString(sig.sign()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        put(params, "sign_type", "RSA");
        return o("parameters", params);
    }

    /** WeChat's APP pay request, signed as WeChat signs it (MD5 of the sorted pairs and key, uppercase). */
    private static Object wechatSign(Req r) throws ApiError {
        Order o = unpaid(r);
        // The order check comes first, so a bad order id fails before a wrong type.
        if (!"APP".equals(r.p("type"))) {
            throw new ApiError(E_PARAM, "type须为APP");
        }
        // The TreeMap sorts the keys, which WeChat's sign requires.
        Map<String, String> p = new TreeMap<>();
        p.put("appid", WECHAT_APP_ID);
        p.put("partnerid", WECHAT_MCH_ID);
        // prepayid is wx plus the first 28 hex digits of the MD5 of order id and amount, so the
        // same order and amount give the same value.
        p.put("prepayid", "wx" + Store.md5(o.id + o.pay).substring(0, 28));
        p.put("package", "Sign=WXPay");
        p.put("noncestr", r.s.randomHex(16));
        p.put("timestamp", String.valueOf(Store.now()));
        StringBuilder sb = new StringBuilder();
        JSONObject result = new JSONObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            // Each pair is followed by &, so the string ends "…&timestamp=…&" and key=… is
            // appended straight after it.
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            put(result, e.getKey(), e.getValue());
        }
        return put(result, "sign", Store.md5(sb + "key=" + WECHAT_KEY).toUpperCase(Locale.ROOT));
    }

    /**
     * The payment provider's callback (notify_url): form out_trade_no and trade_status=TRADE_SUCCESS
     * mark an unpaid order paid. The app never calls this; a test can, to stand in for Alipay/WeChat.
     */
    private static Object payNotify(Req r) throws ApiError {
        Order o = r.s.orders.get(r.need("out_trade_no"));
        if (o == null) {
            throw new ApiError(E_NOT_FOUND, "订单不存在");
        }
        // A repeated notice for an order already paid is refused with the state error.
        if (!"TRADE_SUCCESS".equals(r.p("trade_status")) || !o.status.equals("WAIT_FOR_PAY")) {
            throw new ApiError(E_STATE, "订单状态不可支付");
        }
        o.status = "WAIT_FOR_DELIVERY";
        return null;
    }

    private static Object cancel(Req r) throws ApiError {
        Order o = order(r, r.user());
        // An order can be cancelled only while awaiting payment, delivery or confirmation;
        // Store.cancel does the rest with the given title.
        if (!o.status.equals("WAIT_FOR_PAY") && !o.status.equals("WAIT_FOR_DELIVERY")
                && !o.status.equals("WAIT_FOR_CONFIRM")) {
            throw new ApiError(E_STATE, "当前订单状态不可取消");
        }
        r.s.cancel(o, "订单取消退款");
        return null;
    }

    private static Object receive(Req r) throws ApiError {
        Order o = order(r, r.user());
        if (!o.status.equals("WAIT_FOR_RECEIVE")) {
            throw new ApiError(E_STATE, "订单不在待收货状态");
        }
        // Receiving finishes the order, which opens it for a review or a refund.
        o.status = "FINISH";
        return null;
    }

    private static Object orderList(Req r) throws ApiError {
        Account a = r.user();
        String filter = r.need("filter");
        List<String> statuses;
        // MY_WAIT_FOR_DELIVERY takes WAIT_FOR_CONFIRM too, and MY_WAIT_FOR_COMMENT takes only
        // finished orders not yet reviewed.
        switch (filter) {
            case "MY_ALL": statuses = null; break;
            case "MY_WAIT_FOR_PAY": statuses = Collections.singletonList("WAIT_FOR_PAY"); break;
            case "MY_WAIT_FOR_DELIVERY": statuses = java.util.Arrays.asList("WAIT_FOR_DELIVERY", "WAIT_FOR_CONFIRM"); break;
            case "MY_WAIT_FOR_RECEIVE": statuses = Collections.singletonList("WAIT_FOR_RECEIVE"); break;
            case "MY_WAIT_FOR_COMMENT": statuses = Collections.singletonList("FINISH"); break;
            default: throw new ApiError(E_PARAM, "未知的订单筛选: " + filter);
        }
        List<Order> mine = new ArrayList<>();
        for (Order o : r.s.orders.values()) {
            if (o.userId.equals(a.id) && (statuses == null || statuses.contains(o.status))
                    && !(filter.equals("MY_WAIT_FOR_COMMENT") && o.isComment != 0)) {
                mine.add(o);
            }
        }
        // The list is newest first unless desc is exactly "false".
        final boolean desc = !"false".equals(r.p("desc"));
        Collections.sort(mine, new Comparator<Order>() {
            @Override
            public int compare(Order x, Order y) {
                return desc ? Long.compare(y.created, x.created) : Long.compare(x.created, y.created);
            }
        });
        JSONArray list = new JSONArray();
        for (Order o : Store.page(mine, r.num("page", 1), r.num("limit", 30))) {
            // create_time here is Store.time text, while orderDetail and agentOrders send the raw
            // seconds.
            list.put(o("id", o.id, "Item", Store.simple(r.s.items.get(o.itemId)), "Additional", r.s.simpleAdditions(o),
                    "status", o.status, "is_comment", o.isComment,
                    "Payments", o("main", o("ALIPAY", o.pay), "addition", o("WALLET", o.wallet)),
                    "create_time", Store.time(o.created), "rest_pay_time", r.s.restPayTime(o)));
        }
        return list;
    }

    static JSONObject orderDetail(Store s, Order o) {
        // This is package-visible so register can build the detail reply. RefundInfo and Logistic
        // are null when there is none.
        return o("id", o.id, "RefundInfo", o.refund == null ? null : Store.refundJson(o, o.refund),
                "Buyer", o("Address", o.addr == null ? null : Store.addressJson(o.addr)),
                "Logistic", o.express == null ? null : o("Out", o.express),
                "AllMoney", Store.money(o.total, o.freight, o.pay, o.coupon, o.code, o.wallet),
                "Item", o("Snapshot", Store.simple(s.items.get(o.itemId))), "Additional", s.simpleAdditions(o),
                "status", o.status, "is_comment", o.isComment, "create_time", o.created,
                "rest_pay_time", s.restPayTime(o));
    }

    private static Object logistic(Req r) throws ApiError {
        Order o = order(r, r.user());
        // express is null until the order ships.
        if (o.express == null) {
            throw new ApiError(E_STATE, "订单尚未发货");
        }
        return o.express;
    }

    /** Applies for a refund, or edits the one under way (contact and return shipping). */
    private static Object refund(Req r) throws ApiError {
        Order o = order(r, r.user());
        String name = r.need("name"), phone = phone(r), reason = r.need("reason");
        // An order already refunding only gets its contact, reason and, if sent, return shipping
        // updated.
        if (o.status.equals("REFUNDING")) {
            o.refund.modified = Store.now();
        } else if (o.status.equals("WAIT_FOR_RECEIVE") || (o.status.equals("FINISH") && o.isComment == 0)) {
            o.refund = new Store.Refund();
            o.refund.id = r.s.nextId("R");
            o.refund.created = o.refund.modified = Store.now();
            o.refund.company = "";
            o.refund.number = "";
            o.prevStatus = o.status;
            o.status = "REFUNDING";
        } else {
            throw new ApiError(E_STATE, "当前订单状态不可申请退款");
        }
        o.refund.name = name;
        o.refund.phone = phone;
        o.refund.reason = reason;
        // Omitted logistic fields keep their value, which is an empty string for a new refund.
        o.refund.company = r.p("logistic_company") != null ? r.p("logistic_company") : o.refund.company;
        o.refund.number = r.p("logistic_id") != null ? r.p("logistic_id") : o.refund.number;
        return null;
    }

    private static Object refundCancel(Req r) throws ApiError {
        Order o = order(r, r.user());
        if (!o.status.equals("REFUNDING")) {
            throw new ApiError(E_STATE, "订单不在退款中");
        }
        // The order goes back to the status it had before the refund, or to FINISH if none was
        // kept.
        o.status = o.prevStatus != null ? o.prevStatus : "FINISH";
        o.refund = null;
        return null;
    }

    private static Object refundInfo(Req r) throws ApiError {
        Order o = order(r, r.user());
        if (o.refund == null) {
            throw new ApiError(E_NOT_FOUND, "该订单没有退款记录");
        }
        return o("ReturnAddress", r.s.returnAddress, "RefundInfo", Store.refundJson(o, o.refund));
    }

    // ================================================================ coupons

    private static JSONArray coupons(Req r, List<Coupon> list) throws ApiError {
        JSONArray a = new JSONArray();
        // page and limit default to 1 and 30.
        for (Coupon c : Store.page(list, r.num("page", 1), r.num("limit", 30))) {
            a.put(Store.couponJson(c));
        }
        return a;
    }

    private static Object couponMy(Req r) throws ApiError {
        Account a = r.user();
        String type = r.need("type");
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : a.coupons) {
            boolean expired = c.end <= Store.now();
            // ENABLE means unused and not expired; USED means used, expired or not; EXPIRE means
            // unused and past its end. An end equal to now counts as expired.
            if (type.equals("ENABLE") ? !c.used && !expired : type.equals("USED") ? c.used
                    : type.equals("EXPIRE") && !c.used && expired) {
                list.add(c);
            }
        }
        // An unknown type matches nothing in the loop and is refused here.
        if (!type.equals("ENABLE") && !type.equals("USED") && !type.equals("EXPIRE")) {
            throw new ApiError(E_PARAM, "未知的优惠券类型: " + type);
        }
        return coupons(r, list);
    }

    /** Coupons usable (ENABLE) or not usable (DISABLE) for buying an item; used ones are left out. */
    private static Object couponOrder(Req r) throws ApiError {
        Account a = r.user();
        int price = r.s.item(r.need("item_id")).optInt("price");
        String type = r.need("type");
        if (!type.equals("ENABLE") && !type.equals("DISABLE")) {
            throw new ApiError(E_PARAM, "未知的优惠券类型: " + type);
        }
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : a.coupons) {
            // The two types split the unused coupons by couponUsable against the item's price
            // alone.
            if (!c.used && r.s.couponUsable(c, price) == type.equals("ENABLE")) {
                list.add(c);
            }
        }
        return coupons(r, list);
    }

    private static Object couponReceive(Req r) throws ApiError {
        Account a = r.user();
        JSONObject t = r.s.couponTemplates.get(r.need("id"));
        if (t == null) {
            throw new ApiError(E_NOT_FOUND, "优惠券不存在");
        }
        // An account gets one coupon per template, whether or not it has been used.
        for (Coupon c : a.coupons) {
            if (c.templateId.equals(t.optString("id"))) {
                throw new ApiError(E_STATE, "您已领取过该优惠券");
            }
        }
        Coupon c = r.s.couponFrom(t, r.s.nextId("C"));
        // Validity runs from now: days 7 gives end = now + 604800 seconds, and a template without
        // days gives 30.
        c.end = Store.now() + t.optLong("days", 30) * 24 * 3600;
        a.coupons.add(c);
        return null;
    }

    // ================================================================ wallet

    private static Object water(Req r) throws ApiError {
        // A copy is reversed so the stored list keeps its order; the last stored entry comes
        // first.
        List<Water> all = new ArrayList<>(r.user().water);
        Collections.reverse(all);
        JSONArray list = new JSONArray();
        for (Water w : Store.page(all, r.num("page", 1), r.num("limit", 30))) {
            // In extra_data, amount holds the entry's balance field and is_income is 1 or 0.
            list.put(o("amount", w.amount, "create", w.created, "extra_data",
                    o("action", w.action, "title", w.title, "is_income", w.income ? 1 : 0, "amount", w.balance)));
        }
        return list;
    }

    private static Object withdraw(Req r) throws ApiError {
        Account a = r.user();
        String email = r.need("alipay_email"), name = r.need("alipay_realname"), pwd = r.need("pay_pwd");
        // The amount is in fen and defaults to 0, which is refused below.
        int amount = r.num("amount", 0);
        if (a.payPwd == null) {
            throw new ApiError(E_PAY_PWD, "请先设置支付密码");
        }
        if (!a.payPwd.equals(pwd)) {
            throw new ApiError(E_PAY_PWD, "支付密码错误");
        }
        if (amount <= 0) {
            throw new ApiError(E_PARAM, "提现金额须大于0");
        }
        if (amount > a.wallet) {
            throw new ApiError(E_WALLET, "余额不足");
        }
        // The withdrawal is recorded as an outgoing water entry naming the Alipay account and real
        // name.
        r.s.addWater(a, amount, false, "WITHDRAW", "提现到支付宝 " + email + " (" + name + ")");
        return null;
    }
}
