package common

import java.io.File

/** Empties folders for the settings screen's cache clearing. */
object FileCleaner {
    /**
     * Deletes everything inside the folder at path, keeping the folder itself. A missing folder or
     * an empty path does nothing.
     */
    @JvmStatic
    fun clearDirectory(path: String?) {
        if (path.isNullOrEmpty()) return
        val dir = File(path)
        if (!dir.isDirectory) return
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
