package com.qualedex.application.http.model

import com.qualedex.application.model.Advert

import com.google.gson.annotations.SerializedName

/**
 * 产品广告列表接口响应
 */
data class ProductAdvertListResponse(
    @SerializedName("QZ") var qz: List<Advert>? = null,

    @SerializedName("RS") var rs: List<Advert>? = null,
)
