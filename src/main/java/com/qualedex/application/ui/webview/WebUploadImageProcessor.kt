/*
 * Decodes a local image file, applies its EXIF orientation and scales it to the size chosen by
 * WebImageSizePolicy.fit, then re-encodes it as JPEG at quality 80. preview returns the result as
 * a base64 data URL, and prepareUpload writes it to a temp file. Both entry points get their
 * bitmap from decode and recycle it in finally once it is encoded. Both are synchronized on the
 * object, so their decodes run one at a time.
 */
package com.qualedex.application.ui.webview

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

object WebUploadImageProcessor {
    private const val JPEG_QUALITY = 80

    @Synchronized
    fun preview(source: File, maxWidth: Int?, maxHeight: Int?): String {
        // Null or non-positive limits fall back to 720 by 1280 for previews, while prepareUpload
        // passes its limits through unchanged.
        val bitmap = decode(source, maxWidth?.takeIf { it > 0 } ?: 720, maxHeight?.takeIf { it > 0 } ?: 1280)
        try {
            return ByteArrayOutputStream().use { output ->
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, output)) {
                    throw IllegalStateException("图片预览失败")
                }
                "data:image/jpeg;base64," + Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP)
            }
        } finally {
            bitmap.recycle()
        }
    }

    @Synchronized
    fun prepareUpload(source: File, maxWidth: Int?, maxHeight: Int?): File {
        val bitmap = decode(source, maxWidth, maxHeight)
        var target: File? = null
        try {
            // The temp file is created beside the source. On any failure it is deleted and the
            // error is rethrown; on success the caller owns the file and must delete it.
            target = File.createTempFile("web_upload_", ".jpg", source.parentFile)
            FileOutputStream(target).use { output ->
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, output)) {
                    throw IllegalStateException("图片压缩失败")
                }
            }
            return target
        } catch (error: Exception) {
            target?.delete()
            throw error
        } finally {
            bitmap.recycle()
        }
    }

    private fun decode(source: File, maxWidth: Int?, maxHeight: Int?): Bitmap {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.path, bounds)
        // A bounds-only decode allocates no pixels. A file that cannot be read as an image leaves
        // the sizes non-positive and is rejected before any full decode.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw IllegalArgumentException("无法读取图片")
        }

        // EXIF data that cannot be read counts as normal orientation instead of failing the call.
        val orientation = runCatching {
            ExifInterface(source.path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        }.getOrDefault(ExifInterface.ORIENTATION_NORMAL)
        // EXIF orientations 5 through 8 (transpose, rotate 90, transverse, rotate 270) turn the
        // image a quarter turn, so the limits are checked against swapped width and height.
        val swapsDimensions = orientation in ExifInterface.ORIENTATION_TRANSPOSE..ExifInterface.ORIENTATION_ROTATE_270
        val displayWidth = if (swapsDimensions) bounds.outHeight else bounds.outWidth
        val displayHeight = if (swapsDimensions) bounds.outWidth else bounds.outHeight
        val size = WebImageSizePolicy.fit(displayWidth, displayHeight, maxWidth, maxHeight)

        // 取不小于目标尺寸的最大 2 的幂采样率
        var sample = 1
        val longEdge = maxOf(displayWidth, displayHeight)
        // The sample doubles while both subsampled edges stay at or above the target. For a
        // 4000x3000 image fitted to 1000x750, sample 2 gives 2000x1500 and sample 4 gives
        // 1000x750, but sample 8 gives 500x375, which falls below the target, so the sample stays
        // at 4.
        while (sample <= longEdge / 2) {
            val nextSample = sample * 2
            if (maxOf(1, displayWidth / nextSample) < size.width || maxOf(1, displayHeight / nextSample) < size.height) {
                break
            }
            sample = nextSample
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        val decoded = BitmapFactory.decodeFile(source.path, options)
            ?: throw IllegalStateException("无法读取图片")
        try {
            val matrix = Matrix()
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.setScale(1f, -1f)
                ExifInterface.ORIENTATION_TRANSPOSE -> {
                    matrix.setRotate(90f)
                    matrix.postScale(-1f, 1f)
                }
                ExifInterface.ORIENTATION_TRANSVERSE -> {
                    matrix.setRotate(-90f)
                    matrix.postScale(-1f, 1f)
                }
            }
            val orientedWidth = if (swapsDimensions) decoded.height else decoded.width
            val orientedHeight = if (swapsDimensions) decoded.width else decoded.height
            // The scale is applied after the orientation transform, in the oriented axes, so the
            // output is exactly size.width by size.height.
            matrix.postScale(
                size.width.toFloat() / orientedWidth.toFloat(),
                size.height.toFloat() / orientedHeight.toFloat(),
            )
            val transformed = Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
            // createBitmap can return the source bitmap itself when the matrix changes nothing,
            // and recycling it then would destroy the result.
            if (transformed !== decoded) {
                decoded.recycle()
            }
            return transformed
        } catch (error: Exception) {
            decoded.recycle()
            throw error
        }
    }
}
