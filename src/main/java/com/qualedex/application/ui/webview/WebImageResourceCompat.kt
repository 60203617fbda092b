/*
 * Proxies sub-resource GET requests that WebUrlPolicy.legacyImageSource maps to a legacy image
 * URL, fetching them with HttpURLConnection and handing the body to WebView. Any other request
 * returns null, so WebView loads it itself. Rejected replies and I/O errors become an empty 502
 * response from failure(). An accepted body is wrapped in a stream that counts bytes and throws
 * once the cap is passed, and closing that stream disconnects the connection. A script read once
 * from assets is either evaluated on demand or registered as a document-start script where
 * supported.
 */
package com.qualedex.application.ui.webview

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature

import log.Logger

import java.io.ByteArrayInputStream
import java.io.FilterInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * 旧链路图片代理：对 [WebUrlPolicy.legacyImageSource] 认定的旧图片地址，
 * 不跟随重定向、只接受常见图片类型，并以有上限的流透传给页面（允许跨域读取）。
 * 其余请求回退给 WebView 默认路径。
 */
object WebImageResourceCompat {
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, checked against both the declared length and the bytes
     * actually read.
     */
    private const val MAX_IMAGE_BYTES = 10L * 1024L * 1024L
    private var cachedScript: String? = null

    private fun failure(): WebResourceResponse = WebResourceResponse(
        "text/plain",
        "utf-8",
        502,
        "Image unavailable",
        emptyMap(),
        ByteArrayInputStream(ByteArray(0)),
    )

    /**
     * Only the first call reads the asset; later calls return the cached text. The lock keeps the
     * null check and the store of cachedScript together.
     */
    private fun script(context: Context): String = synchronized(this) {
        cachedScript ?: context.assets
            .open("web_image_compat.js")
            .bufferedReader()
            .use { it.readText() }
            .also { cachedScript = it }
    }

    fun inject(webView: WebView) {
        webView.evaluateJavascript(script(webView.context), null)
    }

    fun install(webView: WebView, origins: Set<String>) {
        // When the feature is missing nothing is registered, and inject is the only way the script
        // runs.
        if (WebViewFeature.isFeatureSupported("DOCUMENT_START_SCRIPT")) {
            WebViewCompat.addDocumentStartJavaScript(webView, script(webView.context), origins)
        }
    }

    fun intercept(request: WebResourceRequest): WebResourceResponse? {
        // Main-frame navigations and non-GET requests are never proxied.
        if (request.isForMainFrame || request.method != "GET") return null
        val requestUrl = request.url.toString()
        val imageUrl = WebUrlPolicy.legacyImageSource(requestUrl) ?: return null
        val connection = URL(imageUrl).openConnection() as HttpURLConnection
        return try {
            // A 3xx reply is not followed, and because its status is not 200 it ends in failure().
            connection.instanceFollowRedirects = false
            connection.connectTimeout = 8_000
            connection.readTimeout = 8_000
            connection.setRequestProperty(
                "Accept",
                "image/png,image/jpeg,image/webp,image/gif,image/bmp",
            )
            val mimeType = connection.contentType
                ?.substringBefore(';')
                ?.trim()
                ?.lowercase(Locale.ROOT)
            // contentLength is -1 when the length is unknown, which passes this check, so the
            // streaming counter is then the only limit.
            if (
                connection.responseCode != HttpURLConnection.HTTP_OK ||
                mimeType !in setOf("image/png", "image/jpeg", "image/webp", "image/gif", "image/bmp") ||
                connection.contentLength > MAX_IMAGE_BYTES
            ) {
                connection.disconnect()
                return failure()
            }
            val source = connection.inputStream
            // Counts only positive read results, so -1 at end of stream adds nothing. The read
            // that pushes the total past MAX_IMAGE_BYTES closes the stream and throws IOException.
            val limited = object : FilterInputStream(source) {
                private var bytes = 0L

                private fun account(count: Int) {
                    if (count > 0) bytes += count.toLong()
                    if (bytes > MAX_IMAGE_BYTES) {
                        close()
                        throw IOException("Legacy image too large")
                    }
                }

                override fun read(): Int = super.read().also { if (it != -1) account(1) }
                override fun read(buffer: ByteArray, offset: Int, length: Int): Int =
                    super.read(buffer, offset, length).also(::account)
                // The finally block disconnects even when closing the underlying stream throws.
                override fun close() {
                    try {
                        super.close()
                    } finally {
                        connection.disconnect()
                    }
                }
            }
            // The charset is null. The MIME type is the lower-cased type without parameters, e.g.
            // "Image/PNG; x=1" becomes "image/png".
            WebResourceResponse(
                mimeType,
                null,
                200,
                "OK",
                mapOf(
                    "Access-Control-Allow-Origin" to "*",
                    "Cache-Control" to "public, max-age=3600",
                ),
                limited,
            )
        } catch (error: IOException) {
            // The warning keeps only the exception class name, not the URL.
            connection.disconnect()
            Logger.warn("WebImageResourceCompat", "legacy image load failed: ${error.javaClass.simpleName}")
            failure()
        }
    }
}
