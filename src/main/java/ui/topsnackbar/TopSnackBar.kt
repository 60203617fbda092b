/*
 * Shows a message bar pinned just below the status bar at the top of a container found above an
 * anchor view. It slides the bar in, then slides or fades it out after a timeout and hides it.
 * Construction finds the container and reuses a tagged bar view already in it, or inflates and
 * adds one. It then applies colors, text, top margin and a deferred width limit. show() goes
 * through animateIn, which cancels pending hide jobs and starts launchAnimateOut; that starts the
 * exit and then scheduleVisibilityGone. The two job references live in the companion, so showing
 * any bar cancels the hide timers of the previously shown one.
 */
package ui.topsnackbar

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.Animation.RELATIVE_TO_SELF
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import com.qualedex.application.R
import databinding.TopSnackBarBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Built only through the companion factories, which each pass either message or messageResId. If
 * both were set, the resource text would win because it is applied second. A color resource of 0
 * leaves that tint unset.
 */
class TopSnackBar private constructor(
    private val anchorView: View,
    private val message: CharSequence = "",
    private val messageResId: Int = 0,
    private val duration: Long,
    @ColorRes backgroundColorRes: Int = R.color.snackBarBackground,
    @ColorRes textColorRes: Int = R.color.snackBarText
) {
    /**
     * Container that receives the bar; construction throws IllegalArgumentException when
     * findParentLayout finds none.
     */
    private val parentView: ViewGroup

    /**
     * Null when a tagged view found in the container has no data binding attached; every later use
     * goes through ?. so such a bar does nothing.
     */
    var binding: TopSnackBarBinding? = null
        private set

    /**
     * Read when the exit runs: true picks the slide-out, false the fade-out. animateIn leaves it
     * true before the exit can fire.
     */
    private var isShown = false

    /**
     * The launched job replaces the shared currentAnimateOutJob, so it is the one the next
     * animateIn cancels.
     */
    private fun setShownAndAnimateOut(shown: Boolean, timeoutDuration: Long) {
        isShown = shown
        launchAnimateOut(timeoutDuration)
    }

    init {
        parentView = findParentLayout(anchorView)
            ?: throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")

        // 检查是否已经存在inflatedView
        val existingView = parentView.findViewWithTag<View>("top_snack_bar_view")
        // Because the view is found by tag, every bar made on the same container shares one view,
        // and each new bar overwrites its colors and text.
        binding = if (existingView != null) {
            // 如果已存在，使用现有的binding
            DataBindingUtil.getBinding<TopSnackBarBinding>(existingView)
        } else {
            // 如果不存在，创建新的binding
            TopSnackBarBinding.inflate(
                LayoutInflater.from(parentView.context),
                parentView,
                false
            ).apply {
                // 为新创建的视图设置标签
                root.tag = "top_snack_bar_view"
                // 将新的视图添加到父视图
                parentView.addView(root)
            }
        }
        // Runs after the view has been added, since only then does root carry layout params of the
        // container's type.
        updateTopMargin()

        if (backgroundColorRes != 0) {
            binding?.setBackgroundTint(
                binding?.root?.context?.resources?.let {
                    ResourcesCompat.getColor(
                        it,
                        backgroundColorRes,
                        null
                    )
                }
            )
        }

        if (textColorRes != 0) {
            binding?.setTextTint(
                binding?.root?.context?.resources?.let {
                    ResourcesCompat.getColor(
                        it,
                        textColorRes,
                        null
                    )
                }
            )
        }

        if (message.isNotEmpty()) {
            binding?.messageText?.text = message
        }

        if (messageResId != 0) {
            // Runs after the plain message, so a resource id overrides any text.
            binding?.messageText?.text = parentView.context?.getString(messageResId)
        }

        // 在视图布局完成后设置最大宽度
        postWidthAdjust()

        // 确保新的视图在父视图的最上层
        binding?.root?.bringToFront()
    }

    /**
     * Both CoordinatorLayout and FrameLayout params get top/center gravity plus the margin. Other
     * MarginLayoutParams get only the margin, and other param types are left unchanged. The order
     * matters because the first two types are themselves MarginLayoutParams.
     */
    private fun updateTopMargin() {
        val root = binding?.root ?: return
        val statusBarHeight = getStatusBarHeight(root.context)
        val lp = root.layoutParams
        when (lp) {
            is CoordinatorLayout.LayoutParams -> {
                lp.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                lp.topMargin = statusBarHeight
                root.layoutParams = lp
            }
            is FrameLayout.LayoutParams -> {
                lp.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                lp.topMargin = statusBarHeight
                root.layoutParams = lp
            }
            is ViewGroup.MarginLayoutParams -> {
                lp.topMargin = statusBarHeight
                root.layoutParams = lp
            }
        }
    }

    @SuppressLint("InternalInsetResource")
    private fun getStatusBarHeight(context: Context): Int {
        // Returns 0 when the platform defines no such dimension.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        var result = if (resourceId > 0) {
            context.resources.getDimensionPixelOffset(resourceId)
        } else {
            0
        }
        // Falls back to the app's own dimension when the platform value is missing or zero.
        if (result <= 0) {
            result = context.resources.getDimensionPixelOffset(R.dimen.statusBarHeight)
        }
        return result
    }

    private fun animateIn(animate: Boolean) {
        isShown = animate
        // Must be read before cancel(), because a cancelled job no longer reports isActive. A live
        // hide job means the slide-out has already started.
        val hidePending = currentVisibilityGoneJob?.isActive == true
        currentVisibilityGoneJob?.cancel()
        currentAnimateOutJob?.cancel()
        // The extra 500 ms covers the entrance animation. With LENGTH_SHORT (1500) the exit starts
        // 2000 ms after show and the view goes GONE at 2500 ms.
        setShownAndAnimateOut(true, (duration + 500))

        val view = binding?.root
        // A bar that is still visible is not animated again, only its hide timer is restarted,
        // unless its slide-out had already started.
        if (view != null && (view.visibility != View.VISIBLE || hidePending)) {
            view.visibility = View.VISIBLE
            if (animate) {
                view.clearAnimation()
                // Starts two of its own heights above its laid-out position and slides down to it.
                val slideIn: Animation = TranslateAnimation(
                    RELATIVE_TO_SELF, 0.0f,
                    RELATIVE_TO_SELF, 0.0f,
                    RELATIVE_TO_SELF, -2.0f,
                    RELATIVE_TO_SELF, 0.0f
                )
                slideIn.duration = 500
                // Keeps the final frame after the animation ends.
                slideIn.fillAfter = true
                view.startAnimation(slideIn)
            } else {
                view.clearAnimation()

                // Fades from whatever alpha the view has now, so a partly faded bar does not jump.
                val fadeIn: Animation = AlphaAnimation(view.alpha, 1.0f)
                fadeIn.duration = 500
                view.startAnimation(fadeIn)
            }
        }
    }

    private fun launchAnimateOut(timeoutDuration: Long) {
        // The delay runs off the main thread, and all view work is switched to Dispatchers.Main.
        currentAnimateOutJob = GlobalScope.launch {
            delay(timeoutDuration)
            withContext(Dispatchers.Main) {
                if (isActive) { // 确保协程没有被取消
                    val view = binding?.root
                    if (view != null) {
                        if (isShown) {
                            view.clearAnimation()
                            val slideOut: Animation = TranslateAnimation(
                                RELATIVE_TO_SELF, 0.0f,
                                RELATIVE_TO_SELF, 0.0f,
                                RELATIVE_TO_SELF, 0.0f,
                                RELATIVE_TO_SELF, -2.5f
                            )
                            slideOut.duration = 500
                            slideOut.fillAfter = true
                            view.startAnimation(slideOut)
                        } else {
                            view.clearAnimation()
                            val fadeOut: Animation = AlphaAnimation(view.alpha, 0.0f)
                            fadeOut.duration = 500
                            view.startAnimation(fadeOut)
                        }
                        // 启动另一个协程来
                        // 在动画完成后调用visibility = View.GONE
                        scheduleVisibilityGone()
                    }
                }
            }
        }
    }

    private fun scheduleVisibilityGone() {
        currentVisibilityGoneJob = GlobalScope.launch {
            // 500 ms matches the exit animation's duration.
            delay(500) // 等待动画完成
            withContext(Dispatchers.Main) {
                if (isActive) { // 再次检查协程是否被取消
                    binding?.root?.visibility = View.GONE
                }
            }
        }
    }

    private fun postWidthAdjust() {
        // 在下一次渲染时执行宽度调整
        binding?.messageText?.let { textView ->
            textView.post {
                // Posting defers this until after layout, when the parent's width is usually
                // known.
                adjustMaxWidth(parentView, textView)
            }
        }
    }

    // 向上查找父容器：优先返回CoordinatorLayout或内容布局，否则返回最外层的FrameLayout
    private fun findParentLayout(view: View): ViewGroup? {
        // Example: an anchor inside FrameLayout A, inside FrameLayout B with no CoordinatorLayout
        // and no contentLayout id, yields B.
        var currentView: View? = view
        var preferredView: ViewGroup? = null
        while (currentView != null) {
            if (currentView is CoordinatorLayout) {
                return currentView // 优先选择CoordinatorLayout
            }
            if (currentView is FrameLayout) {
                if (currentView.id == R.id.contentLayout){
                    return currentView
                }
                preferredView = currentView
            }
            // The walk stops when the parent is not a View, which happens at the top of the
            // hierarchy.
            currentView = currentView.parent as? View
        }
        // 如果找不到CoordinatorLayout，则返回找到的FrameLayout或null
        return preferredView
    }

    fun show(): TopSnackBar {
        // Returns this so a call can be chained onto a factory.
        animateIn(true)
        return this
    }

    companion object {
        private const val LENGTH_SHORT = 1500L
        private const val LENGTH_LONG = 2000L

        /**
         * Held in the companion and so shared across all instances; only the most recent jobs can
         * be cancelled.
         */
        private var currentAnimateOutJob: Job? = null
        private var currentVisibilityGoneJob: Job? = null

        /**
         * Durations are in milliseconds and are meant to be passed as a factory's duration.
         */
        fun getLengthLong() = LENGTH_LONG

        fun getLengthShort() = LENGTH_SHORT

        fun makeText(
            anchorView: View,
            text: CharSequence,
            duration: Long
        ): TopSnackBar {
            return TopSnackBar(anchorView, message = text, duration = duration)
        }

        /**
         * Passing 0 for either color keeps the layout's own value for it.
         */
        fun makeTextWithResources(
            anchorView: View,
            text: CharSequence,
            duration: Long,
            @ColorRes backgroundColorRes: Int,
            @ColorRes textColorRes: Int
        ): TopSnackBar {
            return TopSnackBar(
                anchorView,
                message = text,
                duration = duration,
                backgroundColorRes = backgroundColorRes,
                textColorRes = textColorRes
            )
        }

        /**
         * Resource-text counterpart of makeText; the duration is whatever the caller passes.
         */
        fun makeShort(
            anchorView: View,
            messageResId: Int,
            duration: Long
        ): TopSnackBar {
            return TopSnackBar(anchorView, messageResId = messageResId, duration = duration)
        }

        fun makeShortWithResources(
            anchorView: View,
            messageResId: Int,
            duration: Long,
            @ColorRes backgroundColorRes: Int,
            @ColorRes textColorRes: Int
        ): TopSnackBar {
            return TopSnackBar(
                anchorView,
                messageResId = messageResId,
                duration = duration,
                backgroundColorRes = backgroundColorRes,
                textColorRes = textColorRes
            )
        }

        // 专门用于调整宽度的方法
        private fun adjustMaxWidth(parentView: ViewGroup, duplicateTextView: TextView) {
            // Width is 0 before layout, so measuredWidth is tried next. If both are 0 the text
            // view is left unchanged.
            val parentWidth = if (parentView.width > 0) parentView.width else parentView.measuredWidth
            if (parentWidth <= 0) return // 如果宽度无效，退出
            val layoutParams = duplicateTextView.layoutParams as? ViewGroup.MarginLayoutParams
            // Example: parent width 1080 with margins 32 and 32 gives a maxWidth of 1016.
            // coerceAtLeast keeps wide margins from producing a negative width.
            duplicateTextView.maxWidth = (parentWidth - (if (layoutParams != null) layoutParams.leftMargin + layoutParams.rightMargin else 0)).coerceAtLeast(0)
            val horizontalPaddingDp = 10
            // 10 dp converted to pixels and truncated, e.g. 30 px at density 3.0; top and bottom
            // padding are kept as they were.
            val horizontalPaddingPx: Int = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                horizontalPaddingDp.toFloat(),
                duplicateTextView.resources.displayMetrics
            ).toInt()
            duplicateTextView.setPadding(
                horizontalPaddingPx,
                duplicateTextView.paddingTop,
                horizontalPaddingPx,
                duplicateTextView.paddingBottom
            )
        }
    }
}
