/*
 * Holds app-wide setup as static state in the companion. initialize2 installs the video player and
 * cache factories, the default refresh header and footer, a process lifecycle observer and the
 * shared ViewModelProvider, and it must run before get or createViewModel. After privacy consent,
 * initAfterPrivacy grants the MobSDK policy and runs initSdk, which does its setup once per
 * process. Each time the app returns to the foreground, the observer calls showSplashAd.
 * showSplashAd opens SplashAdvActivity at most once an hour and never over the splash, ad or guide
 * screens.
 */
package ad

import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.footer.ClassicsFooter
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.util.CrashLogCollector
import com.igexin.sdk.PushManager
import com.qualedex.application.K3Application
import com.qualedex.application.ui.splash.GuideActivity
import com.qualedex.application.ui.splash.SplashActivity
import com.qualedex.application.ui.splash.SplashAdvActivity
import com.mob.MobSDK
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.cache.CacheFactory
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.umeng.commonsdk.UMConfigure
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager
import tracking.Tracker
import user.AppScopeViewModel
import log.Logger

class ServiceLocator {

    companion object {

        private var application: Application? = null
        /**
         * Null until initialize2 runs; the shown code never clears viewModelStore, so the
         * instances it holds live for the whole process.
         */
        private var appViewModelProvider: ViewModelProvider? = null
        private var viewModelStore: ViewModelStore? = null

        /**
         * 刷新头回调
         */
        private fun createRefreshHeader(context: Context, _layout: RefreshLayout): RefreshHeader {
            val header = ClassicsHeader(context)
            // Default headers leave out the last-refresh time.
            header.setEnableLastTime(false)
            return header
        }

        /**
         * 刷新尾回调
         */
        private fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
            val footer = ClassicsFooter(context)
            return footer.setTextSizeTitle(20f)
        }

        /**
         * Refuses a null or finishing activity, and also the SplashActivity, SplashAdvActivity and
         * GuideActivity screens, logging the reason for each refusal.
         */
        private fun canShowAd(activity: Activity?): Boolean {
            if (activity == null) {
                logDebug("不能展示前台广告: currentActivity 为 null")
                return false
            }
            if (activity.isFinishing) {
                logDebug("不能展示前台广告: currentActivity 正在 finish, activity=" + activity.javaClass.simpleName)
                return false
            }
            if (activity is SplashActivity) {
                logDebug("不能展示前台广告: 当前处于 SplashActivity")
                return false
            }
            if (activity is SplashAdvActivity) {
                logDebug("不能展示前台广告: 当前处于 SplashAdvActivity")
                return false
            }
            if (activity is GuideActivity) {
                logDebug("不能展示前台广告: 当前处于 GuideActivity")
                return false
            }
            logDebug("允许展示前台广告: activity=" + activity.javaClass.simpleName)
            return true
        }

        /**
         * Time in milliseconds of the last ad launch, or of the initialize2 call if no ad has
         * launched since.
         */
        private var lastShowTime: Long = 0

        private fun logDebug(text: String) {
            Logger.debug("K3UIKit", text)
        }

        /*****************************AppScopeViewModel (跨Activity 共享) ****************************************/
        fun <T : ViewModel> createViewModel(modelClass: Class<T>): T {
            // The provider returns the instance already stored for this class, or creates it once
            // with the AndroidViewModelFactory, so all activities share one object per class.
            if (AppScopeViewModel::class.java.isAssignableFrom(modelClass)) {
                return appViewModelProvider!!.get(modelClass)
            } else {
                throw IllegalArgumentException("the model class should be subclass of AppScopeViewModel")
            }
        }

        /** Users' names for createViewModel: ServiceLocator.get(X::class.java) or ServiceLocator[X::class.java]. */
        @JvmStatic
        operator fun <T : ViewModel> get(modelClass: Class<T>): T = createViewModel(modelClass)

        /** Whether the user ticked the agreement box on the login screens. */
        @JvmField
        var agreementChecked = false

        /** Called on every start once the privacy agreement has been accepted. */
        @JvmStatic
        fun initAfterPrivacy(context: Context) {
            // The grant is sent on every call and before initSdk, so MobSDK already has it when
            // MobSDK.init runs.
            submitPrivacyPolicyGrant()
            initSdk(context)
        }

        @Volatile
        private var initialized = false

        private val lock = Any()

        @JvmStatic
        @SuppressLint("CheckResult")
        fun initSdk(context: Context) {
            synchronized(lock) {
                // initialized is set only after every init call returns, so if one throws, the
                // next call repeats the whole sequence.
                if (initialized) return
                CrashLogCollector.init(context)
                // 友盟统计
                UMConfigure.setLogEnabled(false)
                UMConfigure.init(context, 1, null)
                // mob SDK
                MobSDK.init(context)
                // IGe推送
                PushManager.getInstance().initialize(context)
                // Forwards the push SDK's debug lines to logDebug under the K3UIKit tag.
                PushManager.getInstance().setDebugLogger(context) { s -> logDebug(s) }
                initialized = true
            }
        }

        fun submitPrivacyPolicyGrant() {
            MobSDK.submitPolicyGrantResult(true)
        }

        fun showSplashAd() {
            // 一小时内最多展示一次
            val time = System.currentTimeMillis()
            // Example: with lastShowTime at 1,000,000 ms and now at 3,000,000, the gap is
            // 2,000,000, which is under 3,600,000, so it returns; at 4,700,000 it goes on.
            if (time - lastShowTime < 3600 * 1000L) return
            Logger.debug("K3UIKit", "加载广告:time=" + time + "   lastShowTime=" + lastShowTime)
            val activity = K3Application.getInstance().currentActivity
            if (!canShowAd(activity)) {
                logDebug("跳过前台广告: activity=" + if (activity != null) activity.javaClass.simpleName else "null")
                return
            }
            // Set only when the ad actually launches, so a refusal by canShowAd does not restart
            // the one-hour wait.
            lastShowTime = time
            // The !! holds here because canShowAd returns false for a null activity.
            activity!!.startActivity(Intent(activity, SplashAdvActivity::class.java))
        }

    }

    fun initialize2(application: Application) {
        Companion.application = application

        PlayerFactory.setPlayManager(SystemPlayerManager::class.java)
        CacheFactory.setCacheManager(ProxyCacheManager::class.java)
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            createRefreshHeader(
                context,
                layout
            )
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            createRefreshFooter(
                context,
                layout
            )
        }

        // onResume fires when the app as a whole comes to the foreground, and onStop fires when
        // its last activity stops.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                val reason = Tracker.getExternalReturnReason()
                // A non-null reason from Tracker suppresses the ad for this return to the
                // foreground.
                if (reason != null) {
                    logDebug("跳过前台广告: 外部跳转返回, reason=$reason")
                    return
                }
                showSplashAd()
            }

            override fun onStop(owner: LifecycleOwner) {
                Tracker.onAppStop()
            }
        })

        val defaultFactory: ViewModelProvider.AndroidViewModelFactory =
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        viewModelStore = ViewModelStore()
        appViewModelProvider = ViewModelProvider(viewModelStore!!, defaultFactory)
        // Starting the clock here puts the first foreground resume after launch inside the hour,
        // so that resume shows no ad.
        lastShowTime = System.currentTimeMillis()
    }
}
