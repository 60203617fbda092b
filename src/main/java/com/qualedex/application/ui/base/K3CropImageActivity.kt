package com.qualedex.application.ui.base

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.Menu
import android.view.MenuItem
import app.databinding.CropToolbarBinding
import com.qualedex.application.R
import java.io.File
import java.io.FileOutputStream

/**
 * Crop screen started by BaseImagePickerFragment. It reads the source under "extra_source_uri"
 * (a Uri string) and, when "extra_fix_aspect" is set, keeps the frame at "extra_aspect_x" to
 * "extra_aspect_y". "完成" writes the cropped image as JPEG to the cache dir and finishes with
 * RESULT_OK and the file's Uri string under "extra_output_uri".
 */
class K3CropImageActivity : BaseActivity<CropToolbarBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_k3_crop_image

    override fun initView(binding: CropToolbarBinding) {
        setupActionBar(true)
        title = "裁剪图片"
        val source = intent.getStringExtra(EXTRA_SOURCE_URI)
        if (source.isNullOrEmpty()) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        val fixAspect = intent.getBooleanExtra(EXTRA_FIX_ASPECT, false)
        binding.cropImage.setFixedAspectRatio(fixAspect)
        if (fixAspect) {
            binding.cropImage.setAspectRatio(
                intent.getIntExtra(EXTRA_ASPECT_X, 1),
                intent.getIntExtra(EXTRA_ASPECT_Y, 1)
            )
        }
        binding.cropImage.setImageUriAsync(Uri.parse(source))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, MENU_DONE, 0, "完成").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == MENU_DONE) {
            saveCrop()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun saveCrop() {
        val bitmap = binding?.cropImage?.getCroppedImage()
        if (bitmap == null) {
            toast("裁剪失败")
            return
        }
        val file = File(cacheDir, "crop_${System.currentTimeMillis()}.jpg")
        val written = runCatching {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }.getOrDefault(false)
        if (!written) {
            toast("裁剪失败")
            return
        }
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_OUTPUT_URI, Uri.fromFile(file).toString()))
        finish()
    }

    companion object {
        const val EXTRA_SOURCE_URI = "extra_source_uri"
        const val EXTRA_FIX_ASPECT = "extra_fix_aspect"
        const val EXTRA_ASPECT_X = "extra_aspect_x"
        const val EXTRA_ASPECT_Y = "extra_aspect_y"
        const val EXTRA_OUTPUT_URI = "extra_output_uri"
        private const val MENU_DONE = 1
    }
}
