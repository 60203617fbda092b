package app.http.repository

import app.net.ApiClient
import app.net.requireData
import app.net.requireNullableData
import app.sync.SequenceToken
import com.evrafen.basic.base.LazyValue
import com.qualedex.application.http.retrofit.service.UserService
import com.qualedex.application.model.User

class AuthRepository {

    /**
     * The service is built on first use, so creating the repository does no network setup.
     */
    private val service by lazy { ApiClient.retrofit.createService(UserService::class.java) }

    suspend fun requestCancel(username: String, code: String): String? =
        requestVerifyCode(username, "cancel", code)

    suspend fun requestIsBind(username: String, type: String, openId: String): User =
        requireData(service.requestIsBind(username, type, openId))

    suspend fun requestLogin(username: String, password: String): User =
        requireData(service.requestLogin(username, password))

    /**
     * Unlike the logout and verify-code calls, these go through requireData, so the response must
     * carry data and a null result is never returned.
     */
    suspend fun requestLoginCheckToken(): Boolean =
        requireData(service.requestLoginCheckToken())

    // The first service parameter keeps its default value.
    suspend fun requestLogout(token: SequenceToken): String? =
        requireNullableData(service.requestLogout(sequenceToken = token))

    suspend fun requestMobileByUsernameCode(username: String, code: String): String? =
        requireNullableData(service.requestMobileByUsernameCode(username, code))

    /**
     * Only the picture and gender may be null. Every argument is passed on in the same order the
     * service declares them.
     */
    suspend fun requestQqLogin(
        openId: String,
        accessToken: String,
        expireIn: String,
        nickname: String,
        figureUrl: String?,
        gender: String?,
    ): User = requireData(
        service.requestQqLogin(
            openId,
            accessToken,
            expireIn,
            nickname,
            figureUrl,
            gender,
        )
    )

    /**
     * The licence field is always sent as an empty string, so seller sign-up never carries a
     * licence.
     */
    suspend fun requestRegisterSeller(
        username: String,
        mobile: String,
        code: String,
        password: String,
    ): User = requireData(
        service.requestRegisterSeller(
            licence = "",
            username = username,
            mobile = mobile,
            verifyCode = code,
            password = password,
        )
    )

    // The mobile number is also sent as the account name.
    suspend fun requestRegisterSupplier(
        mobile: String,
        code: String,
        password: String,
        companyName: String,
        linkName: String,
        licence: String,
        address: String,
        mainProducts: String,
    ): User = requireData(
        service.requestRegisterSupplier(
            accounts = mobile,
            mobile = mobile,
            verifyCode = code,
            password = password,
            companyName = companyName,
            linkName = linkName,
            licence = licence,
            address = address,
            mainProducts = mainProducts,
        )
    )

    suspend fun requestSignup(username: String, code: String): String? =
        requestVerifyCode(username, "signup", code)

    suspend fun requestSmsLogin(mobile: String, code: String): User =
        requireData(service.requestSmsLogin(mobile, code))

    /**
     * Shared by requestCancel and requestSignup, which differ only in the scene string they pass.
     * A null result is allowed and returned as-is rather than treated as a failure.
     */
    suspend fun requestVerifyCode(username: String, scene: String, code: String): String? =
        requireNullableData(service.requestVerifyCode(username, scene, code))

    /**
     * Only the picture may be null. Arguments keep the service's positional order, so reordering
     * these parameters changes what the server receives.
     */
    suspend fun requestWeixinLogin(
        openId: String,
        accessToken: String,
        expireIn: String,
        refreshToken: String,
        name: String,
        picture: String?,
        scopes: String,
    ): User = requireData(
        service.requestWeixinLogin(
            openId,
            accessToken,
            expireIn,
            refreshToken,
            name,
            picture,
            scopes,
        )
    )

    /**
     * The companion provides one shared AuthRepository, created lazily by LazyValue.
     */
    companion object : LazyValue<AuthRepository>(::AuthRepository)
}
