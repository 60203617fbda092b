/*
 * Stand-in for BaseRecyclerViewAdapterHelper 3.x's BaseItemProvider, which no registry serves: binds
 * one item type of a BaseProviderMultiAdapter. It names its item type and layout, makes the row's
 * holder (by default inflating layoutId) and binds each item in convert.
 */
package com.chad.library.adapter.base.provider

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseItemProvider<T> {

    /** The context of the RecyclerView the provider's rows are made in; set with the first row. */
    lateinit var context: Context

    abstract val itemViewType: Int

    abstract val layoutId: Int

    abstract fun convert(helper: BaseViewHolder, item: T)

    open fun convert(helper: BaseViewHolder, item: T, payloads: List<Any>) {}

    open fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }
}
