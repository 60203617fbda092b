/*
 * Collects a report that one or more merchant addresses are wrong. It shows one check box per
 * address from the launching intent, up to three proof image slots, contact fields and a note, and
 * sends them through the view model. Picked images are checked for decodability on the IO
 * dispatcher and recompressed through a JPEG ladder until the working file is at most 5 MB. Their
 * local files are deleted whenever they are dropped, replaced, or the screen finishes. Three flags
 * make up isBusy, which gates picking, deleting, submitting and back navigation, and
 * updateSubmitState must run after any of them changes. Selections, media, picker state and field
 * text go into the instance bundle and are reapplied in initView through restoreState.
 */
package com.qualedex.application.ui.merchant

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.TouchDelegate
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.databinding.EditFormBinding2
import app.res.AppConfig
import app.util.MediaUtils
import app.util.PhotoPickerHelper
import app.viewmodel.AddressFeedbackViewModel
import app.util2.RegexUtils
import com.qualedex.application.R
import com.qualedex.application.map.MapAddress
import feedback.AddressItem
import com.qualedex.application.model.PSMedia
import com.qualedex.application.ui.base.BaseActivity
import feedback.FeedbackSigner
import image.ImageUtils
import feedback.ProofSlots
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.topsnackbar.ImageLoader
import java.util.concurrent.CancellationException

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, which
 * the system uses; getLayoutId just returns the stored id.
 */
class AddressInaccuracyFeedbackActivity(
    private val layoutId: Int = R.layout.activity_address_inaccuracy_feedback
) : BaseActivity<EditFormBinding2>() {

    /**
     * Set just before super.onCreate and cleared right after it, so restoreState sees the bundle
     * only when initView runs during that call.
     */
    private var savedState: Bundle? = null
    /**
     * True while picked images are loaded and compressed, or while submit re-checks proof files
     * before handing off to the view model.
     */
    private var processing = false
    /**
     * Combines the picker flag, local processing and the view model's submitting state; every gate
     * in the screen reads this rather than the individual flags.
     */
    private val isBusy: Boolean get() = pickingProof || processing || viewModel.isSubmitting()
    private var pickingProof = false
    /**
     * -1 means the next pick adds new proofs; any other value is the index of the proof being
     * replaced. It is saved and restored so a recreated activity still knows the target.
     */
    private var replacementIndex = -1
    private val viewModel: AddressFeedbackViewModel by lazy {
        createViewModel()
    }
    private var submitJob: Job? = null
    private val addressCheckBoxes = mutableListOf<CheckBox>()
    /**
     * A linked set keeps check order and absorbs repeated adds, so submit maps indices to labels
     * in the order they were checked.
     */
    private val selectedIndices = linkedSetOf<Int>()
    /**
     * Index i is drawn in proof frame i; entries past the third frame are not displayed.
     */
    private val proofMedias = mutableListOf<PSMedia>()
    /**
     * Empty when the intent carries no merchant uid extra.
     */
    private val merchantUid: String by lazy {
        getMerchantUidFromIntent()
    }
    /**
     * An empty list makes initView finish the activity.
     */
    private val addresses: List<AddressItem> by lazy {
        readAddressesExtra()
    }
    /**
     * Starts disabled; updateSubmitState enables it only while busy, so back presses are
     * intercepted only then. If the busy state has cleared by the time it fires, it disables
     * itself and re-dispatches so the default back handling runs.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            if (!rejectIfBusy()) {
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /**
     * The picker accepts up to three images. The callback first clears the picker flags so isBusy
     * reflects only other work, then drops empty results and stale replacement indices. For
     * example, if three URIs come back with a capacity of 1, a limit toast is shown and only the
     * first URI is loaded.
     */
    private val proofPicker = PhotoPickerHelper.createMultiPicker(this, 3) { uris ->
        val replaceIndex = replacementIndex.takeIf { it >= 0 }
        replacementIndex = -1
        pickingProof = false
        binding?.let(::updateSubmitState)
        // Another load or a submission still in progress means this result is discarded.
        if (isBusy) return@createMultiPicker
        if (uris.isEmpty()) return@createMultiPicker
        // A replacement index that no longer points at a proof drops the whole result.
        if (replaceIndex != null && replaceIndex !in proofMedias.indices) return@createMultiPicker
        val slots = ProofSlots(proofMedias, 3, replaceIndex)
        val capacity = slots.capacity()
        if (capacity <= 0) {
            toast("最多上传3张凭证")
            return@createMultiPicker
        }
        // Going over capacity only warns; the first capacity URIs are still loaded below.
        if (uris.size > capacity) toast("最多上传3张凭证")
        processing = true
        binding?.let(::updateSubmitState)
        // Stored in submitJob so onSaveInstanceState and onDestroy can cancel it.
        submitJob = lifecycleScope.launch {
            val validMedias = mutableListOf<PSMedia>()
            val errors = mutableListOf<String>()
            try {
                try {
                    // Decoding and compression run off the main thread, and ensureActive stops
                    // between URIs once the job is cancelled.
                    withContext(Dispatchers.IO) {
                        uris.take(capacity).forEach { uri ->
                            ensureActive()
                            // Each URI yields either a media or an error message, so one bad image
                            // does not stop the others.
                            val result = loadProof(uri)
                            result.first?.let(validMedias::add)
                            result.second?.let(errors::add)
                        }
                    }
                    // Runs back on the main thread after withContext returns, before the slots are
                    // redrawn.
                    slots.commit(validMedias)
                    val binding = binding
                    errors.forEach(::toast)
                    binding?.let(::populateProofSlots)
                } catch (e: CancellationException) {
                    slots.rollback()
                    withContext(NonCancellable + Dispatchers.IO) {
                        validMedias.forEach(::deleteMediaFiles)
                    }
                    throw e
                } catch (e: Exception) {
                    slots.rollback()
                    withContext(Dispatchers.IO) {
                        validMedias.forEach(::deleteMediaFiles)
                    }
                    toast("图片读取失败")
                }
            } finally {
                // Clears the busy state on every exit path, so the button and back callback
                // recover even after an error.
                processing = false
                submitJob = null
                binding?.let(::updateSubmitState)
            }
            // The media that was replaced in its slot is no longer referenced
            slots.replacedMedia()?.let { replaced ->
                withContext(NonCancellable + Dispatchers.IO) {
                    deleteMediaFiles(replaced)
                }
            }
        }
    }

    override fun getLayoutId(): Int = layoutId

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        savedState = savedInstanceState
        super.onCreate(savedInstanceState)
        // Registered with this activity as lifecycle owner, so the callback is only active while
        // the activity is at least started.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        savedState = null
    }

    /**
     * Any running load or submit job is cancelled before saving. phoneInput is written as the
     * contact name and nameInput as the mobile, which matches how restoreState and submit read
     * them.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        submitJob?.cancel()
        outState.putIntegerArrayList("selected_addresses", ArrayList(selectedIndices))
        outState.putParcelableArrayList("proof_medias", ArrayList(proofMedias))
        outState.putBoolean("picking_proof", pickingProof)
        outState.putInt("replacement_index", replacementIndex)
        outState.putString("contact_name", binding?.phoneInput?.text?.toString())
        outState.putString("contact_mobile", binding?.nameInput?.text?.toString())
        outState.putString("note", binding?.addressInput?.text?.toString())
        super.onSaveInstanceState(outState)
    }

    /**
     * Files are removed only when the activity is really finishing, not on a configuration change,
     * because recreated instances get the same media back from the bundle.
     */
    override fun onDestroy() {
        if (isFinishing) {
            submitJob?.cancel()
            viewModel.reset()
            proofMedias.forEach(::deleteMediaFiles)
            proofMedias.clear()
        }
        super.onDestroy()
    }

    /**
     * Returns rejectIfBusy's result, which is true, with a toast, while busy.
     */
    override fun onHomeBack(): Boolean = rejectIfBusy()

    /**
     * Order matters here. The check boxes must exist before restoreState re-checks them, and
     * restored media must be in place before populateProofSlots draws the slots. The final
     * updateSubmitState covers text set during restore.
     */
    override fun initView(binding: EditFormBinding2) {
        setupActionBar(true)
        setTitle("地址不准确反馈")
        findViewById<TextView?>(R.id.toolbar_title)?.textSize = 16f
        if (addresses.isEmpty()) {
            toast("地址为空")
            finish()
            return
        }
        populateAddresses(binding)
        restoreState(binding)
        populateProofSlots(binding)
        addTextWatchers(binding)
        binding.confirmButton.setOnClickListener { submit() }
        observeViewModel(binding)
        updateSubmitState(binding)
    }

    /**
     * Only the two fields that decide readiness are watched; the note in addressInput is optional
     * and does not affect the button.
     */
    private fun addTextWatchers(binding: EditFormBinding2) {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                sequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                updateSubmitState(binding)
            }

            override fun afterTextChanged(editable: Editable?) = Unit
        }
        binding.phoneInput.addTextChangedListener(watcher)
        binding.nameInput.addTextChangedListener(watcher)
    }

    /**
     * The form is ready when at least one address is checked, phoneInput is non-blank and the
     * trimmed nameInput passes RegexUtils.isMobile. The button is enabled only when the form is
     * ready and nothing is busy, and it is dimmed to 0.6 alpha otherwise. Proof frames and labels
     * are also disabled while busy.
     */
    private fun updateSubmitState(binding: EditFormBinding2) {
        backPressedCallback.isEnabled = isBusy
        val ready = selectedIndices.isNotEmpty() &&
                binding.phoneInput.text?.toString().orEmpty().trim().isNotEmpty() &&
                RegexUtils.isMobile(binding.nameInput.text?.toString().orEmpty().trim())
        binding.confirmButton.isEnabled = !isBusy && ready
        binding.confirmButton.alpha = if (binding.confirmButton.isEnabled) 1f else 0.6f
        listOf(
            binding.frameOne,
            binding.frameTwo,
            binding.frameThree,
            binding.titleText,
            binding.subtitleText,
            binding.countText
        ).forEach { it.isEnabled = !isBusy }
    }

    /**
     * Returns true and explains why when work is in progress. Any busy state other than processing
     * gets the second message.
     */
    private fun rejectIfBusy(): Boolean {
        if (!isBusy) return false
        toast(if (processing) "正在处理图片，请稍候" else "正在提交，请稍候")
        return true
    }

    private fun readAddressesExtra(): List<AddressItem> {
        return intent.getParcelableArrayListExtra<AddressItem>("address_feedback_addresses").orEmpty()
    }

    private fun getMerchantUidFromIntent(): String {
        return intent.getStringExtra("address_feedback_merchant_uid").orEmpty()
    }

    private fun createViewModel(): AddressFeedbackViewModel {
        return createOwnerViewModel(AddressFeedbackViewModel::class.java)
    }

    /**
     * The result is truncated toward zero; for example, 16 dp at density 2.75 gives 44 px.
     */
    private fun dpToPx(value: Int): Int {
        return (value * resources.displayMetrics.density).toInt()
    }

    /**
     * Doubles the power-of-two divisor until both sides fit in 1024. For 4000×3000: 1 gives 4000,
     * 2 gives 2000, and 4 gives 1000×750, so the result is 4.
     */
    private fun calculateInSampleSize(outWidth: Int, outHeight: Int): Int {
        var inSampleSize = 1
        while (outWidth / inSampleSize > 1024 || outHeight / inSampleSize > 1024) {
            inSampleSize *= 2
        }
        return inSampleSize
    }

    /**
     * Two passes are made: a bounds-only decode rejects non-images, then a downsampled full decode
     * proves the pixel data is readable. The return false inside runCatching is a non-local return
     * from this function, and any exception yields false.
     */
    private fun isImageUri(uri: Uri): Boolean {
        return runCatching {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            contentResolver.openInputStream(uri)?.use { input ->
                BitmapFactory.decodeStream(input, null, options)
            }
            if (options.outWidth <= 0 || options.outHeight <= 0) return false
            val bitmap = contentResolver.openInputStream(uri)?.use { input ->
                BitmapFactory.decodeStream(
                    input,
                    null,
                    BitmapFactory.Options().apply {
                        inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight)
                    }
                )
            } ?: return false
            bitmap.recycle()
            true
        }.getOrDefault(false)
    }

    /**
     * The retained flag makes the finally block delete the media's files on every path except
     * success, including when an exception escapes.
     */
    private fun loadProof(uri: Uri): kotlin.Pair<PSMedia?, String?> {
        if (!isImageUri(uri)) return null to "图片读取失败"
        val media = MediaUtils.resolveMedia(this, uri, true, true) ?: return null to "图片读取失败"
        var retained = false
        try {
            if (!compressMediaIfNeeded(media)) {
                return null to "图片压缩后仍超过5MB"
            }
            // A null error from checkImageFile means the media passed, so it is returned and kept.
            val error = checkImageFile(media) ?: return media.also { retained = true } to null
            return null to error
        } finally {
            if (!retained) deleteMediaFiles(media)
        }
    }

    /**
     * distinct stops a file from being deleted twice when several paths point to it; failed
     * deletions are ignored.
     */
    private fun deleteMediaFiles(media: PSMedia) {
        listOfNotNull(
            media.localOriginalPath,
            media.localPath,
            media.localThumbnailPath
        ).distinct().forEach { File(it).delete() }
    }

    /**
     * Same two-pass check as isImageUri, but on a local file.
     */
    private fun isDecodableImage(file: File): Boolean {
        return runCatching {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.absolutePath, bounds)
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return false
            val bitmap = BitmapFactory.decodeFile(
                file.absolutePath,
                BitmapFactory.Options().apply {
                    inSampleSize = calculateInSampleSize(bounds.outWidth, bounds.outHeight)
                }
            ) ?: return false
            bitmap.recycle()
            true
        }.getOrDefault(false)
    }

    /**
     * The original and working files must both exist, be readable, be non-empty and decode. Only
     * the working file is held to the 5 MB limit of 5,242,880 bytes, and a missing working file
     * also reports the size message.
     */
    private fun checkImageFile(media: PSMedia): String? {
        val originalFile = media.localOriginalPath?.let(::File)
        val file = media.localPath?.let(::File)
        val files = listOfNotNull(originalFile, file).distinctBy { it.absolutePath }
        if (files.isEmpty()) return "图片读取失败"
        if (files.any { !it.isFile || !it.canRead() || it.length() <= 0L }) return "图片读取失败"
        if (file == null || file.length() > 5 * 1024 * 1024) return "图片压缩后仍超过5MB"
        return if (files.any { !isDecodableImage(it) }) "图片读取失败" else null
    }

    /**
     * Returns true untouched when the working file is already between 1 byte and 5 MB. Otherwise
     * it compresses from the original if readable, or else from the working file. It tries each
     * option in order and keeps the first output that is within size and decodable. False means no
     * option worked, and loadProof then deletes the media.
     */
    private fun compressMediaIfNeeded(media: PSMedia): Boolean {
        val mediaFile = media.localPath?.let(::File) ?: return false
        if (mediaFile.isFile && mediaFile.canRead() && mediaFile.length() in 1..(5 * 1024 * 1024L)) return true
        val sourceFile = media.localOriginalPath
            ?.let(::File)
            ?.takeIf { it.isFile && it.canRead() }
            ?: mediaFile.takeIf { it.isFile && it.canRead() }
            ?: return false
        compressionOptions.forEach { option ->
            val output = File(AppConfig.getRootDir(), "feedback_${System.nanoTime()}_${option.quality}.jpg")
            // A throwing attempt counts as a failed option, and the next one is tried.
            val compressed = runCatching {
                ImageUtils.saveCompressedImage(
                    sourceFile,
                    option.width,
                    option.height,
                    Bitmap.CompressFormat.JPEG,
                    option.quality,
                    output.path
                )
            }.getOrNull()
            // An output outside the limit or failing to decode is deleted below before the next,
            // smaller option is tried.
            if (compressed != null && compressed.isFile && compressed.canRead() && compressed.length() in 1..(5 * 1024 * 1024L) &&
                isDecodableImage(compressed)
            ) {
                updateMediaPaths(media, compressed)
                return true
            }
            output.delete()
        }
        return false
    }

    /**
     * The old working file is deleted unless it is also the original. The thumbnail is cleared and
     * deleted because it no longer matches the new working file.
     */
    private fun updateMediaPaths(media: PSMedia, compressed: File) {
        val previousPath = media.localPath
        val thumbnailPath = media.localThumbnailPath
        media.localPath = compressed.path
        media.localThumbnailPath = null
        if (previousPath != null && previousPath != media.localOriginalPath) File(previousPath).delete()
        thumbnailPath?.let { File(it).delete() }
    }

    /**
     * With no index the picker may add 3 minus the current count; for example, one proof allows
     * two more. With an index it picks one replacement. pickingProof is set before launching, so
     * repeated taps are ignored.
     */
    private fun pickProofs(index: Int? = null) {
        if (isBusy) return
        if (index != null && index !in proofMedias.indices) return
        val remaining = if (index == null) 3 - proofMedias.size else 1
        if (remaining <= 0) return
        replacementIndex = index ?: -1
        pickingProof = true
        binding?.let(::updateSubmitState)
        proofPicker.selectMaxItems(remaining, true)
    }

    /**
     * Indices beyond the current address count are dropped. Setting isChecked also fires the check
     * box listener, which re-adds the index, and the set absorbs the duplicate.
     */
    private fun restoreState(binding: EditFormBinding2) {
        val savedState = savedState ?: return
        savedState.getIntegerArrayList("selected_addresses")
            .orEmpty()
            .filter { it in addressCheckBoxes.indices }
            .forEach { index ->
                selectedIndices += index
                addressCheckBoxes[index].isChecked = true
            }
        // Appended after the list was already filled, so this must run only once per created
        // instance.
        proofMedias += savedState.getParcelableArrayList<PSMedia>("proof_medias").orEmpty()
        pickingProof = savedState.getBoolean("picking_proof")
        replacementIndex = savedState.getInt("replacement_index", -1)
        binding.phoneInput.setText(savedState.getString("contact_name").orEmpty())
        binding.nameInput.setText(savedState.getString("contact_mobile").orEmpty())
        binding.addressInput.setText(savedState.getString("note").orEmpty())
    }

    /**
     * Any submit result shows the success toast and finishes. onDestroy then deletes the proof
     * files, since the activity is finishing.
     */
    private fun observeViewModel(binding: EditFormBinding2) {
        viewModel.submitResult.observe(this) {
            toast("提交成功，感谢您的反馈")
            finish()
        }
        viewModel.errorMessage.observe(this) { message ->
            toast(message)
            updateSubmitState(binding)
        }
    }

    /**
     * Clearing first stops a rebuild from duplicating rows or keeping stale selections. A 1 dp
     * divider separates consecutive rows, and each listener captures its own index.
     */
    private fun populateAddresses(binding: EditFormBinding2) {
        addressCheckBoxes.clear()
        binding.actionRow.removeAllViews()
        selectedIndices.clear()
        addresses.forEachIndexed { index, address ->
            if (index > 0) {
                binding.actionRow.addView(
                    View(this).apply { setBackgroundColor(ContextCompat.getColor(this@AddressInaccuracyFeedbackActivity, R.color.divider)) },
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1))
                )
            }
            val checkBox = CheckBox(this).apply {
                text = address.label
                textSize = 14f
                minHeight = dpToPx(64)
                gravity = Gravity.CENTER_VERTICAL
                buttonDrawable = null
                background = null
                // setCompoundDrawablesRelative draws with the bounds already on the drawable, so
                // they are set to 16 dp here.
                ContextCompat.getDrawable(this@AddressInaccuracyFeedbackActivity, R.drawable.checkbox_selector)?.apply {
                    setBounds(0, 0, dpToPx(16), dpToPx(16))
                }.also { checked ->
                    setCompoundDrawablesRelative(checked, null, null, null)
                }
                compoundDrawablePadding = dpToPx(8)
                setTextColor(ContextCompat.getColor(this@AddressInaccuracyFeedbackActivity, R.color.text_primary))
                setPadding(0, dpToPx(16), 0, dpToPx(16))
                setOnCheckedChangeListener { _, checked ->
                    if (checked) {
                        selectedIndices += index
                    } else {
                        selectedIndices -= index
                    }
                    updateSubmitState(binding)
                }
            }
            binding.actionRow.addView(
                checkBox,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
            addressCheckBoxes += checkBox
        }
    }

    /**
     * Fills the three frames from proofMedias by index. Empty slots show the upload prompt and add
     * new proofs. Filled slots show the image, replace that proof on a frame tap and delete it on
     * a label tap.
     */
    private fun populateProofSlots(binding: EditFormBinding2) {
        val frames = listOf(binding.frameOne, binding.frameTwo, binding.frameThree)
        val icons = listOf(binding.iconOne, binding.iconTwo, binding.iconThree)
        val labels = listOf(binding.titleText, binding.subtitleText, binding.countText)
        frames.forEachIndexed { index, frame ->
            val media = proofMedias.getOrNull(index)
            val icon = icons[index]
            val label = labels[index]
            (label.layoutParams as FrameLayout.LayoutParams).apply {
                // Empty slots lift the label 20 dp; filled slots keep it on the bottom edge.
                bottomMargin = if (media == null) dpToPx(20) else 0
            }.let(label::setLayoutParams)
            // Posted so the label has been laid out. The frame's touch delegate then routes a band
            // 48 dp tall, ending at the label's bottom, to the label.
            frame.post {
                val hitRect = Rect()
                label.getHitRect(hitRect)
                hitRect.top = (hitRect.bottom - dpToPx(48)).coerceAtLeast(0)
                frame.touchDelegate = TouchDelegate(hitRect, label)
            }
            if (media == null) {
                icon.setImageResource(R.drawable.ic_upload)
                icon.scaleType = ImageView.ScaleType.CENTER
                icon.setPadding(0, 0, 0, dpToPx(20))
                label.setBackgroundResource(android.R.color.transparent)
                label.setTextColor(ContextCompat.getColor(this, R.color.upload_text))
                label.text = "点击上传"
                frame.setOnClickListener { pickProofs() }
                label.setOnClickListener { pickProofs() }
            } else {
                icon.setPadding(0, 0, 0, 0)
                icon.scaleType = ImageView.ScaleType.CENTER_CROP
                ImageLoader.load(this, icon, media.localPath, R.drawable.ic_placeholder)
                label.setBackgroundResource(R.color.delete_background)
                label.setTextColor(ContextCompat.getColor(this, R.color.delete_text))
                label.text = "删除"
                frame.setOnClickListener { pickProofs(index) }
                label.setOnClickListener {
                    if (isBusy) return@setOnClickListener
                    // Later proofs shift down one index, so the slots are redrawn at once to keep
                    // frames and indices matched.
                    deleteMediaFiles(proofMedias.removeAt(index))
                    populateProofSlots(binding)
                    updateSubmitState(binding)
                }
            }
        }
    }

    /**
     * Checks run in order, and the first failure shows its own toast: a checked address, a contact
     * name, a mobile, then a valid mobile format. The proof files are then re-checked on the IO
     * dispatcher before anything is sent.
     */
    private fun submit() {
        if (isBusy) return
        val selectedLabels = selectedIndices.map { addresses[it].label }
        if (selectedLabels.isEmpty()) {
            toast("请选择错误地址")
            return
        }
        val contactName = binding?.phoneInput?.text?.toString().orEmpty().trim()
        if (contactName.isEmpty()) {
            toast("请输入联系人姓名")
            return
        }
        val contactMobile = binding?.nameInput?.text?.toString().orEmpty().trim()
        if (contactMobile.isEmpty()) {
            toast("请输入手机号码")
            return
        }
        if (!RegexUtils.isMobile(contactMobile)) {
            toast("请输入正确的手机号码")
            return
        }
        // The merchant uid, the selected labels and the raw note text, which is null when the
        // binding is gone, go in. The result is sent as the note argument.
        val transientNote = FeedbackSigner.sign(
            merchantUid,
            selectedLabels,
            binding?.addressInput?.text?.toString()
        )
        processing = true
        binding?.let(::updateSubmitState)
        submitJob = lifecycleScope.launch {
            try {
                val invalid = withContext(Dispatchers.IO) {
                    proofMedias.mapNotNull { media ->
                        checkImageFile(media)?.let { media to it }
                    }
                }
                // Invalid proofs are removed and deleted, and only the first error is shown. This
                // submission stops, so the user must tap again.
                if (invalid.isNotEmpty()) {
                    invalid.forEach { (media, _) ->
                        proofMedias.remove(media)
                        deleteMediaFiles(media)
                    }
                    toast(invalid.first().second)
                    binding?.let(::populateProofSlots)
                    return@launch
                }
                viewModel.submit(
                    contactName,
                    contactMobile,
                    transientNote,
                    ArrayList(proofMedias)
                )
            } finally {
                // Cleared once viewModel.submit returns; from then on isBusy depends on the view
                // model's submitting state.
                processing = false
                submitJob = null
                binding?.let(::updateSubmitState)
            }
        }
    }

    /**
     * One step of the recompression ladder: target bounds passed to ImageUtils and the JPEG
     * quality.
     */
    private data class CompressionOption(
        val width: Int,
        val height: Int,
        val quality: Int
    )

    companion object {
        /**
         * Tried from the largest, highest-quality setting down to the smallest, and the first
         * passing output wins.
         */
        private val compressionOptions = listOf(
            CompressionOption(width = 720, height = 1280, quality = 70),
            CompressionOption(width = 480, height = 720, quality = 55),
            CompressionOption(width = 360, height = 540, quality = 50)
        )

        @JvmStatic
        fun newIntent(context: Context, merchantUid: String, addresses: List<MapAddress>): Intent {
            val params = addresses.map { address ->
                AddressItem(
                    address.addressId,
                    address.desc.orEmpty().trim()
                )
            }
            return Intent(context, AddressInaccuracyFeedbackActivity::class.java).apply {
                putExtra("address_feedback_merchant_uid", merchantUid)
                putParcelableArrayListExtra("address_feedback_addresses", ArrayList(params))
            }
        }
    }
}
