/*
 * Item provider that inflates its layoutId without attaching it to the parent and wraps the view
 * in a BaseDataBindingHolder. Both convert overloads cast the holder and forward to typed
 * versions, skipping null items. Subclasses implement the typed convert and may override the
 * payload version, which does nothing by default.
 */
package com.qualedex.application.ui.base

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BindingItemProvider<T, VB: ViewDataBinding>: BaseItemProvider<T>() {

    abstract fun convert(holder: BaseDataBindingHolder<VB>, item: T)

    open fun convert(holder: BaseDataBindingHolder<VB>, item: T, payloads: List<Any>) {}

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = parent.inflate2(layoutId)
        return BaseDataBindingHolder<VB>(view)
    }

    final override fun convert(helper: BaseViewHolder, item: T) {
        item ?: return
        @Suppress("UNCHECKED_CAST")
        convert(helper as BaseDataBindingHolder<VB>, item)
    }

    final override fun convert(helper: BaseViewHolder, item: T, payloads: List<Any>) {
        item ?: return
        @Suppress("UNCHECKED_CAST")
        convert(helper as BaseDataBindingHolder<VB>, item, payloads)
    }
}
