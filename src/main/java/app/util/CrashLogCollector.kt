/*
 * Records uncaught exceptions as timestamped text files, and lists or trims those files. init must
 * run first: it stores the application context, keeps the previously installed default handler and
 * starts a background trim. Without init, uncaughtException writes nothing, because appContext
 * stays null. On a crash, uncaughtException builds a report of package, device and thread details
 * plus the stack trace, writes it under getCrashDir, and then passes control to the saved handler.
 * File names embed a zero-padded timestamp, so name order matches creation order, and both
 * getCrashLogs and the trim rely on that.
 */
package app.util

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Environment
import android.os.Process
import android.util.Log
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.concurrent.thread
import kotlin.io.use
import kotlin.system.exitProcess
import kotlin.text.Charsets

/**
 * Collects uncaught crashes and writes detailed logs to the app's crash directory.
 *
 * Key points covered by this implementation:
 * - Preserves the previous uncaught exception handler and delegates to it after recording the log.
 * - Prunes older logs so the directory does not grow without bounds.
 */
object CrashLogCollector : Thread.UncaughtExceptionHandler {
    private const val TAG = "CrashLogCollector"

    @Volatile
    private var installed = false

    @Volatile
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    @Volatile
    private var appContext: Context? = null

    /**
     * Install the global crash logger.
     */
    @JvmStatic
    fun init(context: Context) {
        // This check runs without locking, and because installed is volatile, an install completed
        // on another thread is seen here.
        if (installed) {
            return
        }

        runCatching {
            // The flag is checked again under the lock so that two concurrent callers cannot both
            // install and capture this object as the previous handler. The return exits init
            // itself, because runCatching and synchronized are inline.
            synchronized(this) {
                if (installed) {
                    return
                }

                val applicationContext = context.applicationContext
                appContext = applicationContext
                // The prior handler is captured before it is replaced, so crashes still reach it
                // afterwards.
                defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
                Thread.setDefaultUncaughtExceptionHandler(this)
                installed = true
                startCleanup(applicationContext!!)
            }
        }.onFailure { throwable ->
            logError("Failed to initialize crash log collector", throwable)
        }
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // A failure while writing the log is swallowed so that the crash still reaches the
        // previous handler.
        runCatching {
            writeCrashLog(thread, throwable)
        }

        val handler = defaultHandler
        if (handler != null) {
            handler.uncaughtException(thread, throwable)
        } else {
            // With no earlier handler, the process is ended directly and exits with status 10.
            Process.killProcess(Process.myPid())
            exitProcess(10)
        }
    }

    /**
     * Return crash log files sorted with the newest first.
     */
    @JvmStatic
    fun getCrashLogs(context: Context): List<File> {
        return runCatching {
            // Reversed name order puts the newest log first.
            listCrashFiles(
                getCrashDir(context.applicationContext)
            ).sortedWith(FileNameComparator().reversed())
        }.getOrElse {
            logError("Failed to read crash logs", it)
            emptyList()
        }
    }

    private fun startCleanup(context: Context) {
        runCatching {
            // A daemon thread keeps the trim off the startup path and does not keep the process
            // alive.
            thread(name = "crash-log-cleanup", isDaemon = true) {
                runCatching { trimOldLogs(context) }
                    .onFailure { throwable ->
                        logError("Failed to clean up old crash logs", throwable)
                    }
            }
        }.onFailure { throwable ->
            logError("Failed to start crash log cleanup", throwable)
        }
    }

    private fun trimOldLogs(context: Context) {
        val crashDir = getCrashDir(context)
        if (!crashDir.isDirectory) {
            return
        }

        val files = listCrashFiles(crashDir)
        // With 31 files, the ten with the smallest names, which are the oldest, are deleted,
        // leaving 21. At 30 or fewer files nothing is removed.
        if (files.size <= MAX_LOG_FILES) {
            return
        }

        // Delete the oldest logs first
        files.sortedWith(FileNameComparator())
            .take(10)
            .forEach { file ->
                runCatching {
                    file.delete()
                }.onFailure { throwable ->
                    logError("Failed to delete old crash log", throwable)
                }
            }
    }

    private fun writeCrashLog(thread: Thread, throwable: Throwable) {
        // Nothing is written before init has stored a context.
        val context = appContext ?: return
        val outputDir = getCrashDir(context)
        if (!outputDir.exists()) {
            val mkdirSuccess = outputDir.mkdirs()
            if (!mkdirSuccess) {
                return
            }
        }

        // This covers a path that exists but is a regular file.
        if (!outputDir.isDirectory) {
            return
        }

        val outputFile = File(outputDir, createFileName())
        val report = buildReport(context, thread, throwable)
        outputFile.writeText(report, Charsets.UTF_8)
    }

    private fun getCrashDir(context: Context): File {
        // Falls back to internal storage when getExternalFilesDir returns null because external
        // storage is unavailable.
        val externalDocumentsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        return externalDocumentsDir?.let { File(it, "crash") }
            ?: File(context.filesDir, "crash")
    }

    private fun buildReport(context: Context, thread: Thread, throwable: Throwable): String {
        val packageInfo: PackageInfo? = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0)
        }.getOrNull()

        // longVersionCode exists from API 28 onward, and missing package info gives an empty
        // value.
        val versionCode = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> packageInfo?.longVersionCode?.toString().orEmpty()
            else -> packageInfo?.versionCode?.toString().orEmpty()
        }

        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
        return buildString {
            appendLine("time=${dateFormat.format(Date())}")
            appendLine("packageName=${context.packageName}")
            appendLine("versionName=${packageInfo?.versionName.orEmpty()}")
            appendLine("versionCode=$versionCode")
            appendLine("brand=${Build.BRAND}")
            appendLine("model=${Build.MODEL}")
            appendLine("device=${Build.DEVICE}")
            appendLine("sdkInt=${Build.VERSION.SDK_INT}")
            appendLine("androidVersion=${Build.VERSION.RELEASE}")
            appendLine("threadName=${thread.name}")
            appendLine("threadId=${thread.id}")
            appendLine("crashDir=${getCrashDir(context).absolutePath}")
            appendLine()
            appendLine("stacktrace:")
            append(stackTraceToString(throwable))
        }
    }

    private fun stackTraceToString(throwable: Throwable): String {
        // Closing the PrintWriter first flushes the trace into the StringWriter before it is read.
        return StringWriter().use { stringWriter ->
            PrintWriter(stringWriter).use { printWriter ->
                throwable.printStackTrace(printWriter)
            }
            stringWriter.toString()
        }
    }

    private fun createFileName(): String {
        // Fields are zero-padded and run from year to millisecond, so comparing names as strings
        // sorts them by time. Two crashes in the same millisecond get the same name.
        val timestamp = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss_SSS", Locale.US).format(Date())
        return "crash_$timestamp$FILE_SUFFIX"
    }

    private fun listCrashFiles(directory: File): List<File> {
        if (!directory.isDirectory) {
            return emptyList()
        }

        // listFiles returns null on an I/O error, and that becomes an empty list.
        return directory.listFiles { file ->
            file.isFile && file.name.startsWith(FILE_PREFIX) && file.name.endsWith(FILE_SUFFIX)
        }?.toList().orEmpty()
    }

    private class FileNameComparator : kotlin.Comparator<File> {
        override fun compare(left: File, right: File): Int {
            return compareValues(left.name, right.name)
        }
    }

    private fun logError(message: String, throwable: Throwable) {
        // Failures from logging itself are caught, so reporting an error cannot throw out of the
        // crash or cleanup paths.
        runCatching {
            Log.w(TAG, message, throwable)
        }
    }

    private const val FILE_PREFIX = "crash_"
    private const val FILE_SUFFIX = ".log"
    private const val MAX_LOG_FILES = 30
}
