/*
 * Tracks which page load the native bridge belongs to and checks calls against it. onPageStarted
 * bumps a generation counter. captureRequest checks the per-instance credential, a non-blank
 * documentId of at most 128 characters and a trusted origin, then stamps the request with the
 * current generation. authorize and isCurrent later reject that request if another page has
 * started since, if the origin is not trusted, or if the documentId differs. bootstrap puts the
 * credential into page script that creates the documentId once per window and wraps every message
 * with both.
 */
package com.qualedex.application.ui.webview

import java.util.UUID

/**
 * WebView 与当前主 document 的授权状态。
 *
 * authenticated bootstrap 生成随机 documentId，并通过 `AndroidNative.callHandler`
 * 携带 credential 与 documentId 调用 transport；旧文档（generation 不一致）、
 * token 错误或 origin 不受信任都会 fail closed。
 */
class LegacyBridgeDocumentState {

    companion object {
        const val TRANSPORT_NAME = "K3LegacyNativeTransport"
    }

    data class Request(
        val generation: Long,
        val documentId: String,
    )

    /**
     * Starts at 0 and only grows, so any Request captured before the latest onPageStarted no
     * longer matches.
     */
    private var generation: Long = 0L

    /**
     * Fixed for the life of this instance and shared by every page load, so only the generation
     * and documentId checks tell documents apart.
     */
    val credential: String = UUID.randomUUID().toString()

    fun onPageStarted() {
        generation += 1
    }

    fun authorize(request: Request, documentId: String?, origin: String?): Request? {
        return request.takeIf {
            // The documentId stamped at capture must equal the one supplied now, so a null
            // documentId never passes.
            isCurrent(request = it, origin = origin) && request.documentId == documentId
        }
    }

    fun captureRequest(token: String, documentId: String, origin: String?): Request? {
        if (
            token != credential ||
            documentId.isBlank() ||
            documentId.length > 128 ||
            !WebUrlPolicy.isTrustedOrigin(origin)
        ) return null
        return Request(generation = generation, documentId = documentId)
    }

    fun bootstrap(bridgeScript: String): String {
        return """
        (function () {
            if (window !== window.top) return;
            var transport = window.$TRANSPORT_NAME;
            if (!transport) return;
            if (!window.AndroidNative || !window.AndroidNative.__k3DocumentId) {
                var credential = '$credential';
                var documentId = Date.now().toString(36) + '_' + Math.random().toString(36).slice(2) + '_' + Math.random().toString(36).slice(2);
                window.AndroidNative = {
                    __k3DocumentId: documentId,
                    callHandler: function (message) {
                        transport.callHandler(JSON.stringify({credential: credential, documentId: documentId, message: message}));
                    }
                };
            }
            $bridgeScript
        })();
    """.trimIndent()
    }

    fun isCurrent(request: Request, origin: String?): Boolean {
        return request.generation == generation && WebUrlPolicy.isTrustedOrigin(origin)
    }
}
