package home

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualedex.application.R
import com.qualedex.application.view.ProductBannerItemView
import entity.HomeListItem

/** Banner row of the home list (type 2): the item's banner adverts in a ProductBannerItemView. */
class BannerProvider : BaseItemProvider<HomeListItem>() {

    override val itemViewType: Int = 2

    override val layoutId: Int = R.layout.layout_home_banner_item_bind

    override fun convert(helper: BaseViewHolder, item: HomeListItem) {
        (helper.itemView as ProductBannerItemView).setData(item.bannerAdverts)
    }
}
