/*
 * Replacement of the app's backend for this machine (the real one can't be had): a small HTTP server
 * that answers the paths of the Retrofit services in com/qualedex/application/http/retrofit/service,
 * checks the request signature the app computes (app/net/RequestSigner.kt), resolves the session the
 * app sends (user_id / session_id / login_time) and wraps answers in the GenericResponse shape
 * {"code":0,"msg":"...","data":...}. The work itself is done in Api over the in-memory Store.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Server {

    /** Who may call a route: anyone (a stale session is refused), signed-in users only, or a sign-in entry (a stale session is ignored). */
    enum Auth { OPEN, LOGIN, ENTRY }

    interface Handler {
        Object handle(Req r) throws Fail;
    }

    static final class Route {
        final String method;
        final Auth auth;
        final Handler handler;

        Route(String method, Auth auth, Handler handler) {
            this.method = method;
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** An error answer: code, message and optional data, sent in the GenericResponse shape. */
    static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;
        final transient Object data;

        Fail(int code, String msg) {
            this(code, msg, null);
        }

        Fail(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** A body sent as is (uploads, pictures), not wrapped in GenericResponse. */
    static final class Raw {
        final byte[] body;
        final String contentType;

        Raw(byte[] body, String contentType) {
            this.body = body;
            this.contentType = contentType;
        }
    }

    /** One uploaded file part of a multipart request. */
    static final class Part {
        final String name;
        final String filename;
        final String contentType;
        final byte[] bytes;

        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One request: its parameters (query, then body), files, caller and session. */
    static final class Req {
        String method;
        String path;
        String baseUrl;
        String accept = "";
        String userAgent = "";
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();
        Store.User user;
        Store.Session session;

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        String opt(String key) {
            String v = params.get(key);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String ieid() {
            return get("IEID");
        }

        Store.User requireUser() throws Fail {
            if (user == null) throw new Fail(10087, "请登录后查看！");
            return user;
        }
    }

    private final HttpServer http;
    private HttpServer http6;
    private final ExecutorService pool;
    private final String baseKey;
    final Store store;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final Pages pages = new Pages(this);

    private Server(HttpServer http, String baseKey, Store store) {
        this.http = http;
        this.baseKey = baseKey;
        this.store = store;
        this.pool = Executors.newFixedThreadPool(4);
        new Api(this).register();
        pages.register();
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    /** Starts the server on the loopback interface; port 0 picks a free port. */
    public static Server start(int port, String baseKey) throws IOException {
        if (baseKey == null || baseKey.isEmpty()) throw new IllegalArgumentException("baseKey is required");
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Server server = new Server(http, baseKey, Store.load());
        http.start();
        // "localhost" may resolve to ::1 first, and the app's client does not retry another address,
        // so the same port is served on the IPv6 loopback too where the machine has one.
        try {
            HttpServer http6 = HttpServer.create(new InetSocketAddress("::1", server.port()), 0);
            http6.createContext("/", server::serve);
            http6.setExecutor(server.pool);
            http6.start();
            server.http6 = http6;
        } catch (IOException | RuntimeException ignored) {
            // no IPv6 loopback here
        }
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        if (http6 != null) http6.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to this mobile (what the real backend would text), or null. */
    public String smsCode(String mobile) {
        return store.smsCode(mobile);
    }

    /** Adds a seller account as a sign-up would, without its SMS code (for tests); returns its user_id. */
    public String addUser(String username, String password, String mobile) {
        return store.newUser(username, password, mobile, 0).id;
    }

    /** The picture captcha last issued to this device (IEID), or null. */
    public String captchaCode(String ieid) {
        return store.captchaCode(ieid);
    }

    /** Sets a number in the server's config (gates such as contact_per_minute) the way an operator would. */
    public void setConfig(String key, int value) {
        synchronized (store.config) {
            store.config.addProperty(key, value);
        }
    }

    /** The feedback records received (user/feedback), oldest first, as JSON text. */
    public java.util.List<String> feedback() {
        java.util.List<String> out = new java.util.ArrayList<>();
        synchronized (store.feedback) {
            for (JsonObject f : store.feedback) out.add(f.toString());
        }
        return out;
    }

    /** Publishes a new app version (what the operator does on release): Upgrade/check answers it from now on. */
    public void releaseVersion(String version, int versionCode, String changelog) {
        JsonObject upgrade = store.config.getAsJsonObject("upgrade");
        synchronized (upgrade) {
            upgrade.addProperty("version", version);
            upgrade.addProperty("version_code", versionCode);
            upgrade.addProperty("changelog", changelog);
        }
    }

    void route(String method, String path, Auth auth, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), new Route(method, auth, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) path = path.substring(1);
            // The API root may sit under /android/ (the legacy hosts) or at the top.
            if (path.toLowerCase(Locale.ROOT).startsWith("android/")) path = path.substring("android/".length());
            String lower = path.toLowerCase(Locale.ROOT);
            if (ex.getRequestMethod().equals("GET") && (lower.startsWith("static/") || lower.startsWith("uploads/"))) {
                byte[] bytes = lower.startsWith("static/") ? store.staticFile(path.substring(7)) : store.uploadBytes(path.substring(8));
                if (bytes == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, lower.endsWith(".png") ? "image/png" : "application/octet-stream", bytes);
                }
                return;
            }
            if (ex.getRequestMethod().equals("GET") && pages.isStatic(lower)) {
                Raw page = pages.html(path);
                send(ex, 200, page.contentType, page.body);
                return;
            }
            Route route = routes.get(lower);
            if (route == null) {
                send(ex, 404, "application/json;charset=utf-8", envelope(404, "接口不存在: " + path, null));
                return;
            }
            // The older request layer (http/task BaseTask) POSTs its forms to GET routes too.
            if (!route.method.equals(ex.getRequestMethod()) && !ex.getRequestMethod().equals("POST")) {
                send(ex, 405, "application/json;charset=utf-8", envelope(405, "请求方法不支持", null));
                return;
            }
            Req req = new Req();
            req.method = ex.getRequestMethod();
            req.path = path;
            String host = ex.getRequestHeaders().getFirst("Host");
            req.baseUrl = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
            String accept = ex.getRequestHeaders().getFirst("Accept");
            req.accept = accept == null ? "" : accept;
            String ua = ex.getRequestHeaders().getFirst("User-Agent");
            req.userAgent = ua == null ? "" : ua;

            Map<String, String> signed = new LinkedHashMap<>();
            Map<String, String> query = parseUrlEncoded(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            req.params.putAll(query);
            if (body.length > 0 && contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                Map<String, String> fields = new LinkedHashMap<>();
                parseMultipart(body, contentType, fields, req.files);
                signed.putAll(fields);
                req.params.putAll(fields);
            } else if (body.length > 0) {
                Map<String, String> form = parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
                signed.putAll(form);
                req.params.putAll(form);
            } else {
                // GET: the app signs the query string.
                signed.putAll(query);
            }
            // A page asked without a sign (an advert's, a push's or an open-url link's address as given) is served as to a visitor.
            boolean visitor = pages.has(lower) && !signed.containsKey("sign");
            if (!visitor && !signatureValid(signed)) {
                send(ex, 200, "application/json;charset=utf-8", envelope(403, "签名错误", null));
                return;
            }
            Object result;
            try {
                if (!visitor) resolveSession(req, route.auth);
                // An operator's setConfig("fail:" + lower-case path, code) makes that route answer an error until set to 0.
                if (store.configInt("fail:" + lower, 0) != 0) throw new Fail(store.configInt("fail:" + lower, 0), "服务器繁忙，请稍后再试");
                result = route.handler.handle(req);
            } catch (Fail f) {
                send(ex, 200, "application/json;charset=utf-8", envelope(f.code, f.getMessage(), absolutize(toJson(f.data), req.baseUrl)));
                return;
            }
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                send(ex, 200, raw.contentType, raw.body);
            } else {
                send(ex, 200, "application/json;charset=utf-8", envelope(0, "success", absolutize(toJson(result), req.baseUrl)));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8", envelope(500, "服务器错误: " + e, null));
        } finally {
            ex.close();
        }
    }

    /** Same rule as the app: params minus sign, sorted by key, BASE_KEY + k1v1k2v2... + BASE_KEY, lowercase hex MD5. */
    private boolean signatureValid(Map<String, String> params) {
        String sign = params.get("sign");
        if (sign == null || sign.isEmpty()) return false;
        return sign.equalsIgnoreCase(computeSign(baseKey, params));
    }

    static String computeSign(String baseKey, Map<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String k = e.getKey();
            if (k.equals("sign") || k.equals("Sign") || k.equals("Timestamp")) continue;
            sorted.put(k, e.getValue());
        }
        StringBuilder sb = new StringBuilder(baseKey);
        for (Map.Entry<String, String> e : sorted.entrySet()) sb.append(e.getKey()).append(e.getValue());
        sb.append(baseKey);
        return md5Hex(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void resolveSession(Req req, Auth auth) throws Fail {
        String userId = req.get("user_id");
        if (!userId.isEmpty() && !userId.equals("0")) {
            Store.Session s = store.session(req.get("session_id"));
            boolean valid = s != null && s.userId.equals(userId) && String.valueOf(s.loginTime).equals(req.get("login_time"));
            if (valid) {
                Store.User u = store.user(userId);
                if (u == null || u.deleted || u.disabled) {
                    if (auth != Auth.ENTRY) throw new Fail(10086, "账户禁用或删除！");
                } else {
                    req.user = u;
                    req.session = s;
                    s.lastSeen = System.currentTimeMillis();
                }
            } else if (auth != Auth.ENTRY) {
                throw new Fail(401, "登录已过期，请重新登录");
            }
        }
        if (auth == Auth.LOGIN && req.user == null) throw new Fail(10087, "请登录后查看！");
    }

    JsonElement toJson(Object o) {
        if (o == null) return null;
        if (o instanceof JsonElement) return (JsonElement) o;
        return gson.toJsonTree(o);
    }

    /** Data paths ("/static/..", "/uploads/..", "/" + a page or route of this server) become absolute URLs on this server. */
    JsonElement absolutize(JsonElement e, String baseUrl) {
        if (e == null) return null;
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/static/") || s.startsWith("/uploads/")
                    || (s.startsWith("/") && routes.containsKey(s.substring(1).toLowerCase(Locale.ROOT)))) {
                return new JsonPrimitive(baseUrl + s.substring(1));
            }
            return e;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(absolutize(x, baseUrl));
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) out.add(x.getKey(), absolutize(x.getValue(), baseUrl));
            return out;
        }
        return e;
    }

    private byte[] envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        // No keep-alive: this server drops idle connections, and the app's client (which does not
        // retry) would otherwise send a later request on a connection already closed.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    static Map<String, String> parseUrlEncoded(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** Splits a multipart/form-data body into text fields and file parts. */
    static void parseMultipart(byte[] body, String contentType, Map<String, String> fields, Map<String, Part> files) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring(9);
                if (boundary.startsWith("\"") && boundary.endsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
            }
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary line
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next boundary
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
            String name = null, filename = null, type = null;
            for (String line : headers.split("\r\n")) {
                String l = line.toLowerCase(Locale.ROOT);
                if (l.startsWith("content-disposition:")) {
                    name = headerParam(line, "name");
                    filename = headerParam(line, "filename");
                } else if (l.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (filename != null) files.put(name, new Part(name, filename, type, content));
                else fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String line, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|;|\\s)" + key + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String md5Hex(byte[] bytes) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts on port 8090 (the app's default API_HOST http://localhost:8090/); BASE_KEY from the first argument, -Dstubs.server.baseKey or $BASE_KEY. */
    public static void main(String[] args) throws IOException {
        String key = args.length > 0 ? args[0] : System.getProperty("stubs.server.baseKey", System.getenv("BASE_KEY"));
        if (key == null || key.isEmpty()) {
            System.err.println("usage: Server BASE_KEY   (the app's com.qualedex.application.BASE_KEY)");
            System.exit(2);
        }
        int port = Integer.parseInt(System.getProperty("stubs.server.port", "8090"));
        Server s = start(port, key);
        System.out.println("[stub-server] listening on http://localhost:" + s.port() + "/");
    }
}
