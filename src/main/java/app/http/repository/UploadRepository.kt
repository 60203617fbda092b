/*
 * Uploads image files as multipart bodies through UploadService in two flows. requestUploadImage
 * first gets an address from requestUploadUrl, which unwraps the reply, stops if the SequenceToken
 * went invalid and checks the address with OriginWhitelist; it then posts the file and reads
 * error, img and url from the raw JSON. uploadImageToUrl takes a caller-given address, reports
 * progress through ProgressRequestBody and leaves parsing to WebUploadImageResult.fromJson. Both
 * default the sequence to SessionContext.Key.get().
 */
package app.http.repository

import app.net.ApiClient
import app.net.OriginWhitelist
import app.net.SessionContext
import app.net.error.ApiException
import app.net.requireData
import app.sync.SequenceToken
import com.evrafen.basic.base.LazyValue
import com.qualedex.application.http.retrofit.service.UploadService
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject
import java.io.File
import java.util.concurrent.CancellationException

class UploadRepository {

    /**
     * Inside the class this name resolves to this UploadService property, not to the companion's
     * uploadService, because instance members win over companion members.
     */
    private val uploadService by lazy { createUploadService() }

    /**
     * 上传图片到服务器。
     *
     * @param bizType 业务类型
     * @param filePath 图片文件路径
     * @param sequence 请求序列号
     * @return 上传结果
     */
    suspend fun requestUploadImage(
        bizType: String,
        filePath: String,
        sequence: SequenceToken? = SessionContext.Key.get(),
    ): UploadImageResult {
        val rawUrl = requestUploadUrl(bizType, sequence)
        // The address has already passed validatedOrNull in requestUploadUrl; allowedOrNull checks
        // it again before use, and a rejection raises ApiException(-1).
        val uploadUrl = OriginWhitelist.allowedOrNull(rawUrl)
            ?: throw ApiException(-1, "上传地址不合法")

        val file = File(filePath)
        if (!file.exists()) {
            throw ApiException(-1, "图片文件不存在")
        }

        val mediaType = "image/*".toMediaType()
        val requestBody = file.asRequestBody(mediaType)
        val filePart = MultipartBody.Part.createFormData("file", file.name, requestBody)

        val responseBody = uploadService.uploadImage(uploadUrl, filePart, sequence)
        val json = JSONObject(responseBody.string())
        // optInt yields 0 for a missing or non-numeric error key, so such a reply counts as
        // success, and img and url then fall back to empty strings.
        if (json.optInt("error") != 0) {
            throw ApiException(json.optInt("error"), "上传失败")
        }

        return UploadImageResult(
            img = json.optString("img"),
            url = json.optString("url"),
        )
    }

    /**
     * 获取上传地址
     */
    suspend fun requestUploadUrl(
        bizType: String,
        sequence: SequenceToken?,
    ): String {
        val response = uploadService.requestUploadUrl(bizType, sequence)
        val rawUrl: String = response.requireData()

        // 序列已经失效时取消上传。
        if (sequence != null && !sequence.isValid()) {
            throw CancellationException("Upload session ended")
        }

        return OriginWhitelist.validatedOrNull(rawUrl)
            ?: throw ApiException(-1, "上传地址不合法")
    }

    /**
     * 上传图片到指定地址
     */
    suspend fun uploadImageToUrl(
        uploadUrl: String,
        filePath: String,
        onProgress: ((currentBytes: Long, totalBytes: Long) -> Unit)? = null,
        session: SequenceToken? = SessionContext.Key.get(),
    ): WebUploadImageResult {
        // A blank address fails here with its own message, before the whitelist check runs.
        if (uploadUrl.isBlank()) {
            throw ApiException(-1, "上传地址为空")
        }
        val allowedUrl = OriginWhitelist.allowedOrNull(uploadUrl)
            ?: throw ApiException(-1, "上传地址不合法")
        val file = File(filePath)
        if (!file.exists()) {
            throw ApiException(-1, "图片文件不存在")
        }

        val requestBody = ProgressRequestBody(
            file = file,
            contentType = "image/*".toMediaType(),
            // ProgressRequestBody reports (total, uploaded); callers take (uploaded, total).
            progressListener = onProgress?.let { report -> { total: Long, uploaded: Long -> report(uploaded, total) } },
        )
        val filePart = MultipartBody.Part.createFormData("file", file.name, requestBody)
        val responseBody = uploadService.uploadImage(allowedUrl, filePart, session)

        // fromJson throws for an error code or a missing path or url, so a returned result always
        // carries both.
        return WebUploadImageResult.fromJson(JSONObject(responseBody.string()))
    }

    companion object : LazyValue<UploadRepository>({ UploadRepository() }) {
        /** The shared repository, under the name the upload callers use. */
        val uploadService: UploadRepository get() = value
    }

    private fun createUploadService(): UploadService = ApiClient.value.createService(UploadService::class.java)
}
