/*
 * Binds date header rows: items of view type 1 inflate the header layout and show their date.
 */
package app.browser.adapter

import app.databinding.ItemTitleBindingBase
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.qualedex.application.R
import com.qualedex.application.ui.base.BindingItemProvider
import com.qualedex.application.ui.browser.model.BrowseProductItem

internal class DateItemProvider : BindingItemProvider<BrowseProductItem, ItemTitleBindingBase>() {

    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = R.layout.view_count_header_bind

    override fun convert(
        holder: BaseDataBindingHolder<ItemTitleBindingBase>,
        item: BrowseProductItem
    ) {
        // A null date sets empty text, clearing whatever a recycled row showed.
        holder.dataBinding?.textView?.text = item.date ?: ""
    }
}
