package com.qualedex.application

import android.app.Activity
import com.qualedex.application.ui.main.MainActivity
import com.qualedex.component.widget.StatusLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The states of a list screen's StatusLayout: the error state with its message and retry button. */
@RunWith(RobolectricTestRunner::class)
class ListStatesTest {

    /** The supplier search fails while the server answers an error: the error shows; the retry, once it answers again, lists the supplier. */
    @Test
    fun searchErrorThenRetry() {
        AppStart.logOut()
        val main: MainActivity = AppStart.main()
        AppRun.tap(main.window.decorView, "商家")
        AppRun.waitFor("the merchant tab") { main.supportFragmentManager.findFragmentByTag("f3")?.view?.isShown == true }
        AppRun.tap(main.supportFragmentManager.findFragmentByTag("f3")!!.requireView().findViewById(R.id.SEARCH_INPUT))
        val search: Activity = AppRun.open(AppRun.started().last())

        val server = AppRun.server()
        server.setConfig("fail:supplier/supplierlist", 500)
        val b: app.databinding.MerchantListBinding2
        try {
            val input = AppRun.bindingOf<app.databinding.KeywordSearchBinding>(search)
            AppRun.type(input.editText, "北辰")
            AppRun.tap(input.button)
            val results: Activity = AppRun.open(AppRun.started().last { it.component?.className?.endsWith("MerchantSearchActivity") == true })
            b = AppRun.bindingOf(results)
            AppRun.waitFor("the error state") { b.statusLayout.status == StatusLayout.STATUS_ERROR }
            AppRun.seen(AppRun.text(b.statusLayout, "服务器繁忙，请稍后再试")!!)
        } finally {
            server.setConfig("fail:supplier/supplierlist", 0)
        }
        AppRun.tap(b.statusLayout, "重新加载")
        AppRun.waitFor("the results") { b.statusLayout.status == StatusLayout.STATUS_CONTENT }
        assertEquals(1, b.recyclerView.adapter!!.itemCount)
    }
}
