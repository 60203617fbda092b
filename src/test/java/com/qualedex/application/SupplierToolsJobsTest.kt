package com.qualedex.application

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qualedex.application.ui.main.MainActivity
import com.qualedex.application.ui.user.MerchantIdentityAuthActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Jobs 19-24 and 52-60: the supplier's and the seller's tools from the personal centre. */
@RunWith(RobolectricTestRunner::class)
class SupplierToolsJobsTest {

    companion object {
        /** Crashes of the app's threads: the app's crash collector hands them on here instead of ending the test JVM. */
        val crashes = java.util.Collections.synchronizedList(ArrayList<Throwable>())

        @JvmStatic
        @org.junit.BeforeClass
        fun catchCrashes() {
            Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(); crashes.add(e) }
        }
    }

    @org.junit.After
    fun noCrash() {
        // The test's process ends: its screens go, so none of them takes the next test's dialogs.
        AppRun.closeAll()
        if (crashes.isNotEmpty()) throw AssertionError("the app crashed", crashes.removeAt(0))
    }

    /** Main tab 4 (logged in), opened by tapping 我的: the personal centre's child page. */
    private fun personalPage(main: MainActivity): Fragment {
        AppRun.tap(main.findViewById<BottomNavigationView>(R.id.bottom_view)!!.findViewById<View>(R.id.navPersonal)!!)
        AppRun.waitFor("the personal tab") { main.supportFragmentManager.findFragmentByTag("f4")?.view != null }
        val personal = main.supportFragmentManager.findFragmentByTag("f4")!!
        AppRun.waitFor("the personal page") { personal.childFragmentManager.findFragmentById(R.id.fragmentContainer)?.view != null }
        return personal.childFragmentManager.findFragmentById(R.id.fragmentContainer)!!
    }

    /** The screen of this type that the last taps started, opened as the system would. */
    private fun <T : Activity> opened(screen: Class<T>): T =
        AppRun.open(AppRun.started().last { it.component?.className == screen.name })

    /** A picture of the server's data, copied to a file as the photo picker would hand it over. */
    private fun picture(name: String): Uri {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "pick-$name")
        javaClass.getResourceAsStream("/static/$name")!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return Uri.fromFile(file)
    }

    /** Taps a picture slot and answers the photo picker that it opens with the given picture. */
    private fun pick(activity: Activity, slot: View, name: String) {
        AppRun.tap(slot)
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picture(name)))
    }

    /** Picks a picture into the slot and waits until the screen shows it (after its upload and OCR, for an ID card). */
    private fun pickShown(activity: Activity, slot: View, image: android.widget.ImageView, name: String) {
        pick(activity, slot, name)
        AppRun.waitFor("$name on the screen") { image.drawable !is android.graphics.drawable.GradientDrawable }
        waitIdle(activity)
    }

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The dialog on top of the screen: the last one shown that still shows (a later one may be made and not shown yet). */
    private fun shownDialog(): android.app.Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    private fun dialogRoot(): View = shownDialog()!!.window!!.decorView

    /** All the text that the dialog on top shows. */
    private fun dialogText(): String {
        val dialog = shownDialog() ?: return ""
        return AppRun.views(dialog.window!!.decorView).filterIsInstance<TextView>().filter { it.isShown }.joinToString("\n") { it.text }
    }

    /** Waits until a BaseActivity2 screen has no upload, OCR or submit running. */
    private fun waitIdle(activity: Activity) {
        val busy = com.qualedex.application.ui.base.BaseActivity2::class.java.getDeclaredMethod("isBusy").apply { isAccessible = true }
        AppRun.waitFor("the screen to settle") { busy.invoke(activity) == false }
    }

    /** Taps submit again until the latest dialog gives the answer (uploads and OCR finish first). */
    private fun submitUntil(button: View, answer: String) = try {
        AppRun.waitFor(answer) {
            if (!dialogText().contains(answer)) AppRun.tap(button)
            dialogText().contains(answer)
        }
    } catch (e: AssertionError) {
        throw AssertionError("${e.message}; the last toast: ${toast()}", e)
    }

    /** Taps the view that shows the text in the latest dialog. */
    private fun tapInDialog(text: String) = AppRun.tap(dialogRoot(), text)

    /** The web page that a WebViewActivity intent opens, once opened: the URL its WebView loads. */
    private fun webPage(intent: Intent): String {
        val web: com.qualedex.application.ui.webview.WebViewActivity = AppRun.open(intent)
        return shadowOf(AppRun.views(web.window.decorView).filterIsInstance<android.webkit.WebView>().first()).lastLoadedUrl
    }

    private fun web(started: List<Intent>): Intent =
        started.last { it.component?.className == com.qualedex.application.ui.webview.WebViewActivity::class.java.name }

    /** The last tap started the web screen on an address that holds [path]. */
    private fun assertWebPageOpened(path: String) {
        val url = web(AppRun.started()).getStringExtra("url")!!
        assertTrue("$path in $url", url.contains(path))
    }

    private val application get() = RuntimeEnvironment.getApplication()
    private val user get() = K3Application.getInstance().userManager.user

    @Test
    fun job19CertifyAsSupplier() {
        AppStart.logIn("qinghe", "qinghe123")
        AppStart.main()
        // RegisterActivity (after a supplier signs up) and the panel's "upload profile" button start it so.
        val auth: MerchantIdentityAuthActivity = AppRun.open(Intent(application, MerchantIdentityAuthActivity::class.java))
        val b = AppRun.bindingOf<app.databinding.RegisterBindingBase>(auth)

        pick(auth, b.frameOne, "idcard_front.png")
        AppRun.waitFor("the ID card's OCR") { b.inputOne.text.toString() == "440104199001010000" }
        waitIdle(auth)
        assertEquals("李青", b.inputSix.text.toString())

        // A submit without the other pictures is refused as the screen checks.
        AppRun.tap(auth.window.decorView, "提交")
        assertEquals("请上传身份证背面照", toast())

        pick(auth, b.frameTwo, "idcard_back.png")
        waitIdle(auth)
        pick(auth, b.frameThree, "idcard_front.png")
        waitIdle(auth)
        pick(auth, b.frameFour, "license.png")
        AppRun.waitFor("the licence's OCR") { b.inputFour.text.toString() == "广州青禾服饰有限公司" }
        waitIdle(auth)
        AppRun.tap(auth.window.decorView, "提交")
        AppRun.waitFor("the submit's answer") { dialogText().contains("资料已提交，请等待客服审核") }
        AppRun.started()
        tapInDialog("确定")
        val home = AppRun.started().last()
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // 我的 now tells that the review is under way (the supplier info's check_certified).
        val centre = personalPage(AppRun.open(home)).requireView()
        AppRun.waitFor("the review state") { AppRun.text(centre, "认证资料审核中，请耐心等待")?.isShown == true }
    }

    /** Starts the program for a supplier until its expiry dialog (from User/SupplierInfo's flags) shows on the main screen. */
    private fun renewalDialogShown(user: String, password: String, warning: String): MainActivity {
        // Earlier tests' screens (other classes too) go first, so none of them takes this start's dialog.
        AppRun.closeAll()
        AppStart.logIn(user, password)
        val main = AppStart.main()
        // The start's maintenance notice comes first; the user closes it.
        AppRun.waitFor("the expiry dialog") {
            val shown = shownDialog()?.window?.decorView
            val close = shown?.findViewById<View>(R.id.scroll_panel_button)
            if (close != null && close.isShown) AppRun.tap(close)
            dialogText().contains(warning)
        }
        return main
    }

    /** The expiry dialog's 去更新 leads to its renewal screen. */
    private fun <T : Activity> renewalFromDialog(user: String, password: String, warning: String, screen: Class<T>): T {
        renewalDialogShown(user, password, warning)
        AppRun.started()
        tapInDialog("去更新")
        return opened(screen)
    }

    @Test
    fun job20RenewIdCardFromItsDialog() {
        // 北辰's ID card ended in the past (2026-11-30 in the server's data): 已失效.
        val card = renewalFromDialog("beichen", "beichen123", "您的身份证已失效",
            com.qualedex.application.ui.user.MerchantUpdateIdentityAuthActivity::class.java)
        val c = AppRun.bindingOf<app.databinding.RoundImageGridBinding>(card)
        AppRun.tap(c.button)
        assertEquals("请上传身份证正面照", toast())
        pickShown(card, c.leftFrame, c.leftImage, "idcard_front.png")
        pickShown(card, c.centerFrame, c.centerImage, "idcard_back.png")
        pickShown(card, c.rightFrame, c.rightImage, "idcard_front.png")
        submitUntil(c.button, "资料已提交")
        tapInDialog("确定")
    }

    @Test
    fun job21RenewLicenceFromItsDialog() {
        // 小树's licence ended in the past (2026-11-30 in the server's data).
        val licence = renewalFromDialog("xiaoshu", "xiaoshu123", "您的营业执照已失效",
            com.qualedex.application.ui.user.MerchantUpdateLicenseIdentityAuthActivity::class.java)
        val l = AppRun.bindingOf<app.databinding.AvatarCardBinding>(licence)
        // A picture that the OCR can't read is refused, and no licence is left to submit over the record.
        pick(licence, l.contentLayout, "p1001.png")
        AppRun.waitFor("the refusal") { dialogText().contains("营业执照无法识别，请重新提交") }
        tapInDialog("确定")
        pick(licence, l.contentLayout, "license.png")
        // The user taps submit again until the licence has been read ("请上传营业执照" before that).
        submitUntil(l.button, "资料已提交")
        tapInDialog("确定")
    }

    @Test
    fun job22RenewBothFromTheirDialog() {
        // 南枝's ID card and licence both ended in the past (2026-06-01 in the server's data): the app's combined dialog.
        val both = renewalFromDialog("nanzhi", "nanzhi123", "您的身份证和营业执照已失效",
            com.qualedex.application.ui.user.MerchantUpdateIdentityAuthAllActivity::class.java)
        val a = AppRun.bindingOf<app.databinding.FourImageGridBinding>(both)
        pickShown(both, a.frameOne, a.imageOne, "idcard_front.png")
        pickShown(both, a.frameTwo, a.imageTwo, "idcard_back.png")
        pickShown(both, a.frameThree, a.imageThree, "idcard_front.png")
        pickShown(both, a.frameFour, a.imageFour, "license.png")
        submitUntil(a.button, "资料已提交，请等待客服审核")
    }

    @Test
    fun job23SellerRealNameCertification() {
        AppStart.logIn("demo", "demo123")
        val main = AppStart.main()
        AppRun.started()
        // The web page's open("seller_card") and the scanner's answer go through handleAction.
        app.merchant.AppNavigator.handleAction(main, "seller_card", "")
        val auth = opened(com.qualedex.application.ui.user.IdentityAuthActivity::class.java)
        val b = AppRun.bindingOf<app.databinding.RoundImageGridBinding>(auth)
        pick(auth, b.leftFrame, "idcard_front.png"); waitIdle(auth)
        pick(auth, b.centerFrame, "idcard_back.png"); waitIdle(auth)
        AppRun.tap(b.button)
        assertEquals("请上传手持身份证", toast())
        pick(auth, b.rightFrame, "idcard_front.png"); waitIdle(auth)
        AppRun.tap(b.button)
        AppRun.waitFor("the certification's answer") { dialogText().contains("资料已提交，请等待客服审核") }
    }

    @Test
    fun job24ServiceFeePage() {
        // 小树's service fee ended (2026-11-30 in the server's data): its supply is paused until it pays.
        val main = renewalDialogShown("xiaoshu", "xiaoshu123", "您的营业执照已失效")
        tapInDialog("取消")
        val page = personalPage(main).requireView()
        AppRun.started()
        AppRun.tap(page.findViewById<View>(R.id.textView23)!!)
        assertTrue(webPage(web(AppRun.started())).contains("User/supplierServiceFeePay"))
    }

    /** Advert/ItemList (constraintLayout8) shows only in builds whose manifest sets SHOW_CROSS_MANAGE; this one does not. */
    @Test
    fun job56BackOfficePages() {
        AppStart.logIn("qinghe", "qinghe123")
        val main = AppStart.main()
        val page = personalPage(main).requireView()
        AppRun.started()
        val pages = mapOf(R.id.linearLayout5 to "User/ProductList", R.id.textView28 to "supplier/Coupon",
            R.id.textView27 to "Advert/Activity", R.id.textView9 to "Advert/Order",
            R.id.textView29 to "User/OrderNotice", R.id.linearLayout6 to "User/ActiveSellerV2", R.id.textView30 to "Wuliao/alipay_card",
            R.id.constraintLayout9 to "User/supplier_holiday")
        for ((button, path) in pages) {
            AppRun.tap(page.findViewById<View>(button)!!)
            assertWebPageOpened(path)
        }
        // 关注 asks in an action sheet whether the followed merchants or products are meant.
        AppRun.tap(page.findViewById<View>(R.id.linearLayout7)!!)
        tapInDialog("关注的商家")
        opened(com.qualedex.application.ui.follow.MyFollowMerchantListActivity::class.java)
    }

    @Test
    fun job52StoreQrCodeFromTheOlderSupplierCentre() {
        AppStart.logIn("qinghe", "qinghe123")
        val start = AppStart.main()
        // The older centre (ui/PersonalCenterCJFragment in the older main screen's 我的 tab).
        val legacy: com.qualedex.application.ui.MainActivity =
            AppRun.open(Intent(start, com.qualedex.application.ui.MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        AppRun.tap(legacy.findViewById<BottomNavigationView>(R.id.bottom_view)!!.findViewById<View>(R.id.navPersonal)!!)
        val tab = legacy.supportFragmentManager.findFragmentByTag("f4")!!
        AppRun.waitFor("the supplier page") { tab.childFragmentManager.findFragmentById(R.id.ll_content)?.view != null }
        val centre = tab.childFragmentManager.findFragmentById(R.id.ll_content)!!.requireView()
        AppRun.waitFor("the store from the server") { centre.findViewById<TextView>(R.id.tv_merchant_name)!!.text.isNotEmpty() }
        AppRun.started()
        AppRun.tap(centre.findViewById<View>(R.id.ll_profile)!!)
        val profile = opened(com.qualedex.application.ui.merchant.MerchantProfileActivity::class.java)
        AppRun.waitFor("the store's profile") { profile.findViewById<TextView>(R.id.tvShopname)!!.text.contains("青禾服饰") }
        AppRun.tap(profile.window.decorView, "分享")
        val qr = opened(com.qualedex.application.ui.merchant.MerchantQrCodeActivity::class.java)
        val link = qr.intent.getStringExtra("qrCodeValue")!!
        assertEquals("https://qinghe.shop.example.com/", link)
        val bitmap = (qr.findViewById<android.widget.ImageView>(R.id.qrcode_img)!!.drawable as android.graphics.drawable.BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val decoded = com.google.zxing.qrcode.QRCodeReader().decode(com.google.zxing.BinaryBitmap(com.google.zxing.common.HybridBinarizer(
            com.google.zxing.RGBLuminanceSource(bitmap.width, bitmap.height, pixels))), mapOf(com.google.zxing.DecodeHintType.PURE_BARCODE to true))
        assertEquals(link, decoded.text)

        AppRun.tap(qr.findViewById<View>(R.id.qrcodeShare)!!)
        assertTrue(ShadowDialog.getLatestDialog() is dialog.ShareDialog)
    }

    @Test
    fun job53StoreProfileAndLicence() {
        AppStart.logIn("qinghe", "qinghe123")
        val main = AppStart.main()
        val page = personalPage(main)
        AppRun.waitFor("the supplier's info") { K3Application.getInstance().userManager.supplierInfo != null }
        AppRun.started()
        AppRun.tap(page.requireView().findViewById<View>(R.id.textView12)!!)
        val store = opened(com.qualedex.application.ui.user.MyProfileStoreActivity::class.java)
        val b = AppRun.bindingOf<app.databinding.ShopDetailBindingBase>(store)
        AppRun.waitFor("the store's details") { b.nameText.text.isNotEmpty() }
        AppRun.tap(store.window.decorView, "营业执照")
        AppRun.waitFor("the licence") { shadowOf(application).peekNextStartedActivity() != null }
        val browser = AppRun.started().first()
        assertEquals(com.qualedex.application.ui.common.ImageBrowseActivity::class.java.name, browser.component!!.className)
        assertTrue(browser.getStringArrayListExtra("image_urls")!!.first().contains("license"))
    }

    /** Job 53: on the store page, the navigation of the second address row offers that address alone. */
    @Test
    fun job53StoreAddressRowOffersItsOwnAddress() {
        AppStart.logIn("beichen", "beichen123")
        val page = personalPage(AppStart.main())
        AppRun.waitFor("the supplier's info") { K3Application.getInstance().userManager.supplierInfo != null }
        AppRun.started()
        AppRun.tap(page.requireView().findViewById<View>(R.id.textView12)!!)
        val store = opened(com.qualedex.application.ui.user.MyProfileStoreActivity::class.java)
        val rows = AppRun.bindingOf<app.databinding.ShopDetailBindingBase>(store).infoLayout
        AppRun.waitFor("the store's two addresses") { rows.childCount == 2 }
        AppRun.tap(rows.getChildAt(1).findViewById<View>(R.id.btn_navigation)!!)
        val offered = AppRun.views(dialogRoot()).filterIsInstance<android.widget.TextView>().map { it.text.toString() }
        assertTrue(offered.contains("广州市白云区三元里大道100号仓库"))
        assertFalse(offered.contains("广州市天河区沙河大街8号"))
    }

    @Test
    fun job54EditMyProfile() {
        /** Logs in, taps the personal page's [entry] and returns the profile form that it opens. */
        fun profileForm(username: String, entry: Int): View {
            AppStart.logIn(username, username + "123")
            val page = personalPage(AppStart.main()).requireView()
            AppRun.started()
            AppRun.tap(page.findViewById<View>(entry)!!)
            val form = opened(com.qualedex.application.ui.user.MyProfileActivity::class.java).window.decorView
            AppRun.waitFor("$username's form") { AppRun.text(form, "提交") != null }
            return form
        }
        val form = profileForm("qinghe", R.id.constraintLayout1)
        AppRun.type(form.findViewById<View>(R.id.edit_input)!!, "12")
        AppRun.tap(form, "提交")
        assertEquals("QQ号格式有误！", toast())
        // The stored mobile (手机号码) passes the form's own check as it is.
        AppRun.type(form.findViewById<View>(R.id.edit_input)!!, "123456789")
        AppRun.tap(form, "提交")
        AppRun.waitFor("the saved profile") { toast() == "修改成功" }
        assertEquals("123456789", user.qq)

        // A seller's form (demo, who has no avatar: its placeholder shows) checks the e-mail and saves it.
        val seller = profileForm("demo", R.id.headerInfoText)
        assertTrue(seller.findViewById<android.widget.ImageView>(R.id.profileAvatarImage)!!.drawable != null)
        AppRun.type(seller.findViewById<View>(R.id.profilePhoneInput)!!, "demo@")
        AppRun.tap(seller, "提交")
        assertEquals("邮箱格式错误！", toast())
        AppRun.type(seller.findViewById<View>(R.id.profilePhoneInput)!!, "shop@example.com")
        AppRun.tap(seller, "提交")
        AppRun.waitFor("the seller's saved profile") { toast() == "修改成功" }
        assertEquals("shop@example.com", user.email)

        // A supplier without an avatar (nanzhi) sees the placeholder on the form.
        val bare = profileForm("nanzhi", R.id.constraintLayout1)
        assertTrue(bare.findViewById<android.widget.ImageView>(R.id.avatar_image)!!.drawable != null)
    }

    @Test
    fun job55ChangeMyAvatar() {
        AppStart.logIn("demo", "demo123")
        val main = AppStart.main()
        val page = personalPage(main)
        val before = user.avatar
        AppRun.tap(page.requireView().findViewById<View>(R.id.circleImage)!!)
        tapInDialog("相册")
        val pickRequest = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(pickRequest.intent, Activity.RESULT_OK, Intent().setData(picture("p1001.png")))
        val cropRequest = shadowOf(main).nextStartedActivityForResult
        assertEquals(com.qualedex.application.ui.base.K3CropImageActivity::class.java.name, cropRequest.intent.component!!.className)
        // The cropper (its CropImageView needs GL, which the host lacks) answers with the cropped picture, handed in here.
        shadowOf(main).receiveResult(cropRequest.intent, Activity.RESULT_OK,
            Intent().putExtra("extra_output_uri", picture("p1002.png").toString()))
        AppRun.waitFor("the new avatar") { toast() == "头像修改成功" }
        assertTrue(user.avatar != before && user.avatar.orEmpty().contains("/uploads/"))
        // The app stores the user that the server answers: still logged in, and the centre keeps the name.
        assertTrue(K3Application.getInstance().userManager.hasLoggedInUser())
        assertTrue(AppRun.text(page.requireView(), "demo")!!.isShown)
    }

    @Test
    fun job58FastPublishToMyShops() {
        AppStart.logIn("demo", "demo123")
        AppStart.main()
        // The product's share menu ("快速发布") starts it so (its starter is missing).
        val publish: com.qualedex.application.ui.product.business.publish.FastPublishActivity = AppRun.open(
            Intent(application, com.qualedex.application.ui.product.business.publish.FastPublishActivity::class.java).putExtra("productId", "1002"))
        val b = AppRun.bindingOf<app.databinding.ButtonListBinding>(publish)
        AppRun.seen(AppRun.text(publish.window.decorView, "快速发布")!!)
        AppRun.waitFor("the shops") { (b.recyclerView.adapter?.itemCount ?: 0) > 0 }
        AppRun.waitFor("the shop's accounts") {
            AppRun.views(b.recyclerView).filterIsInstance<androidx.recyclerview.widget.RecyclerView>().any { it !== b.recyclerView && it.childCount > 0 }
        }
        val accounts = AppRun.views(b.recyclerView).filterIsInstance<androidx.recyclerview.widget.RecyclerView>().first { it !== b.recyclerView }
        AppRun.tap(accounts.getChildAt(0))
        assertTrue(b.button.isEnabled)
        AppRun.tap(b.button)
        AppRun.waitFor("the publish's result") { dialogText().contains("小青的淘宝店：铺货成功") }
        val line = AppRun.seen(AppRun.text(dialogRoot(), "小青的淘宝店：铺货成功")!!) as TextView
        assertTrue(line.height >= line.lineHeight)
    }

    @Test
    fun job58PublishResultClosesOnBack() {
        AppStart.logIn("demo", "demo123")
        AppStart.main()
        val publish: com.qualedex.application.ui.product.business.publish.FastPublishActivity = AppRun.open(
            Intent(application, com.qualedex.application.ui.product.business.publish.FastPublishActivity::class.java).putExtra("productId", "1003"))
        val b = AppRun.bindingOf<app.databinding.ButtonListBinding>(publish)
        AppRun.waitFor("the shop's accounts") {
            AppRun.views(b.recyclerView).filterIsInstance<androidx.recyclerview.widget.RecyclerView>().any { it !== b.recyclerView && it.childCount > 0 }
        }
        AppRun.tap(AppRun.views(b.recyclerView).filterIsInstance<androidx.recyclerview.widget.RecyclerView>().first { it !== b.recyclerView }.getChildAt(0))
        AppRun.tap(b.button)
        AppRun.waitFor("the publish's result") { dialogText().contains("小青的淘宝店：") }
        // The user presses back on the result: it closes and stays closed.
        shownDialog()!!.onBackPressed()
        repeat(5) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)) }
        assertTrue(!dialogText().contains("小青的淘宝店："))
    }

    @Test
    fun job59OrderAndWalletPages() {
        AppStart.logIn("demo", "demo123")
        val main = AppStart.main()
        val center = personalPage(main)
        val page = center.requireView()
        AppRun.started()
        AppRun.tap(page.findViewById<View>(R.id.listTitleOne)!!)
        assertTrue(webPage(web(AppRun.started())).contains("Order/OrderList"))
        val grid = AppRun.bindingOf<app.databinding.CollapsingHeaderBinding>(center).recyclerView1
        AppRun.waitFor("the order grid") { grid.childCount >= 4 }
        for ((i, html) in listOf("order_list.html", "taobao", "dispatch", "voucher").withIndex()) {
            AppRun.tap(grid.getChildAt(i))
            assertWebPageOpened(html)
        }
    }

    @Test
    fun job60MorePublishTools() {
        AppStart.logIn("demo", "demo123")
        val main = AppStart.main()
        val page = personalPage(main).requireView()
        AppRun.started()
        AppRun.tap(page.findViewById<View>(R.id.listTitleTwo)!!)
        val more = opened(com.qualedex.application.ui.setting.PublishMoreActivity::class.java)
        val list = AppRun.bindingOf<app.databinding.StatusListBindingBase>(more).listView
        AppRun.waitFor("the seller's tools") { list.childCount > 0 }
        AppRun.tap(list.getChildAt(0))
        assertTrue(web(AppRun.started()).getStringExtra("url")!!.isNotEmpty())
    }

    @Test
    fun job57PublishToWechatMoments() {
        AppStart.logIn("demo", "demo123")
        AppStart.main()
        shadowOf(application.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.tencent.mm" })
        shadowOf(application).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
            "android.permission.READ_MEDIA_IMAGES")
        val host = System.getProperty("api.host")
        // The product's share menu starts it so (its starter is missing).
        val moments: com.qualedex.application.ui.product.ProductPublishWechatMomentsActivity = AppRun.open(
            Intent(application, com.qualedex.application.ui.product.ProductPublishWechatMomentsActivity::class.java)
                .putExtra("id", "1001").putExtra("content", "新款连衣裙")
                .putStringArrayListExtra("images", arrayListOf(host + "static/p1001.png", host + "static/p1001b.png")))
        val b = AppRun.bindingOf<app.databinding.DialogButtonsBinding>(moments)
        AppRun.tap(b.confirmButton)
        assertEquals("请选择图片", toast())
        AppRun.waitFor("the pictures") { b.recyclerView.childCount >= 2 }
        AppRun.tap(b.recyclerView.getChildAt(0))
        AppRun.tap(b.recyclerView.getChildAt(1))
        AppRun.tap(b.confirmButton)
        tapInDialog(moments.getString(R.string.confirm))
        AppRun.waitFor("WeChat's Moments") { shadowOf(application).peekNextStartedActivity()?.component?.packageName == "com.tencent.mm" }
        val share = shadowOf(application).nextStartedActivity
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", share.component!!.className)
        assertEquals("新款连衣裙", share.getStringExtra("Kdescription"))
        // The two pictures, joined into one, saved to the gallery and handed over by its content uri.
        val picture = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertTrue("$picture", picture.toString().startsWith(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()))
        val saved = android.graphics.BitmapFactory.decodeStream(application.contentResolver.openInputStream(picture))!!
        assertEquals(24, saved.width)
        assertEquals(48, saved.height)
        val record = androidx.lifecycle.ViewModelProvider(moments)[app.viewmodel.ProductManageViewModel::class.java].weixinRecordState
        AppRun.waitFor("the publish's record") { record.value != null }
        assertEquals("已记录2张图片", record.value)
    }
}
