/*
 * A base list adapter that builds each row holder from a ViewBinding: the library calls
 * onCreateDefViewHolder, which gets a binding from the subclass's createBinding and wraps its root
 * view in a BaseVBViewHolder that keeps the binding.
 */
package com.qualedex.application.ui.adapter.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Adapter基类，实现ViewBinding绑定
 *
 * 1. 泛型参数VB继承自ViewBinding类，用于ViewHolder中获取和操作视图
 * 2. VB实例在BaseVBViewHolder中保存
 */
abstract class BaseBindingAdapter<VB : ViewBinding, T>(data: List<T>? = null) :
    BaseQuickAdapter<T, BaseBindingAdapter.BaseVBViewHolder<VB>>(0, data) {

    /**
     * This override replaces the library's default holder creation, so the layout id 0 given to
     * the parent constructor is never used to inflate rows.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseVBViewHolder<VB> {
        val inflater = LayoutInflater.from(parent.context)
        val binding = createBinding(inflater, viewType)
        return BaseVBViewHolder(binding)
    }

    /**
     * 创建数据绑定，即ViewBinding的子类
     * 子类实现
     */
    abstract fun createBinding(layoutInflater: LayoutInflater, viewType: Int): VB

    class BaseVBViewHolder<VB : ViewBinding>(private val binding: VB) : BaseViewHolder(binding.root)
}
