/*
 * Holds a response with numeric code, optional message and OnlineInfo payload.
 */
package com.qualedex.application.model

data class SupplierCertifiedInfo(var code: Int = 0, var msg: String? = null, var data: OnlineInfo? = null)
