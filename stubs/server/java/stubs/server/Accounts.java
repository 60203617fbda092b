/*
 * Replacement of the app's backend for this machine: accounts. Sign-in by password or SMS code,
 * third-party binding, registration, SMS and picture codes, sessions and login devices, password and
 * phone changes, profile and certification updates, push setting, feedback, closing an account (refused
 * while the account holds a balance). Paths as in UserService.kt.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubs.server.Server.Auth;
import stubs.server.Server.Fail;
import stubs.server.Server.Req;
import stubs.server.Store.Session;
import stubs.server.Store.SmsCode;
import stubs.server.Store.User;

final class Accounts {

    private final Server server;
    private final Store store;
    private final Api api;

    Accounts(Server server, Api api) {
        this.server = server;
        this.store = server.store;
        this.api = api;
    }

    void register() {
        server.route("GET", "user/UserInfoV2", Auth.LOGIN, r -> userJson(r.user, r.session));
        server.route("POST", "User/check_user_balance", Auth.LOGIN, this::checkBalance);
        server.route("POST", "user/check_token", Auth.OPEN, r -> r.user != null);
        server.route("POST", "User/Logout", Auth.OPEN, this::logout);
        server.route("POST", "User/set_message_push", Auth.LOGIN, this::pushSetting);
        server.route("POST", "User/LoginDeviceList", Auth.LOGIN, this::deviceList);
        server.route("POST", "User/RemoveLoginDevice", Auth.LOGIN, this::removeDevice);
        server.route("POST", "User/suggestion", Auth.OPEN, this::suggestion);
        server.route("POST", "User/Cancel", Auth.LOGIN, this::cancel);
        server.route("GET", "User/get_user_by_uname", Auth.ENTRY, this::mobileByName);
        server.route("GET", "supplier/info_modify_block", Auth.LOGIN, this::modifyBlock);
        server.route("POST", "User/Login", Auth.ENTRY, this::login);
        server.route("POST", "User/isbind", Auth.ENTRY, this::isBind);
        server.route("POST", "User/mobileBind", Auth.LOGIN, this::bindMobile);
        server.route("POST", "User/weixinLogin", Auth.ENTRY, r -> thirdLogin(r, "weixin"));
        server.route("POST", "User/qqLogin", Auth.ENTRY, r -> thirdLogin(r, "qq"));
        server.route("POST", "User/SellerSignup", Auth.ENTRY, this::sellerSignup);
        server.route("POST", "User/SupplierSignup", Auth.ENTRY, this::supplierSignup);
        server.route("POST", "User/GetVlCode", Auth.ENTRY, this::sendSms);
        server.route("POST", "User/VerifyCode", Auth.ENTRY, this::verifyCode);
        server.route("POST", "User/ForgetPassword", Auth.ENTRY, this::forgetPassword);
        server.route("POST", "User/SellerCertifyInfo", Auth.LOGIN, this::sellerCertify);
        server.route("POST", "User/infoUpdate", Auth.LOGIN, this::infoUpdate);
        server.route("POST", "User/change_mobile_pwd", Auth.LOGIN, this::changeMobilePwd);
        server.route("POST", "User/OcrIdCard", Auth.LOGIN, r -> ocr(r, "idcard"));
        server.route("POST", "User/OcrBusinessLicense", Auth.LOGIN, r -> ocr(r, "license"));
        server.route("POST", "User/SellerUpdate", Auth.LOGIN, this::sellerUpdate);
        server.route("POST", "supplier/update_certification_info", Auth.LOGIN, this::updateCertification);
        server.route("POST", "User/SupplierCertifyInfo", Auth.LOGIN, this::supplierCertify);
        server.route("POST", "User/SupplierUpdate", Auth.LOGIN, this::supplierUpdate);
        server.route("POST", "user/supplierRepeatCheck", Auth.OPEN, this::repeatCheck);
        server.route("GET", "Utils/captcha", Auth.ENTRY, this::captcha);
        // the older personal centre (ui/PersonalCenterMJFragment, ui/PersonalCenterCJFragment)
        server.route("POST", "User/SellerInfo", Auth.LOGIN, r -> userJson(r.user, null).get("seller"));
        server.route("POST", "User/SupplierInfo", Auth.LOGIN, this::supplierInfo);
        server.route("POST", "Supplier/check_certified", Auth.LOGIN, this::checkCertified);
    }

    private Object supplierInfo(Req r) throws Fail {
        JsonElement si = userJson(r.user, null).get("supplier");
        if (si == null) throw new Fail(1, "仅商家账号可用");
        si.getAsJsonObject().add("list_tags", Store.arr(store.supplier(r.user.id), "list_tags"));
        return si;
    }

    /** Code 0 for a certified supplier; otherwise code 1 (under review) or 2 (documents wanted) with the service contact. */
    private JsonObject certified(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("code", u.certifiedState == 1 ? 0 : u.certifiedState == 2 ? 1 : 2);
        o.addProperty("msg", u.certifiedState == 1 ? "success" : u.certifiedState == 2 ? "认证资料审核中，请耐心等待" : "请上传认证资料");
        o.add("data", u.certifiedState == 1 ? new JsonObject() : store.config.getAsJsonObject("service_contact"));
        return o;
    }

    private Object checkCertified(Req r) throws Fail {
        JsonObject c = certified(r.user);
        if (c.get("code").getAsInt() != 0) throw new Fail(c.get("code").getAsInt(), c.get("msg").getAsString(), c.get("data"));
        return c.get("data");
    }

    // ---- the user as the app parses it (model/User.kt, SellerInfo, SupplierInfo) ----

    JsonObject userJson(User u, Session s) {
        JsonObject o = new JsonObject();
        o.addProperty("type", u.type);
        o.addProperty("is_mobile_verified", u.mobileVerified);
        o.addProperty("is_message_push", u.messagePush);
        o.addProperty("user_id", u.id);
        if (s != null) {
            o.addProperty("session_id", s.id);
            o.addProperty("login_time", s.loginTime);
        }
        o.addProperty("username", u.username);
        o.addProperty("mobile", u.mobile);
        o.addProperty("sex", u.sex);
        o.addProperty("email", u.email);
        o.addProperty("qq", u.qq);
        o.addProperty("phone", u.phone);
        o.addProperty("title", u.title);
        o.addProperty("shop_url", u.shopUrl);
        o.addProperty("address", u.address);
        o.addProperty("avatar", u.avatar);
        o.addProperty("create_time", u.createTime);
        o.addProperty("certified_state", u.certifiedState);
        JsonObject seller = new JsonObject();
        seller.addProperty("username", u.username);
        seller.addProperty("avatar", u.avatar);
        seller.addProperty("user_id", u.id);
        synchronized (u) {
            seller.addProperty("following_product_num", u.followedProducts.size());
            seller.addProperty("following_supplier_num", u.followedSuppliers.size());
        }
        int shops = 0;
        for (JsonElement e : u.shops) shops += Store.arr(e.getAsJsonObject(), "shop_list").size();
        seller.addProperty("oauth_shop_num", shops);
        seller.add("items", Store.arr(store.config, "seller_items"));
        o.add("seller", seller);
        JsonObject sup = store.supplier(u.id);
        if (u.type == 1 && sup != null) {
            JsonObject si = new JsonObject();
            for (String k : new String[]{"uid", "title", "brand", "is_manufacturer", "level", "level_pic", "gold_medal", "sellerNum", "qq", "avatar", "create_time"}) {
                si.addProperty(k, Store.s(sup, k));
            }
            si.addProperty("mobile", Store.s(sup, "mobile"));
            JsonArray phones = Store.arr(sup, "phone");
            si.addProperty("phone", phones.size() > 0 ? phones.get(0).getAsString() : "");
            JsonArray addr = Store.arr(sup, "address");
            si.addProperty("address", addr.size() > 0 ? Store.s(addr.get(0).getAsJsonObject(), "address") : "");
            si.addProperty("productNum", String.valueOf(api.productCount(u.id, true)));
            si.addProperty("followNum", String.valueOf(api.followerCount(u.id)));
            si.addProperty("is_supply", sup.has("is_supply") ? sup.get("is_supply").getAsInt() : 0);
            si.addProperty("is_certified", "1".equals(Store.s(sup, "certified")));
            si.addProperty("is_gold_medal", "1".equals(Store.s(sup, "gold_medal")));
            JsonElement license = sup.get("license");
            si.addProperty("id_card_is_expired", expiry(Store.s(sup, "id_card_end_date")));
            si.addProperty("license_is_expired", license != null && license.isJsonObject()
                    ? expiry(Store.s(license.getAsJsonObject(), "valid_period")) : 0);
            // The technical service fee: reminded from 30 days before it ends; once ended, supply stays paused until paid.
            String feeEnd = Store.s(sup, "service_fee_expired_at");
            int fee = expiry(feeEnd);
            si.addProperty("service_fee_expired_at", feeEnd);
            si.addProperty("need_service_fee", Store.s(sup, "need_service_fee"));
            si.addProperty("service_fee_reminder", fee != 0);
            si.addProperty("service_fee_pay_tips", fee == 0 ? "" : fee == 1 ? "技术服务费将于" + feeEnd + "到期，请及时续费"
                    : "技术服务费已于" + feeEnd + "到期，缴费后恢复供货");
            si.add("check_certified", certified(u));
            o.add("supplier", si);
        }
        return o;
    }

    /** 0 while a document's end date (yyyyMMdd, dashes allowed; 长期 never ends) is over 30 days away, 1 within them, 2 once past. */
    static int expiry(String endDate) {
        String digits = endDate.replace("-", "");
        if (!digits.matches("\\d{8}")) return 0;
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(Store.now()));
        String soon = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(Store.now() + 30L * 24 * 3600 * 1000));
        if (digits.compareTo(today) < 0) return 2;
        return digits.compareTo(soon) <= 0 ? 1 : 0;
    }

    private String deviceName(Req r) {
        String ua = r.userAgent;
        if (ua.isEmpty()) return "Android";
        int i = ua.indexOf('(');
        int j = ua.indexOf(')', i + 1);
        return i >= 0 && j > i ? ua.substring(i + 1, j) : ua;
    }

    private JsonObject signIn(Req r, User u) throws Fail {
        if (u.disabled || u.deleted) throw new Fail(10086, "账户禁用或删除！");
        String device = r.ieid().isEmpty() ? "unknown" : r.ieid();
        boolean known = false;
        for (Session s : store.sessions.values()) if (s.userId.equals(u.id) && s.device.equals(device)) known = true;
        Session s = store.login(u, device, deviceName(r));
        if (!known) store.notify(u, "新设备登录", "您的账号于 " + Store.time(s.loginTime * 1000) + " 在设备 " + s.deviceName + " 登录。");
        return userJson(u, s);
    }

    // ---- sign-in ----

    private Object login(Req r) throws Fail {
        String mobile = r.opt("mobile");
        String code = r.opt("code");
        if (mobile != null && code != null) {
            checkSms(mobile, code);
            User u = store.userByMobile(mobile);
            if (u == null) {
                // SMS sign-in signs up an unknown number (短信登录或注册).
                u = store.newUser("u" + mobile, store.randomHex(8), mobile, 0);
                store.notify(u, "欢迎注册", "账号已创建，可在设置中设置登录密码。");
            }
            return signIn(r, u);
        }
        String username = r.get("username");
        String password = r.get("password");
        if (username.isEmpty() || password.isEmpty()) throw new Fail(1, "请输入账号和密码");
        User u = store.userByName(username);
        if (u == null || !store.checkPassword(u, password)) throw new Fail(1, "账号或密码错误");
        return signIn(r, u);
    }

    private Object isBind(Req r) throws Fail {
        String type = r.get("type");
        String openid = r.get("openid");
        if (openid.isEmpty() || !(type.equals("weixin") || type.equals("qq"))) throw new Fail(1, "参数错误");
        User u = boundUser(type, openid, r.get("unionid"));
        if (u == null) throw new Fail(1001, "该账号未绑定");
        return signIn(r, u);
    }

    private User boundUser(String type, String openid, String unionid) {
        for (User u : store.users.values()) {
            if (u.deleted) continue;
            String id = u.openIds.get(type);
            if (id != null && (id.equals(openid) || (!unionid.isEmpty() && id.equals(unionid)))) return u;
        }
        return null;
    }

    private Object thirdLogin(Req r, String type) throws Fail {
        String openid = r.get("openid");
        if (openid.isEmpty()) throw new Fail(1, "参数错误");
        User u = boundUser(type, openid, r.get("unionid"));
        if (u == null) {
            String username = r.get("username");
            String password = r.get("password");
            if (username.isEmpty() || password.isEmpty()) throw new Fail(1001, "请先绑定已有账号");
            u = store.userByName(username);
            if (u == null || !store.checkPassword(u, password)) throw new Fail(1, "账号或密码错误");
            u.openIds.put(type, openid);
            if (u.avatar.isEmpty()) u.avatar = r.get("avatar");
        }
        return signIn(r, u);
    }

    private Object logout(Req r) {
        if (r.session != null) store.sessions.remove(r.session.id);
        return "已退出登录";
    }

    // ---- registration ----

    private static boolean validMobile(String m) {
        return m.matches("1\\d{10}");
    }

    private Object sellerSignup(Req r) throws Fail {
        String username = r.get("username");
        String password = r.get("password");
        String mobile = r.get("mobile");
        if (!username.matches("[A-Za-z0-9_\\u4e00-\\u9fa5]{2,20}")) throw new Fail(1, "用户名为2-20位字母、数字或汉字");
        if (username.matches("1\\d{10}") && !username.equals(mobile)) throw new Fail(1, "用户名不能是他人的手机号");
        if (password.length() < 6) throw new Fail(1, "密码至少6位");
        if (!validMobile(mobile)) throw new Fail(1, "手机号码格式不正确");
        if (store.userByName(username) != null) throw new Fail(1, "用户名已被使用");
        if (store.userByMobile(mobile) != null) throw new Fail(1, "该手机号已注册");
        checkSms(mobile, r.get("code"));
        User u = store.newUser(username, password, mobile, 0);
        u.qq = r.get("qq");
        return signIn(r, u);
    }

    private Object supplierSignup(Req r) throws Fail {
        String password = r.get("password");
        String mobile = r.get("mobile");
        String title = r.get("title");
        if (password.length() < 6) throw new Fail(1, "密码至少6位");
        if (!password.equals(r.get("repassword"))) throw new Fail(1, "两次输入的密码不一致");
        if (!validMobile(mobile)) throw new Fail(1, "手机号码格式不正确");
        if (title.isEmpty()) throw new Fail(1, "请填写店铺名称");
        if (store.userByMobile(mobile) != null) throw new Fail(1, "该手机号已注册");
        if (Store.find(store.suppliers, "title", title) != null) throw new Fail(1, "店铺名称已被使用");
        checkSms(mobile, r.get("code"));
        User u = store.newUser(mobile, password, mobile, 1);
        u.title = title;
        u.address = r.get("address");
        u.qq = r.get("qq");
        u.phone = mobile;
        JsonObject sup = new JsonObject();
        sup.addProperty("id", u.id);
        sup.addProperty("uid", u.id);
        sup.addProperty("brand", r.get("brand"));
        sup.addProperty("title", title);
        JsonArray phones = new JsonArray();
        phones.add(mobile);
        sup.add("phone", phones);
        sup.addProperty("mobile", mobile);
        sup.addProperty("qq", r.get("qq"));
        sup.addProperty("weixin", r.get("weixin"));
        sup.addProperty("district", "");
        JsonArray addr = new JsonArray();
        JsonObject a = new JsonObject();
        a.addProperty("name", title);
        a.addProperty("address", r.get("address"));
        a.addProperty("addressValue", r.get("address"));
        a.addProperty("desc", r.get("address"));
        addr.add(a);
        sup.add("address", addr);
        sup.addProperty("avatar", "");
        sup.addProperty("certified_type", "0");
        sup.addProperty("certified", "0");
        sup.addProperty("is_manufacturer", "0");
        sup.addProperty("gold_medal", "0");
        sup.addProperty("level", "0");
        sup.addProperty("enter_time", Store.time(Store.now()));
        sup.addProperty("create_time", Store.time(Store.now()));
        sup.addProperty("sellerNum", "0");
        sup.add("store_pics", new JsonArray());
        sup.add("list_tags", new JsonArray());
        sup.add("notices", new JsonArray());
        sup.addProperty("is_supply", 0);
        synchronized (store.suppliers) {
            store.suppliers.add(sup);
        }
        return signIn(r, u);
    }

    // ---- SMS and picture codes ----

    private Object sendSms(Req r) throws Fail {
        String mobile = r.get("mobile");
        String scene = r.get("type");
        if (!validMobile(mobile)) throw new Fail(1, "手机号码格式不正确");
        User owner = store.userByMobile(mobile);
        switch (scene) {
            case "signup":
            case "register":
                if (owner != null) throw new Fail(1, "该手机号已注册");
                break;
            case "reset":
            case "forget":
                if (owner == null) throw new Fail(1, "该手机号未注册");
                break;
            case "cancel":
                if (owner == null) throw new Fail(1, "该手机号未注册");
                if (r.user != null && !mobile.equals(r.user.mobile)) throw new Fail(1, "请使用账号绑定的手机号");
                break;
            default:
                break;
        }
        long now = Store.now();
        List<Long> sends = store.smsSends.computeIfAbsent(mobile, k -> new ArrayList<>());
        synchronized (sends) {
            sends.removeIf(t -> now - t > 24L * 3600 * 1000);
            if (!sends.isEmpty() && now - sends.get(sends.size() - 1) < store.configInt("sms_interval_seconds", 60) * 1000L) {
                throw new Fail(429, "请求过快，请稍后再试");
            }
            if (sends.size() >= store.configInt("sms_per_day", 10)) throw new Fail(429, "今日验证码发送次数已达上限");
            if (sends.size() >= store.configInt("sms_captcha_after", 3)) {
                String expected = store.captchas.get(r.ieid());
                if (expected == null || !expected.equalsIgnoreCase(r.get("pic_code"))) {
                    throw new Fail(9999, "请输入图片验证码");
                }
                store.captchas.remove(r.ieid());
            }
            sends.add(now);
        }
        SmsCode c = new SmsCode();
        c.code = store.newDigits(6);
        c.scene = scene;
        c.sentAt = now;
        store.smsCodes.put(mobile, c);
        System.out.println("[stub-server] SMS to " + mobile + " (" + scene + "): " + c.code);
        return "验证码已发送";
    }

    /** Checks and uses up the SMS code sent to this mobile. */
    void checkSms(String mobile, String code) throws Fail {
        SmsCode c = store.smsCodes.get(mobile);
        if (c == null) throw new Fail(1, "请先获取验证码");
        if (Store.now() - c.sentAt > store.configInt("sms_valid_minutes", 10) * 60_000L) {
            store.smsCodes.remove(mobile);
            throw new Fail(1, "验证码已过期，请重新获取");
        }
        if (!c.code.equals(code)) {
            if (++c.failures >= 5) store.smsCodes.remove(mobile);
            throw new Fail(1, "验证码错误");
        }
        store.smsCodes.remove(mobile);
    }

    private Object verifyCode(Req r) throws Fail {
        String mobile = r.get("mobile");
        checkSms(mobile, r.get("code"));
        String ticket = store.randomHex(12);
        store.verifyTickets.put(ticket, new String[]{mobile, String.valueOf(Store.now())});
        return ticket;
    }

    private boolean recentlyVerified(String mobile, String ticketOrMobile) {
        long now = Store.now();
        store.verifyTickets.values().removeIf(t -> now - Long.parseLong(t[1]) > 10 * 60_000L);
        String[] t = store.verifyTickets.get(ticketOrMobile);
        if (t != null) return t[0].equals(mobile);
        if (!ticketOrMobile.equals(mobile)) return false;
        for (String[] x : store.verifyTickets.values()) if (x[0].equals(mobile)) return true;
        return false;
    }

    private Object captcha(Req r) {
        String code = store.newDigits(4);
        String device = r.ieid().isEmpty() ? "unknown" : r.ieid();
        store.captchas.put(device, code);
        System.out.println("[stub-server] picture code for device " + device + ": " + code);
        byte[] png = Captcha.render(code);
        if (r.accept.contains("application/json")) {
            return "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(png);
        }
        return new Server.Raw(png, "image/png");
    }

    private Object mobileByName(Req r) throws Fail {
        String expected = store.captchas.remove(r.ieid().isEmpty() ? "unknown" : r.ieid());
        if (expected == null || !expected.equalsIgnoreCase(r.get("pic_code"))) throw new Fail(1, "图片验证码错误");
        User u = store.userByName(r.get("name"));
        if (u == null) throw new Fail(1, "账号不存在");
        if (u.mobile == null || u.mobile.isEmpty()) throw new Fail(1, "该账号未绑定手机号");
        return u.mobile;
    }

    // ---- passwords and phones ----

    private Object forgetPassword(Req r) throws Fail {
        String mobile = r.get("mobile");
        String password = r.get("password");
        User u = store.userByMobile(mobile);
        if (u == null) throw new Fail(1, "该手机号未注册");
        if (password.length() < 6) throw new Fail(1, "密码至少6位");
        // The app checks the code first (User/VerifyCode) and sends no code here: that check counts.
        if (!r.get("code").isEmpty() || !recentlyVerified(mobile, mobile)) checkSms(mobile, r.get("code"));
        store.verifyTickets.values().removeIf(t -> t[0].equals(mobile));
        store.setPassword(u, password);
        // Signed in (the settings' change by SMS), the session that made the change stays.
        store.endSessions(u.id, r.session == null ? "" : r.session.id);
        store.notify(u, "密码已重置", "您的登录密码已通过短信验证重置。");
        return userJson(u, null);
    }

    private Object infoUpdate(Req r) throws Fail {
        User u = r.user;
        switch (r.get("type")) {
            case "avatar":
                if (r.get("avatar").isEmpty()) throw new Fail(1, "请上传头像");
                u.avatar = r.get("avatar");
                return userJson(u, r.session);
            case "password":
                if (!store.checkPassword(u, r.get("old_password"))) throw new Fail(1, "原密码错误");
                if (r.get("password").length() < 6) throw new Fail(1, "新密码至少6位");
                store.setPassword(u, r.get("password"));
                store.endSessions(u.id, r.session.id);
                store.notify(u, "密码已修改", "您的登录密码已修改，其他设备已退出登录。");
                return new JsonObject();
            default:
                throw new Fail(1, "不支持的修改类型");
        }
    }

    /**
     * old_mobile, new_mobile, passwd: with an 11-digit new_mobile the account's phone moves there
     * once both numbers passed User/VerifyCode, and passwd becomes the new login password (the app's
     * last step of changing the phone); otherwise new_mobile carries the SMS code sent to old_mobile
     * and passwd becomes the new login password.
     */
    private Object changeMobilePwd(Req r) throws Fail {
        User u = r.user;
        String oldMobile = r.get("old_mobile");
        String second = r.get("new_mobile");
        String passwd = r.get("passwd");
        if (!oldMobile.equals(u.mobile)) throw new Fail(1, "原手机号不正确");
        if (validMobile(second)) {
            if (!recentlyVerified(oldMobile, oldMobile) || !recentlyVerified(second, second)) throw new Fail(1, "请先完成手机验证");
            if (passwd.length() < 6) throw new Fail(1, "新密码至少6位");
            User other = store.userByMobile(second);
            if (other != null && other != u) throw new Fail(1, "该手机号已被其他账号绑定");
            store.verifyTickets.values().removeIf(t -> t[0].equals(oldMobile) || t[0].equals(second));
            u.mobile = second;
            store.setPassword(u, passwd);
            store.endSessions(u.id, "");
            store.notify(u, "手机号已更换", "账号手机号已更换为 " + mask(second) + "。");
            return "手机号修改成功";
        }
        if (passwd.length() < 6) throw new Fail(1, "新密码至少6位");
        checkSms(oldMobile, second);
        store.setPassword(u, passwd);
        store.endSessions(u.id, r.session.id);
        store.notify(u, "密码已修改", "您的登录密码已通过短信验证修改。");
        return "密码修改成功";
    }

    private Object bindMobile(Req r) throws Fail {
        String mobile = r.get("mobile");
        if (!validMobile(mobile)) throw new Fail(1, "手机号码格式不正确");
        User other = store.userByMobile(mobile);
        if (other != null && other != r.user) throw new Fail(1, "该手机号已被其他账号绑定");
        checkSms(mobile, r.get("code"));
        r.user.mobile = mobile;
        r.user.mobileVerified = 1;
        store.notify(r.user, "手机号已绑定", "账号已绑定手机号 " + mask(mobile) + "。");
        return "绑定成功";
    }

    static String mask(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    // ---- account, devices, settings ----

    private Object checkBalance(Req r) throws Fail {
        if (r.user.balance > 0) {
            throw new Fail(1, String.format(Locale.ROOT, "您的账户还有余额%.2f元，请先提现后再申请注销", r.user.balance));
        }
        return String.format(Locale.ROOT, "%.2f", r.user.balance);
    }

    private Object cancel(Req r) throws Fail {
        User u = r.user;
        if (!recentlyVerified(u.mobile, r.get("replay_mobile"))) throw new Fail(1, "请先完成手机验证");
        if (u.balance > 0) {
            throw new Fail(1, String.format(Locale.ROOT, "您的账户还有余额%.2f元，请先提现后再申请注销", u.balance));
        }
        u.deleted = true;
        store.endSessions(u.id, "");
        JsonObject rec = new JsonObject();
        rec.addProperty("user_id", u.id);
        rec.addProperty("kind", "cancel");
        rec.addProperty("content", r.get("reason"));
        rec.addProperty("create_time", Store.time(Store.now()));
        synchronized (store.feedback) {
            store.feedback.add(rec);
        }
        return "账号已注销";
    }

    private Object pushSetting(Req r) throws Fail {
        String v = r.get("is_message_push");
        if (!v.equals("0") && !v.equals("1")) throw new Fail(1, "参数错误");
        r.user.messagePush = Integer.parseInt(v);
        return v.equals("1") ? "已开启消息推送" : "已关闭消息推送";
    }

    private Object deviceList(Req r) {
        JsonArray out = new JsonArray();
        for (Session s : store.sessions.values()) {
            if (!s.userId.equals(r.user.id)) continue;
            JsonObject d = new JsonObject();
            d.addProperty("name", s.deviceName + (s == r.session ? "（本机）" : ""));
            d.addProperty("address", s.device);
            d.addProperty("time", Store.time(s.loginTime * 1000));
            out.add(d);
        }
        return out;
    }

    private Object removeDevice(Req r) throws Fail {
        String address = r.get("address");
        if (address.equals(r.session.device)) throw new Fail(1, "不能移除当前设备");
        boolean removed = store.sessions.values().removeIf(s -> s.userId.equals(r.user.id) && s.device.equals(address));
        if (!removed) throw new Fail(1, "设备不存在");
        return "设备已移除";
    }

    private Object suggestion(Req r) throws Fail {
        String content = r.get("content");
        if (content.isEmpty()) throw new Fail(1, "请填写反馈内容");
        if (content.length() > 500) throw new Fail(1, "反馈内容不能超过500字");
        JsonObject rec = new JsonObject();
        rec.addProperty("user_id", r.user == null ? "0" : r.user.id);
        rec.addProperty("kind", "suggestion");
        rec.addProperty("content", content);
        rec.addProperty("mobile", r.get("mobile"));
        rec.addProperty("create_time", Store.time(Store.now()));
        synchronized (store.feedback) {
            store.feedback.add(rec);
        }
        if (r.user != null) store.notify(r.user, "反馈已收到", "感谢您的反馈，我们会尽快处理。");
        return "提交成功";
    }

    // ---- profiles and certification ----

    private Object sellerUpdate(Req r) throws Fail {
        User u = r.user;
        String email = r.get("email");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(1, "邮箱格式不正确");
        String sex = r.get("sex");
        if (!sex.isEmpty() && !sex.matches("[012mf]")) throw new Fail(1, "性别参数错误");  // the app sends m / f
        u.title = r.get("title");
        u.sex = sex;
        u.phone = r.get("phone");
        u.qq = r.get("qq");
        u.email = email;
        u.shopUrl = r.get("shop_url");
        u.address = r.get("address");
        return "保存成功";
    }

    private Object sellerCertify(Req r) throws Fail {
        for (String k : new String[]{"card_face", "card_back", "card_hold"}) {
            if (r.get(k).isEmpty()) throw new Fail(1, "请上传完整的证件照片");
        }
        JsonObject c = new JsonObject();
        for (String k : new String[]{"card_face", "card_back", "card_hold"}) c.addProperty(k, r.get(k));
        c.addProperty("submit_time", Store.time(Store.now()));
        r.user.certification.put("seller", c);
        r.user.certifiedState = 2;
        return "提交成功，请等待审核";
    }

    private Object updateCertification(Req r) throws Fail {
        String[] keys = {"contact", "card_number", "avatar_expired_at", "avatar", "avatar_badge", "avatar_handle", "license",
                "license_name", "license_title", "license_address", "license_code", "license_type", "license_expired_at"};
        JsonObject c = r.user.certification.getOrDefault("supplier", new JsonObject());
        int n = 0;
        for (String k : keys) {
            if (r.opt(k) != null) {
                c.addProperty(k, r.get(k));
                n++;
            }
        }
        if (n == 0) throw new Fail(1, "没有需要更新的信息");
        c.addProperty("submit_time", Store.time(Store.now()));
        r.user.certification.put("supplier", c);
        r.user.certifiedState = 2;
        return "提交成功，请等待审核";
    }

    private Object supplierCertify(Req r) throws Fail {
        if (r.user.type != 1) throw new Fail(1, "仅商家账号可提交认证");
        for (String k : new String[]{"IDpics", "contact", "idcard_number", "businesspics", "name"}) {
            if (r.get(k).isEmpty()) throw new Fail(1, "请填写完整的认证信息");
        }
        if (!r.get("idcard_number").matches("\\d{17}[\\dXx]")) throw new Fail(1, "身份证号码格式不正确");
        JsonObject c = new JsonObject();
        for (String k : new String[]{"IDpics", "idBadgePic", "idHandlePic", "idExpiredAt", "contact", "idcard_number", "businesspics",
                "name", "title", "address", "code", "type", "expired_at"}) {
            c.addProperty(k, r.get(k));
        }
        c.addProperty("submit_time", Store.time(Store.now()));
        r.user.certification.put("supplier", c);
        r.user.certifiedState = 2;
        return "提交成功，请等待审核";
    }

    private long blockMillis() {
        return store.configInt("supplier_modify_block_days", 30) * 24L * 3600 * 1000;
    }

    private Object modifyBlock(Req r) throws Fail {
        User u = r.user;
        JsonObject sup = store.supplier(u.id);
        if (u.type != 1 || sup == null) throw new Fail(1, "仅商家账号可用");
        JsonArray out = new JsonArray();
        long now = Store.now();
        out.add(blockItem("title", "店铺名称", Store.s(sup, "title"), u.titleChangedAt, now, sup));
        out.add(blockItem("brand", "品牌", Store.s(sup, "brand"), u.brandChangedAt, now, sup));
        return out;
    }

    private JsonObject blockItem(String key, String name, String text, long changedAt, long now, JsonObject sup) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("name", name);
        o.addProperty("text", text);
        boolean blocked = changedAt > 0 && now - changedAt < blockMillis();
        o.addProperty("is_disable", blocked);
        o.addProperty("disabled_text", blocked ? name + "修改后" + store.configInt("supplier_modify_block_days", 30) + "天内不能再次修改" : "");
        o.addProperty("new_title", Store.s(sup, "title"));
        o.addProperty("new_brand", Store.s(sup, "brand"));
        return o;
    }

    private Object supplierUpdate(Req r) throws Fail {
        User u = r.user;
        JsonObject sup = store.supplier(u.id);
        if (u.type != 1 || sup == null) throw new Fail(1, "仅商家账号可用");
        String title = r.get("title");
        String brand = r.get("brand");
        long now = Store.now();
        if (title.isEmpty()) throw new Fail(1, "请填写店铺名称");
        synchronized (store.suppliers) {
            if (!title.equals(Store.s(sup, "title"))) {
                if (u.titleChangedAt > 0 && now - u.titleChangedAt < blockMillis()) throw new Fail(1, "店铺名称30天内只能修改一次");
                JsonObject other = Store.find(store.suppliers, "title", title);
                if (other != null && other != sup) throw new Fail(1, "店铺名称已被使用");
                sup.addProperty("history_title", Store.s(sup, "title"));
                sup.addProperty("title", title);
                u.title = title;
                u.titleChangedAt = now;
            }
            if (!brand.equals(Store.s(sup, "brand"))) {
                if (u.brandChangedAt > 0 && now - u.brandChangedAt < blockMillis()) throw new Fail(1, "品牌30天内只能修改一次");
                sup.addProperty("history_brand", Store.s(sup, "brand"));
                sup.addProperty("brand", brand);
                u.brandChangedAt = now;
            }
            JsonArray phones = new JsonArray();
            if (!r.get("phone").isEmpty()) phones.add(r.get("phone"));
            if (!r.get("mobile").isEmpty() && !r.get("mobile").equals(r.get("phone"))) phones.add(r.get("mobile"));
            sup.add("phone", phones);
            sup.addProperty("qq", r.get("qq"));
            JsonArray addr = Store.arr(sup, "address");
            JsonObject a = addr.size() > 0 ? addr.get(0).getAsJsonObject() : new JsonObject();
            a.addProperty("address", r.get("address"));
            a.addProperty("addressValue", r.get("address"));
            a.addProperty("desc", r.get("address"));
            if (addr.size() == 0) {
                addr.add(a);
                sup.add("address", addr);
            }
            JsonArray pics = new JsonArray();
            for (String p : r.get("store_pics").split(",")) if (!p.trim().isEmpty()) pics.add(p.trim());
            sup.add("store_pics", pics);
        }
        u.phone = r.get("phone");
        u.qq = r.get("qq");
        u.address = r.get("address");
        return "保存成功";
    }

    private Object repeatCheck(Req r) throws Fail {
        String type = r.get("type").isEmpty() ? "title" : r.get("type");
        if (!type.equals("title") && !type.equals("brand")) throw new Fail(1, "不支持的检查类型");
        String value = r.get("value");
        if (value.isEmpty()) throw new Fail(1, "请填写名称");
        for (JsonElement e : store.suppliers) {
            JsonObject sup = e.getAsJsonObject();
            if (r.user != null && Store.s(sup, "uid").equals(r.user.id)) continue;
            if (value.equals(Store.s(sup, type))) throw new Fail(1, "该名称已被使用");
        }
        // The app fills the brand's short-name field with what a passed check returns.
        return value;
    }

    /** Recognition: the picture's byte hash is looked up in the data's recorded results; an unreadable picture gets no result block. */
    private Object ocr(Req r, String kind) throws Fail {
        byte[] bytes = api.bytesForUrl(r.get("url"));
        if (bytes == null) throw new Fail(1, "图片不存在，请重新上传");
        JsonElement known = store.ocr.get(Server.md5Hex(bytes));
        if (known != null && known.getAsJsonObject().has(kind)) {
            JsonObject o = known.getAsJsonObject().deepCopy();
            o.getAsJsonObject(kind).addProperty("request_id", store.randomHex(8));
            return o;
        }
        return new JsonObject();
    }
}
