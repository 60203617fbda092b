package com.qualedex.application

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qualedex.application.model.Product
import com.qualedex.application.ui.HomeFragment
import com.qualedex.application.ui.MainActivity
import com.qualedex.application.ui.ProductFragment
import com.qualedex.application.ui.adapter.SearchSuggestAdapter
import com.qualedex.application.ui.search.SearchMerchantActivity
import com.qualedex.application.view.TabOptionToolbar
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The older main screen (ui/MainActivity.java) and its tab 2 (ui/ProductFragment), from the program's start. */
@RunWith(RobolectricTestRunner::class)
class LegacyMainTest {

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Opened with the intent the older push handler sends, it shows home with the server's products;
     * its 商品 tab shows the server's categories as tabs and the products on sale.
     */
    @Test
    fun olderMainShowsHomeAndTheProductTab() {
        AppStart.logOut()
        val start = AppStart.main()
        val legacy: MainActivity = AppRun.open(Intent(start, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

        val home = legacy.supportFragmentManager.findFragmentByTag("f0") as HomeFragment
        val recommended = home.requireView().findViewById<ViewGroup>(R.id.productRecommendView)!!.getChildAt(0) as RecyclerView
        AppRun.waitFor("the older home tab's products") { (recommended.adapter?.itemCount ?: 0) > 0 }

        AppRun.tap(legacy.findViewById<BottomNavigationView>(R.id.bottom_view)!!, "商品")
        AppRun.waitFor("the older product tab") { legacy.supportFragmentManager.findFragmentByTag("f2")?.view != null }
        val tab = legacy.supportFragmentManager.findFragmentByTag("f2") as ProductFragment
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        AppRun.waitFor("the older product tab's products") { list.childCount > 0 }
        AppRun.seen(list.getChildAt(0))
        @Suppress("UNCHECKED_CAST")
        val products = (list.adapter as RecyclerViewAdapter<Product>).list
        // The server's twelve products less 1006, which is off sale (state 2).
        assertEquals(11, products.size)
        assertTrue(products.any { it.title == "女士羊毛大衣 K1001" })
        assertFalse(products.any { it.id == "1006" })
        val tabs = tab.requireView().findViewById<TabOptionToolbar>(R.id.tabOptionToolbar)!!
        assertEquals(listOf("全部", "女装", "男装", "童装", "鞋包"), texts(tabs))
    }

    /** Jobs 27 and 40 on the older 商品 and 商家 tabs: 区域 narrows the list to an area; 全部区域 lists all again. */
    @Test
    fun olderTabsAreaFilterAndAllAreas() {
        AppStart.logOut()
        val start = AppStart.main()
        val legacy: MainActivity = AppRun.open(Intent(start, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        for ((title, tag, all) in listOf(Triple("商品", "f2", 11), Triple("商家", "f3", 4))) {
            AppRun.tap(legacy.findViewById<BottomNavigationView>(R.id.bottom_view)!!, title)
            AppRun.waitFor("the older $title tab") { legacy.supportFragmentManager.findFragmentByTag(tag)?.view != null }
            val page = legacy.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
            val list = page.findViewById<RecyclerView>(R.id.recyclerView)!!
            fun shown() = (list.adapter as RecyclerViewAdapter<*>).list.size
            fun area(vararg words: String) {
                AppRun.tap(page.findViewById<View>(R.id.btn_area))
                val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
                words.forEach { AppRun.tap(popup, it) }
                AppRun.tap(popup.findViewById<View>(R.id.btn_confirm))
            }
            AppRun.waitFor("all of $title") { shown() == all }
            area("广州", "十三行")
            AppRun.waitFor("the area's $title") { shown() in 1 until all }
            area("全部区域")
            AppRun.waitFor("all of $title again") { shown() == all }
        }
    }

    /** The merchant search (ui/search/SearchMerchantActivity, the older 商家 tab's): text typed within a second of the last suggestions is queried once that second ends; emptied, the tags come back. */
    @Test
    fun merchantSearchFollowsTheFinalText() {
        AppStart.logOut()
        val start = AppStart.main()
        val search: SearchMerchantActivity = AppRun.open(Intent(start, SearchMerchantActivity::class.java))
        val input = search.findViewById<View>(R.id.actionbar_et_keyword)!!
        val suggestions = search.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as SearchSuggestAdapter
        AppRun.type(input, "女")
        AppRun.type(input, "羊毛")
        AppRun.waitFor("the suggestions for 羊毛") { suggestions.list.isNotEmpty() && suggestions.list.all { it.name.contains("羊毛") } }
        AppRun.type(input, "")
        AppRun.waitFor("the tags again") { search.findViewById<View>(R.id.layout_search_tags)!!.isShown }
    }
}
