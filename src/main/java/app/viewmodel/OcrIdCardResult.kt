/*
 * Pairs an IDCardInfoResponse with the side string that travels with it.
 */
package app.viewmodel

import com.qualedex.application.http.model.IDCardInfoResponse

data class OcrIdCardResult(
    val side: String,
    val data: IDCardInfoResponse
)
