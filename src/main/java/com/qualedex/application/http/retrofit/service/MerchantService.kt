package com.qualedex.application.http.retrofit.service

import app.net.SessionContext
import app.sync.SequenceToken
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Tag
import com.google.gson.JsonElement
import com.evrafen.basic.net.retrofit.GenericResponse
import com.qualedex.application.model.Renlano
import com.qualedex.application.model.SupplierContactInfo

/**
 * 商家
 */
interface MerchantService {

    /**
     * 请求供应商列表
     */
    @GET("supplier/SupplierList")
    suspend fun requestMerchantList(
        @Query("sort") sort: String? = null,
        @Query("where") where: String? = null,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Tag token: SequenceToken? = SessionContext.current()
    ): GenericResponse<MerchantListResponse>

    /**
     * 请求我的关注供应商列表
     */
    @GET("User/FollowSupplierList")
    suspend fun requestFollowMerchantList(
        @Query("sort") sort: String? = null,
        @Query("where") where: String? = null,
        @Query("keyword") keyword: String? = null,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Tag token: SequenceToken? = SessionContext.current()
    ): GenericResponse<MerchantListResponse>


    /**
     * 请求当前供应商公告
     */
    @GET("Supplier/Notice")
    suspend fun requestMerchantNotice(
        @Query("uid") uid: String,
        @Query("pageSize") pageSize: Int = 100,
        @Tag token: SequenceToken? = SessionContext.current()
    ): GenericResponse<MerchantNoticeResponse>

    /**
     * 商家关注
     */
    @FormUrlEncoded
    @POST("Supplier/Follow")
    suspend fun requestMerchantFollow(
        @Field("uid") uid: String,
        @Field("state") state: Int,
        @Tag token: SequenceToken? = SessionContext.current()
    ): GenericResponse<String?>


    /**
     * 请求供应商联系方式
     * supplier/get_contact_info
     */
    @GET("supplier/get_contact_info")
    suspend fun requestMerchantContactInfo(
        @Query("supplier_user_id") supplierUserId: String,
        @Query("captcha_code") captchaCode: String? = null,
        @Tag token: SequenceToken? = SessionContext.current()
    ): GenericResponse<SupplierContactInfo>

    /**
     * 供应商营业执照
     * supplier/get_license_info
     */
    @GET("supplier/get_license_info")
    suspend fun requestMerchantLicenseInfo(
        @Query("supplier_user_id") supplierUserId: String,
        @Tag token: SequenceToken? = SessionContext.current()
    ): GenericResponse<JsonElement?>

    /**
     * 子地址反馈
     * user/feedback
     */
    @FormUrlEncoded
    @POST("user/feedback")
    suspend fun submitAddressFeedback(
        @Field("name") name: String,
        @Field("mobile") mobile: String,
        @Field("content") content: String,
        @FieldMap map: Map<String, String>,
        @Tag token: SequenceToken? = SessionContext.current()
    ): GenericResponse<String>


    /**
     * 代发列表
     */
    @GET("Renlano/RenlanoList")
    suspend fun requestRenlanoList(
        @Query("where") where: String,
        @Query("sort") sort: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Tag token: SequenceToken? = SessionContext.current()
    ): GenericResponse<RenlanoListResponse>

    /**
     * 代发详情
     */
    @GET("Renlano/RenlanoDetail")
    suspend fun requestRenlanoDetail(
        @Query("id") id: String,
        @Tag token: SequenceToken? = SessionContext.current()
    ): GenericResponse<Renlano>

}
