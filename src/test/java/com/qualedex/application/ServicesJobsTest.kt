package com.qualedex.application

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.qualedex.application.view.TagGridView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import app.merchant.AppNavigator
import com.qualedex.application.ui.information.InformationActivity

/** The services directory (jobs 61–65): dropship providers, photography studios, couriers and news, from the home tab. */
@RunWith(RobolectricTestRunner::class)
class ServicesJobsTest {

    /** Earlier tests' screens (other classes too) go before each test, so none of them takes its pages. */
    @org.junit.Before
    fun closeScreens() = AppRun.closeAll()

    /** The shown list that is not a pager's own. */
    private fun list(root: View): RecyclerView? =
        AppRun.views(root).firstOrNull { it is RecyclerView && it.isShown && it.parent !is ViewPager2 } as RecyclerView?

    /** Taps the home function tile with the title and opens the screen that it starts. */
    private fun <T : Activity> homeFunction(title: String): T {
        AppStart.logIn("demo", "demo123")
        val main = AppStart.main()
        val home = main.supportFragmentManager.findFragmentByTag("f0")!!.requireView()
        val grid = AppRun.views(home).first { it is TagGridView }
        AppRun.waitFor("the home function $title") { AppRun.text(grid, title)?.isShown == true }
        AppRun.tap(grid, title)
        return AppRun.open(AppRun.started().last())
    }

    private fun <T : Activity> next(): T = AppRun.open(AppRun.started().last())

    private fun rows(activity: Activity, count: Int): RecyclerView {
        val root = activity.window.decorView
        AppRun.waitFor("$count rows in ${activity.javaClass.simpleName}") { (list(root)?.childCount ?: 0) >= count }
        return list(root)!!
    }

    private fun opened(): Intent = AppRun.started().last()

    @Test
    fun dropshipProviderListDetailAndTerms() {
        val providers: Activity = homeFunction("代发")
        val root = providers.window.decorView
        // 代发流程 opens the help text that comes with the list.
        val row = rows(providers, 2).getChildAt(0)
        AppRun.tap(root, "代发流程")
        assertEquals("代发流程", opened().getStringExtra("title"))
        val title = listOf("快发代发", "稳达代发").first { AppRun.text(row, it) != null }
        for (word in listOf("服务说明", "快递费率", "代发申明")) {
            AppRun.tap(row, word)
            assertEquals(title + word, opened().getStringExtra("title"))
        }
        AppRun.tap(row, title)
        val detail: Activity = next()
        AppRun.waitFor("the provider's detail") { AppRun.text(detail.window.decorView, title) != null }
        AppRun.tap(detail.window.decorView, "服务说明")
        assertEquals(title + "服务说明", opened().getStringExtra("title"))
    }

    /** Taps the screen's tab [title] and waits until its page shows what [shown] checks. */
    private fun tab(screen: Activity, title: String, what: String, shown: () -> Boolean) {
        val root = screen.window.decorView
        AppRun.tap(root, title)
        val tabs = AppRun.views(root).filterIsInstance<com.google.android.material.tabs.TabLayout>().first { it.isShown }
        val position = (0 until tabs.tabCount).first { tabs.getTabAt(it)!!.text == title }
        AppRun.waitForPage(what, AppRun.views(root).filterIsInstance<ViewPager2>().first { it.isShown }, position, shown)
    }

    private fun dialed(): String = AppRun.started().last { it.action == Intent.ACTION_DIAL }.data.toString()

    @Test
    fun photographyStudioListDetailAndCall() {
        val studios: Activity = homeFunction("摄影")
        AppRun.tap(rows(studios, 1).getChildAt(0), "光影摄影")
        val detail: Activity = next()
        AppRun.waitFor("the studio's detail") { AppRun.text(detail.window.decorView, "光影摄影")?.isShown == true }
        tab(detail, "商家动态", "the studio's news") { AppRun.text(detail.window.decorView, "年底拍摄档期紧张，请提前预约")?.isShown == true }
        AppRun.tap(detail.window.decorView, "联系商家")
        AppRun.tap(ShadowDialog.getLatestDialog().window!!.decorView, "拨打电话:020-89990001")
        assertEquals("tel:020-89990001", dialed())
    }

    @Test
    fun photographyServiceDetailIsShared() {
        AppStart.logIn("demo", "demo123")
        AppNavigator.openPhotographyDetail(AppStart.main(), "3001")
        val detail: Activity = next()
        val services = rows(detail, 2)
        AppRun.tap(services, "光影&S31")
        val service: Activity = next()
        AppRun.waitFor("the service's detail") { AppRun.text(service.window.decorView, "光影&S31") != null }
        AppRun.tap(service.findViewById(R.id.profileFirstImage))
        val share = ShadowDialog.getLatestDialog()
        assertTrue(share is dialog.ShareDialog && share.isShowing)
        AppRun.tap(share.findViewById(R.id.WECHAT_BUTTON))
        assertFalse(share.isShowing)
    }

    @Test
    fun courierAgentsByCompanyAndCall() {
        val couriers: Activity = homeFunction("快递")
        AppRun.waitFor("all couriers' agents") { AppRun.text(couriers.window.decorView, "顺丰速运沙河网点") != null }
        assertEquals(3, rows(couriers, 3).adapter!!.itemCount)
        tab(couriers, "韵达快递", "韵达's agents") { AppRun.text(couriers.window.decorView, "韵达快递四季青网点")?.isShown == true && AppRun.text(couriers.window.decorView, "顺丰速运沙河网点")?.isShown != true }
        var row: View = AppRun.text(couriers.window.decorView, "韵达快递四季青网点")!!
        while (row.parent !is RecyclerView) row = row.parent as View
        AppRun.tap(row.findViewById(R.id.btn_contacts))
        assertEquals("tel:13700006301", dialed())
    }

    @Test
    fun industryNewsByCategoryAndArticle() {
        AppStart.logOut()
        AppStart.main()
        val news: Activity = AppRun.open(Intent(RuntimeEnvironment.getApplication(), InformationActivity::class.java))
        val root = news.window.decorView
        fun shows(title: String) = AppRun.views(root).any { it is android.widget.TextView && it.isShown && it.text.toString() == title }
        AppRun.waitFor("the news of the first category") { shows("冬季服装批发行情") }
        // Each tab lists its own channel's articles.
        tab(news, "开店指南", "the guide's articles only") { shows("如何挑选货源") && !shows("冬季服装批发行情") }
        assertTrue(shows("分类：开店指南"))
        AppRun.tap(root, "如何挑选货源")
        val article: Activity = next()
        AppRun.waitFor("the article") { AppRun.text(article.window.decorView, "看面料、看做工、看售后。") != null }
        assertTrue(AppRun.text(article.window.decorView, "分类：开店指南")!!.isShown)
    }

    /** Home's tile 资讯 (a tile of its type opens its address as a web page) opens the server's news page. */
    @Test
    fun homeNewsTileOpensTheNewsPage() {
        val page: Activity = homeFunction("资讯")
        val url = page.intent.getStringExtra("url")!!
        assertTrue(url, url.startsWith(System.getProperty("api.host") + "Information/News"))
        assertTrue(java.net.URL(url).readText().contains("冬季服装批发行情"))
    }
}
