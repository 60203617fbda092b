package com.qualedex.application.ui.merchant

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.core.view.drawToBitmap
import com.qualedex.application.databinding.ActivityMerchantQrcodeBinding
import com.qualedex.application.ui.base.BaseActivity
import com.qualedex.application.ui.base.BaseBindingActivity
import dialog.ShareDialog
import image.ImageUtils
import media.MediaStoreSaver
import log.Logger
import com.king.zxing.util.CodeUtils
import config.AdConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 商家二维码界面
 */
class MerchantQrCodeActivity : BaseBindingActivity<ActivityMerchantQrcodeBinding>() {

    private var title: String? = null
    private var qrCodeValue: String? = null

    override fun createBinding() = ActivityMerchantQrcodeBinding.inflate(layoutInflater)

    override fun readIntentExtras() {
        title = intent.getStringExtra("title")
        qrCodeValue = intent.getStringExtra("qrCodeValue")
    }

    override fun initViews() {
        binding.toolbar.setBackgroundColor(Color.TRANSPARENT)
        binding.toolbar.setNavigationOnClickListener { v: View -> onNavigationClick(v) }
        binding.tvMerchantName.text = title
        showQrCode()

        binding.qrcodeShare.setOnClickListener { v: View -> onShareClick(v) }
        binding.qrcodeSave.setOnClickListener { v: View -> onSaveClick(v) }
    }

    private fun showQrCode() {
        // Both extras may be null if the activity was started without start(); the bitmap may also
        // be null and is set as-is.
        val bitmap: Bitmap? = CodeUtils.createQRCode(qrCodeValue, 400, null)
        binding.qrcodeImg.setImageBitmap(bitmap)
    }

    private fun onNavigationClick(v: View) {
        finish()
    }

    private fun onShareClick(v: View) {
        // The save area is captured as currently drawn, so this must run after layout; before that
        // the view has no size.
        val cacheBitmap = binding.qrcodeSaveArea.drawToBitmap()

        // 通过 SimpleDateFormat 定制时间格式
        val df = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault())
        // 获取系统时间并且按照给定的格式进行输出
        val name = String.format("IMG_%s.jpg", df.format(Date()))
        val filePath = AdConfig.savePath() + "/" + name
        // The file must be written before the dialog is built, since the dialog receives only its
        // path.
        ImageUtils.saveAsJpeg(cacheBitmap, filePath)
        val dialog = ShareDialog(getActivity(), this.title, this.title, qrCodeValue, filePath, null)
        dialog.show()
    }

    private fun onSaveClick(v: View) {
        // The capture happens inside the grant callback, so nothing is drawn or written when
        // permission is denied.
        requestStoragePermission(object : BaseActivity.PermissionCallback {

            override fun onPermissionDenied(permissions: Array<String>) {
                showToast("保存图片，请开启文件存储权限")
            }

            override fun onPermissionsGranted(permissions: Array<String>) {
                val viewToBitmap = binding.qrcodeSaveArea.drawToBitmap()
                val fileUri = MediaStoreSaver.saveBitmap(this@MerchantQrCodeActivity, viewToBitmap)
                // A null Uri means the media store insert failed; only then is the failure toast
                // shown.
                if (fileUri != null) {
                    showToast("图片已保存到相册")
                    Logger.log(logTag, "图片保存成功" + fileUri.path + "  " + fileUri.encodedPath)
                } else {
                    showToast("图片保存失败")
                }
            }
        })
    }

    companion object Launcher {
        /**
         * Extra keys must match those read in readIntentExtras.
         */
        fun start(context: Context, title: String, qrCodeValue: String) {
            val intent = Intent(context, MerchantQrCodeActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("qrCodeValue", qrCodeValue)
            context.startActivity(intent)
        }
    }
}
