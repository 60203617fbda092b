package com.qualedex.application.ui.qrcode

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import com.google.zxing.Result
import com.king.zxing.CameraScan
import com.king.zxing.CaptureActivity
import com.king.zxing.util.CodeUtils
import com.qualedex.application.R
import java.util.concurrent.Executors

/**
 * 扫一扫：相机取景识别二维码，或从相册选一张图片识别。
 *
 * The decoded text goes back with RESULT_OK under [CameraScan.SCAN_RESULT], so callers read it
 * with `CameraScan.parseScanResult(data)`. The camera permission is asked by the caller before
 * this screen is opened.
 */
class QRCodeScanActivity : CaptureActivity() {

    private val decoder = Executors.newSingleThreadExecutor()

    private val pickImage =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let { decodeImage(it) } }

    override fun getLayoutId(): Int = R.layout.qrcode_scan_activity

    override fun getPreviewViewId(): Int = R.id.previewView

    override fun getViewfinderViewId(): Int = R.id.viewfinderView

    override fun getFlashlightId(): Int = R.id.flashImage

    override fun initUI() {
        super.initUI()
        // 相册：识别图片中的二维码
        findViewById<android.view.View>(R.id.actionText)?.setOnClickListener {
            pickImage.launch("image/*")
        }
    }

    override fun startCamera() {
        // A device without a usable camera (no CameraX implementation) still offers the album.
        try {
            super.startCamera()
        } catch (e: IllegalStateException) {
            Toast.makeText(this, "相机不可用，可从相册选择图片", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onScanResultCallback(result: Result?): Boolean {
        val text = result?.text
        if (text.isNullOrEmpty()) {
            return false
        }
        // Analysis stops at the first code so one scan gives one result.
        cameraScan?.setAnalyzeImage(false)
        deliver(text)
        return true
    }

    private fun decodeImage(uri: Uri) {
        decoder.execute {
            val text = loadBitmap(uri)?.let { CodeUtils.parseQRCode(it) }
            runOnUiThread {
                if (isFinishing) return@runOnUiThread
                if (text.isNullOrEmpty()) {
                    Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show()
                } else {
                    deliver(text)
                }
            }
        }
    }

    /**
     * Decodes the picked picture scaled down to at most about 1024 px a side: enough for a QR
     * code, and large camera photos do not run out of memory.
     */
    private fun loadBitmap(uri: Uri): Bitmap? {
        return try {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            var sample = 1
            while (bounds.outWidth / (sample * 2) >= MAX_SIDE || bounds.outHeight / (sample * 2) >= MAX_SIDE) {
                sample *= 2
            }
            val options = BitmapFactory.Options().apply { inSampleSize = sample }
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            null
        }
    }

    private fun deliver(text: String) {
        setResult(Activity.RESULT_OK, Intent().putExtra(CameraScan.SCAN_RESULT, text))
        finish()
    }

    override fun onDestroy() {
        decoder.shutdownNow()
        super.onDestroy()
    }

    companion object {
        private const val MAX_SIDE = 1024
    }
}
