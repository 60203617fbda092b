package com.qualedex.application

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.qualedex.application.http.base.ApiCallback
import com.qualedex.application.http.task.ProductTask.ProductFollowTask
import com.qualedex.application.ui.express.ExpressListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The older generation (the Java screens under ui/ on the http/task BaseTask request layer) from the program's start. */
@RunWith(RobolectricTestRunner::class)
class LegacyScreensTest {

    /** Home's function tile "快递" (from the server's Search/IcoItems) opens the legacy courier list, whose tabs come from Express/ExpressList. */
    @Test
    fun homeExpressTileOpensTheLegacyCourierList() {
        AppStart.logIn("demo", "demo123")
        val main = AppStart.main()
        val grid = main.supportFragmentManager.findFragmentByTag("f0")!!.requireView().findViewById<View>(R.id.tagGridView)!!
        AppRun.waitFor("the home tab's express tile") { AppRun.text(grid, "快递")?.isShown == true }
        // A keyed tag (where framework and library code keep theirs) reads back as it was set.
        grid.setTag(R.id.tagGridView, "kept")
        assertEquals("kept", grid.getTag(R.id.tagGridView))
        AppRun.tap(grid, "快递")

        val express: ExpressListActivity = AppRun.open(AppRun.started().first { it.component?.className == ExpressListActivity::class.java.name })
        val tabs = express.findViewById<TabLayout>(R.id.tabLayout)!!
        AppRun.waitFor("the couriers from the server") { tabs.tabCount > 1 }
        assertEquals(listOf("全部快递", "顺丰速运", "中通快递", "韵达快递"), (0 until 4).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(4, tabs.tabCount)
    }

    /** A server failure code ends in the task's onFailure with the server's code and message. */
    @Test
    fun serverErrorEndsInOnFailure() {
        AppRun.server()
        AppStart.logOut()
        var failure: Pair<Int, String>? = null
        val task = ProductFollowTask("1001", 1)
        task.setCallback(object : ApiCallback<String>() {
            override fun onSuccess(data: String?) = throw AssertionError("succeeded without a login")
            override fun onFailure(code: Int, message: String) { failure = code to message }
        })
        task.execute(this)
        AppRun.waitFor("the task's failure") { failure != null }
        assertEquals(10087 to "请登录后查看！", failure)
    }
}
