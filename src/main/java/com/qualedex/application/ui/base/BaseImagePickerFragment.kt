/*
 * Picks one image from the gallery picker or the camera, optionally sends it to a crop activity,
 * and delivers the final URI with the caller's request code to onImageReady. The entry points
 * record requestCode, shouldCrop and squareCrop, and the later result callbacks read them, so each
 * pick uses the settings of the most recent call. The three launchers are registered while the
 * fragment is constructed. The pick state and the pending camera URI are saved and restored, so a
 * result that arrives after recreation still finds them. Camera use goes through a permission
 * request whose outcome can arrive either by callback or through the activity's permission-result
 * listener.
 */
package com.qualedex.application.ui.base

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.core.content.FileProvider
import androidx.databinding.ViewDataBinding
import com.qualedex.application.R
import dialog.SimpleActionSheetDialog
import log.Logger
import tracking.Tracker
import app.util.MediaUtils
import app.util.PhotoPickerHelper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Base fragment that picks an image from the gallery or the camera and
 * optionally crops it before handing it to [onImageReady].
 */
abstract class BaseImagePickerFragment<VB : ViewDataBinding>(@LayoutRes contentLayoutId: Int) :
    BaseFragment<VB>(contentLayoutId) {

    /**
     * Registered as property initializers so that registration happens at construction, before the
     * fragment reaches STARTED, as the Activity Result API requires.
     */
    private val imagePicker = PhotoPickerHelper.createFragmentSinglePicker(this) { uri: Uri? -> onImageUri(uri) }
    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onCameraResult(result) }
    private val cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onCropResult(result) }

    private var requestCode: Int = 0
    private var shouldCrop: Boolean = false
    private var squareCrop: Boolean = false
    /**
     * Temporary file URI that the camera writes into; it is held from launch until the result and
     * cleared on the result or on a failed launch.
     */
    private var cameraUri: Uri? = null
    /**
     * True while a camera permission request is outstanding; whichever grant path runs first
     * clears it, so the camera opens only once per request.
     */
    private var pendingCameraPermission: Boolean = false

    protected abstract fun onImageReady(uri: Uri, requestCode: Int)

    protected fun showSourceChooser(requestCode: Int, shouldCrop: Boolean) {
        this.requestCode = requestCode
        this.shouldCrop = shouldCrop
        // When cropping is on, the chooser always crops to a square, whereas pickFromGallery uses
        // free cropping.
        this.squareCrop = true
        val ctx = requireActivity()
        SimpleActionSheetDialog(ctx).apply {
            setTitle("修改头像")
            addItem("相册", SimpleActionSheetDialog.LegacyItemColor.Blue) { _ -> openGallery() }
            addItem("拍照", SimpleActionSheetDialog.LegacyItemColor.Blue) { _ -> requestCameraPermission() }
        }.show()
    }

    protected fun pickFromGallery(requestCode: Int, shouldCrop: Boolean) {
        this.requestCode = requestCode
        this.shouldCrop = shouldCrop
        this.squareCrop = false
        openGallery()
    }

    /**
     * File URIs return their path directly, and a detached fragment falls back to the raw URI
     * path. Otherwise MediaUtils resolves the media, and the result is an empty string when it
     * cannot.
     */
    protected fun getLocalPath(result: Uri): String {
        if ("file".equals(result.scheme, ignoreCase = true)) {
            return result.path ?: ""
        }
        val ctx = context ?: return result.path ?: ""
        val media = MediaUtils.resolveMedia(ctx, result, false, false)
        return media?.localPath ?: ""
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("image_picker.request_code", requestCode)
        outState.putBoolean("image_picker.should_crop", shouldCrop)
        outState.putBoolean("image_picker.square_crop", squareCrop)
        outState.putString("image_picker.camera_uri", cameraUri?.toString())
        outState.putBoolean("image_picker.pending_camera_permission", pendingCameraPermission)
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored before super.onCreate, using the same keys that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            requestCode = savedInstanceState.getInt("image_picker.request_code")
            shouldCrop = savedInstanceState.getBoolean("image_picker.should_crop")
            squareCrop = savedInstanceState.getBoolean("image_picker.square_crop")
            cameraUri = savedInstanceState.getString("image_picker.camera_uri")?.let { Uri.parse(it) }
            pendingCameraPermission = savedInstanceState.getBoolean("image_picker.pending_camera_permission")
        }
        super.onCreate(savedInstanceState)
        (activity as? com.evrafen.basic.base.BaseActivity)
            ?.addPermissionResultListener(this) { permissions, grantResults ->
                onPermissionResult(permissions, grantResults)
            }
    }

    private fun onPermissionResult(permissions: Array<out String>?, grantResults: IntArray?) {
        val cameraIndex = permissions!!.indexOf(Manifest.permission.CAMERA)
        if (pendingCameraPermission) {
            // A result that lists other permissions but no camera entry belongs to another
            // request, so the pending flag stays set. An empty array falls through and clears the
            // flag without launching.
            if (cameraIndex < 0 && permissions.isNotEmpty()) return
            val granted = if (cameraIndex >= 0) grantResults!!.getOrNull(cameraIndex) == PackageManager.PERMISSION_GRANTED else false
            pendingCameraPermission = false
            if (granted) launchCamera()
        }
    }

    private fun onImageUri(uri: Uri?) {
        if (uri == null) return
        handlePickedUri(uri)
    }

    private fun handlePickedUri(uri: Uri) {
        // Without cropping, the picked URI goes straight to the subclass; with cropping, the final
        // URI arrives later through onCropResult.
        if (!shouldCrop) { onImageReady(uri, requestCode); return }
        if (squareCrop) cropSquare(uri) else cropFree(uri)
    }

    /**
     * The aspect extras fix the crop ratio at 1:1.
     */
    protected fun cropSquare(originalPath: Uri) {
        val intent = Intent(requireActivity(), K3CropImageActivity::class.java).apply {
            putExtra("extra_source_uri", originalPath.toString())
            putExtra("extra_fix_aspect", true)
            putExtra("extra_aspect_x", 1)
            putExtra("extra_aspect_y", 1)
        }
        cropLauncher.launch(intent)
    }

    protected fun cropFree(originalPath: Uri) {
        val intent = Intent(requireActivity(), K3CropImageActivity::class.java).apply {
            putExtra("extra_source_uri", originalPath.toString())
            putExtra("extra_fix_aspect", false)
        }
        cropLauncher.launch(intent)
    }

    private fun openGallery() { imagePicker.resetAndLaunch() }

    private fun requestCameraPermission() {
        val activity = activity as? com.evrafen.basic.base.BaseActivity ?: return
        // Repeated taps are ignored while a request is already outstanding.
        if (pendingCameraPermission) return
        pendingCameraPermission = true
        activity.checkAndRequestPermissions(
            arrayOf(Manifest.permission.CAMERA),
            getString(R.string.camera_permission_title),
            getString(R.string.camera_permission_message)
        ) { onCameraPermissionGranted() }
    }

    private fun onCameraPermissionGranted() {
        // The flag check means this callback and onPermissionResult cannot both launch the camera
        // for one request.
        if (pendingCameraPermission) { pendingCameraPermission = false; launchCamera() }
    }

    private fun launchCamera() {
        val ctx = context ?: return
        val photoFile = runCatching {
            // The timestamp prefix plus the unique name from createTempFile gives a JPEG file; any
            // failure here becomes null.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            File.createTempFile("AVATAR_${timeStamp}_", ".jpg",
                ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
        }.getOrNull()
        if (photoFile == null) { toast("创建图片文件失败"); return }

        // The authority is the package name plus ".fileProvider", and it must match the
        // FileProvider registered for the app.
        val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.fileProvider", photoFile)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, uri)
            // Setting clipData lets the read and write grant flags apply to the output URI when
            // the intent is launched.
            clipData = ClipData.newUri(ctx.contentResolver, "avatar_photo", uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        // URI access is granted explicitly to every package that can handle the capture intent.
        ctx.packageManager.queryIntentActivities(intent, 0).forEach { info ->
            ctx.grantUriPermission(info.activityInfo.packageName, uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        // Stored before launching so that onCameraResult, even after recreation, knows where the
        // photo was written.
        cameraUri = uri
        val handle = Tracker.start(Tracker.TrackerEvent.CAMERA)
        try {
            cameraLauncher.launch(intent)
        } catch (e: RuntimeException) {
            // Only a missing camera app or a security refusal is handled here; any other runtime
            // exception propagates.
            if (e !is ActivityNotFoundException && e !is SecurityException) throw e
            Tracker.cancel(handle)
            cameraUri = null
            toast("无法打开相机")
        }
    }

    private fun onCameraResult(result: ActivityResult) {
        val photoUri = cameraUri
        // Cleared first so that a cancelled capture leaves no stale URI for the next launch.
        cameraUri = null
        // A captured photo follows the same crop choice as a gallery pick.
        if (result.resultCode == Activity.RESULT_OK && photoUri != null) handlePickedUri(photoUri)
    }

    private fun onCropResult(result: ActivityResult) {
        // Cancellation or failure is only logged, and onImageReady is not called.
        if (result.resultCode != Activity.RESULT_OK) { Logger.log("BaseDBPickImageFragment", "crop cancelled or failed"); return }
        // The crop activity returns its output as a URI string extra, and a missing or empty extra
        // is treated as failure.
        val uriString = result.data?.getStringExtra("extra_output_uri")
        if (uriString.isNullOrEmpty()) { Logger.log("BaseDBPickImageFragment", "crop cancelled or failed"); return }
        val uri = Uri.parse(uriString)
        onImageReady(uri, requestCode)
    }
}
