/*
 * Runs the splash screen's startup requests for the domain whitelist, product and merchant filter
 * menus, login check, splash adverts and current user. Each request goes through the base class's
 * launch helper, and its result is written into an ObservableState field the screen observes. Each
 * failure becomes a SplashRequestError tagged with a fixed source name and is set on errorEvents.
 * Two ClaimGate fields, one for the login check and one for the adverts, must be opened before
 * their requests start and are closed when those requests end. After the first advert load
 * succeeds, the response is kept in memory and reused by later calls.
 */
package app.viewmodel

import android.app.Application
import app.analytics.Analytics
import app.http.repository.ApiRepository
import app.http.repository.CommonRepository
import app.http.repository.SearchRepository
import app.json.ErrorMessages
import app.message.migration.SplashAdvertCache
import app.net.SessionContext
import app.net.error.ApiException
import app.session.BaseViewModel
import com.qualedex.application.K3Application
import com.qualedex.application.http.retrofit.service.HomeAdvInfo
import com.qualedex.application.http.retrofit.service.HomeAdvInfoResponse
import com.qualedex.application.model.AdvChannelInfo
import com.qualedex.application.model.Advert
import com.qualedex.application.model.FilterMenu
import com.qualedex.application.model.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SplashViewModel(application: Application) : BaseViewModel(application) {
    private val configRepository = CommonRepository.getInstance()
    private val filterRepository = SearchRepository.getInstance()
    private val userRepository = ApiRepository.getInstance()
    /**
     * Opened by requestLoginCheckTokenIfNeeded and closed in that request's onFinally, so a new
     * check can start only after the previous one has ended.
     */
    private val loginCheckGate = ClaimGate()
    /**
     * Guards requestSplashAdvIfNeeded. It is closed on the cache-hit path or in the network
     * request's onFinally.
     */
    private val splashAdvGate = ClaimGate(true)
    /**
     * Set once by tryBeginLogin and never reset here, so only the first call there returns true.
     */
    private var started = false

    val loginStatus = ObservableState<Boolean>()
    val domainWhitelist = ObservableState<List<String>>()
    val productFilterMenus = ObservableState<FilterMenu>()
    val merchantFilterMenus = ObservableState<FilterMenu>()
    val userInfo = ObservableState<User?>()
    val splashAdvResponse = ObservableState<HomeAdvInfoResponse>()
    val errorEvents = ObservableState<SplashRequestError>(true)

    /**
     * Filled from the disk cache or the network. Once it is set, requestSplashAdvIfNeeded
     * republishes it and starts no new load.
     */
    private var cachedAdvResponse: HomeAdvInfoResponse? = null
    private var selectedAdvert: Advert? = null
    private var itemsSelected = false

    companion object

    private fun onDomainWhitelistError(code: Int, message: String) {
        errorEvents.setValue(SplashRequestError("domain_whitelist", code, message))
    }

    private fun onProductFilterMenuError(code: Int, message: String) {
        errorEvents.setValue(SplashRequestError("product_filter_menu", code, message))
    }

    private fun onMerchantFilterMenuError(code: Int, message: String) {
        errorEvents.setValue(SplashRequestError("merchant_filter_menu", code, message))
    }

    private fun onSplashAdvError(code: Int, message: String) {
        // Of all the error handlers, only the advert one also records the failure in Analytics.
        Analytics.record("splash_data", "network_failed", "code=$code message=$message")
        errorEvents.setValue(SplashRequestError("splash_adv", code, message))
    }

    private fun onUserInfoError(code: Int, message: String) {
        errorEvents.setValue(SplashRequestError("user_info", code, message))
    }

    // The advert is picked only on the first call; later calls return the same one.
    @Synchronized
    fun selectSplashAdv(items: List<Advert>): Advert? {
        // The flag, not a null selectedAdvert, marks the choice as made. A null result from
        // nextAdvert is therefore also kept and returned on later calls.
        if (!itemsSelected) {
            selectedAdvert = SplashAdvertCache.nextAdvert(items)
            itemsSelected = true
        }
        return selectedAdvert
    }

    @Synchronized
    fun tryBeginLogin(): Boolean {
        // @Synchronized makes the check and the set one step, so two racing callers get exactly
        // one true.
        if (started) {
            return false
        }
        started = true
        return true
    }

    fun requestDomainWhitelist() {
        launch(
            block = {
                domainWhitelist.setValue(configRepository.requestDomainWhitelist())
            },
            onError = { code: Int, message: String -> onDomainWhitelistError(code, message) },
            showLoading = false,
            silentError = true
        )
    }

    fun requestFilterMenus() {
        launch(
            block = {
                productFilterMenus.setValue(filterRepository.requestProductFilterMenu())
            },
            onError = { code: Int, message: String -> onProductFilterMenuError(code, message) },
            showLoading = false,
            silentError = true
        )
        // This is a separate launch, so a failure of the product menu request does not stop the
        // merchant one; each error carries its own tag.
        launch(
            block = {
                merchantFilterMenus.setValue(filterRepository.requestSupplierFilterMenu())
            },
            onError = { code: Int, message: String -> onMerchantFilterMenuError(code, message) },
            showLoading = false,
            silentError = true
        )
    }

    fun requestLoginCheckTokenIfNeeded(): Boolean {
        // tryOpen is told whether loginStatus already holds a value. When the gate refuses,
        // nothing is launched and the caller gets false.
        if (!loginCheckGate.tryOpen(loginStatus.value != null)) {
            return false
        }
        launch(
            block = {
                publishOnMain(loginStatus, userRepository.isLoggedIn())
            },
            onException = { error: ApiException ->
                val code = ErrorMessages.getCode(error)
                var msg: String = ErrorMessages.getErrorMessage(error)
                if (msg.isBlank()) {
                    // If ErrorMessages gives a blank message, the exception's own message is used
                    // instead, and a fixed text is used when that message is null.
                    msg = error.message ?: "登录状态校验失败"
                }
                errorEvents.setValue(SplashRequestError("login_check", code, msg))
            },
            onFinally = {
                loginCheckGate.close()
            },
            showLoading = false
        )
        // True means a check was launched, not that the user is logged in; the answer arrives
        // later through loginStatus.
        return true
    }

    fun requestSplashAdvIfNeeded(requestedCount: Int): Boolean {
        val cached = cachedAdvResponse
        // Example: after one successful load, a second call publishes the same response again and
        // returns false because no new load started.
        if (cached != null) {
            splashAdvResponse.setValue(cached)
            return false
        }
        // A refused gate means a load is already running, so the method returns false without
        // publishing anything.
        if (!splashAdvGate.tryOpen(false)) {
            return false
        }

        // The disk cache is tried before the network. A hit is wrapped in a new
        // HomeAdvInfoResponse, so observers receive the same type as a network reply.
        val cachedSplashAdvert = SplashAdvertCache.loadCache()
        if (cachedSplashAdvert != null) {
            val result = cachedSplashAdvert
            run {
                val items = result.items
                var validImageCount = 0
                for (item in items) {
                    // Counts the items whose image is not blank; for example, three items with one
                    // blank image are logged as itemCount=3 validImageCount=2.
                    if (!item.image.isBlank()) {
                        validImageCount++
                    }
                }
                Analytics.record(
                    "splash_data",
                    "cache_hit",
                    "requestedCount=$requestedCount itemCount=${items.size} validImageCount=$validImageCount"
                )
                val cachedResponse = HomeAdvInfoResponse(
                    HomeAdvInfo(items)
                )
                cachedAdvResponse = cachedResponse
                // No launch runs on this path, so no onFinally would close the gate; it is closed
                // here instead.
                splashAdvGate.close()
                splashAdvResponse.setValue(cachedResponse)
                // This return leaves the whole method, so the network request below is skipped.
                return true
            }
        }

        Analytics.record("splash_data", "network_request", "requestedCount=$requestedCount")
        launch(
            block = {
                val response = configRepository.requestAdvList(
                    listOf(AdvChannelInfo("AD_APPKP", requestedCount))
                )
                val items: List<Advert> = response.AD_APPKP?.items ?: emptyList()
                var validImageCount = 0
                for (item in items) {
                    if (!item.image.isBlank()) {
                        validImageCount++
                    }
                }
                Analytics.record(
                    "splash_data",
                    "network_success",
                    "itemCount=${items.size} validImageCount=$validImageCount"
                )
                SplashAdvertCache.cacheItems(items)
                cachedAdvResponse = response
                publishOnMain(splashAdvResponse, response)
            },
            onError = { code: Int, message: String -> onSplashAdvError(code, message) },
            onFinally = {
                splashAdvGate.close()
            },
            showLoading = false,
            silentError = true
        )
        return true
    }

    fun requestUserInfo() {
        val userManager = K3Application.getInstance().userManager
        // The user id and session are read before the launch, so the block uses the values current
        // at call time.
        val userId: String = userManager.user?.user_id ?: ""
        val session: String = userManager.user?.session_id ?: ""
        launch(
            block = {
                val body = userRepository.getCurrentUser()
                withContext(Dispatchers.IO) {
                    val key = SessionContext.Key.get()
                    val sessionValue = key?.let {
                        SessionCache.obtainSession(body, it, userId, session)
                    } ?: null
                    sessionValue?.let { userInfo.post(body, it) }
                }
            },
            onError = { code: Int, message: String -> onUserInfoError(code, message) },
            showLoading = false
        )
    }
}
