/*
 * Carries a contact-info reply with its code, message, merchant id and request id; data may be
 * null.
 */
package app.viewmodel

import com.qualedex.application.model.SupplierContactInfo

data class MerchantContactInfoResult(
    val code: Int,
    val msg: String,
    val data: SupplierContactInfo?,
    val merchantId: String,
    val requestId: Long
)
