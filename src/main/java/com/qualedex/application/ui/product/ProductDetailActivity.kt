/*
 * Shows one product's details, looked up by productId, then the card of the shop that sells it;
 * both come from ProductDetailViewModel through observers registered in initView. The shop's uid
 * is first taken from the product and is replaced when the merchant arrives; until one of them is
 * set, the buy, cart and contact buttons do nothing. Following goes through
 * ProductManageViewModel, and only the button for the product on screen is updated. Actions that
 * need an account go through requireLogin, which opens the login screen instead. A scroll target
 * passed as KEY_SCROLL_TO is held in scrollTabKey and handled once the product has been bound.
 */
package com.qualedex.application.ui.product

import android.content.Intent
import android.view.View
import android.view.ViewTreeObserver
import com.qualedex.application.Constants
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.Product
import com.qualedex.application.ui.base.ScrollBaseActivity
import com.qualedex.application.util.PubUtils
import com.qualedex.application.viewmodel.ProductDetailViewModel
import app.viewmodel.ProductManageFollowResult
import app.viewmodel.RequestErrorInfo
import app.viewmodel.ProductManageViewModel
import app.databinding.MainContentBinding
import app.merchant.AppNavigator
import ui.topsnackbar.ImageLoader

//产品详情
class ProductDetailActivity @JvmOverloads constructor(
    private val layoutId: Int = R.layout.activity_product_detail,
    private val menuId: Int = R.menu.menu_product_detail,
    private val titleRes: Int = R.string.product_detail_title
) : ScrollBaseActivity<MainContentBinding>() {

    private val viewModel by lazy { createOwnerViewModel(ProductDetailViewModel::class.java) }
    private val productManageViewModel by lazy {
        createOwnerViewModel(
            ProductManageViewModel::class.java
        )
    }

    /**
     * The product key is taken from ARG_ID first, then ARG_CODE, then ARG_NO, and is empty when
     * none is present; the same value serves detail and complaint requests.
     */
    private val productId: String by lazy {
        intent.getStringExtra(Constants.ARG_ID) ?: intent.getStringExtra(Constants.ARG_CODE)
        ?: intent.getStringExtra(Constants.ARG_NO) ?: ""
    }
    /**
     * Stays empty until the product loads, so feedback opened earlier sends an empty product name.
     */
    private var productTitle = ""
    /**
     * Empty means neither the product nor the shop has loaded yet; the shop buttons check this
     * before acting.
     */
    private var merchantId: String = ""
    private var merchantName: String = ""
    private var merchantAvatar: String = ""
    /**
     * Pending scroll target from KEY_SCROLL_TO; the layout listener in scrollToTab reads and
     * clears it.
     */
    private var scrollTabKey: String? = null
    /**
     * Compared against maxAttempts in scrollToTab and reset to 0 by scrollToTabAt.
     */
    private var scrollTabAttempts = 0

    override fun initView(binding: MainContentBinding) {
        scrollTabKey = intent.getStringExtra(Constants.KEY_SCROLL_TO)
        binding.buyButton.setOnClickListener { onSupplierPayClick() }
        binding.cartButton.setOnClickListener { onSupplierMarketingClick() }
        binding.followButton.setOnClickListener { onFollowClick() }
        binding.actionText.setOnClickListener { onFeedbackClick() }
        binding.contactButton.setOnClickListener { onCustomerServiceClick() }
        observeViewModel()
        // productId is empty when the intent carries none of the three keys, and the request is
        // sent anyway.
        viewModel.requestProductDetail(productId)
    }

    private fun observeViewModel() {
        viewModel.productDetail.observe(this, ::handleProductDetailSuccess)
        viewModel.messages2.observe(this, ::handleProductRequestError)
        productManageViewModel.followState.observe(this, ::handleProductFollowSuccess)
        // The shop of the product arrives after the product itself.
        viewModel.merchant.observe(this, ::updateMerchantUI)
    }

    private fun onProductLoaded(product: Product?) {
        if (product == null) return
        val binding = binding ?: return
        productTitle = product.title
        binding.bodyContainer.visibility = View.VISIBLE
        binding.titleText.text = product.title
        binding.priceText.text = product.price
        binding.brandText.text = product.brand
        ImageLoader.loadImage(this, binding.productImage, product.index_image)
        binding.productImage.setOnClickListener {
            // The image browser gets the gallery list when it has entries, otherwise a one-item
            // list holding the cover image, and it opens at the first image.
            val images = product.index_images?.takeIf { it.isNotEmpty() } ?: listOf(product.index_image)
            AppNavigator.openImageBrowser(this, ArrayList(images), 0)
        }
        setFollowButton(product.isFollow)
        // Provisional shop id that lets the shop buttons act before the merchant details arrive;
        // updateMerchantUI overwrites it.
        merchantId = product.uid
    }

    private fun updateMerchantUI(merchant: Merchant) {
        val binding = binding ?: return
        merchantId = merchant.uid
        merchantName = merchant.title
        merchantAvatar = merchant.avatar
        binding.cardContainer.visibility = View.VISIBLE
        ImageLoader.loadImage(this, binding.avatarImage, merchantAvatar)
        binding.shopNameText.text = merchantName
        binding.addressText.text = merchant.getFirstAddress()
    }

    /**
     * Takes one of two paths. When the binding exists and the root's ViewTreeObserver is alive, it
     * registers a global layout listener and returns. Otherwise, while scrollTabAttempts is below
     * maxAttempts, it posts itself again 100 ms later on buyButton; that post is skipped when
     * there is no binding.
     */
    private fun scrollToTab(scrollKey: String?, maxAttempts: Int) {
        val binding = binding
        if (binding != null) {
            val observer = binding.root.viewTreeObserver
            if (observer.isAlive) {
                // Wait for the layout pass, then scroll to the pending tab once
                observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (observer.isAlive) {
                            binding.scrollView
                                .viewTreeObserver
                                .removeOnGlobalLayoutListener(this)
                            // The key is read and cleared, then handed to scrollToTabAt with a
                            // limit of 10. scrollToTabAt stores the key again and restarts from a
                            // zero attempt count.
                            val pendingTab = scrollTabKey
                            scrollTabKey = null
                            if (pendingTab != null) {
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
        binding?.buyButton?.postDelayed(
            {
                scrollToTab(
                    scrollKey,
                    maxAttempts
                )
            },
            100L
        )
    }

    private fun scrollToTabAt(scrollKey: String, maxAttempts: Int) {
        scrollTabAttempts = 0
        scrollTabKey = scrollKey
        scrollToTab(scrollKey, maxAttempts)
    }

    private fun onSupplierPayClick() {
        if (merchantId.isEmpty()) {
            return
        }
        // Merchant accounts are refused here. Other users, once signed in, are sent to the shop's
        // page rather than ordering on this screen.
        if (K3Application.getInstance().isMerchant) {
            toast("不能对自己下单")
            return
        }
        if (!requireLogin()) {
            AppNavigator.openMerchantDetailById(this, merchantId)
        }
    }

    /**
     * Behaves the same as onSupplierPayClick: it needs a shop id, refuses merchant accounts and
     * opens the shop page for signed-in users.
     */
    private fun onSupplierMarketingClick() {
        if (merchantId.isEmpty()) {
            return
        }
        val isMerchant = K3Application.getInstance().isMerchant
        if (isMerchant) {
            toast("不能对自己下单")
            return
        }
        if (!requireLogin()) {
            AppNavigator.openMerchantDetailById(this, merchantId)
        }
    }

    private fun onFollowClick() {
        if (!requireLogin()) {
            // Follow or unfollow is chosen by the view model from the product's current flag.
            val product = viewModel.getProduct() ?: return
            productManageViewModel.requestProductFollow(product)
        }
    }

    /**
     * Opens the login screen when nobody is signed in. Returns true when login was required.
     */
    private fun requireLogin(): Boolean {
        if (K3Application.getInstance().userManager.isLoggedIn) return false
        AppNavigator.openLogin(this)
        return true
    }

    private fun setFollowButton(followed: Boolean) {
        val follow = binding?.followButton ?: return
        // The label comes from PubUtils.setFollow, and the left drawable switches between the
        // followed and unfollowed icons.
        follow.setText(PubUtils.setFollow(followed))
        follow.setCompoundDrawablesWithIntrinsicBounds(
            if (followed) R.drawable.ic_followed else R.drawable.ic_unfollowed, 0, 0, 0
        )
    }

    private fun onFeedbackClick() {
        if (!requireLogin()) {
            // The extra keys "product" and "id" must match the keys ProductComplaintErrorActivity
            // reads in initView.
            val intent = Intent(this, ProductComplaintErrorActivity::class.java)
            intent.putExtra("product", productTitle)
            intent.putExtra("id", productId)
            startActivity(intent)
        }
    }

    private fun onCustomerServiceClick() {
        // Customer service opens only once a shop id is known, although the id itself is not
        // passed along.
        if (merchantId.isEmpty()) {
            return
        }
        AppNavigator.openCustomerService(this)
    }

    private fun handleProductDetailSuccess(product: Product?) {
        onProductLoaded(product)
        // A pending scroll target is handled only after the product's views have been filled in,
        // with a limit of 10 attempts.
        val pendingTab = scrollTabKey
        if (pendingTab != null) {
            scrollToTab(pendingTab, 10)
        }
    }

    /**
     * The view model has already flipped the product's flag when it reports success; only the
     * shown product's result is applied.
     */
    private fun handleProductFollowSuccess(result: ProductManageFollowResult?) {
        result ?: return
        if (result.product.id != viewModel.getProduct()?.id) return
        setFollowButton(result.product.isFollow)
    }

    private fun handleProductRequestError(error: RequestErrorInfo?) {
        error ?: return
        // Only detail-load failures are handled here. The message is shown and the body is hidden,
        // so no partly filled content stays visible; other error types are ignored.
        if (ProductDetailViewModel.ERROR_PRODUCT_DETAILS == error.type) {
            toast(error.msg)
            val binding = binding ?: return
            binding.bodyContainer.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int = layoutId

    override fun getMenuId(): Int = menuId

    override fun getTitleRes(): Int = titleRes

    companion object {
        /** Size and colour last picked on the older introduction page (ProductIntroductionFragment). */
        @JvmField
        var selectedSize: String? = null
        @JvmField
        var selectedColor: String? = null
    }
}
