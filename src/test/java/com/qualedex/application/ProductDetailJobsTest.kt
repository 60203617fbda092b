package com.qualedex.application

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.content.ContentUris
import android.provider.MediaStore
import java.io.ByteArrayOutputStream
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.http.repository.ProductRepository
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qualedex.application.model.Product
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qualedex.application.ui.browser.model.BrowseProductItem
import com.qualedex.application.ui.browser.MyBrowseProductListActivity
import com.qualedex.application.ui.common.ImageBrowseActivity
import com.qualedex.application.ui.follow.MyFollowProductListActivity
import com.qualedex.application.ui.main.MainActivity
import com.qualedex.application.ui.merchant.MerchantDetailActivity
import com.qualedex.application.ui.product.ProductComplaintErrorActivity
import com.qualedex.application.ui.product.ProductDetailActivity
import com.qualedex.application.ui.product.HomeProductListAdapter
import com.qualedex.application.ui.product.HomeProductListFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Jobs 33–39 of the product detail: the detail opened from the home tab's recommendations, its images,
 * a complaint, ordering from the supplier, follow/unfollow, and the personal centre's favourites and history.
 */
@RunWith(RobolectricTestRunner::class)
class ProductDetailJobsTest {

    /** Clicks the first product of the home tab's recommendations and opens the detail it starts. */
    private fun openDetailFromHome(main: MainActivity): ProductDetailActivity {
        val home = main.supportFragmentManager.findFragmentByTag("f0")!!
        val list = home.requireView().findViewById<ViewGroup>(R.id.productRecommendView)!!.getChildAt(0) as RecyclerView
        // The list shows placeholders until the server's products arrive.
        AppRun.waitFor("the home tab's products") {
            ((list.adapter as? RecyclerViewAdapter<*>)?.getItem(0) as? Product)?.id.orEmpty().isNotEmpty() &&
                list.findViewHolderForAdapterPosition(0) != null
        }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        swipeUpTo(main.window.decorView, row)
        AppRun.started()
        AppRun.tap(row)
        val intent = AppRun.started().single()
        assertEquals(ProductDetailActivity::class.java.name, intent.component!!.className)
        val detail: ProductDetailActivity = AppRun.open(intent)
        AppRun.waitFor("the product's title") { text(detail, R.id.detail_text_76).isNotEmpty() }
        return detail
    }

    /** Drags the page up as a finger does, a quarter of the window at a time, until [view] shows whole. */
    private fun swipeUpTo(window: View, view: View) {
        val rect = Rect()
        repeat(12) {
            if (view.getGlobalVisibleRect(rect) && rect.height() == view.height && rect.bottom < window.height * 3 / 4) return
            val x = window.width / 2f
            val y = window.height * 3 / 4f
            val t = SystemClock.uptimeMillis()
            for (i in 0..11) {
                val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 11 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
                val event = MotionEvent.obtain(t, t + i * 50L + (if (i == 11) 500 else 0), action, x, y - window.height / 4f * minOf(i, 10) / 10f, 0)
                window.dispatchTouchEvent(event)
                event.recycle()
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!

    private fun text(activity: Activity, id: Int) = activity.v<TextView>(id).text.toString()

    private fun productId(detail: ProductDetailActivity) = detail.intent.getStringExtra(Constants.ARG_ID)!!

    /** The server's follow flag of the product for the signed-in user. */
    private fun followedOnServer(id: String) = runBlocking { ProductRepository.value.fetchProduct(id) }.isFollow

    /** Opens the personal centre tab (tab 4) and clicks one of its entries; returns the screen it opens. */
    private fun <T : Activity> openFromPersonalCentre(main: MainActivity, entry: Int): T {
        AppRun.tap(main.v<BottomNavigationView>(R.id.bottom_view).findViewById(R.id.navPersonal))
        AppRun.waitFor("the personal centre") { main.findViewById<View>(entry) != null }
        AppRun.started()
        AppRun.tap(main.v<View>(entry))
        return AppRun.open(AppRun.started().single())
    }

    /** Taps [control], waits for the dialog that it shows with a button labelled [label] and taps that button. */
    private fun tapThenDialogButton(control: View, label: String) {
        val earlier = ShadowDialog.getShownDialogs().size
        AppRun.tap(control)
        var button: View? = null
        AppRun.waitFor("a dialog with $label") {
            button = ShadowDialog.getShownDialogs().drop(earlier).filter { it.isShowing }.firstNotNullOfOrNull { AppRun.text(it.window!!.decorView, label) }
            button != null
        }
        AppRun.tap(button!!)
    }

    @Test
    fun job33_productDetailFromHome() {
        AppStart.logOut()
        val detail = openDetailFromHome(AppStart.main())
        val id = productId(detail)
        assertTrue(text(detail, R.id.detail_text_76).endsWith("K$id"))
        AppRun.waitFor("the supplier's card") { text(detail, R.id.detail_text_82).isNotEmpty() }
        // The toolbar's back arrow closes the detail.
        val toolbar = detail.v<ViewGroup>(R.id.toolbar)
        AppRun.tap((0 until toolbar.childCount).map(toolbar::getChildAt).single { it is ImageButton })
        assertTrue(detail.isFinishing)
    }

    @Test
    fun job34_fullScreenImagesAndSaveOne() {
        AppStart.logOut()
        val detail = openDetailFromHome(AppStart.main())
        AppRun.tap(detail.v<View>(R.id.detail_image_34))
        val browser: ImageBrowseActivity = AppRun.open(AppRun.started().single())
        assertEquals("1/" + browser.intent.getStringArrayListExtra(ImageBrowseActivity.EXTRA_IMAGE_URLS)!!.size,
            text(browser, R.id.pager_subtitle))
        // Robolectric's media store keeps no files: the picture the app writes for its new row is caught here.
        val saved = ByteArrayOutputStream()
        val media = shadowOf(browser.contentResolver)
        for (n in (1L..200L)) media.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, n), saved)
        AppRun.tap(browser.v<View>(R.id.pager_title))
        AppRun.waitFor("the save's result") { ShadowToast.getTextOfLatestToast() in setOf("图片已保存到相册", "图片保存失败") }
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast())
        assertTrue(media.insertStatements.any { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI })
        assertTrue(saved.size() > 0)
    }

    @Test
    fun job35_reportWrongListing() {
        AppStart.logIn("demo", "demo123")
        val detail = openDetailFromHome(AppStart.main())
        AppRun.tap(detail.v<View>(R.id.detail_text_36))
        val report: ProductComplaintErrorActivity = AppRun.open(AppRun.started().single())
        val types = report.v<RecyclerView>(R.id.list_view)
        AppRun.waitFor("the complaint types") { (types.adapter?.itemCount ?: 0) > 0 }
        AppRun.tap(types, "价格不符")
        AppRun.type(report.v(R.id.search_input), "价格与实物不符")
        tapThenDialogButton(report.v(R.id.submit_button), report.getString(R.string.confirm))
        assertTrue(report.isFinishing)
        // The server took the report with the type the user picked.
        val store = stubs.server.Server::class.java.getDeclaredField("store").apply { isAccessible = true }.get(AppRun.server())
        @Suppress("UNCHECKED_CAST")
        val complaints = store.javaClass.getDeclaredField("complaints").apply { isAccessible = true }.get(store) as List<com.google.gson.JsonObject>
        assertEquals("价格不符", complaints.last()["type"].asString)
    }

    @Test
    fun job36_orderFromSupplier() {
        AppStart.logIn("demo", "demo123")
        val detail = openDetailFromHome(AppStart.main())
        AppRun.waitFor("the supplier's card") { text(detail, R.id.detail_text_82).isNotEmpty() }
        AppRun.tap(detail.v<View>(R.id.detail_button_84))
        val merchant: MerchantDetailActivity = AppRun.open(AppRun.started().single())
        AppRun.waitFor("the supplier's page") { merchant.merchant != null }
        assertEquals(text(detail, R.id.detail_text_82), merchant.merchant!!.title)
    }

    @Test
    fun job37_followAndUnfollowProduct() {
        AppStart.logIn("demo", "demo123")
        val main = AppStart.main()
        val detail = openDetailFromHome(main)
        val id = productId(detail)
        val follow = detail.v<TextView>(R.id.detail_button_85)
        val before = follow.text.toString()
        AppRun.tap(follow)
        AppRun.waitFor("the follow") { follow.text.toString() != before }
        assertTrue(followedOnServer(id))
        AppRun.seen(follow)
        assertEquals("已关注 whole on one line", 1, follow.lineCount)
        AppRun.tap(follow)
        AppRun.waitFor("the unfollow") { follow.text.toString() == before }
        assertFalse(followedOnServer(id))

        // Back home, a feed card's heart follows its product and turns; a second tap turns it back.
        detail.onBackPressed()
        val feed = main.supportFragmentManager.findFragmentByTag("f0")!!.childFragmentManager.fragments
            .first { it is HomeProductListFragment }.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        val cards = feed.adapter as HomeProductListAdapter
        AppRun.waitFor("the home feed") { (0 until cards.itemCount).any { cards.getItem(it).type == 0 && feed.findViewHolderForAdapterPosition(it) != null } }
        val position = (0 until cards.itemCount).first { cards.getItem(it).type == 0 }
        fun heart() = feed.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<ImageView>(R.id.iv_follow)!!
        fun followed() = shadowOf(heart().drawable).createdFromResId == R.drawable.ic_followed
        swipeUpTo(main.window.decorView, heart())
        assertFalse(followed())
        AppRun.tap(heart())
        AppRun.waitFor("the heart to turn") { followed() }
        assertTrue(followedOnServer(cards.getItem(position).product.id))
        AppRun.tap(heart())
        AppRun.waitFor("the heart to turn back") { !followed() }
        assertFalse(followedOnServer(cards.getItem(position).product.id))
    }

    @Test
    fun job38_favouriteProducts() {
        AppStart.logIn("demo", "demo123")
        val main = AppStart.main()
        val detail = openDetailFromHome(main)
        val id = productId(detail)
        if (!followedOnServer(id)) AppRun.tap(detail.v<View>(R.id.detail_button_85))
        AppRun.waitFor("the follow") { followedOnServer(id) }

        val favourites: MyFollowProductListActivity = openFromPersonalCentre(main, R.id.itemLayoutOne)
        val list = AppRun.views(favourites.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is BaseQuickAdapter<*, *> }
        fun shown() = (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as Product).id }
        AppRun.waitFor("the favourites") { id in shown() }

        // Manage mode: tick all and unfollow them.
        AppRun.tap(favourites.v<View>(R.id.filterHeaderText))
        AppRun.tap(favourites.v<CompoundButton>(R.id.bottomCheckBox))
        AppRun.tap(favourites.v<View>(R.id.bottomBarText))
        AppRun.waitFor("the unfollowed product to leave the list") { id !in shown() }
        assertFalse(followedOnServer(id))
    }

    @Test
    fun job39_browsingHistory() {
        AppStart.logIn("demo", "demo123")
        val main = AppStart.main()
        val detail = openDetailFromHome(main)
        val id = productId(detail)

        val history: MyBrowseProductListActivity = openFromPersonalCentre(main, R.id.itemLayoutFour)
        val list = history.v<RecyclerView>(R.id.recyclerView)
        AppRun.waitFor("the history") { (list.adapter?.itemCount ?: 0) > 0 }
        // A date header, then the product just seen.
        val items = (list.adapter as BaseQuickAdapter<*, *>).data.map { it as BrowseProductItem }
        assertEquals(listOf(1, 2), items.map { it.type })
        assertEquals(id, items[1].product!!.id)
        // The row's more icon opens its sheet, whose 收藏 / 取消收藏 follows or unfollows the product.
        val followed = followedOnServer(id)
        tapThenDialogButton(AppRun.views(list).first { it.id == R.id.right_icon }, if (followed) "取消收藏" else "收藏")
        AppRun.waitFor("the product's follow to change") { followedOnServer(id) != followed }
        tapThenDialogButton(AppRun.text(history.window.decorView, "清空")!!, "确定")
        AppRun.waitFor("the cleared history") { list.adapter!!.itemCount == 0 }
    }
}
