package image

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.qualedex.component.app.FrameApplication
import java.io.Closeable
import java.io.File
import java.io.IOException

object FileUtils {

    @JvmStatic
    fun createTempFilePath(context: Context, prefix: String, postfix: String): String? {
        // Returns null when external storage is unavailable.
        val cacheDir = context.getExternalFilesDir(null) ?: return null
        val tempDir = File("${cacheDir.absolutePath}/tmp/")
        tempDir.mkdirs()
        // The same prefix and postfix always give the same path, so an existing file there is
        // reused.
        return File(tempDir, "$prefix.$postfix").absolutePath
    }

    @JvmStatic
    fun getSearchCachePath(path: String): String {
        // path is appended with no separator added.
        return getDirPath(FrameApplication.getInstance(), "search") + path
    }
    /** dirName under the app's external files dir (internal when none), ending in a separator. */
    @JvmStatic
    fun getDirPath(context: Context, dirName: String): String {
        val base = context.getExternalFilesDir(null) ?: context.filesDir
        return getOrCreateDir(File(base, dirName).absolutePath).absolutePath + File.separator
    }

    @JvmStatic
    fun getFilePath(context: Context, module: String, name: String): String = getDirPath(context, module) + name

    /** dirName under the app's internal files dir. */
    @JvmStatic
    fun getPackageFilePath(context: Context, dirName: String): String =
        getOrCreateDir(File(context.filesDir, dirName).absolutePath).absolutePath

    /** dirName under the app's cache dir (external when mounted). */
    @JvmStatic
    fun getCacheDirPath(context: Context, dirName: String): String {
        val base = context.externalCacheDir ?: context.cacheDir
        return getOrCreateDir(File(base, dirName).absolutePath).absolutePath
    }

    @JvmStatic
    fun getDiskCachePath(context: Context, dirName: String): String = getCacheDirPath(context, dirName)

    /** The app's external files dir (internal when none). */
    @JvmStatic
    fun getExternalFilesPath(context: Context): String =
        (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath

    @JvmStatic
    fun getExternalFilePath(context: Context): String = getExternalFilesPath(context)

    /** fileName in the app's external files dir of the given type (e.g. Download). */
    @JvmStatic
    fun getExternalFilePath(context: Context, type: String?, fileName: String): String {
        val dir = context.getExternalFilesDir(type) ?: File(context.filesDir, type ?: "")
        return File(dir, fileName).absolutePath
    }

    /** The shared public directory of the given type, e.g. DCIM. */
    @JvmStatic
    fun getExternalPublicDir(type: String): String =
        getOrCreateDir(Environment.getExternalStoragePublicDirectory(type).absolutePath).absolutePath

    /** The directory at path, created with its parents when missing. */
    @JvmStatic
    fun getOrCreateDir(path: String): File {
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /** An empty file name in dir (dir created when missing); an existing file is kept. */
    @JvmStatic
    fun createFile(dir: String, name: String): File {
        val file = File(getOrCreateDir(dir), name)
        try {
            if (!file.exists()) {
                file.createNewFile()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file
    }

    @JvmStatic
    fun toFile(path: String?): File? = if (path.isNullOrEmpty()) null else File(path)

    @JvmStatic
    fun fileExists(file: File?): Boolean = file != null && file.exists()

    /** The MIME type from the file extension of a path, name or URL; null when unknown. */
    @JvmStatic
    fun getMimeType(path: String?): String? {
        if (path.isNullOrEmpty()) return null
        val ext = MimeTypeMap.getFileExtensionFromUrl(path).ifEmpty { path.substringAfterLast('.', "") }
        if (ext.isEmpty()) return null
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.lowercase())
    }

    @JvmStatic
    fun getFileMimeTypeFromUrl(url: String?): String? = getMimeType(url)

    /** A content uri for the file through the app's FileProvider; a file uri when there is none. */
    @JvmStatic
    fun getFileUri(context: Context, file: File): Uri {
        return try {
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        } catch (e: IllegalArgumentException) {
            Uri.fromFile(file)
        }
    }

    @JvmStatic
    fun getUri(context: Context, path: String): Uri = getFileUri(context, File(path))

    /** The file path behind a media-store uri; null when the provider gives none. */
    @JvmStatic
    fun getPathFromUri(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if ("file" == uri.scheme) return uri.path
        return try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { c ->
                val index = c.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (index >= 0 && c.moveToFirst()) c.getString(index) else null
            }
        } catch (e: RuntimeException) {
            null
        }
    }

    /** Reads an asset file as UTF-8 text; "" when it cannot be read. */
    @JvmStatic
    fun readAssetAsString(context: Context, fileName: String): String {
        return try {
            context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: IOException) {
            ""
        }
    }

    @JvmStatic
    fun readFileFromAssets(context: Context, fileName: String): String = readAssetAsString(context, fileName)

    @JvmStatic
    fun closeQuietly(vararg closeables: Closeable?) {
        for (c in closeables) {
            try {
                c?.close()
            } catch (e: IOException) {
                // ignored: nothing left to do with a stream that fails to close
            }
        }
    }
}
