/*
 * Wraps the account and security endpoints of UserService as suspend calls. Each call hands the
 * service's response to requireNullableData or requireData and returns what that yields. The
 * companion offers a shared instance through LazyValue. The Gson and service objects are built on
 * first use, so constructing the repository does no network setup. Avatar and password changes
 * pass their raw JSON through parseUser, and calls that take a SequenceToken forward it unchanged
 * to the service.
 */
package app.http.repository

import app.net.ApiClient
import app.net.requireData
import app.net.requireNullableData
import app.sync.SequenceToken
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.evrafen.basic.base.LazyValue
import com.qualedex.application.http.retrofit.service.UserService
import com.qualedex.application.model.LoginDevice
import com.qualedex.application.model.User

class AccountSecurityRepository {
    /**
     * The lambda given to LazyValue constructs the repository, and callers can reach that instance
     * through the companion.
     */
    companion object : LazyValue<AccountSecurityRepository>({ AccountSecurityRepository() })

    private val gson: Gson by lazy {
        createGson()
    }

    /**
     * Created lazily, so ApiClient.value is first read when a request runs, not when the
     * repository is built.
     */
    private val userService: UserService by lazy {
        createUserService()
    }

    private fun createGson(): Gson {
        return Gson()
    }

    private fun createUserService(): UserService {
        return ApiClient.value.createService(UserService::class.java)
    }

    private fun parseUser(json: JsonElement?): User? {
        // Arrays, primitives and JSON null are rejected before Gson runs. An exception from
        // fromJson is turned into null by runCatching, so callers cannot tell a malformed user
        // from no user.
        if (json == null || !json.isJsonObject) return null
        return runCatching { gson.fromJson(json, User::class.java) }.getOrNull()
    }

    suspend fun requestBindMobile(mobile: String, code: String, sequence: SequenceToken): String? {
        return requireNullableData(userService.requestBindMobile(mobile = mobile, code = code, sequenceToken = sequence))
    }

    /** [mobile] is the account's mobile number, repeated by the user to confirm. */
    suspend fun requestCancelAccount(mobile: String, reason: String, sequence: SequenceToken): String? {
        // The reason sent to the server always carries a fixed suffix, e.g. "lost phone" becomes
        // "lost phone--来自app".
        return requireNullableData(
            userService.requestCancelAccount(
                replay_mobile = mobile,
                reason = "${reason}--来自app",
                sequenceToken = sequence
            )
        )
    }

    suspend fun requestChangeMobilePassword(oldMobile: String, newMobile: String, password: String, sequence: SequenceToken): String? {
        return requireNullableData(
            userService.requestChangeMobilePassword(
                old_mobile = oldMobile, new_mobile = newMobile, passwd = password, sequenceToken = sequence,
            )
        )
    }

    suspend fun requestCheckUserBalance(): String? {
        return requireNullableData(userService.requestCheckUserBalance())
    }

    suspend fun requestCheckVerifyCode(phone: String, code: String): String? {
        return requireNullableData(userService.requestCheckVerifyCode(mobile = phone, code = code))
    }

    suspend fun requestFeedback(content: String, contact: String): String? {
        return requireNullableData(userService.requestFeedback(content = content, mobile = contact))
    }

    suspend fun requestForgetPassword(mobile: String, code: String, password: String): User? {
        // Unlike the avatar and password changes, the User comes straight from requireData without
        // going through parseUser.
        return requireData(userService.requestForgetPassword(mobile = mobile, password = password, code = code))
    }

    suspend fun requestLoginDeviceList(): List<LoginDevice>? {
        return requireNullableData(userService.requestLoginDeviceList())
    }

    suspend fun requestModifyAvatar(avatar: String, sequence: SequenceToken): User? {
        return parseUser(requireNullableData(userService.requestModifyAvatar(avatar = avatar, sequenceToken = sequence)))
    }

    /**
     * The first parameter is sent as the old password and the second as the new one.
     */
    suspend fun requestModifyPassword(password: String, newPassword: String): User? {
        return parseUser(
            requireNullableData(
                userService.requestModifyPassword(
                    old_password = password,
                    password = newPassword
                )
            )
        )
    }

    suspend fun requestPushMessageSetting(type: Int, sequence: SequenceToken): String? {
        return requireNullableData(userService.requestPushMessageSetting(isMessagePush = type, sequenceToken = sequence))
    }

    /** [address] identifies the device as LoginDevice lists it. */
    suspend fun requestRemoveLoginDevice(address: String): String? {
        return requireNullableData(userService.requestRemoveLoginDevice(address = address))
    }
}
