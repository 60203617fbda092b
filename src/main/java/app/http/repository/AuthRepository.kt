/*
 * Wraps the authentication calls of a UserService proxy that ApiClient builds on first use. Each
 * suspending method maps its arguments onto the service's named parameters. Methods returning User
 * or Boolean pass the response through requireData, and those returning String? use
 * requireNullableData. Sign-in covers password, SMS, QQ and WeChat, plus a binding lookup and
 * seller or supplier sign-up. The cancel and signup code requests both go through
 * requestVerifyCode, each with a fixed scene. The class keeps no state beyond the lazily built
 * service.
 */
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
     * Kotlin's default lazy is synchronized, so the first request from any coroutine creates the
     * service once and later calls reuse it.
     */
    private val service by lazy { ApiClient.value.createService(UserService::class.java) }

    /**
     * Only fixes the scene to "cancel"; the username and code reach the service as
     * requestVerifyCode sends them.
     */
    suspend fun requestCancel(username: String, code: String): String? =
        requestVerifyCode(username, "cancel", code)

    /** Whether the third-party account ([type] qq/weixin) is bound to a user; returns that user. */
    suspend fun requestIsBind(openId: String, unionId: String, type: String): User =
        requireData(service.requestIsBind(openid = openId, unionid = unionId, type = type))

    /**
     * Username and password go as plain named fields, and the non-null User comes back through
     * requireData.
     */
    suspend fun requestLogin(username: String, password: String): User =
        requireData(service.requestLogin(username = username, password = password))

    /**
     * Sends no arguments of its own and returns whatever Boolean requireData extracts from the
     * response.
     */
    suspend fun requestLoginCheckToken(): Boolean =
        requireData(service.requestLoginCheckToken())

    // The first service parameter keeps its default value.
    suspend fun requestLogout(token: SequenceToken): String? =
        requireNullableData(service.requestLogout(sequenceToken = token))

    /**
     * The username fills the service's name field and the code its picCode field, the same
     * picture-code field that requestVerifyCode fills.
     */
    suspend fun requestMobileByUsernameCode(username: String, code: String): String? =
        requireNullableData(service.requestMobileByUsernameCode(name = username, picCode = code))

    /**
     * QQ sign-in; [username]/[password] bind an existing account on first sign-in (empty: none).
     */
    suspend fun requestQqLogin(
        openId: String,
        nickname: String,
        sex: String?,
        avatar: String?,
        username: String = "",
        password: String = "",
    ): User = requireData(
        service.requestQqLogin(
            openid = openId,
            nickname = nickname,
            sex = sex.orEmpty(),
            avatar = avatar.orEmpty(),
            username = username,
            password = password,
        )
    )

    /** The QQ field is always sent empty: seller sign-up asks for none. */
    suspend fun requestRegisterSeller(
        username: String,
        mobile: String,
        code: String,
        password: String,
    ): User = requireData(
        service.requestRegisterSeller(
            username = username,
            password = password,
            mobile = mobile,
            code = code,
            qq = "",
        )
    )

    // The password is sent twice: the server checks it against its repetition.
    suspend fun requestRegisterSupplier(
        mobile: String,
        code: String,
        password: String,
        title: String,
        brand: String,
        address: String,
        qq: String = "",
        weixin: String = "",
    ): User = requireData(
        service.requestRegisterSupplier(
            password = password,
            repassword = password,
            mobile = mobile,
            code = code,
            title = title,
            brand = brand,
            address = address,
            qq = qq,
            weixin = weixin,
        )
    )

    /**
     * Same path as requestCancel, differing only in the scene string "signup".
     */
    suspend fun requestSignup(username: String, code: String): String? =
        requestVerifyCode(username, "signup", code)

    /**
     * Unlike the other sign-ins, this one keys the account by mobile rather than username.
     */
    suspend fun requestSmsLogin(mobile: String, code: String): User =
        requireData(service.requestSmsLogin(mobile = mobile, code = code))

    /**
     * The scene becomes the service's type field and the username is sent as its mobile field, so
     * one endpoint serves every scene.
     */
    suspend fun requestVerifyCode(username: String, scene: String, code: String): String? =
        requireNullableData(service.requestVerifyCode(mobile = username, type = scene, picCode = code))

    /**
     * WeChat sign-in; [username]/[password] bind an existing account on first sign-in (empty: none).
     */
    suspend fun requestWeixinLogin(
        openId: String,
        unionId: String,
        nickname: String,
        sex: String?,
        avatar: String?,
        username: String = "",
        password: String = "",
    ): User = requireData(
        service.requestWeixinLogin(
            openid = openId,
            unionid = unionId,
            nickname = nickname,
            sex = sex.orEmpty(),
            avatar = avatar.orEmpty(),
            username = username,
            password = password,
        )
    )

    /**
     * The companion extends LazyValue with the constructor reference as its factory, the same
     * pattern through which ApiClient.value is reached here.
     */
    companion object : LazyValue<AuthRepository>(::AuthRepository)
}
