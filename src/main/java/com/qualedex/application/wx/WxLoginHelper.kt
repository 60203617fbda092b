/*
 * Drives WeChat sign-in from an Android app: it sends a SendAuth request through the OpenSDK,
 * takes the reply in onAuthResponse, checks the returned state against the one it sent, and then,
 * on background threads, swaps the code for tokens and optionally user info over HTTPS GET.
 * Everything lives in one singleton whose @Volatile fields hold the config, the lazily created
 * IWXAPI, the pending state, the latest code and token, and the timeout runnables. init, or the
 * login overload that takes credentials, must run before any call that reaches ensureApi. Every
 * outcome reaches the Listener and the per-login callback on the main thread, and every terminal
 * outcome ends in clearPendingAuth, which opens the helper for the next login.
 */
package com.qualedex.application.wx

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID
import org.json.JSONObject
import tracking.Tracker

/**
 * WeChat 登录工具类
 *
 * 作用：
 * 1. 发起微信登录（SendAuth），获取 authCode
 * 2. 处理微信返回结果
 * 3. 在异步线程中将 authCode 换取为 access token（返回 refresh token）
 * 4. 对外提供回调接口
 */
object WxLoginHelper {

    private const val TAG = "WxLoginHelper"
    /**
     * Upper bound for the whole authorization, counted from a successful sendReq; if it fires
     * while a login is still in progress, a timeout error is reported.
     */
    private const val AUTH_TIMEOUT_MILLIS = 60_000L
    /**
     * How long the app may stay in the foreground after sendReq before WeChat is assumed not to
     * have opened; moving to the background cancels this check.
     */
    private const val AUTH_LAUNCH_TIMEOUT_MILLIS = 3_000L
    /**
     * Grace period after the app comes back to the foreground from WeChat: if no response has
     * cleared the pending state by then, the login is reported as unfinished.
     */
    private const val AUTH_RETURN_TIMEOUT_MILLIS = 3_000L

    /**
     * Main-thread handler that runs all timeouts and carries the notifications posted from worker
     * threads.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Credentials used by the token requests; appSecret is sent only in the code exchange, and
     * appId is also the key for creating and registering the IWXAPI.
     */
    data class Config(
        val appId: String,
        val appSecret: String,
        val universalLink: String? = null,
    )

    /**
     * Replaced by each init and null until then; while null, ensureApi throws and the token
     * requests report a configuration error.
     */
    @Volatile
    private var config: Config? = null

    /**
     * Created lazily on first need and then reused; init resets it to null so the next use builds
     * one for the new appId.
     */
    @Volatile
    private var wxApi: IWXAPI? = null

    /**
     * State value of the outstanding SendAuth request: non-null means a response is still
     * expected. onAuthResponse rejects any response whose state differs, and every outcome clears
     * it.
     */
    @Volatile
    private var pendingState: String? = null

    /**
     * Code from the last accepted response; notifyLoginSuccess needs it to be non-blank, and error
     * callbacks echo it back.
     */
    @Volatile
    private var latestAuthCode: String? = null

    /**
     * Token from the last code exchange, which fetchUserInfoAsync reuses when it reports the
     * combined login success.
     */
    @Volatile
    private var latestTokenResult: TokenResult? = null

    /**
     * Single global listener, invoked on the main thread; setListener replaces it, and
     * clearPendingAuth does not clear it.
     */
    @Volatile
    private var listener: Listener? = null

    /**
     * Set just before the SendAuth request is sent and reset only by clearPendingAuth; while it is
     * true, login calls are refused.
     */
    @Volatile
    private var isAuthInProgress = false

    /**
     * Becomes true when the app goes to the background during a login. This tells the launch
     * timeout that WeChat did open, and lets a later foreground event start the return timeout.
     */
    @Volatile
    private var authLeftApp = false

    /**
     * The three runnable handles are kept so each timeout can be removed from mainHandler before
     * it is rescheduled or when a response arrives.
     */
    @Volatile
    private var authTimeoutRunnable: Runnable? = null

    @Volatile
    private var authLaunchTimeoutRunnable: Runnable? = null

    @Volatile
    private var authReturnTimeoutRunnable: Runnable? = null

    /**
     * Copied from login's autoExchangeToken; it decides whether onAuthResponse starts the token
     * exchange or ends the flow after handing over the code. clearPendingAuth resets it to true.
     */
    @Volatile
    private var pendingAutoExchangeToken = true

    /**
     * Callback of the login now running; it is set at the start of login and dropped by
     * clearPendingAuth, so any later notification reaches only the listener.
     */
    @Volatile
    private var loginCallback: ((LoginCallbackResult) -> Unit)? = null

    /**
     * Parsed token response: optional fields are null when blank or absent, expiresIn is null
     * unless positive, and rawJson keeps the whole body.
     */
    data class TokenResult(
        val accessToken: String,
        val refreshToken: String?,
        val openId: String?,
        val scope: String?,
        val unionId: String?,
        val expiresIn: Long?,
        val rawJson: String,
    )

    /**
     * gender is null unless the reported value is above zero; openId falls back to the requested
     * one when the response leaves it out.
     */
    data class UserInfo(
        val openId: String,
        val nickname: String?,
        val avatarUrl: String?,
        val gender: Int?,
        val country: String?,
        val province: String?,
        val city: String?,
        val language: String?,
        val unionId: String?,
        val rawJson: String,
    )

    /**
     * Every method defaults to a no-op, so callers override only what they need; each one runs on
     * the main thread.
     */
    interface Listener {
        fun onLoginStart() {}
        fun onAuthCodeReceived(code: String) {}
        fun onTokenSuccess(result: TokenResult) {}
        fun onUserInfoSuccess(userInfo: UserInfo) {}
        fun onRefreshTokenSuccess(result: TokenResult) {}
        /**
         * Fires once the token has been obtained, together with the user info when the token's
         * scope allows fetching it.
         */
        fun onLoginSuccess(result: LoginResult) {}
        fun onCancelled() {}
        /**
         * Receives a user-facing message; throwable is set for network or parsing failures raised
         * on the worker threads.
         */
        fun onError(message: String, throwable: Throwable? = null) {}
    }

    data class LoginResult(
        val code: String,
        val token: TokenResult,
        val userInfo: UserInfo? = null,
    )

    /**
     * A successful automatic flow goes START, AUTH_CODE_RECEIVED, TOKEN_RECEIVED, SUCCESS, and
     * CANCELLED or ERROR end it early; with autoExchangeToken false the flow stops after
     * AUTH_CODE_RECEIVED.
     */
    enum class LoginState {
        START,
        AUTH_CODE_RECEIVED,
        TOKEN_RECEIVED,
        SUCCESS,
        CANCELLED,
        ERROR,
    }

    /**
     * One type serves every callback, and which fields are filled depends on state; for example,
     * ERROR carries message plus whatever code and token were already obtained.
     */
    data class LoginCallbackResult(
        val state: LoginState,
        val code: String? = null,
        val token: TokenResult? = null,
        val loginResult: LoginResult? = null,
        val message: String? = null,
        val throwable: Throwable? = null,
    )

    /**
     * Resetting wxApi makes the next ensureApi register with the new appId instead of reusing an
     * API tied to the old one.
     */
    fun init(appId: String, appSecret: String, universalLink: String? = null) {
        config = Config(appId, appSecret, universalLink)
        wxApi = null
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Feeds app visibility into the timeouts and does nothing unless a login is waiting for its
     * response. Going to the background records that WeChat was reached and stops both short
     * timers; coming back after that starts the return timer. Example: sendReq, background after 1
     * s, foreground after 20 s, and no response by 23 s gives the not-completed error.
     */
    fun onAppForegroundStateChanged(isForeground: Boolean) {
        if (!isAuthInProgress || pendingState == null) {
            return
        }

        if (isForeground) {
            if (authLeftApp) {
                scheduleAuthReturnTimeout()
            }
            return
        }

        authLeftApp = true
        cancelAuthLaunchTimeout()
        cancelAuthReturnTimeout()
    }

    fun isConfigured(): Boolean = config != null

    /**
     * Checks the package first, then asks the SDK. Without a config it answers from the package
     * check alone, and if the SDK call throws it returns true, since the package was found.
     */
    fun isWechatInstalled(context: Context): Boolean {
        if (!isWechatPackageInstalled(context)) {
            return false
        }
        return try {
            val appConfig = config ?: return true
            // Builds and registers the API the same way ensureApi does and stores it in wxApi for
            // reuse.
            val api = wxApi ?: WXAPIFactory.createWXAPI(context.applicationContext, appConfig.appId, true).also {
                registerApp(it, appConfig)
                wxApi = it
            }
            api.isWXAppInstalled
        } catch (_: Throwable) {
            true
        }
    }

    /**
     * Returns false for a blank userName, a missing package, an SDK that reports WeChat absent, or
     * any exception; ensureApi throws when init has not run, which lands in the catch below.
     */
    fun launchMiniProgram(
        context: Context,
        userName: String,
        path: String? = null,
        miniprogramType: Int = MiniProgramType.RELEASE,
    ): Boolean {
        if (userName.isBlank()) {
            return false
        }

        if (!isWechatPackageInstalled(context)) {
            return false
        }

        return try {
            val api = ensureApi(context)
            if (!api.isWXAppInstalled) {
                return false
            }

            val req = WXLaunchMiniProgram.Req().apply {
                this.userName = userName
                // Blank paths become null and one leading slash is removed, e.g. " /pages/index "
                // becomes "pages/index".
                this.path = path?.trim()?.takeIf { it.isNotBlank() }?.removePrefix("/")
                this.miniprogramType = miniprogramType
            }
            val launched = api.sendReq(req)
            if (launched) {
                Tracker.track(Tracker.TrackerEvent.WECHAT_MINI_PROGRAM)
            }
            launched
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * Values passed through unchanged as WXLaunchMiniProgram's miniprogramType.
     */
    object MiniProgramType {
        const val RELEASE = 0
        const val TEST = 1
        const val PREVIEW = 2
    }

    /**
     * Checks the in-progress flag before init, so a running login keeps its config and API;
     * otherwise it replaces the config and delegates.
     */
    fun login(
        context: Context,
        appId: String,
        appSecret: String,
        universalLink: String? = null,
        scope: String = "snsapi_userinfo",
        state: String = UUID.randomUUID().toString(),
        autoExchangeToken: Boolean = true,
        loginCallback: ((LoginCallbackResult) -> Unit)? = null,
    ): Boolean {
        if (isAuthInProgress) {
            notifyAuthAlreadyInProgress(loginCallback)
            return false
        }
        init(appId, appSecret, universalLink)
        return login(context, scope, state, autoExchangeToken, loginCallback)
    }

    /**
     * Returns whether the SendAuth request was handed to WeChat; the outcome arrives later through
     * onAuthResponse. The state defaults to a fresh random UUID so each response can be matched to
     * its request.
     */
    fun login(
        context: Context,
        scope: String = "snsapi_userinfo",
        state: String = UUID.randomUUID().toString(),
        autoExchangeToken: Boolean = true,
        loginCallback: ((LoginCallbackResult) -> Unit)? = null,
    ): Boolean {
        if (isAuthInProgress) {
            notifyAuthAlreadyInProgress(loginCallback)
            return false
        }

        // Stored before the checks below so their errors reach this caller's callback.
        this.loginCallback = loginCallback

        if (!isWechatPackageInstalled(context)) {
            pendingState = null
            notifyError("未安装微信，请先安装后重试")
            return false
        }

        // Throws IllegalStateException when init has not run.
        val api = ensureApi(context)
        if (!api.isWXAppInstalled) {
            pendingState = null
            notifyError("微信登录校验失败，请稍后重试")
            return false
        }

        // Set before sendReq so that a response arriving quickly finds the state it must match.
        isAuthInProgress = true
        authLeftApp = false
        pendingState = state
        pendingAutoExchangeToken = autoExchangeToken

        val req = SendAuth.Req().apply {
            this.scope = scope
            this.state = state
        }
        val launched = api.sendReq(req)
        if (launched) {
            Tracker.track(Tracker.TrackerEvent.WECHAT_AUTH)
            // The launch timeout checks that WeChat actually came up; the overall timeout caps the
            // whole authorization.
            scheduleAuthLaunchTimeout()
            scheduleAuthTimeout()
            // Posted so START is delivered on the main thread like every other notification; when
            // already on the main thread it runs at once.
            postMain {
                listener?.onLoginStart()
                notifyCallback(LoginCallbackResult(state = LoginState.START))
            }
        } else {
            pendingState = null
            notifyError("拉起微信登录失败，请稍后重试")
        }
        return launched
    }

    /**
     * Passes an intent received from WeChat to the SDK, which dispatches it to the given handler;
     * init must have run first.
     */
    fun handleIntent(context: Context, intent: Intent?, handler: IWXAPIEventHandler): Boolean {
        val api = ensureApi(context)
        return api.handleIntent(intent, handler)
    }

    /**
     * Stops all three timers first so a late timer cannot report an error over this result. A
     * response counts as success only when it is a SendAuth.Resp with a non-blank code and a state
     * equal to pendingState; any mismatch, including a response that arrives with no login
     * pending, ends in an error.
     */
    fun onAuthResponse(resp: BaseResp) {
        cancelAuthTimeout()
        cancelAuthLaunchTimeout()
        cancelAuthReturnTimeout()

        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                val authResp = resp as? SendAuth.Resp
                if (authResp == null) {
                    pendingState = null
                    notifyError("微信登录回调异常，请重试")
                    return
                }

                val code = authResp.code.orEmpty()
                if (code.isBlank()) {
                    pendingState = null
                    notifyError("微信登录凭证为空，请重新登录")
                    return
                }

                val responseState = authResp.state.orEmpty()
                if (pendingState == null || pendingState != responseState) {
                    pendingState = null
                    notifyError("微信登录状态校验失败，请重新发起登录")
                    return
                }

                // Clearing pendingState here makes a second response with the same state fail the
                // check.
                pendingState = null
                latestAuthCode = code
                // Read once so that the posted block and the branch below agree even if the field
                // changes in between.
                val autoExchange = pendingAutoExchangeToken
                postMain {
                    listener?.onAuthCodeReceived(code)
                    notifyCallback(LoginCallbackResult(state = LoginState.AUTH_CODE_RECEIVED, code = code))
                    // Without auto exchange the flow ends here, once the caller has the code.
                    if (!autoExchange) {
                        clearPendingAuth()
                    }
                }

                // Runs on a worker thread, and its results are posted back to the main thread.
                if (autoExchange) {
                    exchangeTokenAsync(code)
                }
            }

            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                pendingState = null
                postMain {
                    listener?.onCancelled()
                    notifyCallback(LoginCallbackResult(state = LoginState.CANCELLED))
                    // Cleared after notifying so that the callback is still set when it is
                    // invoked.
                    clearPendingAuth()
                }
            }

            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                pendingState = null
                notifyError("已取消微信授权")
            }

            // 应用被禁止使用微信登录
            -6 -> {
                pendingState = null
                notifyError("微信登录失败，请检查应用签名、包名、AppId 或权限配置")
            }

            else -> {
                pendingState = null
                notifyError(
                    buildFriendlyMessage(
                        "微信登录失败",
                        "errCode=${resp.errCode}, errStr=${resp.errStr.orEmpty()}"
                    )
                )
            }
        }
    }

    /**
     * Public, and also called from the code exchange. It requests the profile on a new thread,
     * then reports login success with latestTokenResult; notifyLoginSuccess skips that report when
     * no code or token is held, e.g. when this is called after the flow has ended.
     */
    fun fetchUserInfoAsync(accessToken: String, openId: String) {
        if (accessToken.isBlank()) {
            notifyError("获取微信用户信息失败，accessToken 为空")
            return
        }
        if (openId.isBlank()) {
            notifyError("获取微信用户信息失败，openId 为空")
            return
        }

        Thread {
            try {
                val userInfo = requestUserInfo(accessToken, openId)
                postMain {
                    listener?.onUserInfoSuccess(userInfo)
                }
                notifyLoginSuccess(token = latestTokenResult, userInfo = userInfo)
            } catch (t: Throwable) {
                notifyError(buildFriendlyMessage("获取微信用户信息失败", t.message), t)
            }
        }.start()
    }

    /**
     * Runs outside the login flow: success goes only to onRefreshTokenSuccess and leaves
     * latestTokenResult unchanged, while failure goes through notifyError, which also clears any
     * pending login.
     */
    fun refreshTokenAsync(refreshToken: String) {
        val appConfig = config ?: run {
            notifyError("微信登录配置未初始化")
            return
        }

        if (refreshToken.isBlank()) {
            notifyError("刷新微信登录状态失败，refreshToken 为空")
            return
        }

        Thread {
            try {
                val tokenResult = requestRefreshToken(refreshToken, appConfig)
                postMain {
                    listener?.onRefreshTokenSuccess(tokenResult)
                }
            } catch (t: Throwable) {
                notifyError(buildFriendlyMessage("刷新微信登录凭证失败", t.message), t)
            }
        }.start()
    }

    /**
     * Stores the token before posting so that a later success or error report can include it.
     */
    private fun exchangeTokenAsync(code: String) {
        val appConfig = config ?: run {
            notifyError("微信登录配置未初始化")
            return
        }

        Thread {
            try {
                val tokenResult = requestToken(code, appConfig)
                latestTokenResult = tokenResult
                postMain {
                    listener?.onTokenSuccess(tokenResult)
                    notifyCallback(LoginCallbackResult(
                        state = LoginState.TOKEN_RECEIVED,
                        code = code,
                        token = tokenResult
                    ))
                }
                // User info is fetched only when the token allows it; otherwise success is
                // reported with the token alone.
                if (shouldFetchUserInfo(tokenResult)) {
                    fetchUserInfoAsync(tokenResult.accessToken, tokenResult.openId.orEmpty())
                } else {
                    notifyLoginSuccess(token = tokenResult, userInfo = null)
                }
            } catch (t: Throwable) {
                notifyError(buildFriendlyMessage("获取微信登录凭证失败", t.message), t)
            }
        }.start()
    }

    /**
     * Needs a non-blank access token and openId, plus a scope containing snsapi_userinfo; a scope
     * of snsapi_base, for example, yields false.
     */
    private fun shouldFetchUserInfo(tokenResult: TokenResult): Boolean {
        if (tokenResult.accessToken.isBlank() || tokenResult.openId.isNullOrBlank()) {
            return false
        }

        return tokenResult.scope.orEmpty().contains("snsapi_userinfo")
    }

    /**
     * Cancels any earlier timer before posting a new one, so only one of each kind is ever
     * pending.
     */
    private fun scheduleAuthTimeout() {
        cancelAuthTimeout()
        val runnable = Runnable {
            if (!isAuthInProgress) {
                return@Runnable
            }
            notifyError("微信登录超时，请重试")
        }
        authTimeoutRunnable = runnable
        mainHandler.postDelayed(runnable, AUTH_TIMEOUT_MILLIS)
    }

    /**
     * Reports an error only if the login is still pending and no background event has happened
     * since sendReq.
     */
    private fun scheduleAuthLaunchTimeout() {
        cancelAuthLaunchTimeout()
        val runnable = Runnable {
            if (!isAuthInProgress || pendingState == null) {
                return@Runnable
            }
            if (authLeftApp) {
                return@Runnable
            }
            notifyError("未能拉起微信，请重试")
        }
        authLaunchTimeoutRunnable = runnable
        mainHandler.postDelayed(runnable, AUTH_LAUNCH_TIMEOUT_MILLIS)
    }

    /**
     * Started on return to the foreground; it is restarted on each such return and cancelled by a
     * response or a background move.
     */
    private fun scheduleAuthReturnTimeout() {
        cancelAuthReturnTimeout()
        val runnable = Runnable {
            if (!isAuthInProgress || pendingState == null) {
                return@Runnable
            }
            notifyError("微信登录未完成，请重试")
        }
        authReturnTimeoutRunnable = runnable
        mainHandler.postDelayed(runnable, AUTH_RETURN_TIMEOUT_MILLIS)
    }

    private fun cancelAuthTimeout() {
        authTimeoutRunnable?.let(mainHandler::removeCallbacks)
        authTimeoutRunnable = null
    }

    private fun cancelAuthLaunchTimeout() {
        authLaunchTimeoutRunnable?.let(mainHandler::removeCallbacks)
        authLaunchTimeoutRunnable = null
    }

    private fun cancelAuthReturnTimeout() {
        authReturnTimeoutRunnable?.let(mainHandler::removeCallbacks)
        authReturnTimeoutRunnable = null
    }

    /**
     * Public reset of every per-login field and timer, after which a new login is accepted; the
     * listener, config and wxApi are kept.
     */
    fun clearPendingAuth() {
        cancelAuthTimeout()
        cancelAuthLaunchTimeout()
        cancelAuthReturnTimeout()
        isAuthInProgress = false
        authLeftApp = false
        pendingState = null
        latestAuthCode = null
        latestTokenResult = null
        pendingAutoExchangeToken = true
        loginCallback = null
    }

    /**
     * Reads the field at call time, so nothing is delivered once clearPendingAuth has run.
     */
    private fun notifyCallback(result: LoginCallbackResult) {
        loginCallback?.invoke(result)
    }

    /**
     * Exchanges the code using appId and appSecret. A body without access_token becomes an
     * exception carrying errcode and errmsg, which default to -1 and "unknown error".
     */
    private fun requestToken(authCode: String, appConfig: Config): TokenResult {
        val url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=${appConfig.appId.encode()}" +
                "&secret=${appConfig.appSecret.encode()}" +
                "&code=${authCode.encode()}" +
                "&grant_type=authorization_code"

        val json = executeJsonGet(url)
        val accessToken = json.optString("access_token")
        if (accessToken.isBlank()) {
            val errCode = json.optInt("errcode", -1)
            val errMsg = json.optString("errmsg", "unknown error")
            throw IllegalStateException("WeChat token api error: errcode=$errCode, errmsg=$errMsg")
        }

        return TokenResult(
            accessToken = accessToken,
            refreshToken = json.optString("refresh_token").takeIf { it.isNotBlank() },
            openId = json.optString("openid").takeIf { it.isNotBlank() },
            scope = json.optString("scope").takeIf { it.isNotBlank() },
            unionId = json.optString("unionid").takeIf { it.isNotBlank() },
            expiresIn = json.optLong("expires_in").takeIf { it > 0L },
            rawJson = json.toString(),
        )
    }

    /**
     * Treats any non-zero errcode as a failure; a body without errcode counts as 0 and is parsed.
     */
    private fun requestUserInfo(accessToken: String, openId: String): UserInfo {
        val url = "https://api.weixin.qq.com/sns/userinfo?access_token=${accessToken.encode()}" +
                "&openid=${openId.encode()}" +
                "&lang=zh_CN"

        val json = executeJsonGet(url)
        val errCode = json.optInt("errcode", 0)
        if (errCode != 0) {
            val errMsg = json.optString("errmsg", "unknown error")
            throw IllegalStateException("WeChat user info api error: errcode=$errCode, errmsg=$errMsg")
        }

        return UserInfo(
            openId = json.optString("openid").ifBlank { openId },
            nickname = json.optString("nickname").takeIf { it.isNotBlank() },
            avatarUrl = json.optString("headimgurl").takeIf { it.isNotBlank() },
            gender = json.optInt("sex").takeIf { it > 0 },
            country = json.optString("country").takeIf { it.isNotBlank() },
            province = json.optString("province").takeIf { it.isNotBlank() },
            city = json.optString("city").takeIf { it.isNotBlank() },
            language = json.optString("language").takeIf { it.isNotBlank() },
            unionId = json.optString("unionid").takeIf { it.isNotBlank() },
            rawJson = json.toString(),
        )
    }

    /**
     * Same parsing as requestToken; this endpoint takes appId and the refresh token but no secret.
     */
    private fun requestRefreshToken(oldRefreshToken: String, appConfig: Config): TokenResult {
        val url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=${appConfig.appId.encode()}" +
                "&grant_type=refresh_token" +
                "&refresh_token=${oldRefreshToken.encode()}"

        val json = executeJsonGet(url)
        val accessToken = json.optString("access_token")
        if (accessToken.isBlank()) {
            val errCode = json.optInt("errcode", -1)
            val errMsg = json.optString("errmsg", "unknown error")
            throw IllegalStateException("WeChat refresh token api error: errcode=$errCode, errmsg=$errMsg")
        }

        return TokenResult(
            accessToken = accessToken,
            refreshToken = json.optString("refresh_token").takeIf { it.isNotBlank() },
            openId = json.optString("openid").takeIf { it.isNotBlank() },
            scope = json.optString("scope").takeIf { it.isNotBlank() },
            unionId = json.optString("unionid").takeIf { it.isNotBlank() },
            expiresIn = json.optLong("expires_in").takeIf { it > 0L },
            rawJson = json.toString(),
        )
    }

    /**
     * Blocking GET with 15-second connect and read timeouts, so callers must be off the main
     * thread. Non-2xx bodies are read from errorStream when one exists, so the JSON error is still
     * parsed, and a body that is not JSON throws JSONException. The connection is disconnected
     * even on failure.
     */
    private fun executeJsonGet(url: String): JSONObject {
        val connection = (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            connectTimeout = 15_000
            readTimeout = 15_000
            useCaches = false
        }

        return try {
            val code = connection.responseCode
            val stream = if (code in 200..299) {
                connection.inputStream
            } else {
                connection.errorStream ?: connection.inputStream
            }

            val content = BufferedReader(InputStreamReader(stream)).use { reader ->
                reader.readText()
            }

            JSONObject(content)
        } finally {
            connection.disconnect()
        }
    }

    /**
     * URL-encodes with UTF-8 so codes and tokens containing reserved characters survive as query
     * values.
     */
    private fun String.encode(): String = URLEncoder.encode(this, Charsets.UTF_8.name())

    /**
     * Throws, with a hint to call init, when no config is set.
     */
    private fun ensureApi(context: Context): IWXAPI {
        val appConfig = config ?: error("Call WxLoginHelper.init(appId, appSecret, universalLink) first")
        val api = wxApi
        return api ?: WXAPIFactory.createWXAPI(context.applicationContext, appConfig.appId, true).also {
            registerApp(it, appConfig)
            wxApi = it
        }
    }

    private fun registerApp(api: IWXAPI, appConfig: Config) {
        api.registerApp(appConfig.appId)
    }

    /**
     * Asks PackageManager for the WeChat package; API 33 and later need the PackageInfoFlags
     * overload. Any exception, such as NameNotFoundException, is read as not installed.
     */
    private fun isWechatPackageInstalled(context: Context): Boolean {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(
                    "com.tencent.mm",
                    PackageManager.PackageInfoFlags.of(0L)
                )
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo("com.tencent.mm", 0)
            }
            true
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * Example: title "A" with detail " x " gives "A：x" joined by a full-width colon, while a null
     * or blank detail gives "A" alone.
     */
    private fun buildFriendlyMessage(title: String, detail: String?): String {
        val text = detail?.trim().orEmpty()
        return if (text.isBlank()) title else "$title：$text"
    }

    /**
     * Every error ends the current login. It notifies the listener and callback on the main
     * thread, then clears state; the callback must be invoked before clearPendingAuth drops it.
     */
    private fun notifyError(message: String, throwable: Throwable? = null) {
        postMain {
            listener?.onError(message, throwable)
            notifyCallback(LoginCallbackResult(
                state = LoginState.ERROR,
                code = latestAuthCode,
                token = latestTokenResult,
                message = message,
                throwable = throwable
            ))
            clearPendingAuth()
        }
    }

    /**
     * Sends ERROR only to the new caller's callback; the running login's listener, callback and
     * state are left untouched.
     */
    private fun notifyAuthAlreadyInProgress(callback: ((LoginCallbackResult) -> Unit)?) {
        postMain {
            callback?.invoke(
                LoginCallbackResult(
                    state = LoginState.ERROR,
                    code = latestAuthCode,
                    token = latestTokenResult,
                    message = "微信登录进行中，请勿重复操作"
                )
            )
        }
    }

    /**
     * Returns silently when there is no code or no token. Otherwise it builds the LoginResult on
     * the main thread, reports SUCCESS and ends the login.
     */
    private fun notifyLoginSuccess(token: TokenResult?, userInfo: UserInfo?) {
        val code = latestAuthCode.orEmpty()
        if (code.isBlank() || token == null) {
            return
        }

        postMain {
            val result = LoginResult(
                code = code,
                token = token,
                userInfo = userInfo,
            )
            listener?.onLoginSuccess(result)
            notifyCallback(LoginCallbackResult(
                state = LoginState.SUCCESS,
                code = code,
                token = token,
                loginResult = result
            ))
            clearPendingAuth()
        }
    }

    /**
     * Runs inline on the main thread, which keeps the order relative to the caller; from other
     * threads it queues the block on mainHandler.
     */
    private fun postMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }
}
