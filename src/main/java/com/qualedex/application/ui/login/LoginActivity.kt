/*
 * Hosts a LoginFragment in a container and watches the login view model's loggedIn flag. Any value
 * it emits hands the launching intent's URI, if there is one, to AppNavigator and then closes the
 * activity. Tapping the image and pressing back both leave through exitActivity, which opens home
 * first when this activity is the task root. On each insets pass, the image's top margin is offset
 * by the top safe inset, measured from a cached original margin. AppNavigator.releaseLoginLock
 * runs on view setup, on a new intent and on destroy.
 */
package com.qualedex.application.ui.login

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity
import app.databinding.ImageFrameBinding
import app.login.LoginFragment
import app.merchant.AppNavigator
import app.viewmodel.LoginViewModel

class LoginActivity(@param:LayoutRes private val layoutId: Int = R.layout.activity_login) : BaseActivity<ImageFrameBinding>() {
    /**
     * Created lazily on first access through loginViewModel, which happens in initView after the
     * activity exists.
     */
    private val viewModel by lazy { createViewModel() }
    private var loginFragment: LoginFragment? = null

    private fun createViewModel(): LoginViewModel = createOwnerViewModel(LoginViewModel::class.java)
    val loginViewModel: LoginViewModel get() = viewModel
    /**
     * The image's original top margin, captured on the first insets pass; it stays null until
     * then.
     */
    private var topMarginCache: Int? = null

    override fun getLayoutId(): Int = layoutId

    override fun initView(binding: ImageFrameBinding) {
        AppNavigator.releaseLoginLock()
        configureEdgeToEdge(true, false, false, false, false)

        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_stay)
        binding.image.setOnClickListener { exitActivity() }

        // Reusing a LoginFragment already in the container stops a second copy from being added
        // when the fragment manager restores it after recreation.
        var fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? LoginFragment
        if (fragment == null) {
            fragment = LoginFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, fragment)
                .commit()
        }
        loginFragment = fragment
        // Both true and false reach handleLoginResult, so any emission finishes the activity.
        loginViewModel.loggedIn.observe(this) { handleLoginResult(it) }
        initBackPressed()
    }

    private fun handleLoginResult(loggedIn: Boolean) {
        // onNewIntent replaces the intent, so this reads the URI from the most recent launch.
        val data = intent.data
        if (data != null) {
            AppNavigator.openUri(activity, data)
        }
        finish()
    }

    private fun initBackPressed() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                exitActivity()
            }
        })
    }

    override fun applyDefaultStatusBarIconAppearance() {
        immersiveStatusBar(0, !isNightMode())
        setNavigationBarAppearance(ContextCompat.getColor(this, R.color.navigation_bar), !isNightMode())
    }

    override fun handleWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val safeInsets = getSafeDrawingInsets(insets)
        // Offset the top view by the top inset (or the status bar height) instead of padding the root.
        val paddingTop = safeInsets.top.takeIf { it > 0 } ?: getStatusBarHeight5()

        val binding = binding
        if (binding != null) {
            binding.root.setPadding(0, 0, 0, 0)

            (binding.image.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                val base = topMarginCache ?: lp.topMargin.also { topMarginCache = it }
                val targetTop = base + paddingTop
                // Layout params are reassigned only on a real change, which avoids a layout
                // request on every insets dispatch.
                if (lp.topMargin != targetTop) {
                    lp.topMargin = targetTop
                    binding.image.layoutParams = lp
                }
            }
        }

        return consumeSafeDrawingInsets(insets, false, true, false, false)
    }

    @Suppress("DiscouragedApi")
    private fun getStatusBarHeight5(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the framework dimen isn't found, and that case yields a
        // height of 0.
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }

    private fun exitActivity() {
        // As the task root, finishing alone would leave the task empty, so home is opened first.
        if (isTaskRoot) {
            AppNavigator.openHome(this)
        }
        finish()
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish, so every exit path, including exitActivity and
        // handleLoginResult, plays the close animation.
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_close_exit)
    }

    override fun onDestroy() {
        AppNavigator.releaseLoginLock()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so that handleLoginResult reads its data instead of the original
        // launch's.
        setIntent(intent)
        AppNavigator.releaseLoginLock()
    }

    companion object {
        private const val USER_KEY = "USER"
    }
}
