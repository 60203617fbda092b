/*
 * Binds ItemsBean entries into adapter_timage_item tiles. Each tile shows a title and an icon,
 * loaded from a URL when img is set and otherwise from a local resource.
 */
package com.qualedex.application.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.qualedex.application.R;
import com.qualedex.application.model.ItemsBean;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

public class FeedsAdapter extends BaseRecyclerAdapter<ItemsBean> {

    public FeedsAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_timage_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, ItemsBean entity) {
        holder.setText(R.id.title_text, entity.getTitle());
        // A null or empty img falls back to getIconRes, so entries without a URL need a valid
        // resource id.
        if (TextUtils.isEmpty(entity.getImg())) {
            holder.setImageResource(R.id.icon_image, entity.getIconRes());
        } else {
            holder.setImageUrl(R.id.icon_image, entity.getImg());
        }
    }
}
