/*
 * Lets the user save an image from a WebView to the gallery with a long press. The listener
 * confirms the hit is an image, asks in a dialog, and starts an AsyncTask. The task decodes
 * data:image URLs inline or fetches other URLs as bitmaps through Glide. It writes the bytes
 * through MediaStore on Android Q and later, or into the public DCIM folder on older versions. The
 * task holds the application context softly and drops it after showing the result toast.
 */
package com.qualedex.application.ui.webview

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.SoftReference
import java.util.Locale
import kotlin.io.copyTo
import kotlin.io.use

class WebViewImageSaveHandler(private val context: Context) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        // Returning false for views that aren't WebViews, for non-image hits, or for an empty URL
        // leaves the long press to default handling.
        val webView = v as? WebView ?: return false
        val result = webView.hitTestResult
        val url = result.extra
        if (result.type != WebView.HitTestResult.IMAGE_TYPE || url.isNullOrEmpty()) return false
        AlertDialog.Builder(context)
            .setTitle("保存图片到本地")
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .setPositiveButton("保存") { dialog, _ ->
                ImageDownloadAsyncTask(context).execute(url)
                dialog.dismiss()
            }
            .create()
            .show()
        return true
    }

    class ImageDownloadAsyncTask(context: Context) : AsyncTask<String, Void, Boolean>() {
        /**
         * Holds only the application context, and softly, so the task does not pin an Activity;
         * onPostExecute clears it.
         */
        private var contextRef: SoftReference<Context>? = SoftReference(context.applicationContext)

        override fun onPreExecute() {
            contextRef?.get()?.let {
                Toast.makeText(it, "开始下载", Toast.LENGTH_SHORT).show()
            }
        }

        override fun doInBackground(vararg strings: String?): Boolean {
            // If the context has been reclaimed, the task reports false, and onPostExecute skips
            // its toast for the same reason.
            val context = contextRef?.get() ?: return false
            val url = strings.firstOrNull() ?: return false
            // Any exception from decoding, Glide or file IO is printed and turned into false, so
            // onPostExecute always receives a result.
            return runCatching {
                if (url.startsWith(BASE64_IMAGE_PREFIX)) {
                    saveBase64Image(context, url)
                } else {
                    saveRemoteImage(context, url)
                }
            }.onFailure {
                it.printStackTrace()
            }.getOrDefault(false)
        }

        override fun onPostExecute(result: Boolean) {
            contextRef?.get()?.let {
                Toast.makeText(it, if (result) "文件已保存至图库" else "文件下载失败！", Toast.LENGTH_SHORT).show()
            }
            contextRef?.clear()
            contextRef = null
        }

        private fun saveBase64Image(context: Context, source: String): Boolean {
            val commaIndex = source.indexOf(',')
            // A missing comma, or one at index 0, means there is no metadata header, so nothing is
            // saved.
            if (commaIndex <= 0) return false

            val metadata = source.substring(0, commaIndex)
            // Example: a header "data:image/PNG;base64" gives "image/PNG;base64", then
            // "image/PNG", then "image/png", which maps to extension "png".
            val mimeType = metadata
                .substringAfter("data:")
                .substringBefore(';')
                .lowercase(Locale.ROOT)
            // Only jpeg, jpg, png and webp are accepted; any other type returns false before
            // anything is written.
            val extension = when (mimeType) {
                "image/jpeg", "image/jpg" -> "jpg"
                "image/png" -> "png"
                "image/webp" -> "webp"
                else -> return false
            }
            // A malformed payload makes Base64.decode throw IllegalArgumentException, which
            // doInBackground catches.
            val bytes = Base64.decode(source.substring(commaIndex + 1), Base64.DEFAULT)

            return ByteArrayInputStream(bytes).use { inputStream ->
                saveImage(context, inputStream, extension, mimeType)
            }
        }

        private fun saveRemoteImage(context: Context, source: String): Boolean {
            // WebUrlPolicy may give a different source to load; when it returns null, the original
            // URL is used.
            val loadSource = WebUrlPolicy.legacyImageSource(source) ?: source
            // submit().get() blocks this background thread until Glide delivers the bitmap or
            // throws.
            val bitmap = Glide.with(context)
                .asBitmap()
                .load(loadSource)
                .submit()
                .get()
            val output = ByteArrayOutputStream()
            output.use { current ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, current)
                ByteArrayInputStream(current.toByteArray()).use { inputStream ->
                    return saveImage(context, inputStream, "jpg", "image/jpeg")
                }
            }
        }

        private fun saveImage(context: Context, inputStream: InputStream, extension: String, mimeType: String): Boolean {
            // The name is "IMG-" plus the current milliseconds; two saves in the same millisecond
            // get the same name, and on the legacy path the later one replaces the earlier.
            val fileName = "IMG-${System.currentTimeMillis()}.$extension"
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveFileQ(context, inputStream, fileName, mimeType)
            } else {
                saveLegacyFile(context, inputStream, fileName, mimeType)
                // The legacy path reports true whenever saveLegacyFile returns; its exceptions
                // propagate to runCatching.
                true
            }
        }

        @RequiresApi(Build.VERSION_CODES.Q)
        private fun saveFileQ(context: Context, inputStream: InputStream, fileName: String, mimeType: String): Boolean {
            val contentResolver = context.contentResolver
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.Images.ImageColumns.DESCRIPTION, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                // A pending entry stays hidden from other apps until its bytes are written;
                // IS_PENDING is reset to 0 afterwards.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues) ?: return false
            return try {
                contentResolver.openOutputStream(uri)?.use { outputStream ->
                    inputStream.copyTo(outputStream, BUFFER_SIZE)
                } ?: throw IOException("Unable to open MediaStore output stream")
                // Clearing first means the update changes only IS_PENDING.
                contentValues.clear()
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                contentResolver.update(uri, contentValues, null, null)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                // Deletes the partly written entry so no pending item is left behind.
                contentResolver.delete(uri, null, null)
                false
            }
        }

        @Suppress("DEPRECATION")
        private fun saveLegacyFile(context: Context, inputStream: InputStream, fileName: String, mimeType: String): File {
            val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
            val file = File(directory + File.separator + fileName)
            // Creates DCIM if it is missing, and deletes any file with the same name before
            // writing.
            file.parentFile?.takeIf { !it.exists() }?.mkdirs()
            if (file.exists()) {
                file.delete()
            }
            FileOutputStream(file).use { outputStream ->
                val buffer = ByteArray(LEGACY_BUFFER_SIZE)
                var length = inputStream.read(buffer)
                while (length != -1) {
                    outputStream.write(buffer, 0, length)
                    length = inputStream.read(buffer)
                }
            }
            if (file.exists()) {
                // Asks the media scanner to index the file so gallery apps can see it; no
                // completion callback is used.
                MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf(mimeType), null)
            }
            return file
        }

        companion object {
            /**
             * Only data URLs with this prefix are decoded inline; every other URL goes through
             * Glide.
             */
            private const val BASE64_IMAGE_PREFIX = "data:image/"
            private const val BUFFER_SIZE = 1024
            private const val LEGACY_BUFFER_SIZE = 2048
            private const val JPEG_QUALITY = 90
        }
    }
}
