/*
 * Serves merchant, seller and supplier profile calls, mostly by forwarding to the user service or
 * to MerchantRepository and unwrapping the response with requireData, requireNullableData or
 * requireMessage. Fetching user info is deduplicated: callers with the same user and session
 * identifiers share one Deferred held in a mutex-guarded cache. When that request finishes, a
 * completion hook drops its entry only if the entry still holds that same request. The seller and
 * supplier checks build on this shared fetch.
 */
package app.http.repository

import app.net.ApiClient
import app.net.SessionContext
import app.net.requireData
import app.net.requireMessage
import app.net.requireNullableData
import app.net.error.ApiException
import app.sync.SequenceToken
import com.evrafen.basic.base.LazyValue
import com.evrafen.basic.net.retrofit.GenericResponse
import com.qualedex.application.K3Application
import com.qualedex.application.http.retrofit.service.UserService
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.SupperValue
import com.qualedex.application.model.SupplierContactInfo
import com.qualedex.application.model.SupplierLicenseInfo
import com.qualedex.application.model.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException

class MerchantProfileRepository {

    companion object : LazyValue<MerchantProfileRepository>({ MerchantProfileRepository() })

    private val userService: UserService by lazy { ApiClient.value.createService(UserService::class.java) }
    /**
     * SupervisorJob keeps one failed request from cancelling the scope and the other cached
     * requests. Requests run here rather than in the caller's scope, so a caller that stops
     * awaiting does not cancel a request other callers share.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val mutex = Mutex()
    /**
     * Read and written only while holding mutex.
     */
    private val requestCache = mutableMapOf<UserInfoRequestKey, OwnedUserInfoRequest>()

    suspend fun fetchSupplierContactInfo(
        merchantId: String,
        captchaCode: String?
    ): GenericResponse<SupplierContactInfo> =
        MerchantRepository.value.requestMerchantContactInfo(merchantId, captchaCode)

    suspend fun requestMerchantDetail(
        merchantId: String
    ): Merchant = requireData(
        userService.requestMerchantDetail(uid = merchantId)
    )

    suspend fun requestSupplierLicenseInfo(
        merchantId: String
    ): SupplierLicenseInfo? =
        MerchantRepository.value.requestMerchantLicenseInfo(merchantId)

    /**
     * A user with no seller record becomes an ApiException with code 0 instead of being returned.
     */
    suspend fun requestSellerInfo(): User {
        val user = requestUserInfo()
        return if (user.seller != null) {
            user
        } else {
            throw ApiException(0, "卖家信息异常")
        }
    }

    suspend fun requestSellerUpdate(
        title: String,
        sex: String,
        phone: String,
        qq: String,
        email: String,
        shopUrl: String,
        address: String,
    ): String? = requireNullableData(
        userService.requestSellerUpdate(
            title = title,
            sex = sex,
            phone = phone,
            qq = qq,
            email = email,
            shop_url = shopUrl,
            address = address,
        )
    )

    /**
     * Same check as requestSellerInfo, applied to the supplier record.
     */
    suspend fun requestSupplierInfo(): User {
        val user = requestUserInfo()
        return if (user.supplier != null) {
            user
        } else {
            throw ApiException(0, "商家信息异常")
        }
    }

    suspend fun requestSupplierInfoModifyBlock(): List<SupperValue>? = requireNullableData(
        userService.requestSupplierInfoModifyBlock()
    )

    suspend fun requestSupplierRepeatCheck(
        supplierName: String
    ): String? = requireNullableData(
        userService.requestSupplierRepeatCheck(value = supplierName)
    )

    /**
     * Unlike the other update calls, this one returns the response message rather than its data.
     */
    suspend fun requestSupplierUpdate(
        title: String,
        brand: String,
        mobile: String,
        phone: String,
        qq: String,
        address: String,
        storePics: String,
    ): String = requireMessage(
        userService.requestSupplierUpdate(
            title = title,
            brand = brand,
            mobile = mobile,
            phone = phone,
            qq = qq,
            address = address,
            storePics = storePics,
        )
    )

    suspend fun requestUserInfo(): User {
        val userManager = K3Application.getInstance().userManager
        // Holding the userManager lock while checking the token and reading both identifiers gives
        // a consistent snapshot of the session. A token carried in the coroutine's SessionContext
        // takes priority over the manager's current state.
        val (requestKey, sessionToken) = synchronized(userManager) {
            val sessionToken = SessionContext.Key.get() ?: userManager.currentSessionState
            if (!sessionToken.isValid) {
                // The exception is thrown as a cancellation rather than an API error, so callers
                // treat an ended session as cancelled work.
                throw CancellationException("User info session ended")
            }
            // With no user, both fields are empty strings, so every such caller maps to the same
            // key.
            UserInfoRequestKey(
                userId = userManager.getUser()?.user_id.orEmpty(),
                sessionId = userManager.getUser()?.session_id.orEmpty()
            ) to sessionToken
        }
        // The lock is released before await, so other callers can join the request while it is
        // still running.
        return mutex.withLock {
            // An entry is reused only while its session token is still valid. Otherwise a new
            // request replaces the entry.
            requestCache[requestKey]?.takeIf { it.session.isValid }?.request
                ?: scope.async(SessionContext(sessionToken), CoroutineStart.LAZY) {
                    requireData(userService.requestUserInfo(sequenceToken = sessionToken))
                }.also { request ->
                    requestCache[requestKey] = OwnedUserInfoRequest(sessionToken, request)
                    request.invokeOnCompletion {
                        // The completion handler cannot suspend, so the cleanup that needs the
                        // mutex is launched as a coroutine.
                        onRequestCompleted(requestKey, request)
                    }
                    request.start()
                }
        }.await()
    }

    // Drops the finished request from the cache unless a newer one has replaced it.
    private fun onRequestCompleted(
        requestKey: UserInfoRequestKey,
        request: kotlinx.coroutines.Deferred<User>
    ) {
        scope.launch {
            mutex.withLock {
                // The identity check keeps a newer request stored under the same key from being
                // evicted.
                if (requestCache[requestKey]?.request === request) {
                    requestCache.remove(requestKey)
                }
            }
        }
    }

    private data class UserInfoRequestKey(
        val userId: String,
        val sessionId: String
    )

    /**
     * Keeps the session token with the request so validity can be rechecked on reuse.
     */
    private data class OwnedUserInfoRequest(
        val session: SequenceToken,
        val request: kotlinx.coroutines.Deferred<User>
    )
}
