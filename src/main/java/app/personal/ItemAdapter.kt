/*
 * Binds each ItemsBean to a row with its title and an icon that comes from either a URL or a local
 * resource.
 */
package app.personal

import app.databinding.ImageTextBinding3
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.qualedex.application.R
import com.qualedex.application.model.ItemsBean
import com.chad.library.adapter.base.BaseQuickAdapter
import ui.topsnackbar.ImageLoader

class ItemAdapter : BaseQuickAdapter<ItemsBean, BaseDataBindingHolder<ImageTextBinding3>>(R.layout.adapter_timage_item) {

    override fun convert(holder: BaseDataBindingHolder<ImageTextBinding3>, item: ItemsBean) {
        val binding = holder.dataBinding ?: return
        binding.titleText.text = item.title ?: ""
        // A null or empty img falls back to iconRes; any other value is loaded by ImageLoader into
        // the same view.
        if (item.img.isNullOrEmpty()) {
            binding.iconImage.setImageResource(item.iconRes)
        } else {
            ImageLoader.load(context, binding.iconImage, item.img ?: "")
        }
    }
}
