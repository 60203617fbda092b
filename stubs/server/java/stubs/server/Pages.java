/*
 * The H5 pages that the app opens in its WebView (app/config/UrlConstants.kt; maps/endpoints.md §B), as
 * plain pages: a title, a line of text and buttons that call the app's JS bridge where the app expects
 * it (chooseImage / uploadImage, openQRCodeScan, open, buildSecureParams). The API-path pages that the
 * app signs (UrlSigner) go through the signature check like every route, and one asked without a sign is
 * served as to a visitor who is not logged in; the pages under the web root (other/order/*.html, dist/)
 * are static shells that read the signed params themselves.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Pages {

    /** Bridge shim: appBridge.callHandler (legacy transport) or appBridge.postMessage (web message listener). */
    private static final String BRIDGE = "<script>\n"
            + "var callbacks = {}, seq = 0;\n"
            + "function answer(id, key, data) { var cb = callbacks[id]; if (cb) cb(key, data); }\n"
            + "function bridge() { var b = window.appBridge; if (b && !b.invokeCallback) {"
            + " b.invokeCallback = answer; b.onmessage = function (e) { var r = JSON.parse(e.data); answer(r.callbackId, r.key, r.data); }; } return b; }\n"
            + "function call(method, params, cb) { var b = bridge(); if (!b) return; var id = cb ? 'cb' + (++seq) : '';"
            + " if (cb) callbacks[id] = cb; var m = JSON.stringify({method: method, params: params || {}, callbackId: id});"
            + " if (typeof b.callHandler === 'function') b.callHandler(m); else b.postMessage(m); }\n"
            + "function show(key, data) { document.getElementById('result').textContent = key + ': ' + JSON.stringify(data); }\n"
            + "function pickAndUpload(type) { call('chooseImage', {count: '1', sourceType: 'album'}, function (key, data) {"
            + " if (key !== 'success') return show(key, data); call('uploadImage', {localId: data.localIds[0],"
            + " upload_url: 'Upload/image?type=' + type, maxWidth: 1080, maxHeight: 1080}, show); }); }\n"
            + "</script>\n";

    private static final String UPLOAD = "<button onclick=\"pickAndUpload('%s')\">上传图片</button>\n";
    private static final String SCAN = "<button onclick=\"call('openQRCodeScan', {}, show)\">扫一扫</button>\n";
    private static final String SECURE = "<button onclick=\"call('buildSecureParams', {params: {page: '1'}}, show)\">加载</button>\n";
    private static final String SHARE = "<button onclick=\"call('open', {type: 'share', data: JSON.stringify({title: document.title,"
            + " url: location.href.split('?')[0], img: ''})})\">分享</button>\n";

    /** The news page (the home tile 资讯 opens it): the store's articles, newest first. */
    static final String NEWS = "Information/News";

    private final Server server;
    /** Path (lower case) → page: title, text and the bridge buttons. */
    private final Map<String, String[]> pages = new LinkedHashMap<>();

    Pages(Server server) {
        this.server = server;
        page("User/ContactUs", "联系客服", "客服电话 400-000-0000，工作日 9:00-18:00",
                "<button onclick=\"call('open', {type: 'tel', data: '4000000000'})\">拨打电话</button>\n"
                        + "<button onclick=\"call('open', {type: 'qq', data: '10000'})\">QQ客服</button>\n");
        page("User/ProductList", "商品管理", "我的商品", String.format(UPLOAD, "product") + SHARE);
        page("User/AuthList", "授权管理", "已授权的店铺", "");
        page("User/OrderNotice", "订单通知", "订单通知设置", "");
        page("User/AboutUs", "关于我们", "关于本应用", "");
        page("Advert/Order", "广告订单", "我的广告订单", "");
        page("Advert/ItemList", "互认商品", "广告位列表", "");
        page("Advert/Activity", "活动报名", "平台活动", String.format(UPLOAD, "advert"));
        page("supplier/Coupon", "优惠券", "我的优惠券", SHARE);
        page("Sheying/ProductDescription", "服务说明", "摄影服务说明", "");
        page("Order/Submit", "提交订单", "确认订单", "");
        page("Order/OrderList", "订单列表", "我的订单", "");
        page("default/tools/agreement", "协议", "用户协议", "");
        page("User/ActiveSellerV2", "活跃卖家", "活跃卖家", SHARE);
        page("Wuliao/alipay_card", "支付宝收款码", "上传收款码", String.format(UPLOAD, "alipay"));
        page("User/suppliernewbiepage", "新手指南", "供货商新手指南", "");
        page("User/supplier_holiday", "放假设置", "设置店铺放假时间", "");
        page("User/supplierServiceFeePay", "服务费", "缴纳服务费", "");
        page("user/auth_erp_huoyuanwai", "ERP授权", "授权ERP", "");
        page("other/order/order_list.html", "订单管理", "订单管理", SECURE);
        page("other/order/taobao_user.html", "导入订单", "导入淘宝订单", SECURE);
        page("other/order/dispatch_bill.html", "发货单", "发货单", SCAN + SECURE);
        page("other/order/voucher.html", "充值提现", "充值提现", SECURE);
        page("dist/", "设备管理", "登录设备管理", SECURE);
        page("agreement/privacy", "隐私政策", "本应用如何收集、使用和保护您的个人信息", "");
        page("agreement/account_cancel", "账号注销协议", "注销账号前请阅读的须知", "");
        page("agreement/seller_conduct", "卖家行为规范", "卖家在平台经营应遵守的规范", "");
        page("agreement/merchant_register", "商家入驻协议", "供应商与卖家入驻平台的协议", "");
        page("agreement/technical_service", "技术服务协议", "平台技术服务的内容与费用", "");
        page("agreement/credit_deposit", "保证金协议", "信用保证金的缴纳与退还", "");
        page("agreement/renlano_service", "代发服务说明", "代发服务的流程与费用", "");
        page("agreement/platform_disclaimer", "平台免责声明", "平台信息与交易的责任说明", "");
        page(NEWS, "资讯", "行业资讯", "");
    }

    private void page(String path, String title, String text, String buttons) {
        pages.put(path.toLowerCase(Locale.ROOT), new String[]{title, text, buttons});
    }

    /** The pages under the API root answer on their route; the web-root pages are static (see isStatic). */
    void register() {
        for (String path : pages.keySet()) {
            if (!isStatic(path)) server.route("GET", path, Server.Auth.OPEN, r -> html(r.path));
        }
    }

    /** A page of this server (its path in lower case). */
    boolean has(String lowerPath) {
        return pages.containsKey(lowerPath);
    }

    /** The web-root pages: no signature of their own (their params ride in the query or the route after "#"). */
    boolean isStatic(String lowerPath) {
        return pages.containsKey(lowerPath) && (lowerPath.endsWith(".html") || lowerPath.equals("dist/"));
    }

    Server.Raw html(String path) {
        String[] p = pages.get(path.toLowerCase(Locale.ROOT));
        String body = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + p[0] + "</title></head>\n<body>\n<h3>" + p[0] + "</h3>\n<p>" + p[1] + "</p>\n"
                + (path.equalsIgnoreCase(NEWS) ? news() : "") + p[2] + "<p id=\"result\"></p>\n" + BRIDGE + "</body></html>\n";
        return new Server.Raw(body.getBytes(StandardCharsets.UTF_8), "text/html;charset=utf-8");
    }

    private String news() {
        List<JsonObject> list = Api.toList(server.store.news);
        list.sort(Api.NEWEST);
        StringBuilder out = new StringBuilder();
        for (JsonObject n : list) {
            out.append("<h4>").append(Store.s(n, "title")).append("</h4>\n<p>").append(Store.s(n, "create_time"))
                    .append(" ").append(Store.s(n, "from")).append("</p>\n<p>").append(Store.s(n, "detail")).append("</p>\n");
        }
        return out.toString();
    }
}
