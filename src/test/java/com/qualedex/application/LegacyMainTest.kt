package com.qualedex.application

import com.qualedex.application.model.Product
import com.qualedex.application.ui.ProductFragment
import com.qualedex.application.view.TabOptionToolbar
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The older main screen's tab 2 (ui/ProductFragment), hosted as ui/MainActivity.java hosts it, from the program's start. */
@RunWith(RobolectricTestRunner::class)
class LegacyMainTest {

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The older 全部商品 tab shows the server's categories as tabs and the products it has on sale. */
    @Test
    fun olderProductTabShowsTheServersProducts() {
        AppStart.logOut()
        val main = AppStart.main()
        val tab = ProductFragment()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, tab, "legacy-product").commitNow()

        val list = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        AppRun.waitFor("the older product tab's products") { (list.adapter?.itemCount ?: 0) > 0 }
        @Suppress("UNCHECKED_CAST")
        val products = (list.adapter as com.qualedex.component.widget.recyclerview.RecyclerViewAdapter<Product>).list
        // The server's twelve products less 1006, which is off sale (state 2).
        assertEquals(11, products.size)
        assertTrue(products.any { it.title == "女士羊毛大衣 K1001" })
        assertFalse(products.any { it.id == "1006" })
        val tabs = tab.requireView().findViewById<TabOptionToolbar>(R.id.tabOptionToolbar)!!
        assertEquals(listOf("全部", "女装", "男装", "童装", "鞋包"), texts(tabs))
    }
}
