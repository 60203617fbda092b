package com.qualedex.application.model

/**
 * 自定义扩展菜单
 */
data class ExtensionMenu(
    var url: String? = null,
    var title: String? = null
)
