/*
 * Hosts an image search flow that swaps one container between a camera fragment and a
 * search-result fragment, and records which one is showing in pageState (0 camera, 1 result).
 * Fragments ask for switches through onSearchStateChanged, where state 2 finishes the activity. A
 * launch with a non-empty "filepath" extra jumps to results 500 ms after the camera appears, and
 * that pending jump survives recreation through the saved state. Insets are stored and pushed to
 * fragments after each change and each swap, and the back callback is enabled only on the result
 * page.
 */
package com.qualedex.application.ui.search

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity
import app.databinding.FrameBinding2 as FrameBinding
import app.imagesearch.CameraFragment
import app.imagesearch.ProductFilterOptions
import app.imagesearch.SearchImgFragment
import log.Logger
import app.ui.main.KeyboardInsetsListener

class SearchCameraActivity(@LayoutRes private val layoutId: Int = R.layout.activity_camera) :
    BaseActivity<FrameBinding>(), ProductFilterOptions {

    private var filePath: String? = null
    private var pageState = 0
    private var topInset = 0
    private var bottomInset = 0
    private var backCallback: OnBackPressedCallback? = null
    /**
     * True while the delayed jump to results for the launch image is still owed; any state change
     * clears it.
     */
    private var pendingInitialResult = false
    private var wasRestored = false

    /**
     * Kept as one instance so the same object can be removed from the frame's queue later.
     */
    private val similarSearchRunnable = Runnable { runSimilarSearch() }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun applyDefaultStatusBarIconAppearance() {
        val barColor = ContextCompat.getColor(this, R.color.status_bar)
        immersiveStatusBar(barColor, false)
        setNavigationBarAppearance(barColor, false)
    }

    override fun handleWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val safeDrawingInsets = getSafeDrawingInsets(insets)
        binding?.apply {
            bottomDivider.updateLayoutParams {
                height = safeDrawingInsets.top
            }
            topDivider.updateLayoutParams {
                height = safeDrawingInsets.bottom
            }
        }
        // Stored so that fragments attached later can still be given the latest values.
        topInset = safeDrawingInsets.top
        bottomInset = safeDrawingInsets.bottom
        dispatchInsetsToFragments()
        binding?.run {
            root.setPadding(0, 0, 0, 0)
        }

        // Consumed here, so child views get no further insets and fragments receive them only
        // through onInsetsChanged.
        return WindowInsetsCompat.CONSUMED
    }

    private fun dispatchInsetsToFragments() {
        supportFragmentManager.fragments.forEach { fragment ->
            (fragment as? KeyboardInsetsListener)?.let {
                it.onInsetsChanged(topInset, bottomInset)
            }
        }
    }

    private fun postDispatchInsets() {
        dispatchInsetsToFragments()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both flags are set before super.onCreate so they are ready for anything it triggers.
        wasRestored = savedInstanceState != null
        pendingInitialResult = savedInstanceState?.getBoolean("pending_initial_result") ?: false
        super.onCreate(savedInstanceState)
    }

    override fun initView(binding: FrameBinding) {
        filePath = intent.getStringExtra("filepath")

        // After recreation the fragment manager has already restored the previous fragment, so
        // pageState is read from it instead of adding a new camera fragment.
        val existingFragment = supportFragmentManager.findFragmentById(R.id.relativeRootFrame)
        when (existingFragment) {
            is SearchImgFragment -> {
                pageState = 1
                pendingInitialResult = false
            }

            is CameraFragment -> {
                pageState = 0
            }

            else -> {
                showCameraFragment()
            }
        }

        // Only a fresh launch derives the flag from the extra; for example, a rotation before the
        // 500 ms ends keeps the saved true value, and the jump is scheduled again.
        if (!wasRestored) {
            pendingInitialResult = !TextUtils.isEmpty(filePath)
        }

        if (pendingInitialResult && pageState == 0) {
            binding.frameLayout.postDelayed(
                similarSearchRunnable,
                500
            )
        }

        binding.frameLayout.post {
            postDispatchInsets()
        }

        initBackPressed()
    }

    private fun runSimilarSearch() {
        // Rechecked because the delay can outlast a state change or the activity itself.
        if (!isFinishing && !isDestroyed && pendingInitialResult && pageState == 0) {
            Logger.log("SearchCameraActivity", "找相似：$filePath")
            onSearchStateChanged(1, filePath ?: "")
        }
    }

    private fun showCameraFragment() {
        // commit is asynchronous, so insets are dispatched on a later main-thread pass, once the
        // new fragment is in the manager's list.
        supportFragmentManager.beginTransaction().replace(R.id.relativeRootFrame, CameraFragment(), "search_camera").commit()
        binding?.frameLayout?.post {
            postDispatchInsetsCamera()
        }
    }

    private fun postDispatchInsetsCamera() {
        dispatchInsetsToFragments()
    }

    private fun showSearchResult(path: String) {
        supportFragmentManager.beginTransaction().replace(R.id.relativeRootFrame, SearchImgFragment().apply {
            setImagePathAndReload(path)
        }, "search_result").commit()
        binding?.frameLayout?.post {
            postDispatchInsetsResult()
        }
    }

    private fun postDispatchInsetsResult() {
        dispatchInsetsToFragments()
    }

    private fun initBackPressed() {
        // Starts disabled, so on the camera page back falls through to the default handling until
        // syncBackCallback enables it.
        backCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                val fragment =
                    supportFragmentManager.findFragmentById(R.id.relativeRootFrame) as? SearchImgFragment
                fragment?.closeSearch()
            }
        }
        onBackPressedDispatcher.addCallback(this, backCallback!!)
        syncBackCallback()
    }

    private fun syncBackCallback() {
        backCallback?.isEnabled = pageState == 1
    }

    override fun onSearchStateChanged(state: Int, message: String) {
        // Any explicit switch replaces the pending launch jump, so the flag is cleared and the
        // queued runnable is dropped.
        pendingInitialResult = false
        binding?.frameLayout?.removeCallbacks(similarSearchRunnable)
        when (state) {
            0 -> {
                pageState = 0
                showCameraFragment()
            }

            1 -> {
                pageState = 1
                showSearchResult(message)
            }

            2 -> {
                finish()
            }

            else -> {}
        }
        syncBackCallback()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved so that a recreated activity still knows whether the launch jump is owed.
        outState.putBoolean("pending_initial_result", pendingInitialResult)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        binding?.frameLayout?.removeCallbacks(similarSearchRunnable)
        super.onDestroy()
    }

    private companion object
}
