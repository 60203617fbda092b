/*
 * The ViewModel behind the account-security, SMS-code, certification, merchant-profile,
 * registration and third-party login screens. Most public methods start a coroutine through
 * request, flowRequest or certify. These wrap the base execute and turn any failure into a
 * UserRequestError on merchantLicense, tagged with a request-type string. Results go out through
 * many LiveData and EventLiveData fields, and several are posted with a SequenceToken taken from
 * the UserManager when the request began. Mutable fields such as requestSession, flow,
 * lastRequestTime, repeatCheckId and merchantId are written when a request starts and read when
 * its result arrives, so an older response can be told apart from the newest one.
 */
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
import app.http.repository.AccountSecurityRepository
import app.http.repository.AuthRepository
import app.http.repository.MerchantCertificationRepository
import app.http.repository.MerchantProfileRepository
import com.qualedex.application.http.model.IDCardInfoResponse
import com.qualedex.application.http.model.LicenseInfoResponse
import com.qualedex.application.model.LoginDevice
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.SellerInfo
import com.qualedex.application.model.ShareUser
import com.qualedex.application.model.SupperValue
import com.qualedex.application.model.SupplierInfo
import com.qualedex.application.model.SupplierLicenseInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import app.http.repository.UploadRepository
import app.json.ErrorMessages

/**
 * The Application passed in goes to BaseViewModel, and requestPhoneInfoIfNeeded reads it back
 * through getApplication.
 */
class UserViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Cleared by ModifyPassword.run once the user and session check passes, and by
     * modifyPasswordCallback when the change did not take effect.
     */
    private var pendingUser: PasswordChangeLogin<User>? = null // 缓存待修改密码的用户
    /**
     * Written only by publishAccountData, and only after dispatch on pageState has returned true.
     */
    protected val accountLiveData = MutableLiveData<Any?>() // 业务数据（登录成功数据）
    /**
     * Receives the supplier repeat-check result, and only for the newest check id (see
     * publishRepeatCheckResult).
     */
    val mobileByUsername = EventLiveData<String>()
    val merchantAuthState = EventLiveData<LoadState>()
    /**
     * sendSignupVerifyCode posts its code argument here after the code request returns without
     * throwing.
     */
    val verifyCodeResult = EventLiveData<Int>()
    val addressSelectResult = EventLiveData<String>()
    /**
     * Receives the password-change failures built by onModifyPasswordResult, posted together with
     * the session token of that change.
     */
    val merchantAuthErrorEvent = EventLiveData<UserRequestError>()
    /**
     * Another name for pageState, so a dispatch here reaches pageState observers.
     */
    private val bindPlatformSuccessEvent get() = pageState
    /**
     * A computed getter: ApiRepository.value is read again on every access and is not stored in
     * this ViewModel.
     */
    private val userRepository: ApiRepository get() = ApiRepository.value
    /**
     * Read from the application on every access. It serves as the monitor in commitSessionOnMain
     * and as the UserManager handed to ModifyAvatar.
     */
    private val ownerStateLock: UserManager get() = K3Application.getInstance().userManager

    private var ownerSession: SequenceToken? = null

    /**
     * Increased by requestSupplierRepeatCheck before each check. A result is published only if its
     * captured id still equals this value.
     */
    private var repeatCheckId = 0L

    /**
     * 修改密码回调
     */
    protected fun onModifyPasswordResult(
        user: PasswordChangeLogin<User>,
        exception: ApiException,
        token: SequenceToken
    ) {
        // Falls back in three steps. The first is ErrorMessages.messageOf, then the exception's
        // own message, and last the fixed "请求失败". For example, a blank mapped message and a null
        // exception message give "请求失败".
        var reason = ErrorMessages.messageOf(exception)
        if (reason.isBlank()) {
            reason = exception.message ?: ""
            if (reason.isBlank()) {
                reason = "请求失败"
            }
        }
        // 密码已修改成功但自动登录失败时，提示用户
        val message = if (user.isChanged) "密码已修改，自动登录失败：$reason" else reason
        // The token goes both into the error object and into post, so observers can match the
        // error to the session it belongs to.
        merchantAuthErrorEvent.post(
            UserRequestError(
                "modify_password",
                ErrorMessages.codeOf(exception),
                message,
                token
            ),
            token
        )
        // Only an empty errorInfo is filled, so a value set earlier by the thrower is kept.
        if (exception.errorInfo == null) {
            exception.errorInfo = token
        }
        exception.printStackTrace()
    }

    private fun modifyPasswordCallback(
        user: PasswordChangeLogin<User>, exception: ApiException, token: SequenceToken
    ) {
        token.runIfValid {
            if (!user.isChanged) {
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
        val valid = token.runIfValid {
            K3Application.getInstance().logout()
            resultToken = userManager.getCurrentSessionState()
        }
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
        flowType: AuthResultType
    ) {
        // Returns without publishing when no session is held, for example before any setFlow or
        // flowRequest, or after checkLoginState.
        val token = requestSession ?: return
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
        // The main-thread check for a stale result. If checks 1 and 2 are both started and check 1
        // answers last, repeatCheckId is 2 and check 1's result is dropped.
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
        data: Int,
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
            dispatchLiveData.postValue(SessionValue(data, sessionToken))
        }
    }



    // ----------------------------------------------------------------------------------------
    // What the account, certification, settings and merchant screens ask of this ViewModel.
    // ----------------------------------------------------------------------------------------

    private val auth get() = AuthRepository.value
    /**
     * These getters read each repository's value on every access, just like the auth getter above.
     */
    private val security get() = AccountSecurityRepository.value
    private val certification get() = MerchantCertificationRepository.value
    private val profile get() = MerchantProfileRepository.value

    /** Values and flags the screens keep here across re-creation (form fields, pending flags). */
    private val extras = HashMap<String, Any?>()
    /**
     * Holds only the keys whose flag is true. putFlag with false removes the key, so a key that
     * was never set also reads as false.
     */
    private val flags = HashSet<String>()
    private val countdown = ElapsedTimer()
    /**
     * The flow set most recently by setFlow, or by flowRequest with a non-null type. handleResult
     * compares against it, and request attaches it to every error.
     */
    private var flow: AuthResultType? = null
    /**
     * The session that flow results are checked against. setFlow, flowRequest,
     * requestForgetPassword, requestModifyPassword and a successful checkUser replace it.
     * checkLoginState clears it.
     */
    private var requestSession: SequenceToken? = null
    /**
     * The start time of the newest contact-info request. It is also used as that request's id,
     * matched against MerchantContactInfoResult.requestId.
     */
    private var lastRequestTime = 0L
    /**
     * The id most recently passed to loadMerchant. It is set before the detail request, even if
     * that request later fails.
     */
    private var merchantId: String? = null

    /** Every failed request of this ViewModel, typed by what was asked. */
    val merchantLicense = EventLiveData<UserRequestError>()
    /**
     * These getters all return merchantLicense itself. Observing errorEvents, platformErrorEvent
     * or merchantLicense therefore sees the same failures.
     */
    val errorEvents get() = merchantLicense
    val platformErrorEvent get() = merchantLicense
    /**
     * Each of these three returns the base class's uiEvents, and the two below return its
     * messages.
     */
    val loadingState get() = uiEvents
    val loading get() = uiEvents
    val loadingLive get() = uiEvents
    val messageLiveData get() = messages
    val messageLive get() = messages

    val pushSettingState = EventLiveData<Int>()
    val cardBackUrl = EventLiveData<String>(true)
    val cardHoldUrl = EventLiveData<String>(true)
    val cardFaceUrl = EventLiveData<String>(true)
    val messageEvent = EventLiveData<SessionValue<String>>()
    val removeDeviceEvent = EventLiveData<SessionValue<String?>>()
    val errorEvent = EventLiveData<SessionValue<String?>>()
    /**
     * Posted by requestPushMessageSetting with the requested type, wrapped with the session it was
     * asked in.
     */
    val intLiveData = EventLiveData<SessionValue<Int>>(true)
    val modifyBlockLive = EventLiveData<SessionValue<String?>>()
    val sessionLive = EventLiveData<String>()
    val sellerUser = EventLiveData<User>()
    val mobileLive = EventLiveData<Boolean>()
    val successFlag = EventLiveData<Boolean>()
    val pageState = EventLiveData<ThirdPlatformLoginResult>()
    val eventLiveData = EventLiveData<AuthResultType>()
    val merchantName = EventLiveData<String>(true)
    val avatarUrl = EventLiveData<String>(true)
    val supperValues = MutableLiveData<List<SupperValue>?>()
    val statusText = EventLiveData<String>()
    val sellerInfo = MutableLiveData<SellerInfo>()
    val supplierInfo = MutableLiveData<SupplierInfo>()
    /**
     * Receives the capped browse count from RequestBrowseProductCount.
     */
    val certifyStep = MutableLiveData<Int>()
    val certifyState = EventLiveData<LoadState>()
    val ocrResult = EventLiveData<String>()
    val loadingFlag = MutableLiveData<Boolean>()
    val licenseInfoLive = EventLiveData<LicenseInfoResponse>()
    val pendingState = EventLiveData<OcrIdCardResult>()
    val checkResult = EventLiveData<MerchantContactInfoResult>()
    val checkResultLive get() = checkResult
    val merchantLive = MutableLiveData<Merchant>()
    val supplierLicenseLive = MutableLiveData<SupplierLicenseInfo?>()
    val loginDevices = MutableLiveData<List<LoginDevice>?>()
    val merchantPhone = EventLiveData<String>()
    /**
     * Filled once and synchronously by requestPhoneInfoIfNeeded, never through a request.
     */
    val resultState = MutableLiveData<PhoneInfoData>()
    val userData = MutableLiveData<User?>()
    private val userLive = EventLiveData<User>()

    fun putExtra(key: String, value: Any?) { extras[key] = value }
    /**
     * getCached and getExtra read the same map. A stored null and a missing key both come back as
     * null.
     */
    fun getCached(key: String): Any? = extras[key]
    fun getExtra(key: String): Any? = extras[key]
    fun putFlag(key: String, value: Boolean) { if (value) flags.add(key) else flags.remove(key) }
    fun isFlagSet(key: String): Boolean = key in flags

    /** Starts the SMS-code countdown and returns its length. */
    fun addElapsedTime(millis: Long): Long = countdown.start(millis)
    val elapsedTime: Long get() = countdown.remainingMillis()
    fun clearQueue() = countdown.reset()

    /**
     * isBusy and isLoading() give the same answer, both taken from hasActiveRequests.
     */
    val isBusy: Boolean get() = hasActiveRequests()
    /**
     * Becomes true once a merchant detail has been posted and delivered. A null detail leaves it
     * false.
     */
    val isReady: Boolean get() = merchantLive.value != null
    /**
     * Compares with the id of the last loadMerchant call. Before any load merchantId is null, so
     * every id gives false.
     */
    fun isMerchant(id: String): Boolean = merchantId == id
    fun isLoading(): Boolean = hasActiveRequests()
    /**
     * A null result makes the left side null, which never equals a Long, so the answer is false.
     * If requests start at 1000 and then 2000, a result carrying requestId 1000 gives false.
     */
    fun isLatest(result: MerchantContactInfoResult?): Boolean = result?.requestId == lastRequestTime
    private fun getLastRequestTime(): Long = lastRequestTime

    /**
     * The session is captured before eventLiveData is posted. Observers reacting to the event
     * therefore already find a session for checkUser and publishAccountData.
     */
    fun setFlow(type: AuthResultType) { flow = type; requestSession = session(); eventLiveData.post(type) }
    fun isLoginSessionActive(): Boolean = requestSession?.isValid() == true
    val isRegisterSessionActive: Boolean get() = requestSession?.isValid() == true
    /**
     * Returns false when no session is held, and otherwise returns the Boolean that runIfValid
     * reports.
     */
    fun runWhenSessionReady(action: () -> Unit): Boolean = requestSession?.runIfValid { action() } == true
    /** A platform result counts only for the flow set last and while its session lasts. */
    fun handleResult(result: ThirdPlatformLoginResult): Boolean = result.flow == flow && checkUser(result.user)
    fun asyncTaskResult(result: ThirdPlatformLoginResult): Boolean = handleResult(result)
    /** Logs in the user that a request of this screen returned, while the session it was asked in holds. */
    fun checkUser(user: User): Boolean {
        // Without a session nothing is submitted. After a successful submitUser the session is
        // read again, so later checks use the state current after the login.
        val token = requestSession ?: return false
        if (!K3Application.getInstance().userManager.submitUser(user, token)) return false
        requestSession = session()
        return true
    }
    /**
     * After this call, isLoginSessionActive is false, checkUser returns false and
     * publishAccountData publishes nothing until a new session is captured.
     */
    fun checkLoginState() { requestSession = null }
    fun getUserLiveData(): EventLiveData<User> = userLive
    fun getUser(): EventLiveData<User> = userLive
    fun isSellerCertifyRunning(): Boolean = certifyState.value == LoadState.RUNNING

    /** Runs callback unless a certification submit is already running. */
    fun tryApply(callback: () -> Unit) {
        // Blocks on either of two things: a true loadingFlag, or a certifyState of RUNNING. A
        // loadingFlag that was never set (null) does not block.
        if (loadingFlag.value == true || isSellerCertifyRunning()) return
        callback()
    }

    /**
     * Read anew on each call, so each request captures the session current at the moment it
     * starts.
     */
    private fun session(): SequenceToken = K3Application.getInstance().userManager.getCurrentSessionState()

    private fun isUserValid(user: User?, session: SequenceToken): Boolean = user != null && session.isValid()

    /**
     * The onMessage lambda reads flow when the failure arrives, not when the request starts. A
     * setFlow in between therefore changes the platformFlow on the error.
     */
    private fun request(
        type: String,
        showLoading: Boolean = true,
        block: suspend CoroutineScope.() -> Unit
    ): Job = execute(
        block = block,
        onMessage = { code, msg -> merchantLicense.post(UserRequestError(type, code, msg, platformFlow = flow)) },
        showLoading = showLoading
    )

    /** A request of the sign-up and platform sign-in flows: keeps the session (and flow) it is asked in. */
    private fun flowRequest(type: String, flowType: AuthResultType?, block: suspend CoroutineScope.() -> Unit): Job {
        // A null flowType keeps the current flow. requestSession is captured before the block
        // starts, so publishAccountData and checkUser see this session.
        if (flowType != null) flow = flowType
        requestSession = session()
        return request(type, block = block)
    }

    // ---- SMS codes -----------------------------------------------------------------------

    fun requestVerifyCode(seconds: Int, mobile: String, captcha: String?, scene: String) =
        request("verify_code") {
            // A null captcha is sent as an empty string. pushSettingState gets the seconds only
            // after the code request returns without throwing.
            auth.requestVerifyCode(mobile, scene, captcha.orEmpty())
            pushSettingState.post(seconds)
        }

    fun sendCancelVerifyCode(seconds: Int, mobile: String, captcha: String?) =
        request("cancel_verify_code") {
            // Same as requestVerifyCode, but with the scene fixed to "cancel".
            auth.requestVerifyCode(mobile, "cancel", captcha.orEmpty())
            pushSettingState.post(seconds)
        }

    fun sendSignupVerifyCode(code: Int, mobile: String, captcha: String?) =
        request("signup_verify_code") {
            auth.requestVerifyCode(mobile, "signup", captcha.orEmpty())
            verifyCodeResult.post(code)
        }

    fun requestCheckVerifyCode(mobile: String, code: String) = request("check_verify_code") {
        // A null answer from the repository is posted as an empty string.
        cardBackUrl.post(security.requestCheckVerifyCode(mobile, code).orEmpty())
    }

    // ---- Account security ------------------------------------------------------------------

    fun bindMobile(mobile: String, code: String) {
        // The token is taken on the calling thread before launch. The result stays tied to the
        // session of the call, even if the session changes while the request runs.
        val token = session()
        request("bind_mobile") {
            security.requestBindMobile(mobile, code, token)
            messageEvent.post(SessionValue(mobile, token), token)
        }
    }

    fun changeMobilePassword(oldMobile: String, newMobile: String, password: String) {
        val token = session()
        request("change_mobile_password") {
            val result = security.requestChangeMobilePassword(oldMobile, newMobile, password, token)
            // The repository result is posted whether or not it is null, wrapped with the same
            // token that was given to the repository.
            removeDeviceEvent.post(SessionValue(result, token), token)
        }
    }

    fun cancelAccount(mobile: String, reason: String) {
        val token = session()
        request("cancel_account") {
            val result = security.requestCancelAccount(mobile, reason, token)
            errorEvent.post(SessionValue(result, token), token)
        }
    }

    /**
     * As with the checks above, a null repository result is posted as an empty string.
     */
    fun requestCheckUserBalance() = request("check_user_balance") {
        cardHoldUrl.post(security.requestCheckUserBalance().orEmpty())
    }

    fun requestFeedback(content: String, contact: String) = request("feedback") {
        cardFaceUrl.post(security.requestFeedback(content, contact).orEmpty())
    }

    fun requestForgetPassword(mobile: String, password: String, code: String) {
        // Refreshes requestSession before launch. sellerUser gets a post only when the repository
        // returns a non-null user.
        requestSession = session()
        request("forget_password") {
            security.requestForgetPassword(mobile, code, password)?.let { sellerUser.post(it) }
        }
    }

    fun requestMobileByUsername(username: String, captcha: String) = request("get_mobile_by_username_code") {
        val mobile = auth.requestMobileByUsernameCode(username, captcha)
        // The mobile is stored even when null, so a later getExtra sees the newest lookup.
        // mobileLive is false for a null or empty mobile.
        putExtra("mobile_by_username", mobile)
        mobileLive.post(!mobile.isNullOrEmpty())
    }

    fun requestModifyPassword(password: String, newPassword: String) {
        requestSession = session()
        request("modify_password") {
            security.requestModifyPassword(password, newPassword)
            // requestSession is read after the change has succeeded. If checkLoginState cleared it
            // in between, "success" is not posted.
            requestSession?.let { sessionLive.post("success", it) }
        }
    }

    fun requestLoginDeviceList() = request("login_device_list") {
        loginDevices.postValue(security.requestLoginDeviceList())
    }

    fun requestLoginDeviceListIfNeeded() {
        // Also re-requests when the last successful load posted a null list, because that leaves
        // the value null.
        if (loginDevices.value == null) requestLoginDeviceList()
    }

    fun removeLoginDevice(address: String) = request("remove_login_device") {
        security.requestRemoveLoginDevice(address)
        merchantPhone.post(address)
    }

    fun requestLogout() {
        val token = session()
        request("logout") {
            // The logout result and the token captured before launch are posted together.
            modifyBlockLive.post(SessionValue(auth.requestLogout(token), token), token)
        }
    }

    fun requestPushMessageSetting(type: Int) {
        val token = session()
        request("push_message_setting") {
            security.requestPushMessageSetting(type, token)
            intLiveData.post(SessionValue(type, token), token)
        }
    }

    fun requestPhoneInfoIfNeeded() {
        // Computed once. It uses setValue directly, so like any LiveData.setValue call it must run
        // on the main thread.
        if (resultState.value != null) return
        val context = getApplication<Application>()
        // If the package lookup throws, or the version name is null, the version becomes an empty
        // string.
        val versionName = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull().orEmpty()
        resultState.value = PhoneInfoData(
            android.os.Build.MODEL.orEmpty(),
            android.os.Build.VERSION.RELEASE.orEmpty(),
            versionName,
            app.net.ClientUtils.getNetworkType(),
            runCatching { java.net.NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
                .firstOrNull { it is java.net.Inet4Address && !it.isLoopbackAddress }?.hostAddress }.getOrNull(),
            app.res.AppConfig.apiHost
        )
    }

    // ---- Merchants -------------------------------------------------------------------------

    fun requestMerchantContactInfo(merchantId: String, captcha: String?) {
        val token = session()
        val time = System.currentTimeMillis()
        // Written before launch, so a second call supersedes the first. The first response then
        // fails the time comparison in MerchantContactInfo.run.
        lastRequestTime = time
        request("merchant_contact_info") {
            val data = profile.fetchSupplierContactInfo(merchantId, captcha)
            // Switches to Main because MerchantContactInfo sets checkResult.value, which has to
            // happen on the main thread.
            withContext(Dispatchers.Main) { MerchantContactInfo(token, time, data, merchantId).run() }
        }
    }

    /**
     * The false turns off the loading indicator for this request only.
     */
    fun requestMerchantLicenseInfo(merchantId: String) = request("merchant_license", false) {
        supplierLicenseLive.postValue(profile.requestSupplierLicenseInfo(merchantId))
    }

    fun loadMerchant(merchantId: String) {
        this.merchantId = merchantId
        request("merchant_detail") { merchantLive.postValue(profile.requestMerchantDetail(merchantId)) }
    }

    fun loadMerchantDetail(merchantId: String) = loadMerchant(merchantId)

    fun requestMerchantDetailIfNeeded(merchantId: String, force: Boolean) {
        // Reloads when forced, when the id differs from the last one loaded, or when no detail is
        // held. The same id with a loaded detail and force false does nothing.
        if (force || this.merchantId != merchantId || merchantLive.value == null) loadMerchant(merchantId)
    }

    /** True for the contact-info result of the latest request only. */
    fun isCurrentRequest(result: MerchantContactInfoResult?): Boolean = isLatest(result)

    // ---- Certification -------------------------------------------------------------------

    fun requestOcrBusinessLicense(url: String) = request("ocr_business_license") {
        // The OCR response is posted as returned. A failure goes through request to
        // merchantLicense.
        licenseInfoLive.post(certification.requestOcrBusinessLicense(url))
    }

    fun requestOcrIdCard(url: String, side: String) = request("ocr_id_card") {
        pendingState.post(OcrIdCardResult(side, certification.requestOcrIdCard(url, side)))
    }

    /**
     * certifyState is set to RUNNING synchronously, which makes tryApply refuse further submits.
     * On success UpdateSellerCertifyInfo runs on Main with an empty OCR text. On failure the state
     * returns to IDLE and the error is posted without platformFlow.
     */
    private fun certify(type: String, block: suspend CoroutineScope.() -> Unit) {
        val token = session()
        certifyState.value = LoadState.RUNNING
        execute(
            block = {
                block()
                withContext(Dispatchers.Main) { UpdateSellerCertifyInfo(token, "").run() }
            },
            onMessage = { code, msg ->
                certifyState.value = LoadState.IDLE
                merchantLicense.post(UserRequestError(type, code, msg))
            }
        )
    }

    fun submitSellerCertify(cardFace: String, cardBack: String, cardHold: String) =
        certify("seller_certify") { certification.requestSellerCertifyInfo(cardFace, cardBack, cardHold) }

    fun submitSupplierCertifyInfo(
        idPics: String, idBadgePic: String, idHandlePic: String, idExpiredAt: String,
        contact: String, idcardNumber: String, businessPics: String, name: String,
        title: String, address: String, code: String, type: Int, expiredAt: String
    ) = certify("supplier_certify") {
        certification.requestSupplierCertifyInfo(
            idPics, idBadgePic, idHandlePic, idExpiredAt, contact, idcardNumber,
            businessPics, name, title, address, code, type, expiredAt
        )
    }

    fun requestUpdateSellerCertifyInfo(
        contact: String?, cardNumber: String?, avatarExpiredAt: String?, avatar: String?,
        avatarBadge: String?, avatarHandle: String?, license: String?, licenseName: String?,
        licenseTitle: String?, licenseAddress: String?, licenseCode: String?, licenseType: Int?,
        licenseExpiredAt: String?
    ) = certify("update_seller_certify") {
        certification.requestUpdateSellerCertifyInfo(
            contact, cardNumber, avatarExpiredAt, avatar, avatarBadge, avatarHandle, license,
            licenseName, licenseTitle, licenseAddress, licenseCode, licenseType, licenseExpiredAt
        )
    }

    fun submitIdentityInfo(name: String, idCard: String, expiredAt: String, face: String, back: String, hand: String) =
        certify("update_identity") {
            // Only the identity fields are passed by name. Kotlin requires every omitted parameter
            // to have a default, so the license fields take the repository's defaults.
            certification.requestUpdateSellerCertifyInfo(
                contact = name, cardNumber = idCard, avatarExpiredAt = expiredAt,
                avatar = face, avatarBadge = back, avatarHandle = hand
            )
        }

    fun submitMerchantLicense(
        licensePic: String, person: String?, licenseName: String?, address: String?,
        regNum: String?, type: Int?, validPeriod: String?
    ) = certify("update_license") {
        certification.requestUpdateSellerCertifyInfo(
            license = licensePic, licenseName = person, licenseTitle = licenseName,
            licenseAddress = address, licenseCode = regNum, licenseType = type, licenseExpiredAt = validPeriod
        )
    }

    // ---- Profiles ------------------------------------------------------------------------

    fun requestSellerInfo(showLoading: Boolean) = request("seller_info", showLoading) {
        // When the response has no seller, nothing is posted and the previous value stays.
        profile.requestSellerInfo().seller?.let { sellerInfo.postValue(it) }
    }

    fun loadSellerInfoIfMissing(showLoading: Boolean) {
        // Requests only while no seller info is held, so a null seller response leads to a new
        // request on the next call.
        if (sellerInfo.value == null) requestSellerInfo(showLoading)
    }

    fun requestSupplierInfo(showLoading: Boolean) = request("supplier_info", showLoading) {
        profile.requestSupplierInfo().supplier?.let { supplierInfo.postValue(it) }
    }

    /**
     * Always requests, with no loading indicator, and posts the result even when it is null.
     */
    fun ensureUserInfo() = request("user_info", false) {
        userData.postValue(profile.requestUserInfo())
    }

    fun uploadAvatar(path: String) {
        val token = session()
        // ModifyAvatar gets the session captured here and the current UserManager.
        request("modify_avatar") { ModifyAvatar(token, path, ownerStateLock).run() }
    }

    fun refreshBrowseCount(limit: Int) {
        // The store session is opened on the calling thread before the IO work starts.
        val store = BrowseHistoryStore.begin()
        executeIO { RequestBrowseProductCount(store, limit).run() }
    }

    fun updateSellerProfile(
        title: String, sex: String, mobile: String, qq: String, email: String, shopUrl: String, address: String
    ) = request("seller_update") {
        profile.requestSellerUpdate(title, sex, mobile, qq, email, shopUrl, address)
        // The new title is posted only after the update returns without throwing.
        merchantName.post(title)
    }

    fun updateSupplierProfile(
        title: String, brand: String, mobile: String = "", phone: String = "", qq: String = "",
        address: String = "", storePics: String = ""
    ) = request("supplier_update") {
        profile.requestSupplierUpdate(title, brand, mobile, phone, qq, address, storePics)
        avatarUrl.post(title)
    }

    fun updateRegisterGateDefault() = request("supplier_modify_block", false) {
        supperValues.postValue(profile.requestSupplierInfoModifyBlock())
    }

    fun requestSupplierRepeatCheck(name: String, showLoading: Boolean) {
        // Pre-increment, so the first check gets id 1. The lambda keeps this local copy for the
        // comparison on Main.
        val checkId = ++repeatCheckId
        request("supplier_repeat_check", showLoading) {
            val result = profile.requestSupplierRepeatCheck(name).orEmpty()
            withContext(Dispatchers.Main) { publishRepeatCheckResult(checkId, result) }
        }
    }

    // ---- Registration and platform login ---------------------------------------------------

    fun requestRegisterSeller(mobile: String, password: String, code: String, qq: String) =
        flowRequest("register_seller", null) { userLive.post(auth.requestRegisterSeller(mobile, mobile, code, password)) }

    fun registerSupplier(
        mobile: String, password: String, code: String, brand: String, shortBrand: String,
        address: String, qq: String, remark: String
    ) = flowRequest("register_supplier", null) {
        userLive.post(auth.requestRegisterSupplier(mobile, code, password, brand, shortBrand, address, qq))
    }

    fun requestRegisterSellerAndLogin(shareUser: ShareUser, mobile: String, password: String, code: String) =
        flowRequest("register_seller", AuthResultType.CREATE_ACCOUNT) {
            auth.requestRegisterSeller(mobile, mobile, code, password)
            // Register comes before the platform login. If registration throws, the login and
            // publish steps are skipped and the error is posted.
            publishAccountData(platformLogin(shareUser, mobile, password), AuthResultType.CREATE_ACCOUNT)
        }

    fun registerSupplierAndLogin(
        shareUser: ShareUser, mobile: String, password: String, code: String,
        brand: String, shortBrand: String, address: String
    ) = flowRequest("register_supplier", AuthResultType.CREATE_ACCOUNT) {
        auth.requestRegisterSupplier(mobile, code, password, brand, shortBrand, address)
        publishAccountData(platformLogin(shareUser, mobile, password), AuthResultType.CREATE_ACCOUNT)
    }

    fun requestThirdPlatformLogin(shareUser: ShareUser, account: String, password: String, type: AuthResultType) {
        // flowRequest stores type as the flow, so handleResult accepts only results of this same
        // type.
        flowRequest("platform_login", type) { publishAccountData(platformLogin(shareUser, account, password), type) }
    }

    /** Signs in with the platform account (QQ or WeChat) and binds it to the account given. */
    private suspend fun platformLogin(shareUser: ShareUser, account: String, password: String): User =
        if (shareUser.platformName == "QQ") {
            auth.requestQqLogin(shareUser.userId.orEmpty(), shareUser.userName.orEmpty(), shareUser.userGender, shareUser.userIcon, account, password)
        } else {
            auth.requestWeixinLogin(
                shareUser.userId.orEmpty(), shareUser.unionid.orEmpty(), shareUser.userName.orEmpty(),
                shareUser.userGender, shareUser.userIcon, account, password
            )
        }

    inner class ModifyPassword(
        private val user: User,
        private val result: PasswordChangeLogin<User>,
    ) {
        suspend fun run() {
            // user is non-null here, so the check comes down to whether the change's session is
            // still valid.
            if (!isUserValid(user, result.session)) {
                return
            }
            pendingUser = null
            // Throws if requestSession was cleared, for example by checkLoginState.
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
            // Like ModifyPassword.run, this needs a valid session and a held requestSession before
            // the user is published.
            sellerUser.setIfValid(user, requireNotNull(requestSession))
        }
    }

    inner class UpdateSellerCertifyInfo(
        private val token: SequenceToken,
        private val ocrText: String,
    ) {
        suspend fun run() {
            // Both values are bound to the token captured when certify started. The OCR text is
            // the empty string passed by certify.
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
            // Publishes only under a valid token, and only when no newer request has started. For
            // requests at 1000 and 2000, the first response sees 2000 and is dropped. A null msg
            // becomes an empty string.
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
                upload = { UploadRepository.value.requestUploadImage("img", imgPath, token) },
                submit = { imgUrl -> userRepository.loginWithToken(imgUrl, token) },
                urlOf = { user -> user.avatar.orEmpty() },
                finish = { user: User?, avatar: String ->
                    var currentSession: SequenceToken? = null
                    token.runIfValid {
                        // Prefers the user returned by the submit step. Otherwise the held user
                        // gets the new avatar in place, and setUser is skipped when there is no
                        // user at all.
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
                        // Read after setUser, so statusText is bound to the session that is
                        // current once the user is stored.
                        currentSession = userManager.getCurrentSessionState()
                    }
                    withContext(Dispatchers.Main) {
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
            // An invalid session ends the operation before block runs. The result, even null, is
            // then wrapped with that session and set on Main.
            if (!session.isValid()) throw CancellationException("Account operation session ended")
            val result: Any? = block(session)
            withContext(Dispatchers.Main) {
                mutableLiveData.value = SessionValue(result, session)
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
        // The user is loaded with a SessionContext for the change's session added to the coroutine
        // context.
        val user = withContext(SessionContext(passwordChange.session)) {
            ModifyPasswordUserCoroutine(passwordChange)()
        }
        withContext(Dispatchers.Main) {
            // This resolves to the file-level ModifyPassword, because the inner one would need a
            // UserViewModel receiver to construct it.
            ModifyPassword(viewModel, user, passwordChange)()
        }
    }
}

private class ModifyPasswordUserCoroutine(val passwordChange: PasswordChangeLogin<User>) {
    suspend operator fun invoke(): User? {
        // Returns what passwordChange.run() gives back, which may be null.
        return passwordChange.run()
    }

}
