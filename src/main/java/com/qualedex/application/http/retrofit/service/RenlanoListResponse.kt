package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.Renlano

/**
 * One page of Renlano items with total; declaration and help are optional text and may be null.
 */
data class RenlanoListResponse(
    val total: Int = 0,
    val declaration:String ?= null,
    val help:String ?= null,
    val items:List<Renlano>?= null

) {
}
