/*
 * Market entries as key-value items with a total; items may be null.
 */
package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.KeyValue

data class PhotographyMarketResponse(
    val total: Int = 0,
    val items: MutableList<KeyValue>? = null
)
