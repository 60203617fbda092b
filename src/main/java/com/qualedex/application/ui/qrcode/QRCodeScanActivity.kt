package com.qualedex.application.ui.qrcode

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import com.king.zxing.CameraScan
import com.king.zxing.CaptureActivity
import com.king.zxing.util.CodeUtils
import com.qualedex.application.R

/**
 * QR-code scanner launched for a result. A code read by the camera, or decoded from an image
 * picked from the album, is returned under CameraScan.SCAN_RESULT (read with
 * CameraScan.parseScanResult).
 */
class QRCodeScanActivity : CaptureActivity() {

    private val albumLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            if (uri != null) decodeImage(uri)
        }

    override fun getLayoutId(): Int = R.layout.qrcode_scan_activity

    override fun getPreviewViewId(): Int = R.id.previewView

    override fun getViewfinderViewId(): Int = R.id.viewfinderView

    override fun getFlashlightId(): Int = R.id.flashImage

    override fun initUI() {
        super.initUI()
        findViewById<View>(R.id.actionText)?.setOnClickListener { albumLauncher.launch("image/*") }
    }

    private fun decodeImage(uri: Uri) {
        val bitmap = runCatching {
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        }.getOrNull()
        val text = bitmap?.let { CodeUtils.parseCode(it) }
        if (text.isNullOrEmpty()) {
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show()
            return
        }
        setResult(Activity.RESULT_OK, Intent().putExtra(CameraScan.SCAN_RESULT, text))
        finish()
    }
}
