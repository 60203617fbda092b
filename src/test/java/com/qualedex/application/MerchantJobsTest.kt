package com.qualedex.application

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.merchant.detail.MerchantListFragment
import com.qualedex.application.ui.main.MainActivity
import com.qualedex.application.ui.merchant.MerchantDetailActivity
import com.qualedex.component.widget.StatusLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Merchant jobs 40-51, each from the program's start against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class MerchantJobsTest {

    // ---- helpers: the screens as the user reaches them ----

    /** Opens main tab 3 (商家) as a user taps it, and returns the merchant list fragment once the server's suppliers show. */
    private fun merchantTab(main: MainActivity): MerchantListFragment {
        AppRun.tap(main.window.decorView, "商家")
        AppRun.waitFor("the merchant tab") { main.supportFragmentManager.findFragmentByTag("f3")?.view?.isShown == true }
        val tab = main.supportFragmentManager.findFragmentByTag("f3") as MerchantListFragment
        AppRun.waitFor("the suppliers") { list(tab).adapter!!.itemCount > 0 }
        return tab
    }

    private fun list(tab: Fragment): RecyclerView = tab.requireView().findViewById(R.id.recyclerView)!!

    /** The supplier titles that the list shows, in order. */
    private fun titles(list: RecyclerView): List<String> = (list.adapter as app.ui.list.MerchantListAdapter).list.map { it.title }

    /** The row's address button (its title text, which opens the address picker). */
    private fun addressButton(tab: MerchantListFragment, title: String): View {
        val row = AppRun.text(list(tab), title)!!
        val holder = list(tab).findContainingViewHolder(row) as com.chad.library.adapter.base.viewholder.BaseDataBindingHolder<*>
        return (holder.dataBinding as app.databinding.DetailBindingBase).titleText
    }

    /** From the program's start: tab 3, tap the supplier's row, and its store page once loaded. */
    private fun storePage(title: String = "青禾服饰"): MerchantDetailActivity {
        val tab = merchantTab(AppStart.main())
        AppRun.tap(list(tab), title)
        val page: MerchantDetailActivity = AppRun.open(AppRun.started().last())
        AppRun.waitFor("the store page") { page.merchant != null }
        return page
    }

    /** Taps the store page's tab [title] and returns its page once it shows. */
    private fun tab(store: MerchantDetailActivity, title: String): Fragment {
        val b = AppRun.bindingOf<app.databinding.TabPagerBinding>(store)
        AppRun.tap(b.tabLayout, title)
        val position = (0 until b.tabLayout.tabCount).first { b.tabLayout.getTabAt(it)!!.text == title }
        AppRun.waitForPage("page $title", b.viewPager, position) {
            val view = store.supportFragmentManager.findFragmentByTag("f$position")?.view
            view != null && view.getGlobalVisibleRect(android.graphics.Rect())
        }
        return store.supportFragmentManager.findFragmentByTag("f$position")!!
    }

    private fun textView(root: View, text: String): TextView =
        AppRun.views(root).filterIsInstance<TextView>().first { it.isShown && it.text.toString().contains(text) }

    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    // ---- the jobs ----

    /** Job 40: tab 3 lists the suppliers, newest first; 产品数 sorts them by their products; an area (广州 · 十三行) keeps its suppliers. */
    @Test
    fun suppliersWithFilters() {
        AppStart.logOut()
        val tab = merchantTab(AppStart.main())
        assertEquals(listOf("小树童装", "北辰男装", "青禾服饰", "南枝鞋包"), titles(list(tab)))

        AppRun.tap(tab.requireView(), "产品数")
        AppRun.waitFor("the sorted suppliers") { titles(list(tab)) == listOf("青禾服饰", "小树童装", "北辰男装", "南枝鞋包") }

        // 类型 narrows them to 档口; 全部类型 lists all types again.
        fun type(name: String) {
            AppRun.tap(tab.requireView().findViewById<View>(R.id.btn_category))
            AppRun.tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, name)
        }
        type("档口")
        AppRun.waitFor("the stalls") { titles(list(tab)) == listOf("北辰男装") }
        type("全部类型")
        AppRun.waitFor("all types again") { titles(list(tab)).size == 4 }

        AppRun.tap(tab.requireView(), "区域")
        val area = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        AppRun.tap(area, "广州")
        AppRun.tap(area, "十三行")
        AppRun.tap(area.findViewById(R.id.btn_confirm))
        AppRun.waitFor("the suppliers of the area") { titles(list(tab)) == listOf("青禾服饰") }
    }

    /** Job 41: the merchant tab's search finds a supplier by keyword; a keyword nobody has shows the empty state. */
    @Test
    fun searchSuppliers() {
        AppStart.logOut()
        val tab = merchantTab(AppStart.main())
        AppRun.tap(tab.requireView().findViewById(R.id.SEARCH_INPUT))
        val search: Activity = AppRun.open(AppRun.started().last())

        fun searchFor(keyword: String): app.databinding.MerchantListBinding2 {
            val input = AppRun.bindingOf<app.databinding.KeywordSearchBinding>(search)
            AppRun.type(input.editText, keyword)
            AppRun.tap(input.button)
            val results: Activity = AppRun.open(AppRun.started().last { it.component?.className?.endsWith("MerchantSearchActivity") == true })
            val b = AppRun.bindingOf<app.databinding.MerchantListBinding2>(results)
            AppRun.waitFor("the results for $keyword") { b.statusLayout.status == StatusLayout.STATUS_CONTENT || b.statusLayout.status == StatusLayout.STATUS_EMPTY }
            return b
        }

        val found = searchFor("北辰")
        assertEquals(listOf("北辰男装"), titles(found.recyclerView))
        AppRun.seen(AppRun.text(found.recyclerView, "北辰男装")!!)

        val none = searchFor("没有这家店")
        assertEquals(StatusLayout.STATUS_EMPTY, none.statusLayout.status)
        assertEquals(0, none.recyclerView.adapter!!.itemCount)
    }

    /** Job 42: a supplier's row opens its store page with five tabs; 首页 lists its products, 分类 lists its categories, 公告 its notices, 下架 its off-shelf products. */
    @Test
    fun storePageWithTabs() {
        AppStart.logOut()
        val store = storePage("北辰男装")
        val b = AppRun.bindingOf<app.databinding.TabPagerBinding>(store)
        assertEquals(listOf("首页", "分类", "资料", "公告", "下架"), (0 until b.tabLayout.tabCount).map { b.tabLayout.getTabAt(it)!!.text.toString() })
        assertEquals("广州市天河区沙河大街8号", AppRun.seen(b.subtitleText).let { (it as TextView).text.toString() })
        // 首页 lists the store's products two to a row: the third (K1010) shows on a second row.
        val home = tab(store, "首页").requireView()
        AppRun.waitFor("the second row of products") { AppRun.text(home, "K1010") != null }
        AppRun.seen(AppRun.text(home, "K1010")!!)

        val categories = AppRun.views(tab(store, "分类").requireView()).filterIsInstance<RecyclerView>().first()
        AppRun.waitFor("the store's categories") { (categories.adapter?.itemCount ?: 0) > 0 }
        val notices = tab(store, "公告").requireView()
        AppRun.waitFor("the store's notice") { AppRun.text(notices, "男装冬季新品到货")?.isShown == true }
        val offShelf = tab(store, "下架").requireView()
        AppRun.waitFor("the off-shelf product") { AppRun.text(offShelf, "北辰&K1006")?.isShown == true }
        assertEquals(1, AppRun.views(offShelf).filterIsInstance<RecyclerView>().first().adapter!!.itemCount)
    }

    /** Jobs 43 and 44: following from the store page shows the merchant in 关注的商家. */
    @Test
    fun followMerchantShowsInFollowedList() {
        AppStart.logIn("demo", "demo123")
        val store = storePage("小树童装")
        val b = AppRun.bindingOf<app.databinding.TabPagerBinding>(store)
        assertEquals("关注", b.titleText.text.toString())
        AppRun.tap(b.titleText)
        AppRun.waitFor("the follow") { b.titleText.text.toString() == "已关注" }

        // The list is opened as the personal centre's entry (itemLayoutTwo) opens it.
        val followed: Activity = AppRun.open(Intent(store, com.qualedex.application.ui.follow.MyFollowMerchantListActivity::class.java))
        val list = AppRun.bindingOf<app.databinding.MerchantListBinding3>(followed).merchantList
        AppRun.waitFor("the followed merchants") { (list.adapter?.itemCount ?: 0) > 0 }
        AppRun.seen(AppRun.text(list, "小树童装")!!)
    }

    /** Job 45: 联系商家 on the store's 资料 tab shows the contact sheet, whose phone row dials; too many look-ups a minute count down (111); past the day's free ones the picture code is asked for (101). */
    @Test
    fun contactMerchant() {
        AppStart.logIn("demo", "demo123")
        val server = AppRun.server()
        fun contact(store: MerchantDetailActivity) = AppRun.tap(tab(store, "资料").requireView(), "联系商家")
        fun sheetRow(phone: String): TextView {
            AppRun.waitFor("the contact sheet") { latestDialog() is dialog.ActionSheetDialog && latestDialog().isShowing }
            return textView(latestDialog().window!!.decorView, phone)
        }

        val first = storePage("小树童装")
        contact(first)
        AppRun.tap(sheetRow("13900002003"))
        val dial = AppRun.started().last()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13900002003", dial.data.toString())

        val store = storePage("北辰男装")
        try {
            server.setConfig("contact_per_minute", 1)
            contact(store)
            AppRun.waitFor("the countdown") { latestDialog() is dialog.CountdownDialog }

            server.setConfig("contact_per_minute", 100)
            server.setConfig("contact_captcha_after", 0)
            contact(store)
            AppRun.waitFor("the picture code dialog") { latestDialog() is dialog.VerifyCodeDialog && latestDialog().isShowing }
            val verify = latestDialog()
            val ieid = app.net.ClientUtils.bytesToHex(app.net.ClientUtils.md5(K3Application.getInstance().userManager.udid!!.toByteArray()))!!
            AppRun.waitFor("the picture code") { server.captchaCode(ieid) != null }
            AppRun.type(verify.findViewById(R.id.verify_code_input), server.captchaCode(ieid)!!)
            AppRun.tap(verify.findViewById(R.id.verify_code_confirm))
            AppRun.seen(sheetRow("13900002002"))
        } finally {
            server.setConfig("contact_per_minute", 4)
            server.setConfig("contact_captcha_after", 5)
        }
    }

    /** Job 46: the store page's search finds the store's products by keyword; a keyword it lacks finds none. */
    @Test
    fun searchInsideStore() {
        AppStart.logIn("demo", "demo123")
        val store = storePage()
        AppRun.tap(AppRun.bindingOf<app.databinding.TabPagerBinding>(store).toolbar, "搜索店内商品")
        val search: Activity = AppRun.open(AppRun.started().last())
        val b = AppRun.bindingOf<app.databinding.MerchantSearchBinding>(search)

        AppRun.type(b.searchLayout.findViewById(R.id.et_keyword), "女士")
        AppRun.tap(b.searchLayout.findViewById(R.id.btn_search))
        AppRun.waitFor("the store's products") { (b.resultList.adapter?.itemCount ?: 0) == 5 }

        AppRun.type(b.searchLayout.findViewById(R.id.et_keyword), "男士")
        AppRun.tap(b.searchLayout.findViewById(R.id.btn_search))
        AppRun.waitFor("an empty search") { b.statusLayout.status == StatusLayout.STATUS_EMPTY }
        assertEquals(0, b.resultList.adapter!!.itemCount)
    }

    /** Job 47: a supplier's address opens the address picker; picking it goes to WeChat's map mini program (for the store's location id), which is not installed here. */
    @Test
    fun navigateToAddress() {
        AppStart.logOut()
        val tab = merchantTab(AppStart.main())
        assertEquals("2001", (list(tab).adapter as app.ui.list.MerchantListAdapter).list.first { it.title == "青禾服饰" }.location_id)
        AppRun.tap(addressButton(tab, "青禾服饰"))
        val picker = latestDialog() as dialog.AddressPickerDialog
        assertTrue(picker.isShowing)
        AppRun.tap(textView(picker.window!!.decorView, "十三行路1号"))
        assertEquals("微信应用未安装", ShadowToast.getTextOfLatestToast())
    }

    /** Job 48: the picker's 地址不准确 opens the feedback form; with the second address ticked, a contact and two photos, the server accepts it. */
    @Test
    fun reportInaccurateAddress() {
        AppStart.logIn("demo", "demo123")
        val tab = merchantTab(AppStart.main())
        AppRun.tap(addressButton(tab, "北辰男装"))
        AppRun.tap(latestDialog().findViewById(R.id.CANCEL_BUTTON))
        val form: Activity = AppRun.open(AppRun.started().last())
        val b = AppRun.bindingOf<app.databinding.EditFormBinding2>(form)

        AppRun.tap(AppRun.views(b.actionRow).filterIsInstance<CheckBox>()[1])
        AppRun.type(b.phoneInput, "王五")
        AppRun.type(b.nameInput, "13800000009")
        AppRun.type(b.addressInput, "门牌号已变更")
        // The photos that the user picks: pictures handed in as the picker's answers.
        for ((slot, label) in listOf(b.frameOne to b.titleText, b.frameTwo to b.subtitleText)) {
            AppRun.tap(slot)
            val photo = File(form.cacheDir, "proof${label.id}.png").apply { writeBytes(File("stubs/server/resources/static/p1001.png").readBytes()) }
            val pick = shadowOf(form).nextStartedActivityForResult
            shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
            AppRun.waitFor("the photo in its slot") { label.text.toString() == "删除" }
        }

        val before = AppRun.server().feedback().size
        AppRun.tap(b.confirmButton)
        AppRun.waitFor("the server's answer") { form.isFinishing }
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
        val record = AppRun.server().feedback().drop(before).single()
        assertTrue(record, record.contains("13800000009") && record.contains("2002") && record.contains("三元里"))
    }

    /** Job 49: the store page's more menu shares the store: the share sheet shows it; WeChat, not installed here, says so. */
    @Test
    fun shareMerchant() {
        AppStart.logOut()
        val store = storePage()
        AppRun.tap(AppRun.bindingOf<app.databinding.TabPagerBinding>(store).toolbar, "更多")
        AppRun.tap(latestDialog().findViewById(R.id.option5))
        AppRun.waitFor("the share sheet") { store.supportFragmentManager.findFragmentByTag("MerchantShareDialog")?.view != null }
        val sheet = store.supportFragmentManager.findFragmentByTag("MerchantShareDialog")!!
        val b = AppRun.bindingOf<app.databinding.DetailBinding2>(sheet)
        assertEquals("青禾服饰", AppRun.seen(b.footerText).let { (it as TextView).text.toString() })
        AppRun.waitFor("the poster") { AppRun.tap(b.originalPriceText); ShadowToast.getTextOfLatestToast() != null }
        assertEquals(store.getString(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast())
    }

    /** Job 50: the store page's badge opens the holiday / open status. */
    @Test
    fun holidayStatus() {
        AppStart.logOut()
        val store = storePage()
        AppRun.tap(AppRun.bindingOf<app.databinding.TabPagerBinding>(store).badgeImage)
        val holiday = latestDialog() as dialog.HolidayInfoDialog
        assertEquals("休假中", holiday.findViewById<TextView>(R.id.holiday_title)!!.text.toString())
        assertEquals("2026-12-20 至 2026-12-27", holiday.findViewById<TextView>(R.id.holiday_time)!!.text.toString())
        assertEquals("年底盘点，12月27日恢复拿货", AppRun.seen(holiday.findViewById(R.id.holiday_message)!!).let { (it as TextView).text.toString() })
    }

    /** Job 51: a category of the store opens its product list, whose more menu offers the store's mini program; WeChat, not installed here, says so. */
    @Test
    fun miniProgramStore() {
        AppStart.logOut()
        val store = storePage()
        val categories = AppRun.views(tab(store, "分类").requireView()).filterIsInstance<RecyclerView>().first()
        AppRun.waitFor("the store's categories") { (categories.adapter?.itemCount ?: 0) > 0 }
        AppRun.tap(categories, "女装")
        val products: FragmentActivity = AppRun.open(AppRun.started().last())
        // The category strip marks the tapped category, not 全部.
        val strip = products.findViewById<View>(R.id.tab_sliding)!!
        AppRun.waitFor("the store's categories on the strip") { AppRun.text(strip, "鞋包") != null }
        val (all, women, bags) = listOf("全部", "女装", "鞋包").map { AppRun.seen(AppRun.text(strip, it)!!) as TextView }
        assertTrue(women.currentTextColor != all.currentTextColor && all.currentTextColor == bags.currentTextColor)
        AppRun.tap(AppRun.views(products.window.decorView).filterIsInstance<androidx.appcompat.widget.Toolbar>().first(), "更多")
        AppRun.tap(latestDialog().findViewById(R.id.option5))
        AppRun.waitFor("the mini-program dialog") { (products.supportFragmentManager.findFragmentByTag("MiniProgramDialog") as? androidx.fragment.app.DialogFragment)?.dialog?.isShowing == true }
        val dialog = (products.supportFragmentManager.findFragmentByTag("MiniProgramDialog") as androidx.fragment.app.DialogFragment).dialog as androidx.appcompat.app.AlertDialog
        assertEquals("https://qinghe.shop.example.com/", AppRun.seen(dialog.findViewById<TextView>(android.R.id.message)!!).let { (it as TextView).text.toString() })
        AppRun.tap(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        AppRun.waitFor("WeChat's answer") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("微信应用未安装", ShadowToast.getTextOfLatestToast())
    }

    /** Job 47, older screen: the map route page shows the merchant's address and my located one; its navigate button offers both addresses: one with coordinates plans a Baidu route, one without is copied. */
    @Test
    fun job47LegacyMapRoute() {
        AppStart.logOut()
        val app = RuntimeEnvironment.getApplication()
        val merchant = (list(merchantTab(AppStart.main())).adapter as app.ui.list.MerchantListAdapter).list.first { it.title == "北辰男装" }
        com.baidu.location.LocationClient.setTestLocation(com.baidu.location.BDLocation().apply {
            locType = com.baidu.location.BDLocation.TypeNetWorkLocation
            latitude = 23.13; longitude = 113.27; street = "中山五路"; streetNumber = "33号"
        })
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.baidu.BaiduMap" })

        val route: Activity = AppRun.open(Intent(app, com.qualedex.application.ui.merchant.MerchantMapRouteActivity::class.java)
            .putExtra(com.qualedex.application.ui.merchant.MerchantMapRouteActivity.EXTRA_KEY_MERCHANT, merchant))
        // The host starts the location service that the page asked for.
        val asked = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == com.qualedex.application.map.MapLocationService::class.java.name }
        org.robolectric.Robolectric.buildService(com.qualedex.application.map.MapLocationService::class.java, asked).create().startCommand(0, 1)
        assertEquals("北辰男装", route.findViewById<TextView>(R.id.tv_merchant_name)!!.text.toString())
        assertEquals("广州市天河区沙河大街8号", route.findViewById<TextView>(R.id.tv_merchant_address)!!.text.toString())
        AppRun.waitFor("my location") { route.findViewById<TextView>(R.id.tv_my_address)!!.text.toString() == "中山五路33号" }

        fun choose(address: String) {
            AppRun.tap(route.findViewById(R.id.btn_location))
            val sheet = latestDialog() as com.qualedex.application.ui.dialog.NavigationAddressDialog
            AppRun.tap(textView(sheet.window!!.decorView, address))
        }
        choose("沙河大街8号")
        val plan = AppRun.started().last()
        assertEquals("com.baidu.BaiduMap", plan.`package`)
        assertTrue(plan.data.toString(), plan.data.toString().contains("destination=latlng:23.15,113.3|name:广州市天河区沙河大街8号"))

        choose("三元里大道100号仓库")
        val clip = (app.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager).primaryClip!!
        assertEquals("广州市白云区三元里大道100号仓库", clip.getItemAt(0).text.toString())
        assertEquals("地址以复制到剪切板", ShadowToast.getTextOfLatestToast())
        com.baidu.location.LocationClient.setTestLocation(null)
    }

    /** Job 47, older screen: a GPS fix whose address the map cannot look up tells the user that locating failed. */
    @Test
    fun job47LegacyMapRouteGpsFixWithoutAddress() {
        AppStart.logOut()
        val app = RuntimeEnvironment.getApplication()
        val merchant = (list(merchantTab(AppStart.main())).adapter as app.ui.list.MerchantListAdapter).list.first { it.title == "北辰男装" }
        com.baidu.mapapi.search.geocode.GeoCoder.setTestAddress(null, null)
        com.baidu.location.LocationClient.setTestLocation(com.baidu.location.BDLocation().apply {
            locType = com.baidu.location.BDLocation.TypeGpsLocation
            latitude = 23.13; longitude = 113.27
        })
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)

        AppRun.open<Activity>(Intent(app, com.qualedex.application.ui.merchant.MerchantMapRouteActivity::class.java)
            .putExtra(com.qualedex.application.ui.merchant.MerchantMapRouteActivity.EXTRA_KEY_MERCHANT, merchant))
        val asked = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == com.qualedex.application.map.MapLocationService::class.java.name }
        org.robolectric.Robolectric.buildService(com.qualedex.application.map.MapLocationService::class.java, asked).create().startCommand(0, 1)
        AppRun.waitFor("the failed location") { ShadowToast.getTextOfLatestToast() == "定位失败" }
        com.baidu.location.LocationClient.setTestLocation(null)
    }
}
