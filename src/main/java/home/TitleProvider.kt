package home

import com.qualedex.application.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualedex.application.view.KeywordTagGridView
import entity.HomeListItem

/** Hot-word row of the home list (type 4): the item's hot words in the keyword grid. */
class TitleProvider : BaseItemProvider<HomeListItem>() {

    override val itemViewType: Int = 4

    override val layoutId: Int = R.layout.layout_home_keyword_bind

    override fun convert(helper: BaseViewHolder, item: HomeListItem) {
        helper.getView<KeywordTagGridView>(R.id.keyword_tag_grid).setTagList(item.hotWords)
    }
}
