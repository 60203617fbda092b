package app.http.repository

import app.net.ApiClient
import app.net.requireData
import app.net.requireNullableData
import com.evrafen.basic.base.LazyValue
import com.qualedex.application.http.model.IDCardInfoResponse
import com.qualedex.application.http.model.LicenseInfoResponse
import com.qualedex.application.http.retrofit.service.UserService

/**
 * Each method suspends, forwards its arguments unchanged to the UserService call of the same name,
 * and unwraps the call's result with requireData or requireNullableData.
 */
class MerchantCertificationRepository {

    /**
     * Kotlin's lazy defers the service until the first request, so ApiClient.value is read only
     * then; the default lazy mode is synchronized, so concurrent first calls share one instance.
     */
    private val lazyService = lazy { ApiClient.value.createService(UserService::class.java) }
    /**
     * Each read goes through lazyService.value, which after the first access returns the same
     * service object.
     */
    private val service get() = lazyService.value

    /** OCR of a business licence picture already uploaded to [url]. */
    suspend fun requestOcrBusinessLicense(url: String): LicenseInfoResponse {
        return service.requestOcrBusinessLicense(url = url).requireData()
    }

    /** OCR of one side ([side] "face" or "back") of an ID card picture uploaded to [url]. */
    suspend fun requestOcrIdCard(url: String, side: String): IDCardInfoResponse {
        // The side value is not checked here, so any string reaches the service.
        return service.requestOcrIdCard(url = url, side = side).requireData()
    }

    /**
     * 提交认证资料：身份证正面、反面与手持照片的地址
     */
    suspend fun requestSellerCertifyInfo(
        cardFace: String,
        cardBack: String,
        cardHold: String
    ): String {
        // The unwrapped data may be null, and orEmpty turns that into "", so callers always get a
        // non-null String but cannot tell a null value from an empty one.
        return service.requestSellerCertifyInfo(
            card_face = cardFace, card_back = cardBack, card_hold = cardHold,
        ).requireNullableData().orEmpty()
    }

    /**
     * All thirteen fields are required and non-null, unlike the update call below, which lets
     * every field be left out.
     */
    suspend fun requestSupplierCertifyInfo(
        idPics: String,
        idBadgePic: String,
        idHandlePic: String,
        idExpiredAt: String,
        contact: String,
        idcardNumber: String,
        businessPics: String,
        name: String,
        title: String,
        address: String,
        code: String,
        type: Int,
        expiredAt: String
    ): String {
        // Arguments pass through under the same names; as in the seller call, a null result comes
        // back as "".
        return service.requestSupplierCertifyInfo(
            idPics = idPics,
            idBadgePic = idBadgePic,
            idHandlePic = idHandlePic,
            idExpiredAt = idExpiredAt,
            contact = contact,
            idcardNumber = idcardNumber,
            businessPics = businessPics,
            name = name,
            title = title,
            address = address,
            code = code,
            type = type,
            expiredAt = expiredAt,
        ).requireNullableData().orEmpty()
    }

    /**
     * 重新认证修改资料：只发送给出的字段（null 不发送）
     */
    suspend fun requestUpdateSellerCertifyInfo(
        contact: String? = null,
        cardNumber: String? = null,
        avatarExpiredAt: String? = null,
        avatar: String? = null,
        avatarBadge: String? = null,
        avatarHandle: String? = null,
        license: String? = null,
        licenseName: String? = null,
        licenseTitle: String? = null,
        licenseAddress: String? = null,
        licenseCode: String? = null,
        licenseType: Int? = null,
        licenseExpiredAt: String? = null,
    ): String {
        // The camelCase parameters map onto the service's snake_case names; called with no
        // arguments, all thirteen go through as null.
        return service.requestUpdateSellerCertifyInfo(
            contact = contact,
            card_number = cardNumber,
            avatar_expired_at = avatarExpiredAt,
            avatar = avatar,
            avatar_badge = avatarBadge,
            avatar_handle = avatarHandle,
            license = license,
            license_name = licenseName,
            license_title = licenseTitle,
            license_address = licenseAddress,
            license_code = licenseCode,
            license_type = licenseType,
            license_expired_at = licenseExpiredAt,
        ).requireNullableData().orEmpty()
    }

    /**
     * The companion is a LazyValue given the no-argument constructor reference; when instances are
     * made is up to LazyValue.
     */
    companion object : LazyValue<MerchantCertificationRepository>(::MerchantCertificationRepository)
}
