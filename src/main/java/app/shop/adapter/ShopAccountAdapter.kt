/*
 * Binds one shop's account rows and marks each one selected when it is in a selection list that
 * the caller supplies and owns. Because the list lives outside this adapter, it can be shared with
 * other code. toggleSelection changes that list in place but does not redraw, so the caller must
 * notify the adapter afterwards.
 */
package app.shop.adapter

import android.view.View
import app.databinding.ItemHeaderBinding2
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.qualedex.application.R
import com.qualedex.application.model.Shop
import com.qualedex.application.ui.base.BaseDataBindingAdapter

class ShopAccountAdapter(
    data: MutableList<Shop.AccountItem>,
    private val selectedList: MutableList<Shop.AccountItem>
) :
    BaseDataBindingAdapter<Shop.AccountItem, ItemHeaderBinding2>(R.layout.adapter_fast_publish_account_item, data) {

    override fun convertItem(holder: BaseDataBindingHolder<ItemHeaderBinding2>, item: Shop.AccountItem) {
        val dataBinding = holder.dataBinding
        if(dataBinding != null) {
            dataBinding.valueText.text = item.shop_name
            dataBinding.subtitleText.visibility = if(item.is_published) View.VISIBLE else View.GONE
            dataBinding.titleText.visibility = if(item.auth_expired) View.VISIBLE else View.GONE
            // Membership uses contains, so it depends on how AccountItem defines equality.
            val isSelected = selectedList.contains(item)
            dataBinding.dividerView.visibility = if(isSelected) View.VISIBLE else View.GONE
            dataBinding.iconView.visibility = if(isSelected) View.VISIBLE else View.GONE
        }
    }

    fun toggleSelection(item: Shop.AccountItem) {
        if(selectedList.contains(item)) {
            selectedList.remove(item)
        } else {
            selectedList.add(item)
        }
    }
}
