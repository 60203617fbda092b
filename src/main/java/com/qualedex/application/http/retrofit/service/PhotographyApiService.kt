package com.qualedex.application.http.retrofit.service

import retrofit2.http.GET
import retrofit2.http.Query
import com.evrafen.basic.net.retrofit.GenericResponse
import com.qualedex.application.model.Photography
import com.qualedex.application.model.PhotographyService

/**
 * 摄影
 */
interface PhotographyApiService {

    /**
     * 摄影市场
     */
    @GET("Sheying/Market")
    suspend fun requestPhotographyMarket(): GenericResponse<PhotographyMarketResponse>

    /**
     * 摄影作品列表
     */
    @GET("Sheying/SheyingList")
    suspend fun requestPhotographyList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("where") where: String,
        @Query("sort") sort: String
    ): GenericResponse<PhotographyListResponse>

    /**
     * 详情
     */
    @GET("Sheying/SheyingDetail")
    suspend fun requestPhotographyDetail(
        @Query("uid") uid: String
    ): GenericResponse<Photography>


    /**
     * 摄影服务列表
     */
    @GET("Sheying/ProductList")
    suspend fun requestPhotographyServiceList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("uid") uid: String
    ): GenericResponse<PhotographyServiceListResponse>

    /**
     * 摄影服务详情
     */
    @GET("Sheying/ProductDetail")
    suspend fun requestPhotographyServiceDetail(
        @Query("id") id: String,
    ): GenericResponse<PhotographyService>

    /**
     * 摄影（及服务）公告
     */
    @GET("Sheying/Notice")
    suspend fun requestPhotographyNotice(
        @Query("uid") uid: String,
        @Query("pageSize") pageSize: Int = 1
    ): GenericResponse<PhotographyNoticeResponse>
}
