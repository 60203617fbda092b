/*
 * Turns app-level requests (ids, model objects, URLs, deep-link URIs, typed action strings and
 * adverts) into started activities, dialogs or launches of other apps. Most methods build an
 * explicit Intent whose extras keys the target activity must read back. Thin wrappers chain down
 * to a few workers: the openUrl and openWebPage variants all end in openWebView, and handleAction,
 * handleTypedAction, openUri and openAdvert dispatch by type or host to the single-screen openers.
 * The only shared state is loginInProgress, which openLogin sets and which stays set until
 * releaseLoginLock is called. Several methods check the logged-in user held by K3Application and
 * send anonymous users to login instead.
 */
package app.merchant;

import dialog.AddressPickerDialog;
import dialog.ShareDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.map.MapAddress;
import com.qualedex.application.model.Advert;
import com.qualedex.application.model.Renlano;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.model.Photography;
import com.qualedex.application.ui.common.ImageBrowseActivity;
import com.qualedex.application.ui.common.WebContentActivity;
import com.qualedex.application.ui.renlano.RenlanoDetailActivity;
import com.qualedex.application.ui.renlano.RenlanoListActivity;
import com.qualedex.application.ui.information.InformationDetailActivity;
import com.qualedex.application.ui.login.LoginActivity;
import com.qualedex.application.ui.login.RegisterActivity;
import com.qualedex.application.ui.main.MainActivity;
import com.qualedex.application.ui.merchant.AddressInaccuracyFeedbackActivity;
import com.qualedex.application.ui.merchant.MerchantDetailActivity;
import com.qualedex.application.ui.message.MessageManageActivity;
import com.qualedex.application.ui.photography.PhotographyDetailActivity;
import com.qualedex.application.ui.photography.PhotographyListActivity;
import com.qualedex.application.ui.photography.PhotographyServiceDetailActivity;
import com.qualedex.application.ui.product.ProductDetailActivity;
import com.qualedex.application.ui.product.ProductListActivity;
import com.qualedex.application.ui.search.SearchActivity;
import com.qualedex.application.ui.search.SearchMultResultActivity;
import com.qualedex.application.ui.setting.PlatformSDKActivity;
import com.qualedex.application.ui.splash.GuideActivity;
import com.qualedex.application.ui.user.IdentityAuthActivity;
import com.qualedex.application.ui.user.PasswordModifyVerifyActivity;
import com.qualedex.application.ui.webview.WebUrlPolicy;
import com.qualedex.application.ui.webview.WebViewActivity;
import com.qualedex.application.ui.webview.WebViewContentActivity;

import tracking.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.res.AppConfig;

import app.util.AppUtils;
import app.util.AnalyticsUtils;

import app.util2.DeviceUtils;
import app.util2.ScreenUtils;

import app.filter.UserManager;

import app.net.UrlSigner;

import app.config.UrlConstants;

import user.FavoriteStore;

import org.json.JSONException;
import org.json.JSONObject;

import log.Logger;

public class AppNavigator {

    // 防止重复打开登录页
    private static boolean loginInProgress;

    /**
     * Passes informationId without checking it, unlike the product and merchant openers, which
     * return early on an empty id.
     */
    public static void openInformationDetail(Context context, String informationId) {
        Intent intent = new Intent(context, InformationDetailActivity.class);
        intent.putExtra("information_id", informationId);
        context.startActivity(intent);
    }

    public static void openHome(Context context) {
        openMainTab(context, 0);
    }

    /**
     * Starts an implicit VIEW intent inside a Tracker token. If anything in the try throws, for
     * example when no app handles the URI, the token is cancelled and the error is only printed,
     * so callers never see a failure. On success the token is left open.
     */
    public static void openBrowser(Context context, String url) {
        long token = Tracker.begin(Tracker.TrackerEvent.EXTERNAL_APP);
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            Tracker.cancel(token);
            e.printStackTrace();
        }
    }

    /**
     * Logs the analytics event before navigating. The contact URL goes through UrlSigner.signUrl
     * with no extra params and opens with a fixed title.
     */
    public static void openCustomerService(Context context) {
        AnalyticsUtils.onEvent(context, "relationservice");
        openWebPageWithTitle(context, "联系客服", buildParamUrl(UrlConstants.contactUsUrl, null));
    }

    public static void openRenlanoList(Context context) {
        context.startActivity(new Intent(context, RenlanoListActivity.class));
    }

    /**
     * Sends both the id and the whole object, so Renlano must be usable as an Intent extra. A null
     * renlano opens nothing.
     */
    public static void openRenlanoDetail(Context context, Renlano renlano) {
        if (renlano == null) {
            return;
        }
        Intent intent = new Intent(context, RenlanoDetailActivity.class);
        intent.putExtra("id", renlano.getId());
        intent.putExtra("renlano", renlano);
        context.startActivity(intent);
    }

    public static void openRenlanoDetailById(Context context, String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Intent intent = new Intent(context, RenlanoDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * startActivities stacks GuideActivity on top of MainActivity in one step, so leaving the
     * guide returns to the main screen rather than ending the task.
     */
    public static void openGuide(Context context) {
        context.startActivities(new Intent[]{new Intent(context, MainActivity.class),
                new Intent(context, GuideActivity.class)});
    }

    /**
     * setFlags replaces any existing flags with this single constant. index picks the main tab;
     * the code here uses 0 for home, 1 for the product "/today" link and 3 for the merchant
     * "/list" link.
     */
    public static void openMainTab(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(536870912);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    public static void openMerchantAddressMap(Context context, Merchant merchant) {
        // -1 never passes the range check below, so every described address stays in the picker.
        openMerchantAddressMapAt(context, merchant, -1);
    }

    /**
     * merchant must be non-null because getAddress is read first. A null or empty filtered list
     * shows a toast and opens nothing. selectedIndex narrows the list only when it is in range:
     * with three addresses, index 1 keeps only the second one, while -1 or 5 keep all three.
     */
    public static void openMerchantAddressMapAt(Context context, Merchant merchant, int selectedIndex) {
        List<MapAddress> addressList = AppUtils.filterAddressesWithDesc(merchant.getAddress());
        if (addressList == null || addressList.isEmpty()) {
            ScreenUtils.showToast("地址为空");
            return;
        }
        if (selectedIndex >= 0 && addressList.size() > selectedIndex) {
            List<MapAddress> selectedList = new ArrayList<>();
            selectedList.add(addressList.get(selectedIndex));
            addressList = selectedList;
        }
        final AddressPickerDialog addressPickerDialog = new AddressPickerDialog(context);
        // Choosing an address passes the merchant's location id, not its uid, to the mini-program
        // opener.
        addressPickerDialog.addAddresses(addressList, new AddressPickerDialog.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(MapAddress address) {
                AppNavigator.openMiniProgramForAddress(context, merchant.getLocation_id(), address);
            }
        });
        // The feedback intent is built before show, so it carries the list as narrowed above even
        // though it starts only when the dialog is cancelled.
        final Intent feedbackIntent = AddressInaccuracyFeedbackActivity.newIntent(context, merchant.getUid(), addressList);
        addressPickerDialog.setCancelAction(() -> context.startActivity(feedbackIntent));
        List<String> storeImages = merchant.storePicUrls();
        // A confirm action is set only when store pictures exist. The pictures are copied into an
        // ArrayList because openImageBrowser needs one for putStringArrayListExtra, and browsing
        // starts at the first image.
        if (storeImages != null && !storeImages.isEmpty()) {
            final ArrayList<String> storeImageUrls = new ArrayList<>(storeImages);
            addressPickerDialog.setConfirmAction(() -> openImageBrowser(context, storeImageUrls, 0));
        }
        addressPickerDialog.show();
    }

    public static void openMerchantDetail(Context context, Merchant merchant) {
        if (merchant == null) {
            return;
        }
        // A non-empty third_app value takes priority. It is routed through openUri, which may
        // launch another app or follow an in-app link, and MerchantDetailActivity is not opened.
        if (!TextUtils.isEmpty(merchant.getThird_app())) {
            openUriString(context, merchant.getThird_app());
            return;
        }
        Intent intent = new Intent(context, MerchantDetailActivity.class);
        intent.putExtra("id", merchant.getUid());
        context.startActivity(intent);
    }

    public static void openMerchantDetailById(Context context, String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Intent intent = new Intent(context, MerchantDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void openMessages(Context context) {
        // Anonymous users get openLogin, which does nothing if the login lock is already held.
        if (K3Application.getInstance().getUserManager().hasLoggedInUser()) {
            context.startActivity(new Intent(context, MessageManageActivity.class));
        } else {
            openLogin(context);
        }
    }

    public static void openUrl(Context context, String url) {
        openUrlWithParams(context, url, null);
    }

    public static void openUrlWithParams(Context context, String url, HashMap<String, String> params) {
        openUrlWithParamsAndFlag(context, url, params, false);
    }

    /**
     * The plain openUrl and openUrlWithParams paths reach here with sign false. params and sign go
     * to UrlSigner.signUrlIfAllowed through buildUrl, and the result opens in WebViewActivity with
     * an empty title and refresh off.
     */
    public static void openUrlWithParamsAndFlag(Context context, String url, HashMap<String, String> params, boolean sign) {
        openWebPage(context, buildUrl(url, params, sign));
    }

    public static void openPasswordModify(Context context) {
        UserManager userManager = K3Application.getInstance().getUserManager();
        // With no logged-in user this silently does nothing; unlike openMessages, it does not
        // redirect to login.
        if (userManager.hasLoggedInUser()) {
            Intent intent = new Intent(context, PasswordModifyVerifyActivity.class);
            intent.putExtra("username", userManager.getUser().getUsername());
            intent.putExtra("mobile", userManager.getUser().getMobile());
            context.startActivity(intent);
        }
    }

    public static void openPhotographyList(Context context) {
        context.startActivity(new Intent(context, PhotographyListActivity.class));
    }

    public static void openPhotographyDetail(Context context, String id) {
        Intent intent = new Intent(context, PhotographyDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * photography is optional. handleAction's "photo" type passes null, so only the service id
     * extra is sent.
     */
    public static void openPhotographyService(Context context, Photography photography, String serviceId) {
        Intent intent = new Intent(context, PhotographyServiceDetailActivity.class);
        if (photography != null) {
            intent.putExtra("photography", photography);
        }
        intent.putExtra("PHOTOGRAPHY_SERVICE_ID", serviceId);
        context.startActivity(intent);
    }

    public static void openPlatformSdk(Context context) {
        context.startActivity(new Intent(context, PlatformSDKActivity.class));
    }

    public static void openProductDetail(Context context, String id) {
        // The empty-id guard also covers openUri's product link, where a missing id query
        // parameter arrives as null.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("product_id", id);
        context.startActivity(intent);
    }

    /**
     * Leaves p_cate unset, whereas openProductListByCategory sends it. Both use the same p_keyword
     * key as openSearchResult.
     */
    public static void openProductList(Context context, String title, String keyword) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("p_title", title);
        intent.putExtra("p_keyword", keyword);
        context.startActivity(intent);
    }

    public static void openProductListByCategory(Context context, String title, String keyword, boolean isCategory) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("p_title", title);
        intent.putExtra("p_keyword", keyword);
        intent.putExtra("p_cate", isCategory);
        context.startActivity(intent);
    }

    /**
     * Uses its own s_keyword and s_type keys rather than the p_ keys of the product and result
     * screens.
     */
    public static void openSearch(Context context, int type, String keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("s_keyword", keyword);
        intent.putExtra("s_type", type);
        context.startActivity(intent);
    }

    public static void openSearchResult(Context context, String keyword) {
        Intent intent = new Intent(context, SearchMultResultActivity.class);
        intent.putExtra("p_keyword", keyword);
        context.startActivity(intent);
    }

    public static void openExternalLink(Context context, String url) {
        // The whole url string, not only its scheme, is given to getPackageForScheme. Only the
        // resolved package is launched; the url itself is not passed on.
        AppUtils.launchAppByPackage(context, AppConfig.getPackageForScheme(url));
    }

    /**
     * Does nothing when called from LoginActivity itself or while the lock is held. The lock is
     * taken before startActivity and released only if that call throws, in which case the
     * exception is rethrown. After a successful start the lock stays held until releaseLoginLock
     * runs, so repeated calls open one login screen.
     */
    public static void openLogin(Context context) {
        if (!(context instanceof LoginActivity)) {
            if (!acquireLoginLock()) {
                return;
            }
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(67108864 | 536870912);
            try {
                context.startActivity(intent);
            } catch (RuntimeException e) {
                releaseLoginLock();
                throw e;
            }
        }
    }

    /**
     * Carries the destination in the intent data. A URL that WebUrlPolicy accepts is wrapped as
     * the app scheme with host "webpage" and the encoded URL in the "url" query parameter, which
     * openUri's "webpage" case unwraps again. Anything else is parsed as-is. This method neither
     * checks nor sets the login lock.
     */
    public static void openLoginWithRedirect(Context context, String url) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (WebUrlPolicy.INSTANCE.isWebPageUrl(url)) {
            intent.setData(new Uri.Builder().scheme(AppConfig.scheme).authority("webpage").appendQueryParameter("url", url).build());
        } else {
            intent.setData(Uri.parse(url));
        }
        intent.addFlags(67108864 | 536870912);
        context.startActivity(intent);
    }

    public static void openRegister(Context context, int userType) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("user_type", userType);
        context.startActivity(intent);
    }

    public static void openWebPage(Context context, String url) {
        openWebPageWithTitle(context, "", url);
    }

    public static void openWebPageWithTitle(Context context, String title, String url) {
        openWebPageWithRefresh(context, title, url, false);
    }

    public static void openHomeDefault(Context context) {
        openHome(context);
    }

    public static void openWebPageWithRefresh(Context context, String title, String url, boolean refresh) {
        openWebView(context, title, url, refresh, false);
    }

    /**
     * Uses the same single flag as openMainTab but sends login=true instead of an index.
     */
    public static void openMainAfterLogin(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(536870912);
        intent.putExtra("login", true);
        context.startActivity(intent);
    }

    /**
     * Every openWebPage and openUrl variant ends here with hideTitlebar false.
     */
    public static void openWebView(Context context, String title, String url, boolean refresh, boolean hideTitlebar) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("refresh", refresh);
        intent.putExtra("hide_titlebar", hideTitlebar);
        context.startActivity(intent);
    }

    /**
     * Sends raw content rather than a URL. openContentPage uses the same extras keys but targets
     * WebContentActivity.
     */
    public static void openWebContent(Context context, String title, String content) {
        Intent intent = new Intent(context, WebViewContentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    public static String buildParamUrl(String url, HashMap<String, String> params) {
        return UrlSigner.signUrl(url, params);
    }

    private static boolean acquireLoginLock() {
        // The test and the set happen under one monitor, the same one releaseLoginLock uses, so
        // two threads can never both see false and both get true.
        synchronized (AppNavigator.class) {
            if (!loginInProgress) {
                loginInProgress = true;
                return true;
            }
            return false;
        }
    }

    public static String buildUrl(String url, HashMap<String, String> params, boolean sign) {
        return UrlSigner.signUrlIfAllowed(url, params, sign);
    }

    /**
     * Every comparison is written as literal.equals(type), so a null type falls through to the
     * toast that echoes type and data. The parameter is an Activity because "browserClose"
     * finishes it.
     */
    public static void handleAction(Activity context, String type, String data) {
        Logger.debug("AppController", "type:" + type + "   data:" + data);
        if ("product".equals(type)) {
            openProductDetail(context, data);
        } else if ("supplier".equals(type)) {
            openMerchantDetailById(context, data);
        } else if ("sheying".equals(type)) {
            openPhotographyDetail(context, data);
        } else if ("link".equals(type)) {
            openWebPage(context, data);
        } else if ("photo".equals(type)) {
            // No Photography object is available here, so only the service id is sent.
            openPhotographyService(context, null, data);
        } else if ("info".equals(type)) {
            // data is shown as page content, not loaded as a URL.
            openContentPage(context, "扫描结果", data);
        } else if ("login".equals(type)) {
            if (K3Application.getInstance().getUserManager().hasLoggedInUser()) {
                ScreenUtils.showToast("账号已登录");
            } else {
                openLogin(context);
            }
        } else if ("tel".equals(type)) {
            DeviceUtils.dialPhone(context, data);
        } else if ("qq".equals(type)) {
            AppUtils.openQqChat(context, data);
        } else if ("browserRefresh".equals(type)) {
            // data must be a JSON object. optString yields "" for missing keys, so only "type"
            // equal to "1" turns refresh on; for example {"type":"1"} opens the url with refresh,
            // while a missing type opens it normally. Invalid JSON is only printed.
            try {
                JSONObject jsonObj = new JSONObject(data);
                String actionType = jsonObj.optString("type");
                String actionUrl = jsonObj.optString("url");
                if (actionType.equals("1")) {
                    openWebPageWithRefresh(context, "", actionUrl, true);
                } else {
                    openWebPageWithTitle(context, "", actionUrl);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("browserClose".equals(type)) {
            context.finish();
        } else if ("browser".equals(type)) {
            openBrowser(context, data);
        } else if ("taobao".equals(type)) {
            AppUtils.openTaobaoDetail(context, data);
        } else if ("share".equals(type)) {
            // Missing title, url or img keys become empty strings. The dialog's leading text comes
            // from the share_title resource, not from the JSON.
            try {
                JSONObject jsonObj = new JSONObject(data);
                String shareText = context.getResources().getString(R.string.share_title);
                String title = jsonObj.optString("title");
                String url = jsonObj.optString("url");
                String imageUrl = jsonObj.optString("img");
                ShareDialog shareDialog = new ShareDialog(context, shareText, title, url, imageUrl, null);
                shareDialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("seller_card".equals(type)) {
            context.startActivity(new Intent(context, IdentityAuthActivity.class));
        } else if ("h5".equals(type)) {
            // Empty data is ignored. Logged-out users go to openLoginWithRedirect with data as the
            // redirect target.
            if (!TextUtils.isEmpty(data)) {
                if (K3Application.getInstance().getUserManager().hasLoggedInUser()) {
                    openUrl(context, data);
                } else {
                    openLoginWithRedirect(context, data);
                }
            }
        } else {
            ScreenUtils.showToast("type:" + type + "   data:" + data + "无法处理");
        }
    }

    public static void openContentPage(Context context, String title, String content) {
        Intent intent = new Intent(context, WebContentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    /**
     * A switch on a String throws NullPointerException for a null type, unlike handleAction. Here
     * "sheying" opens the list and ignores value, while handleAction opens a detail page.
     */
    public static void handleTypedAction(Activity activity, String type, String value, String extra) {
        switch (type) {
            case "product":
                openProductDetail(activity, value);
                return;
            case "supplier":
                openMerchantDetailById(activity, value);
                return;
            case "sheying":
                openPhotographyList(activity);
                return;
            case "link":
                // value must be non-null because isEmpty is called on it. An empty value falls
                // back to extra.
                if (value.isEmpty()) {
                    openUrl(activity, extra);
                    return;
                }
                openUrl(activity, value);
                return;
            case "xcx":
                AppUtils.openWeChatMiniProgram(activity, value, extra);
                return;
            case "renlano":
                openRenlanoList(activity);
                return;
            case "third_app":
                openUriString(activity, value);
                return;
            // An unknown type opens value as a web page if it has one, otherwise opens extra with
            // refresh on, otherwise does nothing.
            default:
                if (!TextUtils.isEmpty(value)) {
                    openWebPage(activity, value);
                    return;
                }
                if (!TextUtils.isEmpty(extra)) {
                    openWebPageWithRefresh(activity, "", extra, true);
                    return;
                }
                return;
        }
    }

    public static void openUriString(Context context, String uriString) {
        openUri(context, Uri.parse(uriString));
    }

    /**
     * Null URIs and URIs without a scheme are ignored. Any scheme other than AppConfig.scheme is
     * mapped to a package: if that package is not installed, openExternalApp is called with it and
     * the URI is dropped. Otherwise the URI starts as a VIEW intent inside a Tracker token; on
     * failure the token is cancelled and the exception is rethrown, unlike openBrowser, which
     * swallows it. The app's own scheme is routed by host, and an empty or unknown host does
     * nothing.
     */
    public static void openUri(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        Logger.debug("AppController", uri.toString());
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        String host = uri.getHost();
        String path = uri.getPath();
        if (!TextUtils.equals(AppConfig.scheme, scheme)) {
            String packageForScheme = AppConfig.getPackageForScheme(scheme);
            if (!AppUtils.isPackageInstalled(context, packageForScheme)) {
                AppUtils.openExternalApp(context, packageForScheme);
                return;
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(uri);
            long token = Tracker.begin(Tracker.TrackerEvent.EXTERNAL_APP);
            try {
                context.startActivity(intent);
                return;
            } catch (RuntimeException e) {
                Tracker.cancel(token);
                throw e;
            }
        }
        if (!TextUtils.isEmpty(host)) {
            Logger.debugFormat("AppController", "host=%s path=%s", host, path);
            switch (host) {
                case "jump-h5":
                    if (!TextUtils.isEmpty(path)) {
                        // getPath keeps its leading slash, and replaceFirst removes only that
                        // first one before appending to baseUrl; for example path "/a/b" becomes
                        // baseUrl + "a/b". Logged-out users are sent to login with the built URL
                        // as the redirect.
                        String h5Url = UrlConstants.baseUrl + path.replaceFirst("/", "");
                        if (K3Application.getInstance().getUserManager().hasLoggedInUser()) {
                            openUrl(context, h5Url);
                            break;
                        }
                        openLoginWithRedirect(context, h5Url);
                        break;
                    }
                    break;
                case "webpage":
                    // getQueryParameter returns the decoded value that openLoginWithRedirect
                    // encoded. A value WebUrlPolicy rejects, including a missing one, drops the
                    // link.
                    String queryParameter = uri.getQueryParameter("url");
                    if (!WebUrlPolicy.INSTANCE.isWebPageUrl(queryParameter)) {
                        return;
                    }
                    openUrl(context, queryParameter);
                    break;
                case "sheying":
                    // For sheying, merchant, renlano and product, path "/list" opens a list and
                    // any other path opens a detail page by the "id" query parameter. A missing id
                    // arrives as null; the merchant, renlano and product openers reject it, but
                    // openPhotographyDetail passes it on.
                    if ("/list".equals(path)) {
                        openPhotographyList(context);
                        return;
                    } else {
                        openPhotographyDetail(context, uri.getQueryParameter("id"));
                        return;
                    }
                case "merchant":
                    if ("/list".equals(path)) {
                        openMainTab(context, 3);
                        return;
                    } else {
                        openMerchantDetailById(context, uri.getQueryParameter("id"));
                        return;
                    }
                case "renlano":
                    if ("/list".equals(path)) {
                        openRenlanoList(context);
                        return;
                    } else {
                        openRenlanoDetailById(context, uri.getQueryParameter("id"));
                        return;
                    }
                case "product":
                    if ("/list".equals(path)) {
                        // The "title" and "cat" query parameters become p_title and p_keyword.
                        // "/today" selects main tab 1 instead.
                        openProductList(context, uri.getQueryParameter("title"), uri.getQueryParameter("cat"));
                        return;
                    } else if ("/today".equals(path)) {
                        openMainTab(context, 1);
                        return;
                    } else {
                        openProductDetail(context, uri.getQueryParameter("id"));
                        return;
                    }
                case "home":
                    openHome(context);
                    return;
            }
        }
    }

    /**
     * advert and its redirect type must be non-null, since the switch throws on a null String. The
     * analytics event is logged before dispatch for every type.
     */
    public static void openAdvert(Context context, Advert advert) {
        AnalyticsUtils.onEvent(context, "open-click2view");
        String redirectType = advert.getRedirect_type();
        switch (redirectType) {
            case "external":
                openWebPageWithTitle(context, advert.getTitle(), advert.getRedirect_value());
                return;
            case "xcx":
                AppUtils.openWeChatMiniProgram(context, advert.getRedirect_value(), advert.getLink());
                return;
            // Uses the advert's user id rather than redirect_value.
            case "sheying":
                openPhotographyDetail(context, advert.getUser_id());
                return;
            case "supplier":
                openMerchantDetailById(context, advert.getRedirect_value());
                return;
            case "product":
                openProductDetail(context, advert.getRedirect_value());
                return;
            // Unknown types behave exactly like "external".
            default:
                openWebPageWithTitle(context, advert.getTitle(), advert.getRedirect_value());
                return;
        }
    }

    /**
     * Being static synchronized, it locks AppNavigator.class, the same monitor as
     * acquireLoginLock. Until this runs after a successful openLogin, every later openLogin is a
     * no-op.
     */
    public static synchronized void releaseLoginLock() {
        loginInProgress = false;
    }

    public static void openMiniProgramForAddress(Context context, String userId, MapAddress address) {
        // A latitude or longitude of exactly 0.0 makes the address count as unlocated: its text is
        // copied to the clipboard with a toast instead. Otherwise only userId, which the picker
        // fills with the merchant's location id, and AppConfig.interfaceSite go into the
        // mini-program path; the address itself is not sent.
        if (address.getLatitude() == 0.0d || address.getLongitude() == 0.0d) {
            ScreenUtils.copyToClipboard(address.getAddress());
            ScreenUtils.showToast("地址已复制到剪切板");
            return;
        }
        AppUtils.openWeChatMiniProgram(context, AppConfig.miniProgramId, String.format("/pages/detail/index?user_id=%s&domain=%s", userId, AppConfig.interfaceSite));
    }

    public static void enableTracking() {
        // Only toggles FavoriteStore's enabled flag; nothing here touches Tracker.
        FavoriteStore.getInstance().setEnabled(true);
    }

    public static void disableTracking() {
        FavoriteStore.getInstance().setEnabled(false);
    }

    public static void updateProductCount(String productId, int count) {
        // The count is stored in the product manager before FavoriteStore is notified for the same
        // id, so the notification always follows the write.
        K3Application.getInstance().getProductManager().put(productId, count);
        FavoriteStore.getInstance().notifyProductChanged(productId);
    }

    public static void syncUserInfo() {
        FavoriteStore.getInstance().setUser(K3Application.getInstance().getUserManager().getUser());
    }

    public static void openServiceChat(Context context, String value) {
        String urlForType = UrlConstants.getUrlForType(value);
        // A value with no configured URL opens nothing. Only "seller" and "supplier" add a type
        // parameter, for example {type=seller}; every other value sends an empty map. The URL is
        // always built with signing requested.
        if (TextUtils.isEmpty(urlForType)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        if ("seller".equals(value) || "supplier".equals(value)) {
            params.put("type", value);
        }
        openUrlWithParamsAndFlag(context, urlForType, params, true);
    }

    /**
     * images must be an ArrayList for putStringArrayListExtra. selectedIndex is passed on without
     * a range check.
     */
    public static void openImageBrowserWithDownload(Context context, ArrayList<String> images, int selectedIndex, boolean downloadEnabled) {
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        intent.putExtra("image_selected_index", selectedIndex);
        intent.putExtra("image_download_enable", downloadEnabled);
        intent.putStringArrayListExtra("image_urls", images);
        context.startActivity(intent);
    }

    /**
     * Download is enabled by default.
     */
    public static void openImageBrowser(Context context, ArrayList<String> images, int selectedIndex) {
        openImageBrowserWithDownload(context, images, selectedIndex, true);
    }
}
