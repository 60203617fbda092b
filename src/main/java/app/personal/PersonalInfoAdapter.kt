/*
 * Binds each MarketPersonalInfo to a card that shows a name, a mobile number and an avatar.
 */
package app.personal

import android.content.Context
import app.databinding.AbstractProfileCardBinding
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.qualedex.application.R
import com.qualedex.application.model.MarketPersonalInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import ui.topsnackbar.ImageLoader

class PersonalInfoAdapter(context: Context? = null) : BaseQuickAdapter<MarketPersonalInfo, BaseDataBindingHolder<AbstractProfileCardBinding>>(
    R.layout.adapter_market_personnel
) {

    override fun convert(holder: BaseDataBindingHolder<AbstractProfileCardBinding>, item: MarketPersonalInfo) {
        val binding = holder.dataBinding ?: return
        // The name goes to secondText and the mobile number to firstText; null fields show as
        // empty text.
        binding.secondText.text = item.name ?: ""
        binding.firstText.text = item.mobile ?: ""
        // A null or empty avatar URL shows the default avatar drawable; any other value is loaded
        // by ImageLoader.
        if (item.avatar.isNullOrEmpty()) {
            binding.avatarImage.setImageResource(R.drawable.default_avatar)
        } else {
            ImageLoader.load(context, binding.avatarImage, item.avatar ?: "")
        }
    }
}
