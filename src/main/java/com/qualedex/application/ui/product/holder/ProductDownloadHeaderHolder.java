/*
 * Binds the download header layout as a header or footer row; binding sets nothing, so the row
 * shows only what the layout itself declares.
 */
package com.qualedex.application.ui.product.holder;

import android.content.Context;
import android.view.View;

import com.qualedex.application.R;
import com.qualedex.component.annotation.LayoutRes;
import com.qualedex.component.widget.recyclerview.HeaderFooterValue;
import com.qualedex.component.widget.recyclerview.HeaderFooterViewHolder;

@LayoutRes(resId = R.layout.layout_product_download_header)
public class ProductDownloadHeaderHolder extends HeaderFooterViewHolder<HeaderFooterValue> {

    public ProductDownloadHeaderHolder(Context context, View view) {
        super(context, view);
    }

    /**
     * The bound value is ignored, so any text or images in this row must come from the inflated
     * layout.
     */
    @Override
    public void onBind(HeaderFooterValue value) {

    }
}
