/*
 * Binds product rows with brand and article number, formatted price, a square image with rounded
 * top corners sized to a third of the usable screen width, and a more icon that hands the product
 * to the listener.
 */
package app.browser.adapter

import android.widget.LinearLayout
import app.databinding.ItemBaseBinding
import app.util.AppUtils
import app.util2.ScreenUtils
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.qualedex.application.R
import com.qualedex.application.model.Product
import com.qualedex.application.ui.base.BindingItemProvider
import com.qualedex.application.ui.browser.model.BrowseProductItem
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import ui.topsnackbar.ImageLoader

internal class ProductItemProvider(private val moreClickListener: (product: Product) -> Unit) :
    BindingItemProvider<BrowseProductItem, ItemBaseBinding>() {

    // 屏幕宽度减去32dp后三等分
    private val itemWidth: Int = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(32f)) / 3

    override val itemViewType: Int
        get() = 2

    override val layoutId: Int
        get() = R.layout.adapter_my_browse_product_bind

    override fun convert(
        holder: BaseDataBindingHolder<ItemBaseBinding>,
        item: BrowseProductItem
    ) {
        val product = item.product ?: return
        holder.dataBinding?.apply {
            // Null parts become empty, e.g. a null brand and article A1 shows "&A1".
            titleText.text = "${product.brand ?: ""}&${product.article_number ?: ""}"
            subtitleText.text = AppUtils.formatPrice(product.price)
            // E.g. a 1080px screen at 3x density gives (1080 - 96) / 3 = 328px per side.
            leftIcon.layoutParams = LinearLayout.LayoutParams(itemWidth, itemWidth)
            val options = ImageLoader.errorOptions(R.drawable.image_error).apply {
                // Radius 8, no margin, top corners only; override decodes the image at the same
                // square size.
                transform(
                    RoundedCornersTransformation(
                        8,
                        0,
                        RoundedCornersTransformation.CornerType.TOP
                    )
                )
                override(itemWidth, itemWidth)
            }
            ImageLoader.loadWithOptions(root.context, leftIcon, product.index_image, options)
            // Set on each bind so a recycled row reports its current product.
            rightIcon.setOnClickListener {
                moreClickListener.invoke(product)
            }
        }
    }
}
