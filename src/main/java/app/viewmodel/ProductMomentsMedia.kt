/*
 * Downloads images through Glide at original size. It either saves each one to the gallery, or
 * stitches them top to bottom into one bitmap that is saved and copied to a temporary file. Each
 * loaded bitmap is owned by a BitmapHolder whose close clears its Glide request. processBitmaps
 * keeps a single release action for the current merged bitmap and swaps it whenever stitching
 * produces a new one. Cancellation is checked between images.
 */
package app.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import image.FileUtils
import app.media.MediaHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

internal class ProductMomentsMedia(
    private val context: Context
) {

    private class BitmapHolder(
        val bitmap: Bitmap,
        private val release: () -> Unit
    ) : AutoCloseable {
        override fun close() {
            release()
        }
    }

    /**
     * Blocks until Glide delivers the full-size image. Any failure is logged and gives null. The
     * request is cleared on every path except success, where the holder takes over that duty;
     * cancellation is cleared and then rethrown.
     */
    private fun loadBitmap(url: String): BitmapHolder? {
        val requestManager = Glide.with(context)
        val target = requestManager.asBitmap().load(url).submit(
            SIZE_ORIGINAL,
            SIZE_ORIGINAL
        )
        return try {
            val bitmap = target.get()
            BitmapHolder(bitmap) {
                requestManager.clear(target)
            }
        } catch (t: CancellationException) {
            requestManager.clear(target)
            throw t
        } catch (e: Exception) {
            requestManager.clear(target)
            e.printStackTrace()
            null
        }
    }

    private fun saveBitmapToFile(bitmap: Bitmap): File {
        val uri = MediaHelper.saveBitmap(context, bitmap)
            ?: throw IllegalStateException("图片保存失败")
        // The bitmap is first saved through MediaHelper, and that saved copy is then written into
        // a temp jpeg named by the current time. A failure at either step throws.
        return FileUtils.createTempFilePath(context, "image_${System.currentTimeMillis()}", "jpeg")?.let { path ->
            File(path).also { file ->
                MediaHelper.copyUriToFile(context, uri, file)
            }
        } ?: throw IllegalStateException("图片保存失败")
    }

    /**
     * sequential 为 true 时把所有图片拼接成一张并返回其文件；
     * 否则逐张保存到相册（每张之间间隔 1 秒），返回 null。
     */
    suspend fun prepare(images: List<String>, sequential: Boolean): File? {
        return if (sequential) {
            processBitmaps(images, ::saveBitmapToFile)
        } else {
            var success = 0
            for (url in images) {
                currentCoroutineContext().ensureActive()
                loadBitmap(url)?.use { holder ->
                    currentCoroutineContext().ensureActive()
                    if (MediaHelper.saveBitmap(context, holder.bitmap) != null) success++
                }
                // The pause follows every image, the last one included, so n images take at least
                // n seconds.
                delay(1000)
            }
            // Any load or save failure makes this throw once all images have been tried, for
            // example when 2 of 3 are saved. An empty list gives 0 == 0 and returns null.
            if (success == images.size) null
            else throw IllegalStateException("部分图片保存失败，请检查相册后重试")
        }
    }

    // 逐张加载并纵向拼接为一张图，再交给 transform 处理；结束后释放拼接结果
    suspend fun <T> processBitmaps(
        images: List<String>,
        transform: (Bitmap) -> T
    ): T {
        var merged: Bitmap? = null
        // Release action for whatever merged currently is: a Glide clear for the first image, or a
        // recycle for a stitched result.
        var releaseMerged: (() -> Unit)? = null

        try {
            for (url in images) {
                currentCoroutineContext().ensureActive()

                // Images that fail to load are skipped. If all of them fail, merged stays null and
                // the emptiness check throws.
                val holder = loadBitmap(url) ?: continue
                if (merged == null) {
                    merged = holder.bitmap
                    releaseMerged = holder::close
                } else {
                    try {
                        val current = BitmapHelper.concatVertically(merged, holder.bitmap)
                        merged = current
                        // The old merged bitmap is released only after the new one exists. If
                        // stitching throws, the old one stays owned and is freed in finally.
                        releaseMerged?.invoke()
                        releaseMerged = { current.recycle() }
                    } finally {
                        holder.close()
                    }
                }
            }

            currentCoroutineContext().ensureActive()
            if (BitmapHelper.isEmpty(merged)) {
                throw IllegalStateException("图片保存失败")
            }
            return transform(requireNotNull(merged))
        } finally {
            releaseMerged?.invoke()
        }
    }

    companion object BitmapHelper {

        fun isEmpty(bitmap: Bitmap?): Boolean =
            bitmap == null || bitmap.width == 0 || bitmap.height == 0

        fun concatVertically(bmp1: Bitmap, bmp2: Bitmap): Bitmap {
            val width = bmp1.width
            if (bmp2.width == width) {
                return Bitmap.createBitmap(width, bmp1.height + bmp2.height, Bitmap.Config.ARGB_8888).apply {
                    val canvas = Canvas(this)
                    canvas.drawBitmap(bmp1, 0f, 0f, null)
                    canvas.drawBitmap(bmp2, 0f, bmp1.height.toFloat(), null)
                }
            }

            // Keeps bmp2's aspect ratio at bmp1's width using integer division. For example, a
            // width of 1080 over a 540x960 image gives 1080*960/540 = 1920.
            val scaledHeight = width * bmp2.height / bmp2.width
            return Bitmap.createBitmap(width, bmp1.height + scaledHeight, Bitmap.Config.ARGB_8888).apply {
                val canvas = Canvas(this)
                val scaledBitmap = scaleBitmap(bmp2, width, scaledHeight)
                try {
                    canvas.drawBitmap(bmp1, 0f, 0f, null)
                    canvas.drawBitmap(scaledBitmap, 0f, bmp1.height.toFloat(), null)
                } finally {
                    // Recycles only a distinct scaled copy; bmp2 itself is left for its owner to
                    // release.
                    if (scaledBitmap !== bmp2) scaledBitmap.recycle()
                }
            }
        }

        fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
            val scaleWidth = width.toFloat() / bitmap.width
            val scaleHeight = height.toFloat() / bitmap.height
            val matrix = Matrix().apply {
                postScale(scaleWidth, scaleHeight)
            }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
    }
}
