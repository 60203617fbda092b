/*
 * Renders a header's HTML text into a WebView that serves as the whole row view. In that text each
 * "<br />" becomes "<br/>", the result is trimmed and URL-encoded through UrlUtils, and it is then
 * loaded as UTF-8 HTML.
 */
package com.qualedex.application.ui.product.holder;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.qualedex.application.R;
import com.qualedex.component.annotation.LayoutRes;
import com.qualedex.component.widget.recyclerview.HeaderFooterViewHolder;

import app.util2.UrlUtils;

import header.ProductDetailTextHeader;

@LayoutRes(resId = R.layout.adapter_webview)
public class ImagesTextHeaderHolder extends HeaderFooterViewHolder<ProductDetailTextHeader> {

    public ImagesTextHeaderHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    public void onBind(ProductDetailTextHeader htmlContent) {
        String imageText = UrlUtils.urlEncode(htmlContent.getContent().replaceAll("<br />", "<br/>").trim());
        // The cast needs the root of the annotated layout to be a WebView.
        WebView webView = (WebView) itemView;
        // View padding is in raw pixels, so these 16s are not scaled by screen density.
        webView.setPadding(16, 0, 16, 0);
        webView.loadData(imageText, "text/html", "UTF-8");
    }
}
