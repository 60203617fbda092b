/*
 * Wraps MerchantService calls for merchant and Renlano lists, details, follow state, contact,
 * license and notice data, and address feedback. The service and a Gson instance are created on
 * first use and kept for the repository's lifetime. Most methods pass the service response through
 * requireData or requireStringData and return the result. Contact info is instead returned as the
 * raw GenericResponse.
 */
package app.http.repository

import app.net.ApiClient
import app.net.requireData
import app.net.requireNullableData
import app.net.requireStringData
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.evrafen.basic.base.LazyValue
import com.qualedex.application.http.retrofit.service.RenlanoListResponse
import com.qualedex.application.http.retrofit.service.MerchantListResponse
import com.qualedex.application.http.retrofit.service.MerchantNoticeResponse
import com.qualedex.application.http.retrofit.service.MerchantService
import com.qualedex.application.model.Renlano
import com.qualedex.application.model.SupplierContactInfo
import com.qualedex.application.model.SupplierLicenseInfo
import com.evrafen.basic.net.retrofit.GenericResponse

/**
 * 商家仓库层，封装商家/代发相关请求。
 */
class MerchantRepository {

    /**
     * ApiClient.value is read only when the service is first needed, so constructing the
     * repository does not touch the client.
     */
    private val serviceLazy = lazy { createService() }
    /**
     * Gson is used only to parse the license payload.
     */
    private val gsonLazy = lazy { createGson() }

    private val service: MerchantService
        get() = serviceLazy.value

    private val gson: Gson
        get() = gsonLazy.value

    private fun createGson(): Gson = Gson()

    private fun createService(): MerchantService = ApiClient.value.createService(MerchantService::class.java)

    /**
     * The companion is a LazyValue given the constructor reference, so the repository can be
     * reached through the companion.
     */
    companion object : LazyValue<MerchantRepository>(::MerchantRepository)

    suspend fun requestRenlanoList(
        page: Int,
        where: String = "",
        sort: String = ""
    ): RenlanoListResponse {
        // Page size is fixed at 20, and the empty-string defaults for where and sort are sent as
        // given.
        return requireData(
            service.requestRenlanoList(
                where = where,
                sort = sort,
                page = page,
                pageSize = 20
            )
        )
    }

    suspend fun requestRenlanoDetail(id: String): Renlano {
        return requireData(service.requestRenlanoDetail(id))
    }

    suspend fun requestFollowMerchantList(
        page: Int,
        where: String?,
        sort: String?,
        keyword: String?
    ): MerchantListResponse {
        // Nullable filters and keyword are passed through unchanged.
        return requireData(
            service.requestFollowMerchantList(
                sort = sort,
                where = where,
                keyword = keyword,
                page = page,
                pageSize = 20
            )
        )
    }

    suspend fun requestMerchantContactInfo(
        merchantId: String,
        captchaCode: String?
    ): GenericResponse<SupplierContactInfo> {
        // The response is not unwrapped, leaving the caller to check its status and data.
        return service.requestMerchantContactInfo(supplierUserId = merchantId, captchaCode = captchaCode)
    }

    suspend fun requestMerchantFollow(
        uid: String,
        action: Int
    ): String {
        // The caller's action value is sent as the state parameter.
        return requireStringData(service.requestMerchantFollow(uid = uid, state = action))
    }

    suspend fun requestMerchantLicenseInfo(merchantId: String): SupplierLicenseInfo? {
        // requireNullableData lets a null payload through, and parseLicenseInfo then returns null.
        return parseLicenseInfo(requireNullableData(service.requestMerchantLicenseInfo(merchantId)))
    }

    suspend fun requestMerchantList(
        page: Int,
        where: String?,
        sort: String?
    ): MerchantListResponse {
        return requireData(
            service.requestMerchantList(
                sort = sort,
                where = where,
                page = page,
                pageSize = 20
            )
        )
    }

    suspend fun requestMerchantNotice(merchantId: String): MerchantNoticeResponse {
        return requireData(service.requestMerchantNotice(merchantId))
    }

    suspend fun submitAddressFeedback(
        name: String,
        phone: String,
        address: String,
        imageUrls: List<String>
    ): String {
        // For ["a", "b"] this gives images[0]=a and images[1]=b; an empty list gives an empty map.
        val imageParams = toImageParams(imageUrls)
        return requireStringData(service.submitAddressFeedback(name, phone, address, imageParams))
    }

    private fun parseLicenseInfo(element: JsonElement?): SupplierLicenseInfo? {
        // Arrays, primitives and JsonNull all yield null instead of reaching Gson.
        val safe = element?.takeIf { it.isJsonObject } ?: return null
        // Any parse exception is caught and returned as null, so callers never see it thrown here.
        return runCatching { gson.fromJson(safe, SupplierLicenseInfo::class.java) }.getOrNull()
    }
}
