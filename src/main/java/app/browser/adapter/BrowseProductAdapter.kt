/*
 * Displays date headers and products in one list, choosing a provider by each item's type; taps on
 * a product's more icon go to the given listener.
 */
package app.browser.adapter

import com.qualedex.application.model.Product
import com.qualedex.application.ui.base.BaseSimpleAdapter
import com.qualedex.application.ui.browser.model.BrowseProductItem

/**
 * 浏览商品列表适配器：日期标题与商品两种条目
 */
class BrowseProductAdapter(private val moreClickListener: (product: Product) -> Unit) :
    BaseSimpleAdapter<BrowseProductItem>() {

    init {
        addItemProvider(DateItemProvider())
        addItemProvider(ProductItemProvider(moreClickListener))
    }

    /**
     * Must yield 1 or 2 to match a provider.
     */
    override fun getItemType(data: List<BrowseProductItem>, position: Int): Int {
        val item = data[position] as BrowseProductItem
        return item.type
    }
}
