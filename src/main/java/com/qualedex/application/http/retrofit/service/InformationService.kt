/*
 * Declares suspend Retrofit calls that POST form-encoded bodies to fetch article categories, a
 * paged article list filtered by an optional where string, and one article's detail. Each result
 * comes wrapped in GenericResponse.
 */
package com.qualedex.application.http.retrofit.service

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import com.evrafen.basic.net.retrofit.GenericResponse
import com.qualedex.application.model.Information

interface InformationService {
    // 文章分类列表:
    @POST("Information/Category")
    @FormUrlEncoded
    suspend fun requestInformationCategories(@FieldMap map: Map<String, String> = mapOf()): GenericResponse<InformationCategoryResponse>

    // 文章列表
    @POST("Information/InformationList")
    @FormUrlEncoded
    suspend fun requestInformationList(
        @Field("page") page: Int,
        @Field("pageSize") pageSize: Int,
        @Field("where") where: String = ""
    ): GenericResponse<InformationListResponse>


    /**
     * Sends the url as a form field and returns a single article rather than a list. Retrofit
     * leaves a null field out of the body.
     */
    @POST("Information/InformationDetail")
    @FormUrlEncoded
    suspend fun requestInformationDetail(@Field("url") url: String?): GenericResponse<Information>
}
