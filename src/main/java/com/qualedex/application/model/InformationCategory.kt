package com.qualedex.application.model

/**
 * 资讯分类
 */
data class InformationCategory @JvmOverloads constructor(
        var key: String="",
        var name: String=""
)
