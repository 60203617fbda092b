package home

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualedex.application.R
import com.qualedex.application.view.ProductQZRSItemView
import entity.HomeListItem

/** Advert row of the home list (type 3): the left (QZ) and right (RS) adverts side by side. */
class QzProvider : BaseItemProvider<HomeListItem>() {

    override val itemViewType: Int = 3

    override val layoutId: Int = R.layout.layout_home_qzrs_item_bind

    override fun convert(helper: BaseViewHolder, item: HomeListItem) {
        (helper.itemView as ProductQZRSItemView).setData(item.leftAdverts, item.rightAdverts)
    }
}
