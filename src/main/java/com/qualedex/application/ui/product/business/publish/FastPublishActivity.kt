/*
 * Fast-publish screen. It reads productId from the intent, asks ProductManageViewModel for the
 * shops the product can go to, lists them in a ShopListAdapter, and sends the adapter's selection
 * when the button is tapped. Results come back through view-model observers and appear in a
 * ResultDialog that finishes the activity when completed. The shop selection is saved in the
 * instance state together with the user id. onCreate parses it before super.onCreate, and
 * applyShops uses it once and only for the same user.
 */
package com.qualedex.application.ui.product.business.publish

import app.shop.adapter.ShopListAdapter
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.model.Shop
import com.qualedex.application.ui.base.BaseActivity
import app.config.UrlConstants
import app.databinding.ButtonListBinding
import dialog.ResultDialog
import app.merchant.AppNavigator
import app.session.LoadingState
import app.viewmodel.ProductManageViewModel
import com.qualedex.application.http.model.PublishResultResponse

/**
 * Fast publish screen: loads the shops a product can be published to,
 * restores the previous local selection and lets the user tick/untick shops
 * before publishing. Publish results are shown in a dialog.
 */
class FastPublishActivity(@param:LayoutRes private val layoutId: Int = R.layout.activity_fast_publish) :
    BaseActivity<ButtonListBinding>() {

    override fun getLayoutId(): Int {
        return layoutId
    }

    private var productId = ""
    private val shops: MutableList<Shop> = ArrayList()

    private val ownerViewModel by lazy { createOwnerViewModel(ProductManageViewModel::class.java) }
    private val shopAdapter: ShopListAdapter by lazy { createShopAdapter() }
    /**
     * Holds the selection restored from saved state, mapping string keys to lists of ids. It
     * becomes null once applyShops has used it, and after that the adapter's own selection is the
     * source.
     */
    private var selectedShops: Map<String, List<String>>? = null
    private var publishDialog: ResultDialog? = null
    /**
     * Lazy, so the id is read on first access, which is the owner comparison in onCreate. It is
     * then kept for the activity's lifetime even if the signed-in user changes.
     */
    private val currentUserId by lazy { loadCurrentUserId() }

    override fun initView(binding: ButtonListBinding) {
        productId = intent?.getStringExtra("productId") ?: ""
        if (productId.isEmpty()) {
            toast("商品信息异常")
            finish()
            return
        }

        setupActionBar(true)
        setTitle("快速发布")

        observeViewModel()
        setupShopList(binding)
        bindPublishButton(binding)

        ownerViewModel.requestPublishShops(productId, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On a fresh start getString yields null, which never equals the String id, so
        // selectedShops stays null. A selection saved under a different user id is dropped the
        // same way.
        selectedShops = if (savedInstanceState?.getString(KEY_SELECTION_OWNER_ID) == currentUserId) {
            // Each key of the nested bundle becomes a map entry; a key with no string list maps to
            // an empty list.
            savedInstanceState?.getBundle(KEY_SELECTED_SHOPS)?.let { shopsBundle ->
                shopsBundle.keySet().associateWith { key ->
                    shopsBundle.getStringArrayList(key) ?: emptyList()
                }
            }
        } else {
            null
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Dialog.dismiss also runs the dismiss listener, which reposts the results when this
        // destroy is part of a configuration change.
        publishDialog?.dismiss()
        publishDialog = null
        super.onDestroy()
    }

    // ---------- UI ----------

    private fun createShopAdapter() = ShopListAdapter()

    private fun bindPublishButton(binding: ButtonListBinding) {
        binding.button.setOnClickListener {
            // Taps are ignored while any view-model request is still running, so repeated taps do
            // not send duplicate publishes.
            if (ownerViewModel.hasActiveRequests()) return@setOnClickListener

            ownerViewModel.requestFastPublish(productId, shopAdapter.toJsonArray().toString())
        }
    }

    private fun setupShopList(binding: ButtonListBinding) {
        // Row clicks, child clicks and nested child clicks all re-check the publish button, since
        // each of them may change the selection.
        shopAdapter.setOnItemClickListener { _, _, _ ->
            // refresh the publish button,
            updatePublishButton()
        }
        shopAdapter.setOnItemChildClickListener { _, view, position ->
            val item = shopAdapter.getItem(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                // The two authorization views open web pages instead of changing the selection, so
                // the button is not refreshed for them.
                R.id.cb_authorization_check_view -> {
                    AppNavigator.openUrl(getActivity(), UrlConstants.authListUrl)
                }

                R.id.cb_bind_authorization_view -> {
                    // open the shop's authorization page
                    AppNavigator.openWebPage(getActivity(), item.auth_url)
                }

                else -> {
                    // refresh the publish button,
                    updatePublishButton()
                }
            }
        }
        shopAdapter.setOnChildClickListener { _, _, _ ->
            updatePublishButton()
        }

        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.recyclerView.setAdapter(shopAdapter)
    }

    private fun updatePublishButton() {
        val binding = binding ?: return
        // The button is enabled and restyled only when the adapter reports a selection, so an
        // empty shop list leaves it disabled.
        val enabled = shopAdapter.hasSelection()
        binding.button.isEnabled = enabled
        if (enabled) {
            binding.button.setBackgroundResource(R.drawable.bg_button_enabled)
            binding.button.setTextColor(ContextCompat.getColor(this, R.color.button_text_enabled))
        } else {
            binding.button.setBackgroundResource(R.drawable.bg_button_disabled)
            binding.button.setTextColor(ContextCompat.getColor(this, R.color.button_text_disabled))
        }
    }

    // ---------- ViewModel ----------

    private fun observeViewModel() {
        ownerViewModel.uiEvents.observe(this) { loadingState ->
            when (loadingState?.state) {
                LoadingState.SHOW -> {
                    showLoadingDialog(R.string.app_loading_user_info_hint, false)
                }

                LoadingState.DISMISS -> {
                    dismissLoadingDialog()
                }

                else -> {}
            }
        }

        ownerViewModel.messages.observe(this) {
            it?.text?.let(::toast)
        }

        ownerViewModel.publishShopsState.observe(this) { response ->
            applyShops(response)
            updatePublishButton()
        }

        ownerViewModel.fastPublishState.observe(this) { response ->
            showShopDialog(response)
        }

        ownerViewModel.messages2.observe(this) { error ->
            if (error.type == "publish_shops" || error.type == "fast_publish") {
                toast(error.msg)
            }
        }
    }

    // ---------- Internal ----------

    private fun showShopDialog(response: List<PublishResultResponse>) {
        // A result that arrives while a dialog is already showing is dropped instead of stacking a
        // second dialog.
        publishDialog?.takeIf { it.isShowing }?.let { return }
        publishDialog = ResultDialog(
            this,
            object : ResultDialog.OnCompleteListener {
                override fun onComplete() {
                    finish()
                }
            }
        ).apply {
            // When the dialog is dismissed during a configuration change, the result is posted
            // again.
            setOnDismissListener {
                // On rotation the dialog is dismissed along with the old activity. Posting the
                // same response again lets the recreated activity's observer show it anew.
                if (isChangingConfigurations) {
                    ownerViewModel.fastPublishState.post(response)
                }
            }
            showResults(response.toMutableList())
            publishDialog = this
        }
    }

    private fun applyShops(list: List<Shop>) {
        // selection restore is opt-in only when the same user still owns this confirmation flow.
        val preservedSelection = if (currentUserId == (K3Application.getInstance().userManager.getCurrentUser()?.user_id ?: "")) {
            selectedShops ?: shopAdapter.getSelectedIds()
        } else {
            emptyMap()
        }
        // Cleared after one use, so a later reload cannot bring back a stale saved selection.
        selectedShops = null

        shops.clear()
        shops.addAll(list)

        shopAdapter.setList(shops)
        shopAdapter.restoreSelection(preservedSelection)

        // With no shops the button reads "去绑定", otherwise "发布". Its enabled state is still set
        // separately by updatePublishButton.
        binding?.button?.text = if (shops.isEmpty()) "去绑定" else "发布"
    }

    private fun loadCurrentUserId(): String {
        return K3Application.getInstance().userManager.getCurrentUser()?.user_id ?: ""
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // If the shop response has not arrived yet, the unused restored selection is saved again,
        // so a second recreation does not lose it.
        val selection = selectedShops ?: shopAdapter.getSelectedIds()

        // The owner id is stored next to the selection so that onCreate can reject the selection
        // for a different user.
        outState.putString(KEY_SELECTION_OWNER_ID, currentUserId)
        outState.putBundle(
            KEY_SELECTED_SHOPS,
            Bundle().also { state ->
                selection.forEach { (key, value) ->
                    state.putStringArrayList(key, ArrayList(value))
                }
            }
        )

        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val KEY_SELECTED_SHOPS = "fast_publish_selected_shops"
        private const val KEY_SELECTION_OWNER_ID = "fast_publish_selection_owner"
    }
}
