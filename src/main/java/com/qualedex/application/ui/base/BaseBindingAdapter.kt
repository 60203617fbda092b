/*
 * Quick adapter whose view holders keep a ViewBinding, whose root becomes the item view, and
 * expose it through getBinding. The layout id given to the parent adapter is 0.
 */
package com.qualedex.application.ui.base

import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 带viewBinding的adapter
 */
abstract class BaseBindingAdapter<VB : ViewBinding, T>(data: MutableList<T>?) :
    BaseQuickAdapter<T, BaseBindingAdapter.BaseVBViewHolder<VB>>(0, data) {

    class BaseVBViewHolder<VB : ViewBinding>(private val binding: VB) : BaseViewHolder(binding.root) {

        fun getBinding(): VB {
            return binding
        }
    }
}
