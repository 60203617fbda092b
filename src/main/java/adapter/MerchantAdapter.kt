package adapter

import android.view.View
import app.databinding.ProductCardBindingBase
import app.merchant.MerchantHelper
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.qualedex.application.R
import com.qualedex.application.model.Merchant
import com.qualedex.application.ui.base.BaseDataBindingAdapter
import ui.topsnackbar.ImageLoader

/**
 * Rows of followed merchants. In edit mode each row shows its check mark instead of the follow
 * button; the host toggles Merchant.isChecked and handles the btnFollow child click.
 */
class MerchantAdapter : BaseDataBindingAdapter<Merchant, ProductCardBindingBase>(R.layout.adapter_follow_merchant_item_bind) {
    private var editMode = false

    init {
        addChildClickViewIds(R.id.btnFollow)
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    override fun convertItem(holder: BaseDataBindingHolder<ProductCardBindingBase>, item: Merchant) {
        val binding = holder.dataBinding ?: return
        val context = binding.root.context
        ImageLoader.load(context, binding.avatarView, item.avatar)
        ImageLoader.load(context, binding.badgeImage, item.level_pic)
        binding.nameText.text = item.title
        binding.descText.text = "地址：" + item.getFirstAddress()
        binding.tagCloud.setMerchantTagList(MerchantHelper.getMerchantTags(item, false, false))
        binding.oldPriceText.text = context.getString(R.string.merchant_update_num, item.shelf_num.toString())
        binding.salesText.text = context.getString(R.string.merchant_down_num, item.unshelve_num.toString())
        // The check mark replaces the follow button while editing.
        binding.avatarImage.visibility = if (editMode) View.VISIBLE else View.GONE
        binding.avatarImage.setImageResource(if (item.isChecked) R.drawable.ic_checked else R.drawable.ic_unchecked)
        holder.getView<View>(R.id.btnFollow).visibility = if (editMode) View.GONE else View.VISIBLE
    }
}
