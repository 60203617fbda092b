package app.imagesearch

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import app.databinding.CameraViewBinding
import app.ui.main.KeyboardInsetsListener
import app.util.PhotoPickerHelper
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Audio
import com.otaliastudios.cameraview.controls.Flash
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseFragment
import java.io.File
import java.io.FileOutputStream
import log.Logger

/**
 * Camera page of the image search (SearchCameraActivity): takes a photo or picks one from the
 * album, stores it as a file and hands the path to the host ([ProductFilterOptions], state 1);
 * closing tells the host state 2.
 */
class CameraFragment : BaseFragment<CameraViewBinding>(R.layout.activity_camera_search), KeyboardInsetsListener {

    companion object {
        private const val TAG = "CameraFragment"
        private const val MAX_SIZE = 1280
        private val FLASH_MODES = arrayOf(Flash.AUTO, Flash.OFF, Flash.ON)
    }

    private var flashIndex = 0

    private val albumPicker = PhotoPickerHelper.createFragmentSinglePicker(this) { uri -> onAlbumPicked(uri) }

    private val cameraListener = object : CameraListener() {
        override fun onPictureTaken(result: PictureResult) {
            // Bounded to MAX_SIZE; a null bitmap means the capture could not be decoded.
            result.toBitmap(MAX_SIZE, MAX_SIZE) { bitmap -> onBitmapReady(bitmap) }
        }

        override fun onCameraOpened(options: CameraOptions) {
            getBinding()?.captureButton?.isEnabled = true
        }

        override fun onCameraClosed() {
            getBinding()?.captureButton?.isEnabled = false
        }
    }

    override fun initView(binding: CameraViewBinding) {
        binding.statusText.text = "拍照识别"
        // Pictures only: no sound is recorded, so the camera needs no RECORD_AUDIO permission.
        binding.cameraView.audio = Audio.OFF
        binding.cameraView.setLifecycleOwner(viewLifecycleOwner)
        binding.cameraView.addCameraListener(cameraListener)
        binding.cameraView.flash = FLASH_MODES[flashIndex]

        binding.closeButton.setOnClickListener { host()?.onSearchStateChanged(2, "") }
        binding.gridButton.setOnClickListener { albumPicker.resetAndLaunch() }
        binding.switchButton.setOnClickListener { binding.cameraView.toggleFacing() }
        binding.flashButton.setOnClickListener {
            flashIndex = (flashIndex + 1) % FLASH_MODES.size
            binding.cameraView.flash = FLASH_MODES[flashIndex]
        }
        binding.captureButton.setOnClickListener { view ->
            // Disabled at once so a double tap cannot start a second capture.
            if (!binding.cameraView.isTakingPicture) {
                view.isEnabled = false
                binding.cameraView.takePicture()
            }
        }
    }

    override fun onInsetsChanged(statusBarHeight: Int, navigationBarHeight: Int) {
        val binding = getBinding() ?: return
        binding.controlsLayout.setPadding(0, 0, 0, navigationBarHeight)
        binding.statusText.setPadding(0, statusBarHeight, 0, 0)
    }

    private fun host(): ProductFilterOptions? = activity as? ProductFilterOptions

    private fun newImageFile(): File =
        File(requireContext().cacheDir, "search_${System.currentTimeMillis()}.jpg")

    private fun onBitmapReady(bitmap: Bitmap?) {
        getBinding()?.captureButton?.isEnabled = true
        if (bitmap == null || !isAdded) {
            toast("拍照失败，请重试")
            return
        }
        val file = newImageFile()
        val saved = runCatching {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }.getOrDefault(false)
        if (!saved) {
            Logger.warn(TAG, "save picture failed")
            toast("图片保存失败")
            return
        }
        host()?.onSearchStateChanged(1, file.absolutePath)
    }

    private fun onAlbumPicked(uri: Uri?) {
        if (uri == null || !isAdded) return
        val file = newImageFile()
        val copied = runCatching {
            requireContext().contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            } != null
        }.getOrDefault(false)
        if (!copied) {
            toast("图片读取失败")
            return
        }
        host()?.onSearchStateChanged(1, file.absolutePath)
    }

    override fun onDestroyView() {
        getBinding()?.cameraView?.removeCameraListener(cameraListener)
        super.onDestroyView()
    }
}
