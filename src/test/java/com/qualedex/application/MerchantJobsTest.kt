package com.qualedex.application

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.merchant.detail.MerchantListFragment
import app.res.ResourceIds
import com.qualedex.application.model.KeyValue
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

/** Merchant jobs 40-51 of jobs-ui.md §3, each from the program's start against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class MerchantJobsTest {

    // ---- helpers: the screens as the user reaches them ----

    /** Opens main tab 3 and returns the merchant list fragment once the server's suppliers show. */
    private fun merchantTab(main: MainActivity): MerchantListFragment {
        AppRun.views(main.window.decorView).filterIsInstance<com.google.android.material.bottomnavigation.BottomNavigationView>().first()
            .selectedItemId = ResourceIds.navMerchant
        AppRun.waitFor("the merchant tab") { main.supportFragmentManager.findFragmentByTag("f3")?.view != null }
        val tab = main.supportFragmentManager.findFragmentByTag("f3") as MerchantListFragment
        AppRun.waitFor("the suppliers") { list(tab).adapter!!.itemCount > 0 }
        return tab
    }

    private fun list(tab: Fragment): RecyclerView = tab.requireView().findViewById(R.id.recyclerView)!!

    /** The row of the supplier titled [title] in the merchant tab, laid out. */
    private fun row(tab: MerchantListFragment, title: String): View {
        val rv = AppRun.laidOut(list(tab))
        val adapter = rv.adapter as app.ui.list.MerchantListAdapter
        return rv.findViewHolderForAdapterPosition(adapter.list.indexOfFirst { it.title == title })!!.itemView
    }

    /** The row's address button (its title text, which opens the address picker). */
    private fun addressButton(tab: MerchantListFragment, title: String): View {
        val holder = list(tab).findContainingViewHolder(row(tab, title)) as com.chad.library.adapter.base.viewholder.BaseDataBindingHolder<*>
        return (holder.dataBinding as app.databinding.DetailBindingBase).titleText
    }

    /** From the program's start: tab 3, tap the supplier's row, and its store page once loaded. */
    private fun storePage(title: String = "青禾服饰"): MerchantDetailActivity {
        val tab = merchantTab(AppStart.main())
        row(tab, title).performClick()
        val page: MerchantDetailActivity = AppRun.open(AppRun.started().last())
        AppRun.waitFor("the store page") { page.merchant != null }
        return page
    }

    /** The page fragment at [position] of a ViewPager2 hosted by [activity]. */
    private fun page(activity: FragmentActivity, position: Int): Fragment {
        AppRun.waitFor("page $position") { activity.supportFragmentManager.findFragmentByTag("f$position")?.view != null }
        return activity.supportFragmentManager.findFragmentByTag("f$position")!!
    }

    private fun textView(root: View, text: String): TextView {
        if (root is RecyclerView) AppRun.laidOut(root)
        return AppRun.views(root).filterIsInstance<TextView>().first { it.text.toString().contains(text) }
    }

    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun clickMenu(toolbar: androidx.appcompat.widget.Toolbar, id: Int) {
        toolbar.menu.performIdentifierAction(id, 0)
    }

    // ---- the jobs ----

    /** Job 40: tab 3 lists the suppliers; picking a type in the filter toolbar keeps only that type. */
    @Test
    fun suppliersWithFilters() {
        AppStart.logOut()
        val tab = merchantTab(AppStart.main())
        assertEquals(3, list(tab).adapter!!.itemCount)

        tab.requireView().findViewById<View>(ResourceIds.btn_category)!!.performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val items = popup.contentView.findViewById<ListView>(ResourceIds.list_view)!!
        val type2 = (0 until items.adapter.count).first { (items.adapter.getItem(it) as KeyValue).key == "2" }
        items.performItemClick(null, type2, 0)
        AppRun.waitFor("the filtered suppliers") { list(tab).adapter!!.itemCount == 1 }
        assertEquals("北辰男装", textView(list(tab), "北辰").text)
    }

    /** Job 41: the merchant tab's search finds a supplier by keyword; a keyword nobody has shows the empty state. */
    @Test
    fun searchSuppliers() {
        AppStart.logOut()
        val tab = merchantTab(AppStart.main())
        tab.requireView().findViewById<View>(ResourceIds.SEARCH_INPUT)!!.performClick()
        val search: Activity = AppRun.open(AppRun.started().last())

        fun searchFor(keyword: String): app.databinding.MerchantListBinding2 {
            val input = AppRun.bindingOf<app.databinding.KeywordSearchBinding>(search)
            input.editText.setText(keyword)
            input.button.performClick()
            val results: Activity = AppRun.open(AppRun.started().last { it.component?.className?.endsWith("MerchantSearchActivity") == true })
            val b = AppRun.bindingOf<app.databinding.MerchantListBinding2>(results)
            AppRun.waitFor("the results for $keyword") { b.statusLayout.status == StatusLayout.STATUS_CONTENT || b.statusLayout.status == StatusLayout.STATUS_EMPTY }
            return b
        }

        val found = searchFor("北辰")
        assertEquals(1, found.recyclerView.adapter!!.itemCount)
        assertEquals("北辰男装", textView(found.recyclerView, "北辰").text)

        val none = searchFor("没有这家店")
        assertEquals(StatusLayout.STATUS_EMPTY, none.statusLayout.status)
        assertEquals(0, none.recyclerView.adapter!!.itemCount)
    }

    /** Job 42: a supplier's row opens its store page with five tabs; 分类 lists its categories, 公告 its notices. */
    @Test
    fun storePageWithTabs() {
        AppStart.logOut()
        val store = storePage()
        val b = AppRun.bindingOf<app.databinding.TabPagerBinding>(store)
        assertEquals(listOf("首页", "分类", "资料", "公告", "下架"), (0 until b.tabLayout.tabCount).map { b.tabLayout.getTabAt(it)!!.text.toString() })
        assertEquals("广州市越秀区十三行路1号A座301", b.subtitleText.text.toString())

        val categories = AppRun.views(page(store, 1).requireView()).filterIsInstance<RecyclerView>().first()
        AppRun.waitFor("the store's categories") { (categories.adapter?.itemCount ?: 0) > 0 }
        val notices = AppRun.views(page(store, 3).requireView()).filterIsInstance<RecyclerView>().first()
        AppRun.waitFor("the store's notices") { notices.adapter?.itemCount == 2 }
    }

    /** Jobs 43 and 44: following from the store page shows the merchant in 关注的商家 from the personal centre. */
    @Test
    fun followMerchantShowsInFollowedList() {
        AppStart.logIn("demo", "demo123")
        val store = storePage("小树童装")
        val b = AppRun.bindingOf<app.databinding.TabPagerBinding>(store)
        assertEquals("关注", b.titleText.text.toString())
        b.titleText.performClick()
        AppRun.waitFor("the follow") { b.titleText.text.toString() == "已关注" }

        val main = AppStart.main()
        AppRun.views(main.window.decorView).filterIsInstance<com.google.android.material.bottomnavigation.BottomNavigationView>().first()
            .selectedItemId = ResourceIds.navPersonal
        AppRun.waitFor("the personal centre") { main.findViewById<View>(R.id.itemLayoutTwo) != null }
        main.findViewById<View>(R.id.itemLayoutTwo)!!.performClick()
        val followed: Activity = AppRun.open(AppRun.started().last())
        val list = AppRun.bindingOf<app.databinding.MerchantListBinding3>(followed).merchantList
        AppRun.waitFor("the followed merchants") { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals("小树童装", textView(list, "小树").text.toString())
    }

    /** Job 45: 联系商家 on the store page shows the contact sheet, whose phone row dials; too many look-ups a minute count down (111); past the day's free ones the picture code is asked for (101). */
    @Test
    fun contactMerchant() {
        AppStart.logIn("demo", "demo123")
        val server = AppRun.server()
        fun contact(store: MerchantDetailActivity) = AppRun.bindingOf<app.databinding.FragmentUserCenterBindingBase>(page(store, 2)).labelThree.performClick()
        fun sheetRow(phone: String): TextView {
            AppRun.waitFor("the contact sheet") { latestDialog() is dialog.ActionSheetDialog && latestDialog().isShowing }
            return textView(latestDialog().window!!.decorView, phone)
        }

        val first = storePage("小树童装")
        contact(first)
        sheetRow("13900002003").performClick()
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
            verify.findViewById<EditText>(R.id.verify_code_input)!!.setText(server.captchaCode(ieid))
            verify.findViewById<View>(R.id.verify_code_confirm)!!.performClick()
            assertTrue(sheetRow("13900002002").isShown)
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
        clickMenu(AppRun.bindingOf<app.databinding.TabPagerBinding>(store).toolbar, ResourceIds.menuSearch)
        val search: Activity = AppRun.open(AppRun.started().last())
        val b = AppRun.bindingOf<app.databinding.MerchantSearchBinding>(search)

        b.searchLayout.findViewById<EditText>(ResourceIds.et_keyword)!!.setText("女士")
        b.searchLayout.findViewById<View>(ResourceIds.btn_search)!!.performClick()
        AppRun.waitFor("the store's products") { (b.resultList.adapter?.itemCount ?: 0) == 5 }

        b.searchLayout.findViewById<EditText>(ResourceIds.et_keyword)!!.setText("男士")
        b.searchLayout.findViewById<View>(ResourceIds.btn_search)!!.performClick()
        AppRun.waitFor("an empty search") { b.statusLayout.status == StatusLayout.STATUS_EMPTY }
        assertEquals(0, b.resultList.adapter!!.itemCount)
    }

    /** Job 47: a supplier's address opens the address picker; picking it goes to WeChat's map mini program, which is not installed here. */
    @Test
    fun navigateToAddress() {
        AppStart.logOut()
        val tab = merchantTab(AppStart.main())
        addressButton(tab, "青禾服饰").performClick()
        val picker = latestDialog() as dialog.AddressPickerDialog
        assertTrue(picker.isShowing)
        textView(picker.window!!.decorView, "十三行路1号").performClick()
        assertEquals("微信应用未安装", ShadowToast.getTextOfLatestToast())
    }

    /** Job 48: the picker's 地址不准确 opens the feedback form; with an address ticked, a contact and a photo, the server accepts it. */
    @Test
    fun reportInaccurateAddress() {
        AppStart.logIn("demo", "demo123")
        val tab = merchantTab(AppStart.main())
        addressButton(tab, "青禾服饰").performClick()
        latestDialog().findViewById<View>(ResourceIds.CANCEL_BUTTON)!!.performClick()
        val form: Activity = AppRun.open(AppRun.started().last())
        val b = AppRun.bindingOf<app.databinding.EditFormBinding2>(form)

        AppRun.views(b.actionRow).filterIsInstance<CheckBox>().first().isChecked = true
        b.phoneInput.setText("王五")
        b.nameInput.setText("13800000009")
        b.addressInput.setText("门牌号已变更")
        // The photo that the user picks: a picture handed in as the picker's answer.
        b.frameOne.performClick()
        val photo = File(form.cacheDir, "proof.png").apply { writeBytes(File("stubs/server/resources/static/p1001.png").readBytes()) }
        val pick = shadowOf(form).nextStartedActivityForResult
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        AppRun.waitFor("the photo in its slot") { b.titleText.text.toString() == "删除" }

        val before = AppRun.server().feedback().size
        b.confirmButton.performClick()
        AppRun.waitFor("the server's answer") { form.isFinishing }
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
        val record = AppRun.server().feedback().drop(before).single()
        assertTrue(record, record.contains("13800000009") && record.contains("2001"))
    }

    /** Job 49: the store page's more menu shares the store: the share sheet shows it; WeChat, not installed here, says so. */
    @Test
    fun shareMerchant() {
        AppStart.logOut()
        val store = storePage()
        clickMenu(AppRun.bindingOf<app.databinding.TabPagerBinding>(store).toolbar, ResourceIds.menuMore)
        latestDialog().findViewById<View>(ResourceIds.option5)!!.performClick()
        AppRun.waitFor("the share sheet") { store.supportFragmentManager.findFragmentByTag("MerchantShareDialog")?.view != null }
        val sheet = store.supportFragmentManager.findFragmentByTag("MerchantShareDialog")!!
        val b = AppRun.bindingOf<app.databinding.DetailBinding2>(sheet)
        assertEquals("青禾服饰", b.footerText.text.toString())
        AppRun.waitFor("the poster") { b.originalPriceText.performClick(); ShadowToast.getTextOfLatestToast() != null }
        assertEquals(store.getString(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast())
    }

    /** Job 50: the store page's badge opens the holiday / open status. */
    @Test
    fun holidayStatus() {
        AppStart.logOut()
        val store = storePage()
        AppRun.bindingOf<app.databinding.TabPagerBinding>(store).badgeImage.performClick()
        val holiday = latestDialog() as dialog.HolidayInfoDialog
        assertEquals("休假中", holiday.findViewById<TextView>(R.id.holiday_title)!!.text.toString())
        assertEquals("2026-12-20 至 2026-12-27", holiday.findViewById<TextView>(R.id.holiday_time)!!.text.toString())
        assertEquals("年底盘点，12月27日恢复拿货", holiday.findViewById<TextView>(R.id.holiday_message)!!.text.toString())
    }

    /** Job 51: a category of the store opens its product list, whose more menu offers the store's mini program; WeChat, not installed here, says so. */
    @Test
    fun miniProgramStore() {
        AppStart.logOut()
        val store = storePage()
        val categories = AppRun.views(page(store, 1).requireView()).filterIsInstance<RecyclerView>().first()
        AppRun.waitFor("the store's categories") { (categories.adapter?.itemCount ?: 0) > 0 }
        AppRun.laidOut(categories).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val products: FragmentActivity = AppRun.open(AppRun.started().last())
        clickMenu(AppRun.views(products.window.decorView).filterIsInstance<androidx.appcompat.widget.Toolbar>().first(), ResourceIds.menu_more)
        latestDialog().findViewById<View>(ResourceIds.option5)!!.performClick()
        AppRun.waitFor("the mini-program dialog") { (products.supportFragmentManager.findFragmentByTag("MiniProgramDialog") as? androidx.fragment.app.DialogFragment)?.dialog?.isShowing == true }
        val dialog = (products.supportFragmentManager.findFragmentByTag("MiniProgramDialog") as androidx.fragment.app.DialogFragment).dialog as androidx.appcompat.app.AlertDialog
        assertEquals("https://qinghe.shop.example.com/", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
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
            route.findViewById<View>(R.id.btn_location)!!.performClick()
            val sheet = latestDialog() as com.qualedex.application.ui.dialog.NavigationAddressDialog
            textView(sheet.window!!.decorView, address).performClick()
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
}
