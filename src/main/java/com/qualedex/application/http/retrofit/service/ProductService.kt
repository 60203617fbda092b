/*
 * Declares the Retrofit endpoints for products: listing, detail, category, follow, download log,
 * Weixin record, search, fast publish, shop lookup, order add, complaint types, complaints and
 * followed products. Each call is a suspend function whose path is relative to the Retrofit base
 * URL. Each also carries a SequenceToken tag whose default, SessionContext.current(), is evaluated
 * anew on every call, so the token is the one current when the caller invokes it. Retrofit drops
 * nullable optional parameters from the query or form body when they are null, while page and
 * pageSize are non-null Ints and so are always sent.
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

import com.evrafen.basic.net.retrofit.GenericResponse
import com.qualedex.application.http.model.PublishResultResponse
import com.qualedex.application.model.Product
import com.qualedex.application.model.ProductDownloadLog
import com.qualedex.application.model.Shop

/**
 * Return types differ in nullability. Most methods return GenericResponse?, so a missing body
 * comes back as null. requestProductDownloadLog, requestWeixinRecord, requestFastPublish and
 * requestPublishShops declare non-null results, and for those Retrofit's coroutine support throws
 * on a null body instead. For any method, a non-2xx reply throws rather than returning.
 * requestProductList and requestProductSearch both decode into ProductListResponse.
 * requestProductSearch calls the same Search/ProductSearch path that
 * SearchService.requestSearchProduct decodes into SearchInfoResponse. The follow, Weixin record,
 * order add and complaint calls are form-encoded POSTs whose result wraps a String.
 */
interface ProductService {

    /**
     * 获取商品列表
     */
    @GET("product/ProductList")
    suspend fun requestProductList(
        @Query("type") type: String?,
        @Query("where") where: String? = null,
        @Query("sort") sort: String? = null,
        @Query("uid") uid: String? = null,
        @Query("cat") cat: String? = null,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Tag tag: SequenceToken? = SessionContext.current()
    ): GenericResponse<ProductListResponse>?

    /**
     *  获取商品详情
     */
    @GET("product/ProductDetail")
    suspend fun requestProductDetail(
        @Query("id") id: String?,
        @Tag tag: SequenceToken? = SessionContext.current()
    ): GenericResponse<Product>?

    /**
     * 商品分类
     */
    @GET("Product/Category")
    suspend fun requestProductCategory(
        @Tag tag: SequenceToken? = SessionContext.current()
    ): GenericResponse<ProductCategoryListResponse>?


    /**
     * 点赞/取消点赞
     */
    @FormUrlEncoded
    @POST("Product/Follow")
    suspend fun requestProductFollow(
        @Field("id") id: String,
        @Field("uid") uid: String,
        @Field("state") state: Int,
        @Tag tag: SequenceToken? = SessionContext.current()
    ): GenericResponse<String>?


    /**
     * 下载日志
     */
    @GET("Product/DownloadLog")
    suspend fun requestProductDownloadLog(
        @Query("id") id: String,
        @Tag tag: SequenceToken? = SessionContext.current()
    ): GenericResponse<List<ProductDownloadLog>>

    /**
     * 微信成交
     */
    @FormUrlEncoded
    @POST("Weixin/WeixinRecord")
    suspend fun requestWeixinRecord(
        @Field("id") id: String,
        @Field("images") images: String,
        @Tag tag: SequenceToken? = SessionContext.current()
    ): GenericResponse<String>

    /**
     * 商品搜索
     * @param uid     0 表示全对搜索，其他表示对某个用户搜索
     * @param key     商品关键字
     * @param state   上下架 1上架 2下架
     * @param page    当前页数
     * @param pageSize  每页显示多少条
     */
    @GET("Search/ProductSearch")
    suspend fun requestProductSearch(
        @Query("uid") uid: String?,
        @Query("key") key: String? = null,
        @Query("state") state: Int? = null,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Tag tag: SequenceToken? = SessionContext.current()
    ): GenericResponse<ProductListResponse>?

    /**
     * 快速铺货
     * @param id   商品id
     */
    @FormUrlEncoded
    @POST("Publish/fast")
    suspend fun requestFastPublish(
        @Field("product_id") id: String,
        @Field("publish_shops") shops: String,
        @Tag tag: SequenceToken? = SessionContext.current()
    ): GenericResponse<List<PublishResultResponse>>

    /**
     * 获取店铺配置信息
     */
    @GET("Publish/get_shops")
    suspend fun requestPublishShops(
        @Query("product_id") id: String,
        @Tag tag: SequenceToken? = SessionContext.current()
    ): GenericResponse<List<Shop>>

    /**
     * 添加到进货单
     */
    @FormUrlEncoded
    @POST("Order/Add")
    suspend fun requestOrderAdd(
        @Field("id") id: String?,
        @Field("size") size: String? = null,
        @Field("color") color: String? = null,
        @Tag tag: SequenceToken? = SessionContext.current()
    ): GenericResponse<String>?

    /**
     * 获取举报类型
     */
    @GET("Product/ComplainType")
    suspend fun requestProductComplainType(
        @Tag tag: SequenceToken? = SessionContext.current()
    ): GenericResponse<ProductComplainTypeResponse>?

    /**
     * 举报
     */
    @FormUrlEncoded
    @POST("Product/Complain")
    suspend fun requestProductComplain(
        @Field("id") id: String,
        @Field("type") type: String,
        @Field("content") content: String?,
        @Tag tag: SequenceToken? = SessionContext.current()
    ): GenericResponse<String>?

    /**
     * 获取我收藏的商品列表
     */
    @GET("User/FollowProductList")
    suspend fun requestFollowProductList(
        @Query("keyword") keyword: String? = null,
        @Query("sort") sort: String? = null,
        @Query("status") status: String? = null,
        @Query("price_range") priceRange: String? = null,
        @Query("category_id") categoryIds: String? = null,
        @Query("where") where: String? = null,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Tag tag: SequenceToken? = SessionContext.current()
    ): GenericResponse<FollowProductListResponse>?
}
