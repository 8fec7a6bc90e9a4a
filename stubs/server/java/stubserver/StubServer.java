/*
 * Stand-in for the shop's backend (youji stub server): NOT the real backend.
 *
 * A small in-memory replacement for every host the app talks to: api.shop.example,
 * api.store.example, api.app.example, api.service.example, api.sample-shop.example (OAuth) and
 * the image bucket image-bucket.example (plus img.imagehost.example for reading images back).
 * The app-side setting sends https://HOST/PATH?QUERY to http://127.0.0.1:PORT/HOST/PATH?QUERY.
 * The contract is shared/gaps/data.md, part B: POST form bodies, access_token as a form field,
 * replies {"err","msg","friendly_msg","result"} with HTTP 200, money in int fen.
 *
 * OAuth app key and secret (the app's AccountManagerImpl uses the same constants):
 *     app key    "youji-android"
 *     app secret "7db6e25d047705d9"
 * The sign is ToolsToken's: MD5 (lowercase hex) of the TreeMap-sorted "k=v" pairs joined by '&',
 * values URL-encoded as UTF-8 with %7E turned back into '~', followed by the secret. For
 * /oauth/authorize the pairs are appkey, login_name, password, ts; for /oauth/refresh they are
 * appkey, refresh_token, ts. appkey, ts and sign come in the query, the rest in the form body.
 *
 * State is seeded at each start from the file named by the system property youji.seed, else
 * stubs/server/seed.json relative to the working directory.
 * Run standalone: see the project README (java stubserver.StubServer [port], default 8080).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** One endpoint: returns the reply's "result" (JSONObject, JSONArray or String), or null for none. */
    interface Handler {
        Object handle(Req r) throws Store.ApiError;
    }

    /** One API request as the handlers see it. */
    static final class Req {
        final Store s;
        final Map<String, String> query, form;

        Req(Store s, Map<String, String> query, Map<String, String> form) {
            this.s = s;
            this.query = query;
            this.form = form;
        }

        /** A parameter from the form body, else from the query; null when absent. */
        String p(String name) {
            String v = form.get(name);
            return v != null ? v : query.get(name);
        }

        /** A required, non-blank parameter. */
        String need(String name) throws Store.ApiError {
            String v = p(name);
            if (v == null || v.trim().isEmpty()) {
                throw new Store.ApiError(Store.E_PARAM, "缺少参数: " + name);
            }
            return v;
        }

        int num(String name, int fallback) throws Store.ApiError {
            String v = p(name);
            if (v == null || v.trim().isEmpty()) {
                return fallback;
            }
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new Store.ApiError(Store.E_PARAM, "参数格式错误: " + name);
            }
        }

        /** The signed-in account named by the form's access_token. */
        Store.Account user() throws Store.ApiError {
            return s.auth(form.get("access_token"));
        }
    }

    private static final String BUCKET = "image-bucket.example";
    private static final String IMAGE_HOST = "img.imagehost.example";
    private static final byte[] PLACEHOLDER = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGO4cWIHVsQwtCQApC6WARBKpGQAAAAASUVORK5CYII=");
    private static final boolean LOG = Boolean.getBoolean("youji.log");

    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;

    private StubServer(Store store, int port) throws IOException {
        this.store = store;
        Api.register(routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "youji-stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one), freshly seeded from the data file. */
    public static StubServer start(int port) throws IOException {
        String path = System.getProperty("youji.seed", "stubs/server/seed.json");
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        try {
            return new StubServer(new Store(new JSONObject(text)), port);
        } catch (JSONException e) {
            throw new IOException("bad seed file " + path + ": " + e.getMessage(), e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last code sent to a phone (by SMS, in a real server), or null if none was sent. */
    public String lastCaptcha(String phone) {
        synchronized (store) {
            Store.Captcha c = store.captchas.get(phone);
            return c == null ? null : c.code;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("youji stub server (stand-in for the shop's backend) listening on " + server.url());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) {
        try {
            String raw = ex.getRequestURI().getRawPath();
            String rest = raw.startsWith("/") ? raw.substring(1) : raw;
            int slash = rest.indexOf('/');
            String host = slash < 0 ? rest : rest.substring(0, slash);
            String path = slash < 0 ? "/" : rest.substring(slash);
            byte[] body = readAll(ex.getRequestBody());
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            if (host.equals(BUCKET) || host.equals(IMAGE_HOST)) {
                image(ex, host, path, body, ctype);
                return;
            }
            if (!ex.getRequestMethod().equals("POST")) {
                send(ex, 405, "application/json; charset=utf-8", error("405", "请使用POST请求"));
                return;
            }
            String route = host + (path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
            Handler h = routes.get(route);
            if (h == null) {
                send(ex, 404, "application/json; charset=utf-8", error("404", "接口不存在: " + route));
                return;
            }
            Map<String, String> form = new HashMap<>();
            if (ctype != null && ctype.startsWith("multipart/")) {
                for (Map.Entry<String, byte[]> e : multipart(body, ctype).entrySet()) {
                    form.put(e.getKey(), new String(e.getValue(), StandardCharsets.UTF_8));
                }
            } else {
                form = parseForm(new String(body, StandardCharsets.UTF_8));
            }
            Req req = new Req(store, parseForm(ex.getRequestURI().getRawQuery()), form);
            JSONObject reply;
            try {
                Object result;
                synchronized (store) {
                    store.expireUnpaid();
                    result = h.handle(req);
                }
                reply = Store.o("err", "0", "msg", "ok", "friendly_msg", "", "result", result);
            } catch (Store.ApiError e) {
                reply = Store.o("err", e.code, "msg", e.msg, "friendly_msg", e.msg);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Store.o("err", "50000", "msg", "服务器内部错误: " + e, "friendly_msg", "服务器繁忙，请稍后再试");
            }
            if (LOG) {
                System.out.println("[youji stub server] POST " + route + " " + form.keySet() + " -> err " + reply.optString("err"));
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString());
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "application/json; charset=utf-8", error("50000", "服务器内部错误"));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    /** The bucket upload (POST, multipart) and reading images back (GET). */
    private void image(HttpExchange ex, String host, String path, byte[] body, String ctype) throws IOException {
        if (ex.getRequestMethod().equals("POST") && host.equals(BUCKET)) {
            Map<String, byte[]> parts = ctype != null && ctype.startsWith("multipart/")
                    ? multipart(body, ctype) : new HashMap<String, byte[]>();
            String key = text(parts.get("key"));
            int status;
            synchronized (store) {
                String[] sign = null;
                for (String[] s : store.signs.values()) {
                    if (s[2].equals(key)) {
                        sign = s;
                    }
                }
                // The upload is accepted only when key, policy and Signature equal a set the stub
                // issued earlier. The stub never reads the policy, so its expiration and
                // conditions are not checked, unlike a real object-storage POST upload, which
                // rejects an expired or unmet policy.
                boolean ok = sign != null && sign[3].equals(text(parts.get("policy")))
                        && sign[4].equals(text(parts.get("Signature")))
                        && Api.OSS_KEY_ID.equals(text(parts.get("OSSAccessKeyId"))) && parts.get("file") != null;
                if (!ok) {
                    send(ex, 403, "application/xml", "<Error><Code>AccessDenied</Code>"
                            + "<Message>Invalid key, policy, signature or file</Message></Error>");
                    return;
                }
                store.uploads.put(key, parts.get("file"));
                status = "201".equals(text(parts.get("success_action_status"))) ? 201 : 200;
            }
            send(ex, status, "application/xml", "<PostResponse><Bucket>image-bucket</Bucket><Key>" + key
                    + "</Key><Location>https://" + BUCKET + "/" + key + "</Location></PostResponse>");
            return;
        }
        if (!ex.getRequestMethod().equals("GET") && !ex.getRequestMethod().equals("HEAD")) {
            send(ex, 405, "text/plain", "method not allowed");
            return;
        }
        String key = path.substring(1);
        int at = key.indexOf('@');
        if (at >= 0) {
            key = key.substring(0, at);
        }
        byte[] data;
        synchronized (store) {
            data = store.uploads.get(key);
            if (data == null && store.seedImages.contains(key)) {
                data = PLACEHOLDER;
            }
        }
        if (data == null) {
            send(ex, 404, "text/plain", "no such image: " + key);
            return;
        }
        boolean jpeg = data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
        sendBytes(ex, 200, jpeg ? "image/jpeg" : "image/png", data);
    }

    // ---------------------------------------------------------------- parsing and sending

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                m.put(k, v);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // a malformed pair is skipped, as most servers do
            }
        }
        return m;
    }

    private static final Pattern PART_NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");

    /** The parts of a multipart/form-data body by name. */
    static Map<String, byte[]> multipart(byte[] body, String ctype) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ctype);
        if (!bm.find()) {
            return parts;
        }
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher nm = PART_NAME.matcher(head);
            if (nm.find()) {
                parts.put(nm.group(1), Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2)));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String error(String code, String msg) {
        return Store.o("err", code, "msg", msg, "friendly_msg", msg).toString();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        sendBytes(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }
}
