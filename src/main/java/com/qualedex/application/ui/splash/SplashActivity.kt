/*
 * Runs the app's cold-start screen: it gates on the stored privacy agreement, then sets up the
 * device id and SDK, checks the login if a user is cached, requests base data and the splash ad
 * list, and then either shows one app ad or moves straight on to the guide or main screen.
 * ViewModel LiveData results come back through the observers and meet in onAdTypeDecided. There,
 * decisionMade lets only the first outcome win. Three flags (canJump, nextPageStarted,
 * decisionMade) are shared by the timers, clicks and callbacks so that only one next page is
 * started. Two runnables on the root view act as fallbacks: a 3.5 s wait for the ad decision and
 * an 8 s limit on the whole startup.
 */
package com.qualedex.application.ui.splash

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.CountDownTimer
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat

import app.util.AnalyticsUtils
import app.databinding.AbstractButtonCardBinding
import ad.ServiceLocator
import log.Logger
import app.merchant.AppNavigator
import app.net.AuthErrorCodes
import notification.NotificationUtils
import statusbar.StatusBarUtils
import track.StartupTracker
import app.util2.AppPreferences
import app.util2.DeviceUtils
import app.util2.JsonUtils
import app.viewmodel.SplashRequestError
import app.viewmodel.SplashViewModel
import user.ProductCategoryViewModel

import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.http.retrofit.service.HomeAdvInfoResponse
import com.qualedex.application.model.Advert
import com.qualedex.application.model.FilterMenu
import com.qualedex.application.ui.base.BaseActivity
import com.qualedex.application.ui.main.MainActivity

import dialog.AgreementDialog

import ui.topsnackbar.ImageLoader

/**
 * Splash 开屏页面。
 *
 * 负责隐私协议确认、SDK 初始化、基础数据请求、开屏广告展示，以及进入引导页或首页的统一跳转。
 */
class SplashActivity(private val layoutId: Int = R.layout.activity_splash) :
    BaseActivity<AbstractButtonCardBinding>() {

    // 是否允许进入下一页
    private var canJump: Boolean = false
    // 是否已经进入下一页
    private var nextPageStarted: Boolean = false
    // 是否已经完成开屏分支决策
    private var decisionMade: Boolean = false
    // 当前展示的开屏广告
    private var advert: Advert? = null
    // 开屏广告倒计时
    private var countDownTimer: CountDownTimer? = null
    // Splash 启动总超时兜底
    private var startupGuardTask: Runnable? = null
    // 开屏广告等待超时
    private var nativeTimeoutTask: Runnable? = null

    // 顶部区域的基础 margin，用于在安全区基础上追加广告控件偏移
    private var originalTopMargin: Int? = null
    // 底部广告区域的基础 margin，用于在安全区基础上追加底部 inset
    private var originalBottomMargin: Int? = null

    /**
     * 延迟创建 Splash 页面自己的 ViewModel。
     */
    private val splashViewModel: SplashViewModel by lazy { createOwnerViewModel(SplashViewModel::class.java) }

    /**
     * Splash 对 SDK 服务的依赖入口。
     */
    private val sdkService: ProductCategoryViewModel by lazy { ServiceLocator.get(ProductCategoryViewModel::class.java) }

    /**
     * 仅处理 Splash 自己的图片广告 inset。
     */
    private fun applyInsetMargins(binding: AbstractButtonCardBinding, topInset: Int, bottomInset: Int) {
        // Padding is cleared so that the insets are applied only through the margins below and are
        // never counted twice.
        binding.root.setPadding(0, 0, 0, 0)
        binding.infoLayout.setPadding(0, 0, 0, 0)

        (binding.titleView.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
            val baseTopMargin = originalTopMargin ?: params.topMargin.also { originalTopMargin = it }
            // The layout margin is captured on the first call only, so repeated inset dispatches
            // do not add up. For example, with a base of 16 px and a 24 px inset the margin is 40
            // px on every pass, not 40, then 64.
            val newTopMargin = baseTopMargin + topInset
            // The params are reassigned only when the value changes, which avoids a new layout
            // pass on each inset dispatch.
            if (params.topMargin != newTopMargin) {
                params.topMargin = newTopMargin
                binding.titleView.layoutParams = params
            }
        }

        (binding.aboveButton.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
            val baseBottomMargin = originalBottomMargin ?: params.bottomMargin.also { originalBottomMargin = it }
            // The bottom margin follows the same rule: the base bottom margin plus the current
            // bottom inset, with the base captured once.
            val newBottomMargin = baseBottomMargin + bottomInset
            if (params.bottomMargin != newBottomMargin) {
                params.bottomMargin = newBottomMargin
                binding.aboveButton.layoutParams = params
            }
        }
    }

    /**
     * 读取系统状态栏高度，取不到时返回 0。
     */
    override fun getStatusBarHeight(): Int {
        // getIdentifier returns 0 when the dimen does not exist, which leads to the 0 fallback
        // below.
        val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (identifier > 0) {
            return resources.getDimensionPixelSize(identifier)
        }
        return 0
    }

    /**
     * The layout comes from the constructor parameter, which defaults to activity_splash.
     */
    override fun getLayoutId(): Int = layoutId

    override fun applyDefaultStatusBarIconAppearance() {
        StatusBarUtils.applyStatusBarIconAppearance(this)
    }

    override fun initView(binding: AbstractButtonCardBinding) {
        // The ad area is hidden and the observers are registered before checkPrivacyAgreement can
        // start any request, so no result arrives before its handler exists.
        StartupTracker.track(
            "cold",
            "activity_init",
            "package=$packageName privacyAccepted=${AppPreferences.getBoolean("privacy_agreement")}",
        )

        StatusBarUtils.applyStatusBarIconAppearance(this)

        // 先隐藏广告区域
        binding.infoLayout.visibility = View.GONE

        // 注册 ViewModel 观察
        observeViewModel()

        // 检查隐私协议并决定是否初始化 SDK
        checkPrivacyAgreement()

        // 拦截返回键，启动页禁止返回
        initBackPressed()
    }

    /**
     * The status bar icon look is reapplied on each inset pass before the margins are adjusted.
     */
    override fun handleWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        StatusBarUtils.applyStatusBarIconAppearance(this)
        val safeInsets = getSafeDrawingInsets(insets)
        // 顶部 inset 为 0 时回退到系统状态栏高度。
        val topInset = safeInsets.top.takeIf { it > 0 } ?: getStatusBarHeight()
        // binding can be null here; in that case the margins are left alone, but the insets are
        // still consumed.
        binding?.let { binding ->
            applyInsetMargins(binding, topInset, safeInsets.bottom)
        }
        // 消费顶部和底部的 safe drawing inset。
        return consumeSafeDrawingInsets(insets, false, true, false, true)
    }

    /**
     * canJump is already true when the user comes back from an ad opened by onAdClick, so the jump
     * happens on resume.
     */
    override fun onResume() {
        super.onResume()
        // 重新设置状态栏图标样式。
        StatusBarUtils.applyStatusBarIconAppearance(this)
        // 检查是否可以跳转
        if (canJump) {
            jumpToNextPage()
        }
    }

    /**
     * Both pending runnables are removed and the countdown is cancelled, so none of them can start
     * navigation after the activity is destroyed.
     */
    override fun onDestroy() {
        binding?.root?.let { root ->
            startupGuardTask?.let(root::removeCallbacks)
            nativeTimeoutTask?.let(root::removeCallbacks)
        }
        countDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * 请求启动基础数据，并最终决策开屏广告。
     */
    private fun requestNativeDecision() {
        // This method is reached from initPlatformSdk, from the loginStatus observer and from the
        // login_check error branch. When tryBeginLogin returns false, the call is only tracked and
        // dropped.
        if (!splashViewModel.tryBeginLogin()) {
            StartupTracker.track(
                "cold",
                "base_data_skipped",
                "reason=already_started",
            )
            return
        }

        // The same count is logged and passed to requestSplashAdvIfNeeded.
        val advCount = 10
        StartupTracker.track("cold", "native_decision_request", "count=$advCount")

        // These requests are dispatched together. Their results arrive through the observers in
        // observeViewModel, and only the splash ad result takes part in the decision.
        splashViewModel.requestDomainWhitelist()
        sdkService.requestProductCategories()
        splashViewModel.requestFilterMenus()

        // 仅已登录用户才请求用户信息。
        if (K3Application.getInstance().userManager.hasLoggedInUser()) {
            // After this, the 3.5 s ad timeout is armed before the ad request is sent, so a slow
            // or missing response still produces a decision.
            splashViewModel.requestUserInfo()
        }

        // 启动开屏广告等待计时器：先拿到远端广告位返回，再决定这次冷启动是 app 广告还是跳过。
        scheduleNativeTimeout()

        // 最后再决策是否开屏广告
        splashViewModel.requestSplashAdvIfNeeded(advCount)
    }

    /**
     * 统一决策 Splash 是应用广告还是直接放行。
     */
    private fun onAdTypeDecided(type: String) {
        // The first call wins. Later ad responses, errors or the timeout are only tracked once a
        // decision exists or navigation has begun.
        if (nextPageStarted || decisionMade) {
            StartupTracker.track(
                "cold",
                "decision_ignored",
                "requestedType=$type nextPageStarted=$nextPageStarted decisionMade=$decisionMade",
            )
            return
        }
        decisionMade = true
        Logger.info("SplashActivity", "加载广告:type=$type")
        // In the app branch canJump stays false. The countdown, the skip button or the ad click
        // then sets it.
        if (type == "app") {
            showSplashAd()
            return
        }
        // Any type other than "app" leads straight to the next page.
        canJump = true
        jumpToNextPage()
    }

    /**
     * 处理开屏页请求失败。
     */
    private fun handleRequestError(error: SplashRequestError?) {
        // A null error is ignored.
        if (error == null) return
        StartupTracker.track(
            "cold",
            "request_error",
            "type=${error.type} code=${error.code} message=${error.msg.orEmpty()}",
        )
        when(error.type){
            "login_check" -> {
                // Only auth error codes drop the cached login, and the logout runs only through
                // requestSession?.runIfValid, so a null session skips it.
                if (AuthErrorCodes.isAuthError(error.code)) {
                    // 仅认证失效码才移除登录态。
                    Logger.warn(
                        "SplashActivity",
                        "login check expired, clear cached user: code=${error.code}, msg=${error.msg}",
                    )
                    error.requestSession?.runIfValid {
                        K3Application.getInstance().logout()
                    }
                } else {
                    // On a failure that is not about auth, the cached user is kept. In both
                    // branches the base data request follows.
                    Logger.warn(
                        "SplashActivity",
                        "login check failed, keep cached user: code=${error.code}, msg=${error.msg}",
                    )
                }
                // 登录检查失败后继续请求基础数据
                requestNativeDecision()
            }
            "splash_adv" -> {
                // A failed splash ad request is treated the same as having no ad.
                onAdTypeDecided(type = "none")
            }
        }
    }

    /**
     * 隐私协议确认后的 SDK 初始化入口。
     */
    private fun initPlatformSdk() {
        // The 8 s guard is armed here, so it also covers the time spent on the login check.
        StartupTracker.track("cold", "platform_sdk_init_start")
        // 启动总超时兜底
        scheduleStartupGuard()

        //统计用户设备
        val userManager = K3Application.getInstance().userManager
        // A device id is generated and stored only when none is saved yet.
        var deviceID = userManager.getUdid()
        Logger.info("SplashActivity", "deviceID=${deviceID}")
        if (deviceID.isNullOrEmpty()) {
            deviceID = DeviceUtils.getDeviceId(activity)
            Logger.info("SplashActivity", "deviceID=${deviceID}")
            userManager.setUdid(deviceID)
        }
        ServiceLocator.initSdk(applicationContext)
        StartupTracker.track(
            "cold",
            "platform_sdk_init_dispatched",
            "isLogin=${userManager.hasLoggedInUser()}",
        )
        // A logged-in user must pass the login check first, and requestNativeDecision then runs
        // from the loginStatus observer or the error handler. A guest goes straight to it.
        if (userManager.hasLoggedInUser()) {
            // 已登录时先校验登录态。
            splashViewModel.requestLoginCheckTokenIfNeeded()
        }else {
            requestNativeDecision()
        }
    }

    /**
     * App 自有广告分支：展示 Splash 原生广告。
     */
    private fun showSplashAd() {
        // If the app branch was chosen without a stored ad, the code moves on instead of showing
        // an empty screen.
        val ad = advert
        if (ad == null) {
            StartupTracker.track("cold", "native_ad_missing_after_decision")
            canJump = true
            jumpToNextPage()
            return
        }
        StartupTracker.track(
            "cold",
            "native_ad_show",
            "id=${StartupTracker.formatId(ad.id.ifBlank { ad.advert_plan_id })} imagePresent=${ad.image.isNotBlank()}",
        )
        AnalyticsUtils.onEvent(activity, "open-screen-advertising")

        // 创建启动页计时器并开始计时
        countDownTimer = object : CountDownTimer(5000, 1000) {
            // When the 5 s countdown finishes without a skip or an ad click, the jump happens
            // automatically.
            override fun onFinish() {
                AnalyticsUtils.onEvent(activity, "auto2jump")
                canJump = true
                jumpToNextPage()
            }

            // Integer division truncates the remaining time, so 4999 ms shows as 4 seconds.
            override fun onTick(l: Long) {
                binding?.titleView?.text = "跳过${l / 1000}秒"
            }

        }.start()

        // If binding is null, the countdown still runs and jumps when it ends, but no ad is drawn.
        binding?.let { binding ->
            ImageLoader.load(this, binding.iconView, ad.image)
            // 跳过按钮
            binding.titleView.setOnClickListener { onSkipClick() }
            // The click target is aboveButton, while titleView acts as the skip control.
            val advertOnClickListener = View.OnClickListener { onAdClick() }
            binding.aboveButton.setOnClickListener(advertOnClickListener)
            binding.infoLayout.visibility = View.VISIBLE
        }
    }

    /**
     * 处理跳过按钮点击。
     */
    private fun onSkipClick() {
        // The timer is cancelled first so that onFinish cannot trigger a second jump.
        countDownTimer?.cancel()
        AnalyticsUtils.onEvent(activity, "click2jump")
        canJump = true
        jumpToNextPage()
    }

    /**
     * 处理广告点击，跳转到广告目标页面。
     */
    private fun onAdClick() {
        // canJump is set before the ad target is opened, and the method returns without finishing,
        // so onResume performs the jump when the user comes back.
        canJump = true
        countDownTimer?.cancel()
        advert?.let { target ->
            AppNavigator.openAdvert(activity, target)
            return
        }
        // With no ad stored, a click just continues to the next page.
        jumpToNextPage()
    }

    /**
     * 同意用户隐私协议
     */
    private fun checkPrivacyAgreement() {
        // The saved flag skips the dialog on later launches.
        if (AppPreferences.getBoolean("privacy_agreement")) {
            onPrivacyAccepted()
        } else {
            val dialog = AgreementDialog(activity)
            dialog.setOnConfirmListener {
                // 持久化记录，进入应用
                AppPreferences.putBoolean("privacy_agreement", true)
                // The grant is recorded only after the flag has been saved, and before the SDK
                // starts.
                ServiceLocator.submitPrivacyPolicyGrant()
                onPrivacyAccepted()
            }
            // Declining the agreement exits the app, so the SDK is never initialized.
            dialog.setOnCancelListener(View.OnClickListener {
                K3Application.getInstance().exit()
            })
            dialog.show()
        }
    }

    /**
     * 注册 ViewModel 观察。
     */
    private fun observeViewModel() {
        // Every loginStatus emission calls requestNativeDecision. The tryBeginLogin guard keeps
        // repeated emissions from sending the requests again.
        splashViewModel.loginStatus.observe(this) { requestNativeDecision() }
        splashViewModel.domainWhitelist.observe(this) { list -> onWhitelistLoaded(list) }
        splashViewModel.productFilterMenus.observe(this) { saveSettingFilter(it) }
        splashViewModel.merchantFilterMenus.observe(this) { removeSettingFilter(it) }
        splashViewModel.splashAdvResponse.observe(this) { data -> onHomeAdResponse(data) }
        // Errors go through handleRequestError, which picks a branch by error.type.
        splashViewModel.errorEvents.observe(this) { error: SplashRequestError ->
            handleRequestError(error)
        }
    }

    /**
     * 隐私协议已同意，初始化 SDK
     */
    private fun onPrivacyAccepted() {
        // Notifications are cleared and the permission is requested before SDK init. The
        // permission request does not block initPlatformSdk.
        StartupTracker.track("cold", "privacy_accepted")
        // 清理系统通知
        cancelNotifications()
        requestNotificationPermission()
        initPlatformSdk()
    }

    /**
     * 按系统版本请求通知权限。
     */
    private fun requestNotificationPermission() {
        // 权限检查
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The runtime request is made only on API 33 and above, and only when the permission
            // is not yet granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // 申请权限
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1025);
            }
        }
    }

    /**
     * 清理系统通知区残留条目。
     */
    private fun cancelNotifications() {
        // Both the app's own notification helper and the system NotificationManager are cleared.
        NotificationUtils.clear(applicationContext)
        (getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancelAll()
    }

    /**
     * 保存启动期拿到的域名白名单。
     */
    private fun onWhitelistLoaded(domains: List<String>) {
        // The list is stored as JSON under the key "domian_whitelist", spelled exactly this way.
        AppPreferences.putString("domian_whitelist", JsonUtils.toJson(domains))
    }

    /**
     * 处理商品筛选菜单。
     */
    private fun saveSettingFilter(menu: FilterMenu) {
        // The product filter menu is handed to settingConfigManager.
        K3Application.getInstance().settingConfigManager.setProductMenu(menu)
    }

    /**
     * 处理商家筛选菜单。
     */
    private fun removeSettingFilter(menu: FilterMenu) {
        // This stores the merchant filter menu in settingConfigManager through setMerchantMenu.
        K3Application.getInstance().settingConfigManager.setMerchantMenu(menu)
    }


    /**
     * 根据开屏广告返回结果确定广告分支。
     *
     */
    private fun onHomeAdResponse(data: HomeAdvInfoResponse) {
        // A missing AD_APPKP block or item list becomes an empty list, and selectSplashAdv then
        // gets an empty input.
        val allAdvs = data.AD_APPKP?.items.orEmpty()
        // 选取本次实际展示的开屏广告。
        val ad = splashViewModel.selectSplashAdv(allAdvs)
        // Blank ids fall back to advert_plan_id. The id is only used for tracking.
        val advertId = ad?.let { item -> item.id.ifBlank { item.advert_plan_id } }
        val totalItemCount = allAdvs.size
        // The image count counts all items, not only the selected one.
        val imagePresentCount = allAdvs.count { item -> item.image.isNotBlank() }
        val selectedNative = ad != null
        StartupTracker.track(
            "cold",
            "native_decision_result",
            "itemCount=$totalItemCount validImageCount=$imagePresentCount selectedNative=$selectedNative selectedId=${StartupTracker.formatId(advertId)}",
        )
        when {
            // advert must be set before onAdTypeDecided because showSplashAd reads the field, not
            // the local value.
            selectedNative -> {
                // App 自有广告存在：先缓存可用广告，再交给统一入口做 app 分支切换。
                advert = ad
                onAdTypeDecided(type = "app")
            }

            else -> {
                onAdTypeDecided(type = "none")
            }
        }
    }

    /**
     * Splash 广告等待超时后，直接结束广告等待。
     */
    private fun scheduleNativeTimeout() {
        // With no binding, no timeout is posted. Any earlier task is removed so only one is
        // pending.
        binding?.root?.let { root ->
            nativeTimeoutTask?.let(root::removeCallbacks)
            nativeTimeoutTask = Runnable {
                // 开屏广告没有拿到最终结果，按“这次不展示开屏”处理。
                if (!nextPageStarted && !decisionMade) {
                    Logger.info("SplashActivity", "开屏广告列表请求超时，直接结束开屏等待")
                    StartupTracker.track("cold", "native_decision_timeout", "timeoutMs=3500 fallback=skip")
                    // This fires only when no decision has been made and no page started. A
                    // response that arrives later is then ignored by onAdTypeDecided.
                    onAdTypeDecided(type = "none")
                }
            }
            // The 3.5 s wait starts when the ad request is sent.
            root.postDelayed(nativeTimeoutTask, 3500L)
        }
    }

    /**
     * 给 Splash 整条初始化链增加总超时兜底。
     */
    private fun scheduleStartupGuard() {
        // Any earlier guard is removed before a new one is posted, so only one is pending.
        binding?.root?.let { root ->
            startupGuardTask?.let(root::removeCallbacks)
            startupGuardTask = Runnable {
                // The guard does nothing once a decision exists, so a shown ad is left to its own
                // countdown.
                if (!nextPageStarted && !decisionMade) {
                    Logger.info("SplashActivity", "Splash启动总超时，直接进入下一页")
                    StartupTracker.track(
                        "cold",
                        "startup_guard_timeout",
                        "decisionMade=$decisionMade nextPageStarted=$nextPageStarted",
                    )
                    canJump = true
                    jumpToNextPage()
                }
            }
            // The 8 s limit starts in initPlatformSdk and covers the login check, the base data
            // requests and the ad decision.
            root.postDelayed(startupGuardTask, 8_000L)
        }
    }

    /**
     * 跳转到下一页，根据版本情况决定进入主页面或引导页
     */
    private fun jumpToNextPage() {
        // Once a page has started, later triggers stop here. The deferred branch also sets canJump
        // so that the next onResume can move on.
        if (!canJump || nextPageStarted) {
            StartupTracker.track(
                "cold",
                "next_page_deferred",
                "canJump=$canJump nextPageStarted=$nextPageStarted",
            )
            canJump = true
            return
        }
        // This is set before navigating, so the timer, skip, click or guard paths together start
        // at most one page.
        nextPageStarted = true
        countDownTimer?.cancel()
        // isNewVersion sends the user to the guide instead of the main screen.
        if (K3Application.getInstance().isNewVersion) {
            AppNavigator.openGuide(this)
        } else {
            // 跳转到主页面
            val intent = Intent(intent).apply {
                // The intent is copied from the launch intent so its extras and data reach
                // MainActivity.
                setClass(this@SplashActivity, MainActivity::class.java)
                // The assignment replaces any flags the launch intent carried with
                // FLAG_ACTIVITY_SINGLE_TOP alone.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            startActivity(intent)
        }
        // 结束当前Activity
        finish()
    }

    /**
     * The fade transition is applied on every finish, including the one after navigation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * 注册返回键拦截回调，启动页禁止返回
     */
    private fun initBackPressed() {
        // The callback is enabled and empty, so the back press is consumed and ignored for as long
        // as this screen is shown.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 启动页禁止返回
            }
        })
    }

    private companion object
}
