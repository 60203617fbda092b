package com.qualedex.application.http.model

import com.qualedex.application.model.Advert

import m4.c_2

/**
 * 产品广告列表接口响应
 */
data class ProductAdvertListResponse(
    @c_2("QZ") var qz: List<Advert>? = null,

    @c_2("RS") var rs: List<Advert>? = null,
)
