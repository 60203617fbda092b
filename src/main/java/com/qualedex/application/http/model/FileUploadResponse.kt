/*
 * Holds an upload result's error code, URL, md5, type and image fields.
 */
package com.qualedex.application.http.model

data class FileUploadResponse(
        var error: Int = 0,
        var url: String = "",
        var md5: String = "",
        var type: String = "",
        var img: String = ""
)
