/*
 * Turns an upload reply into a WebUploadImageResult or throws ApiException, reading the code and
 * message from whichever key variant is present.
 */
package app.http.repository

import app.net.error.ApiException
import org.json.JSONObject

/**
 * 网页图片上传结果。
 */
data class WebUploadImageResult(
    val path: String,
    val imgx750: String,
    val url: String,
) {
    companion object {
        fun fromJson(json: JSONObject): WebUploadImageResult {
            // A nonzero error takes priority; otherwise code is used. For example,
            // {"error":0,"code":500} gives 500, and a reply with neither key gives 0.
            val errorCode = json.optInt("error", 0).takeIf { it != 0 }
                ?: json.optInt("code", 0)
            if (errorCode != 0) {
                val message = json.optString("message")
                    .takeIf { it.isNotBlank() && it != "null" }
                    ?: json.optString("msg")
                        .takeIf { it.isNotBlank() && it != "null" }
                    ?: "上传失败"
                throw ApiException(errorCode, message)
            }

            val path = json.optString("path")
            val url = json.optString("url")
            // A literal "null" counts as blank, so a success reply without a real path and url
            // still fails with code -1.
            if (path.isBlank() || path == "null" || url.isBlank() || url == "null") {
                throw ApiException(-1, "上传结果缺少图片地址，请重试")
            }

            return WebUploadImageResult(
                path = path,
                imgx750 = json.optString("imgx750"),
                url = url,
            )
        }
    }
}
