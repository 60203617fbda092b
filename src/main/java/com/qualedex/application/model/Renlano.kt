/*
 * Data class grouping contact, pricing, district, market and timestamp values for one record, kept
 * as nullable strings apart from two numbers.
 */
package com.qualedex.application.model

/**
 * cash_deposit is an Int defaulting to 0 and sfee a Double defaulting to 0.0; every other field
 * defaults to null.
 */
data class Renlano(
    var id: String? = null,
    var uid: String? = null,
    var title: String? = null,
    var contact: String? = null,
    var address: String? = null,
    var qq: String? = null,
    var alipay: String? = null,
    var price: String? = null,
    var price_plus: String? = null,
    var mobile: String? = null,
    var district: String? = null,
    var promise: String? = null,
    var terms: String? = null,
    var rate: String? = null,
    var cash_deposit: Int = 0,
    var market_id: String? = null,
    var sfee: Double = 0.0,
    var market: String? = null,
    var score: String? = null,
    var create_time: String? = null,
    var enter_time: String? = null,
    var update_time: String? = null,
    var cash_out_time: String? = null
) : BaseModel()
