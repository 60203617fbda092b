/*
 * Shows a splash screen that waits for one decision: show a native advert picked by the view model
 * from the response items, or close the splash. Three sources compete to make that decision: the
 * advert response, an error event of type "splash_adv", and a 3500 ms timeout posted on the root
 * view. The decisionMade flag lets only the first one act, and later ones are tracked as ignored.
 * While an advert is shown, a five-second countdown updates the skip label and closes the splash
 * when it ends; tapping the label or the advert button ends it sooner.
 */
package com.qualedex.application.ui.splash

import android.os.CountDownTimer
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat
import app.util.AnalyticsUtils
import com.qualedex.application.R
import com.qualedex.application.model.Advert
import com.qualedex.application.ui.base.BaseActivity
import app.databinding.AbstractButtonCardBinding
import ui.topsnackbar.ImageLoader
import log.Logger
import app.merchant.AppNavigator
import statusbar.StatusBarUtils
import track.StartupTracker
import app.viewmodel.SplashRequestError
import app.viewmodel.SplashViewModel

class SplashAdvActivity(private val layoutId: Int = R.layout.activity_splash) :
    BaseActivity<AbstractButtonCardBinding>() {
    private companion object {
        const val TAG = "SplashAdvActivity"
        const val FALLBACK_DELAY_MS = 3500L
    }

    /**
     * Set when the countdown ends, the skip label is tapped or the advert is opened; onResume
     * checks it so that any resume after one of these closes the splash.
     */
    private var exitRequested = false
    private var finished = false
    /**
     * Guards handleDecision so the response, error and timeout paths together produce at most one
     * decision.
     */
    private var decisionMade = false
    private var advert: Advert? = null
    private var countDownTimer: CountDownTimer? = null

    private val viewModel: SplashViewModel by lazy { createOwnerViewModel(SplashViewModel::class.java) }
    private var timeoutRunnable: Runnable? = null
    /**
     * Layout margins captured on the first inset pass, so later passes add insets to the original
     * value instead of stacking them.
     */
    private var originalTopMargin: Int? = null
    private var originalBottomMargin: Int? = null

    override fun applyDefaultStatusBarIconAppearance() {
        StatusBarUtils.applyStatusBarIconAppearance(this)
    }

    override fun getLayoutId(): Int = layoutId

    override fun handleWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        StatusBarUtils.applyStatusBarIconAppearance(this)

        val safeDrawingInsets = getSafeDrawingInsets(insets)
        // A zero safe top inset falls back to the status bar dimension.
        val statusInset = safeDrawingInsets.top.takeIf { it > 0 } ?: statusBarHeight14
        binding?.let { safeBinding ->
            applyInsetMargins(safeBinding, statusInset, safeDrawingInsets.bottom)
        }

        return consumeSafeDrawingInsets(insets, false, true, false, true)
    }

    override fun initView(binding: AbstractButtonCardBinding) {
        StatusBarUtils.applyStatusBarIconAppearance(this)
        // The advert content stays hidden unless showNativeAd makes it visible.
        binding.infoLayout.visibility = View.GONE
        observeViewModel()
        // Observers and the timeout are in place before the request starts, so a request that
        // never answers still ends the splash after 3500 ms.
        scheduleTimeout()
        viewModel.requestSplashAdvIfNeeded(10)
    }

    override fun onDestroy() {
        // Removing the pending timeout and cancelling the countdown keeps either from acting on a
        // destroyed activity.
        binding?.root?.let { root ->
            timeoutRunnable?.let { root.removeCallbacks(it) }
        }
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtils.applyStatusBarIconAppearance(this)
        if (exitRequested) {
            finishSplash()
        }
    }

    private fun observeViewModel() {
        viewModel.splashAdvResponse.observeNonNull(this) { response ->
            val items = response.AD_APPKP?.items.orEmpty()
            val nativeAdvert = viewModel.selectSplashAdv(items)
            // This count is used only for tracking; which item is shown is left to
            // selectSplashAdv.
            val validImageCount = items.count { !it.image.isBlank() }

            StartupTracker.track(
                "foreground",
                "native_decision_result",
                "itemCount=${items.size} validImageCount=$validImageCount selectedNative=${nativeAdvert != null}"
            )
            if (nativeAdvert != null) {
                advert = nativeAdvert
                handleDecision("app")
            } else {
                handleDecision("none")
            }
        }

        viewModel.errorEvents.observeNonNull(this) { error ->
            handleAdvError(error)
        }
    }

    private fun scheduleTimeout() {
        val root = binding?.root ?: return
        // Removing any earlier runnable keeps a single timeout pending.
        timeoutRunnable?.let { root.removeCallbacks(it) }

        val runnable = Runnable {
            onTimeout()
        }
        timeoutRunnable = runnable
        root.postDelayed(runnable, FALLBACK_DELAY_MS)
    }

    private fun onTimeout() {
        // Once a decision exists the timeout does nothing, so an advert already on screen is not
        // closed by it.
        if (finished || decisionMade) {
            return
        }
        Logger.debug(TAG, "前台开屏广告列表请求超时，直接结束开屏等待")
        StartupTracker.track(
            "foreground",
            "native_decision_timeout",
            "timeoutMs=$FALLBACK_DELAY_MS fallback=skip"
        )
        handleDecision("none")
    }

    private fun handleDecision(type: String) {
        // A second decision is recorded and dropped rather than acted on.
        if (finished || decisionMade) {
            StartupTracker.track(
                "foreground",
                "decision_ignored",
                "requestedType=$type closed=$finished decisionMade=$decisionMade"
            )
            return
        }
        decisionMade = true
        Logger.debug(TAG, "加载广告:type=$type")
        if ("app" == type) {
            showNativeAd()
        } else {
            finishSplash()
        }
    }

    private fun showNativeAd() {
        val nativeAdvert = advert
        // With no stored advert, the "app" decision falls back to closing the splash.
        if (nativeAdvert == null) {
            StartupTracker.track("foreground", "native_ad_missing_after_decision")
            finishSplash()
            return
        }

        StartupTracker.track(
            "foreground", "native_ad_show",
            "id=${
                StartupTracker.formatId(
                    nativeAdvert.id.takeIf { !it.isBlank() }
                        ?: nativeAdvert.advert_plan_id)
            } imagePresent=${!nativeAdvert.image.isBlank()}"
        )

        // Runs 5000 ms with a tick every 1000 ms; the label shows whole seconds by integer
        // division, so 4300 ms left shows 4.
        countDownTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding?.let {
                    it.titleView?.text = "跳过" + millisUntilFinished / 1000 + "秒"
                }
            }

            override fun onFinish() {
                AnalyticsUtils.onEvent(activity, "click2jump")
                exitRequested = true
                finishSplash()
            }
        }.start()

        binding?.let {
            ImageLoader.loadImage(this, it.iconView, nativeAdvert.image)
            it.titleView.setOnClickListener {
                countDownTimer?.cancel()
                AnalyticsUtils.onEvent(activity, "click2jump")
                exitRequested = true
                finishSplash()
            }
            // The advert button opens the advert, while the title view acts as the skip control.
            it.aboveButton.setOnClickListener { openAdvert() }
            it.infoLayout.visibility = View.VISIBLE
        }
    }

    private fun openAdvert() {
        // When an advert exists the activity is not finished here; the flag makes the next
        // onResume close it.
        exitRequested = true
        countDownTimer?.cancel()
        val currentAdvert = advert
        if (currentAdvert != null) {
            AppNavigator.openAdvert(activity, currentAdvert)
            return
        }
        finishSplash()
    }

    private fun finishSplash() {
        // Makes repeated calls from the countdown, taps, timeout or onResume no-ops.
        if (finished) return
        finished = true
        countDownTimer?.cancel()
        finish()
    }

    private fun handleAdvError(error: SplashRequestError) {
        // Errors of other types are ignored, which leaves the timeout to end the splash.
        if ("splash_adv" == error.type) {
            val code = error.code
            val message = error.msg.orEmpty()
            StartupTracker.track(
                "foreground",
                "native_decision_failed",
                "code=$code message=$message fallback=skip"
            )
            handleDecision("none")
        }
    }

    private fun applyInsetMargins(binding: AbstractButtonCardBinding, topInset: Int, bottomInset: Int) {
        // Padding is cleared so that the insets are applied only through the child margins.
        binding.root.setPadding(0, 0, 0, 0)
        binding.infoLayout.setPadding(0, 0, 0, 0)

        (binding.titleView.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
            if (originalTopMargin == null) {
                originalTopMargin = params.topMargin
            }
            // With an original top margin of 16 px and an inset of 24 px the target is 40 px, and
            // a second pass with the same inset leaves it at 40 px.
            val targetTopMargin = (originalTopMargin ?: 0) + topInset
            // The layout params are reassigned only when the value changes, which avoids repeated
            // layout requests on every inset pass.
            if (params.topMargin != targetTopMargin) {
                params.topMargin = targetTopMargin
                binding.titleView.layoutParams = params
            }
        }

        (binding.aboveButton.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
            if (originalBottomMargin == null) {
                originalBottomMargin = params.bottomMargin
            }
            val targetBottomMargin = (originalBottomMargin ?: 0) + bottomInset
            if (params.bottomMargin != targetBottomMargin) {
                params.bottomMargin = targetBottomMargin
                binding.aboveButton.layoutParams = params
            }
        }
    }

    // Used when the insets report no top inset.
    private val statusBarHeight14: Int
        get() {
            // Looks up the platform status bar height dimension; returns 0 when the resource is
            // not found.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        }
}
