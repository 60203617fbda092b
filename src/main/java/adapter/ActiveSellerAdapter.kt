package adapter

import app.databinding.ItemTitleBinding
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.qualedex.application.R
import com.qualedex.application.model.ActiveSeller
import com.qualedex.application.ui.base.BaseDataBindingAdapter

/**
 * Rows of active sellers: the seller's nick and their count.
 * The seller-level icon is not drawn yet: the level-to-icon table (LevelIconHelper) is missing.
 */
class ActiveSellerAdapter : BaseDataBindingAdapter<ActiveSeller, ItemTitleBinding>(R.layout.adapter_active_seller_bind) {

    override fun convertItem(holder: BaseDataBindingHolder<ItemTitleBinding>, item: ActiveSeller) {
        val binding = holder.dataBinding ?: return
        binding.titleText.text = item.auth_user_nick
        binding.subtitleText.text = item.num
    }
}
