package app.http.repository

import app.net.ApiClient
import app.net.requireData
import app.net.requireNullableData
import com.evrafen.basic.base.LazyValue
import com.qualedex.application.http.model.IDCardInfoResponse
import com.qualedex.application.http.model.LicenseInfoResponse
import com.qualedex.application.http.retrofit.service.UserService

class MerchantCertificationRepository {

    /**
     * The service is built on first use, not when the repository is constructed. Kotlin's default
     * lazy is synchronized, so concurrent first calls still share one instance.
     */
    private val lazyService = lazy { ApiClient.instance.createService(UserService::class.java) }
    /**
     * This getter has no backing field, so every call goes through the lazy holder instead of
     * caching a second reference.
     */
    private val service get() = lazyService.value

    suspend fun requestOcrBusinessLicense(image: String): LicenseInfoResponse {
        return service.requestOcrBusinessLicense(image).requireData()
    }

    suspend fun requestOcrIdCard(frontImage: String, backImage: String): IDCardInfoResponse {
        return service.requestOcrIdCard(frontImage, backImage).requireData()
    }

    /**
     * 提交认证资料
     */
    suspend fun requestSellerCertifyInfo(
        name: String,
        icno: String,
        phoneno: String
    ): String {
        return service.requestSellerCertifyInfo(name, icno, phoneno).requireNullableData()
    }

    suspend fun requestSupplierCertifyInfo(
        shopname: String,
        shopaddress: String,
        areaId: String,
        linkman: String,
        linkphoneno: String,
        shopphone: String,
        licenseimg: String,
        identificationimg: String,
        selfieimg: String,
        mchcategories: String,
        procurator: String,
        foreignlegal: Int,
        mgrphone: String
    ): String {
        // Arguments are passed by position, and almost all are Strings. Reordering them here or in
        // UserService would still compile but send values under the wrong fields.
        return service.requestSupplierCertifyInfo(
            shopname,
            shopaddress,
            areaId,
            linkman,
            linkphoneno,
            shopphone,
            licenseimg,
            identificationimg,
            selfieimg,
            mchcategories,
            procurator,
            foreignlegal,
            mgrphone
        ).requireNullableData()
    }

    /**
     * 重新认证修改资料
     */
    suspend fun requestUpdateSellerCertifyInfo(
        sellerName: String?,
        name: String?,
        idCard: String,
        phone: String,
        shopName: String,
        shopAddress: String?,
        shopPhone: String?,
        shopLicenseImg: String,
        identificationImg: String,
        shopCategory: String,
        areaId: String,
        type: Int?,
        authUserId: String,
    ): String {
        // Nullable fields such as sellerName, shopAddress and type are forwarded as null
        // unchanged. The positional order must match UserService exactly.
        return service.requestUpdateSellerCertifyInfo(
            sellerName, name, idCard, phone, shopName, shopAddress, shopPhone,
            shopLicenseImg, identificationImg, shopCategory, areaId, type, authUserId
        ).requireNullableData()
    }

    /**
     * The companion receives the no-argument constructor reference, so instances are created
     * through LazyValue.
     */
    companion object : LazyValue<MerchantCertificationRepository>(::MerchantCertificationRepository)
}
