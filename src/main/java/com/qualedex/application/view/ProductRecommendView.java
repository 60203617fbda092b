/*
 * Wraps a two-column RecyclerView grid of products, built entirely in code. init connects the
 * ProductListAdapter's item clicks and child clicks to the caller's OnItemClickListener. Each
 * click position is turned back into a Product from the list most recently passed to setData.
 * Callers supply that list with setData and call updateUI after changing those products in place.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.model.Product;
import com.qualedex.application.ui.product.ProductListAdapter;
import com.qualedex.application.widget.ProductDividerItemDecorationExt;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;

import java.util.List;

/**
 * 商品推荐列表控件（双列网格）
 */
public class ProductRecommendView extends FrameLayout {

    private ProductListAdapter mProductListAdapter;
    /**
     * Same list reference given to the adapter; click positions are looked up in it, so it must
     * match what the adapter shows.
     */
    private List<Product> mProductList;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    /**
     * click receives a whole-item tap, and clickFollow a tap on a child view inside the item.
     */
    public interface OnItemClickListener {
        void click(Product data);

        void clickFollow(Product data);
    }

    public ProductRecommendView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ProductRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductRecommendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        mProductListAdapter = new ProductListAdapter(context);
        mProductListAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The listener field is read at click time, so setOnItemClickListener may be
                // called before or after setData. The size check skips clicks whose position lies
                // past the end of the list.
                if (mOnItemClickListener != null && mProductList != null && mProductList.size() > position) {
                    mOnItemClickListener.click(mProductList.get(position));
                }
            }
        });

        // Child clicks are all reported as clickFollow, whichever child view was tapped.
        mProductListAdapter.setOnItemChildClickListener(new RecyclerViewAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View v, int position) {
                if (mOnItemClickListener != null && mProductList != null && mProductList.size() > position) {
                    mOnItemClickListener.clickFollow(mProductList.get(position));
                }
            }
        });

        mRecyclerView = new RecyclerView(this.mContext);
        // Span count 2 gives two products per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this.mContext, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new ProductDividerItemDecorationExt(context, 8));
        mRecyclerView.setAdapter(mProductListAdapter);
        // WRAP_CONTENT height lets the grid grow with its rows, so the parent layout sets how much
        // of it is visible.
        addView(mRecyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Stores the list and hands the same reference to the adapter, then redraws all items; null is
     * stored as well, and the click handlers then ignore every click.
     */
    public void setData(List<Product> productList) {
        mProductList = productList;
        mProductListAdapter.setList(mProductList);
        mProductListAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws all items without replacing the list, for products whose fields, such as follow
     * state, were changed in place.
     */
    public void updateUI() {
        mProductListAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
