package app.viewmodel

import com.qualedex.application.model.SearchImgLimit

/**
 * 以图搜图额度结果。
 */
data class SearchImageLimitResult(
    val code: Int,
    val msg: String,
    val limit: SearchImgLimit?,
    val requestId: Long
)
