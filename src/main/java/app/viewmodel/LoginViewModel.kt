/*
 * Runs the login flows: password login, SMS-code login, third-party platform authorization, and a
 * check of whether a platform account is already bound. Each request takes the current session
 * token from the user manager and passes it to executeSessionWithDefaults. A user is posted to its
 * LiveData only when userGate.bind accepts it for that token. Errors reach errorEvents only while
 * the token is still valid. Platform callbacks go through notifyAuthorizeComplete, and a
 * successful authorization leads on to requestIsBind. checkUserSession later consumes the bound
 * user, submits it to the user manager, and keeps a pending session when the mobile number is
 * unverified.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.http.repository.AuthRepository
import app.session.BaseViewModel
import app.session.MessageLiveData
import app.session.ToastMessage
import app.sync.SequenceToken
import app.util.ShareHelper
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.qualedex.application.K3Application
import com.qualedex.application.model.ShareUser
import com.qualedex.application.model.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel(application: Application) : BaseViewModel(application) {

    private val authRepository = AuthRepository.instance()

    private val _loggedIn = MutableLiveData<Boolean>()
    val loggedIn: LiveData<Boolean>
        get() = _loggedIn
    /**
     * There is one LiveData per login path, so an observer can tell whether password login, SMS
     * login or the bind check produced the user.
     */
    val loginResult: MutableLiveData<User> = MessageLiveData()
    val smsLoginResult: MutableLiveData<User> = MessageLiveData()
    val bindResult: MutableLiveData<User> = MessageLiveData()
    /**
     * The seconds given to requestVerifyCode are posted here only after
     * authRepository.requestVerifyCode has returned.
     */
    val verifyCodeSeconds = ObservableState<Int>(true)
    val errorEvents = ObservableState<UserRequestError>(true)

    /**
     * 第三方授权进行中
     */
    val authorizing = ObservableState<Boolean>()
    /**
     * getCountdown, remainingMillis and resetCountdown all share this timer.
     */
    private val countdownTimer = ElapsedTimer()

    /**
     * 第三方用户平台名称
     */
    var platformName: String? = null

    /**
     * 第三方用户信息
     */
    var shareUser: ShareUser? = null


    /**
     * mob分享平台
     */
    private var platform: Platform? = null

    /**
     * Detaching the listener keeps platform callbacks that arrive after clearing from running this
     * ViewModel's code.
     */
    override fun onCleared() {
        platform?.setPlatformActionListener(null)
        platform = null
        super.onCleared()
    }

    /**
     * 标记登陆状态
     */
    fun markLoggedIn() {
        // True is posted only when the user manager has a logged-in user and the current value is
        // not already true. postValue lets this run off the main thread.
        if (K3Application.getInstance().userManager.hasLoggedInUser() && _loggedIn.value != true) {
            _loggedIn.postValue(true)
        }
    }

    /**
     * 启动授权登陆
     */
    fun authorize(target: Platform) {
        // A new authorization is ignored while a request is active, while an authorization is in
        // progress, or while a pending session from an unverified mobile is still valid.
        if (hasActiveRequests() || authorizing.value == true || hasPendingSession()) {
            return
        }
        // The callbacks later check this token. The `!!` throws if the user manager has no current
        // session state.
        val session = K3Application.getInstance().userManager.getCurrentSessionState()
        // The previous platform's listener is dropped. Together with the `platform === target`
        // check in notifyAuthorizeComplete, this means only the latest target can finish an
        // authorization.
        platform?.setPlatformActionListener(null)
        platform = target
        authorizing.setIfValid(true, session!!)

        //在授权之前先清除授权，以免导致在fragment中使用SSOSetting(true),无法获取用户信息
        target.removeAccount(true)
        target.setPlatformActionListener(object : PlatformActionListener {
            private fun notifyComplete(
                authorizedPlatform: Platform?,
                viewModel: LoginViewModel
            ) {
                // If the callback gives no platform, only a failure toast is shown. authorizing is
                // still reset, because notifyAuthorizeComplete clears it after running this
                // action.
                if (authorizedPlatform == null) {
                    viewModel.messages.postValue(ToastMessage("登录获取数据失败", false))
                    return
                }
                val shareUser = ShareUser()
                shareUser.userGender = authorizedPlatform.db.userGender
                shareUser.userIcon = authorizedPlatform.db.userIcon
                shareUser.userName = authorizedPlatform.db.userName
                shareUser.userId = authorizedPlatform.db.userId
                // unionid is read by key from the platform's db. If it is null, requestIsBind
                // sends an empty string.
                shareUser.unionid = authorizedPlatform.db.get("unionid")
                viewModel.shareUser = shareUser
                // The bind request below sends "weixin" for the wechat platform name and "qq" for
                // any other platform.
                viewModel.platformName = authorizedPlatform.name
                //登陆成功后，去判断该用户是否已经绑定
                viewModel.requestIsBind(
                    if (authorizedPlatform.name == ShareHelper.wechatName) "weixin" else "qq",
                    shareUser.userId,
                    shareUser.unionid
                )
            }

            private fun notifyCancel(viewModel: LoginViewModel) {
                viewModel.messages.postValue(ToastMessage("登录取消", false))
            }

            private fun notifyError(viewModel: LoginViewModel, error: Throwable) {
                viewModel.messages.postValue(ToastMessage("登录失败：${error.message}", false))
            }

            override fun onComplete(
                platform: Platform?,
                i: Int,
                stringObjectHashMap: HashMap<String, Any>?
            ) {
                // The identity check uses the captured target, while the callback's own platform
                // argument is what notifyComplete reads the user data from.
                notifyAuthorizeComplete(session, target) { notifyComplete(platform, this@LoginViewModel) }
            }

            override fun onError(platform: Platform?, i: Int, error: Throwable) {
                notifyAuthorizeComplete(session, target) { notifyError(this@LoginViewModel, error) }
            }

            override fun onCancel(platform: Platform?, i: Int) {
                notifyAuthorizeComplete(session, target) { notifyCancel(this@LoginViewModel) }
            }
        })
        //授权时是否不使用SSO方式，使用SSO方式则会出现授权页面
        target.SSOSetting(false)
        // This starts the platform request. Its outcome arrives only through the listener set
        // above.
        target.showUser(null)
    }

    /**
     * The action runs only if the session is still valid and the platform field is still this
     * target. Otherwise the callback is dropped and authorizing is not reset here. The listener
     * and field are cleared before the action runs, so a second callback for the same target finds
     * platform null and does nothing.
     */
    private fun notifyAuthorizeComplete(
        session: SequenceToken,
        target: Platform,
        action: () -> Unit
    ) {
        viewModelScope.launch {
            session.runIfValid {
                if (platform === target) {
                    target.setPlatformActionListener(null)
                    platform = null
                    action()
                    authorizing.setIfValid(false, session)
                }
            }
        }
    }

    /**
     * 获取倒计时剩余时长
     */
    fun getCountdown(): Long {
        return countdownTimer.remainingMillis()
    }

    /**
     * 启动倒计时
     */
    fun remainingMillis(millis: Long): Long {
        // This starts countdownTimer with the given milliseconds and returns whatever
        // ElapsedTimer.start returns.
        return countdownTimer.start(millis)
    }

    /**
     * 重置倒计时
     */
    fun resetCountdown() {
        countdownTimer.reset()
    }

    fun requestIsBind(platformType: String, userId: String?, unionId: String?) {
        // The success path (publishLoginResult) and the error path (onBindError) both check this
        // token, so a response that arrives after the session changed is discarded.
        val requestSession = K3Application.getInstance().userManager.getCurrentSessionState()!!
        // A null userId or unionId is sent as an empty string.
        executeSessionWithDefaults(
            request = {
                publishLoginResult(bindResult, authRepository.requestIsBind(userId.orEmpty(), unionId.orEmpty(), platformType), requestSession)
            },
            onError = { code, msg -> onBindError(requestSession, code, msg) },
            session = requestSession,
            tag = "auth.login"
        )
    }

    fun requestLogin(username: String, password: String) {
        // The token is captured before the call, so a stale result or error is dropped, just as in
        // requestIsBind.
        val requestSession = K3Application.getInstance().userManager.getCurrentSessionState()!!
        executeSessionWithDefaults(
            request = {
                publishLoginResult(loginResult, authRepository.requestLogin(username, password), requestSession)
            },
            onError = { code, msg -> onLoginError(requestSession, code, msg) },
            session = requestSession,
            tag = "auth.login"
        )
    }

    fun requestSmsLogin(mobile: String, code: String) {
        val requestSession = K3Application.getInstance().userManager.getCurrentSessionState()!!
        executeSessionWithDefaults(
            request = {
                publishLoginResult(smsLoginResult, authRepository.requestSmsLogin(mobile, code), requestSession)
            },
            onError = { code, msg -> onSmsLoginError(requestSession, code, msg) },
            session = requestSession,
            tag = "auth.login"
        )
    }

    /**
     * verifyType defaults to "login" and a null zone is sent as an empty string. No session is
     * passed, so errors go through onVerifyCodeError without any validity check.
     */
    fun requestVerifyCode(
        seconds: Int,
        mobile: String,
        zone: String?,
        verifyType: String = "login"
    ) {
        executeSessionWithDefaults(
            request = {
                authRepository.requestVerifyCode(mobile, verifyType, zone.orEmpty())
                verifyCodeSeconds.post(seconds)
            },
            onError = ::onVerifyCodeError,
            tag = "auth.verify_code"
        )
    }

    // ----------------------------------------------
    // Session
    // ----------------------------------------------

    private var pendingSession: SequenceToken? = null

    /**
     * This holds a candidate user together with the token it arrived with. publishLoginResult
     * binds it, and checkUserSession consumes it.
     */
    private val userGate = SessionBoundValue<User>()

    /**
     * Returns false when there is no pending session. Otherwise it returns the result of
     * runIfValid, which clears pendingSession before running the action, so the action can run at
     * most once per pending session.
     */
    fun runIfPendingSession(action: () -> Unit): Boolean {
        val session = pendingSession ?: return false
        return session.runIfValid {
            pendingSession = null
            action()
        }
    }

    fun hasPendingSession(): Boolean {
        val session = pendingSession
        return session != null && session.isValid()
    }

    /**
     * The LiveData receives the user only when userGate.bind accepts it for the request's token.
     * postValue is used because this runs on the IO dispatcher.
     */
    private suspend fun publishLoginResult(
        liveData: MutableLiveData<User>,
        candidate: User,
        session: SequenceToken
    ) {
        withContext(Dispatchers.IO) {
            if (userGate.bind(candidate, session)) {
                liveData.postValue(candidate)
            }
        }
    }

    /**
     * The consumed user is submitted to the user manager while holding its lock. A rejected
     * submission returns false and leaves pendingSession unchanged. If the mobile is verified, no
     * pending session is kept. Otherwise the manager's current token is kept, and
     * hasPendingSession then blocks authorize until that token becomes invalid.
     */
    fun checkUserSession(user: User): Boolean {
        return userGate.consume(user) { value, session ->
            val userManager = K3Application.getInstance().userManager!!
            synchronized(userManager) {
                if (!userManager.submitUser(value, session)) {
                    return@synchronized false
                }
                pendingSession = if (value.isMobileVerified) {
                    null
                } else {
                    userManager.getCurrentSessionState()
                }
                true
            }
        }
    }

    // ----------------------------------------------
    // Error
    // ----------------------------------------------

    private fun onBindError(session: SequenceToken, code: Int, msg: String) {
        // An error from a request whose session is no longer valid is dropped without notice.
        if (session.isValid()) {
            errorEvents.post(UserRequestError("is_bind", code, msg))
        }
    }

    private fun onLoginError(session: SequenceToken, code: Int, msg: String) {
        if (session.isValid()) {
            errorEvents.post(UserRequestError("login", code, msg))
        }
    }

    private fun onSmsLoginError(session: SequenceToken, code: Int, msg: String) {
        if (session.isValid()) {
            errorEvents.post(UserRequestError("sms_login", code, msg))
        }
    }

    /**
     * Unlike the other error handlers, this one posts without a session check.
     */
    private fun onVerifyCodeError(code: Int, msg: String) {
        errorEvents.post(UserRequestError("verify_code", code, msg))
    }

    companion object
}
