/*
 * Reads an image file's dimensions without decoding its pixels, and writes bitmaps as JPEG files
 * at quality 80 into a given directory, naming each file by the current millisecond.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.util2.ScreenUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.io.use

object BitmapSaver {
    private val cachePath = ScreenUtils.getContext().cacheDir.absolutePath

    @JvmStatic
    fun getImageSize(path: String): IntArray {
        val options = BitmapFactory.Options()
        // Only the bounds are decoded, so decodeFile returns no bitmap and the size lands in
        // outWidth and outHeight.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        // The result is ordered as width, then height.
        return intArrayOf(options.outWidth, options.outHeight)
    }

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, dirPath: String): String {
        // A null bitmap yields an empty string instead of a path.
        if (bitmap == null) {
            return ""
        }
        val file = File(dirPath)
        if (!file.exists()) {
            file.mkdir()
        }
        val file2 = File(file, "" + System.currentTimeMillis() + ".jpg")
        try {
            FileOutputStream(file2).use { fileOutputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream)
                fileOutputStream.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // The path is returned even when writing failed with an IOException, because that
        // exception is only printed.
        return file2.absolutePath
    }
}
