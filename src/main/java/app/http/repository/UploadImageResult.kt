package app.http.repository

/**
 * 图片上传返回结果。
 */
data class UploadImageResult(
    val img: String,
    val url: String,
)
