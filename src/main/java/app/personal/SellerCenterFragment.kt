/*
 * Builds the seller center screen: a collapsing header with the user's avatar and name, seller
 * counters, and three four-column grids for orders, optional tools and server-supplied shortcuts.
 * initView wires everything once the binding exists. It registers LiveData observers first, so
 * replies from the user and home view models reach the bind methods that write into the binding.
 * onResume refreshes data for a logged-in user and limits the seller-info request with a timestamp
 * kept in the view model's cache. Top spacing comes from toolbar sizes measured once plus the
 * current status-bar inset, and the toolbar's navigation button leads through a camera permission
 * check to the QR scanner, whose text goes to the home view model and is answered through its
 * LiveData.
 */
package app.personal

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import com.evrafen.basic.base.BaseActivity
import com.qualedex.application.K3Application
import com.qualedex.application.model.ItemsBean
import com.qualedex.application.model.SellerInfo
import com.qualedex.application.model.User
import com.qualedex.application.model.UtilsScanner
import com.qualedex.application.ui.base.BaseImagePickerFragment
import com.qualedex.application.ui.browser.MyBrowseProductListActivity
import com.qualedex.application.ui.follow.MyFollowMerchantListActivity
import com.qualedex.application.ui.follow.MyFollowProductListActivity
import com.qualedex.application.ui.qrcode.QRCodeScanActivity
import com.qualedex.application.ui.setting.PublishMoreActivity
import com.qualedex.application.ui.setting.SettingActivity
import com.qualedex.application.ui.user.MyProfileActivity
import com.qualedex.component.widget.recyclerview.GridSpacingItemDecoration
import app.databinding.CollapsingHeaderBinding
import app.config.UrlConstants
import app.merchant.AppNavigator
import app.merchant.MerchantHelper
import com.qualedex.application.R
import app.ui.main.KeyboardInsetsListener
import app.util.AnalyticsUtils
import app.util2.ScreenUtils
import app.viewmodel.HomeRequestError
import app.viewmodel.HomeViewModel
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel
import com.king.zxing.CameraScan
import user.UserRepository
import ui.topsnackbar.ImageLoader
import ad.ServiceLocator

/**
 * 卖家中心页，负责展示用户资料、工具列表、扫码入口以及个人中心快捷操作。
 */
class SellerCenterFragment :
    BaseImagePickerFragment<CollapsingHeaderBinding>(R.layout.fragment_personal_center_mj), View.OnClickListener,
    KeyboardInsetsListener {

    /**
     * Last top inset received through onInsetsChanged. It stays 0 until one arrives, and in that
     * case setupToolbar uses ScreenUtils.getStatusBarHeight() instead.
     */
    private var statusBarHeight: Int = 0
    /**
     * Toolbar height and top padding as laid out before any inset is added, captured once by
     * measureToolbar. applyTopInset always adds the inset to these base values, so a new inset
     * replaces the extra space instead of stacking on top of the old one.
     */
    private var toolbarHeight: Int = 0
    private var toolbarPaddingTop: Int = 0
    /**
     * Created on first use through obtainViewModel. It supplies seller info, avatar upload, the
     * browse-count refresh and the cache that holds the seller-info update time.
     */
    private val personalCenterViewModel: UserViewModel by lazy {
        obtainViewModel(UserViewModel::class.java)
    }
    private val userRepository: UserRepository by lazy { ServiceLocator.get(UserRepository::class.java) }
    /**
     * Used only for the scan round trip: requestScanner submits the scanned text, and
     * scannerLiveData or errorLiveData report the outcome.
     */
    private val scanViewModel: HomeViewModel by lazy {
        obtainViewModel(HomeViewModel::class.java)
    }
    /**
     * The order and shortcut adapters live as long as the fragment. The tools adapter stays null
     * unless setupTools finds the feature enabled.
     */
    private val orderAdapter = ItemAdapter()
    private var toolsAdapter: ItemAdapter? = null
    private val shortcutAdapter = ItemAdapter()
    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the fragment is started. launchScanner is the only caller.
     */
    private val scanLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The scan screen returns the decoded text; nothing is submitted when the result is
            // cancelled or the text is null or empty.
            val filePath = CameraScan.parseScanResult(result.data)
            if (!filePath.isNullOrEmpty()) {
                scanViewModel.requestScanner(filePath)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val userManager = K3Application.getInstance().userManager
        if (userManager.isLoggedIn()) {
            // Nothing in onResume runs for a logged-out user.
            this.personalCenterViewModel.refreshBrowseCount(50)
            val currentTime = System.currentTimeMillis()
            // Seller info is re-requested only when none is cached or the last saved time is more
            // than 30 seconds old. For example, a time saved at 100000 ms and a current time of
            // 125000 ms give 25000, so no request is made unless sellerInfo is null.
            if (K3Application.getInstance().userManager.sellerInfo == null || currentTime - getLastUpdateTime() > 30 * 1000) {
                // The time is saved before the request is made, so a request that fails still
                // holds off the next one for 30 seconds.
                saveUpdateTime(currentTime)
                personalCenterViewModel.requestSellerInfo(false)
            }
        }
    }

    /** 系统栏高度变化时重新计算顶部留白。 */
    override fun onInsetsChanged(topOffset: Int, bottomOffset: Int) {
        runIfReady {
            onStatusBarInsetChanged(topOffset)
        }
    }

    /**
     * Order matters here: observers are registered first, and setupToolbar measures the toolbar
     * before any inset changes its padding or height. Cached user and seller info are shown at
     * once, so the header is filled before any network reply.
     */
    override fun initView(binding: CollapsingHeaderBinding) {
        observeViewModels()
        setupToolbar(binding)
        bindClickListeners(binding)
        setupOrderMenu(binding)
        setupShortcuts(binding)
        setupTools(binding)
        bindUserInfo()
        val sellerInfo = K3Application.getInstance().userManager.sellerInfo
        if (sellerInfo != null) bindSellerInfo(sellerInfo)
    }


    /**
     * Resolving the picked image to a local path runs off the main thread behind a loading dialog,
     * and the result is handed back on the main thread. requestCode is not read.
     */
    override fun onImageReady(result: Uri, requestCode: Int) {
        showLoadingDialog(R.string.image_processing, false)
        ScreenUtils.runInBackground {
            val path = getLocalPath(result)
            ScreenUtils.runOnMainThread { onImageProcessed(path) }
        }
    }

    private fun onImageProcessed(path: String) {
        dismissLoadingDialog()
        // An empty path means the image could not be resolved, so nothing is uploaded. A
        // successful upload is reported later through statusText.
        if (path.isNotEmpty()) {
            personalCenterViewModel.uploadAvatar(path)
        } else {
            toast("图片处理失败")
        }
    }

    override fun onClick(v: View?) {
        // Dispatches by view id. A null view or an id not listed here does nothing, and each
        // listed entry opens either a native screen or a URL through AppNavigator.
        when (v?.id) {
            R.id.circleImage -> {
                AnalyticsUtils.onEvent(activity, "headportrait")
                // Picking an avatar ends in onImageReady.
                showSourceChooser(123, true)
            }

            R.id.headerInfoText -> startActivity(Intent(requireContext(), MyProfileActivity::class.java))
            R.id.itemLayoutOne -> startActivity(
                Intent(
                    requireContext(),
                    MyFollowProductListActivity::class.java
                )
            )

            R.id.itemLayoutTwo -> startActivity(
                Intent(
                    requireContext(),
                    MyFollowMerchantListActivity::class.java
                )
            )

            R.id.listTitleOne -> AppNavigator.openUrl(activity, UrlConstants.orderListUrl)
            R.id.listTitleTwo -> startActivity(Intent(requireContext(), PublishMoreActivity::class.java))
            R.id.itemLayoutThree -> AppNavigator.openUrl(activity, UrlConstants.authListUrl)
            R.id.itemLayoutFour -> startActivity(
                Intent(
                    requireContext(),
                    MyBrowseProductListActivity::class.java
                )
            )

            R.id.imageThree -> startActivity(Intent(requireContext(), SettingActivity::class.java))
            R.id.imageOne -> {
                AnalyticsUtils.onEvent(activity, "sellercentermsg")
                AppNavigator.openCustomerService(activity)
            }
        }
    }

    private fun onStatusBarInsetChanged(inset: Int) {
        // The inset is stored even when the binding is gone, so a later setupToolbar can reuse it.
        statusBarHeight = inset
        getBinding()?.let { binding ->
            applyTopInset(binding, inset)
        }
    }

    private fun applyTopInset(binding: CollapsingHeaderBinding, inset: Int) {
        // Root padding is cleared so the inset is applied only through the spacer and the toolbar.
        binding.root.setPadding(0, 0, 0, 0)
        // The spacer's height is 48dp plus the inset. For example, if dp(48f) is 144 px and the
        // inset is 72 px, the spacer is 216 px tall.
        binding.blankView.layoutParams = LinearLayout.LayoutParams(1, ScreenUtils.dp(48f) + inset)
        binding.toolbar.setPadding(
            binding.toolbar.paddingLeft,
            toolbarPaddingTop + inset,
            binding.toolbar.paddingRight,
            binding.toolbar.paddingBottom
        )
        val params = binding.toolbar.layoutParams
        val newHeight = toolbarHeight + inset
        // The layout parameters are reassigned only when the height changes, which avoids a
        // relayout on repeated equal insets. For example, a base height of 168 and an inset of 72
        // give 240.
        if (params.height != newHeight) {
            params.height = newHeight
            binding.toolbar.layoutParams = params
        }
    }

    private fun bindUserInfo() {
        // Does nothing when the binding or the current user is absent. A null avatar or username
        // becomes an empty string.
        getBinding()?.let { binding ->
            K3Application.getInstance().userManager.currentUser()?.let { user ->
                ImageLoader.load(
                    requireContext(),
                    binding.circleImageView,
                    user.avatar.orEmpty()
                )
                binding.textView8.visibility = View.VISIBLE
                binding.textView8.text = user.username.orEmpty()
                binding.textView9.text = "网销卖家"
            }
        }
    }

    private fun bindSellerInfo(sellerInfo: SellerInfo) {
        // Hides the progress bar and writes the three counters. A null item list clears the
        // shortcut grid rather than keeping the old entries.
        val binding = getBinding() ?: return
        binding.progressBar.visibility = View.GONE
        binding.textView6.text = sellerInfo.following_supplier_num.toString()
        binding.textView7.text = sellerInfo.following_product_num.toString()
        binding.textView4.text = sellerInfo.oauth_shop_num.toString()
        shortcutAdapter.setList(sellerInfo.items ?: emptyList())
    }

    private fun bindClickListeners(binding: CollapsingHeaderBinding) {
        // imageView2 only hides linearLayout1. Every other listed view is routed to onClick.
        binding.imageView2.setOnClickListener { view ->
            binding.linearLayout1.visibility = View.GONE
        }
        binding.apply {
            imageView1.setOnClickListener(this@SellerCenterFragment)
            imageView3.setOnClickListener(this@SellerCenterFragment)
            textView2.setOnClickListener(this@SellerCenterFragment)
            circleImageView.setOnClickListener(this@SellerCenterFragment)
            linearLayout3.setOnClickListener(this@SellerCenterFragment)
            linearLayout4.setOnClickListener(this@SellerCenterFragment)
            linearLayout2.setOnClickListener(this@SellerCenterFragment)
            linearLayout5.setOnClickListener(this@SellerCenterFragment)
            textView3.setOnClickListener(this@SellerCenterFragment)
            textView1.setOnClickListener(this@SellerCenterFragment)
        }
    }

    private fun observeViewModels() {
        // Observers are bound to viewLifecycleOwner, so they are dropped when the view is
        // destroyed and added again by the next initView.
        userRepository.getUser().observe(viewLifecycleOwner) { user ->
            onUserChanged(user)
        }
        personalCenterViewModel.sellerInfo.observe(viewLifecycleOwner) {
            onSellerInfoChanged(it)
        }
        personalCenterViewModel.statusText.observe(viewLifecycleOwner) { message ->
            onAvatarUpdated(message)
        }
        personalCenterViewModel.certifyStep.observe(viewLifecycleOwner) { step ->
            onCountChanged(step)
        }
        personalCenterViewModel.merchantLicense.observe(viewLifecycleOwner) { error ->
            onRequestError(error)
        }
        scanViewModel.scannerLiveData.observe(viewLifecycleOwner) {
            onScanResult(it)
        }
        scanViewModel.errorLiveData.observe(viewLifecycleOwner) { error ->
            onScannerMessage(error)
        }
    }

    private fun setupOrderMenu(binding: CollapsingHeaderBinding) {
        // The order grid always holds these four entries. The third field of each is the URL that
        // onOrderItemClick opens.
        orderAdapter.setList(
            listOf(
                ItemsBean("订单管理", R.drawable.ic_order_manage, UrlConstants.orderListHtmlUrl),
                ItemsBean("导入订单", R.drawable.ic_order_import, UrlConstants.taobaoUserHtmlUrl),
                ItemsBean("发货单", R.drawable.ic_dispatch_bill, UrlConstants.dispatchBillHtmlUrl),
                ItemsBean("充值提现", R.drawable.ic_recharge_withdraw, UrlConstants.voucherHtmlUrl)
            )
        )
        orderAdapter.setOnItemClickListener { _, _, index ->
            onOrderItemClick(index)
        }
        binding.recyclerView1.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            // Four columns with spacing 8, the same as the shortcut grid. The tools grid uses 10.
            layoutManager = GridLayoutManager(requireContext(), 4)
            addItemDecoration(
                GridSpacingItemDecoration(
                    requireContext(),
                    4,
                    8,
                    false
                )
            )
            adapter = orderAdapter
        }
    }

    private fun setupToolbar(binding: CollapsingHeaderBinding) {
        measureToolbar(binding)
        // A positive statusBarHeight means an inset arrived before the view was set up. Otherwise
        // the value from ScreenUtils is used.
        val topInset = if (statusBarHeight > 0) statusBarHeight else ScreenUtils.getStatusBarHeight()
        applyTopInset(binding, topInset)
        // The navigation button starts the scan flow: a camera permission check first, then
        // launchScanner.
        binding.toolbar.setNavigationOnClickListener { view -> requestScanPermission() }
    }

    private fun setupTools(binding: CollapsingHeaderBinding) {
        // When the feature check fails, the section is hidden and toolsAdapter stays null, which
        // onToolItemClick relies on.
        if (MerchantHelper.isFeatureY()) {
            binding.constraintLayout.visibility = View.VISIBLE
            val adapter = ItemAdapter().apply {
                setList(MerchantHelper.getItemBeans())
                setOnItemClickListener { _, _, index ->
                    onToolItemClick(index)
                }
            }
            toolsAdapter = adapter
            binding.recyclerView2.apply {
                setHasFixedSize(true)
                isNestedScrollingEnabled = false
                layoutManager = GridLayoutManager(requireContext(), 4)
                addItemDecoration(
                    GridSpacingItemDecoration(
                        requireContext(),
                        4,
                        10,
                        false
                    )
                )
                this.adapter = adapter
            }
        } else {
            binding.constraintLayout.visibility = View.GONE
        }
    }

    private fun setupShortcuts(binding: CollapsingHeaderBinding) {
        // No items are set here. They come from SellerInfo.items in bindSellerInfo.
        shortcutAdapter.setOnItemClickListener { _, _, index ->
            onShortcutClick(index)
        }
        binding.recyclerView3.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(requireContext(), 4)
            addItemDecoration(
                GridSpacingItemDecoration(
                    requireContext(),
                    4,
                    8,
                    false
                )
            )
            adapter = shortcutAdapter
        }
    }

    private fun onShortcutClick(index: Int) {
        // A missing item or a null URL is ignored, the same as in the order and tool handlers.
        shortcutAdapter.getItem(index)?.url?.let {
            AppNavigator.openUrl(activity, it)
        }
    }

    private fun onToolItemClick(index: Int) {
        // Returns early when the tools section was never built.
        val adapter = toolsAdapter ?: return
        adapter.getItem(index)?.url?.let {
            AppNavigator.openUrl(activity, it)
        }
    }

    private fun onOrderItemClick(index: Int) {
        orderAdapter.getItem(index)?.url?.let {
            AppNavigator.openUrl(activity, it)
        }
    }

    private fun onUserChanged(user: User) {
        // The emitted user is not read. Both header parts are rebound from the user manager's
        // current state.
        bindUserInfo()
        K3Application.getInstance().userManager.sellerInfo?.let { sellerInfo ->
            bindSellerInfo(sellerInfo)
        }
    }

    private fun onAvatarUpdated(message: String) {
        // The message text is not shown. A fixed success toast is shown instead, and the avatar is
        // reloaded from the current user.
        toast("头像修改成功")
        loadAvatar()
    }

    private fun onCountChanged(step: Int) {
        getBinding()?.let { binding ->
            binding.textView5.text = step.toString()
        }
    }

    private fun onSellerInfoChanged(sellerInfo: SellerInfo) {
        bindSellerInfo(sellerInfo)
    }

    private fun onRequestError(error: UserRequestError) {
        // Only the avatar and seller-info error types are handled, and all other types are
        // ignored. A seller-info failure also hides the progress bar, which bindSellerInfo would
        // otherwise hide on success.
        when (error.type) {
            "modify_avatar" -> {
                toast(error.msg)
            }

            "seller_info" -> {
                getBinding()?.let { binding ->
                    binding.progressBar.visibility = View.GONE
                }
                toast(error.msg)
            }
        }
    }

    private fun loadAvatar() {
        getBinding()?.let { binding ->
            K3Application.getInstance().userManager.currentUser()?.let { user ->
                ImageLoader.load(requireContext(), binding.circleImageView, user.avatar.orEmpty())
            }
        }
    }

    private fun onScanResult(scannerResult: UtilsScanner) {
        // The scan reply's type and data are passed unchanged to AppNavigator.handleAction.
        AppNavigator.handleAction(
            activity,
            scannerResult.type,
            scannerResult.data
        )
    }

    private fun onScannerMessage(error: HomeRequestError) {
        // Only errors of type "scanner" produce a toast.
        when (error.type) {
            "scanner" -> {
                toast(error.msg)
            }
        }
    }

    /** 宿主页面不是 BaseActivity 时不申请权限。 */
    private fun requestCameraPermission(messageRes: Int, onGranted: () -> Unit) {
        val host = activity as? BaseActivity ?: return
        // onGranted runs only from the callback passed to checkAndRequestPermissions.
        host.checkAndRequestPermissions(
            arrayOf("android.permission.CAMERA"),
            getString(R.string.permission_request_title),
            getString(messageRes)
        ) { onGranted() }
    }

    private fun requestScanPermission() {
        requestCameraPermission(R.string.camera_permission_scan) { startScanAfterPermission() }
    }

    private fun startScanAfterPermission() {
        launchScanner()
    }

    private fun launchScanner() {
        // Logs the scan event before opening QRCodeScanActivity. The result comes back in
        // scanLauncher.
        AnalyticsUtils.onEvent(activity, "head_sao")
        scanLauncher.launch(Intent(requireContext(), QRCodeScanActivity::class.java))
    }

    companion object

    private fun measureToolbar(binding: CollapsingHeaderBinding) {
        // Runs only once. Later calls return early, so the base values keep the unpadded toolbar
        // rather than one already grown by an inset.
        if (toolbarHeight > 0) return
        toolbarHeight =
            binding.toolbar.layoutParams.height.takeIf { it > 0 } ?: ScreenUtils.dp(56f)
        toolbarPaddingTop = binding.toolbar.paddingTop
    }

    private fun getLastUpdateTime(): Long {
        // Returns 0 when nothing is cached, so the 30-second check in onResume passes on the first
        // visit.
        return (personalCenterViewModel.getCached("personal_center_mj.update_time") as Long?)
            ?: 0
    }

    private fun saveUpdateTime(time: Long) {
        // Stored under the same key that getLastUpdateTime reads.
        personalCenterViewModel.putExtra("personal_center_mj.update_time", time)
    }
}
