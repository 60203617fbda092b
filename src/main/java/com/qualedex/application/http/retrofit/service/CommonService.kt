/*
 * Declares suspend Retrofit calls for shared endpoints: adverts, captcha, active sellers, event
 * reports, upgrade checks, scanning, the domain whitelist and emergency notices. Each call
 * attaches a SequenceToken as a request tag. The default argument SessionContext.current() is
 * evaluated on each call, so a caller inside a session tags the request without passing the token,
 * and the type lets the token be null. Every result comes wrapped in GenericResponse, and paged
 * payloads use the list response types declared in the same package.
 */
package com.qualedex.application.http.retrofit.service

import app.net.SessionContext
import app.sync.SequenceToken

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Tag
import retrofit2.http.Url

import com.evrafen.basic.net.retrofit.GenericResponse
import com.qualedex.application.model.Advertisement
import com.qualedex.application.model.Upgrade
import com.qualedex.application.model.UtilsScanner

interface CommonService {

    // 广告列表
    @FormUrlEncoded
    @POST("Advert/get_advert_list")
    suspend fun requestAdvList(
        @Field("channel_info") channel_info: String,
        @Tag token: SequenceToken? = SessionContext.current()
    ): GenericResponse<HomeAdvInfoResponse>

    // Get authcode
    @GET("Utils/captcha")
    suspend fun requestCaptcha(
        @Query("count") count: Long,
        @Tag token: SequenceToken? = SessionContext.current()
    ): GenericResponse<String>

    /**
     * Fetches one page of active sellers, with page and pageSize sent as query parameters. The
     * reply's total lets the caller decide whether more pages remain.
     */
    @GET("User/ActiveSeller")
    suspend fun requestActiveSeller(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Tag token: SequenceToken? = SessionContext.current()
    ): GenericResponse<ActiveSellerListResponse>

    // 自定义事件
    @FormUrlEncoded
    @POST
    suspend fun requestUmengEvent(
        @Url url: String,
        @Field("referer") referer: String,
        @Field("event") event: String,
        @Field("ext_info") ext_info: String,
        @Tag token: SequenceToken? = SessionContext.current()
    ): GenericResponse<String>

    // 版本更新
    @FormUrlEncoded
    @POST("Upgrade/check")
    suspend fun requestUpgrade(
        @Field("android") android: String = "0",
        @Tag token: SequenceToken? = SessionContext.current()
    ): GenericResponse<Upgrade>

    // 扫描结果
    @FormUrlEncoded
    @POST("Utils/Scanner")
    suspend fun requestScanner(
        @Field("data") data: String,
        @Tag token: SequenceToken? = SessionContext.current()
    ): GenericResponse<UtilsScanner>

    // 广告banner
    @GET("Advert/Carousel")
    suspend fun requestAdvertisement(
        @Query("type") type: Int,
        @Tag token: SequenceToken? = SessionContext.current()
    ): GenericResponse<ItemsResponse<Advertisement>>

    // 广告点击上报
    @FormUrlEncoded
    @POST("Advert/AdvertClick")
    suspend fun requestAdvertisementClick(
        @Field("advert_item_id") advert_item_id: String,
        @Tag token: SequenceToken? = SessionContext.current()
    ): GenericResponse<String>

    // Domain whitelist
    @GET("tools/domain_whitelist")
    suspend fun requestDomainWhitelist(
        @Tag token: SequenceToken? = SessionContext.current()
    ): GenericResponse<List<String>>

    // Emergency Notice List
    @GET("Utils/emergency_list")
    suspend fun requestEmergencyNoticeList(
        @Query("user_type") user_type: Int,
        @Query("page") page: Int,
        @Tag token: SequenceToken? = SessionContext.current()
    ): GenericResponse<EmergencyNoticeListResponse>

    // Home Emergency Notice List
    @GET("Utils/notice")
    suspend fun requestHomeEmergencyNotice(
        @Query("user_type") user_type: Int,
        @Tag token: SequenceToken? = SessionContext.current()
    ): GenericResponse<EmergencyNoticeListResponse>
}
