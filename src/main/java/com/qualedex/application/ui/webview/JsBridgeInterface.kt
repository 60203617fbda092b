/*
 * Receives JSON bridge messages from a web page and routes each by its "method" field to image
 * picking, local image loading, image upload, QR scanning, navigation or signed-parameter
 * building. Messages arrive either through callHandler, the legacy interface path, or through
 * handleMessage, the message-proxy path. Each message is paired with a ReplyChannel, which decides
 * whether the sending page is still current and how to post a callback made of callbackId, key
 * ("success", "failed" or "progress") and data back to it. onPageStarted bumps documentGeneration
 * and clears the image-id map and pending QR state, so ids and replies from an earlier page are
 * dropped. Picked images reach the page only as hashed ids; getLocalImgData and uploadImage later
 * resolve those ids to file paths.
 */
package com.qualedex.application.ui.webview

import android.webkit.JavascriptInterface
import android.webkit.WebView
import log.Logger
import app.merchant.AppNavigator
import app.net.UrlSigner
import app.res.AppConfig
import app.util2.Md5Utils
import app.util2.RandomUtils
import app.viewmodel.WebViewViewModel
import androidx.webkit.JavaScriptReplyProxy
import com.qualedex.application.K3Application
import java.text.DecimalFormat
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class JsBridgeInterface(
    private val webView: WebView,
    private val viewModel: WebViewViewModel
) {
    /**
     * Maps each page-visible localId to its real file path. chooseImage fills it, getLocalImgData
     * and uploadImage read it, and onPageStarted clears it, so ids never outlive the page that
     * received them.
     */
    private val mStringHashMap: MutableMap<String, String> = HashMap()
    private var jsListener: JsListener? = null

    /**
     * One pending QR scan, held from openQRCodeScan until a success or failure callback consumes
     * it; a second scan request overwrites the first.
     */
    private var mCallbackId: String? = null
    private var qrCodeScanReply: ReplyChannel? = null

    private val legacyDocuments = LegacyBridgeDocumentState()

    /**
     * Incremented on each page start; a ProxyReplyChannel captures the value when it is created
     * and goes inactive once the value changes.
     */
    private var documentGeneration: Long = 0

    @JavascriptInterface
    fun callHandler(envelope: String) {
        // JavascriptInterface methods are called off the main thread, so all work is posted to the
        // UI thread, where webView.url and evaluateJavascript may be used.
        webView.post {
            // A malformed envelope is dropped without any reply.
            val wrapper = runCatching { JSONObject(envelope) }.getOrNull() ?: return@post
            val credential = wrapper.optString("credential")
            val documentId = wrapper.optString("documentId")
            // A null snapshot means the legacy document state rejected the credential, document id
            // or URL.
            val snapshot = legacyDocuments.captureRequest(credential, documentId, webView.url)
            if (snapshot == null) {
                Logger.e(TAG, "Rejected legacy bridge message")
                return@post
            }
            // The page's current document id is read back before dispatch; the evaluated result
            // comes back JSON-encoded, so it is decoded, and any non-string result becomes null.
            webView.evaluateJavascript(
                "window.AndroidNative && window.AndroidNative.__k3DocumentId || ''"
            ) { rawDocument ->
                val currentDocument = runCatching { JSONTokener(rawDocument).nextValue() }
                    .getOrNull() as? String
                // authorize compares the snapshot with the document id and URL read now; null
                // drops the message, for example after the page has changed in between.
                val trusted = legacyDocuments.authorize(snapshot, currentDocument, webView.url)
                    ?: return@evaluateJavascript
                val message = wrapper.optString("message")
                dispatchMessage(message, DocumentReplyChannel(trusted))
            }
        }
    }

    fun handleMessage(message: String, replyProxy: JavaScriptReplyProxy) {
        // The channel is created here, so it captures the documentGeneration that is current when
        // the message arrives.
        dispatchMessage(message, ProxyReplyChannel(replyProxy))
    }

    fun legacyBootstrap(bridgeScript: String): String = legacyDocuments.bootstrap(bridgeScript)

    /**
     * Must run at each navigation start; afterwards proxy channels created earlier report
     * inactive, and stored image ids and the pending QR scan are gone.
     */
    fun onPageStarted() {
        documentGeneration += 1
        legacyDocuments.onPageStarted()
        mStringHashMap.clear()
        mCallbackId = null
        qrCodeScanReply = null
    }

    private fun dispatchMessage(jsonString: String, channel: ReplyChannel) {
        // An inactive channel means a stale page or an untrusted origin; the message is ignored
        // and no reply is sent.
        if (!channel.isActive) return
        try {
            Logger.d(TAG, jsonString)
            val jsonObject = JSONObject(jsonString)
            val method = jsonObject.optString("method")
            val params = jsonObject.optJSONObject("params") ?: JSONObject()
            // A missing callbackId becomes an empty string, and most replies are skipped when it
            // is empty.
            var callbackId: String? = jsonObject.optString("callbackId")
            callbackId = callbackId ?: ""

            when (method) {
                "chooseImage" -> handleChooseImage(params, callbackId, channel)
                "uploadImage" -> handleUploadImage(params, callbackId, channel)
                "getLocalImgData" -> handleGetLocalImgData(params, callbackId, channel)
                "openQRCodeScan" -> handleOpenQRCodeScan(params, callbackId, channel)
                "open" -> handleOpen(params)
                "buildSecureParams" -> handleBuildSecureParams(params, callbackId, channel)
                else -> if (callbackId.isNotEmpty()) {
                    // Unknown methods get error -5 only when the page supplied a callbackId;
                    // "open" never replies.
                    triggerCallback(channel, callbackId, "failed", "{\"error\": -5, \"message\": \"Unknown method: $method\"}")
                }
            }
        } catch (e: JSONException) {
            // Unparseable message JSON is logged with no reply to the page.
            e.printStackTrace()
        }
    }

    /**
     * Signs the nested "params" object. Every value is turned into a string and keys starting with
     * "session_id" (any case) are left out, so {"a":1,"Session_Id":"s"} signs {a:"1"}.
     */
    private fun handleBuildSecureParams(params: JSONObject, callbackId: String, channel: ReplyChannel) {
        val requestParams = params.optJSONObject("params") ?: JSONObject()
        try {
            val map = mutableMapOf<String, String>()
            val copy = JSONObject(requestParams.toString())
            val keys = copy.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                if (!key.startsWith("session_id", ignoreCase = true)) {
                    map[key] = copy.optString(key)
                }
            }
            // Signing only happens when there is a callback to receive the result.
            if (callbackId.isNotEmpty()) {
                val signed = UrlSigner.buildSignedJson(map)
                triggerCallbackJson(channel, callbackId, "success", signed.toString())
            }
        } catch (e: Exception) {
            // Any exception, including one raised by the signer, returns the same fixed failure
            // message.
            if (callbackId.isNotEmpty()) {
                triggerCallback(channel, callbackId, "failed", "加密失败")
            }
        }
    }

    private fun handleChooseImage(params: JSONObject, callbackId: String, channel: ReplyChannel) {
        val count = params.optString("count")
        val sourceType = params.optString("sourceType")
        if (webView.context == null) return
        // With no listener set, nothing happens and the page never gets a reply; sizeType is
        // always sent as an empty string.
        jsListener?.takePhoto(count, "", sourceType, object : JsUploadImageTakeResultCallback() {
            override fun onFailure(message: String?) {
                if (callbackId.isNotEmpty()) triggerCallback(channel, callbackId, "failed", message)
            }

            override fun onSuccess(filePaths: List<String>?) {
                // Results that arrive after the page has changed are dropped before any ids are
                // created.
                if (!channel.isActive) return
                if (filePaths != null && filePaths.isNotEmpty()) {
                    if (callbackId.isNotEmpty()) {
                        val localIds = JSONArray()
                        for (i in filePaths.indices) {
                            // The page only sees a hashed id; the real path stays in mStringHashMap.
                            val salt = RandomUtils.randomDigits(4)
                            val localId = Md5Utils.md5(filePaths[i] + salt)
                            localIds.put(localId)
                            mStringHashMap[localId] = filePaths[i]
                        }
                        val jsonObject = JSONObject()
                        jsonObject.put("localIds", localIds)
                        triggerCallbackJson(channel, callbackId, "success", jsonObject.toString())
                    }
                } else {
                    // A null or empty path list is reported as a failure.
                    if (callbackId.isNotEmpty()) triggerCallback(channel, callbackId, "failed", "data error")
                }
            }

        })
    }

    /**
     * Resolves a stored localId to its path and has the view model load it within the optional
     * size limits. An unknown id fails even when callbackId is empty.
     */
    private fun handleGetLocalImgData(params: JSONObject, callbackId: String, channel: ReplyChannel) {
        val localId = params.optString("localId")
        val maxWidth = imageLimit(params, "maxWidth")
        val maxHeight = imageLimit(params, "maxHeight")
        val savePath = mStringHashMap[localId]
        if (savePath.isNullOrEmpty()) {
            triggerCallback(channel, callbackId, "failed", "未找到所选图片")
            return
        }

        viewModel.loadLocalImage(savePath, maxWidth, maxHeight, onSuccess = { data ->
            val jsonObject = JSONObject()
            jsonObject.put("localId", localId)
            jsonObject.put("localData", data)
            if (callbackId.isNotEmpty()) triggerCallbackJson(channel, callbackId, "success", jsonObject.toString())
        }, onFailure = { error ->
            if (callbackId.isNotEmpty()) triggerCallback(channel, callbackId, "failed", error)
        })
    }

    private fun handleOpen(params: JSONObject) {
        val openType = params.optString("type")
        val dataString = params.optString("data")
        // Fire-and-forget: navigation is handed to AppNavigator with the current activity, and the
        // page gets no callback.
        AppNavigator.handleAction(K3Application.getInstance().currentActivity, openType, dataString)
    }

    private fun handleOpenQRCodeScan(params: JSONObject, callbackId: String, channel: ReplyChannel) {
        mCallbackId = callbackId
        qrCodeScanReply = channel
        jsListener?.openQRCodeScan()
    }

    /**
     * The stored id and channel are always cleared, so a second result for the same scan is
     * ignored; a result with no pending id is dropped.
     */
    fun qrCodeScanSuccessCallback(data: String?) {
        if (!mCallbackId.isNullOrEmpty()) {
            val reply = qrCodeScanReply
            if (reply != null) triggerCallback(reply, mCallbackId!!, "success", data)
        }
        mCallbackId = null
        qrCodeScanReply = null
    }

    fun qrCodeScanFailureCallback(reason: String) {
        if (!mCallbackId.isNullOrEmpty()) {
            val reply = qrCodeScanReply
            if (reply != null) triggerCallback(reply, mCallbackId!!, "failed", reason)
        }
        mCallbackId = null
        qrCodeScanReply = null
    }

    fun setJsListener(jsListener: JsListener?) {
        this.jsListener = jsListener
    }

    private fun handleUploadImage(params: JSONObject, callbackId: String, channel: ReplyChannel) {
        val localId = params.optString("localId")
        val maxWidth = imageLimit(params, "maxWidth")
        val maxHeight = imageLimit(params, "maxHeight")
        // WebUrlPolicy returns null for an unsupported upload address. The localId lookup is
        // checked first, so an unknown id is reported even when the URL is also bad.
        val uploadUrl = WebUrlPolicy.resolveUploadUrl(params.optString("upload_url"))
        val savePath = mStringHashMap[localId]
        if (savePath.isNullOrEmpty()) {
            triggerCallback(channel, callbackId, "failed", "未找到上传的文件")
            return
        }
        if (uploadUrl == null) {
            Logger.w(TAG, "illegal upload url rejected")
            triggerCallback(channel, callbackId, "failed", "上传地址不受支持，请联系客服")
            return
        }
        viewModel.uploadImage(uploadUrl, savePath, maxWidth, maxHeight, onProgress = { total, current ->
            if (callbackId.isNotEmpty() && total > 0) {
                val decimalFormat = DecimalFormat("##0.00")
                triggerCallback(channel, callbackId, "progress", decimalFormat.format(current.toFloat() / total))
            }
        }, onSuccess = { result ->
            Logger.d("TAG", "上传成功")
            if (callbackId.isNotEmpty()) {
                val jsonObject = JSONObject()
                val data = JSONObject()
                data.put("localId", localId)
                data.put("path", result.path)
                // The URL returned by the server is passed through WebUrlPolicy before the page
                // sees it.
                data.put("url", WebUrlPolicy.normalizeUploadedImageUrl(result.url))
                jsonObject.put("data", data)
                triggerCallbackJson(channel, callbackId, "success", jsonObject.toString())
            }
        }, onFailure = { error ->
            Logger.d("TAG", "上传失败")
            if (callbackId.isNotEmpty()) triggerCallback(channel, callbackId, "failed", error)
        })
    }

    /**
     * Returns null (no limit) when the key is absent or JSON null; non-numeric values become 0 and
     * negatives are clamped, so -5 → 0, "abc" → 0, 800 → 800.
     */
    private fun imageLimit(params: JSONObject, key: String): Int? =
        if (params.has(key) && !params.isNull(key)) {
            params.optInt(key, 0).coerceAtLeast(0)
        } else {
            null
        }

    /**
     * Sends data as a plain string; triggerCallbackJson instead asks the channel to embed it as
     * parsed JSON when possible.
     */
    internal fun triggerCallback(channel: ReplyChannel, callbackId: String, key: String, message: String?) {
        channel.deliverCallback(callbackId, key, message, parseJson = false)
    }

    internal fun triggerCallbackJson(channel: ReplyChannel, callbackId: String, key: String, jsonObjectString: String?) {
        channel.deliverCallback(callbackId, key, jsonObjectString, parseJson = true)
    }

    /**
     * Replies through the proxy; stays active only while no new page has started and the current
     * WebView URL passes WebUrlPolicy.isTrustedOrigin.
     */
    private inner class ProxyReplyChannel(
        private val replyProxy: JavaScriptReplyProxy
    ) : ReplyChannel {
        private val generation = documentGeneration

        override val isActive: Boolean
            get() = generation == documentGeneration && WebUrlPolicy.isTrustedOrigin(webView.url)

        override fun deliverCallback(callbackId: String, key: String, data: String?, parseJson: Boolean) {
            // With parseJson, data that parses is sent as a JSON value, and otherwise as the raw
            // string; null data becomes "".
            val payload: Any? = if (parseJson && !data.isNullOrEmpty()) {
                runCatching { JSONTokener(data).nextValue() }.getOrDefault(data)
            } else {
                data ?: ""
            }
            val callback = JSONObject().apply {
                put("callbackId", callbackId)
                put("key", key)
                put("data", payload)
            }.toString()
            // Activity is checked again after posting, because a navigation can happen between
            // building the payload and running on the UI thread.
            webView.post {
                if (!isActive) return@post
                runCatching { replyProxy.postMessage(callback) }.onFailure { error ->
                    Logger.e(TAG, "bridge callback failed: ${error.message}")
                }
            }
        }
    }

    /**
     * Replies to a legacy page by evaluating JavaScript that calls invokeCallback on the
     * configured bridge object. The script itself checks that the page still carries this
     * request's document id.
     */
    private inner class DocumentReplyChannel(
        private val document: LegacyBridgeDocumentState.Request
    ) : ReplyChannel {
        override val isActive: Boolean
            get() = legacyDocuments.isCurrent(document, webView.url)

        override fun deliverCallback(callbackId: String, key: String, data: String?, parseJson: Boolean) {
            // Each value is made a quoted JSON string literal so it is inserted into the script as
            // one string.
            val objectName = JSONObject.quote(AppConfig.jsBridgeObjectName)
            val idLiteral = JSONObject.quote(callbackId)
            val keyLiteral = JSONObject.quote(key)
            val dataLiteral = if (!parseJson || data.isNullOrEmpty()) {
                JSONObject.quote(data ?: "")
            } else {
                val parsed = runCatching { JSONTokener(data).nextValue() }
                // Data that parses as JSON is inserted as its raw text; otherwise it is quoted as
                // a string.
                if (parsed.isSuccess) data else JSONObject.quote(data)
            }
            // The script only runs the callback while the page still carries the same document id.
            val javascript =
                "if(window.AndroidNative && window.AndroidNative.__k3DocumentId === " +
                    "${JSONObject.quote(document.documentId)} && " +
                    "window[${objectName}] && typeof window[${objectName}].invokeCallback === 'function')" +
                    "{window[${objectName}].invokeCallback(${idLiteral},${keyLiteral},${dataLiteral});}"
            // Like the proxy channel, activity is rechecked on the UI thread just before the
            // script runs.
            webView.post {
                if (!isActive) return@post
                runCatching { webView.evaluateJavascript(javascript, null) }
                    .onFailure { error ->
                        Logger.e(TAG, "legacy bridge callback failed: ${error.message}")
                    }
            }
        }
    }

    /**
     * isActive is checked before a message is dispatched and again before each reply is posted.
     */
    internal interface ReplyChannel {
        val isActive: Boolean
        fun deliverCallback(callbackId: String, key: String, data: String?, parseJson: Boolean)
    }

    companion object {
        private const val TAG = "JsBridgeInterface"
    }
}
