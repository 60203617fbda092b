/*
 * Shows a text header's HTML in the holder's item view, which has to be a WebView.
 */
package com.qualedex.application.ui.product.business.holder

import android.content.Context
import android.view.View
import android.webkit.WebView
import com.qualedex.component.widget.recyclerview.HeaderFooterViewHolder
import header.ProductDetailTextHeader
import app.util2.UrlUtils

/**
 * 商品详情页图文表头 holder。
 *
 * 只负责把 HTML 内容以 `text/html` MIME、UTF-8 通过 `loadData` 渲染到 WebView（左右 padding 16）。
 */
class ImagesTextHeaderHolder(context: Context, view: View) :
    HeaderFooterViewHolder<ProductDetailTextHeader>(context, view) {

    override fun onBind(imagesTextHeaderValue: ProductDetailTextHeader) {
        // "<br />" is rewritten to "<br/>" and the text is trimmed before it goes through
        // UrlUtils.urlEncode. The encoded string is what loadData receives.
        val htmlContent = UrlUtils.urlEncode(imagesTextHeaderValue.content.replace("<br />",
            "<br/>").trim())
        // The cast throws ClassCastException if the holder was built around any other view type.
        val webView = itemView as WebView
        webView.setPadding(16, 0, 16, 0)
        webView.loadData(htmlContent, "text/html", "UTF-8")
    }

}
