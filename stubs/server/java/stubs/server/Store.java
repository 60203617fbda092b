/*
 * Replacement of the app's backend for this machine: its memory. Catalog data (categories, suppliers,
 * products, adverts, notices, news, photography studios, dropship providers, couriers) is loaded from
 * the data file it ships (resources/data.json); users, sessions, SMS and picture codes, follows,
 * browse history, quotas, uploads, notices and feedback are kept here while it runs.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class Store {

    static final class User {
        String id;
        String username;
        String passwordSalt;
        String passwordHash;
        String mobile;
        int type;
        String sex = "";
        String email = "";
        String qq = "";
        String phone = "";
        String title = "";
        String shopUrl = "";
        String address = "";
        String avatar = "";
        long createTime;
        int mobileVerified;
        int messagePush = 1;
        int certifiedState;
        double balance;
        boolean deleted;
        boolean disabled;
        JsonArray shops = new JsonArray();
        final Map<String, String> openIds = new HashMap<>();           // "weixin"/"qq" -> openid
        final LinkedHashMap<String, Long> followedProducts = new LinkedHashMap<>();  // id -> time
        final LinkedHashMap<String, Long> followedSuppliers = new LinkedHashMap<>(); // uid -> time
        final LinkedHashMap<String, Long> browsed = new LinkedHashMap<>();           // product id -> time
        final List<JsonObject> notices = new ArrayList<>();
        final List<JsonObject> cart = new ArrayList<>();
        final Map<String, JsonObject> certification = new LinkedHashMap<>();
        final LinkedHashSet<String> contactsViewed = new LinkedHashSet<>();
        final Map<String, Long> published = new HashMap<>();  // productId|sid -> time
        long titleChangedAt;
        long brandChangedAt;
    }

    static final class Session {
        String id;
        String userId;
        long loginTime;
        String device;   // IEID of the device
        String deviceName;
        long lastSeen;
    }

    static final class SmsCode {
        String code;
        String scene;
        long sentAt;
        int failures;
    }

    static final class Upload {
        String id;
        String type;
        String userId;
        String contentType;
        byte[] bytes;
        String md5;
    }

    final JsonObject config;
    final JsonArray categories;
    final JsonArray suppliers;
    final JsonArray products;
    final JsonObject ocr;
    final JsonArray icoItems;
    final JsonArray carousel;
    final JsonArray adverts;
    final JsonArray notices;
    final JsonArray newsCategories;
    final JsonArray news;
    final JsonArray studios;
    final JsonArray studioServices;
    final JsonArray dropship;
    final JsonArray couriers;
    final JsonArray courierAgents;
    final JsonArray activeSellers;

    final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Map<String, SmsCode> smsCodes = new ConcurrentHashMap<>();
    final Map<String, List<Long>> smsSends = new ConcurrentHashMap<>();   // mobile -> send times
    final Map<String, String[]> verifyTickets = new ConcurrentHashMap<>(); // ticket -> {mobile, time}
    final Map<String, String> captchas = new ConcurrentHashMap<>();       // IEID -> code
    final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    final Map<String, Integer> imageSearches = new ConcurrentHashMap<>(); // day|who -> count
    final Map<String, List<Long>> contactLookups = new ConcurrentHashMap<>();
    final Map<String, Integer> contactDay = new ConcurrentHashMap<>();    // day|user -> count
    final Map<String, Integer> searchWords = new ConcurrentHashMap<>();
    final Map<String, List<JsonObject>> downloadLogs = new ConcurrentHashMap<>(); // product id -> log
    final Map<String, Integer> advertClicks = new ConcurrentHashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> complaints = new ArrayList<>();
    final List<JsonObject> events = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(9000);
    private final SecureRandom random = new SecureRandom();

    private Store(JsonObject d) {
        config = d.getAsJsonObject("config");
        categories = arr(d, "categories");
        suppliers = arr(d, "suppliers");
        products = arr(d, "products");
        ocr = d.has("ocr") ? d.getAsJsonObject("ocr") : new JsonObject();
        icoItems = arr(d, "ico_items");
        carousel = arr(d, "carousel");
        adverts = arr(d, "adverts");
        notices = arr(d, "notices");
        newsCategories = arr(d, "news_categories");
        news = arr(d, "news");
        studios = arr(d, "studios");
        studioServices = arr(d, "studio_services");
        dropship = arr(d, "dropship");
        couriers = arr(d, "couriers");
        courierAgents = arr(d, "courier_agents");
        activeSellers = arr(d, "active_sellers");
        for (JsonElement e : arr(d, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = s(o, "user_id");
            u.username = s(o, "username");
            setPassword(u, s(o, "password"));
            u.mobile = s(o, "mobile");
            u.type = o.has("type") ? o.get("type").getAsInt() : 0;
            u.sex = s(o, "sex");
            u.email = s(o, "email");
            u.qq = s(o, "qq");
            u.phone = s(o, "phone");
            u.title = s(o, "title");
            u.shopUrl = s(o, "shop_url");
            u.address = s(o, "address");
            u.avatar = s(o, "avatar");
            u.createTime = o.has("create_time") ? o.get("create_time").getAsLong() : now() / 1000;
            u.mobileVerified = o.has("is_mobile_verified") ? o.get("is_mobile_verified").getAsInt() : 0;
            u.messagePush = o.has("is_message_push") ? o.get("is_message_push").getAsInt() : 1;
            u.certifiedState = o.has("certified_state") ? o.get("certified_state").getAsInt() : 0;
            u.balance = o.has("balance") ? o.get("balance").getAsDouble() : 0;
            if (o.has("shops")) u.shops = o.getAsJsonArray("shops");
            users.put(u.id, u);
        }
    }

    static Store load() throws IOException {
        byte[] b = resource("data.json");
        if (b == null) throw new IOException("data.json not found (class path, -Dstubs.server.resources or stubs/server/resources)");
        return new Store(JsonParser.parseString(new String(b, StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /**
     * A shipped file: from the directory named by -Dstubs.server.resources, the class path (resources
     * root), or stubs/server/resources under the working directory.
     */
    static byte[] resource(String name) throws IOException {
        String dir = System.getProperty("stubs.server.resources");
        if (dir != null) {
            Path p = Paths.get(dir, name);
            return Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
        }
        try (InputStream in = Store.class.getResourceAsStream("/" + name)) {
            if (in != null) return Server.readAll(in);
        }
        for (Path p : new Path[]{Paths.get("stubs/server/resources", name), Paths.get("resources", name)}) {
            if (Files.isRegularFile(p)) return Files.readAllBytes(p);
        }
        return null;
    }

    byte[] staticFile(String name) {
        if (!name.matches("[A-Za-z0-9_.-]+")) return null;
        try {
            return resource("static/" + name);
        } catch (IOException e) {
            return null;
        }
    }

    byte[] uploadBytes(String name) {
        int dot = name.indexOf('.');
        Upload u = uploads.get(dot < 0 ? name : name.substring(0, dot));
        return u == null ? null : u.bytes;
    }

    // ---- users and sessions ----

    User user(String id) {
        return id == null ? null : users.get(id);
    }

    Session session(String id) {
        return id == null || id.isEmpty() ? null : sessions.get(id);
    }

    User userByName(String name) {
        for (User u : users.values()) if (!u.deleted && (name.equals(u.username) || name.equals(u.mobile))) return u;
        return null;
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) if (!u.deleted && mobile.equals(u.mobile)) return u;
        return null;
    }

    void setPassword(User u, String password) {
        u.passwordSalt = Long.toHexString(random.nextLong());
        u.passwordHash = sha256(u.passwordSalt + ":" + password);
    }

    boolean checkPassword(User u, String password) {
        return u.passwordHash != null && u.passwordHash.equals(sha256(u.passwordSalt + ":" + password));
    }

    synchronized Session login(User u, String device, String deviceName) {
        // One session per user and device: signing in again on the same device replaces it.
        sessions.values().removeIf(s -> s.userId.equals(u.id) && s.device.equals(device));
        Session s = new Session();
        s.id = randomHex(16);
        s.userId = u.id;
        s.loginTime = now() / 1000;
        s.device = device;
        s.deviceName = deviceName;
        s.lastSeen = now();
        sessions.put(s.id, s);
        return s;
    }

    void endSessions(String userId, String exceptSessionId) {
        sessions.values().removeIf(s -> s.userId.equals(userId) && !s.id.equals(exceptSessionId));
    }

    synchronized User newUser(String username, String password, String mobile, int type) {
        User u = new User();
        u.id = String.valueOf(ids.incrementAndGet());
        u.username = username;
        setPassword(u, password);
        u.mobile = mobile;
        u.type = type;
        u.createTime = now() / 1000;
        u.mobileVerified = mobile == null || mobile.isEmpty() ? 0 : 1;
        users.put(u.id, u);
        return u;
    }

    String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    void notify(User u, String title, String content) {
        JsonObject n = new JsonObject();
        n.addProperty("id", "u" + nextId());
        n.addProperty("title", title);
        n.addProperty("content", content);
        n.addProperty("create_time", time(now()));
        n.addProperty("show", 1);
        n.addProperty("enable", 1);
        n.addProperty("enabled", 1);
        n.addProperty("popup", 0);
        n.addProperty("is_popup", 0);
        synchronized (u.notices) {
            u.notices.add(0, n);
        }
    }

    // ---- SMS and picture codes ----

    String smsCode(String mobile) {
        SmsCode c = smsCodes.get(mobile);
        return c == null ? null : c.code;
    }

    String captchaCode(String ieid) {
        return captchas.get(ieid);
    }

    String newDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- catalog look-ups ----

    JsonObject product(String id) {
        return find(products, "id", id);
    }

    JsonObject supplier(String uid) {
        return find(suppliers, "uid", uid);
    }

    static JsonObject find(JsonArray a, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && value.equals(o.get(key).getAsString())) return o;
        }
        return null;
    }

    int configInt(String key, int def) {
        return config.has(key) ? config.get(key).getAsInt() : def;
    }

    // ---- helpers ----

    static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String day() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static long parseTime(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
