/*
 * Signs every request that passes through it. intercept rejects multipart uploads to origins not
 * on the whitelist. Under the user manager's lock, it checks any SequenceToken on the request and
 * takes the common params. It then rebuilds the request by method and body type: query parameters
 * for GET, HEAD and unknown bodies, fields for forms, and text parts for multipart. Each path
 * merges the common params, removes any old "sign", appends a fresh one from
 * RequestSigner.computeSign and applies the common headers. The rebuilt request is tagged with the
 * expected session token, and multipart requests also get UploadTag.
 */
package app.net

import com.qualedex.application.K3Application
import app.sync.SequenceToken
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import java.io.IOException
import java.util.Locale

/** 通用请求签名拦截器，兼容表单、multipart 与普通查询参数。 */
class SignatureInterceptor : Interceptor {

    /** 附加通用请求头。 */
    private fun addCommonHeaders(builder: Request.Builder): Request.Builder {
        // Timestamp, Sign and Authorization headers are stripped from every rebuilt request,
        // whatever the caller set.
        builder.header("User-Agent", ClientUtils.getUserAgent())
        builder.header("Accept", "application/json")
        builder.removeHeader("Timestamp")
        builder.removeHeader("Sign")
        builder.removeHeader("Authorization")
        return builder
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // This runs before any signing, so an unlisted upload fails the call with an IOException
        // and nothing is sent.
        if (request.body is MultipartBody && !OriginWhitelist.isAllowed(request.url.toString())) {
            throw IOException("Unapproved upload origin")
        }
        val manager = K3Application.getInstance().userManager
        // Holding the manager's monitor makes the token check, the session read and the common
        // params one snapshot with respect to other code that locks the same manager.
        val (commonParams, expectedToken) = synchronized(manager) {
            val requestToken = request.tag(SequenceToken::class.java)
            // Untagged requests always proceed; only a tagged request whose token is no longer
            // valid is refused.
            if (requestToken != null && !requestToken.isValid()) {
                throw IOException("Request session ended")
            }
            val token = manager.currentSessionState
            val params = RequestSigner.commonParams()
            // The request's own token is kept when it matches the current session; otherwise the
            // current session state becomes the expected token. When a token tag is present,
            // currentSessionState must be non-null here.
            Pair(params, if (requestToken?.matches(token!!) == true) requestToken else token)
        }
        // The method is uppercased first, so "get" and "GET" both take the query path.
        val builder = when (request.method.uppercase(Locale.ROOT)) {
            "GET", "HEAD" -> signGetRequest(request, commonParams)
            else -> buildSignedRequest(request, commonParams)
        }.newBuilder().tag(SequenceToken::class.java, expectedToken)
        // Only multipart requests that got past the whitelist check above reach this tag.
        if (request.body is MultipartBody) {
            builder.tag(UploadOriginInterceptor.UploadTag::class.java, UploadOriginInterceptor.UploadTag)
        }
        return chain.proceed(builder.build())
    }

    /** 根据请求体类型重建带签名的请求。 */
    private fun buildSignedRequest(request: Request, commonParams: Map<String, String>): Request {
        return when (val body = request.body) {
            is FormBody -> signFormRequest(request, body, commonParams)
            is MultipartBody -> signMultipartRequest(request, body, commonParams)
            else -> signOtherRequest(request, commonParams)
        }
    }

    /** 给表单请求补齐签名参数。 */
    private fun signFormRequest(
        request: Request,
        originalBody: FormBody,
        commonParams: Map<String, String>
    ): Request {
        val signParams = linkedMapOf<String, String>()
        for (i in 0 until originalBody.size) {
            val name = originalBody.name(i)
            // An incoming sign field is dropped so it never takes part in computing the new one.
            if (name != "sign") {
                signParams[name] = originalBody.value(i)
            }
        }

        signParams.putAll(commonParams)
        // Removing after putAll drops a "sign" that came from commonParams, and re-inserting puts
        // sign last. Form a=1, sign=x with common t=5 gives a=1, t=5, sign=S.
        signParams.remove("sign")
        signParams["sign"] = RequestSigner.computeSign(signParams)

        val bodyBuilder = FormBody.Builder()
        for ((key, value) in signParams) {
            bodyBuilder.add(key, value)
        }

        val newRequest = request.newBuilder()
            .method(request.method, bodyBuilder.build())
        addCommonHeaders(newRequest)
        return newRequest.build()
    }

    /** 给 GET 请求补齐签名参数并重写查询字符串。 */
    private fun signGetRequest(
        request: Request,
        commonParams: Map<String, String>
    ): Request {
        val switchedUrl = request.url
        val signParams = linkedMapOf<String, String>()
        // queryParameter returns the first value only, so ?a=1&a=2 is signed and rewritten as a
        // single a=1. A name with no value returns null, stays in the URL and is not signed.
        for (queryName in switchedUrl.queryParameterNames) {
            switchedUrl.queryParameter(queryName)?.let { signParams[queryName] = it }
        }

        signParams.putAll(commonParams)
        signParams.remove("sign")
        signParams["sign"] = RequestSigner.computeSign(signParams)

        val urlBuilder = switchedUrl.newBuilder()
        for (key in signParams.keys) {
            urlBuilder.removeAllQueryParameters(key)
        }
        urlBuilder.removeAllQueryParameters("sign")
        for ((key, value) in signParams) {
            urlBuilder.addQueryParameter(key, value)
        }

        val newRequest = request.newBuilder()
            .url(urlBuilder.build())
        addCommonHeaders(newRequest)
        return newRequest.build()
    }

    /** multipart 文本字段参与签名，文件部分直接透传。 */
    private fun signMultipartRequest(
        request: Request,
        originalBody: MultipartBody,
        commonParams: Map<String, String>
    ): Request {
        val signParams = linkedMapOf<String, String>()
        for (part in originalBody.parts) {
            val name = getFieldName(part)
            // Parts with no name, the old sign and any part with a filename are skipped, so file
            // contents never enter the signature and are passed through unchanged.
            if (name.isNullOrBlank() || name == "sign" || getFileName(part) != null) {
                continue
            }
            // If the body cannot be read, the field is left out of the signature.
            val text = bodyToString(part.body)
            if (text != null) {
                signParams[name] = text
            }
        }

        signParams.putAll(commonParams)
        signParams.remove("sign")
        signParams["sign"] = RequestSigner.computeSign(signParams)

        val bodyBuilder = MultipartBody.Builder()
            .setType(originalBody.type)
        // Original parts named like a common param or sign are dropped, and their signed values
        // are appended at the end. Other parts keep their original order.
        val signKeys = commonParams.keys + "sign"
        for (part in originalBody.parts) {
            val name = getFieldName(part)
            if (name != null && name in signKeys) {
                continue
            }
            bodyBuilder.addPart(part)
        }
        for ((key, value) in signParams) {
            if (key in signKeys) {
                bodyBuilder.addFormDataPart(key, value)
            }
        }

        val newRequest = request.newBuilder()
            .removeHeader("content-type")
            .method(request.method, bodyBuilder.build())
        addCommonHeaders(newRequest)
        return newRequest.build()
    }

    /** 给其他请求类型补齐签名参数。 */
    private fun signOtherRequest(
        request: Request,
        commonParams: Map<String, String>
    ): Request {
        // Covers requests with bodies that are neither form nor multipart, such as JSON. Only
        // query parameters are signed, and newBuilder keeps the original body unchanged.
        val switchedUrl = request.url
        val signParams = linkedMapOf<String, String>()
        for (queryName in switchedUrl.queryParameterNames) {
            switchedUrl.queryParameter(queryName)?.let { signParams[queryName] = it }
        }

        signParams.putAll(commonParams)
        signParams.remove("sign")
        signParams["sign"] = RequestSigner.computeSign(signParams)

        val urlBuilder = switchedUrl.newBuilder()
        for (key in signParams.keys) {
            urlBuilder.removeAllQueryParameters(key)
        }
        urlBuilder.removeAllQueryParameters("sign")
        for ((key, value) in signParams) {
            urlBuilder.addQueryParameter(key, value)
        }

        val newRequest = request.newBuilder()
            .url(urlBuilder.build())
        addCommonHeaders(newRequest)
        return newRequest.build()
    }

    private fun getFieldName(part: MultipartBody.Part): String? {
        // A part without a Content-Disposition header is matched against "" and yields null.
        return namePattern.find(part.headers?.get("Content-Disposition").orEmpty())
            ?.groupValues
            ?.getOrNull(1)
    }

    private fun getFileName(part: MultipartBody.Part): String? {
        return filenamePattern.find(part.headers?.get("Content-Disposition").orEmpty())
            ?.groupValues
            ?.getOrNull(1)
    }

    private fun bodyToString(body: RequestBody): String? {
        // Any failure while writing the body yields null; the bytes are read as UTF-8.
        return runCatching {
            val buffer = Buffer()
            body.writeTo(buffer)
            buffer.readUtf8()
        }.getOrNull()
    }

    private companion object {
        /**
         * [^"]+ needs at least one character, so name="" or filename="" counts as absent.
         */
        private val namePattern = Regex("name=\"([^\"]+)\"")
        private val filenamePattern = Regex("filename=\"([^\"]+)\"")
    }
}
