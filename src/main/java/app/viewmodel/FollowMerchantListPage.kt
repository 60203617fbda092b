package app.viewmodel

import com.qualedex.application.http.retrofit.service.MerchantListResponse

/**
 * 关注店铺列表的分页请求结果。
 */
data class FollowMerchantListPage(
    val page: Int,
    val response: MerchantListResponse,
    val requestId: Long,
    val append: Boolean,
)
