/*
 * Shows the phone's model, system version, app version, network status, IP address and environment
 * from UserViewModel, and keeps a crash-log sharing panel hidden until the model text is held for
 * five seconds. initView wires the views, attaches LiveData observers, then asks the view model
 * for the data. A long press posts longPressRunnable, which runs revealCrashLogs to load log files
 * on the IO dispatcher into CrashLogAdapter. Checkbox changes in the adapter enable or disable the
 * two share buttons, and a button press packs the selected files on IO and sends them with a share
 * intent. revealJob and shareJob hold the latest coroutines, and onDestroy cancels both and
 * removes any pending runnable.
 */
package com.qualedex.application.ui.setting

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.Intent
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.OrderDetailBinding
import app.session.LoadingState
import app.util.AppUtils
import app.util.CrashLogCollector
import app.viewmodel.PhoneInfoData
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity
import tracking.Tracker
import tracking.Tracker.TrackerEvent
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every constructor parameter has a default, so Kotlin also emits the no-argument constructor the
 * platform needs to create an activity; layoutRes is only returned from getLayoutId.
 */
class PhoneInfoActivity constructor(
    private val layoutRes: Int = R.layout.activity_phone_info
) : BaseActivity<OrderDetailBinding>() {

    /**
     * Lazy, so the view model is only created on first use in initView.
     */
    private val viewModel: UserViewModel by lazy {
        createOwnerViewModel(UserViewModel::class.java)
    }

    /**
     * Whether any file is selected drives the share buttons; binding?.let skips the update when
     * there is no binding.
     */
    private val adapter by lazy {
        CrashLogAdapter { enabled ->
            binding?.let { setShareEnabled(it, enabled) }
        }
    }

    /**
     * Each new launch cancels the job held here, so only one crash-log load runs at a time.
     */
    private var revealJob: Job? = null
    private var shareJob: Job? = null

    override fun getLayoutId(): Int = layoutRes

    /**
     * Views are set up first so the share buttons start disabled, and the request runs last, after
     * the observers are attached.
     */
    override fun initView(binding: OrderDetailBinding) {
        setupActionBar(true)
        setTitle("关于手机")
        setupViews(binding)
        observeViewModel(binding)
        viewModel.requestPhoneInfoIfNeeded()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews(binding: OrderDetailBinding) {
        binding.listView.layoutManager = LinearLayoutManager(this)
        binding.listView.adapter = adapter
        binding.listView.isNestedScrollingEnabled = false
        // Empty listener so that performClick() has a click to dispatch
        binding.subtitleText.setOnClickListener {
        }
        // Holding the model text for five seconds reveals the crash log list
        binding.subtitleText.setOnTouchListener { v, ev ->
            when (ev.actionMasked) {
                // Any pending countdown is removed before a new one is posted, so only one
                // runnable is ever queued; returning true keeps the rest of the gesture coming to
                // this listener.
                MotionEvent.ACTION_DOWN -> {
                    v.removeCallbacks(longPressRunnable)
                    v.postDelayed(longPressRunnable, 5000)
                    true
                }

                // Lifting the finger before 5000 ms cancels the reveal; after the runnable has
                // run, removeCallbacks does nothing. performClick reaches the empty click listener
                // above.
                MotionEvent.ACTION_UP -> {
                    v.removeCallbacks(longPressRunnable)
                    v.performClick()
                    true
                }

                // With a view 300 px wide, a move to x = 320 cancels the countdown; moving back
                // inside does not restart it.
                MotionEvent.ACTION_MOVE -> {
                    if (ev.x < 0 || ev.x > v.width || ev.y < 0 || ev.y > v.height) {
                        v.removeCallbacks(longPressRunnable)
                    }
                    true
                }

                // The system taking over the gesture also cancels the countdown.
                MotionEvent.ACTION_CANCEL -> {
                    v.removeCallbacks(longPressRunnable)
                    true
                }

                else -> false
            }
        }
        // secondButton shares to the WECHAT target and firstButton to the QQ target.
        binding.secondButton.setOnClickListener {
            shareSelectedCrashLogs(ShareTarget.WECHAT)
        }
        binding.firstButton.setOnClickListener {
            shareSelectedCrashLogs(ShareTarget.QQ)
        }
        // Both buttons stay disabled until the adapter reports a selected file.
        setShareEnabled(binding, enabled = false)
    }

    private fun observeViewModel(binding: OrderDetailBinding) {
        // A null status, or any status other than SHOW or HIDE, leaves the dialog as it is.
        viewModel.loading.observe(this) {
            when (it?.status) {
                LoadingState.SHOW -> {
                    showLoadingDialog(R.string.loading, false)
                }

                LoadingState.HIDE -> {
                    dismissLoadingDialog()
                }

                else -> {}
            }
        }

        viewModel.resultState.observe(this) { info ->
            bindPhoneInfo(binding, info)
        }

        // Errors from merchantLicense go through showError, which filters them by type.
        viewModel.merchantLicense.observe(this) { error ->
            showError(error)
        }
    }

    /**
     * Each value is shown after a fixed label; a null ipAddress shows as an empty value after its
     * label.
     */
    private fun bindPhoneInfo(binding: OrderDetailBinding, state: PhoneInfoData) {
        binding.subtitleText.text = "手机型号：" + state.model
        binding.countText.text = "当前系统版本号：" + state.systemVersion
        binding.descText.text = "当前版本号：" + state.versionName
        binding.originalPriceText.text = "当前联网状态：" + state.netStatus
        binding.priceText.text = "IP地址：" + (state.ipAddress ?: "")
        binding.tagText.text = "环境：" + state.environment
    }

    /**
     * Only non-null errors whose type is "phone_info" are shown as a toast.
     */
    private fun showError(error: UserRequestError?) {
        if (error == null || error.type != "phone_info") return
        toast(error.msg)
    }

    /**
     * Runs on the main thread through View.postDelayed, and does nothing once the binding is gone.
     */
    private val longPressRunnable = Runnable {
        binding?.let {
            it.subtitleText.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            revealCrashLogs(it)
        }
    }

    /**
     * Both panels become visible at once, before the list loads. The file list replaces the
     * adapter's contents, and an empty result shows titleText instead of the list.
     */
    private fun revealCrashLogs(binding: OrderDetailBinding) {
        binding.topLayout.visibility = View.VISIBLE
        binding.bottomLayout.visibility = View.VISIBLE
        revealJob?.cancel()
        revealJob = lifecycleScope.launch {
            val files = withContext(Dispatchers.IO) {
                CrashLogCollector.getCrashLogs(this@PhoneInfoActivity)
            }
            adapter.setFiles(files)
            val empty = files.isEmpty()
            binding.titleText.visibility = if (empty) View.VISIBLE else View.GONE
            binding.listView.visibility = if (empty) View.GONE else View.VISIBLE
        }
    }

    /**
     * Selection and install checks run before any file work, and each check that fails ends with a
     * toast.
     */
    private fun shareSelectedCrashLogs(target: ShareTarget) {
        val files = adapter.getSelectedFiles()
        if (files.isEmpty()) {
            toast("请先选择崩溃日志")
            return
        }
        val installed = when (target) {
            ShareTarget.WECHAT -> AppUtils.isWeChatInstalled(this)
            ShareTarget.QQ -> AppUtils.isQqInstalled(this)
        }
        if (!installed) {
            toast("未安装${target.label}客户端")
            return
        }
        shareJob?.cancel()
        // The loading dialog is dismissed in finally on every exit, including the early return
        // when nothing is left to pack. CancellationException is rethrown so a cancel from
        // onDestroy or a newer share is not reported as a failure.
        shareJob = lifecycleScope.launch {
            showLoadingDialog("正在准备崩溃日志...", false, null)
            try {
                val payload = withContext(Dispatchers.IO) {
                    packCrashLogs(files)
                } ?: run {
                    toast("选中的崩溃日志已不存在")
                    return@launch
                }
                launchShareIntent(target, payload)
            } catch (cause: CancellationException) {
                throw cause
            } catch (_: Throwable) {
                toast("分享到${target.label}失败")
            } finally {
                shareJob = null
                dismissLoadingDialog()
            }
        }
    }

    /**
     * If 3 files are selected and 1 has since been deleted, the 2 remaining go into a zip; a
     * single remaining file is sent as text/plain without zipping. The zip always has the same
     * name in the cache subfolder, so each share overwrites it.
     */
    private fun packCrashLogs(files: List<File>): CrashLogSharePayload? {
        val existingFiles = files.filter { file -> file.isFile }
        if (existingFiles.isEmpty()) {
            return null
        }
        if (existingFiles.size == 1) {
            return CrashLogSharePayload(existingFiles.first(), "text/plain")
        }
        val shareDir = File(cacheDir, "crash-log-share")
        // && binds tighter than ||, so this returns null when the folder was missing and mkdirs
        // failed, or when the path is not a directory.
        if (!shareDir.exists() && !shareDir.mkdirs() || !shareDir.isDirectory) {
            return null
        }
        val zipFile = File(shareDir, "crash_logs.zip")
        runCatching {
            // Entries use only file names, so two selected files with the same name make
            // putNextEntry throw a ZipException.
            ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile))).use { zip ->
                existingFiles.forEach { file ->
                    zip.putNextEntry(ZipEntry(file.name))
                    file.inputStream().buffered().use { input ->
                        input.copyTo(zip)
                    }
                    zip.closeEntry()
                }
            }
        }.onFailure {
            runCatching { zipFile.delete() }
            throw it
        }
        return CrashLogSharePayload(zipFile, "application/zip")
    }

    /**
     * getUriForFile throws IllegalArgumentException if the file is not under a path configured for
     * this authority. The read grant covers the URI placed in clipData, and setPackage limits
     * delivery to the target app.
     */
    private fun launchShareIntent(target: ShareTarget, payload: CrashLogSharePayload) {
        val authority = "${packageName}.fileProvider"
        val uri = FileProvider.getUriForFile(this, authority, payload.file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = payload.mimeType
            setPackage(target.packageName)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            clipData = ClipData.newUri(contentResolver, "K3崩溃日志", uri)
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_SUBJECT, "K3崩溃日志")
        }
        // The tracker token is cancelled if startActivity throws, for example when no activity
        // handles the intent, and the exception is then rethrown.
        val token = Tracker.begin(TrackerEvent.SHARE)
        try {
            startActivity(intent)
        } catch (e: Throwable) {
            Tracker.cancel(token)
            throw e
        }
    }

    /**
     * Cleanup runs before super, so no runnable or coroutine touches the views afterwards.
     */
    override fun onDestroy() {
        binding?.subtitleText?.removeCallbacks(longPressRunnable)
        revealJob?.cancel()
        shareJob?.cancel()
        super.onDestroy()
    }

    /**
     * Disabled buttons are dimmed to half alpha.
     */
    private fun setShareEnabled(binding: OrderDetailBinding, enabled: Boolean) {
        binding.secondButton.isEnabled = enabled
        binding.firstButton.isEnabled = enabled
        binding.secondButton.alpha = if (enabled) 1f else 0.5f
        binding.firstButton.alpha = if (enabled) 1f else 0.5f
    }

    private data class CrashLogSharePayload(
        val file: File,
        val mimeType: String,
    )

    /**
     * packageName is passed to setPackage and label is used in the toasts.
     */
    private enum class ShareTarget(
        val packageName: String,
        val label: String,
    ) {
        WECHAT("com.tencent.mm", "微信"),
        QQ("com.tencent.mobileqq", "QQ"),
    }

    /**
     * Selection is kept as absolute paths, not positions, so it survives view recycling and list
     * reloads.
     */
    private class CrashLogAdapter(
        private val onSelectionChanged: (Boolean) -> Unit,
    ) : RecyclerView.Adapter<CrashLogAdapter.ViewHolder>() {

        private val files = mutableListOf<File>()
        private val selectedPaths = linkedSetOf<String>()

        fun getSelectedFiles(): List<File> {
            return files.filter { file -> selectedPaths.contains(file.absolutePath) }
        }

        /**
         * If {a, b} were selected and the new list is {b, c}, the selection becomes {b} and the
         * callback gets true.
         */
        fun setFiles(files: List<File>) {
            val validPaths = files.mapTo(hashSetOf(), File::getAbsolutePath)
            selectedPaths.retainAll(validPaths)
            this.files.clear()
            this.files.addAll(files)
            notifyDataSetChanged()
            onSelectionChanged(selectedPaths.isNotEmpty())
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.crash_log_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val file = files[position]
            // The old listener is cleared first so that setting isChecked on a recycled holder
            // does not change another file's selection.
            holder.checkBox.setOnCheckedChangeListener(null)
            holder.checkBox.text = file.name
            holder.checkBox.isChecked = selectedPaths.contains(file.absolutePath)
            holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    selectedPaths.add(file.absolutePath)
                } else {
                    selectedPaths.remove(file.absolutePath)
                }
                onSelectionChanged(selectedPaths.isNotEmpty())
            }
        }

        override fun getItemCount(): Int = files.size

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val checkBox: CheckBox = view.requireViewById<CheckBox>(R.id.crashLogCheckBox)
        }
    }

}
