/*
 * Hosts the app's main screen: a five-page ViewPager2 that cannot be swiped, kept in step with a
 * bottom navigation bar in both directions. Window insets are stored here, added to the nav bar's
 * bottom margin and pushed to whichever page fragment implements KeyboardInsetsListener. On the
 * first page it runs a floating customer-service button that collapses to a badge after five
 * seconds or on any touch outside it. Launch notices, push messages and once-only dialogs go to a
 * lazily created MainLaunchDialogScheduler, which is told of resume, pause and destroy. Incoming
 * intents either open a VIEW uri or pick a start page and can open login.
 */
package com.qualedex.application.ui.main

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.navigation.NavigationBarView
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.model.PushMessage
import com.qualedex.application.model.User
import com.qualedex.application.ui.base.BaseActivity
import com.qualedex.application.ui.user.BindMobile1Activity
import app.databinding.NavBindingBase as ActivityMainBinding
import ad.ServiceLocator
import dialog.HtmlNoticeDialog
import com.qualedex.application.ui.HomeFragment
import log.Logger
import app.ui.main.KeyboardInsetsListener
import app.ui.main.MainLaunchDialogScheduler
import app.merchant.detail.MerchantListFragment
import app.merchant.AppNavigator
import app.personal.PersonalCenterFragment
import com.qualedex.application.ui.NewFragment as CategoryFragment
import app.productlist.AllProductListFragment
import user.UserRepository
import app.util.AppUtils
import app.viewmodel.UserViewModel

class MainActivity : BaseActivity<ActivityMainBinding>, View.OnClickListener {
    private val layoutId: Int

    @JvmOverloads constructor(layoutId: Int = R.layout.activity_main) {
        this.layoutId = layoutId
    }

    private val mainViewModel: UserViewModel by lazy { createOwnerViewModel(UserViewModel::class.java) }

    private val userSyncViewModel: UserRepository by lazy {
        ServiceLocator.get(UserRepository::class.java)
    }

    /**
     * Every message on this main-thread handler collapses the service button; only message 0 is
     * ever posted, from updateServiceButton with a 5000 ms delay.
     */
    private val handler: Handler = Handler(Looper.getMainLooper()) { _: Message ->
        collapseServiceButton()
        true
    }

    /**
     * True shows the full service button; false shows only the badge that re-expands it.
     */
    private var isServiceVisible = true
    private val mainPresenter: Lazy<MainLaunchDialogScheduler> = lazy { MainLaunchDialogScheduler(this) }

    private var currentPage = 0
    private var lastBackPressTime: Long = 0
    private var topInset = 0
    private var bottomInset = 0
    /**
     * The layout's own bottom margin, captured on the first applyBottomInset call so later insets
     * are added to it instead of piling up.
     */
    private var navBottomMargin: Int? = null

    override fun getLayoutId(): Int = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored before super.onCreate, so the saved page is already in place if views are set
        // up during that call.
        currentPage = savedInstanceState?.getInt(STATE_CURRENT_PAGE, 0) ?: 0
        super.onCreate(savedInstanceState)
        Logger.debug(TAG, "onCreate")
        // Only a fresh launch replays the intent; after recreation the saved page wins.
        if (savedInstanceState == null) {
            handleIntent(intent)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(STATE_CURRENT_PAGE, currentPage)
        super.onSaveInstanceState(outState)
    }

    fun onHostVisible() {
        getMainPresenter().refreshEmergencyNotice()
    }

    fun handlePushMessage(pushMessage: PushMessage) {
        getMainPresenter().onPushMessage(pushMessage)
    }

    override fun applyDefaultStatusBarIconAppearance() {
        immersiveStatusBar(Color.TRANSPARENT, !isNightMode())
        setNavigationBarAppearance(
            ContextCompat.getColor(this, R.color.navigation_background),
            !isNightMode()
        )
    }

    override fun handleWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val safeInsets = getSafeDrawingInsets(insets)
        // Falls back to the system status_bar_height dimension when the safe area reports no top
        // inset.
        val realTopInset = if (safeInsets.top > 0) safeInsets.top else statusBarHeight
        topInset = realTopInset
        bottomInset = safeInsets.bottom
        // Insets can arrive before the binding exists; they are still stored and applied later
        // from initView.
        binding?.let { binding ->
            applyBottomInset(binding, bottomInset)
            refreshCurrentFragment()
        }
        return consumeSafeDrawingInsets(insets, false, true, false, true)
    }

    override fun initView(binding: ActivityMainBinding) {
        observeViewModels()
        setupBottomNavigation(binding)
        setupViewPager(binding)
        setupServiceButton(binding)
        initServices()
        applyBottomInset(binding, bottomInset)
        refreshCurrentFragment()
        initBackPressed()
    }

    private fun observeViewModels() {
        mainViewModel.userData.observe(this) { user ->
            checkMobileBinding(user)
            updateBindButton()
        }
        userSyncViewModel.getUser().observe(this) {
            refreshUserData()
            updateBindButton()
            getMainPresenter().refreshEmergencyNoticeIfIdle()
        }
        // Only errors whose type is "user_info" trigger a mobile-binding re-check, using the user
        // held by the app's user manager rather than the LiveData value.
        mainViewModel.merchantLicense.observe(this) { error ->
            if (USER_INFO == error.type) {
                val user = K3Application.getInstance().userManager.getCurrentUser()
                checkMobileBinding(user)
            }
        }
    }

    private fun getBinding(): ActivityMainBinding {
        return binding ?: throw IllegalStateException("ActivityMainBinding is not initialized")
    }

    private fun setupBottomNavigation(binding: ActivityMainBinding) {
        binding.bottomNav.setPadding(0, 0, 0, 0)
        // Left and right insets become padding; the zero bottom padding is set on each call so no
        // bottom inset ends up in padding.
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomNav) { view, insets ->
            val safeInsets = getSafeDrawingInsets(insets)
            // 底部安全区域由 applyBottomInset 以外边距处理，这里只设置左右内边距。
            view.setPadding(safeInsets.left, 0, safeInsets.right, 0)
            insets
        }
        ViewCompat.requestApplyInsets(binding.bottomNav)
        binding.bottomNav.itemIconTintList = null
        binding.bottomNav.labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
        binding.bottomNav.itemTextAppearanceActive = R.style.K3UI_BottomNavCheckedText
        binding.bottomNav.itemTextAppearanceInactive = R.style.K3UI_BottomNavNormalText
        // Set before the listener is attached, so it switches no page; onPageSelected later
        // overwrites it to match currentPage.
        binding.bottomNav.selectedItemId = R.id.navProductList
        binding.bottomNav.setOnItemSelectedListener { item: MenuItem ->
            when (item.itemId) {
                // Page indexes here must match createFragment and the id mapping in
                // onPageSelected; false switches without a scroll animation.
                R.id.navHome -> binding.viewPager.setCurrentItem(0, false)
                R.id.navCategory -> binding.viewPager.setCurrentItem(1, false)
                R.id.navProductList -> binding.viewPager.setCurrentItem(2, false)
                R.id.navMerchant -> binding.viewPager.setCurrentItem(3, false)
                R.id.navPersonal -> binding.viewPager.setCurrentItem(4, false)
            }
            true
        }
    }

    @SuppressLint("WrongConstant")
    private fun setupViewPager(binding: ActivityMainBinding) {
        // Swiping is off, so pages change only through the nav bar or handleIntent.
        binding.viewPager.isUserInputEnabled = false
        // A limit equal to the page count keeps all five fragments alive once created.
        binding.viewPager.offscreenPageLimit = PAGER_PAGE_COUNT
        // FragmentStateAdapter tags each fragment "f" plus its item id, which defaults to the
        // position; refreshCurrentFragment depends on that tag.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = PAGER_PAGE_COUNT
            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> HomeFragment()
                    1 -> CategoryFragment()
                    2 -> AllProductListFragment()
                    3 -> MerchantListFragment()
                    4 -> PersonalCenterFragment()
                    else -> throw IllegalStateException("Unexpected main page: $position")
                }
            }
        }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPage = position
                // Page 0 starts with the service button collapsed to its badge; every other page
                // hides both floating views and cancels the pending collapse.
                if (currentPage == 0) {
                    collapseServiceButton()
                } else {
                    hideFloatingViews()
                }
                updateBindButton()
                // Updating the selection fires the nav listener, which calls setCurrentItem with
                // the same position.
                binding.bottomNav.selectedItemId = when (position) {
                    0 -> R.id.navHome
                    1 -> R.id.navCategory
                    2 -> R.id.navProductList
                    3 -> R.id.navMerchant
                    4 -> R.id.navPersonal
                    else -> R.id.navHome
                }
                refreshCurrentFragment()
            }
        })
        // Restores the saved page; the fragment may not be attached yet, so insets are pushed
        // again once the pager has been laid out.
        binding.viewPager.setCurrentItem(currentPage, false)
        binding.viewPager.post { refreshCurrentFragment() }
    }

    private fun initServices() {
        AppUtils.showScoreDialog(getActivity())
        getMainPresenter().start()
    }

    private fun initBackPressed() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Before the first press the stored time is 0, so Long.MAX_VALUE is used and
                    // the gap is huge. Example: presses at 10000 and 12500 ms differ by 2500,
                    // which is under 3000, so the activity finishes; a second press at 14000
                    // instead only resets the timer and shows the toast again.
                    val timeDiff = java.lang.Long.MAX_VALUE.takeIf { lastBackPressTime == 0L }
                        ?: lastBackPressTime
                    if (kotlin.math.abs(timeDiff - System.currentTimeMillis()) < 3000) {
                        finish()
                    } else {
                        lastBackPressTime = System.currentTimeMillis()
                        toast("亲，再按一次退出系统!")
                    }
                }
            }
        )
    }

    /**
     * Public so page fragments can pull the last stored top and bottom insets themselves.
     */
    fun applyInsets(fragment: KeyboardInsetsListener) {
        fragment.onInsetsChanged(topInset, bottomInset)
    }

    private fun applyBottomInset(binding: ActivityMainBinding, bottomSafeInset: Int) {
        binding.bottomNav.also {
            it.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.navigation_background
                )
            )
            it.elevation = 0f
            it.translationZ = 0f
        }
        val params = binding.bottomNav.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            if (navBottomMargin == null) {
                navBottomMargin = params.bottomMargin
            }
            // Example: layout margin 8 px with a 48 px inset gives 56; a later inset of 0 returns
            // it to 8, not 56.
            val newBottomMargin = (navBottomMargin ?: 0) + bottomSafeInset
            // layoutParams is reassigned only when the margin changes, avoiding a new layout pass
            // on every inset callback.
            if (params.bottomMargin != newBottomMargin) {
                params.bottomMargin = newBottomMargin
                binding.bottomNav.layoutParams = params
            }
        } else {
            binding.bottomNav.layoutParams = params
        }
    }

    private fun refreshCurrentFragment() {
        // Returns quietly when the current page's fragment is not created yet or does not take
        // insets.
        val fragment =
            supportFragmentManager.findFragmentByTag("f$currentPage") as? KeyboardInsetsListener
                ?: return
        applyInsets(fragment)
    }

    @get:JvmName("systemStatusBarHeight")
    private val statusBarHeight: Int
        get() {
            val resourceId =
                resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }
        }

    private fun setupServiceButton(binding: ActivityMainBinding) {
        binding.btnService.setOnClickListener(this)
        binding.badgeImage.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)
        // Matches the visibility onPageSelected would set, for a start page restored from saved
        // state.
        if (currentPage == 0) updateServiceButton() else hideFloatingViews()
    }

    private fun getMainPresenter(): MainLaunchDialogScheduler {
        return mainPresenter.value
    }

    /**
     * Each time the full button is shown, the pending collapse is dropped and a new one is posted,
     * so it always closes 5 s after the last show.
     */
    private fun updateServiceButton() {
        if (isServiceVisible) {
            getBinding().btnService.visibility = View.VISIBLE
            getBinding().badgeImage.visibility = View.GONE
            handler.also {
                it.removeMessages(0)
                it.sendEmptyMessageDelayed(0, 5000)
            }
        } else {
            getBinding().btnService.visibility = View.GONE
            getBinding().badgeImage.visibility = View.VISIBLE
        }
    }

    private fun refreshUserData() {
        if (K3Application.getInstance().userManager.isLoggedIn()) {
            mainViewModel.ensureUserInfo()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Tapping the badge re-expands the button and restarts the 5 s timer.
            R.id.badgeImage -> showServiceButton()
            R.id.btnService -> {
                AppNavigator.openCustomerService(getActivity())
            }

            R.id.titleText -> {
                AppNavigator.openLogin(getActivity())
            }
        }
    }

    private fun showServiceButton() {
        // Cancels the pending collapse before updateServiceButton schedules a fresh one.
        handler.removeMessages(0)
        isServiceVisible = true
        updateServiceButton()
    }

    private fun collapseServiceButton() {
        isServiceVisible = false
        updateServiceButton()
    }

    private fun hideFloatingViews() {
        handler.removeMessages(0)
        getBinding().btnService.visibility = View.GONE
        getBinding().badgeImage.visibility = View.GONE
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 检查点击的位置是否在 btnService 之外，如果是，则隐藏浮动按钮
        if (currentPage == 0 && isServiceVisible) {
            val btnService = getBinding().btnService
            if (!isTouchInsideView(btnService, ev)) {
                collapseServiceButton()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun isTouchInsideView(view: View, ev: MotionEvent): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val viewX = location[0]
        val viewY = location[1]
        // Edges count as inside; the touch is tested against the button's on-screen bounds.
        return !(ev.x < viewX || ev.x > viewX + view.width || ev.y < viewY || ev.y > viewY + view.height)
    }

    /**
     * The dialog factory runs only if the scheduler decides to show the notice for this key, and
     * gets this activity as its host.
     */
    fun showDialogOnce(
        key: String,
        createDialog: (MainActivity) -> Dialog
    ) {
        getMainPresenter().showManagedNotice(key) {
            createDialog(this@MainActivity)
        }
    }

    private fun checkMobileBinding(user: User?) {
        // Skips logged-out users and users whose mobile is already verified.
        if (user == null || user.isMobileVerified) {
            return
        }
        // Uses user_id when it is non-empty, otherwise the username or an empty string; user_id
        // "42" gives "bind-mobile:42".
        val recordKey = "bind-mobile:${
            user.user_id?.takeIf { it.isNotEmpty() } ?: user.username.orEmpty()
        }"
        showDialogOnce(recordKey) { host ->
            HtmlNoticeDialog(host).apply {
                // Closing the notice, however it is closed, opens BindMobile1Activity.
                setDismissListener {
                    host.startActivity(Intent(host, BindMobile1Activity::class.java))
                }
            }
        }
    }

    private fun updateBindButton() {
        // The content layout is hidden for logged-in users; for guests it shows on every page
        // except page 4.
        if (K3Application.getInstance().userManager.isLoggedIn()) {
            getBinding().contentLayout.visibility = View.GONE
        } else {
            getBinding().contentLayout.visibility =
                if (currentPage == 4) View.GONE else View.VISIBLE
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.debug(TAG, "onNewIntent")
        // Stored so later reads of intent return this one rather than the launching intent.
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        intent ?: return
        // A VIEW intent opens its uri and skips the page and login extras.
        if (Intent.ACTION_VIEW == intent.action) {
            AppNavigator.openUri(getActivity(), intent.data)
            return
        }
        val page = intent.getIntExtra(EXTRA_START_PAGE, 0)
        // Out-of-range pages are clamped: 7 becomes 4, -1 becomes 0; a missing extra selects page
        // 0.
        val clampedPage = page.coerceIn(0, 4)
        getBinding().viewPager.setCurrentItem(clampedPage, false)
        if (intent.getBooleanExtra(EXTRA_OPEN_LOGIN, false)) {
            AppNavigator.openLogin(getActivity())
        }
    }

    override fun onResume() {
        super.onResume()
        // The scheduler gets resume and pause in step with the activity, pause before
        // super.onPause.
        getMainPresenter().onActivityResumed()
        refreshUserData()
        updateBindButton()
    }

    override fun onPause() {
        getMainPresenter().onActivityPaused()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending collapse messages are cleared too, so the delayed message cannot reach the views
        // after destroy.
        getMainPresenter().destroy()
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        private const val TAG = "MainActivity"
        /**
         * Intent extra keys read by handleIntent: the start page index and a flag that opens
         * login.
         */
        private const val EXTRA_START_PAGE = "index"
        private const val EXTRA_OPEN_LOGIN = "login"
        private const val STATE_CURRENT_PAGE = "main_current_page"
        private const val USER_INFO = "user_info"
        private const val PAGER_PAGE_COUNT = 5
    }
}
