package app.photography.adapter

import app.databinding.ItemUserInfoBindingBase
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.qualedex.application.R
import com.qualedex.application.model.Photography
import com.qualedex.application.ui.base.BaseDataBindingAdapter
import ui.topsnackbar.ImageLoader

/**
 * Rows of photography studios: avatar, title, phone and address. A tap on the phone line goes to
 * the contact listener; a tap elsewhere on the row is the adapter's item click.
 */
class PhotographyListAdapter :
    BaseDataBindingAdapter<Photography, ItemUserInfoBindingBase>(R.layout.adapter_photography_item) {

    private var contactClickListener: ((Photography) -> Unit)? = null

    fun setOnContactClickListener(listener: (Photography) -> Unit) {
        contactClickListener = listener
    }

    override fun convertItem(holder: BaseDataBindingHolder<ItemUserInfoBindingBase>, item: Photography) {
        val binding = holder.dataBinding ?: return
        ImageLoader.loadImage(binding.root.context, binding.avatarView, item.avatar, R.drawable.default_avatar)
        binding.nameText.text = item.title.orEmpty()
        binding.phoneText.text = "联系电话：" + item.phone.orEmpty()
        binding.addressText.text = "地址：" + item.address.orEmpty()
        binding.phoneText.setOnClickListener { contactClickListener?.invoke(item) }
    }
}
