package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.filter.UserManager
import app.http.repository.ApiRepository
import app.net.SessionContext
import app.net.error.ApiException
import app.sync.SequenceToken
import com.qualedex.application.K3Application
import com.qualedex.application.model.User
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.message.migration.BrowseHistoryStore
import com.evrafen.basic.net.retrofit.GenericResponse
import com.qualedex.application.model.SupplierContactInfo
import android.app.Application
import app.session.BaseViewModel

class UserViewModel(application: Application) : BaseViewModel(application) {

    private var pendingUser: PasswordChangeLogin<User>? = null // 缓存待修改密码的用户
    protected val accountLiveData = MutableLiveData<Any?>() // 业务数据（登录成功数据）
    lateinit var mobileByUsername : EventLiveData<String>
    lateinit var merchantAuthState: EventLiveData<LoadState>
    lateinit var verifyCodeResult: EventLiveData<String>
    lateinit var addressSelectResult: EventLiveData<String>
    lateinit var merchantAuthErrorEvent: EventLiveData<AuthErrorEvent>
    private lateinit var bindPlatformSuccessEvent: EventLiveData<ThirdPlatformLoginResult>
    private lateinit var userRepository: ApiRepository
    private lateinit var ownerStateLock: UserManager

    private var ownerSession: SequenceToken? = null

    private var repeatCheckId = 0L

    /**
     * 修改密码回调
     */
    protected fun onModifyPasswordResult(
        user: PasswordChangeLogin<User>,
        exception: ApiException,
        token: SequenceToken
    ) {
        // Falls back from the display message to the raw message and then to a fixed text, so the
        // posted error is never blank.
        var reason = exception.displayMessage()
        if (reason.isBlank()) {
            reason = exception.message ?: ""
            if (reason.isBlank()) {
                reason = "请求失败"
            }
        }
        // 密码已修改成功但自动登录失败时，提示用户
        val message = if (user.isChanged()) "密码已修改，自动登录失败：$reason" else reason
        merchantAuthErrorEvent.post(
            AuthErrorEvent(
                "modify_password",
                exception.errorCode(),
                message,
                token
            ),
            token
        )
        // Attaches the session token as error info only when none is set, so an existing value is
        // kept.
        if (exception.errorInfo == null) {
            exception.errorInfo = token
        }
        CrashReporter.report(exception)
    }

    private fun modifyPasswordCallback(
        user: PasswordChangeLogin<User>, exception: ApiException, token: SequenceToken
    ) {
        token.runIfValid {
            // A user whose password was already changed stays cached, so later handling can still
            // report that the change succeeded even though automatic login failed.
            if (!user.isChanged()) {
                pendingUser = null
            }
            onModifyPasswordResult(user, exception, token)
        }
    }

    private suspend fun updatePasswordAction(
        account: String,
        pwd: String,
        verifyCode: String
    ) {
        val phoneOrUsername = account
        // A blank account is rejected before any request is made.
        if (phoneOrUsername.isBlank()) throw ApiException(-1, "账号信息异常")
        userRepository.loginWithCode(pwd, verifyCode)
    }

    /**
     * 登录结果处理
     */
    private suspend fun loginSuccessUpdate(
        token: SequenceToken,
        userManager: UserManager,
    ): SequenceToken {
        var resultToken: SequenceToken? = null
        // Logout and reading the current token happen inside one validity check, so the token read
        // belongs to the same live session that was logged out.
        val valid = token.runIfValid {
            K3Application.getInstance().logout()
            resultToken = userManager.currentToken()
        }
        // runIfValid returns false when the token is no longer valid, so the block did not run and
        // resultToken is still null; cancelling here keeps requireNotNull from reporting a missing
        // token as an error.
        if (!valid) {
            throw CancellationException("Password change session ended")
        }
        return requireNotNull(resultToken)
    }

    /**
     * 登录数据处理
     */
    private suspend fun processLoginResult(
        token: SequenceToken,
        userManager: UserManager,
    ): SequenceToken {
        // The session update runs on the main dispatcher; the caller suspends until it finishes
        // and receives the token it produced.
        val resultToken = withContext(Dispatchers.Main) {
            loginSuccessUpdate(token, userManager)
        }
        return resultToken
    }

    /**
     * 从服务器拉取登录数据
     */
    private suspend fun pullAccountData(phoneOrUsername: String, pwd: String): User {
        // 获取，服务器拉取登录信息
        val result = userRepository.loginByPhone(phoneOrUsername, pwd)
        return result
    }


    private suspend fun commitSessionOnMain(userData: User, phoneOrUsername: String, pwd: String): SequenceToken? {
        // 获取会话Token
        val token = SessionContext.instance.session() ?: return null
        val resultToken = SessionCache.obtainSession(userData, token, phoneOrUsername, pwd)
        resultToken?.let {
            // The session is written while holding the ownerStateLock monitor, so other code that
            // locks on the same object sees a consistent value.
            synchronized(ownerStateLock) {
                setSession(resultToken)
            }
        }
        return resultToken
    }

    /**
     * 保存登录结果
     */
    private fun setSession(resultToken: SequenceToken) {
        ownerSession = resultToken
    }


    /**
     * 发布结果对象
     */
    private suspend fun publishAccountData(
        user: User,
        flowType: AuthFlowType
    ) {
        val token = SessionContext.instance.session() ?: return
        val accountResult = ThirdPlatformLoginResult(user, flowType)
        // 使用会话Token确保数据与当前会话绑定
        if (bindPlatformSuccessEvent.dispatch(accountResult, token)) {
            accountLiveData.postValue(accountResult)
        }
    }


    /**
     * 仅当检查编号仍为最新时发布重复检查结果
     */
    private fun publishRepeatCheckResult(checkId: Long, result: String) {
        // A result whose check id is no longer the latest is dropped, so a slower earlier check
        // cannot overwrite a newer one.
        if (repeatCheckId == checkId) {
            mobileByUsername.postValue(result)
        }
    }


    private suspend fun runCertInvokeInner(
        sessionToken: SequenceToken,
        merchantAddress: String
    ) {
        // 认证状态更新操作
        merchantAuthState.post(LoadState.SUCCEEDED, sessionToken)
        addressSelectResult.post(merchantAddress, sessionToken)
        return
    }

    private suspend fun runCertInvoke(
        sessionToken: SequenceToken,
        data: String,
    ) {
        // 认证状态更新操作
        merchantAuthState.post(LoadState.SUCCEEDED, sessionToken)
        verifyCodeResult.post(data, sessionToken)
        return
    }

    private suspend fun runInSessionInner(
        sessionToken: SequenceToken,
        data: Any,
        dispatchLiveData: MutableLiveData<Any?>
    ) {
        // 使用会话Token确保数据与当前会话绑定
        sessionToken.runIfValid {
            // The value is wrapped with its token, so observers can tell which session produced
            // it.
            dispatchLiveData.postValue(SessionValue(data, sessionToken))
        }
    }


    inner class ModifyPassword(
        private val user: User,
        private val result: PasswordChangeLogin<User>,
    ) {
        suspend fun run() {
            if (!isUserValid(user, result.session)) {
                return
            }
            // The pending user is cleared only after the session check passes, so a stale response
            // leaves it untouched.
            pendingUser = null
            sessionLive.setIfValid("success", requireNotNull(requestSession))
        }

    }

    inner class ForgetPassword(
        private val user: User,
        private val session: SequenceToken,
    ) {
        suspend fun run() {
            if (!isUserValid(user, session)) {
                return
            }
            sellerUser.setIfValid(user, requireNotNull(requestSession))
        }
    }

    inner class UpdateSellerCertifyInfo(
        private val token: SequenceToken,
        private val ocrText: String,
    ) {
        suspend fun run() {
            // The state is set before the OCR text, and each write is checked against the token on
            // its own.
            certifyState.setIfValid(LoadState.SUCCEEDED, token)
            ocrResult.setIfValid(ocrText, token)
        }

    }

    inner class MerchantContactInfo(
        private val token: SequenceToken,
        private val time: Long,
        private val data: GenericResponse<SupplierContactInfo>,
        private val uid: String,
    ) {
        suspend fun run() {
            token.runIfValid {
                // Only the latest request may publish its result
                if (getLastRequestTime() == time) {
                    checkResult.value = MerchantContactInfoResult(data.code, data.msg ?: "", data.data, uid, time)
                }
            }
        }
    }

    inner class ModifyAvatar(
        private val token: SequenceToken,
        private val imgPath: String,
        private val userManager: UserManager,
    ) {
        suspend fun run() {
            runAvatarUpdate(
                token = token,
                uploadImage = { merchantRepository.requestUploadImage("img", imgPath, token) },
                loginWithToken = { imgUrl -> userRepository.loginWithToken(imgUrl, token) },
                tokenOf = { user -> user.avatar },
                applyAvatar = { user: User?, avatar: String ->
                    var currentSession: SequenceToken? = null
                    token.runIfValid {
                        // A user returned by the login is stored as is; only when there is none is
                        // the avatar patched onto the current user.
                        val stored = if (user != null) {
                            user
                        } else {
                            userManager.user?.also { current ->
                                current.avatar = avatar
                            }
                        }
                        if (stored != null) {
                            userManager.setUser(stored)
                        }
                        // The session is read inside the token check so the Main-thread update
                        // below runs only for a session captured while the request was still
                        // valid.
                        currentSession = userManager.getCurrentSessionState()
                    }
                    withContext(Dispatchers.Main) {
                        // Re-checked on Main because the session may have ended during the
                        // dispatcher switch; if the token was already invalid, currentSession
                        // stays null and nothing is shown.
                        currentSession?.runIfValid {
                            statusText.setIfValid(avatar, requireNotNull(currentSession))
                        }
                    }
                },
            )
        }
    }

    inner class RequestBrowseProductCount(
        private val token: BrowseHistoryStore.Session,
        private val limit: Int,
    ) {
        suspend fun run() {
            // Stored count is capped at the limit
            var count = BrowseHistoryStore.countOf(token)
            // When more entries are stored than the limit, the store is trimmed so the published
            // count never exceeds the limit, e.g. 12 stored with limit 10 trims to 10 and
            // publishes 10.
            if (count > limit) {
                BrowseHistoryStore.trimTo(limit, token)
                count = limit
            }
            publishOnMain(certifyStep, count)
        }

    }

    inner class RequestAccountOperation(
        private val session: SequenceToken,
        private val block: suspend (SequenceToken) -> Any?,
        private val mutableLiveData: MutableLiveData<Any?>,
    ) {
        suspend fun run() {
            // An ended session cancels the operation before the block runs, so no stale result
            // reaches the LiveData.
            if (!session.getValidity()) throw CancellationException("Account operation session ended")
            val result: Any? = block(session)
            withContext(Dispatchers.Main) {
                AccountOperation(session, mutableLiveData, result)
            }
        }
    }
}


private class ModifyPassword(
    val viewModel: UserViewModel,
    val user: User?,
    val passwordChange: PasswordChangeLogin<User>
) {
    suspend operator fun invoke() {

    }
}

// Loads the user within the request's session context, then hands it over on the main thread.
private class ModifyPasswordCoroutine(
    val passwordChange: PasswordChangeLogin<User>,
    val viewModel: UserViewModel
) {
    suspend operator fun invoke() {
        // The load runs inside the request's session context so the token travels with it; only
        // afterwards does the result move to the main thread.
        val user = withContext(SessionContext(passwordChange.session)) {
            ModifyPasswordUserCoroutine(passwordChange)()
        }
        withContext(Dispatchers.Main) {
            ModifyPassword(viewModel, user, passwordChange)()
        }
    }
}

private class ModifyPasswordUserCoroutine(val passwordChange: PasswordChangeLogin<User>) {
    suspend operator fun invoke(): User? {
        // A null result is passed on unchanged; nothing here treats it as a failure.
        return passwordChange.run()
    }

}
