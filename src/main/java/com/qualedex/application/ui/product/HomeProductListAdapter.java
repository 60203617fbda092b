/*
 * Lays out the home feed as a grid in which each extra full-width row is followed by four
 * products, until the extra rows run out. Extra rows are advert rows with a left and a right card,
 * or banner rows. Products live in the base adapter and the extra rows in items, and getItem maps
 * each position onto one of the two. As a result, getItemCount, getItemViewType, binding and the
 * span lookup all agree on one interleaving. Product cells re-read their follow state from
 * FavoriteStore on every bind and report the follow icon as a child click.
 */
package com.qualedex.application.ui.product;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.application.view.ProductAdvItemView;
import com.qualedex.application.view.ProductBannerItemView;
import com.qualedex.application.view.ProductItemView;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import entity.HomeListItem;
import user.FavoriteStore;

import java.util.List;

/**
 * 产品列表
 */
public class HomeProductListAdapter extends RecyclerViewAdapter<HomeListItem> {

    /**
     * Number of extra rows given to setItems; zero means the adapter shows products only.
     */
    private int groupCount;
    private List<HomeListItem> items;

    public HomeProductListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // view types: 0 product, 2 banner, otherwise advert row
        if (viewType == 0) {
            RecyclerViewHolder holder = new RecyclerViewHolder(mContext, new ProductItemView(mContext));
            bindItemViewClickListener(holder.getConvertView(), holder);
            return holder;
        }
        if (viewType == 2) {
            return new RecyclerViewHolder(mContext, new ProductBannerItemView(mContext));
        }
        // advert row: left and right half-width cards side by side
        LinearLayout row = new LinearLayout(mContext);
        row.addView(new ProductAdvItemView(mContext));
        row.addView(new ProductAdvItemView(mContext));
        return new RecyclerViewHolder(mContext, row);
    }

    public void setItems(List<HomeListItem> items) {
        // items must not be null, since its size is read at once; the new count is used by the
        // next getItem or getItemCount call.
        this.items = items;
        groupCount = items.size();
    }

    @Override
    public HomeListItem getItem(int position) {
        // With no extra rows, positions map straight onto products.
        if (groupCount == 0)  return super.getItem(position);

        // Positions come in blocks of five: slot 0 holds extra row groupIndex and slots 1 to 4
        // hold products. With groupCount 3, position 5 is extra row 1 and position 6 is product
        // 6-1-1=4; position 15 lies past the last block with an extra row, so it is product
        // 15-3=12.
        int index = position % (3 + 2);
        int groupIndex = position / (3 + 2);
        //Advertisements
        if (index == 0 && groupIndex < groupCount) {
            return items.get(groupIndex);
        }
        //product
        return super.getItem(groupCount > groupIndex ? position - groupIndex - 1 : position - groupCount);
    }

    /**
     * Adds one advert row per 4 products (rounded up), but never more rows than groupCount.
     * Example: 12 products and 3 groups give 12+3=15; 30 products and 2 groups give 32.
     */
    @Override
    public int getItemCount() {
        int dataCount = getDataCount();
        int itemCount;
        // With no products, (0+3)/4 is 0, so the count is 0 and no extra row shows. With 5
        // products and groupCount 3, 8/4=2 gives 7 positions: an extra row, four products, an
        // extra row, one product.
        if ((dataCount + 3) / 4 > groupCount) {
            itemCount = getDataCount() + groupCount;
        } else {
            itemCount = dataCount + ((dataCount + 3) / 4);
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the mapped row: 0 product, 2 banner, and any other value gets the
        // advert-row view.
        HomeListItem item = getItem(position);
        return item.getType();
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder helper, HomeListItem item) {
        if (item.getType() == 0) {
            Product product = item.getProduct();
            // A non-zero FavoriteStore state overrides the product's flag, with 1 meaning followed
            // and any other non-zero value not followed; 0 keeps the product's current flag.
            int followState = FavoriteStore.getInstance().getFollowState(product.getId());
            if (followState != 0) {
                product.setFollow(followState == 1);
            }
            ProductItemView view = (ProductItemView) helper.getConvertView();
            view.setData(item.getProduct());
            // The follow icon reports as a child click, which HomeProductListFragment turns into a
            // follow toggle.
            bindItemChildClickListener(helper.getView(R.id.iv_follow), helper);
        } else if (item.getType() == 2) {
            ((ProductBannerItemView) helper.getConvertView()).setData(item.getBannerAdverts());
        } else {
            // The row from onCreateViewHolder has exactly two ProductAdvItemView children, the
            // left card at index 0 and the right at index 1.
            ViewGroup row = (ViewGroup) helper.getConvertView();
            ((ProductAdvItemView) row.getChildAt(0)).setData(item.getLeftAdverts());
            ((ProductAdvItemView) row.getChildAt(1)).setData(item.getRightAdverts());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // products take one span, other rows the full width
                @Override
                public int getSpanSize(int position) {
                    HomeListItem item = getItem(position);
                    return item.getType() == 0 ? 1 : gridLayoutManager.getSpanCount();
                }
            });
        }
    }
}
