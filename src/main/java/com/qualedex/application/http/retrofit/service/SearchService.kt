/*
 * Declares the search endpoints: hot keywords, home navigation icons, product and supplier filter
 * menus, suggestions, filter properties by category id, keyword product search and image search.
 * Unlike ProductService and UploadService, none of these methods has a @Tag parameter, so no
 * SequenceToken from SessionContext is attached per call.
 */
package com.qualedex.application.http.retrofit.service

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import com.google.gson.JsonElement
import com.evrafen.basic.net.retrofit.GenericResponse
import com.qualedex.application.http.model.SearchInfoResponse
import com.qualedex.application.model.FilterMenu
import com.qualedex.application.model.IcoItems
import com.qualedex.application.model.PropsKeyValue
import com.qualedex.application.model.Suggest

/**
 * requestSearchProduct always sends page and pageSize and leaves its null filters out of the
 * query. requestSearchProductByImage posts a form with pageSize defaulting to 10 and returns an
 * undecoded JsonElement, so callers must parse the payload themselves. Only requestSearchKeyword
 * and requestSupplierFilterMenu have nullable results; the others throw when the body is null.
 */
interface SearchService {

    /**
     * 获取搜索热词
     */
    @GET("Search/TopSearchQueries")
    suspend fun requestSearchKeyword(): GenericResponse<List<String>>?

    /**
     * 首页顶部导航
     */
    @GET("Search/IcoItems")
    suspend fun requestHomeIcoItems(): GenericResponse<List<IcoItems>>

    /**
     * 获取商品筛选菜单
     */
    @GET("Search/FilterMenu")
    suspend fun requestProductFilterMenu(): GenericResponse<FilterMenu>

    /**
     * 获取供应商筛选菜单
     */
    @GET("Search/SupplierFilterMenu")
    suspend fun requestSupplierFilterMenu(): GenericResponse<FilterMenu>?

    /**
     * 获取主页顶部搜索建议
     */
    @GET("Search/Suggest")
    suspend fun requestSearchSuggest(
        @Query("key") key: String
    ): GenericResponse<List<Suggest>>

    /**
     * 根据id获取筛选属性
     */
    @GET("Search/Prop")
    suspend fun requestFilterMenuProp(
        @Query("cid") cid: String
    ): GenericResponse<List<PropsKeyValue>>

    /**
     * 搜索商品
     * @param uid   0 表示全对搜索，其他表示对某个用户搜索
     * @param key   商品关键字
     * @param sort  排序 默认不传或为空则为1, 1 新品在前(默认)
     * @param categoryId 分类id
     * @param prop 产品参数属性
     * @param page 当前页数
     * @param pageSize 每页显示多少条
     */
    @GET("Search/ProductSearch")
    suspend fun requestSearchProduct(
        @Query("uid") uid: String? = null,
        @Query("key") key: String? = null,
        @Query("sort") sort: String? = null,
        @Query("category_id") categoryId: String? = null,
        @Query("prop") prop: String? = null,
        @Query("district") district: String? = null,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): GenericResponse<SearchInfoResponse>

    /**
     * 搜索相似商品
     */
    @FormUrlEncoded
    @POST("Search/imgSearch")
    suspend fun requestSearchProductByImage(
        @Field("img") img: String,
        @Field("sort") sort: String,
        @Field("page") page: Int,
        @Field("pageSize") pageSize: Int = 10
    ): GenericResponse<JsonElement>
}
