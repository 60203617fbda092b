/*
 * Forwards every call to one of four service repositories, each obtained lazily on first use from
 * that repository's value property, and adapts the result. Nullable strings become empty strings
 * and nullable lists become empty lists through orEmpty. Three login methods turn a null User into
 * ApiException(-1). The remaining calls return whatever the service returns. The class keeps no
 * state beyond those four references, so calls may come in any order, and a SequenceToken, where
 * one is taken, is passed straight through.
 */
package app.http.repository

import app.net.error.ApiException
import app.sync.SequenceToken
import com.evrafen.basic.base.LazyValue
import com.evrafen.basic.net.retrofit.GenericResponse
import com.qualedex.application.http.model.IDCardInfoResponse
import com.qualedex.application.http.model.LicenseInfoResponse
import com.qualedex.application.model.LoginDevice
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.SupperValue
import com.qualedex.application.model.SupplierContactInfo
import com.qualedex.application.model.SupplierLicenseInfo
import com.qualedex.application.model.User

/**
 * Each method's behaviour is set by the delegate call it makes, not by its own name; for example,
 * loginWithToken goes through accountService.requestModifyAvatar.
 */
class ApiRepository {

    /**
     * Resolved on the first call that touches it, through createUserService, which reads
     * AuthRepository.value; later calls reuse that reference.
     */
    private val userService by lazy { createUserService() }
    /**
     * This field and the next two follow the same pattern, backed by AccountSecurityRepository,
     * MerchantProfileRepository and MerchantCertificationRepository in that order.
     */
    private val accountService by lazy { createAccountService() }
    private val merchantService by lazy { createMerchantService() }
    private val certificationService by lazy { createCertificationService() }

    /**
     * Unlike most lookups here, a null from the service is returned as is, so callers must handle
     * null.
     */
    suspend fun getSupplierLicenseInfo(id: String): SupplierLicenseInfo? {
        return merchantService.requestSupplierLicenseInfo(id)
    }

    suspend fun sendVerifyCode(phone: String, type: String): String {
        // orEmpty maps a null reply to an empty string, so callers always get a non-null String.
        return userService.requestMobileByUsernameCode(phone, type).orEmpty()
    }

    suspend fun loginWithToken(token: String, sequence: SequenceToken): User {
        // A null User becomes ApiException with code -1 rather than a return value, which keeps
        // the return type non-null and moves the failure to the caller's exception handling.
        return accountService.requestModifyAvatar(token, sequence) ?: throw ApiException(-1, "数据异常")
    }

    suspend fun loginWithCode(phone: String, code: String): User {
        return accountService.requestModifyPassword(phone, code) ?: throw ApiException(-1, "数据异常")
    }

    suspend fun getLicenseInfo(licenseNo: String): LicenseInfoResponse {
        return certificationService.requestOcrBusinessLicense(licenseNo)
    }

    suspend fun getIdCardInfo(front: String, back: String): IDCardInfoResponse {
        return certificationService.requestOcrIdCard(front, back)
    }

    /**
     * The SequenceToken is forwarded unchanged, and a null reply becomes an empty string.
     */
    suspend fun getCodeByType(type: Int, sequence: SequenceToken): String {
        return accountService.requestPushMessageSetting(type, sequence).orEmpty()
    }

    suspend fun registerUser(
        phone: String,
        password: String,
        code: String,
        name: String,
        idCard: String,
        role: String,
    ): User {
        // The User is returned directly with no null check, unlike the login methods above; the
        // six strings go in positional order.
        return userService.requestQqLogin(phone, password, code, name, idCard, role)
    }

    suspend fun updateUserProfile(name: String, avatar: String, gender: String, birthday: String = ""): User {
        return userService.requestRegisterSeller(name, avatar, gender, birthday)
    }

    suspend fun registerMerchant(
        phone: String,
        password: String,
        code: String,
        name: String,
        nickname: String,
        address: String,
        desc: String = "",
        other: String = "",
    ): User {
        // All eight arguments are forwarded positionally, including desc and other when they are
        // left at their defaults.
        return userService.requestRegisterSupplier(phone, password, code, name, nickname, address, desc, other)
    }

    suspend fun requestPhoneCode(phone: String): String {
        return accountService.requestRemoveLoginDevice(phone).orEmpty()
    }

    suspend fun submitIdCardInfo(codePhone: String, idCard: String, validDate: String): String {
        // The service string is returned as is, with no orEmpty, unlike its neighbours.
        return certificationService.requestSellerCertifyInfo(codePhone, idCard, validDate)
    }

    suspend fun getMerchantInfo(): User {
        return merchantService.requestSellerInfo()
    }

    suspend fun updateMerchantInfo(
        codePhone: String,
        idCard: String,
        validDate: String,
        licenseNo: String,
        frontUrl: String,
        backUrl: String,
        licenseUrl: String,
    ): String {
        return merchantService.requestSellerUpdate(codePhone, idCard, validDate, licenseNo, frontUrl, backUrl, licenseUrl).orEmpty()
    }

    suspend fun checkVerifyCode(phone: String, code: String): String {
        return userService.requestSignup(phone, code).orEmpty()
    }

    suspend fun submitSupplierCertifyInfo(
        supplierName: String,
        creditCode: String,
        legalName: String,
        legalPhone: String,
        idCardNo: String,
        idCardFront: String,
        idCardBack: String,
        licenseNo: String,
        licenseIssueDate: String,
        licenseExpireDate: String,
        licensePhone: String,
        status: Int,
        remark: String,
    ): String {
        // The thirteen arguments are positional, so adding or reordering a parameter here must be
        // matched in requestSupplierCertifyInfo.
        return certificationService.requestSupplierCertifyInfo(
            supplierName,
            creditCode,
            legalName,
            legalPhone,
            idCardNo,
            idCardFront,
            idCardBack,
            licenseNo,
            licenseIssueDate,
            licenseExpireDate,
            licensePhone,
            status,
            remark,
        )
    }

    suspend fun getMerchantProfile(): User {
        return merchantService.requestSupplierInfo()
    }

    suspend fun getSupperValues(): List<SupperValue> {
        // A null list becomes an empty list, so callers can iterate without a null check.
        return merchantService.requestSupplierInfoModifyBlock().orEmpty()
    }

    suspend fun getMerchantStatus(id: String): String {
        return merchantService.requestSupplierRepeatCheck(id).orEmpty()
    }

    suspend fun updateMerchantContact(
        supplierName: String,
        creditCode: String,
        legalName: String,
        legalPhone: String,
        contactName: String,
        contactPhone: String,
        contactIdCard: String,
    ): String {
        return merchantService.requestSupplierUpdate(supplierName, creditCode, legalName, legalPhone, contactName, contactPhone, contactIdCard)
    }

    suspend fun submitSupplierLicense(
        supplierName: String,
        creditCode: String,
        legalName: String,
        legalPhone: String,
        licenseNo: String,
        issueDate: String,
        expireDate: String,
        frontUrl: String,
        backUrl: String,
        licenseUrl: String,
        licensePhone: String,
        status: Int?,
        remark: String,
    ): String {
        // Here status is a nullable Int, unlike in submitSupplierCertifyInfo, and it is forwarded
        // without a default, so a null status reaches the service as null.
        return certificationService.requestUpdateSellerCertifyInfo(
            supplierName,
            creditCode,
            legalName,
            legalPhone,
            licenseNo,
            issueDate,
            expireDate,
            frontUrl,
            backUrl,
            licenseUrl,
            licensePhone,
            status,
            remark,
        )
    }

    suspend fun getCurrentUser(): User {
        return merchantService.requestUserInfo()
    }

    suspend fun changePassword(phone: String, password: String, code: String): String {
        return userService.requestVerifyCode(phone, password, code).orEmpty()
    }

    suspend fun updateUserInfo(
        nickname: String,
        mobilePhone: String,
        password: String,
        smsCode: String,
        openId: String,
        unionId: String,
        accessToken: String,
    ): User {
        return userService.requestWeixinLogin(nickname, mobilePhone, password, smsCode, openId, unionId, accessToken)
    }

    suspend fun getLoginCode(phone: String, type: String, sequence: SequenceToken): String {
        // This has the same shape as getRegisterCode below: phone, type and the SequenceToken go
        // through, and null becomes an empty string. The two differ only in the account call they
        // make.
        return accountService.requestBindMobile(phone, type, sequence).orEmpty()
    }

    suspend fun getRegisterCode(phone: String, type: String, sequence: SequenceToken): String {
        return accountService.requestCancelAccount(phone, type, sequence).orEmpty()
    }

    suspend fun checkPhoneRegistered(phone: String, smsCode: String): String {
        return userService.requestCancel(phone, smsCode).orEmpty()
    }

    suspend fun resetPassword(
        phone: String,
        code: String,
        newPassword: String,
        sequence: SequenceToken,
    ): String {
        return accountService.requestChangeMobilePassword(phone, code, newPassword, sequence).orEmpty()
    }

    suspend fun logoutAccount(): String {
        return accountService.requestCheckUserBalance().orEmpty()
    }

    suspend fun bindPhone(phone: String, code: String): String {
        return accountService.requestCheckVerifyCode(phone, code).orEmpty()
    }

    suspend fun unbindPhone(phone: String, code: String): String {
        return accountService.requestFeedback(phone, code).orEmpty()
    }

    suspend fun verifyLoginAccount(phone: String, password: String, type: String): User {
        // This is the third method with the null-to-ApiException(-1) rule; phone, password and
        // type are forwarded in order.
        return accountService.requestForgetPassword(phone, password, type) ?: throw ApiException(-1, "数据异常")
    }

    suspend fun loginByPhone(phone: String, password: String): User {
        return userService.requestLogin(phone, password)
    }

    /**
     * Used only by the accountService lazy delegate. It reads AccountSecurityRepository.value and
     * constructs nothing itself; the three factories below do the same for their types.
     */
    private fun createAccountService(): AccountSecurityRepository {
        return AccountSecurityRepository.value
    }

    private fun createUserService(): AuthRepository {
        return AuthRepository.value
    }

    private fun createCertificationService(): MerchantCertificationRepository {
        return MerchantCertificationRepository.value
    }

    private fun createMerchantService(): MerchantProfileRepository {
        return MerchantProfileRepository.value
    }

    suspend fun isLoggedIn(): Boolean {
        return userService.requestLoginCheckToken()
    }

    suspend fun getLoginDevices(): List<LoginDevice> {
        return accountService.requestLoginDeviceList().orEmpty()
    }

    suspend fun refreshToken(sequence: SequenceToken): String {
        return userService.requestLogout(sequence).orEmpty()
    }

    suspend fun getSupplierContactInfo(
        id: String,
        phone: String,
    ): GenericResponse<SupplierContactInfo> {
        // This is the only method that returns the GenericResponse wrapper instead of unwrapped
        // data, so the caller must inspect it for both errors and the payload.
        return merchantService.fetchSupplierContactInfo(id, phone)
    }

    suspend fun getMerchantById(merchantId: String): Merchant {
        return merchantService.requestMerchantDetail(merchantId)
    }

    /**
     * The companion extends LazyValue with a factory lambda that constructs ApiRepository, and
     * callers reach the instance through the companion.
     */
    companion object : LazyValue<ApiRepository>({ ApiRepository() })
}
