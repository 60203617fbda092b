/*
 * Shows a bottom sheet that draws a QR code for a merchant's URL into a poster view, then lets the
 * user save that poster to the album or share it to one of four platforms through ShareHelper.
 * Arguments set by show are read into request in onCreate; onViewCreated wires the buttons, and
 * loadQrCode enables the actions once the poster view has a real size. Save and share both capture
 * the poster view to a bitmap and write it as a JPEG in a cache folder on Dispatchers.Default.
 * They resume on the main thread only while binding is still set. posterReady, written by
 * setActionsEnabled, gates the save and share clicks, so they are ignored until the poster is laid
 * out and while a capture is in progress.
 */
package share

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.drawToBitmap
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.res.AppConfig
import com.qualedex.application.R
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.databinding.DetailBinding2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger
import app.media.MediaHelper
import com.king.zxing.util.CodeUtils
import image.ImageUtils
import app.util2.ScreenUtils
import app.util.AnalyticsUtils
import app.util.AppUtils
import app.util.ShareHelper
import java.io.File
import kotlin.math.max

/**
 * Uses the theme from getTheme and a binding that exists only between onCreateView and
 * onDestroyView.
 */
class MerchantShareDialog : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; coroutines and helpers treat null as the
     * view being gone and skip UI work.
     */
    private var binding: DetailBinding2? = null
    /**
     * Built from arguments in onCreate; when it is null, onViewCreated dismisses the sheet without
     * wiring any action.
     */
    private var request: ShareContent? = null
    /**
     * Holds the QR bitmap shown in coverImage so onDestroyView can recycle it after detaching it
     * from the view.
     */
    private var posterBitmap: Bitmap? = null
    /**
     * Gate for the save and share clicks; only setActionsEnabled and onDestroyView write it.
     */
    private var posterReady = false
    /**
     * Makes reportExposureOnce dismiss at most once per instance.
     */
    private var exposureReported = false

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment is created; it is launched only for WRITE_EXTERNAL_STORAGE below Android 10.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            // A grant resumes the save that asked for it, and the poster is captured only at this
            // point.
            saveToAlbum()
        } else {
            showToast(R.string.storage_permission_denied)
        }
    }

    override fun getTheme(): Int = R.style.MerchantShareDialogTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the arguments each time the fragment is created, so the request is rebuilt from
        // the Bundle set in show after recreation.
        request = ShareContent.create(
            arguments?.getString(ARG_TITLE),
            arguments?.getString(ARG_SUBDOMAIN_URL)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val dialogBinding: DetailBinding2 =
            DataBindingUtil.inflate(inflater, R.layout.dialog_merchant_share, container, false)
        binding = dialogBinding
        return dialogBinding.root
    }

    override fun onStart() {
        super.onStart()
        // Window and sheet styling runs only when the dialog is a Material BottomSheetDialog.
        val dialog = dialog as? BottomSheetDialog ?: return
        dialog.window?.let { window ->
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            // The bar contrast flags exist only from Android 10.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                window.isStatusBarContrastEnforced = false
                window.isNavigationBarContrastEnforced = false
            }
            // A value of 0 clears the window's enter and exit animations.
            window.setWindowAnimations(0)
        }
        // Makes the sheet container transparent and stops it from padding itself for the system
        // bars.
        dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            ?.apply {
                setBackgroundColor(Color.TRANSPARENT)
                fitsSystemWindows = false
            }
        dialog.behavior.apply {
            // Opens fully expanded, and skipCollapsed keeps it from stopping at a collapsed peek
            // height when dragged down.
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            isFitToContents = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialogBinding = binding ?: return
        val currentRequest = request
        // Without a request there is nothing to render, so the sheet closes at once.
        if (currentRequest == null) {
            reportExposureOnce()
            return
        }

        dialogBinding.footerText.text = currentRequest.title
        // A tap that reaches the root view dismisses the sheet through reportExposureOnce.
        dialogBinding.root.setOnClickListener {
            reportExposureOnce()
        }
        // The view names do not match their roles: container saves, while originalPriceText,
        // nameText, discountText and priceText share to WeChat, QQ, WeChat Moments and Qzone.
        dialogBinding.container.setOnClickListener {
            checkStoragePermissionAndSave()
        }
        dialogBinding.originalPriceText.setOnClickListener {
            shareTo(ShareHelper.wechatName)
        }
        dialogBinding.nameText.setOnClickListener {
            shareTo(ShareHelper.qqName)
        }
        dialogBinding.discountText.setOnClickListener {
            shareTo(ShareHelper.wechatMomentsName)
        }
        dialogBinding.priceText.setOnClickListener {
            shareTo(ShareHelper.qzoneName)
        }

        // Actions start disabled, and only loadQrCode enables them, once the poster has a non-zero
        // size.
        setActionsEnabled(false)
        loadQrCode(dialogBinding, currentRequest.subdomainUrl)
        setupInsets(dialogBinding)
    }

    override fun onDestroyView() {
        // Cleared first so a click arriving during teardown is ignored.
        posterReady = false
        // Detaches the bitmap before recycling it so the view never draws a recycled bitmap.
        binding?.coverImage?.setImageDrawable(null)
        posterBitmap?.recycle()
        posterBitmap = null
        binding = null
        super.onDestroyView()
    }

    private fun loadQrCode(binding: DetailBinding2, content: String) {
        // Encoding errors are caught and logged; on failure the actions stay disabled and a toast
        // is shown.
        val bitmap = runCatching {
            CodeUtils.createQRCode(content, QR_SIZE, null)
        }.onFailure {
            Logger.e(TAG, it, "生成店铺分享二维码失败")
        }.getOrNull()
        if (bitmap == null) {
            showToast(R.string.share_qrcode_failed)
            return
        }
        posterBitmap = bitmap
        binding.coverImage.setImageBitmap(bitmap)
        val sharePoster = binding.container
        // 海报完成布局且尺寸有效后才允许操作
        if (sharePoster.isLaidOut && !sharePoster.isLayoutRequested) {
            setActionsEnabled(
                sharePoster.width > 0 && sharePoster.height > 0
            )
        } else {
            sharePoster.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed on the first call, so the size check runs once even if later layouts
                    // change the size.
                    view.removeOnLayoutChangeListener(this)
                    setActionsEnabled(view.width > 0 && view.height > 0)
                }
            })
        }
    }

    /**
     * 保存当前海报到相册，Android 10 以下需先取得存储权限。
     */
    private fun checkStoragePermissionAndSave() {
        if (!posterReady) {
            return
        }
        // The permission is checked only below Android 10; on newer versions the save goes ahead
        // without it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            return
        }
        saveToAlbum()
    }

    private fun saveToAlbum() {
        // The capture happens before the actions are disabled, so a capture failure leaves the
        // buttons usable.
        val bitmap = captureSharePoster() ?: return
        setActionsEnabled(false)
        // The application context is taken up front because the copy runs off the main thread.
        val context = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            val path = try {
                withContext(Dispatchers.Default) {
                    // Any write or copy failure becomes a null path, and the temp file is deleted
                    // whether or not the copy succeeds.
                    runCatching {
                        createPosterFile(bitmap)?.let { posterFile ->
                            try {
                                // The return value is taken as the saved path; null counts as a
                                // failed save.
                                MediaHelper.copyFile(context, posterFile.absolutePath)
                            } finally {
                                posterFile.delete()
                            }
                        }
                    }.onFailure {
                        Logger.e(TAG, it, "保存店铺分享海报到相册失败")
                    }.getOrNull()
                }
            } finally {
                // Recycled on the main thread after the background work ends, even when it fails
                // or is cancelled.
                bitmap.recycle()
            }
            // If the view was destroyed during the save, the actions are not re-enabled and no
            // toast is shown.
            if (binding == null) {
                return@launch
            }
            setActionsEnabled(true)
            showToast(if (path != null) R.string.save_album_success else R.string.save_album_failed)
        }
    }

    private fun shareTo(shareName: String) {
        if (!posterReady) {
            return
        }
        val currentRequest = request ?: return
        val context = context ?: return
        // Each platform pair first checks that its app is installed, and shows a toast instead of
        // sharing when it is not.
        if ((shareName == ShareHelper.wechatName ||
                shareName == ShareHelper.wechatMomentsName) &&
            !AppUtils.isWeChatInstalled(context)
        ) {
            showToast(R.string.wechat_not_installed)
            return
        }
        if ((shareName == ShareHelper.qqName || shareName == ShareHelper.qzoneName) &&
            !AppUtils.isQqInstalled(context)
        ) {
            showToast(R.string.qq_not_installed)
            return
        }
        // Logged before the poster is prepared, so the event is counted even if writing the file
        // fails.
        logShareEvent(shareName)
        // On success the file path goes to ShareHelper with isShowShareUI false and the chosen
        // platform, and the sheet is then dismissed; the actions are not re-enabled here.
        preparePosterForShare { posterFile ->
            val shareContext = activity ?: return@preparePosterForShare
            // The listener keeps the application context rather than the activity.
            val listenerContext = shareContext.applicationContext
            ShareHelper.showShareDialog(
                context = shareContext,
                platformName = shareName,
                isShowShareUI = false,
                text = currentRequest.title,
                title = currentRequest.title,
                url = currentRequest.subdomainUrl,
                imagePath = posterFile.absolutePath,
                callback = createShareListener(listenerContext)
            )
            reportExposureOnce()
        }
    }

    private fun logShareEvent(shareName: String) {
        // A name that matches none of the four branches logs nothing.
        when (shareName) {
            ShareHelper.wechatName ->
                AnalyticsUtils.onEvent(context, "share-WeChat", "发布到微信好友")
            ShareHelper.wechatMomentsName ->
                AnalyticsUtils.onEvent(context, "share-WeChat", "发布到微信朋友圈")
            ShareHelper.qqName ->
                AnalyticsUtils.onEvent(context, "share-QQ", "发布到QQ好友")
            ShareHelper.qzoneName ->
                AnalyticsUtils.onEvent(context, "share-QQ", "发布到QQ空间")
        }
    }

    /**
     * 截取当前海报并在后台写入临时文件，写入成功后回调该文件。
     */
    private fun preparePosterForShare(onReady: (File) -> Unit) {
        val bitmap = captureSharePoster() ?: return
        setActionsEnabled(false)
        viewLifecycleOwner.lifecycleScope.launch {
            val posterFile = try {
                withContext(Dispatchers.Default) {
                    createPosterFile(bitmap)
                }
            } finally {
                bitmap.recycle()
            }
            // If the view has gone, onReady is never called and the file is left for
            // cleanOldPosters.
            if (binding == null) {
                return@launch
            }
            if (posterFile == null) {
                setActionsEnabled(true)
                showToast(R.string.share_poster_failed)
                return@launch
            }
            // Runs on the main thread because lifecycleScope launches on the main dispatcher.
            onReady(posterFile)
        }
    }

    private fun captureSharePoster(): Bitmap? {
        val dialogBinding = binding ?: return null
        val sharePoster = dialogBinding.container
        // The size is checked again here because layout can change after the actions were enabled.
        if (!sharePoster.isLaidOut || sharePoster.width <= 0 || sharePoster.height <= 0) {
            showToast(R.string.share_poster_not_ready)
            return null
        }
        return runCatching {
            // drawToBitmap throws if the view is not laid out, which is why the check above runs
            // first.
            sharePoster.drawToBitmap(Bitmap.Config.ARGB_8888)
        }.onFailure {
            Logger.e(TAG, it, "生成店铺分享海报失败")
            showToast(R.string.share_poster_failed)
        }.getOrNull()
    }

    private fun createPosterFile(bitmap: Bitmap): File? {
        val cacheDir = File(AppConfig.rootDir, CACHE_DIR_NAME)
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            Logger.w(TAG, "创建店铺分享临时目录失败: ${cacheDir.absolutePath}")
            return null
        }
        return runCatching {
            // Old posters are pruned on every write; this runs inside runCatching, so a failure
            // here is logged and yields null.
            cleanOldPosters(cacheDir)
            // The prefix and suffix match TEMP_FILE_PREFIX and TEMP_FILE_SUFFIX, so
            // cleanOldPosters can find these files; createTempFile puts a unique part between
            // them.
            File.createTempFile("merchant_share_", ".jpg", cacheDir).let { file ->
                try {
                    ImageUtils.saveAsJpeg(bitmap, file.absolutePath)
                    // A missing or empty output counts as failure, so the file is removed and null
                    // is returned.
                    if (!file.isFile || file.length() <= 0) {
                        file.delete()
                        null
                    } else {
                        file
                    }
                } catch (e: Throwable) {
                    file.delete()
                    throw e
                }
            }
        }.onFailure {
            Logger.e(TAG, it, "写入店铺分享临时海报失败")
        }.getOrNull()
    }

    private fun cleanOldPosters(cacheDir: File) {
        // 只删除本模块创建、且超过一天的 merchant_share_*.jpg 临时文件
        val expireTime = System.currentTimeMillis() - POSTER_CACHE_EXPIRE_MS
        // listFiles returns null if the folder cannot be listed, and then nothing is deleted.
        cacheDir.listFiles { file ->
            file.isFile && file.name.startsWith(TEMP_FILE_PREFIX) &&
                file.name.endsWith(TEMP_FILE_SUFFIX) &&
                file.lastModified() <= expireTime
        }?.forEach { file ->
            file.delete()
        }
    }

    /**
     * Only onError tells the user anything; completion and cancel are just logged.
     */
    private fun createShareListener(context: Context) = object : PlatformActionListener {
        override fun onComplete(platform: Platform?, action: Int, data: HashMap<String, Any>?) {
            Logger.i(TAG, "店铺分享完成: platform=${platform?.name}, action=$action")
        }

        override fun onCancel(platform: Platform?, action: Int) {
            Logger.i(TAG, "店铺分享取消: platform=${platform?.name}, action=$action")
        }

        override fun onError(platform: Platform?, action: Int, error: Throwable) {
            // When platform is null, orEmpty makes the logged name empty.
            val platformName = platform?.name.orEmpty()
            Logger.e(
                TAG,
                error,
                "店铺分享失败: platform=$platformName, action=$action"
            )
            AnalyticsUtils.reportError(
                context,
                "店铺分享失败: platform=$platformName, action=$action, message=${error.message}"
            )
            // The toast is posted through ScreenUtils.runOnUiThread and uses the stored
            // application context.
            ScreenUtils.runOnUiThread {
                Toast.makeText(context, R.string.share_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun setupInsets(binding: DetailBinding2) {
        // 窗口为 edge-to-edge，分享面板自行在底部内边距上叠加系统栏与输入法的高度
        val basePaddingBottom = binding.actionPanel.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding.actionPanel) { actionPanel, insets ->
            applyBottomInset(actionPanel, basePaddingBottom, insets)
            // The insets are returned unconsumed so other views still receive them.
            insets
        }

        val root = binding.root
        // Root insets can be read only once the view is attached; this applies the current ones at
        // once and asks for a fresh dispatch to reach the listener.
        if (root.isAttachedToWindow) {
            ViewCompat.getRootWindowInsets(root)?.let { insets ->
                applyBottomInset(binding.actionPanel, basePaddingBottom, insets)
            }
            ViewCompat.requestApplyInsets(root)
        } else {
            // The listener removes itself on the first attach and then does the same work as the
            // attached branch.
            root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    root.removeOnAttachStateChangeListener(this)
                    ViewCompat.getRootWindowInsets(view)?.let { insets ->
                        applyBottomInset(binding.actionPanel, basePaddingBottom, insets)
                    }
                    ViewCompat.requestApplyInsets(view)
                }

                override fun onViewDetachedFromWindow(view: View) {
                }
            })
        }
    }

    private fun applyBottomInset(
        actionPanel: View,
        basePaddingBottom: Int,
        insets: WindowInsetsCompat
    ) {
        val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val systemBottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        // For example, a base of 24 with a 48 px navigation bar gives 72, and an 840 px keyboard
        // gives 864; max keeps the bar from being counted twice while the keyboard is open.
        val paddingBottom = basePaddingBottom + max(imeBottom, systemBottom)
        actionPanel.setPadding(
            actionPanel.paddingLeft,
            actionPanel.paddingTop,
            actionPanel.paddingRight,
            paddingBottom
        )
    }

    /**
     * Disabled views stay clickable but fade to 0.6 alpha, and their handlers return early because
     * posterReady is false.
     */
    private fun setActionsEnabled(enabled: Boolean) {
        posterReady = enabled
        binding?.let { dialogBinding ->
            val alpha = if (enabled) 1f else 0.6f
            listOf(
                dialogBinding.container,
                dialogBinding.originalPriceText,
                dialogBinding.nameText,
                dialogBinding.discountText,
                dialogBinding.priceText
            ).forEach { view ->
                view.alpha = alpha
            }
        }
    }

    private fun reportExposureOnce() {
        // Returns early if dismissal already happened or the fragment is no longer added, so
        // dismiss is never called on a detached fragment.
        if (exposureReported || !isAdded) {
            return
        }
        exposureReported = true
        dismiss()
    }

    private fun showToast(messageRes: Int) {
        // Toasts are dropped when the fragment has no context.
        val context = context ?: return
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val TAG = "MerchantShareDialog"
        private const val ARG_TITLE = "title"
        private const val ARG_SUBDOMAIN_URL = "subdomain_url"
        /**
         * Side length passed to the QR encoder.
         */
        private const val QR_SIZE = 800
        private const val CACHE_DIR_NAME = "merchant_share"
        private const val TEMP_FILE_PREFIX = "merchant_share_"
        private const val TEMP_FILE_SUFFIX = ".jpg"
        /**
         * 24 × 60 × 60 × 1000 ms, which is one day.
         */
        private const val POSTER_CACHE_EXPIRE_MS = 86400000L

        /**
         * 显示店铺分享弹窗；状态已保存或弹窗已存在时不显示并返回 false。
         */
        fun show(fragmentManager: FragmentManager, request: ShareContent): Boolean {
            // Skipped once state is saved, because committing the show then would throw, and when
            // a fragment with TAG already exists, so a second sheet never opens.
            if (!fragmentManager.isStateSaved && fragmentManager.findFragmentByTag(TAG) == null) {
                val dialog = MerchantShareDialog()
                val args = Bundle()
                args.putString(ARG_TITLE, request.title)
                args.putString(ARG_SUBDOMAIN_URL, request.subdomainUrl)
                dialog.arguments = args
                dialog.show(fragmentManager, TAG)
                return true
            }
            return false
        }
    }
}
