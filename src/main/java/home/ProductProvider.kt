package home

import app.merchant.MerchantHelper
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualedex.application.R
import com.qualedex.application.view.ProductItemView
import entity.HomeListItem

/** Product card of the home list (type 1): the row is a ProductItemView. */
class ProductProvider : BaseItemProvider<HomeListItem>() {

    override val itemViewType: Int = 1

    override val layoutId: Int = R.layout.layout_home_product_item_bind

    override fun convert(helper: BaseViewHolder, item: HomeListItem) {
        val view = helper.itemView as ProductItemView
        view.setHomeDisplayStyle(MerchantHelper.isFeatureP(), MerchantHelper.isFeatureQ())
        view.setData(item.product)
    }
}
