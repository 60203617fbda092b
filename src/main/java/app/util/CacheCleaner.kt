/*
 * Measures and clears the app's internal cache directory and, when external storage is mounted,
 * its external cache directory. getCacheSize walks both trees with computeDirSize, adds the byte
 * counts and hands the total to formatSize. formatSize climbs from kilobytes upward and renders
 * the first unit under 1024 through formatDecimal. clearAppCache walks the same two roots with
 * deleteRecursively. The object holds no state, so its public calls may come in any order.
 */
package app.util

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 缓存清理工具类
 * 提供清理和统计缓存文件的功能
 * 包括内部缓存和外部缓存
 */
object CacheCleaner {

    /**
     * 清除本应用内部缓存和外部缓存
     *
     * @param context 上下文
     */
    @JvmStatic
    fun clearAppCache(context: Context) {
        deleteRecursively(context.cacheDir)
        // The external cache is touched only when the storage state is mounted; otherwise just the
        // internal cache is cleared.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteRecursively(context.getExternalCacheDir())
        }
    }

    /**
     * 递归删除指定文件或目录下的文件
     * 如果是目录则递归处理其下所有文件和子目录
     * 
     * @param dir 要删除的文件或目录
     * @return 是否删除成功
     */
    private fun deleteRecursively(dir: File?): Boolean {
        if (dir != null) {
            // A plain file is deleted directly and that result is returned. A directory has its
            // entries listed and each one handled by a recursive call, whose results are not
            // gathered.
            if (!dir.isDirectory) {
                return dir.delete()
            } else {
                val target = dir.list()
                // list() yields null when the directory cannot be read, so such a directory is
                // skipped.
                if (target != null) {
                    for (item in target) {
                        val file = File(dir, item)
                        deleteRecursively(file)
                    }
                }
            }
        }
        return false
    }

    /**
     * 将double值格式化为两位小数的字符串
     * 避免科学计数法形式
     * @param value 要格式化的double值
     * @return 格式化后的字符串
     */
    private fun formatDecimal(value: Double): String {
        // Going through toString keeps the short decimal form, so 1.005 becomes "1.005" and rounds
        // half-up to "1.01". toPlainString keeps an exponent out of the text.
        return BigDecimal(value.toString())
            .setScale(2, RoundingMode.HALF_UP)
            .toPlainString()
    }

    /**
     * 计算目录中所有文件的总大小
     * 递归计算子目录中的文件大小
     * @param dir 要计算大小的目录
     * @return 目录中所有文件的总字节数
     */
    private fun computeDirSize(dir: File?): Long {
        var dirSize: Long = 0
        if (dir != null) {
            try {
                val children = dir.listFiles()
                if (children != null) {
                    for (child in children) {
                        if (child.isDirectory()) {
                            dirSize += computeDirSize(child)
                        } else {
                            dirSize += child.length()
                        }
                    }
                }
            } catch (e: Exception) {
                // A failure while listing or reading a length stops counting this directory, and
                // the bytes added before it are still returned.
                e.printStackTrace()
            }
        }
        return dirSize
    }

    /**
     * 获取目录缓存大小
     *
     * @param context 上下文
     * @return 缓存大小
     */
    @JvmStatic
    fun getCacheSize(context: Context): String {
        //获取缓存大小
        var cacheSize = computeDirSize(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            cacheSize += computeDirSize(context.getExternalCacheDir())
        }
        return formatSize(cacheSize.toDouble())
    }

    /**
     * 将字节大小格式化为易读的字符串
     * 
     * @param size 字节大小
     * @return 表示大小的字符串
     */
    private fun formatSize(size: Double): String {
        // Each step divides by 1024. For example, 1536 bytes is 1.5 KB, which is under 1 MB, so
        // the result is "1.50K". Anything below 1024 bytes shows as "0K".
        val kiloByte = size / 1024
        val unit = "K"
        if (kiloByte < 1) {
            return "0" + unit
        }

        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            return formatDecimal((kiloByte)) + unit
        }

        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            return formatDecimal((megaByte)) + "M"
        }

        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            return formatDecimal((gigaByte)) + "GB"
        }
        return formatDecimal((teraBytes)) + "TB"
    }
}
