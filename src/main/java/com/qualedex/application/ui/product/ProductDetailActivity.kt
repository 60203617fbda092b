package com.qualedex.application.ui.product

import android.content.Intent
import android.view.View
import android.view.ViewTreeObserver
import com.qualedex.application.Constants
import com.qualedex.application.K3Application
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.Product
import com.qualedex.application.ui.base.ScrollBaseActivity
import com.qualedex.application.util.PubUtils
import app.viewmodel.MerchantContactInfoResult
import com.qualedex.application.viewmodel.ProductDetailViewModel
import app.viewmodel.ProductManageFollowResult
import com.qualedex.application.viewmodel.ProductManageRequestError
import app.viewmodel.ProductManageViewModel
import app.viewmodel.UserRequestError
import app.databinding.MainContentBinding
import app.merchant.AppNavigator
import res.DrawableRes
import app.res.LayoutIds
import res.MenuIds
import app.res.StringRes

//产品详情
class ProductDetailActivity @JvmOverloads constructor(
    private val layoutId: Int = LayoutIds.activity_product_detail,
    private val menuId: Int = MenuIds.menu_product_detail,
    private val titleRes: Int = StringRes.product_detail_title
) : ScrollBaseActivity<MainContentBinding>() {

    private val viewModel by lazy { createOwnerViewModel(ProductDetailViewModel::class.java) }
    private val productManageViewModel by lazy {
        createOwnerViewModel(
            ProductManageViewModel::class.java
        )
    }

    /**
     * The product key is taken from ARG_ID first, then ARG_CODE, then ARG_NO, and is empty when
     * none is present; the same value serves detail, follow and complaint requests.
     */
    private val productId: String by lazy {
        intent.getStringExtra(Constants.ARG_ID) ?: intent.getStringExtra(Constants.ARG_CODE)
        ?: intent.getStringExtra(Constants.ARG_NO) ?: ""
    }
    private var productTitle = ""
    private var merchantId: String = ""
    private var merchantName: String = ""
    private var merchantAvatar: String = ""
    /**
     * Tab key still waiting to be scrolled to; it is cleared before the scroll runs so that a
     * later layout pass does not repeat it.
     */
    private var scrollTabKey: String? = null
    private var scrollTabAttempts = 0

    override fun initView(binding: MainContentBinding) {
        scrollTabKey = intent.getStringExtra(Constants.KEY_SCROLL_TO)
        binding.refreshLayout.setOnRefreshListener {
            viewModel.requestProductDetail(productId)
        }
        binding.detailSuppliers.detailSupplierPay.setOnClickListener { onSupplierPayClick() }
        binding.detailSuppliers.detailSupplierMarketing.setOnClickListener { onSupplierMarketingClick() }
        binding.detailFooter.follow.setOnClickListener { onFollowClick() }
        binding.detailFooter.feedback.setOnClickListener { onFeedbackClick() }
        binding.vavlyFooter.customerService.setOnClickListener { onCustomerServiceClick() }
        observeViewModel()
        viewModel.requestProductDetail(productId)
    }

    private fun observeViewModel() {
        viewModel.productDetail.observe(this, ::handleProductDetailSuccess)
        productManageViewModel.messages2.observe(this, ::handleProductRequestError)
        productManageViewModel.followResult.observe(this, ::handleProductFollowSuccess)
        viewModel.merchant.observe(this, ::updateMerchantUI)
        // Contact info for the merchant replaces the header data from the product with fresher
        // merchant fields.
        productManageViewModel.getMerchantById().observe(this, ::handleMerchantContactInfo)
        productManageViewModel.userRequestErrors.observe(this, ::handleUserRequestError)
    }

    private fun onProductLoaded(product: Product?) {
        if (product == null) return
        val binding = binding ?: return
        binding.refreshLayout.finishRefresh()
        productTitle = product.getProductName()
        binding.detail.data = product.toViewData()
        val merchant = product.merchant ?: return
        updateMerchantUI(merchant)
        productManageViewModel.requestMerchantById(merchant.getMerchantId())
    }

    private fun updateMerchantUI(merchant: Merchant) {
        val binding = binding ?: return
        merchantId = merchant.getMerchantId()
        merchantName = merchant.getMerchantName()
        merchantAvatar = merchant.getMerchantPhoto()
        binding.merchantPhoto.load(merchantAvatar)
        binding.merchantName.text = merchantName
        binding.merchantStatus.text = if (merchant.canAccess()) "营业中" else "不营业"
    }

    /**
     * When the views are not ready it retries every 100 ms. scrollTabAttempts is never incremented
     * here, so the maxAttempts check stops nothing and retries continue until binding and the
     * views exist.
     */
    private fun scrollToTab(scrollKey: String?, maxAttempts: Int) {
        val binding = binding
        if (binding != null && binding.detailSuppliers != null && binding.detailTabLayout != null) {
            val observer = binding.root.viewTreeObserver
            if (observer.isAlive) {
                // Wait for the layout pass, then scroll to the pending tab once
                observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (observer.isAlive) {
                            binding.scrollView
                                .viewTreeObserver
                                .removeOnGlobalLayoutListener(this)
                            val pendingTab = scrollTabKey
                            scrollTabKey = null
                            if (pendingTab != null) {
                                // This resets the attempt counter and calls scrollToTab again,
                                // which adds a new layout listener for the next pass.
                                scrollToTabAt(pendingTab, 10)
                            }
                        }
                    }
                })
                return
            }
        }
        if (scrollTabAttempts >= maxAttempts) {
            return
        }
        binding?.detailSuppliers?.detailSupplierPay?.postDelayed(
            {
                scrollToTab(
                    scrollKey,
                    maxAttempts
                )
            },
            100L
        )
    }

    /**
     * Resets the retry count and stores the key before each new scroll sequence.
     */
    private fun scrollToTabAt(scrollKey: String, maxAttempts: Int) {
        scrollTabAttempts = 0
        scrollTabKey = scrollKey
        scrollToTab(scrollKey, maxAttempts)
    }

    private fun onSupplierPayClick() {
        if (merchantId.isEmpty()) {
            return
        }
        if (K3Application.getInstance().isMerchant) {
            toast("不能对自己下单")
            return
        }
        // requireLogin receives this handler so the action can run again after login.
        if (!requireLogin({ this.onSupplierPayClick() })) {
            AppNavigator.openMerchant(this, merchantId, false)
        }
    }

    private fun onSupplierMarketingClick() {
        if (merchantId.isEmpty()) {
            return
        }
        val isMerchant = K3Application.getInstance().isMerchant
        if (isMerchant) {
            toast("不能对自己下单")
            return
        }
        if (requireLogin({ this.onSupplierMarketingClick() })) {
            AppNavigator.openStore(this, merchantId, productId, false)
        }
    }

    /**
     * Follow or unfollow depends on the current product flag; the flag and button are flipped only
     * when a follow event reports success, in handleProductFollowSuccess.
     */
    private fun onFollowClick() {
        if (!requireLogin { toggleFollow() }) {
            val product = viewModel.getProduct() ?: return
            val followed = product.isFollowed
            if (followed) {
                productManageViewModel.requestProductUnfollow(
                    listOf<String>(productId),
                    listOf<String?>(product.getProductName())
                )
            } else {
                productManageViewModel.requestProductFollow(
                    listOf<String>(productId),
                    listOf<String?>(product.getProductName())
                )
            }
        }
    }

    /**
     * Runs after login and flips the local state without any server request.
     */
    private fun toggleFollow() {
        val product = viewModel.getProduct() ?: return
        val followed = !product.isFollowed
        product.isFollowed = followed
        viewModel.productDetail.value = product
        val binding = binding ?: return
        val follow = binding.detailFooter.follow
        follow.setText(PubUtils.setFollow(followed))
        follow.setIconResource(if (followed) DrawableRes.ic_followed else DrawableRes.ic_unfollowed)
    }

    /**
     * Title and id are sent under the plain "product" and "id" keys that
     * ProductComplaintErrorActivity reads.
     */
    private fun onFeedbackClick() {
        if (!requireLogin { onFeedbackClick() }) {
            val intent = Intent(activity, ProductComplaintErrorActivity::class.java)
            intent.putExtra("product", productTitle)
            intent.putExtra("id", productId)
            startActivity(intent)
        }
    }

    private fun onCustomerServiceClick() {
        if (merchantId.isEmpty()) {
            return
        }
        AppNavigator.openKefuChat(this, merchantId)
    }

    /**
     * Every detail update, including the follow changes written back into productDetail, goes
     * through here and retries a pending tab scroll while scrollTabKey is still set.
     */
    private fun handleProductDetailSuccess(product: Product?) {
        onProductLoaded(product)
        val pendingTab = scrollTabKey
        if (pendingTab != null) {
            scrollToTab(pendingTab, 10)
        }
    }

    /**
     * Inverting the flag is correct only when exactly one success arrives for each request; a
     * repeated event would flip it back.
     */
    private fun handleProductFollowSuccess(result: ProductManageFollowResult?) {
        if (result?.isFollowEvent == true && result.isSuccess) {
            val product = viewModel.getProduct() ?: return
            val followed = !product.isFollowed
            product.isFollowed = followed
            viewModel.productDetail.value = product
            val binding = binding ?: return
            val follow = binding.detailFooter.follow
            follow.setText(PubUtils.setFollow(followed))
            follow.setIconResource(if (followed) DrawableRes.ic_followed else DrawableRes.ic_unfollowed)
        }
    }

    /**
     * A failed detail load hides the whole detail section and ends the refresh marked as failed.
     */
    private fun handleProductRequestError(error: ProductManageRequestError?) {
        error ?: return
        if (ProductDetailViewModel.ERROR_PRODUCT_DETAILS == error.type) {
            toast(error.msg)
            val binding = binding ?: return
            binding.refreshLayout.finishRefresh(false)
            binding.detail.root.visibility = View.GONE
        }
    }

    private fun handleMerchantContactInfo(result: MerchantContactInfoResult?) {
        result ?: return
        updateMerchantUI(result.merchant)
    }

    /**
     * A failed contact lookup hides the merchant card; other user errors are ignored.
     */
    private fun handleUserRequestError(error: UserRequestError?) {
        error ?: return
        if (error.type.equals(ProductManageViewModel.ERROR_MERCHNAT_CONTACT)) {
            toast(error.msg)
            val binding = binding ?: return
            binding.merchantCard.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int = layoutId

    override fun getMenuId(): Int = menuId

    override fun getTitleRes(): Int = titleRes
}
