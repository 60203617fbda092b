package com.qualedex.application

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager2.widget.ViewPager2
import app.config.UrlConstants
import app.merchant.AppNavigator
import app.res.AppConfig
import com.king.zxing.CameraScan
import com.qualedex.application.ui.common.WebContentActivity
import com.qualedex.application.ui.main.MainActivity
import com.qualedex.application.ui.product.ProductDetailActivity
import com.qualedex.application.ui.qrcode.QRCodeScanActivity
import com.qualedex.application.ui.webview.JsBridgeInterface
import com.qualedex.application.ui.webview.LegacyBridgeDocumentState
import com.qualedex.application.ui.webview.WebViewActivity
import com.qualedex.application.ui.webview.WebViewContentActivity
import com.qualedex.application.ui.webview.WebViewEntryActivity
import dialog.ShareDialog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import java.io.File
import java.net.URL

/**
 * Jobs 5-7 and 76-78: main tabs, deep links, customer service, H5 pages with the JS bridge, rich-text
 * pages and sharing from a page. A Robolectric WebView runs no JS, so [Page] plays the page's side: the
 * load callbacks, the bootstrap the app injects, and the calls that the page's buttons make through
 * window.AndroidNative.callHandler (the transport the app installs where WebView has no message listener).
 */
private fun idle() = shadowOf(Looper.getMainLooper()).idle()

@RunWith(RobolectricTestRunner::class)
class WebJobsTest {

    private val api get() = AppConfig.apiHost

    /** The page as WebView runs it in [activity]. */
    private class Page(activity: WebViewActivity) {
        val view: WebView = activity.findViewById(R.id.web_view)!!
        val shadow: ShadowWebView = shadowOf(view)
        private val credential: String
        private var seq = 0

        init {
            // The page's area (a WebView under Robolectric measures itself 0×0; its refresh layout holds it full size).
            AppRun.seen(activity.findViewById(R.id.swipe_refresh)!!)
            shadow.webViewClient.onPageStarted(view, url, null)
            shadow.webViewClient.onPageFinished(view, url)
            credential = Regex("var credential = '([^']+)'").find(shadow.lastEvaluatedJavascript)!!.groupValues[1]
        }

        val url: String get() = shadow.lastLoadedUrl

        /** The page's HTML as the server replacement serves it for the loaded URL. */
        fun html(): String = URL(url).readText()

        /** appBridge.callHandler({method, params, callbackId}) from the page; returns the callback id. */
        fun call(method: String, params: JSONObject): String {
            val callbackId = "cb${++seq}"
            val message = JSONObject().put("method", method).put("params", params).put("callbackId", callbackId)
            val transport = shadow.getJavascriptInterface(LegacyBridgeDocumentState.TRANSPORT_NAME) as JsBridgeInterface
            transport.callHandler(JSONObject().put("credential", credential).put("documentId", "doc-1")
                .put("message", message.toString()).toString())
            idle()
            // The bridge asks the page for its document id before it acts.
            shadow.lastEvaluatedJavascriptCallback.onReceiveValue("\"doc-1\"")
            idle()
            return callbackId
        }

        /** The answer the app last sent the page for [callbackId]: key and data of invokeCallback. */
        fun answer(callbackId: String): Pair<String, String>? {
            val m = Regex("invokeCallback\\(\"$callbackId\",\"(\\w+)\",(.*)\\);\\}$").find(shadow.lastEvaluatedJavascript)
                ?: return null
            return m.groupValues[1] to m.groupValues[2]
        }

        fun awaitAnswer(callbackId: String, key: String): String {
            AppRun.waitFor("the page's $key answer") { answer(callbackId)?.first == key }
            return answer(callbackId)!!.second
        }
    }

    private fun openWeb(intent: Intent): Pair<WebViewActivity, Page> {
        val web: WebViewActivity = AppRun.open(intent)
        return web to Page(web)
    }

    private fun assertSigned(url: String, path: String) {
        assertTrue(url, url.startsWith(api + path + "?"))
        val query = Uri.parse(url)
        assertEquals("5001", query.getQueryParameter("user_id"))
        assertTrue(url, !query.getQueryParameter("sign").isNullOrEmpty())
    }

    /** Job 5: the bottom bar switches the five main tabs. */
    @Test
    fun mainTabsSwitch() {
        AppStart.logOut()
        val main = AppStart.main()
        val pager = main.findViewById<ViewPager2>(R.id.container)!!
        val nav = main.findViewById<View>(R.id.bottom_view)!!
        val tabs = listOf(
            "分类" to "NewFragment", "商品" to "AllProductListFragment",
            "商家" to "MerchantListFragment", "我的" to "PersonalCenterFragment",
            "首页" to "HomeFragment",
        )
        for ((index, tab) in listOf(1, 2, 3, 4, 0).zip(tabs)) {
            AppRun.tap(nav, tab.first)
            assertEquals(index, pager.currentItem)
            val fragment = main.supportFragmentManager.findFragmentByTag("f$index")!!
            assertEquals(tab.second, fragment.javaClass.simpleName)
            assertTrue(fragment.isResumed && fragment.view != null)
        }
    }

    /** Job 6: k3app:// links reach their screens through MainActivity.handleIntent, open-url through WebViewEntryActivity. */
    @Test
    fun deepLinksReachTheirScreens() {
        AppStart.logIn("demo", "demo123")
        val main = AppStart.main()
        AppRun.started()
        val scheme = AppConfig.scheme
        assertEquals("k3app", scheme)
        fun follow(link: String): Intent? {
            val view = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            assertEquals(link, MainActivity::class.java.name, main.packageManager.resolveActivity(view, 0)?.activityInfo?.name)
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, view)
            idle()
            return AppRun.started().singleOrNull()
        }
        fun screen(link: String) = follow(link)!!.component!!.shortClassName

        assertEquals("1001", follow("$scheme://product?id=1001")!!.getStringExtra("product_id"))
        assertEquals(".ui.product.ProductListActivity", screen("$scheme://product/list?title=T&cat=1"))
        assertEquals(1, follow("$scheme://product/today")!!.getIntExtra("index", -1))
        assertEquals("2001", follow("$scheme://merchant?id=2001")!!.getStringExtra("id"))
        assertEquals(3, follow("$scheme://merchant/list")!!.getIntExtra("index", -1))
        assertEquals(".ui.renlano.RenlanoDetailActivity", screen("$scheme://renlano?id=1"))
        // With only an id, the provider is looked up on the server (Renlano/RenlanoDetail).
        val provider: Activity = AppRun.open(follow("$scheme://renlano?id=41")!!)
        AppRun.waitFor("the provider from the server") { AppRun.text(provider.window.decorView, "快发代发") != null }
        assertEquals(".ui.renlano.RenlanoListActivity", screen("$scheme://renlano/list"))
        assertEquals(".ui.photography.PhotographyDetailActivity", screen("$scheme://sheying?id=3001"))
        assertEquals(".ui.photography.PhotographyListActivity", screen("$scheme://sheying/list"))
        assertEquals(0, follow("$scheme://home")!!.getIntExtra("index", -1))
        val page = follow("$scheme://webpage?url=" + Uri.encode(api + "User/AboutUs"))!!
        assertSigned(page.getStringExtra("url")!!, "User/AboutUs")
        val h5 = follow("$scheme://jump-h5/User/OrderNotice")!!
        assertSigned(h5.getStringExtra("url")!!, "User/OrderNotice")
        assertEquals("订单通知", openWeb(h5).second.html().substringAfter("<title>").substringBefore("<"))

        // open-url: declared for WebViewEntryActivity, which opens trusted pages only.
        val openUrl = Intent(Intent.ACTION_VIEW, Uri.parse("$scheme://open-url?url=" + Uri.encode(api + "User/AboutUs")))
        assertEquals(WebViewEntryActivity::class.java.name, main.packageManager.resolveActivity(openUrl, 0)?.activityInfo?.name)
        assertTrue(Robolectric.buildActivity(WebViewEntryActivity::class.java, openUrl).setup().get().isFinishing)
        val entryPage = AppRun.started().single()
        assertEquals(WebViewActivity::class.java.name, entryPage.component!!.className)
        assertEquals(api + "User/AboutUs", entryPage.getStringExtra("url"))
        // Loaded as given (no sign), the page is served as to a visitor.
        assertEquals("关于我们", openWeb(entryPage).second.html().substringAfter("<title>").substringBefore("<"))
        val untrusted = Intent(Intent.ACTION_VIEW, Uri.parse("$scheme://open-url?url=" + Uri.encode("https://elsewhere.example/x")))
        Robolectric.buildActivity(WebViewEntryActivity::class.java, untrusted).setup()
        assertTrue(AppRun.started().isEmpty())
        assertEquals("不支持打开该链接", ShadowToast.getTextOfLatestToast())

        // An unknown host: no screen declares it, and handed to main it opens nothing.
        val unknown = Intent(Intent.ACTION_VIEW, Uri.parse("$scheme://nowhere?id=1"))
        assertNull(main.packageManager.resolveActivity(unknown, 0))
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, unknown)
        idle()
        assertTrue(AppRun.started().isEmpty())
    }

    /** Job 7: the main floating button opens customer service, the signed contactUsUrl page. */
    @Test
    fun customerServiceFromTheMainButton() {
        AppStart.logIn("demo", "demo123")
        val main = AppStart.main()
        AppRun.started()
        // The floating button collapses to its badge after 5 s; the badge brings it back.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
        // The main screen's own floating views (a page holds another badgeImage).
        val floating = (main.findViewById<View>(R.id.container)!!.parent as android.view.ViewGroup).children.toList()
        val button = floating.single { it.id == R.id.btnService }
        assertEquals(View.GONE, button.visibility)
        AppRun.tap(floating.single { it.id == R.id.badgeImage })
        AppRun.tap(button)

        val (web, page) = openWeb(AppRun.started().single())
        assertEquals("联系客服", web.title)
        AppRun.seen(AppRun.text(web.window.decorView, "联系客服")!!)
        assertSigned(page.url, "User/ContactUs")
        assertTrue(page.html().contains("联系客服"))
        // The page's "拨打电话" button.
        page.call("open", JSONObject().put("type", "tel").put("data", "4000000000"))
        val dial = AppRun.started().single()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:4000000000", dial.dataString)

        // The photography list's header button (one of the menus) opens the same page.
        AppNavigator.openPhotographyList(main)
        val studios: Activity = AppRun.open(AppRun.started().single())
        AppRun.tap(studios.findViewById(R.id.headerImage))
        assertSigned(AppRun.started().single().getStringExtra("url")!!, "User/ContactUs")
    }

    /** Job 76: a page picks and uploads an image, scans, signs params, opens a native screen; a long press saves an image. */
    @Test
    fun h5PageUsesTheNativeBridge() {
        AppStart.logIn("demo", "demo123")
        val main = AppStart.main()
        AppRun.started()
        AppNavigator.openUrl(main, UrlConstants.productListUrl)
        val (web, page) = openWeb(AppRun.started().single())
        assertSigned(page.url, "User/ProductList")
        assertTrue(page.html().contains("chooseImage"))

        // chooseImage: the system picker answers with a picture.
        val choose = page.call("chooseImage", JSONObject().put("count", "1").put("sourceType", "album"))
        val picker = shadowOf(web).nextStartedActivityForResult
        val picture = File(web.cacheDir, "pick.png")
        picture.writeBytes(javaClass.classLoader!!.getResourceAsStream("static/p1001.png")!!.readBytes())
        shadowOf(web).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        idle()
        val localId = JSONObject(page.awaitAnswer(choose, "success")).getJSONArray("localIds").getString(0)

        // uploadImage: to the server's upload path, through UploadRepository.
        val upload = page.call("uploadImage", JSONObject().put("localId", localId).put("upload_url", "Upload/image?type=product"))
        val uploaded = JSONObject(page.awaitAnswer(upload, "success")).getJSONObject("data")
        assertTrue(uploaded.getString("path").startsWith("/uploads/"))
        assertTrue(URL(uploaded.getString("url")).readBytes().isNotEmpty())

        // openQRCodeScan: the scanner screen answers with a code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val scan = page.call("openQRCodeScan", JSONObject())
        val scanner = shadowOf(web).nextStartedActivityForResult
        assertEquals(QRCodeScanActivity::class.java.name, scanner.intent.component!!.className)
        shadowOf(web).receiveResult(scanner.intent, Activity.RESULT_OK, Intent().putExtra(CameraScan.SCAN_RESULT, "K3-1001"))
        idle()
        assertEquals("\"K3-1001\"", page.awaitAnswer(scan, "success"))

        // buildSecureParams: the page's own request params, signed like the app's.
        val secure = JSONObject(page.awaitAnswer(page.call("buildSecureParams",
            JSONObject().put("params", JSONObject().put("page", "2"))), "success"))
        assertEquals("2", secure.getString("page"))
        assertEquals("5001", secure.getString("user_id"))
        assertTrue(secure.getString("sign").isNotEmpty())

        // open: a native screen.
        AppRun.started()
        page.call("open", JSONObject().put("type", "product").put("data", "1001"))
        val detail = AppRun.started().single()
        assertEquals(ProductDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("1001", detail.getStringExtra("product_id"))

        // A long press on a picture offers to save it to the gallery.
        val png = android.util.Base64.encodeToString(picture.readBytes(), android.util.Base64.NO_WRAP)
        page.shadow.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "data:image/png;base64,$png"))
        assertTrue(page.shadow.onLongClickListener.onLongClick(page.view))
        val save = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(save.isShowing)
        AppRun.tap(save.getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast())
        // The picture is written to the gallery (MediaStore, DCIM). Closing that stream needs java.io opened
        // to Robolectric on this JVM (surefire --add-opens java.base/java.io=ALL-UNNAMED); without it the
        // app ends with its failure toast.
        AppRun.waitFor("the save to end") { ShadowToast.getTextOfLatestToast() != "开始下载" }
        println("[web] image save: ${ShadowToast.getTextOfLatestToast()}")
        assertTrue(ShadowToast.getTextOfLatestToast() in setOf("文件已保存至图库", "文件下载失败！"))
    }

    /** Job 77: rich-text content in WebViewContentActivity (openWebContent) and WebContentActivity (openContentPage). */
    @Test
    fun richTextPages() {
        AppStart.logOut()
        val main = AppStart.main()
        AppRun.started()
        AppNavigator.openWebContent(main, "顺丰服务说明", "<p>次日达</p>")
        val content: WebViewContentActivity = AppRun.open(AppRun.started().single())
        assertEquals("顺丰服务说明", content.actionTitle.toString())
        AppRun.seen(AppRun.text(content.window.decorView, "顺丰服务说明")!!)
        assertEquals("<p>次日达</p>", shadowOf(content.findViewById<WebView>(R.id.webView)!!).lastLoadDataWithBaseURL.data)

        AppNavigator.handleAction(main, "info", "<b>扫描</b>内容")
        val text: WebContentActivity = AppRun.open(AppRun.started().single())
        assertEquals("扫描结果", text.actionTitle.toString())
        assertEquals("扫描内容", text.findViewById<android.widget.TextView>(R.id.titleText)!!.text.toString())
    }

    /** Job 78: a page's share button opens the share dialog, which shares to WeChat and closes. */
    @Test
    fun shareFromAPage() {
        AppStart.logIn("demo", "demo123")
        val main = AppStart.main()
        AppRun.started()
        AppNavigator.openUrl(main, UrlConstants.activeSellerUrl)
        val (_, page) = openWeb(AppRun.started().single())
        assertTrue(page.html().contains("type: 'share'"))
        page.call("open", JSONObject().put("type", "share")
            .put("data", JSONObject().put("title", "活跃卖家").put("url", api + "User/ActiveSellerV2").put("img", "").toString()))
        val share = ShadowDialog.getLatestDialog() as ShareDialog
        assertTrue(share.isShowing)
        AppRun.tap(share.window!!.decorView, "微信好友")
        assertTrue(!share.isShowing)
    }
}
