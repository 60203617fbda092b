package com.qualedex.application

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.qualedex.application.http.base.ApiCallback
import com.qualedex.application.http.task.ProductTask.ProductFollowTask
import com.qualedex.application.model.Product
import com.qualedex.application.ui.adapter.FollowProductListAdapter
import com.qualedex.application.ui.adapter.FragmentStatePagerAdapter
import com.qualedex.application.ui.follow.MyFollowActivity
import com.qualedex.application.ui.follow.MyFollowProductListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The older favourites screen (ui/follow/MyFollowActivity, products page first) lists what the user follows on the server. */
@RunWith(RobolectricTestRunner::class)
class LegacyFollowTest {

    private fun texts(view: View): List<String> =
        if (view is TextView) listOf(view.text.toString())
        else if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else emptyList()

    @Test
    fun followedProductIsListedInMyFollow() {
        AppStart.logIn("demo", "demo123")
        val main = AppStart.main()

        // Follow product 1007 on the server (Product/Follow), as a product's follow button does.
        var followed: String? = null
        val follow = ProductFollowTask("1007", 1)
        follow.setCallback(object : ApiCallback<String>() {
            override fun onSuccess(data: String?) { followed = data }
            override fun onFailure(code: Int, message: String) = throw AssertionError("follow failed: $code $message")
        })
        follow.execute(this)
        AppRun.waitFor("the follow") { followed != null }

        // Open the older favourites screen as the host would, with the plain intent its callers send.
        val controller = Robolectric.buildActivity(MyFollowActivity::class.java, Intent(main, MyFollowActivity::class.java)).setup()
        val screen = controller.get()
        val pager = screen.findViewById<ViewPager>(R.id.viewPager)!!
        val page = (pager.adapter as FragmentStatePagerAdapter).fragments[0] as MyFollowProductListFragment
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        val adapter = list.adapter as FollowProductListAdapter
        AppRun.waitFor("the followed products from User/FollowProductList") { adapter.list.any { it.id == "1007" } }

        // The row shows the product (its article number) with its unfollow button, where a user sees them.
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { (list.getChildViewHolder(it).bindingAdapterPosition).let { p -> p >= 0 && (adapter.list[p] as Product).id == "1007" } }
        AppRun.waitFor("the row of 1007") { row() != null }
        val shown = texts(row()!!)
        assertTrue(shown.toString(), shown.any { it.contains("K1007") })
        AppRun.seen(AppRun.text(row()!!, "取消收藏")!!)
        assertEquals(listOf("宝贝", "商家"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })

        // Leave as the user would, so that its pages stop observing the process-wide view models.
        controller.pause().stop().destroy()
    }
}
