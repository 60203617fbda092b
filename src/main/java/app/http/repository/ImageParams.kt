/*
 * Maps image URLs to ordered fields named images[0], images[1] and onward.
 */
package app.http.repository

/**
 * 图片上传参数构建工具。
 */
fun toImageParams(imageUrls: List<String>): Map<String, String> {
    return imageUrls.mapIndexed { index, url ->
        "images[$index]" to url
    }.toMap(LinkedHashMap())
}
