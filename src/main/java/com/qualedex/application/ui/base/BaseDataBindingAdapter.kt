/*
 * Bridges BaseQuickAdapter to typed data-binding holders: onCreateDefViewHolder inflates the
 * layout for a view type and wraps it in BaseDataBindingHolder, and both final convert overrides
 * cast the holder and forward to convertItem or convertWithPayloads. The layout comes from
 * getItemLayoutId, which falls back to getDefaultLayoutId and then to the constructor layoutId, so
 * subclasses override one of these to vary layouts by view type.
 */
package com.qualedex.application.ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseDataBindingAdapter<T, VB : ViewDataBinding>(
    private val layoutId: Int,
    data: MutableList<T> = mutableListOf()
) : BaseQuickAdapter<T, BaseViewHolder>(layoutId, data) {

    /**
     * 布局id
     */
    protected open fun getItemLayoutId(viewType: Int): Int {
        return getDefaultLayoutId()
    }

    /**
     * 默认布局id
     */
    protected open fun getDefaultLayoutId(): Int {
        return layoutId
    }

    abstract fun convertItem(holder: BaseDataBindingHolder<VB>, item: T)

    /**
     * Does nothing by default, so payload-only updates bind nothing unless a subclass overrides
     * it.
     */
    open fun convertWithPayloads(
        holder: BaseDataBindingHolder<VB>,
        item: T,
        payloads: List<Any>
    ) {
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseDataBindingHolder<VB> {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(getItemLayoutId(viewType), parent, false)
        return BaseDataBindingHolder(itemView)
    }

    final override fun convert(holder: BaseViewHolder, item: T) {
        // The unchecked cast assumes the holder was built by onCreateDefViewHolder.
        convertItem(holder as BaseDataBindingHolder<VB>, item)
    }

    final override fun convert(holder: BaseViewHolder, item: T, payloads: List<Any>) {
        convertWithPayloads(holder as BaseDataBindingHolder<VB>, item, payloads)
    }

    override fun createBaseViewHolder(view: View): BaseViewHolder {
        return BaseViewHolder(view)
    }

}
