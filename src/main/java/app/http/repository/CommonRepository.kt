/*
 * Wraps CommonService calls as suspend functions that unwrap each response through requireData or
 * requireStringData. The service is built from ApiClient on first use. The current user's
 * NoticeScope is worked out again on every read from the application's user manager. Home
 * emergency notice requests are shared per scope: a mutex guards a map of running Deferreds
 * launched in the repository's own IO scope. Callers with the same key await one task, store its
 * items in EmergencyNoticeStore, and drop the map entry once it has completed.
 */
package app.http.repository

import app.net.ApiClient
import app.net.requireData
import app.net.requireStringData
import app.message.migration.EmergencyNoticeStore
import app.message.migration.NoticeScope
import app.res.AppConfig
import app.util2.JsonUtils
import com.evrafen.basic.base.LazyValue
import com.qualedex.application.K3Application
import com.qualedex.application.http.retrofit.service.ActiveSellerListResponse
import com.qualedex.application.http.retrofit.service.CommonService
import com.qualedex.application.http.retrofit.service.EmergencyNoticeListResponse
import com.qualedex.application.http.retrofit.service.HomeAdvInfoResponse
import com.qualedex.application.http.retrofit.service.ItemsResponse
import com.qualedex.application.model.Advertisement
import com.qualedex.application.model.Upgrade
import com.qualedex.application.model.UtilsScanner
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CommonRepository {

    companion object : LazyValue<CommonRepository>({
        CommonRepository()
    })

    /**
     * Built lazily, so ApiClient is first used on the first request, not when the repository is
     * constructed.
     */
    private val serviceLazy: CommonService by lazy { createService() }

    private val service get() = serviceLazy

    /**
     * The SupervisorJob keeps one failed request from cancelling this scope and the other shared
     * requests running in it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()
    /**
     * Read and written only while holding mutex; it holds at most one task per scope.
     */
    private val activeRequests = mutableMapOf<NoticeScope, Deferred<EmergencyNoticeListResponse>>()

    /**
     * Logged out gives NoticeScope(-1, ""). Types 0 and 1 are kept, and any other or null type
     * becomes -1. A null user_id becomes "", so type 2 with id "a" gives (-1, "a").
     */
    val currentKey: NoticeScope
        get() {
            val userManager = K3Application.getInstance().userManager
            if (!userManager.hasLoggedInUser()) return NoticeScope(-1, "")
            val user = userManager.getUser()
            val userType = when (user?.type) {
                0 -> 0
                1 -> 1
                else -> -1
            }
            return NoticeScope(userType, user?.user_id.orEmpty())
        }

    val currentUserType: Int
        get() = currentKey.userType

    private fun createService(): CommonService {
        return ApiClient.value.createService(CommonService::class.java)
    }

    /**
     * 活跃的挂卖商家
     */
    suspend fun requestActiveSeller(page: Int): ActiveSellerListResponse {
        // Page size is fixed at 20.
        return requireData(service.requestActiveSeller(page, 20))
    }

    /**
     * 可用更新
     */
    suspend fun requestUpgrade(): Upgrade {
        return requireData(service.requestUpgrade())
    }

    suspend fun requestAdvList(additionalParams: Any?): HomeAdvInfoResponse {
        // The params are sent as a JSON string.
        val additionalParamsStr = JsonUtils.toJson(additionalParams)
        return requireData(service.requestAdvList(additionalParamsStr))
    }

    /**
     * 扫码识别
     */
    suspend fun requestScanner(scanCode: String): UtilsScanner {
        return requireData(service.requestScanner(scanCode))
    }

    /**
     * 友盟Http事件
     */
    suspend fun requestUmengEvent(eventId: String, label: String, value: String): String {
        val umengHttp = AppConfig.umengHttp
        return requireStringData(service.requestUmengEvent(umengHttp, eventId, label, value))
    }

    /**
     * 广告
     */
    suspend fun requestAdvertisement(type: Int): List<Advertisement> {
        // A null items list becomes an empty list.
        return requireData<ItemsResponse<Advertisement>>(service.requestAdvertisement(type)).items.orEmpty()
    }

    /**
     * 广告点击量
     */
    suspend fun requestAdvertisementClick(id: String): String {
        return requireStringData(service.requestAdvertisementClick(id))
    }

    /**
     * 紧急通知
     */
    suspend fun requestEmergencyNotice(page: Int): EmergencyNoticeListResponse {
        // Uses currentUserType, so a logged-out user sends type -1.
        return requestEmergencyNoticeList(currentUserType, page)
    }

    suspend fun requestDomainWhitelist(): List<String> {
        return requireData(service.requestDomainWhitelist())
    }

    suspend fun requestEmergencyNoticeList(type: Int, page: Int): EmergencyNoticeListResponse {
        return requireData(service.requestEmergencyNoticeList(type, page))
    }

    suspend fun requestHomeEmergencyNotice(
        key: NoticeScope = currentKey,
    ): EmergencyNoticeListResponse {
        // 同一 key 的请求共用一个进行中的任务
        val request = mutex.withLock {
            // A finished, failed or cancelled task is replaced. Because the task runs in the
            // repository scope, cancelling one caller does not cancel the request the others are
            // waiting on.
            activeRequests[key]?.takeIf { it.isActive } ?: scope.async {
                requireData(service.requestHomeEmergencyNotice(key.userType))
            }.also { activeRequests[key] = it }
        }
        return try {
            // Every waiter gets the same result or rethrown exception. Items are saved only on
            // success, once by each waiter.
            request.await().also { data ->
                withContext(Dispatchers.IO) {
                    EmergencyNoticeStore.saveAll(key, data.noticeItems())
                }
            }
        } finally {
            mutex.withLock {
                // The identity check keeps a newer task stored under this key. A caller cancelled
                // before completion leaves the running task in the map for the other waiters.
                if (activeRequests[key] === request && request.isCompleted) {
                    activeRequests.remove(key)
                }
            }
        }
    }
}
