/*
 * Binds each download log record to a row that shows its name, creation time and type. Header and
 * footer support comes from the base adapter.
 */
package com.qualedex.application.ui.product;

import android.content.Context;

import com.qualedex.application.R;
import com.qualedex.application.model.ProductDownloadLog;
import com.qualedex.component.widget.recyclerview.RecyclerViewHeaderFooterAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

/**
 * 下载记录
 */
public class ProductDownloadLogAdapter extends RecyclerViewHeaderFooterAdapter<ProductDownloadLog> {

    public ProductDownloadLogAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_download_log;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, ProductDownloadLog item) {
        // Each field goes straight into its text view with no formatting.
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_date, item.getCreate_time());
        holder.setText(R.id.tv_mode, item.getType());
    }
}
