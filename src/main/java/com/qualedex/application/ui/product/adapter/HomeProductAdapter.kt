/*
 * A multi-type home list adapter that picks a row provider by each item's type field. It also
 * holds separate advert and qz lists, which callers set together and read by index.
 */
package com.qualedex.application.ui.product.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.qualedex.application.R
import home.BannerProvider
import entity.HomeListItem
import home.ProductProvider
import home.QzProvider
import home.TitleProvider

class HomeProductAdapter : BaseProviderMultiAdapter<HomeListItem>() {

    private var advList: List<HomeListItem>? = null
    private var qzList: List<HomeListItem>? = null;

    init {
        addItemProvider(BannerProvider())
        addItemProvider(ProductProvider())
        addItemProvider(QzProvider())
        addItemProvider(TitleProvider())
        // Taps on the iv_follow child view go to the adapter's child click listener.
        addChildClickViewIds(R.id.iv_follow)
    }

    override fun getItemType(data: List<HomeListItem>, position: Int): Int {
        return data[position].type
    }

    fun getAdvItem(index: Int): HomeListItem? {
        // Returns null instead of throwing when no list is set or the index is past the end. For
        // example, a list of size 2 with index 2 gives null.
        if (advList == null || advList!!.size <= index) {
            return null
        }
        return advList!![index]
    }

    fun getQzItem(index: Int): HomeListItem? {
        if (qzList == null || qzList!!.size <= index) {
            return null
        }
        return qzList!![index]
    }

    fun setAdvAndQzLists(advList: List<HomeListItem>?, qzList: List<HomeListItem>?) {
        this.advList = advList
        this.qzList = qzList
    }
}
