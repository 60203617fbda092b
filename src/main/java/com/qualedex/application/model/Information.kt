package com.qualedex.application.model

/**
 * 资讯数据
 */
data class Information(
        var title: String="",
        var from: String="",
        var picture: String="",
        var detail: String="",
        var url: String="",
        var article_cut: String="",
        var category: String="",
        var create_time: String=""
) : BaseModel()
