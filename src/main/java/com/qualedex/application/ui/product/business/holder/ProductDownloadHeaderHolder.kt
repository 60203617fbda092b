/*
 * Holder for a static download header. onBind ignores its value, so everything shown comes from
 * the inflated layout.
 */
package com.qualedex.application.ui.product.business.holder

import android.content.Context
import android.view.View
import com.qualedex.component.widget.recyclerview.HeaderFooterValue
import com.qualedex.component.widget.recyclerview.HeaderFooterViewHolder

/**
 * 下载 header —— 静态内容，不绑定数据。
 */
class ProductDownloadHeaderHolder(context: Context, view: View) :
    HeaderFooterViewHolder<HeaderFooterValue>(context, view) {

    override fun onBind(headerFooterValue: HeaderFooterValue) {
        // 静态 header，无需绑定数据
    }

}
