/*
 * Groups the adverts for one slot with a count and message.
 */
package com.qualedex.application.http.retrofit.service

import com.qualedex.application.model.Advert

data class HomeAdvInfo(val items: List<Advert>? = null, val msg: String? = null, val total: Int = 0)
