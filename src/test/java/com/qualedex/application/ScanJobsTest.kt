package com.qualedex.application

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.king.zxing.CameraScan
import com.qualedex.application.ui.main.MainActivity
import com.qualedex.application.ui.product.ProductDetailActivity
import com.qualedex.application.ui.qrcode.QRCodeScanActivity
import com.qualedex.application.ui.search.SearchCameraActivity
import com.qualedex.application.view.TagGridView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Jobs 31-32: search by photo from the home function tile, and scan a QR code from the home toolbar. */
@RunWith(RobolectricTestRunner::class)
class ScanJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun home(main: MainActivity): Fragment = main.supportFragmentManager.findFragmentByTag("f0")!!

    /** Taps the home function tile `imgSearch`, opens the camera page it starts and hands in [picture] from the album. */
    private fun photoSearch(picture: File): Fragment {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val main = AppStart.main()
        val grid = home(main).requireView().findViewById<TagGridView>(R.id.tagGridView)
        val items = TagGridView::class.java.getDeclaredField("mItems").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        fun tags() = items.get(grid) as List<TagGridView.Tag>
        AppRun.waitFor("the server's function tiles") { tags().firstOrNull { it.type == "imgSearch" }?.let { AppRun.text(grid, it.title)?.isShown } == true }
        AppRun.tap(grid, tags().first { it.type == "imgSearch" }.title)

        val camera: SearchCameraActivity = AppRun.open(AppRun.started().first { it.component?.className == SearchCameraActivity::class.java.name })
        camera.supportFragmentManager.findFragmentByTag("search_camera")!!.requireView().findViewById<View>(R.id.gridButton)!!.let(AppRun::tap)
        val pick = shadowOf(camera).nextStartedActivityForResult
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        AppRun.waitFor("the result page") { camera.supportFragmentManager.findFragmentByTag("search_result")?.view != null }
        return camera.supportFragmentManager.findFragmentByTag("search_result")!!
    }

    private fun productPicture(name: String): File {
        val dir = System.getProperty("stubs.server.resources")
        val bytes = if (dir != null) File(dir, "static/$name").readBytes()
        else javaClass.classLoader!!.getResourceAsStream("static/$name")!!.use { it.readBytes() }
        return File(app.cacheDir, "shot_$name").apply { writeBytes(bytes) }
    }

    @Test
    fun photoSearchListsTheProductsOfThePicture() {
        AppStart.logIn("demo", "demo123")
        val result = photoSearch(productPicture("p1001.png"))
        val list = AppRun.views(result.requireView()).filterIsInstance<RecyclerView>().first { it.adapter != null }
        AppRun.waitFor("the products like the picture") { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun photoSearchOverTheDailyQuotaPointsToTheMiniProgram() {
        AppStart.logIn("qinghe", "qinghe123")
        // The server's count of this user's searches today stands at its limit (5).
        val store = stubs.server.Server::class.java.getDeclaredField("store").apply { isAccessible = true }.get(AppRun.server())
        val day = store.javaClass.getDeclaredMethod("day").apply { isAccessible = true }.invoke(null)
        @Suppress("UNCHECKED_CAST")
        val counts = store.javaClass.getDeclaredField("imageSearches").apply { isAccessible = true }.get(store) as MutableMap<String, Int>
        counts["$day|u2001"] = 5

        val result = photoSearch(productPicture("p1002.png"))
        AppRun.waitFor("the quota message") { AppRun.views(result.requireView()).filterIsInstance<TextView>().any { it.text.contains("搜索次数已达上限") } }
        val message = AppRun.views(result.requireView()).filterIsInstance<TextView>().first { it.text.contains("搜索次数已达上限") }.text.toString()
        assertTrue(message, message.contains("以图搜款小程序"))
        assertEquals(5, counts["$day|u2001"])
    }

    /** Taps the home toolbar's scan icon, opens the scanner and hands in [picture] from the gallery; returns main and the scan request. */
    private fun scanPicture(picture: File): Pair<MainActivity, Intent> {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val main = AppStart.main()
        AppRun.tap(home(main).requireView().findViewById<View>(R.id.actionbar_left_img)!!)
        val scanRequest = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(QRCodeScanActivity::class.java.name, scanRequest.component!!.className)
        val scanner: QRCodeScanActivity = AppRun.open(scanRequest)
        AppRun.tap(scanner.findViewById<View>(R.id.actionText)!!)
        val pick = shadowOf(scanner).nextStartedActivityForResult
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        AppRun.waitFor("the picture to be read") { scanner.isFinishing || org.robolectric.shadows.ShadowToast.showedToast("未识别到二维码") }
        if (scanner.isFinishing) {
            shadowOf(main).receiveResult(scanRequest, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        }
        return main to scanRequest
    }

    @Test
    fun scanningAQrPictureWithAProductLinkOpensTheProduct() {
        AppStart.logOut()
        val matrix = QRCodeWriter().encode("k3app://product/?id=1003", BarcodeFormat.QR_CODE, 300, 300)
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 300) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        val file = File(app.cacheDir, "qr.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }

        scanPicture(file)
        lateinit var opened: Intent
        AppRun.waitFor("the product to open") {
            AppRun.started().firstOrNull { it.component?.className == ProductDetailActivity::class.java.name }?.also { opened = it } != null
        }
        assertEquals("1003", opened.getStringExtra("product_id"))
    }

    @Test
    fun aPictureWithNoCodeSaysSo() {
        AppStart.logOut()
        val (main, _) = scanPicture(productPicture("p1004.png"))
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("未识别到二维码"))
        assertTrue(AppRun.started().none { it.component?.className == ProductDetailActivity::class.java.name })
        assertTrue(!main.isFinishing)
    }
}
