/*
 * Declares the upload endpoints: fetching an upload URL by type, and a multipart image POST.
 */
package com.qualedex.application.http.retrofit.service

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import app.net.SessionContext
import app.sync.SequenceToken

import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.Part
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Tag
import retrofit2.http.Url

import com.evrafen.basic.net.retrofit.GenericResponse

interface UploadService {

    /**
     * 获取上传 URL
     */
    @GET("User/GetUploadUrl")
    suspend fun requestUploadUrl(
        @Query("type") type: String,
        @Tag tag: SequenceToken? = SessionContext.current()
    ): GenericResponse<String>?

    @Multipart
    @POST
    suspend fun uploadImage(
        @Url url: String,
        @Part file: MultipartBody.Part,
        @Tag tag: SequenceToken? = SessionContext.current()
    ): ResponseBody
}
