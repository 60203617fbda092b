package image

import android.content.Context
import com.qualedex.component.app.ContextProvider
import storage.StorageUtils
import java.io.File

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
        return StorageUtils.getFilesDirPath(ContextProvider.getContext(), "search") + path
    }
}
