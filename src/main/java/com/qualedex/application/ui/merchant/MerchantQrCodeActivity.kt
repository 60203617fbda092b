/*
 * Shows a merchant name and a QR code built from the launch extras, and lets the user share or
 * save a picture of the code area. start puts the title and code text into the intent, and
 * onCreate reads them before the views are set up. Sharing writes a JPEG into the app root folder
 * and opens a share dialog with it. Saving waits for the storage permission, with the savePending
 * flag linking the click to the permission callbacks that finish or cancel it.
 */
package com.qualedex.application.ui.merchant

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.view.drawToBitmap
import com.qualedex.application.databinding.ActivityMerchantQrcodeBinding
import com.evrafen.basic.base.BaseActivity
import com.king.zxing.util.CodeUtils
import dialog.ShareDialog
import image.ImageUtils
import app.media.MediaHelper
import app.res.AppConfig
import log.Logger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 商家二维码界面
 */
class MerchantQrCodeActivity : BaseActivity() {

    private lateinit var binding: ActivityMerchantQrcodeBinding
    private var title: String? = null
    private var qrCodeValue: String? = null
    /** A save was asked for and waits for the storage permission. */
    private var savePending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMerchantQrcodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readIntentExtras()
        initViews()
    }

    private fun readIntentExtras() {
        title = intent.getStringExtra("title")
        qrCodeValue = intent.getStringExtra("qrCodeValue")
    }

    private fun initViews() {
        binding.toolbar.setBackgroundColor(Color.TRANSPARENT)
        binding.toolbar.setNavigationOnClickListener { v: View -> onNavigationClick(v) }
        binding.tvMerchantName.text = title
        showQrCode()

        binding.qrcodeShare.setOnClickListener { v: View -> onShareClick(v) }
        binding.qrcodeSave.setOnClickListener { v: View -> onSaveClick(v) }
    }

    private fun showQrCode() {
        // The extra text is encoded at size 400 with no logo bitmap, and a missing extra is handed
        // to the encoder as null.
        val bitmap: Bitmap? = CodeUtils.createQRCode(qrCodeValue, 400, null as Bitmap?)
        binding.qrcodeImg.setImageBitmap(bitmap)
    }

    private fun onNavigationClick(v: View) {
        finish()
    }

    private fun onShareClick(v: View) {
        // The capture is of the qrcodeSaveArea view as it is drawn now, so the picture matches
        // what is on screen and not only the QR bitmap.
        val cacheBitmap = binding.qrcodeSaveArea.drawToBitmap()

        // 通过 SimpleDateFormat 定制时间格式
        val df = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault())
        // 获取系统时间并且按照给定的格式进行输出
        val name = String.format("IMG_%s.jpg", df.format(Date()))
        // A millisecond timestamp in the name keeps files from repeated taps apart. No storage
        // permission is requested on this path, unlike saving.
        val filePath = AppConfig.getRootDir() + "/" + name
        ImageUtils.saveAsJpeg(cacheBitmap, filePath)
        // The title fills both title arguments of the dialog, and the path of the file just
        // written is passed with the code text.
        val dialog = ShareDialog(this, this.title, this.title, qrCodeValue, filePath, null)
        dialog.show()
    }

    private fun onSaveClick(v: View) {
        // The capture happens once the permission is granted, so nothing is drawn or written when
        // it is denied.
        savePending = true
        // Both this callback and onPermissionGranted may call saveQrCode, and the pending flag
        // lets only the first of them save.
        checkRequestSaveMediaPermissions { saveQrCode() }
    }

    private fun saveQrCode() {
        // The flag is cleared before drawing, so a second call from the other permission path
        // returns here and does nothing.
        if (!savePending) return
        savePending = false
        val viewToBitmap = binding.qrcodeSaveArea.drawToBitmap()
        // A null Uri counts as a failed save and is reported with a toast.
        val fileUri = MediaHelper.saveBitmap(this, viewToBitmap)
        if (fileUri != null) {
            toast("图片已保存到相册")
            Logger.log(TAG, "图片保存成功" + fileUri.path + "  " + fileUri.encodedPath)
        } else {
            toast("图片保存失败")
        }
    }

    override fun onPermissionGranted() {
        super.onPermissionGranted()
        saveQrCode()
    }

    override fun onPermissionDenied(permissions: Array<out String>): Boolean {
        // Denials that no save asked for go to the base handling. A pending save is cancelled and
        // true is returned to mark the denial as handled.
        if (!savePending) return super.onPermissionDenied(permissions)
        savePending = false
        toast("保存图片，请开启文件存储权限")
        return true
    }

    companion object Launcher {
        private const val TAG = "MerchantQrCodeActivity"

        /**
         * These extra keys must match the ones read in readIntentExtras.
         */
        fun start(context: Context, title: String, qrCodeValue: String) {
            val intent = Intent(context, MerchantQrCodeActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("qrCodeValue", qrCodeValue)
            context.startActivity(intent)
        }
    }
}
