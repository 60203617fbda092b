package com.qualedex.application

import android.view.View
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.merchant.detail.MerchantListFragment
import app.res.ResourceIds
import com.qualedex.application.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Merchant jobs 40-51 of jobs-ui.md §3, each from the program's start against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class MerchantJobsTest {

    /** Opens main tab 3 and returns the merchant list fragment once the server's suppliers show. */
    private fun merchantTab(main: MainActivity): MerchantListFragment {
        views<com.google.android.material.bottomnavigation.BottomNavigationView>(main.window.decorView).first()
            .selectedItemId = ResourceIds.navMerchant
        AppRun.waitFor("the merchant tab") { main.supportFragmentManager.findFragmentByTag("f3")?.view != null }
        val tab = main.supportFragmentManager.findFragmentByTag("f3") as MerchantListFragment
        AppRun.waitFor("the suppliers") { list(tab).adapter!!.itemCount > 0 }
        return tab
    }

    private fun list(tab: androidx.fragment.app.Fragment): RecyclerView = tab.requireView().findViewById(R.id.recyclerView)!!

    /** The views of type T under root, depth first. */
    private inline fun <reified T : View> views(root: View): List<T> = allViews(root).filterIsInstance<T>()

    private fun allViews(v: View): List<View> =
        listOf(v) + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else emptyList()

    /** Job 40: tab 3 lists the suppliers; picking a type in the filter toolbar keeps only that type. */
    @Test
    fun suppliersWithFilters() {
        AppStart.logOut()
        val tab = merchantTab(AppStart.main())
        assertEquals(3, list(tab).adapter!!.itemCount)

        tab.requireView().findViewById<View>(ResourceIds.btn_category)!!.performClick()
        val popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val items = popup.contentView.findViewById<ListView>(ResourceIds.list_view)!!
        val type2 = (0 until items.adapter.count).first { (items.adapter.getItem(it) as com.qualedex.application.model.KeyValue).key == "2" }
        items.performItemClick(null, type2, 0)
        AppRun.waitFor("the filtered suppliers") { list(tab).adapter!!.itemCount == 1 }
        assertEquals("北辰男装", views<TextView>(list(tab)).first { it.text.contains("北辰") }.text)
    }
}
