package com.qualedex.application

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.res.ResourceIds
import com.qualedex.application.ui.main.MainActivity
import com.qualedex.component.widget.StatusLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The states of a list screen's StatusLayout (issue 4): the error state with its message and retry button. */
@RunWith(RobolectricTestRunner::class)
class ListStatesTest {

    private fun allViews(v: View): List<View> =
        listOf(v) + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else emptyList()

    private fun shown(root: View): List<View> = allViews(root).filter { it.isShown }

    @Suppress("UNCHECKED_CAST")
    private fun <T> bindingOf(owner: Any): T {
        var c: Class<*>? = owner.javaClass
        while (c != null) {
            c.declaredFields.firstOrNull { it.name == "binding" }?.let { it.isAccessible = true; return it.get(owner) as T }
            c = c.superclass
        }
        error("no binding in $owner")
    }

    /** The supplier search fails while the server answers an error: the error shows; the retry, once it answers again, lists the supplier. */
    @Test
    fun searchErrorThenRetry() {
        AppStart.logOut()
        val main: MainActivity = AppStart.main()
        allViews(main.window.decorView).filterIsInstance<com.google.android.material.bottomnavigation.BottomNavigationView>().first()
            .selectedItemId = ResourceIds.navMerchant
        AppRun.waitFor("the merchant tab") { main.supportFragmentManager.findFragmentByTag("f3")?.view != null }
        main.supportFragmentManager.findFragmentByTag("f3")!!.requireView().findViewById<View>(ResourceIds.SEARCH_INPUT)!!.performClick()
        val search: Activity = AppRun.open(AppRun.started().last())

        val server = AppRun.server()
        server.setConfig("fail:supplier/supplierlist", 500)
        val b: app.databinding.MerchantListBinding2
        try {
            val input = bindingOf<app.databinding.KeywordSearchBinding>(search)
            input.editText.setText("北辰")
            input.button.performClick()
            val results: Activity = AppRun.open(AppRun.started().last { it.component?.className?.endsWith("MerchantSearchActivity") == true })
            b = bindingOf(results)
            AppRun.waitFor("the error state") { b.statusLayout.status == StatusLayout.STATUS_ERROR }
            shown(b.statusLayout).filterIsInstance<TextView>().first { it.text.toString() == "服务器繁忙，请稍后再试" }
        } finally {
            server.setConfig("fail:supplier/supplierlist", 0)
        }
        shown(b.statusLayout).filterIsInstance<Button>().single { it.text.toString() == "重新加载" }.performClick()
        AppRun.waitFor("the results") { b.statusLayout.status == StatusLayout.STATUS_CONTENT }
        assertEquals(1, b.recyclerView.adapter!!.itemCount)
    }
}
