package com.qualedex.application.model

/**
 * 图片下载Log
 */
data class ProductDownloadLog(
    var name: String = "",
    var create_time: String = "",
    var type: String = ""
): BaseModel()
