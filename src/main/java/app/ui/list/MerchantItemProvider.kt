/*
 * Binds one merchant row in a list: it sets the avatar, badge, title, tags and address, and it can
 * show a preview area with counts and up to three new-product thumbnails. The preview area appears
 * only while the injected previewProvider returns true, and that lambda is read again on every
 * bind. Row taps and tag taps open the merchant detail screen. The bottom action is either a
 * button that opens the merchant's third_app URI or a title that opens the address map, depending
 * on whether third_app is set. Every visibility and listener is set on each bind, so a recycled
 * row keeps nothing from its previous merchant.
 */
package app.ui.list

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.qualedex.application.R
import com.qualedex.application.model.Merchant
import com.qualedex.application.ui.base.BindingItemProvider
import app.databinding.DetailBindingBase
import app.merchant.AppNavigator
import app.merchant.MerchantHelper
import app.util2.ScreenUtils
import ui.topsnackbar.ImageLoader

/**
 * Provides the only row type used by MerchantListAdapter, which creates it with a lambda over its
 * own preview flag.
 */
internal class MerchantItemProvider(previewProvider: () -> Boolean) : BindingItemProvider<Merchant, DetailBindingBase>() {

    /**
     * Stored as a function rather than a Boolean, so a flag changed on the adapter affects the
     * next bind without creating a new provider.
     */
    private val previewProvider: () -> Boolean = previewProvider
    private val placeholderRes: Int = R.drawable.placeholder
    /**
     * The screen width minus 32dp is split into three thumbnail squares. For example, on a 1080px
     * screen where dp2px(32f) gives 96, each side is (1080-96)/3 = 328px.
     */
    private val imageSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(32f)) / 3
    /**
     * The first thumbnail has no margin; the second and third use marginParams, which adds 8dp on
     * the left between thumbnails.
     */
    private val fullWidthParams = LinearLayout.LayoutParams(imageSize, imageSize)
    private val marginParams = LinearLayout.LayoutParams(imageSize, imageSize).apply {
        setMargins(ScreenUtils.dp2px(8f), 0, 0, 0)
    }

    override fun convert(holder: BaseDataBindingHolder<DetailBindingBase>, item: Merchant) {
        holder.dataBinding?.let { binding ->
            val openDetail = { openMerchant(binding, item) }
            binding.root.setOnClickListener {
                openDetail()
            }
            binding.tagCloud.setOnTagClickListener {
                openDetail()
            }
            // Recycled rows can keep the previous item's scroll offset, so the offset is reset to
            // the start on each bind.
            binding.scrollView.scrollTo(0, 0)
            val placeholderOptions = ImageLoader.errorOptions(placeholderRes)
            ImageLoader.loadWithOptions(binding.root.context, binding.avatarImage, item.avatar, placeholderOptions)
            ImageLoader.load(binding.root.context, binding.badgeImage, item.level_pic)
            binding.textFive.text = item.title
            binding.tagCloud.setMerchantTagList(MerchantHelper.getMerchantTags(item, false, false))
            // A null or empty first address hides the line completely instead of leaving a bare
            // label.
            if (TextUtils.isEmpty(item.getFirstAddress())) {
                binding.textTwo.visibility = View.GONE
            } else {
                binding.textTwo.visibility = View.VISIBLE
                binding.textTwo.text = "地址：" + item.getFirstAddress()
            }
            // The icon shows only when is_supply is exactly 0; any other value hides it.
            binding.iconImage.visibility = if (item.is_supply == 0) View.VISIBLE else View.GONE
            if (previewProvider()) {
                binding.layoutOne.visibility = View.VISIBLE
                // layoutThree is made visible here first, because an earlier bind with no products
                // may have set it to GONE.
                binding.layoutThree.visibility = View.VISIBLE
                // Html.fromHtml lets these formatted string resources carry markup around the
                // inserted counts and time.
                binding.textSix.text = Html.fromHtml(binding.root.context.getString(R.string.merchant_product_num, item.productNum))
                binding.textOne.text = Html.fromHtml(binding.root.context.getString(R.string.merchant_seller_num, item.sellerNum))
                binding.textFour.text = Html.fromHtml(binding.root.context.getString(R.string.merchant_enter_time, item.enter_time))
                binding.imageOne.layoutParams = fullWidthParams
                binding.imageTwo.layoutParams = marginParams
                binding.imageThree.layoutParams = marginParams
                // A null product list is handled the same as an empty one.
                val newProduct = item.newProduct ?: emptyList()
                // Three or more products fill all three slots and any extra products are ignored.
                // With two products, the third slot becomes INVISIBLE so the first two keep their
                // widths and positions. With one product, slots two and three are INVISIBLE. With
                // none, the whole thumbnail strip is GONE.
                if (newProduct.size > 2) {
                    loadImage(binding.imageOne, newProduct[0].index_image)
                    loadImage(binding.imageTwo, newProduct[1].index_image)
                    loadImage(binding.imageThree, newProduct[2].index_image)
                    binding.imageOne.visibility = View.VISIBLE
                    binding.imageTwo.visibility = View.VISIBLE
                    binding.imageThree.visibility = View.VISIBLE
                } else if (newProduct.size > 1) {
                    loadImage(binding.imageOne, newProduct[0].index_image)
                    loadImage(binding.imageTwo, newProduct[1].index_image)
                    binding.imageOne.visibility = View.VISIBLE
                    binding.imageTwo.visibility = View.VISIBLE
                    binding.imageThree.visibility = View.INVISIBLE
                } else if (newProduct.size > 0) {
                    loadImage(binding.imageOne, newProduct[0].index_image)
                    binding.imageOne.visibility = View.VISIBLE
                    binding.imageTwo.visibility = View.INVISIBLE
                    binding.imageThree.visibility = View.INVISIBLE
                } else {
                    binding.layoutThree.visibility = View.GONE
                }
            } else {
                binding.layoutOne.visibility = View.GONE
                binding.layoutThree.visibility = View.GONE
            }
            // The history section shows if at least one of history_brand or history_title is
            // non-empty. Each line inside it is then shown or hidden on its own.
            if (!(TextUtils.isEmpty(item.history_brand) && TextUtils.isEmpty(item.history_title))) {
                binding.layoutTwo.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(item.history_brand)) {
                    binding.textThree.visibility = View.VISIBLE
                    // The same format resource is used for both history lines, with a different
                    // fixed label passed as the first argument.
                    binding.textThree.text = binding.root.context.getString(R.string.merchant_history_name, "曾用店招简称", item.history_brand)
                } else {
                    binding.textThree.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(item.history_title)) {
                    binding.textEight.text = binding.root.context.getString(R.string.merchant_history_name, "曾用店招", item.history_title)
                    binding.textEight.visibility = View.VISIBLE
                } else {
                    binding.textEight.visibility = View.GONE
                }
            } else {
                binding.layoutTwo.visibility = View.GONE
            }
            // When third_app is set, the action button replaces the title. The title's listener is
            // cleared and the other listener is cleared in the else branch, so a recycled row
            // never keeps the other merchant's action.
            if (!TextUtils.isEmpty(item.third_app)) {
                binding.titleText.visibility = View.GONE
                binding.layoutFour.visibility = View.VISIBLE
                binding.actionButton.setOnClickListener { view: View? ->
                    openThirdApp(binding, item, view)
                }
                binding.titleText.setOnClickListener(null)
            } else {
                binding.titleText.visibility = View.VISIBLE
                binding.layoutFour.visibility = View.GONE
                binding.titleText.setOnClickListener { view: View? ->
                    openMerchantPage(binding, item, view)
                }
                binding.actionButton.setOnClickListener(null)
            }
        }
    }

    private fun openMerchantPage(binding: DetailBindingBase, merchant: Merchant, view: View?) {
        AppNavigator.openMerchantAddressMap(binding.root.context, merchant)
    }

    private fun openThirdApp(binding: DetailBindingBase, merchant: Merchant, view: View?) {
        AppNavigator.openUriString(binding.root.context, merchant.third_app)
    }

    override val layoutId: Int get() {
        return R.layout.adapter_merchant_item_bind
    }

    /**
     * Returns 0, which matches MerchantListAdapter.getItemType, so every position uses this
     * provider.
     */
    override val itemViewType: Int get() {
        return 0
    }

    /**
     * A null url skips loading. Otherwise the image is requested at imageSize square, with
     * placeholderRes as the placeholder.
     */
    private fun loadImage(imageView: ImageView, url: String?) {
        if (url != null) {
            ImageLoader.loadSized(
                imageView.context,
                imageView,
                url,
                imageSize,
                imageSize,
                placeholderRes
            )
        }
    }

    private fun openMerchant(binding: DetailBindingBase, merchant: Merchant) {
        AppNavigator.openMerchantDetail(binding.root.context, merchant)
    }
}
