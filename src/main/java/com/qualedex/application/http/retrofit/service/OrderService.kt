/*
 * Declares a single suspending Retrofit call that posts an order number, payment channel and a
 * number field as a form to create payment credentials, returning the pay response.
 */
package com.qualedex.application.http.retrofit.service

import app.net.SessionContext
import app.sync.SequenceToken
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Tag
import com.evrafen.basic.net.retrofit.GenericResponse
import com.qualedex.application.controller.OrderPayResponse

interface OrderService {

    /**
     * 支付下单生成支付凭证
     * Advert/Activity
     * [orderNumber] 订单id
     * [channelType] 支付渠道
     * [number] 默认 "0"
     */
    @FormUrlEncoded
    @POST("Advert/Activity")
    suspend fun requestPaymentOrder(
        @Field("orderNumber") orderNumber: String,
        @Field("channelType") channelType: String,
        @Field("number") number: String = "0",
        @Tag token: SequenceToken? = SessionContext.current()
    ): GenericResponse<OrderPayResponse>

}
