/*
 * Replacement of the app's backend for this machine: the catalog side. Products, categories,
 * suppliers, follows, browse history, search (by words, filters and by picture, with a daily quota),
 * adverts, notices, news, photography studios, dropship providers, couriers, uploads and the update
 * check, answered from the in-memory Store with the paths of CommonService, InformationService,
 * MerchantService, OrderService, PhotographyApiService, ProductService, SearchService and UploadService.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubs.server.Server.Auth;
import stubs.server.Server.Fail;
import stubs.server.Server.Req;
import stubs.server.Store.User;

final class Api {

    private static final String[] AD_SLOTS = {"AD_APPKP", "AD_BANNER", "AD_APPQ", "AD_APPRS"};

    private final Server server;
    private final Store store;

    Api(Server server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        new Accounts(server, this).register();
        // CommonService
        server.route("POST", "Advert/get_advert_list", Auth.OPEN, this::advertList);
        server.route("GET", "User/ActiveSeller", Auth.LOGIN, r -> page(toList(store.activeSellers), r));
        server.route("POST", "Umeng/event", Auth.OPEN, this::event);
        server.route("POST", "Upgrade/check", Auth.OPEN, r -> store.config.get("upgrade"));
        server.route("POST", "Utils/Scanner", Auth.OPEN, this::scanner);
        server.route("GET", "Advert/Carousel", Auth.OPEN, this::carousel);
        server.route("POST", "Advert/AdvertClick", Auth.OPEN, this::advertClick);
        server.route("GET", "tools/domain_whitelist", Auth.OPEN, this::domainWhitelist);
        server.route("GET", "Utils/emergency_list", Auth.OPEN, this::emergencyList);
        server.route("GET", "Utils/notice", Auth.OPEN, this::homeNotice);
        // InformationService
        server.route("POST", "Information/Category", Auth.OPEN, r -> page(toList(store.newsCategories), 1, 100));
        server.route("POST", "Information/InformationList", Auth.OPEN, this::newsList);
        server.route("POST", "Information/InformationDetail", Auth.OPEN, this::newsDetail);
        // MerchantService
        server.route("GET", "supplier/SupplierList", Auth.OPEN, this::supplierList);
        server.route("GET", "User/FollowSupplierList", Auth.LOGIN, this::followSupplierList);
        server.route("GET", "Supplier/Notice", Auth.OPEN, r -> notices(supplierOrFail(r.get("uid")), r.getInt("pageSize", 100)));
        server.route("POST", "Supplier/Follow", Auth.LOGIN, this::followSupplier);
        server.route("GET", "supplier/get_contact_info", Auth.LOGIN, this::contactInfo);
        server.route("GET", "supplier/get_license_info", Auth.LOGIN, this::licenseInfo);
        server.route("POST", "user/feedback", Auth.OPEN, this::addressFeedback);
        server.route("GET", "Renlano/RenlanoList", Auth.OPEN, this::renlanoList);
        server.route("GET", "Renlano/RenlanoDetail", Auth.OPEN, r -> orFail(Store.find(store.dropship, "id", r.get("id")), "代发商不存在"));
        server.route("GET", "Supplier/SupplierDetail", Auth.OPEN, r -> merchantJson(supplierOrFail(r.get("uid")), r.user, true));
        // OrderService: nothing pays on this machine.
        server.route("POST", "Advert/Activity", Auth.LOGIN, this::payment);
        // PhotographyApiService
        server.route("GET", "Sheying/Market", Auth.OPEN, this::studioMarket);
        server.route("GET", "Sheying/SheyingList", Auth.OPEN, this::studioList);
        server.route("GET", "Sheying/SheyingDetail", Auth.OPEN, this::studioDetail);
        server.route("GET", "Sheying/ProductList", Auth.OPEN, this::studioServices);
        server.route("GET", "Sheying/ProductDetail", Auth.OPEN, r -> orFail(Store.find(store.studioServices, "id", r.get("id")), "服务不存在"));
        server.route("GET", "Sheying/Notice", Auth.OPEN, r -> notices(orFail(Store.find(store.studios, "uid", r.get("uid")), "摄影机构不存在"), r.getInt("pageSize", 1)));
        // ProductService
        server.route("GET", "product/ProductList", Auth.OPEN, this::productList);
        server.route("GET", "product/ProductDetail", Auth.OPEN, this::productDetail);
        server.route("GET", "Product/Category", Auth.OPEN, r -> page(toList(store.categories), 1, 100));
        server.route("POST", "Product/Follow", Auth.LOGIN, this::followProduct);
        server.route("GET", "Product/DownloadLog", Auth.OPEN, this::downloadLog);
        server.route("POST", "Weixin/WeixinRecord", Auth.LOGIN, this::weixinRecord);
        server.route("GET", "Search/ProductSearch", Auth.OPEN, this::productSearch);
        server.route("POST", "Publish/fast", Auth.LOGIN, this::fastPublish);
        server.route("GET", "Publish/get_shops", Auth.LOGIN, this::publishShops);
        server.route("POST", "Order/Add", Auth.LOGIN, this::orderAdd);
        server.route("GET", "Product/ComplainType", Auth.OPEN, r -> page(toStrings(Store.arr(store.config, "complain_types")), 1, 100));
        server.route("POST", "Product/Complain", Auth.LOGIN, this::complain);
        server.route("GET", "User/FollowProductList", Auth.LOGIN, this::followProductList);
        // SearchService
        server.route("GET", "Search/TopSearchQueries", Auth.OPEN, this::topSearch);
        server.route("GET", "Search/IcoItems", Auth.OPEN, r -> store.icoItems);
        server.route("GET", "Search/FilterMenu", Auth.OPEN, r -> productFilterMenu(visibleProducts(r.user)));
        server.route("GET", "Search/SupplierFilterMenu", Auth.OPEN, r -> supplierFilterMenu());
        server.route("GET", "Search/Suggest", Auth.OPEN, this::suggest);
        server.route("GET", "Search/Prop", Auth.OPEN, r -> props(r.get("cid")));
        server.route("POST", "Search/imgSearch", Auth.OPEN, this::imageSearch);
        // UploadService
        server.route("GET", "User/GetUploadUrl", Auth.OPEN, this::uploadUrl);
        server.route("POST", "Upload/image", Auth.OPEN, this::upload);
        // Legacy tables (http/task): couriers.
        server.route("GET", "Express/ExpressList", Auth.OPEN, r -> page(toList(store.couriers), 1, 100));
        server.route("POST", "Express/AgentList", Auth.OPEN, this::courierAgents);
        // Legacy home (CommonTask.AdvertListTask): the banner adverts of the product advert pager.
        server.route("POST", "Advert/AdvertList", Auth.OPEN, r -> toList(advertList(r).getAsJsonObject("AD_BANNER").getAsJsonArray("items")));
    }

    // ---- shared helpers ----

    /** Newest first, by create_time. */
    static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject o) -> Store.s(o, "create_time")).reversed();

    static List<JsonObject> toList(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    static List<JsonElement> toStrings(JsonArray a) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e);
        return out;
    }

    static JsonObject page(List<? extends JsonElement> all, Req r) {
        return page(all, r.getInt("page", 1), r.getInt("pageSize", 20));
    }

    static JsonObject page(List<? extends JsonElement> all, int page, int pageSize) {
        page = Math.max(1, page);
        pageSize = Math.max(1, Math.min(100, pageSize));
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) items.add(all.get(i));
        o.add("items", items);
        return o;
    }

    /** A where string as the app builds it (AppUtils.joinKeyValues): "key:value|key:value". */
    static Map<String, String> where(String w) {
        Map<String, String> out = new LinkedHashMap<>();
        if (w == null) return out;
        for (String item : w.split("\\|")) {
            int i = item.indexOf(':');
            if (i > 0 && i < item.length() - 1) out.put(item.substring(0, i).trim(), item.substring(i + 1).trim());
        }
        return out;
    }

    static <T> T orFail(T value, String msg) throws Fail {
        if (value == null) throw new Fail(1, msg);
        return value;
    }

    JsonObject supplierOrFail(String uid) throws Fail {
        return orFail(store.supplier(uid), "商家不存在");
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean contains(String hay, String needle) {
        return hay != null && hay.toLowerCase(Locale.ROOT).contains(needle.toLowerCase(Locale.ROOT));
    }

    byte[] bytesForUrl(String url) {
        if (url == null) return null;
        int i = url.indexOf("/uploads/");
        if (i >= 0) return store.uploadBytes(url.substring(i + 9).replaceAll("[?#].*", ""));
        i = url.indexOf("/static/");
        if (i >= 0) return store.staticFile(url.substring(i + 8).replaceAll("[?#].*", ""));
        return null;
    }

    // ---- products ----

    int productCount(String uid, boolean onShelf) {
        int n = 0;
        for (JsonObject p : toList(store.products)) {
            if (Store.s(p, "uid").equals(uid) && (!onShelf || p.get("state").getAsInt() == 1)) n++;
        }
        return n;
    }

    int followerCount(String uid) {
        int n = 0;
        for (User u : store.users.values()) {
            synchronized (u) {
                if (!u.deleted && u.followedSuppliers.containsKey(uid)) n++;
            }
        }
        return n;
    }

    private static boolean onShelf(JsonObject p) {
        return p.get("state").getAsInt() == 1;
    }

    /** On-shelf products for everyone, plus the viewer's own off-shelf ones. */
    List<JsonObject> visibleProducts(User viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : toList(store.products)) {
            if (onShelf(p) || (viewer != null && viewer.id.equals(Store.s(p, "uid")))) out.add(p);
        }
        return out;
    }

    JsonObject productJson(JsonObject p, User viewer) {
        JsonObject o = p.deepCopy();
        o.remove("image_md5");
        JsonObject sup = store.supplier(Store.s(p, "uid"));
        if (sup != null) {
            for (String k : new String[]{"brand", "district", "market", "market_id", "certified", "certified_type", "is_manufacturer"}) {
                if (!o.has(k)) o.addProperty(k, Store.s(sup, k));
            }
            JsonArray addr = Store.arr(sup, "address");
            if (!o.has("address") && addr.size() > 0) o.addProperty("address", Store.s(addr.get(0).getAsJsonObject(), "address"));
        }
        String id = Store.s(p, "id");
        List<JsonObject> log = store.downloadLogs.get(id);
        int downloads = (int) num(Store.s(p, "downloadNum")) + (log == null ? 0 : log.size());
        o.addProperty("downloadNum", String.valueOf(downloads));
        long created = Store.parseTime(Store.s(p, "create_time"));
        o.addProperty("is_new", created > 0 && Store.now() - created < 7L * 24 * 3600 * 1000);
        o.addProperty("share_text", Store.s(p, "title") + " ￥" + Store.s(p, "price"));
        boolean follow = false;
        if (viewer != null) {
            synchronized (viewer) {
                Long t = viewer.followedProducts.get(id);
                if (t != null) {
                    follow = true;
                    o.addProperty("follow_time", Store.time(t));
                }
            }
        }
        o.addProperty("follow", follow);
        return o;
    }

    private List<JsonObject> filterProducts(List<JsonObject> in, Map<String, String> f, User viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : in) {
            if (matches(p, f, viewer)) out.add(p);
        }
        return out;
    }

    private boolean matches(JsonObject p, Map<String, String> f, User viewer) {
        JsonObject sup = store.supplier(Store.s(p, "uid"));
        for (Map.Entry<String, String> e : f.entrySet()) {
            String v = e.getValue();
            if (v == null || v.isEmpty()) continue;
            switch (e.getKey()) {
                case "uid":
                    if (!v.equals("0") && !v.equals(Store.s(p, "uid"))) return false;
                    break;
                case "cat":
                case "category":
                case "category_id": {
                    boolean any = false;
                    for (String c : v.split(",")) if (c.trim().equals(Store.s(p, "category_id"))) any = true;
                    if (!any) return false;
                    break;
                }
                case "key":
                case "keyword":
                    if (!(contains(Store.s(p, "title"), v) || contains(Store.s(p, "article_number"), v)
                            || (sup != null && (contains(Store.s(sup, "title"), v) || contains(Store.s(sup, "brand"), v))))) return false;
                    break;
                case "district": {
                    // The area toolbar sends "district id:market"; the market (or district) name decides.
                    String name = v.substring(v.indexOf(':') + 1);
                    if (sup == null || !(name.equals(Store.s(sup, "district")) || name.equals(Store.s(sup, "market")))) return false;
                    break;
                }
                case "market_id":
                    if (sup == null || !v.equals(Store.s(sup, "market_id"))) return false;
                    break;
                case "brand":
                    if (sup == null || !contains(Store.s(sup, "brand"), v)) return false;
                    break;
                case "supplier_type":
                    if (sup == null || !v.equals(Store.s(sup, "certified_type"))) return false;
                    break;
                case "price_range": {
                    String[] b = v.split("[-,~]", -1);
                    double price = num(Store.s(p, "price"));
                    if (b.length > 0 && !b[0].isEmpty() && price < num(b[0])) return false;
                    if (b.length > 1 && !b[1].isEmpty() && price > num(b[1])) return false;
                    break;
                }
                case "status":
                case "state":
                    if (!v.equals(String.valueOf(p.get("state").getAsInt()))) return false;
                    break;
                case "time_bucket": {
                    long created = Store.parseTime(Store.s(p, "create_time"));
                    if (Store.now() - created > (long) num(v) * 24 * 3600 * 1000) return false;
                    break;
                }
                case "prop": {
                    // The attribute popup sends "a,b;c;": each ";" group is one property, any of its "," values will do.
                    for (String group : v.split(";")) {
                        if (group.trim().isEmpty()) continue;
                        boolean any = false;
                        for (String want : group.split(",")) {
                            for (JsonElement x : Store.arr(p, "props")) {
                                JsonObject pr = x.getAsJsonObject();
                                String pv = Store.s(pr, "pname") + ":" + Store.s(pr, "vname");
                                if (want.trim().equals(pv) || want.trim().equals(Store.s(pr, "vname"))) any = true;
                            }
                        }
                        if (!any) return false;
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return true;
    }

    private static void sortProducts(List<JsonObject> list, String sort) {
        String s = sort == null ? "" : sort;
        switch (s) {
            case "2":
            case "price_asc":
            case "priceASC":
                list.sort(Comparator.comparingDouble((JsonObject p) -> num(Store.s(p, "price"))).thenComparing(NEWEST));
                break;
            case "3":
            case "price_desc":
            case "priceDESC":
                list.sort(Comparator.comparingDouble((JsonObject p) -> -num(Store.s(p, "price"))).thenComparing(NEWEST));
                break;
            case "4":
            case "hot":
            case "popularityDESC":
                list.sort(Comparator.comparingInt((JsonObject p) -> -p.get("popularity").getAsInt()).thenComparing(NEWEST));
                break;
            case "popularityASC":
                list.sort(Comparator.comparingInt((JsonObject p) -> p.get("popularity").getAsInt()).thenComparing(NEWEST));
                break;
            case "updateTimeDESC":
                list.sort(Comparator.comparing((JsonObject p) -> Store.s(p, "update_time")).reversed().thenComparing(NEWEST));
                break;
            case "5":
            case "download":
                list.sort(Comparator.comparingDouble((JsonObject p) -> -num(Store.s(p, "downloadNum"))).thenComparing(NEWEST));
                break;
            default:
                list.sort(NEWEST);
                break;
        }
    }

    private JsonObject productPage(List<JsonObject> list, Req r) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject p : list) out.add(productJson(p, r.user));
        return page(out, r);
    }

    private Object productList(Req r) throws Fail {
        Map<String, String> f = where(r.get("where"));
        if (r.opt("uid") != null) f.put("uid", r.get("uid"));
        // cat is a category id, or else the keyword of a list (ProductListActivity's p_keyword).
        if (r.opt("cat") != null) f.put(Store.find(store.categories, "id", r.get("cat")) != null ? "category_id" : "keyword", r.get("cat"));
        String type = r.get("type");
        String sort = r.opt("sort");
        List<JsonObject> base;
        switch (type) {
            case "history":
            case "browse": {
                User u = r.requireUser();
                base = new ArrayList<>();
                List<String> ids;
                synchronized (u) {
                    ids = new ArrayList<>(u.browsed.keySet());
                }
                for (int i = ids.size() - 1; i >= 0; i--) {
                    JsonObject p = store.product(ids.get(i));
                    if (p != null) base.add(p);
                }
                return productPage(filterProducts(base, f, u), r);
            }
            case "homePage":
                if (r.opt("uid") == null) throw new Fail(1, "缺少商家参数");
                base = visibleProducts(r.user);
                break;
            case "new":
                base = visibleProducts(r.user);
                f.putIfAbsent("time_bucket", "30");
                break;
            case "hot":
                base = visibleProducts(r.user);
                if (sort == null) sort = "4";
                break;
            default:
                base = visibleProducts(r.user);
                break;
        }
        if (!f.containsKey("uid") || r.user == null || !r.user.id.equals(f.get("uid"))) {
            base.removeIf(p -> !onShelf(p));
        }
        List<JsonObject> list = filterProducts(base, f, r.user);
        sortProducts(list, sort);
        return productPage(list, r);
    }

    private Object productDetail(Req r) throws Fail {
        JsonObject p = store.product(r.get("id"));
        if (p == null) throw new Fail(1002, "该商品不存在或已删除");
        boolean owner = r.user != null && r.user.id.equals(Store.s(p, "uid"));
        if (!onShelf(p) && !owner) throw new Fail(1002, "该商品已下架");
        synchronized (store.products) {
            p.addProperty("popularity", p.get("popularity").getAsInt() + 1);
        }
        if (r.user != null) {
            synchronized (r.user) {
                r.user.browsed.remove(Store.s(p, "id"));
                r.user.browsed.put(Store.s(p, "id"), Store.now());
                while (r.user.browsed.size() > 200) r.user.browsed.remove(r.user.browsed.keySet().iterator().next());
            }
        }
        return productJson(p, r.user);
    }

    private Object followProduct(Req r) throws Fail {
        String state = r.get("state");
        List<String> ids = new ArrayList<>();
        for (String id : r.get("id").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        if (ids.isEmpty()) throw new Fail(1, "缺少商品参数");
        User u = r.user;
        if (state.equals("1")) {
            for (String id : ids) {
                JsonObject p = store.product(id);
                if (p == null || !onShelf(p)) throw new Fail(1002, "该商品已下架或删除");
            }
            synchronized (u) {
                for (String id : ids) u.followedProducts.putIfAbsent(id, Store.now());
            }
            return "关注成功";
        }
        if (state.equals("-1") || state.equals("0")) {
            synchronized (u) {
                for (String id : ids) u.followedProducts.remove(id);
            }
            return "已取消关注";
        }
        throw new Fail(1, "参数错误");
    }

    private Object followProductList(Req r) {
        User u = r.user;
        List<Map.Entry<String, Long>> followed;
        synchronized (u) {
            followed = new ArrayList<>(u.followedProducts.entrySet());
        }
        List<JsonObject> base = new ArrayList<>();
        for (int i = followed.size() - 1; i >= 0; i--) {
            JsonObject p = store.product(followed.get(i).getKey());
            if (p != null) base.add(p);
        }
        Map<String, String> f = where(r.get("where"));
        if (r.opt("keyword") != null) f.put("keyword", r.get("keyword"));
        if (r.opt("status") != null) f.put("status", r.get("status"));
        if (r.opt("price_range") != null) f.put("price_range", r.get("price_range"));
        String cats = r.opt("category_id") != null ? r.get("category_id") : f.remove("category_id");
        List<JsonObject> beforeCategory = filterProducts(base, f, u);
        // Counts per category of what the other filters leave.
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject p : beforeCategory) counts.merge(Store.s(p, "category_id"), 1, Integer::sum);
        JsonArray menu = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject c = Store.find(store.categories, "id", e.getKey());
            JsonObject m = new JsonObject();
            m.addProperty("num", e.getValue());
            m.addProperty("name", c == null ? "其他" : Store.s(c, "display_name"));
            m.addProperty("category_id", e.getKey());
            menu.add(m);
        }
        List<JsonObject> list = beforeCategory;
        if (cats != null && !cats.isEmpty()) {
            Map<String, String> cf = new LinkedHashMap<>();
            cf.put("category_id", cats);
            list = filterProducts(beforeCategory, cf, u);
        }
        if (r.opt("sort") != null) sortProducts(list, r.get("sort"));
        JsonObject out = productPage(list, r);
        out.add("categorys", menu);
        return out;
    }

    private Object downloadLog(Req r) throws Fail {
        orFail(store.product(r.get("id")), "该商品不存在");
        List<JsonObject> log = store.downloadLogs.getOrDefault(r.get("id"), new ArrayList<>());
        JsonArray out = new JsonArray();
        synchronized (log) {
            for (int i = log.size() - 1; i >= 0 && out.size() < 50; i--) out.add(log.get(i));
        }
        return out;
    }

    private void logDownload(String productId, User u, String type) {
        JsonObject e = new JsonObject();
        String name = u.username == null || u.username.isEmpty() ? u.id : u.username;
        e.addProperty("name", name.length() <= 2 ? name.charAt(0) + "*" : name.charAt(0) + "***" + name.charAt(name.length() - 1));
        e.addProperty("create_time", Store.time(Store.now()));
        e.addProperty("type", type);
        List<JsonObject> log = store.downloadLogs.computeIfAbsent(productId, k -> new ArrayList<>());
        synchronized (log) {
            log.add(e);
        }
    }

    private Object weixinRecord(Req r) throws Fail {
        JsonObject p = store.product(r.get("id"));
        if (p == null || !onShelf(p)) throw new Fail(1002, "该商品已下架或删除");
        int images = 0;
        for (String s : r.get("images").split("[|,]")) if (!s.trim().isEmpty()) images++;
        if (images == 0) throw new Fail(1, "请选择图片");
        logDownload(Store.s(p, "id"), r.user, "weixin");
        return "已记录" + images + "张图片";
    }

    private Object publishShops(Req r) throws Fail {
        String pid = r.get("product_id");
        orFail(store.product(pid), "该商品不存在");
        JsonArray out = new JsonArray();
        for (JsonElement g : r.user.shops) {
            JsonObject group = g.getAsJsonObject().deepCopy();
            for (JsonElement a : Store.arr(group, "shop_list")) {
                JsonObject acc = a.getAsJsonObject();
                synchronized (r.user) {
                    acc.addProperty("is_published", r.user.published.containsKey(pid + "|" + Store.s(acc, "sid")));
                }
                if (!acc.has("auth_expired")) acc.addProperty("auth_expired", false);
            }
            out.add(group);
        }
        return out;
    }

    private Object fastPublish(Req r) throws Fail {
        String pid = r.get("product_id");
        JsonObject p = store.product(pid);
        if (p == null || !onShelf(p)) throw new Fail(1002, "该商品已下架或删除");
        List<String> sids = new ArrayList<>();
        String raw = r.get("publish_shops");
        if (raw.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(raw).getAsJsonArray()) {
                // The app sends [{"type":..,"sids":[..]}] (ShopListAdapter.toJsonArray).
                if (e.isJsonObject() && e.getAsJsonObject().has("sids")) {
                    for (JsonElement sid : Store.arr(e.getAsJsonObject(), "sids")) sids.add(sid.getAsString());
                    continue;
                }
                sids.add(e.isJsonObject() ? Store.s(e.getAsJsonObject(), "sid") : e.getAsString());
            }
        } else {
            for (String s : raw.split(",")) if (!s.trim().isEmpty()) sids.add(s.trim());
        }
        if (sids.isEmpty()) throw new Fail(1, "请选择要铺货的店铺");
        Map<String, JsonObject> results = new LinkedHashMap<>();
        for (String sid : sids) {
            JsonObject group = null, acc = null;
            for (JsonElement g : r.user.shops) {
                for (JsonElement a : Store.arr(g.getAsJsonObject(), "shop_list")) {
                    if (Store.s(a.getAsJsonObject(), "sid").equals(sid)) {
                        group = g.getAsJsonObject();
                        acc = a.getAsJsonObject();
                    }
                }
            }
            String type = group == null ? "unknown" : Store.s(group, "type");
            JsonObject res = results.computeIfAbsent(type, k -> {
                JsonObject o = new JsonObject();
                o.addProperty("type", k);
                o.add("results", new JsonArray());
                return o;
            });
            String line;
            if (acc == null) {
                res.addProperty("name", "未知店铺");
                line = sid + "：店铺不存在";
            } else {
                res.addProperty("name", Store.s(group, "title"));
                String key = pid + "|" + sid;
                synchronized (r.user) {
                    if (acc.has("auth_expired") && acc.get("auth_expired").getAsBoolean()) {
                        line = Store.s(acc, "shop_name") + "：授权已过期，请重新授权";
                    } else if (r.user.published.containsKey(key)) {
                        line = Store.s(acc, "shop_name") + "：已铺货过该商品";
                    } else {
                        r.user.published.put(key, Store.now());
                        logDownload(pid, r.user, type);
                        line = Store.s(acc, "shop_name") + "：铺货成功";
                    }
                }
            }
            res.getAsJsonArray("results").add(line);
        }
        return new ArrayList<>(results.values());
    }

    private Object orderAdd(Req r) throws Fail {
        JsonObject p = store.product(r.get("id"));
        if (p == null || !onShelf(p)) throw new Fail(1002, "该商品已下架或删除");
        String size = r.get("size");
        String color = r.get("color");
        if (!size.isEmpty() && !toStrings(Store.arr(p, "size")).stream().anyMatch(e -> e.getAsString().equals(size))) throw new Fail(1, "尺码不存在");
        if (!color.isEmpty() && !toStrings(Store.arr(p, "color")).stream().anyMatch(e -> e.getAsString().equals(color))) throw new Fail(1, "颜色不存在");
        synchronized (r.user) {
            for (JsonObject line : r.user.cart) {
                if (Store.s(line, "id").equals(Store.s(p, "id")) && Store.s(line, "size").equals(size) && Store.s(line, "color").equals(color)) {
                    line.addProperty("num", line.get("num").getAsInt() + 1);
                    return "已加入进货单";
                }
            }
            JsonObject line = new JsonObject();
            line.addProperty("id", Store.s(p, "id"));
            line.addProperty("size", size);
            line.addProperty("color", color);
            line.addProperty("num", 1);
            r.user.cart.add(line);
        }
        return "已加入进货单";
    }

    private Object complain(Req r) throws Fail {
        orFail(store.product(r.get("id")), "该商品不存在");
        List<JsonElement> types = toStrings(Store.arr(store.config, "complain_types"));
        String type = r.get("type");
        String resolved = null;
        for (JsonElement t : types) if (t.getAsString().equals(type)) resolved = type;
        if (resolved == null && type.matches("\\d+")) {
            int i = Integer.parseInt(type);
            if (i >= 0 && i < types.size()) resolved = types.get(i).getAsString();
        }
        if (resolved == null) throw new Fail(1, "请选择举报类型");
        if (r.get("content").length() > 500) throw new Fail(1, "举报内容不能超过500字");
        JsonObject c = new JsonObject();
        c.addProperty("product_id", r.get("id"));
        c.addProperty("user_id", r.user.id);
        c.addProperty("type", resolved);
        c.addProperty("content", r.get("content"));
        c.addProperty("create_time", Store.time(Store.now()));
        synchronized (store.complaints) {
            store.complaints.add(c);
        }
        store.notify(r.user, "举报已受理", "您对商品 " + r.get("id") + " 的举报（" + resolved + "）已受理。");
        return "举报成功";
    }

    // ---- search ----

    private Object productSearch(Req r) {
        String key = r.get("key");
        if (!key.isEmpty() && r.getInt("page", 1) == 1) store.searchWords.merge(key, 1, Integer::sum);
        Map<String, String> f = new LinkedHashMap<>();
        for (String k : new String[]{"uid", "key", "category_id", "prop", "district"}) if (r.opt(k) != null) f.put(k, r.get(k));
        boolean own = r.user != null && r.user.id.equals(r.get("uid"));
        // A store's 下架 tab asks for its products in that state (uid and state), whoever looks.
        boolean oneStore = !r.get("uid").isEmpty() && !r.get("uid").equals("0");
        if ((own || oneStore) && r.opt("state") != null) f.put("state", r.get("state"));
        List<JsonObject> base = f.containsKey("state") ? toList(store.products) : visibleProducts(r.user);
        if (!own && !f.containsKey("state")) base.removeIf(p -> !onShelf(p));
        List<JsonObject> list = filterProducts(base, f, r.user);
        sortProducts(list, r.opt("sort"));
        JsonObject out = productPage(list, r);
        if (list.isEmpty()) {
            List<JsonObject> hot = new ArrayList<>(visibleProducts(null));
            sortProducts(hot, "4");
            JsonArray like = new JsonArray();
            for (int i = 0; i < Math.min(4, hot.size()); i++) like.add(productJson(hot.get(i), r.user));
            out.add("maybe_like_products", like);
        }
        if (!key.isEmpty()) {
            JsonArray similar = new JsonArray();
            for (JsonObject s : toList(store.suppliers)) {
                if (key.equals(Store.s(s, "title")) || key.equals(Store.s(s, "brand"))) {
                    out.add("supplier", merchantJson(s, r.user, false));
                } else if (contains(Store.s(s, "title"), key) || contains(Store.s(s, "brand"), key)) {
                    similar.add(merchantJson(s, r.user, false));
                }
            }
            out.add("similar_suppliers", similar);
        }
        if (r.opt("uid") != null && store.supplier(r.get("uid")) != null) out.add("supplier", merchantJson(store.supplier(r.get("uid")), r.user, false));
        return out;
    }

    private Object topSearch(Req r) {
        List<Map.Entry<String, Integer>> words = new ArrayList<>(store.searchWords.entrySet());
        words.sort((a, b) -> b.getValue() - a.getValue());
        Set<String> out = new LinkedHashSet<>();
        for (Map.Entry<String, Integer> e : words) if (out.size() < 10) out.add(e.getKey());
        for (JsonElement e : Store.arr(store.config, "top_search")) if (out.size() < 10) out.add(e.getAsString());
        return new ArrayList<>(out);
    }

    private Object suggest(Req r) {
        String key = r.get("key");
        JsonArray out = new JsonArray();
        if (key.isEmpty()) return out;
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject p : visibleProducts(null)) names.add(Store.s(p, "title").split(" ")[0]);
        for (JsonObject c : toList(store.categories)) names.add(Store.s(c, "display_name"));
        for (JsonObject s : toList(store.suppliers)) names.add(Store.s(s, "title"));
        for (String n : names) {
            if (!contains(n, key) || out.size() >= 10) continue;
            Map<String, String> f = new LinkedHashMap<>();
            f.put("key", n);
            int count = filterProducts(visibleProducts(null), f, null).size();
            if (count == 0) continue;
            JsonObject s = new JsonObject();
            s.addProperty("name", n);
            s.addProperty("rate", String.valueOf(count));
            out.add(s);
        }
        return out;
    }

    private static JsonObject kv(String key, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("name", name);
        o.addProperty("text", name);
        o.addProperty("selected", false);
        return o;
    }

    private static JsonObject menuKey(String name, JsonObject... items) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        JsonArray a = new JsonArray();
        for (JsonObject i : items) a.add(i);
        o.add("items", a);
        return o;
    }

    /** The district that the area menu (districts()) lists under this id, or null. */
    private String districtOfId(String id) {
        for (JsonElement e : districts().getAsJsonArray("items")) {
            if (id.equals(Store.s(e.getAsJsonObject(), "id"))) return Store.s(e.getAsJsonObject(), "district");
        }
        return null;
    }

    private JsonObject districts() {
        Map<String, Set<String>> d = new LinkedHashMap<>();
        for (JsonObject s : toList(store.suppliers)) {
            if (Store.s(s, "district").isEmpty()) continue;
            d.computeIfAbsent(Store.s(s, "district"), k -> new LinkedHashSet<>()).add(Store.s(s, "market"));
        }
        JsonArray items = new JsonArray();
        int i = 1;
        for (Map.Entry<String, Set<String>> e : d.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(i++));
            o.addProperty("district", e.getKey());
            JsonArray sub = new JsonArray();
            for (String m : e.getValue()) if (!m.isEmpty()) sub.add(m);
            o.add("subrange", sub);
            items.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("name", "地区");
        out.add("items", items);
        return out;
    }

    JsonObject productFilterMenu(List<JsonObject> products) {
        JsonObject m = new JsonObject();
        m.add("sort", menuKey("排序", kv("1", "最新"), kv("2", "价格从低到高"), kv("3", "价格从高到低"), kv("4", "人气"), kv("5", "下载量")));
        m.add("price_range", menuKey("价格", kv("0-100", "100元以下"), kv("100-300", "100-300元"), kv("300-", "300元以上")));
        Set<String> used = new LinkedHashSet<>();
        for (JsonObject p : products) used.add(Store.s(p, "category_id"));
        List<JsonObject> cats = new ArrayList<>();
        for (JsonObject c : toList(store.categories)) if (used.contains(Store.s(c, "id"))) cats.add(kv(Store.s(c, "id"), Store.s(c, "display_name")));
        m.add("categorys", menuKey("分类", cats.toArray(new JsonObject[0])));
        m.add("category", menuKey("分类", cats.toArray(new JsonObject[0])));
        m.add("time_bucket", menuKey("上新时间", kv("1", "今天"), kv("3", "3天内"), kv("7", "7天内"), kv("30", "30天内")));
        m.add("state", menuKey("状态", kv("1", "在售"), kv("2", "已下架")));
        m.add("district", districts());
        JsonObject props = new JsonObject();
        props.addProperty("name", "属性");
        props.add("items", props(null));
        m.add("props", props);
        return m;
    }

    private JsonObject supplierFilterMenu() {
        JsonObject m = new JsonObject();
        m.add("sort", menuKey("排序", kv("1", "最新入驻"), kv("2", "商品最多"), kv("3", "等级最高")));
        m.add("supplier_type", menuKey("商家类型", kv("", "全部类型"), kv("1", "厂家"), kv("2", "档口")));
        List<JsonObject> cats = new ArrayList<>();
        for (JsonObject c : toList(store.categories)) cats.add(kv(Store.s(c, "id"), Store.s(c, "display_name")));
        m.add("category", menuKey("主营", cats.toArray(new JsonObject[0])));
        m.add("followState", menuKey("关注", kv("1", "有上新")));
        m.add("district", districts());
        return m;
    }

    /** Product properties of a category (all categories for a null id), grouped by property name. */
    private JsonArray props(String cid) {
        Map<String, Set<String>> byName = new LinkedHashMap<>();
        for (JsonObject p : visibleProducts(null)) {
            if (cid != null && !cid.isEmpty() && !cid.equals(Store.s(p, "category_id"))) continue;
            for (JsonElement e : Store.arr(p, "props")) {
                JsonObject pr = e.getAsJsonObject();
                byName.computeIfAbsent(Store.s(pr, "pname"), k -> new LinkedHashSet<>()).add(Store.s(pr, "vname"));
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Set<String>> e : byName.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", e.getKey());
            JsonArray sub = new JsonArray();
            for (String v : e.getValue()) sub.add(kv(e.getKey() + ":" + v, v));
            o.add("subitems", sub);
            out.add(o);
        }
        return out;
    }

    /** Search by picture: the uploaded bytes' MD5 against the hashes each product holds; page 1 costs one of the day's searches. */
    private Object imageSearch(Req r) throws Fail {
        String img = r.get("img");
        if (img.isEmpty()) throw new Fail(1, "请先上传图片");
        byte[] bytes = bytesForUrl(img);
        if (bytes == null) throw new Fail(1, "图片不存在，请重新上传");
        if (r.getInt("page", 1) <= 1) {
            String who = r.user != null ? "u" + r.user.id : "d" + r.ieid();
            String key = Store.day() + "|" + who;
            int limit = store.configInt("img_search_day_limit", 5);
            synchronized (store.imageSearches) {
                int used = store.imageSearches.getOrDefault(key, 0);
                if (used >= limit) {
                    throw new Fail(1010, "今日以图搜款次数已用完（每日" + limit + "次）", store.config.get("img_search_limit"));
                }
                store.imageSearches.put(key, used + 1);
            }
        }
        String md5 = Server.md5Hex(bytes);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : visibleProducts(null)) {
            for (JsonElement h : Store.arr(p, "image_md5")) if (h.getAsString().equalsIgnoreCase(md5)) {
                hits.add(p);
                break;
            }
        }
        // The app re-encodes the photo before upload, so bytes rarely match: then the picture's mean
        // colour is compared with the mean colour of each product's own detail pictures.
        int[] mean = hits.isEmpty() ? meanColour(bytes) : null;
        if (mean != null) for (JsonObject p : visibleProducts(null)) {
            for (JsonElement pic : Store.arr(p, "detail_images")) {
                String name = pic.getAsString().replaceFirst("^/static/", "");
                byte[] own = store.staticFile(name);
                int[] m = own == null ? null : meanColour(own);
                if (m != null && Math.abs(m[0] - mean[0]) + Math.abs(m[1] - mean[1]) + Math.abs(m[2] - mean[2]) <= 24) {
                    hits.add(p);
                    break;
                }
            }
        }
        sortProducts(hits, r.opt("sort"));
        return productPage(hits, r);
    }

    /** Mean red, green and blue of a picture, or null where the bytes are no picture that ImageIO reads. */
    private static int[] meanColour(byte[] bytes) {
        try {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes));
            if (img == null) return null;
            long r = 0, g = 0, b = 0, n = (long) img.getWidth() * img.getHeight();
            for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) {
                int c = img.getRGB(x, y);
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            return n == 0 ? null : new int[]{(int) (r / n), (int) (g / n), (int) (b / n)};
        } catch (Exception e) {
            return null;
        }
    }

    // ---- suppliers ----

    JsonObject merchantJson(JsonObject sup, User viewer, boolean detail) {
        JsonObject o = sup.deepCopy();
        String uid = Store.s(sup, "uid");
        o.remove("license");
        o.remove("id_card_end_date");
        o.remove("service_fee_expired_at");
        o.remove("need_service_fee");
        o.remove("notices");
        o.remove("mobile");
        boolean unlocked = viewer != null && (viewer.id.equals(uid) || viewer.contactsViewed.contains(uid));
        if (!unlocked) {
            // Contact details go through supplier/get_contact_info and its gates.
            o.add("phone", new JsonArray());
            o.addProperty("qq", "");
            o.addProperty("weixin", "");
        }
        o.addProperty("productNum", String.valueOf(productCount(uid, true)));
        // The address mini program finds the store by this id.
        if (!o.has("location_id")) o.addProperty("location_id", uid);
        // The store's own web address (its QR code and share link).
        if (!o.has("subdomain_url")) o.addProperty("subdomain_url", "https://shop" + uid + ".merchant-portal.example/");
        boolean owner = viewer != null && viewer.id.equals(uid);
        if (owner) {
            o.addProperty("shelf_num", productCount(uid, true));
            o.addProperty("unshelve_num", productCount(uid, false) - productCount(uid, true));
        }
        o.addProperty("is_certified", "1".equals(Store.s(sup, "certified")));
        o.addProperty("is_gold_medal", "1".equals(Store.s(sup, "gold_medal")));
        boolean follow = false;
        if (viewer != null) {
            synchronized (viewer) {
                follow = viewer.followedSuppliers.containsKey(uid);
            }
        }
        o.addProperty("follow", follow);
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject p : toList(store.products)) if (Store.s(p, "uid").equals(uid) && onShelf(p)) own.add(p);
        sortProducts(own, "1");
        JsonArray newest = new JsonArray();
        for (int i = 0; i < Math.min(3, own.size()); i++) {
            JsonObject n = new JsonObject();
            n.addProperty("id", Store.s(own.get(i), "id"));
            n.addProperty("index_image", Store.s(own.get(i), "index_image"));
            newest.add(n);
        }
        o.add("newProduct", newest);
        if (detail) o.add("filter_menu", productFilterMenu(own));
        return o;
    }

    private List<JsonObject> filterSuppliers(List<JsonObject> in, Map<String, String> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : in) {
            boolean ok = true;
            for (Map.Entry<String, String> e : f.entrySet()) {
                String v = e.getValue();
                if (v == null || v.isEmpty()) continue;
                switch (e.getKey()) {
                    case "district": {
                        // The area menu sends "<district id>:<market>" (or the district's own name
                        // where it has no markets); a bare name is a district or a market.
                        String[] area = v.split(":", 2);
                        if (area.length == 2) {
                            ok &= Store.s(s, "district").equals(districtOfId(area[0]))
                                    && (area[1].equals(Store.s(s, "market")) || area[1].equals(Store.s(s, "district")));
                        } else {
                            ok &= v.equals(Store.s(s, "district")) || v.equals(Store.s(s, "market"));
                        }
                        break;
                    }
                    case "supplier_type":
                        ok &= v.equals(Store.s(s, "certified_type"));
                        break;
                    case "key":
                    case "keyword":
                        ok &= contains(Store.s(s, "title"), v) || contains(Store.s(s, "brand"), v);
                        break;
                    case "category":
                    case "category_id": {
                        boolean any = false;
                        for (JsonObject p : toList(store.products)) {
                            if (Store.s(p, "uid").equals(Store.s(s, "uid")) && v.equals(Store.s(p, "category_id"))) any = true;
                        }
                        ok &= any;
                        break;
                    }
                    case "followState":
                        if (v.equals("1")) {
                            boolean fresh = false;
                            for (JsonObject p : toList(store.products)) {
                                if (Store.s(p, "uid").equals(Store.s(s, "uid")) && Store.now() - Store.parseTime(Store.s(p, "create_time")) < 7L * 24 * 3600 * 1000) fresh = true;
                            }
                            ok &= fresh;
                        }
                        break;
                    default:
                        break;
                }
            }
            if (ok) out.add(s);
        }
        return out;
    }

    /** The sorts of the supplier lists: the menu's numbered ones and the filter toolbar's named ones. */
    private void sortSuppliers(List<JsonObject> list, String sort) {
        String s = sort == null ? "" : sort;
        Comparator<JsonObject> entered = Comparator.comparing((JsonObject x) -> Store.s(x, "enter_time"));
        Comparator<JsonObject> products = Comparator.comparingInt((JsonObject x) -> productCount(Store.s(x, "uid"), true));
        Comparator<JsonObject> popularity = Comparator.comparingInt((JsonObject x) -> popularity(Store.s(x, "uid")));
        switch (s) {
            case "2":
            case "productNumDESC":
                list.sort(products.reversed().thenComparing(entered.reversed()));
                break;
            case "productNumASC":
                list.sort(products.thenComparing(entered.reversed()));
                break;
            case "popularityDESC":
                list.sort(popularity.reversed().thenComparing(entered.reversed()));
                break;
            case "popularityASC":
                list.sort(popularity.thenComparing(entered.reversed()));
                break;
            case "3":
                list.sort(Comparator.comparingDouble((JsonObject x) -> -num(Store.s(x, "level"))));
                break;
            case "1":
                list.sort(entered.reversed());
                break;
            case "createTimeASC":
                list.sort(entered);
                break;
            default:
                break;
        }
    }

    /** A store's popularity: what its on-shelf products have been looked at, together. */
    private int popularity(String uid) {
        int n = 0;
        for (JsonObject p : toList(store.products)) {
            if (Store.s(p, "uid").equals(uid) && onShelf(p)) n += p.get("popularity").getAsInt();
        }
        return n;
    }

    private JsonObject supplierPage(List<JsonObject> list, Req r) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject s : list) out.add(merchantJson(s, r.user, false));
        return page(out, r);
    }

    private Object supplierList(Req r) {
        List<JsonObject> list = filterSuppliers(toList(store.suppliers), where(r.get("where")));
        sortSuppliers(list, r.opt("sort") == null ? "1" : r.get("sort"));
        return supplierPage(list, r);
    }

    private Object followSupplierList(Req r) {
        User u = r.user;
        List<String> uids;
        synchronized (u) {
            uids = new ArrayList<>(u.followedSuppliers.keySet());
        }
        List<JsonObject> base = new ArrayList<>();
        for (int i = uids.size() - 1; i >= 0; i--) {
            JsonObject s = store.supplier(uids.get(i));
            if (s != null) base.add(s);
        }
        Map<String, String> f = where(r.get("where"));
        if (r.opt("keyword") != null) f.put("keyword", r.get("keyword"));
        List<JsonObject> list = filterSuppliers(base, f);
        sortSuppliers(list, r.opt("sort"));
        return supplierPage(list, r);
    }

    private Object followSupplier(Req r) throws Fail {
        List<String> uids = new ArrayList<>();
        for (String s : r.get("uid").split(",")) if (!s.trim().isEmpty()) uids.add(s.trim());
        if (uids.isEmpty()) throw new Fail(1, "缺少商家参数");
        String state = r.get("state");
        if (state.equals("1")) {
            for (String uid : uids) {
                supplierOrFail(uid);
                if (uid.equals(r.user.id)) throw new Fail(1, "不能关注自己");
            }
            synchronized (r.user) {
                for (String uid : uids) r.user.followedSuppliers.putIfAbsent(uid, Store.now());
            }
            return "关注成功";
        }
        if (state.equals("-1") || state.equals("0")) {
            synchronized (r.user) {
                for (String uid : uids) r.user.followedSuppliers.remove(uid);
            }
            return "已取消关注";
        }
        throw new Fail(1, "参数错误");
    }

    private JsonObject notices(JsonObject owner, int pageSize) {
        List<JsonObject> list = toList(Store.arr(owner, "notices"));
        list.sort(NEWEST);
        JsonObject out = new JsonObject();
        if (!list.isEmpty()) out.add("latestNotice", list.get(0));
        JsonArray a = new JsonArray();
        for (int i = 0; i < Math.min(Math.max(1, pageSize), list.size()); i++) a.add(list.get(i));
        out.add("notices", a);
        return out;
    }

    /**
     * Contact details of a supplier. Gates: more than contact_per_minute look-ups a minute answer 111
     * with retry_after; after contact_captcha_after look-ups a day a picture code (Utils/captcha) is
     * asked for (101); a user may open contact_trial suppliers for free, then 444 (no packages are sold
     * on this machine).
     */
    private Object contactInfo(Req r) throws Fail {
        User u = r.user;
        String uid = r.get("supplier_user_id");
        JsonObject sup = supplierOrFail(uid);
        boolean owner = uid.equals(u.id);
        synchronized (u) {
            if (!owner && !u.contactsViewed.contains(uid)) {
                long now = Store.now();
                List<Long> times = store.contactLookups.computeIfAbsent(u.id, k -> new ArrayList<>());
                times.removeIf(t -> now - t > 60_000L);
                if (times.size() >= store.configInt("contact_per_minute", 4)) {
                    JsonObject wait = new JsonObject();
                    wait.addProperty("retry_after", (int) Math.max(1, (60_000L - (now - times.get(0)) + 999) / 1000));
                    throw new Fail(111, "查看联系方式过于频繁，请稍后再试", wait);
                }
                String dayKey = Store.day() + "|" + u.id;
                if (store.contactDay.getOrDefault(dayKey, 0) >= store.configInt("contact_captcha_after", 5)) {
                    String device = r.ieid().isEmpty() ? "unknown" : r.ieid();
                    String expected = store.captchas.get(device);
                    if (expected == null || !expected.equalsIgnoreCase(r.get("captcha_code"))) {
                        throw new Fail(101, r.get("captcha_code").isEmpty() ? "请输入图片验证码" : "图片验证码错误");
                    }
                    store.captchas.remove(device);
                }
                if (u.contactsViewed.size() >= store.configInt("contact_trial", 3)) {
                    throw new Fail(444, "试用次数已用完，若需继续使用，请订购套餐或者搜索次数");
                }
                times.add(now);
                store.contactDay.merge(dayKey, 1, Integer::sum);
                u.contactsViewed.add(uid);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("mobile", Store.s(sup, "mobile"));
        JsonArray phones = Store.arr(sup, "phone");
        o.addProperty("phone", phones.size() > 0 ? phones.get(0).getAsString() : Store.s(sup, "mobile"));
        o.add("backup_phone", phones.deepCopy());
        o.addProperty("qq", Store.s(sup, "qq"));
        o.addProperty("wx", Store.s(sup, "weixin"));
        o.addProperty("retry_after", 0);
        return o;
    }

    private Object licenseInfo(Req r) throws Fail {
        JsonObject sup = supplierOrFail(r.get("supplier_user_id"));
        JsonElement l = sup.get("license");
        // The app parses SupplierLicenseInfo: the licence's picture, or a notice where none is shown.
        JsonObject out = new JsonObject();
        boolean shown = l != null && l.isJsonObject();
        out.addProperty("license", shown ? (l.getAsJsonObject().has("picture") ? Store.s(l.getAsJsonObject(), "picture") : "/static/license.png") : "");
        out.addProperty("notice", shown ? "" : "个人从事零星小额交易活动，依法不需要办理市场主体登记");
        out.addProperty("no_license_announce", !shown);
        return out;
    }

    private Object addressFeedback(Req r) throws Fail {
        if (r.get("content").isEmpty()) throw new Fail(1, "请填写反馈内容");
        if (!r.get("mobile").isEmpty() && !r.get("mobile").matches("1\\d{10}")) throw new Fail(1, "手机号码格式不正确");
        JsonObject rec = new JsonObject();
        rec.addProperty("kind", "address");
        rec.addProperty("user_id", r.user == null ? "0" : r.user.id);
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!Set.of("IEID", "timestamp", "version", "site", "network", "user_id", "login_time", "session_id", "sign").contains(e.getKey())) {
                rec.addProperty(e.getKey(), e.getValue());
            }
        }
        rec.addProperty("create_time", Store.time(Store.now()));
        synchronized (store.feedback) {
            store.feedback.add(rec);
        }
        if (r.user != null) store.notify(r.user, "反馈已收到", "您提交的地址反馈已收到。");
        return "提交成功";
    }

    // ---- dropship, couriers, studios ----

    private Object renlanoList(Req r) {
        Map<String, String> f = where(r.get("where"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : toList(store.dropship)) {
            if (f.containsKey("district") && !f.get("district").equals(Store.s(d, "district"))) continue;
            if (f.containsKey("market_id") && !f.get("market_id").equals(Store.s(d, "market_id"))) continue;
            if (f.containsKey("key") && !contains(Store.s(d, "title"), f.get("key"))) continue;
            list.add(d);
        }
        switch (r.get("sort")) {
            case "2":
                list.sort(Comparator.comparingDouble((JsonObject d) -> num(Store.s(d, "price"))));
                break;
            case "3":
                list.sort(Comparator.comparingDouble((JsonObject d) -> -num(Store.s(d, "score"))));
                break;
            default:
                list.sort(Comparator.comparing((JsonObject d) -> Store.s(d, "enter_time")).reversed());
                break;
        }
        JsonObject out = page(list, r);
        out.addProperty("declaration", Store.s(store.config, "renlano_declaration"));
        out.addProperty("help", Store.s(store.config, "renlano_help"));
        return out;
    }

    /** A courier company's agents (all of them for the "all couriers" tab), by the legacy Page/PageSize keys. */
    private Object courierAgents(Req r) {
        Map<String, String> f = where(r.get("where"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : toList(store.courierAgents)) {
            if (f.containsKey("express_id") && !f.get("express_id").equals(Store.s(c, "express_id"))) continue;
            list.add(c);
        }
        return page(list, r.getInt("Page", 1), r.getInt("PageSize", 20));
    }

    private Object studioMarket(Req r) {
        Map<String, String> markets = new LinkedHashMap<>();
        // Each tab is keyed by what the list filters on: the app sends a tab's key as "district".
        for (JsonObject s : toList(store.studios)) markets.put(Store.s(s, "district"), Store.s(s, "market"));
        List<JsonObject> items = new ArrayList<>();
        for (Map.Entry<String, String> e : markets.entrySet()) items.add(kv(e.getKey(), e.getValue()));
        return page(items, 1, 100);
    }

    private JsonObject studioJson(JsonObject s, User viewer) {
        JsonObject o = s.deepCopy();
        o.remove("notices");
        boolean canView = viewer != null;
        o.addProperty("can_view", canView);
        if (!canView) {
            o.addProperty("phone", "");
            o.addProperty("qq", "");
        }
        return o;
    }

    private Object studioList(Req r) {
        Map<String, String> f = where(r.get("where"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : toList(store.studios)) {
            if (f.containsKey("market_id") && !f.get("market_id").equals(Store.s(s, "market_id"))) continue;
            if (f.containsKey("district") && !f.get("district").equals(Store.s(s, "district"))) continue;
            if (f.containsKey("key") && !(contains(Store.s(s, "title"), f.get("key")) || contains(Store.s(s, "brand"), f.get("key")))) continue;
            list.add(s);
        }
        if (r.get("sort").equals("2")) list.sort(Comparator.comparing((JsonObject s) -> Store.s(s, "create_time")));
        else list.sort(Comparator.comparing((JsonObject s) -> Store.s(s, "update_time")).reversed());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject s : list) out.add(studioJson(s, r.user));
        return page(out, r);
    }

    private Object studioDetail(Req r) throws Fail {
        return studioJson(orFail(Store.find(store.studios, "uid", r.get("uid")), "摄影机构不存在"), r.user);
    }

    private Object studioServices(Req r) throws Fail {
        orFail(Store.find(store.studios, "uid", r.get("uid")), "摄影机构不存在");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : toList(store.studioServices)) if (Store.s(s, "uid").equals(r.get("uid"))) list.add(s);
        list.sort(NEWEST);
        return page(list, r);
    }

    // ---- news ----

    private Object newsList(Req r) {
        String w = r.get("where");
        Map<String, String> f = where(w);
        String cat = f.getOrDefault("chan", w.contains(":") ? "" : w);
        String key = f.getOrDefault("key", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : toList(store.news)) {
            if (!cat.isEmpty() && !cat.equals(Store.s(n, "chan"))) continue;
            if (!key.isEmpty() && !contains(Store.s(n, "title"), key)) continue;
            list.add(n);
        }
        list.sort(NEWEST);
        return page(list, r);
    }

    private Object newsDetail(Req r) throws Fail {
        String url = r.get("url");
        if (url.isEmpty()) throw new Fail(1, "文章不存在");
        for (JsonObject n : toList(store.news)) {
            String u = Store.s(n, "url");
            if (url.equals(u) || url.endsWith("/" + u)) return n;
        }
        throw new Fail(1, "文章不存在");
    }

    // ---- adverts, notices, misc ----

    private JsonObject advertList(Req r) {
        Set<String> wanted = new LinkedHashSet<>();
        String info = r.get("channel_info");
        for (String slot : AD_SLOTS) if (info.contains(slot) || (slot.equals("AD_BANNER") && info.contains("ADBANNER"))) wanted.add(slot);
        if (wanted.isEmpty()) wanted.addAll(List.of(AD_SLOTS));
        JsonObject out = new JsonObject();
        for (String slot : wanted) {
            JsonArray items = new JsonArray();
            for (JsonObject a : toList(store.adverts)) {
                if (!slot.equals(Store.s(a, "slot"))) continue;
                JsonObject o = a.deepCopy();
                o.remove("slot");
                items.add(o);
            }
            JsonObject info2 = new JsonObject();
            info2.add("items", items);
            info2.addProperty("total", items.size());
            info2.addProperty("msg", items.size() == 0 ? "暂无广告" : "");
            out.add(slot, info2);
        }
        return out;
    }

    private Object carousel(Req r) {
        int type = r.getInt("type", 1);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : toList(store.carousel)) if (a.get("position").getAsInt() == type) items.add(a);
        return page(items, 1, 100);
    }

    private Object advertClick(Req r) throws Fail {
        String id = r.get("advert_item_id");
        if (Store.find(store.adverts, "id", id) == null && Store.find(store.carousel, "id", id) == null) throw new Fail(1, "广告不存在");
        store.advertClicks.merge(id, 1, Integer::sum);
        return String.valueOf(store.advertClicks.get(id));
    }

    private Object domainWhitelist(Req r) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonElement e : Store.arr(store.config, "domain_whitelist")) out.add(e.getAsString());
        String host = r.baseUrl.replaceFirst("^https?://", "").replaceAll("[:/].*", "");
        out.add(host);
        return new ArrayList<>(out);
    }

    private List<JsonObject> noticesFor(Req r) {
        int userType = r.getInt("user_type", r.user == null ? 0 : r.user.type);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : toList(store.notices)) {
            int t = n.get("user_type").getAsInt();
            if (t == -1 || t == userType) {
                JsonObject o = n.deepCopy();
                o.remove("user_type");
                list.add(o);
            }
        }
        if (r.user != null) {
            synchronized (r.user.notices) {
                list.addAll(r.user.notices);
            }
        }
        list.sort(NEWEST);
        return list;
    }

    private Object emergencyList(Req r) {
        List<JsonObject> list = noticesFor(r);
        JsonObject emergency = null;
        for (JsonObject n : list) if (n.get("is_popup").getAsInt() == 1) {
            emergency = n;
            break;
        }
        if (emergency != null) list.remove(emergency);
        int page = Math.max(1, r.getInt("page", 1));
        JsonObject out = page(list, page, 20);
        JsonObject res = new JsonObject();
        if (emergency != null && page == 1) res.add("emergency", emergency);
        res.add("list", out.get("items"));
        res.addProperty("total", list.size());
        res.addProperty("page", page);
        res.addProperty("page_size", 20);
        return res;
    }

    private Object homeNotice(Req r) {
        List<JsonObject> list = noticesFor(r);
        JsonObject res = new JsonObject();
        JsonArray rest = new JsonArray();
        for (JsonObject n : list) {
            if (!res.has("emergency") && n.get("is_popup").getAsInt() == 1) res.add("emergency", n);
            else if (rest.size() < 3) rest.add(n);
        }
        res.add("list", rest);
        res.addProperty("total", list.size());
        res.addProperty("page", 1);
        res.addProperty("page_size", 3);
        return res;
    }

    private Object scanner(Req r) throws Fail {
        String data = r.get("data");
        if (data.isEmpty()) throw new Fail(1, "二维码内容为空");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:product|id=|/p/)[/=]?(\\d+)").matcher(data);
        String id = m.find() ? m.group(1) : data;
        JsonObject o = new JsonObject();
        if (store.product(id) != null) {
            o.addProperty("type", "product");
            o.addProperty("data", id);
        } else if (Store.find(store.products, "article_number", data) != null) {
            o.addProperty("type", "product");
            o.addProperty("data", Store.s(Store.find(store.products, "article_number", data), "id"));
        } else if (store.supplier(data) != null || data.matches(".*(supplier|uid=)[/=]?\\d+.*")) {
            java.util.regex.Matcher s = java.util.regex.Pattern.compile("(\\d+)$|uid=(\\d+)").matcher(data);
            String uid = s.find() ? (s.group(1) != null ? s.group(1) : s.group(2)) : data;
            if (store.supplier(uid) == null) throw new Fail(1, "商家不存在");
            o.addProperty("type", "supplier");
            o.addProperty("data", uid);
        } else if (Store.find(store.studios, "uid", data) != null) {
            o.addProperty("type", "sheying");
            o.addProperty("data", data);
        } else if (data.startsWith("http://") || data.startsWith("https://")) {
            o.addProperty("type", "link");
            o.addProperty("data", data);
        } else {
            throw new Fail(1, "无法识别的二维码");
        }
        return o;
    }

    private Object event(Req r) {
        JsonObject e = new JsonObject();
        e.addProperty("referer", r.get("referer"));
        e.addProperty("event", r.get("event"));
        e.addProperty("ext_info", r.get("ext_info"));
        e.addProperty("user_id", r.user == null ? "0" : r.user.id);
        e.addProperty("time", Store.time(Store.now()));
        synchronized (store.events) {
            store.events.add(e);
        }
        return "ok";
    }

    private Object payment(Req r) throws Fail {
        if (r.get("orderNumber").isEmpty()) throw new Fail(1, "缺少订单号");
        throw new Fail(1, "订单不存在或支付通道未开通");
    }

    // ---- uploads ----

    private Object uploadUrl(Req r) throws Fail {
        String type = r.get("type");
        if (!type.matches("[A-Za-z0-9_]{1,20}")) throw new Fail(1, "上传类型错误");
        return r.baseUrl + "Upload/image?type=" + type;
    }

    private Object upload(Req r) {
        Server.Part file = r.files.get("file");
        JsonObject o = new JsonObject();
        if (file == null || file.bytes.length == 0) {
            o.addProperty("error", 1);
            o.addProperty("code", 1);
            o.addProperty("message", "缺少上传文件");
            return raw(o);
        }
        if (file.bytes.length > 10 * 1024 * 1024) {
            o.addProperty("error", 2);
            o.addProperty("code", 2);
            o.addProperty("message", "文件不能超过10MB");
            return raw(o);
        }
        Store.Upload u = new Store.Upload();
        u.id = store.randomHex(10);
        u.type = r.get("type").isEmpty() ? "img" : r.get("type");
        u.userId = r.user == null ? "0" : r.user.id;
        u.contentType = file.contentType;
        u.bytes = file.bytes;
        u.md5 = Server.md5Hex(file.bytes);
        store.uploads.put(u.id, u);
        String ext = file.filename != null && file.filename.contains(".") ? file.filename.substring(file.filename.lastIndexOf('.')).replaceAll("[^A-Za-z0-9.]", "") : "";
        String path = "uploads/" + u.id + ext;
        o.addProperty("error", 0);
        o.addProperty("code", 0);
        o.addProperty("url", r.baseUrl + path);
        o.addProperty("img", r.baseUrl + path);
        o.addProperty("path", "/" + path);
        o.addProperty("imgx750", r.baseUrl + path);
        o.addProperty("md5", u.md5);
        o.addProperty("type", u.type);
        return raw(o);
    }

    private Server.Raw raw(JsonObject o) {
        return new Server.Raw(server.gson.toJson(o).getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
    }
}
