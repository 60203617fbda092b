/*
 * Lists a product's parameters as name and value rows. The product comes from the "product"
 * argument. initViews sets up the list and its spacing, and initData builds the adapter from the
 * product's properties. An empty property list gets one placeholder row, while a missing product
 * or property list leaves the list without an adapter.
 */
package com.qualedex.application.ui.product;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.legacy.BaseFragment;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

public class ProductParamsFragment extends BaseFragment {

    private Product product;
    // view
    private RecyclerView paramList;
    private ParamAdapter paramAdapter;

    public static Fragment newInstance(Product data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("product", data);
        Fragment fragment = new ProductParamsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBeforeViews() {
        product = getArguments().getParcelable("product");
    }

    @Override
    protected void initData() {
        // Relies on paramList already being set by initViews, since the adapter is attached to it
        // below.
        if (product == null || product.getProps() == null) {
            return;
        }

        paramAdapter = new ParamAdapter(getActivity());
        paramAdapter.setList(product.getProps());
        if (product.getProps().size() == 0) {
            // The placeholder has an empty name, so ParamAdapter puts its text alone in the title
            // column.
            Product.PropsBean propsBean = new Product.PropsBean();
            propsBean.setPname("");
            propsBean.setVname("暂无数据");
            paramAdapter.addItem(propsBean);
        }
        paramList.setAdapter(paramAdapter);
    }

    @Override
    protected void initViews() {
        paramList = (RecyclerView) findViewById(R.id.recyclerView);
        paramList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        paramList.addItemDecoration(new OffsetDecoration(16));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_params;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private final class ParamAdapter extends BaseRecyclerAdapter<Product.PropsBean> {

        public ParamAdapter(Context context) {
            super(context);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.adapter_product_param_item;
        }

        @Override
        protected void onBindItemViewData(RecyclerViewHolder holder, Product.PropsBean item) {
            // With a name, the title is the name plus a full-width colon and the value goes to the
            // content. Without a name, the value moves to the title and the content is cleared, so
            // a recycled row keeps no old text.
            if (!TextUtils.isEmpty(item.getPname())) {
                holder.setText(R.id.tv_title, item.getPname() + "：");
                holder.setText(R.id.tv_content, item.getVname());
            } else {
                holder.setText(R.id.tv_title, item.getVname());
                holder.setText(R.id.tv_content, "");
            }
        }
    }

    /**
     * Spaces the rows with raw pixel offsets.
     */
    private class OffsetDecoration extends RecyclerView.ItemDecoration {
        private int offset;

        public OffsetDecoration(int offset) {
            this.offset = offset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first row gets the offset above and below, and later rows only below. With 16,
            // every row is separated by 16px and the list starts 16px from the top.
            int position = parent.getChildLayoutPosition(view);
            if (position == 0) {
                outRect.top = offset;
                outRect.bottom = offset;
            } else {
                outRect.bottom = offset;
            }
        }
    }
}
