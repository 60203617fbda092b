/*
 * Binds followed products by giving each Product to the row's root FollowProductItemView. The
 * cancel view is registered with the base adapter's child-click handling.
 */
package com.qualedex.application.ui.adapter;

import android.content.Context;

import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.view.FollowProductItemView;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

public class FollowProductListAdapter extends BaseRecyclerAdapter<Product> {

    public FollowProductListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_follow_product_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Product entity) {
        // The convert view is cast directly, so the root of adapter_follow_product_item must be a
        // FollowProductItemView.
        FollowProductItemView itemView = (FollowProductItemView)holder.getConvertView();
        itemView.setData(entity);
        bindItemChildClickListener(holder.getView(R.id.tv_cancel), holder);
    }
}
