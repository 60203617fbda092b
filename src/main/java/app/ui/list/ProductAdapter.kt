/*
 * Binds Product cards laid out two per row. It sizes each card image from the screen width, shows
 * popularity, price, tags and a top-tag badge, and shows a video badge when the product has a
 * video. Before binding, the follow state cached in the application's productManager overrides
 * item.isFollow. editMode only controls whether salesView shows, and it is read on each bind.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.ProductCardBinding2
import app.merchant.MerchantHelper
import app.util.AppUtils
import app.util.TagFlowBinder
import app.util2.ScreenUtils
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.model.Product
import com.qualedex.application.ui.base.BaseBindingAdapter
import ui.topsnackbar.ImageLoader

class ProductAdapter @JvmOverloads constructor(list: List<Product>? = null) :
    BaseBindingAdapter<ProductCardBinding2, Product>(list?.toMutableList()) {

    /**
     * Each card image is half of the screen width minus 36dp. For example, with a 1080px width and
     * dp2px(36f) = 108, the side is (1080-108)/2 = 486px.
     */
    private val imageWidth: Int = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(36f)) / 2
    /**
     * Changing this does not redraw anything; rows pick it up the next time they are bound.
     */
    var editMode: Boolean = false

    override fun onCreateDefViewHolder(
        parent: ViewGroup, viewType: Int
    ): BaseVBViewHolder<ProductCardBinding2> {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ProductCardBinding2.inflate(inflater, parent, false)
        return BaseVBViewHolder(binding)
    }

    override fun convert(
        holder: BaseVBViewHolder<ProductCardBinding2>, item: Product
    ) {
        val binding = holder.getBinding()

        // 0 means no cached follow state, 1 means followed
        val follow = K3Application.getInstance().productManager.getValue(item.id)
        // Any non-zero cached value replaces the item's own flag, and any value other than 1 sets
        // it to false. The Product object itself is changed.
        if (follow != 0) {
            item.isFollow = follow == 1
        }
        binding.avatarImage.layoutParams = ConstraintLayout.LayoutParams(this.imageWidth, this.imageWidth)

        binding.titleView.text = item.article_number
        // When stats are hidden the price view is removed. Otherwise it shows popularity, not the
        // price.
        if (item.is_hide_stats) {
            binding.priceView.visibility = View.GONE
        } else {
            binding.priceView.visibility = View.VISIBLE
            binding.priceView.text = java.lang.String.valueOf(item.popularity)
        }

        binding.originalPriceView.text = AppUtils.formatPrice(item.price)

        val secondCategories = item.list_tag
        // A null or empty tag list makes the tag view INVISIBLE, so the card keeps the same height
        // as cards with tags.
        if (!secondCategories.isNullOrEmpty()) {
            val tags = secondCategories.toList()
            TagFlowBinder.setupTags(binding.tagView, tags, 0)
            binding.tagView.visibility = View.VISIBLE
        } else {
            binding.tagView.visibility = View.INVISIBLE
        }

        // Resets the horizontal tag scroll that a recycled card may still hold.
        binding.tagScroll.scrollTo(0, 0)

        val lpl = binding.thumbnailImage.layoutParams as ConstraintLayout.LayoutParams
        // Here 0 is ConstraintLayout's PARENT_ID and -1 is UNSET. A hot tag, matched in any letter
        // case and only when isFeatureQ is true, pins the badge to the parent's start. Every other
        // case pins it to the end.
        val isHot = MerchantHelper.isFeatureQ() && item.top_tag.equals("Hot", ignoreCase = true)
        lpl.endToEnd = if (isHot) -1 else 0
        lpl.startToStart = if (isHot) 0 else -1
        binding.thumbnailImage.layoutParams = lpl

        // Matching here is exact, so only the listed spellings show a badge. Any other top_tag
        // value, including a differently cased "hot", hides the badge.
        when (item.top_tag) {
            "Hot" -> {
                binding.thumbnailImage.setImageResource(R.drawable.tag_hot)
                binding.thumbnailImage.visibility = View.VISIBLE
            }
            "hot" -> {
                binding.thumbnailImage.setImageResource(R.drawable.tag_hot)
                binding.thumbnailImage.visibility = View.VISIBLE
            }
            "主推" -> {
                binding.thumbnailImage.setImageResource(R.drawable.tag_featured)
                binding.thumbnailImage.visibility = View.VISIBLE
            }
            "HOT" -> {
                binding.thumbnailImage.setImageResource(R.drawable.tag_hot)
                binding.thumbnailImage.visibility = View.VISIBLE
            }
            else -> {
                binding.thumbnailImage.visibility = View.GONE
            }
        }

        binding.salesView.visibility =
            if (this.editMode) View.VISIBLE else View.GONE
        val options = ImageLoader.errorOptions(R.drawable.placeholder)
        // The image is decoded at the card's square size instead of the source size.
        options.override(this.imageWidth, this.imageWidth)

        ImageLoader.loadWithOptions(
            binding.root.context, binding.avatarImage, item.index_image, options
        )
        // The video badge shows only when video is neither null nor empty.
        binding.badgeImage.visibility =
            if (item.video.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
