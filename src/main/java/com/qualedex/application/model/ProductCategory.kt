package com.qualedex.application.model

/**
 * 产品分类
 */
data class ProductCategory(
    var id: String = "",
    var display_name: String = "",
    var picture: String = ""
)
