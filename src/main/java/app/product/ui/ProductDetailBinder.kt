/*
 * Fills the product detail screen's MainContentBinding from Product and Merchant models and sets
 * up its three vertical lists: download log, detail images and product parameters. Each bind
 * method writes text and toggles visibility directly on the binding. Click handling goes back to
 * the caller through lambdas, so the binder keeps no state beyond the Context it uses to build
 * adapters and load images. The list methods attach their adapter to a RecyclerView, apply the
 * shared settings from configureRecycler, and return the adapter so the caller can fill or update
 * it later.
 */
package app.product.ui

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MainContentBinding
import app.merchant.MerchantHelper
import app.ui.adapter.DownloadLogAdapter
import app.ui.adapter.ImageGridAdapter
import app.ui.adapter.PropsAdapter
import app.util.TagFlowBinder
import header.ProductDetailTextHeader
import com.qualedex.application.R
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.Product
import com.qualedex.application.ui.product.ProductStatusHelper
import com.qualedex.application.ui.product.business.holder.ImagesTextHeaderHolder
import com.qualedex.application.ui.product.business.holder.ProductDownloadHeaderHolder
import com.qualedex.component.widget.recyclerview.HeaderFooterValue
import ui.topsnackbar.ImageLoader

class ProductDetailBinder(private val context: Context) {

    fun bindProductInfo(
        binding: MainContentBinding,
        product: Product,
        onCopyArticleNumber: (String) -> Unit
    ) {
        // Null tag lists become empty mutable lists, so TagFlowBinder always receives a list.
        TagFlowBinder.setupTags(binding.filterFlow, product.search_tag?.toMutableList() ?: mutableListOf(), 1)

        binding.detailText.visibility = if (product.is_new) View.VISIBLE else View.GONE
        // Joins brand and article number with an ampersand, e.g. brand A and number 123 give
        // A&123. This same string becomes the title, the secondary text and the value the image
        // click passes on.
        val combine = product.brand + "&" + product.article_number
        binding.toolbarTitle.text = combine
        binding.extraTextB.text = combine
        binding.productImage.setOnClickListener {
            onCopyArticleNumber(combine)
        }
        binding.cancelText.text = product.existing_time

        // The optional rows set visibility in both branches, so rebinding the same views with
        // another product clears what the previous product showed.
        if (product.characters.isEmpty()) {
            binding.actionText.visibility = View.GONE
        } else {
            binding.actionText.text = product.characters
            binding.actionText.visibility = View.VISIBLE
        }

        TagFlowBinder.setupSimpleTags(binding.labelFlow, product.badge_tag?.toMutableList() ?: mutableListOf())

        // When stats are hidden the counters keep whatever text they had, because they are written
        // only when shown.
        if (product.is_hide_stats) {
            binding.actionLayout.visibility = View.GONE
        } else {
            binding.actionLayout.visibility = View.VISIBLE
            binding.countText.text = "${product.popularity}"
            binding.unitText.text = "${product.taobaoNum}"
            binding.noteText.text = "${product.downloadNum}"
        }

        // The first-release row is hidden either when the time is empty or when the product asks
        // for it to be hidden.
        if (product.create_time.isEmpty() || product.is_hide_create_time) {
            binding.tabTitleTwo.visibility = View.GONE
        } else {
            binding.tabTitleTwo.text = "首发：${product.create_time}"
            binding.tabTitleTwo.visibility = View.VISIBLE
        }

        if (product.update_time.isEmpty()) {
            binding.extraTextG.visibility = View.GONE
        } else {
            binding.extraTextG.text = "更新：${product.update_time}"
            binding.extraTextG.visibility = View.VISIBLE
        }

        if (product.delist_time.isEmpty()) {
            binding.dateText.visibility = View.GONE
        } else {
            binding.dateText.visibility = View.VISIBLE
            binding.dateText.text = "下架：${product.delist_time}"
        }
    }

    fun createDownloadLogAdapter(binding: MainContentBinding): DownloadLogAdapter {
        // The header holder is registered before the adapter is attached. The adapter starts with
        // no rows, so the caller adds the log entries.
        val adapter = DownloadLogAdapter(context)
        adapter.addHeaderViewHolder(ProductDownloadHeaderHolder::class.java, HeaderFooterValue())
        binding.listRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.listRecycler.adapter = adapter
        configureRecycler(binding.listRecycler)
        return adapter
    }

    fun bindProductImages(
        binding: MainContentBinding,
        product: Product,
        onMoreClick: () -> Unit
    ): ImageGridAdapter {
        val adapter = ImageGridAdapter(context)

        // The text header is added above the image rows only when the detail text is non-empty.
        if (product.detail_txt.isNotEmpty()) {
            adapter.addHeaderViewHolder(ImagesTextHeaderHolder::class.java, ProductDetailTextHeader(product.detail_txt))
        }

        val images = product.detail_images
        // With no image list at all, the adapter is returned without being attached to
        // gridRecycler, and discountText gets no click listener.
        images?.let {
            // At most three images show inline. For example, five images show the first three and
            // leave discountText as the way to see the rest, while three or fewer hide it.
            if (it.size > 3) {
                adapter.setList(it.subList(0, 3))
            } else {
                adapter.setList(it)
                binding.discountText.visibility = View.GONE
            }
            binding.gridRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            binding.gridRecycler.adapter = adapter
            configureRecycler(binding.gridRecycler)

            binding.discountText.setOnClickListener { onMoreClick() }
        }

        return adapter
    }

    fun bindMerchant(
        binding: MainContentBinding,
        merchant: Merchant,
        onStoreClick: (String) -> Unit
    ): Boolean {
        // The circular avatar falls back to default_avatar; the level badge is loaded without a
        // placeholder argument.
        ImageLoader.loadCircleImage(context, binding.avatarImage, merchant.avatar, R.drawable.default_avatar)
        ImageLoader.loadImage(context, binding.badgeImage, merchant.level_pic)
        binding.linkText.text = merchant.title
        binding.tipText.text = "地址：${merchant.getFirstAddress()}"
        // The same is_supply == 0 flag drives the tag arrangement and is returned to the caller.
        binding.historyCloud.setMerchantTagList(ProductStatusHelper.arrangeTags(
            MerchantHelper.getMerchantTags(merchant, false, false), merchant.is_supply == 0))
        // The store click passes the merchant's uid.
        binding.subtitleText.setOnClickListener { onStoreClick(merchant.uid) }
        return merchant.is_supply == 0
    }

    fun bindProductParams(
        binding: MainContentBinding,
        product: Product,
        onMoreClick: () -> Unit
    ): PropsAdapter? {
        // A null props list means nothing is bound and null is returned, whereas an empty list
        // still gets a single placeholder row.
        val psProps = product.props ?: return null

        val adapter = PropsAdapter(context)
        if (psProps.isEmpty()) {
            val b = Product.PropsBean().apply {
                pname = "产品"
                vname = "暂无数据"
            }
            adapter.addItem(b)
            binding.brandText.visibility = View.GONE
        } else {
            // Up to six rows show inline. For example, eight props show the first six with
            // brandText left as the way to see more, while six or fewer hide it.
            if (psProps.size > 6) {
                adapter.setList(psProps.subList(0, 6))
            } else {
                adapter.setList(psProps)
                binding.brandText.visibility = View.GONE
            }
        }
        binding.featureRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.featureRecycler.adapter = adapter
        configureRecycler(binding.featureRecycler)

        // The listener is set in every case, even when brandText is hidden.
        binding.brandText.setOnClickListener { onMoreClick() }

        return adapter
    }

    private fun configureRecycler(view: RecyclerView) {
        // Each list opts out of nested scrolling, overscroll effects and focus, so it does not
        // scroll on its own or pull focus.
        view.isNestedScrollingEnabled = false
        view.overScrollMode = View.OVER_SCROLL_NEVER
        view.isFocusable = false
        view.isFocusableInTouchMode = false
    }
}
