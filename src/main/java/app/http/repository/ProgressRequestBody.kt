/*
 * Streams a file into an OkHttp request body in 64 KiB chunks and reports progress to an optional
 * listener. The listener gets the total and the running byte count when the integer percentage
 * enters a new 5% band, and on every chunk once it reaches 100.
 */
package app.http.repository

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File
import java.io.FileInputStream

internal class ProgressRequestBody(
    private val file: File,
    private val contentType: MediaType?,
    private val progressListener: ((totalBytes: Long, uploadedBytes: Long) -> Unit)?
) : RequestBody() {

    override fun contentType(): MediaType? = contentType

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        val totalBytes = contentLength()
        val buffer = ByteArray(64 * 1024)
        FileInputStream(file).use { input ->
            var uploadedBytes = 0L
            var bytesRead = input.read(buffer)
            // Because -1 / 5 truncates to 0, a first chunk below 5% is not reported. The first
            // report comes once progress reaches at least 5%.
            var lastCallbackProgress = -1
            while (bytesRead != -1) {
                sink.write(buffer, 0, bytesRead)
                uploadedBytes += bytesRead
                // Multiplying before dividing keeps integer precision: with 1,000,000 total bytes,
                // the first 65,536-byte chunk gives 6553600 / 1000000 = 6%, which is band 1. A
                // zero-length file counts as 100%.
                val progress = if (totalBytes > 0) {
                    ((uploadedBytes * 100) / totalBytes).toInt().coerceIn(0, 100)
                } else {
                    100
                }
                // Report only when crossing a 5% step, and always at completion
                if (progress == 100 || progress / 5 != lastCallbackProgress / 5) {
                    progressListener?.invoke(totalBytes, uploadedBytes)
                    lastCallbackProgress = progress
                }
                bytesRead = input.read(buffer)
            }
        }
    }

    companion object
}
