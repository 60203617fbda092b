/*
 * Shows the user's browsed products in a three-column grid backed by BrowseProductViewModel.
 * initView attaches observers that route the list, product detail, follow result, errors, toasts
 * and loading state to handlers, and onResume requests the list each time the screen returns.
 * Tapping a grid item opens the product page through AppNavigator, while the adapter's own product
 * callback requests a detail, which arrives through LiveData and opens an action dialog to follow,
 * delete or cancel. The menu's clear action asks for confirmation, then deletes the whole history.
 * productDialog tracks the single open action dialog.
 */
package com.qualedex.application.ui.browser

import android.app.Dialog
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.browser.adapter.BrowseProductAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import app.databinding.StatusListBindingBase
import app.merchant.AppNavigator
import app.session.LoadingState
import app.session.ToastMessage
import app.util2.ScreenUtils
import app.viewmodel.BrowseProductRequestError
import app.viewmodel.BrowseProductViewModel
import app.viewmodel.ProductFollowResult
import com.qualedex.application.R
import com.qualedex.application.model.Product
import com.qualedex.application.ui.base.BaseActivity
import com.qualedex.application.ui.browser.model.BrowseProductItem
import dialog.DialogHelper
import dialog.MessageDialog2

/**
 * The default layoutId lets the framework build the activity with no arguments.
 */
class MyBrowseProductListActivity(
    private val layoutId: Int = R.layout.activity_recyclerview
) : BaseActivity<StatusListBindingBase>() {
    private val viewModel by lazy { createViewModel() }
    private val adapter by lazy { createAdapter() }

    private var productDialog: Dialog? = null

    /**
     * Throws if called before the base class has set binding.
     */
    private fun requireBinding(): StatusListBindingBase {
        return binding ?: throw IllegalStateException("ActivityRecyclerviewBinding is not initialized")
    }

    private fun createViewModel(): BrowseProductViewModel {
        // Scoped to this activity, so the view model and its LiveData survive configuration
        // changes.
        return ViewModelProvider(this).get(BrowseProductViewModel::class.java)
    }

    private fun createAdapter() : BrowseProductAdapter {
        // This callback only requests a detail; opening the product page is handled separately by
        // the item click listener.
        return BrowseProductAdapter { product -> onProductClicked(product) }
    }

    private fun onProductClicked(product: Product) {
        viewModel.requestProductDetail(product.id)
    }

    /**
     * Observers are attached before the list view is configured; the list itself is first
     * requested in onResume.
     */
    override fun initView(binding: StatusListBindingBase) {
        setupToolbar()
        observeViewModel()
        setupRecyclerView(binding)
    }

    private fun setupToolbar() {
        setupActionBar(true)
        setTitle("\u6211\u7684\u8db3\u8ff9")
        // Both toolbar views are optional; the menu text is made to wrap its content with no
        // padding.
        findViewById<View>(R.id.toolbarIcon)?.visibility = View.GONE
        findViewById<TextView>(R.id.toolbarMenuText)?.let { menuTextView ->
            menuTextView.setPadding(0, 0, 0, 0)
            val layoutParams = menuTextView.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            menuTextView.layoutParams = layoutParams
        }
    }

    private fun observeViewModel() {
        viewModel.uiEvents.observe(this) { state ->
            onLoadingStateChanged(state)
        }
        viewModel.messages.observe(this) { message ->
            onMessage(message)
        }
        viewModel.getBrowseProducts().observe(this) { list ->
            onListLoaded(list)
        }
        viewModel.getProductDetail().observe(this) { product ->
            onProductUpdated(product)
        }
        viewModel.getFollowResult().observe(this) { result ->
            onFollowResult(result)
        }
        viewModel.getErrors().observe(this) { error ->
            onErrorMessage(error)
        }
    }

    private fun setupRecyclerView(binding: StatusListBindingBase) {
        // Content is shown at once; updateEmptyState switches to the empty view when a loaded list
        // has no items.
        binding.statusLayout.showContent()

        adapter.setOnItemClickListener { baseAdapter, view, position ->
            onItemClick(baseAdapter, view, position)
        }

        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Items of type 2 take one of three spans, so three sit in a row; any other type,
                // or a position with no item, fills the whole row.
                val item = adapter.getItemOrNull(position) as BrowseProductItem?
                return if (item != null && item.type == 2) {
                    1
                } else {
                    3
                }
            }
        })
        binding.listView.layoutManager = layoutManager
        binding.listView.setPadding(ScreenUtils.dp2px(4f), 0, ScreenUtils.dp2px(4f), 0)
        binding.listView.adapter = adapter
    }

    private fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Items without a product or product id do nothing when tapped.
        val item = adapter.getItem(position) as BrowseProductItem
        item.product?.id?.let { id ->
            AppNavigator.openProductDetail(activity, id)
        }
    }

    /**
     * The empty state is decided from the same list just given to the adapter.
     */
    private fun onListLoaded(list: List<BrowseProductItem>) {
        adapter.setList(list)
        updateEmptyState(list)
    }

    private fun onProductUpdated(product: Product) {
        showProductDialog(product)
    }

    private fun onFollowResult(result: ProductFollowResult) {
        AppNavigator.updateProductCount(result.product.id, result.state)
    }

    private fun onErrorMessage(error: BrowseProductRequestError) {
        error.msg?.let { msg ->
            toast(msg)
        }
    }

    /**
     * Only LOADING and DONE change the dialog; a null state or any other status is ignored.
     */
    private fun onLoadingStateChanged(state: LoadingState?) {
        when (state?.status) {
            LoadingState.LOADING -> showLoadingDialog(R.string.loading, false)
            LoadingState.DONE -> dismissLoadingDialog()
        }
    }

    private fun onMessage(message: ToastMessage?) {
        message?.text?.let { text ->
            toast(text)
        }
    }

    /**
     * The cancel button gets no listener, so it only closes the dialog.
     */
    private fun showClearDialog() {
        DialogHelper.newDialogWithTextButtons(
            activity,
            "\u786e\u5b9a",
            { onClearConfirmed(it) },
            "\u53d6\u6d88",
            null,
            "\u63d0\u793a",
            "\u662f\u5426\u6e05\u9664\u5168\u90e8\u8db3\u8ff9\uff1f"
        ).show()
    }

    private fun onClearConfirmed(view: View?) {
        viewModel.deleteAllBrowseProducts()
    }

    private fun showProductDialog(product: Product) {
        // Only one action dialog at a time; later details are ignored while one is showing.
        if (productDialog?.isShowing == true) {
            return
        }
        val contentView = LayoutInflater.from(activity).inflate(R.layout.product_action_dialog, null)
        val dialog = MessageDialog2(activity, contentView).apply {
            // During a configuration change consume is skipped, leaving the detail in the LiveData
            // for the recreated activity's observer; the reference is cleared either way.
            setOnDismissListener { dialog ->
                if (!this@MyBrowseProductListActivity.isChangingConfigurations) {
                    viewModel.getProductDetail().consume(product)
                }
                productDialog = null
            }
            contentView.findViewById<TextView>(R.id.followButton)?.let {
                it.setOnClickListener { view ->
                    onCollectClicked(this, product, view)
                }
                // The follow button's label and icon follow the product's current follow flag.
                if (product.isFollow) {
                    it.text = "\u53d6\u6d88\u6536\u85cf"
                    it.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.collected, 0, 0)
                } else {
                    it.text = "\u6536\u85cf"
                    it.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.collect, 0, 0)
                }
            }
            contentView.findViewById<TextView>(R.id.deleteButton)?.setOnClickListener { view ->
                onUnfollowClicked(this, product, view)
            }
            contentView.findViewById<Button>(R.id.cancelButton)?.setOnClickListener { view ->
                onDialogCancelClicked(this, view)
            }
        }
        // Stored before show so a detail that arrives again is blocked by the showing check.
        productDialog = dialog
        dialog.show()
    }

    /**
     * Each action dismisses first, which runs the dismiss listener and clears productDialog before
     * the view model request.
     */
    private fun onCollectClicked(dialog: MessageDialog2, product: Product, view: View) {
        dialog.dismiss()
        viewModel.requestProductFollow(product)
    }

    private fun onUnfollowClicked(dialog: MessageDialog2, product: Product, view: View) {
        dialog.dismiss()
        viewModel.deleteBrowseProduct(product.id)
    }

    private fun onDialogCancelClicked(dialog: MessageDialog2, view: View) {
        dialog.dismiss()
    }

    /**
     * Null and empty lists both show the empty view.
     */
    private fun updateEmptyState(list: List<BrowseProductItem>?) {
        if (list.isNullOrEmpty()) {
            requireBinding().statusLayout.showEmpty()
        } else {
            requireBinding().statusLayout.showContent()
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_clear, menu)
        val rightBarItem = menu.findItem(R.id.actionClear)
        rightBarItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // With a custom action view, taps no longer reach onOptionsItemSelected by themselves, so
        // the listener forwards them.
        rightBarItem.setActionView(R.layout.menu_action_view)
        val editItemView = rightBarItem.actionView
        editItemView?.setOnClickListener { view ->
            onMenuItemClick(rightBarItem, view)
        }
        return true
    }

    private fun onMenuItemClick(item: MenuItem, view: View) {
        onOptionsItemSelected(item)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionClear) {
            showClearDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded on every resume, so changes made elsewhere appear on return.
        viewModel.requestBrowseProductList()
    }

    override fun onDestroy() {
        // Dismissed so the dialog window does not outlive the activity.
        productDialog?.dismiss()
        productDialog = null
        super.onDestroy()
    }

    companion object

}
