/*
 * Runs a three-page guide in a ViewPager2 with a hand-built dot indicator whose thumb slides with
 * the page scroll. initView creates the fragments, adapter and page callback, builds the indicator
 * views and applies the stored bottom inset. handleWindowInsets later records a new inset, raises
 * the indicator container by it and hands it to the visible page's fragment. The page callback
 * hides the indicator on the last page and keeps currentPosition current, so
 * refreshCurrentFragment always targets the shown fragment.
 */
package com.qualedex.application.ui.splash

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity
import app.databinding.ViewPagerBinding

class GuideActivity(private val layoutId: Int = R.layout.activity_guide) : BaseActivity<ViewPagerBinding>() {
    private lateinit var fragments: Array<Fragment>
    private var indicatorThumb: View? = null
    private var currentPosition = 0
    /**
     * Pixel width of one indicator cell and the thumb's travel per page; stays zero until
     * setupIndicators runs.
     */
    private var indicatorStep = 0
    private var bottomInset: Int = 0
    /**
     * Null until the first applyBottomInset call captures the layout's own margin, so later insets
     * are added to that base instead of stacking on each other.
     */
    private var defaultBottomMargin: Int? = null

    override fun getLayoutId(): Int = layoutId

    override fun initView(binding: ViewPagerBinding) {
        fragments = createFragments()
        binding.pager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment = fragments[position]
            override fun getItemCount(): Int = fragments.size
        }
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // Snaps the thumb to the exact page once scrolling settles, dropping any
                    // fractional leftover from onPageScrolled.
                    applyIndicatorOffset(binding.pager.currentItem.toFloat())
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // For example, position 1 with offset 0.5 gives 1.5, placing the thumb halfway
                // between the second and third dots.
                applyIndicatorOffset(position + positionOffset)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The indicator is hidden on the last page and shown on the others.
                binding.container.visibility = if (position == fragments.lastIndex) View.GONE else View.VISIBLE
                currentPosition = position
                // Gives the newly shown fragment the current bottom inset.
                refreshCurrentFragment()
            }
        })
        setupIndicators(binding, fragments.size)
        // bottomInset is still zero unless insets arrived earlier, in which case the margin
        // already includes them.
        applyBottomInset(binding, bottomInset)
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_stay)

        initBackPressed()
    }

    override fun applyDefaultStatusBarIconAppearance() {
        immersiveStatusBar(0, true)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_close_exit)
    }

    override fun handleWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        bottomInset = getSafeDrawingInsets(insets).bottom
        // binding is nullable here, so the margin update is skipped when it is absent; initView
        // applies the stored value later.
        binding?.let { applyBottomInset(it, bottomInset) }
        refreshCurrentFragment()
        return consumeSafeDrawingInsets(insets, false, true, false, true)
    }

    private fun createFragments(): Array<Fragment> = arrayOf(
        SplashImageFragment.newInstance(0, R.drawable.guide_first, false),
        SplashImageFragment.newInstance(1, R.drawable.guide_second, false),
        SplashImageFragment.newInstance(2, R.drawable.guide_third, true),
    )

    private fun setupIndicators(binding: ViewPagerBinding, count: Int) {
        if (count == 0) {
            binding.container.visibility = View.GONE

            return
        }

        // Example at density 2.0: step 44 px, dot 18 px (9 × 2 + 0.5 truncated), thumb 36 px.
        indicatorStep = dpToPx(22f)
        val dotSize = dpToPx(9f)
        val thumbWidth = dpToPx(18f)
        val indicatorColor = ContextCompat.getColor(this, R.color.guide_indicator)
        val dotColor = ColorUtils.blendARGB(indicatorColor, Color.WHITE, 0.6f)

        val indicatorTrack = FrameLayout(this)
        val dotColumns = LinearLayout(this)

        repeat(count) {
            val dotContainer = FrameLayout(this)
            val dotView = View(this).apply {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(dotColor)
                }
            }
            dotContainer.addView(dotView, FrameLayout.LayoutParams(dotSize, dotSize, Gravity.CENTER))
            // Each cell is indicatorStep wide with its dot centred, so dot i sits at i × step plus
            // half a step.
            dotColumns.addView(dotContainer, LinearLayout.LayoutParams(indicatorStep, dotSize))
        }

        indicatorTrack.addView(dotColumns, FrameLayout.LayoutParams(indicatorStep * count, dotSize))

        // Sliding thumb drawn on top of the dots, moved by applyIndicatorOffset
        indicatorThumb = View(this).apply {
            background = GradientDrawable().apply {
                cornerRadius = dotSize / 2f
                setColor(indicatorColor)
            }
        }.also {
            indicatorTrack.addView(
                it,
                FrameLayout.LayoutParams(thumbWidth, dotSize).apply {
                    // Centres the thumb in the first cell, (44 − 36) / 2 = 4 px at density 2.0;
                    // translationX then moves it by whole cells.
                    leftMargin = (indicatorStep - thumbWidth) / 2
                },
            )
        }

        binding.container.addView(indicatorTrack, LinearLayout.LayoutParams(indicatorStep * count, dotSize))
        binding.container.visibility = View.VISIBLE
        // Places the thumb on the current page before any scroll callback fires.
        applyIndicatorOffset(binding.pager.currentItem.toFloat())
    }

    private fun applyIndicatorOffset(position: Float) {
        // Clamping to 0 through size − 1 keeps the thumb on the track during edge overscroll.
        indicatorThumb?.translationX = position.coerceIn(0f, (fragments.size - 1).toFloat()) * indicatorStep
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel.
     */
    private fun dpToPx(value: Float): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    private fun applyBottomInset(binding: ViewPagerBinding, inset: Int) {
        // Root padding is cleared so the inset is applied only through the container's margin.
        binding.root.setPadding(0, 0, 0, 0)

        (binding.container.layoutParams as? ConstraintLayout.LayoutParams)?.let { layoutParams ->
            if (defaultBottomMargin == null) {
                defaultBottomMargin = layoutParams.bottomMargin
            }

            val targetBottomMargin = (defaultBottomMargin ?: 0) + inset
            // Returning early skips reassigning layoutParams, and so a layout request, when the
            // margin is unchanged.
            if (layoutParams.bottomMargin == targetBottomMargin) {
                return
            }

            layoutParams.bottomMargin = targetBottomMargin
            binding.container.layoutParams = layoutParams
        }
    }

    private fun initBackPressed() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // Back presses are swallowed on the guide screen
                override fun handleOnBackPressed() {
                }
            },
        )
    }

    private fun refreshCurrentFragment() {
        // handleWindowInsets can run before initView assigns fragments, so this guards that call.
        if (!::fragments.isInitialized) {
            return
        }
        (fragments.getOrNull(currentPosition) as? SplashImageFragment)?.let(::applyInsetToFragment)
    }

    /**
     * Passes the most recently recorded bottom inset to the fragment.
     */
    fun applyInsetToFragment(fragment: SplashImageFragment) {
        fragment.applyBottomInset(bottomInset)
    }

}
