package com.qualedex.application

import android.app.Activity
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.merchant.AppNavigator
import app.ui.adapter.HeaderRecyclerAdapter
import app.util2.AppPreferences
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.qualedex.application.model.Product
import com.qualedex.application.ui.main.MainActivity
import com.qualedex.application.ui.product.HomeProductListFragment
import com.qualedex.application.ui.splash.SplashActivity
import com.qualedex.application.view.KeywordTagGridView
import com.qualedex.application.view.TagGridView
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter
import com.qualedex.component.widget.ultrapagerview.UltraPagerView
import entity.HomeListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.text.SimpleDateFormat
import java.time.Duration

/** Jobs 2, 3 and 25–30: adverts, the home feed, product lists and search, from the program's start. */
@RunWith(RobolectricTestRunner::class)
class ProductFeedJobsTest {

    /** The server's on-shelf products, newest first, as its lists sort them by default. */
    private val shelf: List<JsonObject> by lazy {
        data.getAsJsonArray("products").map { it.asJsonObject }.filter { it["state"].asInt == 1 }
            .sortedByDescending { it["create_time"].asString }
    }
    private val data: JsonObject by lazy { JsonParser.parseString(javaClass.getResource("/data.json")!!.readText()).asJsonObject }

    private fun ids(products: List<JsonObject>) = products.map { it["id"].asString }
    @JvmName("productIds")
    private fun ids(products: List<Product>?) = products.orEmpty().map { it.id }

    private fun <T : View> field(binding: Any, name: String): T {
        @Suppress("UNCHECKED_CAST")
        return binding.javaClass.getField(name).get(binding) as T
    }

    /** The products that a list's adapter holds, whichever adapter kind the screen uses. */
    private fun shown(list: RecyclerView): List<Product> = when (val a = list.adapter) {
        is HeaderRecyclerAdapter<*, *> -> a.getItems().map { it as Product }
        is RecyclerViewAdapter<*> -> a.list.orEmpty().mapNotNull { if (it is HomeListItem) it.product else it as Product }
        else -> emptyList()
    }

    /** Taps the main screen's bottom bar entry with this word and returns the page it shows. */
    private fun tab(main: MainActivity, word: String, position: Int): Fragment {
        AppRun.tap(main.requireViewById<BottomNavigationView>(R.id.bottom_view), word)
        return main.supportFragmentManager.findFragmentByTag("f$position")!!
    }

    /** A finger drags the screen up by [dy] pixels and rests before it lifts (no fling). */
    private fun swipeUp(window: View, dy: Int) {
        val x = window.width / 2f
        val y = window.height * 3 / 4f
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, at: Long, to: Float) {
            val event = MotionEvent.obtain(t, at, action, x, to, 0)
            window.dispatchTouchEvent(event)
            event.recycle()
        }
        send(MotionEvent.ACTION_DOWN, t, y)
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, t + i * 50L, y - dy * i / 10f)
        send(MotionEvent.ACTION_MOVE, t + 1000, y - dy)
        send(MotionEvent.ACTION_UP, t + 1050, y - dy)
        ShadowLooper.idleMainLooper()
    }

    /** Swipes the page up, as a user scrolls, until the view lies whole in the upper part of the window. */
    private fun scrollTo(window: View, view: View) {
        val rect = Rect()
        for (i in 0 until 12) {
            if (view.isShown && view.getGlobalVisibleRect(rect) && rect.height() == view.height
                && rect.top > window.height / 10 && rect.bottom < window.height * 7 / 10) return
            swipeUp(window, 250)
        }
    }

    private inline fun <reified T : Activity> openStarted(): T {
        val intent = AppRun.started().last { it.component?.className == T::class.java.name }
        return AppRun.open(intent)
    }

    /**
     * The hour rule reads the wall clock (System.currentTimeMillis, which Robolectric leaves alone), so instead of
     * waiting an hour the test moves the time of the last foreground advert (or of the start) back.
     */
    private fun lastAdvertAgo(ago: Duration) {
        ad.ServiceLocator::class.java.getDeclaredField("lastShowTime").apply { isAccessible = true }
            .setLong(null, System.currentTimeMillis() - ago.toMillis())
    }

    /**
     * The user leaves the app and comes back: the host stops the screen and the process, then starts them again.
     * Under Robolectric the process lifecycle (ProcessLifecycleOwner) does not follow the screens, so it is moved here.
     */
    private fun leaveAndReturn(activity: Activity) {
        val instr = InstrumentationRegistry.getInstrumentation()
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        instr.callActivityOnPause(activity)
        instr.callActivityOnStop(activity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        if (process.currentState.isAtLeast(Lifecycle.State.STARTED)) process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        instr.callActivityOnRestart(activity)
        instr.callActivityOnStart(activity)
        instr.callActivityOnResume(activity)
        if (!process.currentState.isAtLeast(Lifecycle.State.RESUMED)) process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun launchAdvertOpensItsTargetOrIsSkipped() {
        AppStart.logOut()
        AppRun.server()
        AppPreferences.putBoolean("privacy_agreement", true)
        AppPreferences.putInt("preference_app_version_code", app.util2.DeviceUtils.getVersionCode(RuntimeEnvironment.getApplication()))
        val advert = data.getAsJsonArray("adverts").map { it.asJsonObject }.first { it["slot"].asString == "AD_APPKP" }

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val binding: Any = AppRun.bindingOf(splash)
        AppRun.waitFor("the launch advert") { field<View>(binding, "infoLayout").visibility == View.VISIBLE }
        AppRun.tap(field<View>(binding, "aboveButton"))
        val target = AppRun.started().single { it.component != null }
        assertEquals("com.qualedex.application.ui.merchant.MerchantDetailActivity", target.component!!.className)
        assertEquals(advert["redirect_value"].asString, target.getStringExtra("id"))

        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val binding2: Any = AppRun.bindingOf(again)
        AppRun.waitFor("the launch advert") { field<View>(binding2, "infoLayout").visibility == View.VISIBLE }
        AppRun.tap(field<View>(binding2, "titleView"))
        assertTrue(again.isFinishing)
        assertEquals(MainActivity::class.java.name, AppRun.started().single { it.component != null }.component!!.className)
    }

    @Test
    fun foregroundAdvertAtMostOnceAnHour() {
        AppStart.logOut()
        val main = AppStart.main()
        lastAdvertAgo(Duration.ofHours(1))
        AppRun.started()

        leaveAndReturn(main)
        val adv: Activity = openStarted<com.qualedex.application.ui.splash.SplashAdvActivity>()
        val binding: Any = AppRun.bindingOf(adv)
        AppRun.waitFor("the foreground advert") { field<View>(binding, "infoLayout").visibility == View.VISIBLE }
        AppRun.tap(field<View>(binding, "aboveButton"))
        assertEquals("com.qualedex.application.ui.merchant.MerchantDetailActivity", AppRun.started().single().component!!.className)

        // Back in the app within the hour: no second advert; an hour later it shows again.
        leaveAndReturn(main)
        assertTrue(AppRun.started().none { it.component?.className?.endsWith("SplashAdvActivity") == true })
        lastAdvertAgo(Duration.ofMinutes(61))
        leaveAndReturn(main)
        assertTrue(AppRun.started().any { it.component?.className?.endsWith("SplashAdvActivity") == true })
    }

    @Test
    fun homeFeedShowsBannersFunctionsKeywordsAndProducts() {
        AppStart.logOut()
        val main = AppStart.main()
        val home = main.supportFragmentManager.findFragmentByTag("f0")!!
        val view = home.requireView()
        val recommended = view.requireViewById<ViewGroup>(R.id.productRecommendView).getChildAt(0) as RecyclerView
        AppRun.waitFor("the recommended products") { shown(recommended).none { it.id.isNullOrEmpty() } }
        assertEquals(ids(shelf.take(8)), ids(shown(recommended)))

        val feedFragment = home.childFragmentManager.fragments.first { it is HomeProductListFragment }
        val feed = feedFragment.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        AppRun.waitFor("the home feed") { shown(feed).isNotEmpty() }
        assertEquals(ids(shelf.drop(8)), ids(shown(feed)))

        val banners = view.requireViewById<UltraPagerView>(R.id.ultraviewpager).adapter
        assertEquals(data.getAsJsonArray("carousel").count { it.asJsonObject["position"].asInt == 1 }, banners.count)
        val functions = view.requireViewById<TagGridView>(R.id.tagGridView)
        val icons = data.getAsJsonArray("ico_items").map { it.asJsonObject["title"].asString }
        assertEquals(icons, icons.indices.map { functions.getTagAt(it)!!.title })
        val keywords = view.requireViewById<KeywordTagGridView>(R.id.tag_cloud)
        assertTrue(keywords.adapter!!.itemCount >= data.getAsJsonObject("config").getAsJsonArray("top_search").size())

        // The user scrolls down to the feed; a product of it opens its detail.
        val first = feed.findViewHolderForAdapterPosition(0)!!.itemView
        scrollTo(main.window.decorView, first)
        AppRun.tap(first)
        val detail = AppRun.started().last()
        assertEquals(shown(feed)[0].id, detail.getStringExtra("product_id"))
    }

    @Test
    fun todaysNewProductsTab() {
        AppStart.logOut()
        val main = AppStart.main()
        val page = tab(main, "分类", 1)
        val list = page.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        AppRun.waitFor("today's new products") { shown(list).isNotEmpty() }
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val since = System.currentTimeMillis() - 30L * 24 * 3600 * 1000
        val new = shelf.filter { format.parse(it["create_time"].asString)!!.time >= since }
        assertEquals(ids(new), ids(shown(list)))

        // 区域 narrows them to an area (广州 · 十三行, 青禾's market); 全部区域 lists them all again.
        fun area(vararg words: String) {
            AppRun.tap(page.requireView().requireViewById<View>(R.id.btn_area))
            val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            words.forEach { AppRun.tap(popup, it) }
            AppRun.tap(popup.requireViewById<View>(R.id.btn_confirm))
        }
        area("广州", "十三行")
        AppRun.waitFor("the area's new products") { ids(shown(list)) == ids(new.filter { it["uid"].asString == "2001" }) }
        area("全部区域")
        AppRun.waitFor("all new products again") { ids(shown(list)) == ids(new) }
    }

    @Test
    fun allProductsTabWithFilters() {
        AppStart.logOut()
        val main = AppStart.main()
        val page = tab(main, "商品", 2)
        val list = page.requireView().requireViewById<RecyclerView>(R.id.recycler_view)
        AppRun.waitFor("all products") { shown(list).size == shelf.size }
        assertEquals(ids(shelf), ids(shown(list)))

        // The category tab 男装 (id 12) narrows the list to that category.
        AppRun.tap(page.requireView().requireViewById<View>(R.id.tab_toolbar), "男装")
        AppRun.waitFor("the men's products") { shown(list).size in 1 until shelf.size }
        val men = shelf.filter { it["category_id"].asString == "12" }
        assertEquals(ids(men), ids(shown(list)))

        // 价格 sorts them by price, dearest first; a second tap, cheapest first.
        val filters = page.requireView().requireViewById<View>(R.id.filter_toolbar)
        val byPrice = men.sortedBy { it["price"].asDouble }
        AppRun.tap(filters, "价格")
        AppRun.waitFor("the dearest first") { ids(shown(list)) == ids(byPrice.reversed()) }
        AppRun.tap(filters, "价格")
        AppRun.waitFor("the cheapest first") { ids(shown(list)) == ids(byPrice) }
    }

    @Test
    fun categoryOrKeywordProductList() {
        AppStart.logIn("demo", "demo123")
        val main = AppStart.main()
        val home = main.supportFragmentManager.findFragmentByTag("f0")!!
        val functions = home.requireView().requireViewById<TagGridView>(R.id.tagGridView)
        AppRun.waitFor("the home functions") { functions.getTagAt(0)?.type != null }
        AppRun.started()
        AppRun.tap(functions, "童装")
        val byCategory: Activity = openStarted<com.qualedex.application.ui.product.ProductListActivity>()
        val list = field<RecyclerView>(AppRun.bindingOf<Any>(byCategory), "recyclerView")
        AppRun.waitFor("the category's products") { shown(list).isNotEmpty() }
        assertEquals(ids(shelf.filter { it["category_id"].asString == "13" }), ids(shown(list)))

        AppNavigator.openProductList(main, "衬衫", "衬衫")
        val byKeyword: Activity = openStarted<com.qualedex.application.ui.product.ProductListActivity>()
        val list2 = field<RecyclerView>(AppRun.bindingOf<Any>(byKeyword), "recyclerView")
        AppRun.waitFor("the keyword's products") { shown(list2).isNotEmpty() }
        assertEquals(ids(shelf.filter { it["title"].asString.contains("衬衫") }), ids(shown(list2)))
    }

    @Test
    fun keywordSearchWithAndWithoutResults() {
        AppStart.logOut()
        val main = AppStart.main()
        val page = tab(main, "商品", 2)
        AppRun.started()
        AppRun.tap(page.requireView().requireViewById<View>(R.id.iv_search))
        val search: Activity = openStarted<com.qualedex.application.ui.search.SearchActivity>()
        val form: Any = AppRun.bindingOf(search)

        AppRun.type(field<EditText>(form, "editText"), "大衣")
        AppRun.tap(field<View>(form, "button"))
        val result: Activity = openStarted<com.qualedex.application.ui.search.SearchMultResultActivity>()
        val products = field<RecyclerView>(AppRun.bindingOf<Any>(result), "productList")
        AppRun.waitFor("the search result") { shown(products).isNotEmpty() }
        assertEquals(ids(shelf.filter { it["title"].asString.contains("大衣") }), ids(shown(products)))

        AppRun.type(field<EditText>(form, "editText"), "西装")
        AppRun.tap(field<View>(form, "button"))
        val none: Activity = openStarted<com.qualedex.application.ui.search.SearchMultResultActivity>()
        val noneBinding: Any = AppRun.bindingOf(none)
        val liked = field<RecyclerView>(noneBinding, "brandList")
        AppRun.waitFor("the products the user may like") { shown(liked).isNotEmpty() }
        assertEquals(View.VISIBLE, field<View>(noneBinding, "sectionThree").visibility)
        assertTrue(shown(field(noneBinding, "productList")).isEmpty())

        // A store's name also shows its card above its products; a store with no app link offers no 打开.
        AppRun.type(field<EditText>(form, "editText"), "青禾服饰")
        AppRun.tap(field<View>(form, "button"))
        val store = openStarted<com.qualedex.application.ui.search.SearchMultResultActivity>().window.decorView
        AppRun.waitFor("the store's card") { AppRun.text(store, "青禾服饰")?.isShown == true }
        assertTrue(AppRun.text(store, "打开")?.isShown != true)
    }

    @Test
    fun hotKeywordSearchFromHome() {
        AppStart.logOut()
        val main = AppStart.main()
        val keywords = main.supportFragmentManager.findFragmentByTag("f0")!!.requireView().requireViewById<KeywordTagGridView>(R.id.tag_cloud)
        AppRun.waitFor("the hot keywords") { (keywords.adapter?.itemCount ?: 0) > 0 }
        ShadowLooper.idleMainLooper()
        AppRun.started()
        scrollTo(main.window.decorView, keywords)
        AppRun.tap(keywords, "羽绒服")
        val result: Activity = openStarted<com.qualedex.application.ui.search.SearchMultResultActivity>()
        assertEquals("羽绒服", result.intent.getStringExtra("p_keyword"))
        val products = field<RecyclerView>(AppRun.bindingOf<Any>(result), "productList")
        AppRun.waitFor("the hot keyword's products") { shown(products).isNotEmpty() }
        assertEquals(ids(shelf.filter { it["title"].asString.contains("羽绒服") }), ids(shown(products)))
    }
}
