/*
 * Rejects upload requests whose URL OriginWhitelist does not allow and passes all other requests
 * through unchanged. A request counts as an upload if its body is multipart or it carries an
 * UploadTag tag.
 */
package app.net

import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response
import java.io.IOException

/**
 * Interceptor to verify that upload requests only go to whitelisted origins.
 * Prevents unauthorized upload destinations.
 */
class UploadOriginInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val isUpload =
            request.body is MultipartBody ||
            request.tag(UploadTag::class.java) != null

        if (isUpload) {
            val url = request.url.toString()
            if (!OriginWhitelist.isAllowed(url)) {
                // Throwing here fails the call before chain.proceed sends it.
                throw IOException("Unapproved upload origin")
            }
        }
        return chain.proceed(request)
    }

    object UploadTag
}
