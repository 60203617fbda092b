/*
 * Shows a swipeable, full-screen gallery of image URLs passed in the launching intent and, when
 * allowed, saves the current image to the device gallery. initView reads the extras, clamps the
 * start index, sets up the pager and keeps the "n/total" indicator in step with the selected page.
 * A save starts in requestSaveImage, which records a pending URL and asks for storage permission.
 * savePendingImage then clears that state and starts the download, and a denial clears it too. The
 * pending URL is kept in the saved instance state, so a permission result that arrives after
 * recreation can still finish the save.
 */
package com.qualedex.application.ui.common

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.ViewPager
import app.adapter.ImagePagerAdapter
import app.databinding.HackyPagerBinding
import app.media.MediaHelper
import app.util.AnalyticsUtils
import app.util.AppUtils
import image.FileUtils
import app.util2.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity
import java.io.File
import java.io.FileOutputStream

/**
 * 图片浏览
 */
class ImageBrowseActivity(
    @LayoutRes private val layoutId: Int = R.layout.activity_image_browse,
) : BaseActivity<HackyPagerBinding>() {
    /** 图片地址集 */
    private var imageUrls = emptyList<String>()

    /** 当前选中图片 */
    private var currentIndex = 0

    /** 是否可以保存图片 */
    private var downloadEnabled = true

    /** 是否有图片保存请求 */
    private var saveInProgress = false

    /** 待保存的图片 */
    private var pendingSaveUrl: String? = null

    override fun getLayoutId(): Int = layoutId

    override fun initView(binding: HackyPagerBinding) {
        //如果传进来的不为false,就都为true
        downloadEnabled = intent.extras?.getBoolean(EXTRA_IMAGE_DOWNLOAD_ENABLE, true) ?: true
        // When saving is off, FLAG_SECURE also blocks screenshots, so the images can't be copied
        // that way either.
        if (!downloadEnabled) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }

        imageUrls = intent.getStringArrayListExtra(EXTRA_IMAGE_URLS) ?: emptyList()
        currentIndex = intent.extras?.getInt(EXTRA_IMAGE_SELECTED_INDEX, 0) ?: 0
        // An empty list leaves nothing to show and would make lastIndex -1, so the screen closes
        // before clamping.
        if (imageUrls.isEmpty()) {
            toast("数据错误")
            finish()
            return
        }
        // Keeps a bad extra usable: with 3 URLs, an index of 5 becomes 2 and -1 becomes 0.
        currentIndex = currentIndex.coerceIn(0, imageUrls.lastIndex)

        binding.viewPager.adapter = ImagePagerAdapter(
            photos = imageUrls,
            onClickCallback = { finish() },
        )
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                p0: Int,
                p1: Float,
                p2: Int,
            ) {
            }

            // The index stored here is the one a later save uses.
            override fun onPageSelected(position: Int) {
                currentIndex = position
                refreshIndicator()
            }

            override fun onPageScrollStateChanged(p0: Int) {
            }
        })

        // 如果显示保存按钮
        if (downloadEnabled) {
            // The title view works as the save button.
            binding.titleText.visibility = View.VISIBLE

            binding.titleText.setOnClickListener {
                requestSaveImage()
            }
        } else {
            binding.titleText.visibility = View.GONE
        }

        // The indicator is filled in directly here, because the listener only runs when a page is
        // selected.
        refreshIndicator()
        binding.viewPager.currentItem = currentIndex
    }

    override fun applyDefaultStatusBarIconAppearance() {
        immersiveStatusBar(Color.BLACK, false)
        setNavigationBarAppearance(Color.BLACK, false)
    }

    protected override fun handleWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val safeInsets = getSafeDrawingInsets(insets)
        // If the safe insets report no top space, the platform status bar height is used instead,
        // so the panel still clears the status bar.
        val topInset = if (safeInsets.top > 0) safeInsets.top else statusBarHeight()
        binding?.run {
            // The root keeps no padding; only the panel's top margin takes up the inset.
            root.setPadding(0, 0, 0, 0)
            (panel.layoutParams as? android.view.ViewGroup.MarginLayoutParams)?.let {
                it.setMargins(0, topInset, 0, 0)
                panel.layoutParams = it
            }
        }
        return consumeSafeDrawingInsets(insets, false, true, false, false)
    }

    private fun statusBarHeight(): Int {
        // Looks up the platform dimen by name; 0 is returned when it is not found.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        // A URL kept by onSaveInstanceState means a save was still waiting for permission, so the
        // in-progress flag is rebuilt from it.
        pendingSaveUrl = savedInstanceState?.getString(KEY_PENDING_SAVE_URL)
        saveInProgress = pendingSaveUrl != null
        super.onCreate(savedInstanceState)
    }

    protected override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_PENDING_SAVE_URL, pendingSaveUrl)
        super.onSaveInstanceState(outState)
    }

    private fun refreshIndicator() {
        binding?.subtitleText?.run {
            // Shows a 1-based position; the third of five images reads 3/5.
            text = "%d/%d".format(currentIndex + 1, imageUrls.size)
        }
    }

    private fun requestSaveImage() {
        // Ignores further taps while a permission request or pending save is open.
        if (saveInProgress) return

        saveInProgress = true
        // The URL is taken at tap time, so swiping during the permission prompt does not change
        // which image is saved.
        pendingSaveUrl = imageUrls[currentIndex]

        checkRequestSaveMediaPermissions {
            savePendingImage()
        }
    }

    private fun savePendingImage() {
        // Returns when nothing is pending. The first call clears the URL, so calls from both the
        // permission callback and onPermissionGranted cannot save twice.
        val url = pendingSaveUrl ?: return
        saveInProgress = false
        pendingSaveUrl = null
        startSaveImage(url)
    }

    override fun onPermissionGranted() {
        super.onPermissionGranted()
        savePendingImage()
    }

    override fun onPermissionDenied(permissions: Array<out String>): Boolean {
        // Denials for other requests go to the base class unchanged.
        if (!saveInProgress) {
            return super.onPermissionDenied(permissions)
        }
        saveInProgress = false
        pendingSaveUrl = null

        // Any permanently denied permission opens the settings dialog; otherwise a toast asks for
        // it. Both paths return true to mark the denial as handled.
        permissions.forEach { permission ->
            if (isPermissionPermanentlyDenied(permission)) {
                showPermissionSettingsDialog("保存图片，请开启文件存储权限")
                return true
            }
        }

        toast("保存图片，请开启文件存储权限")
        return true
    }

    private fun startSaveImage(url: String) {
        showLoadingDialog(R.string.saving_image, false)
        // A null URI means some step failed. The loading dialog stays up one more second before
        // the result toast appears.
        ScreenUtils.post {
            val uri = loadAndSaveBitmap(url)
            ScreenUtils.postDelayed({
                dismissLoadingDialog()
                toast(if (uri != null) "图片已保存到相册" else "图片保存失败")
            }, 1000L)
        }
    }

    /**
     * Glide's get() waits for the full-size bitmap. Any load or save exception is printed and
     * turned into a null result.
     */
    private fun loadAndSaveBitmap(url: String): Uri? {
        try {
            val futureTarget =
                Glide.with(activity)
                    .asBitmap()
                    .load(url)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            val bitmap = futureTarget.get()
            return saveBitmapToGallery(bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    private fun saveBitmapToGallery(bitmap: Bitmap?): Uri? {
        if (bitmap == null) {
            AnalyticsUtils.reportError(activity, "保存图片失败,Glide获取到的bitmap=null")
            return null
        }

        // MediaHelper is tried first. If it returns no URI, the bitmap is written to a JPEG file
        // and inserted through AppUtils instead, and each failure is reported.
        var uri = MediaHelper.saveBitmap(activity, bitmap)
        if (uri == null) {
            AnalyticsUtils.reportError(activity, "MediaHelper保存图片失败")
            val file = saveBitmapToFile(bitmap)
            uri = AppUtils.insertImageToGallery(activity, file)
        }

        if (uri == null) {
            AnalyticsUtils.reportError(activity, "K3Utils保存图片失败")
        }
        return uri
    }

    private fun saveBitmapToFile(bitmap: Bitmap): File {
        val file: File?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            file = File(cacheDir, "${System.currentTimeMillis()}.jpg")
        } else {
            val dir = FileUtils.getExternalPublicDir(Environment.DIRECTORY_DCIM)
            file = FileUtils.createFile(dir, "${System.currentTimeMillis()}.jpg")
        }

        FileOutputStream(file).use {
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            it.flush()
        }

        return file!!
    }

    companion object {
        /**
         * 原图 url 集合
         */
        const val EXTRA_IMAGE_URLS: String = "image_urls"
        /**
         * Index of the image shown first; initView clamps values that are out of range.
         */
        const val EXTRA_IMAGE_SELECTED_INDEX: String = "image_selected_index"

        /**
         * 是否允许保存图片
         */
        const val EXTRA_IMAGE_DOWNLOAD_ENABLE: String = "image_download_enable"

        /**
         * Bundle key that keeps the pending save URL across recreation.
         */
        private const val KEY_PENDING_SAVE_URL = "image_browse.pending_save_url"
    }
}
