/*
 * Binds products to custom item views, built either as standard product items or as horizontal
 * ones depending on the horizontal flag. Before binding, a product's follow flag is overridden by
 * a locally stored follow state when one exists.
 */
package com.qualedex.application.ui.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.view.ProductItemHorizontalView;
import com.qualedex.application.view.ProductItemView;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import user.FavoriteStore;

public class ProductListAdapter extends BaseRecyclerAdapter<Product> {
    private boolean horizontal;

    public ProductListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        // No layout resource is used; getItemView builds the item views itself.
        return 0;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Product item) {
        // A state of 0 keeps the product's own flag; 1 marks it followed, and any other value
        // marks it unfollowed.
        int localFollow = FavoriteStore.getInstance().getFollowState(item.getId());
        if (localFollow != 0) {
            item.setFollow(localFollow == 1);
        }

        View childView = holder.getConvertView();
        // The cast must match the view getItemView created, so setHorizontal has to be called
        // before any items are created.
        if (horizontal) ((ProductItemHorizontalView) childView).setData(item);
        else ((ProductItemView) childView).setData(item);
        bindItemChildClickListener(holder.getView(R.id.iv_follow), holder);
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    @Override
    protected View getItemView(int itemViewType, ViewGroup viewGroup) {
        // Positive view types are handed to the base class's own view creation.
        if (itemViewType > 0) {
            return super.getItemView(itemViewType, viewGroup);
        }
        if (horizontal) return new ProductItemHorizontalView(mContext);
        return new ProductItemView(mContext);
    }
}
