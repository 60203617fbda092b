/*
 * Lists a merchant's products in a vertical list, using the merchant id from the "merchant_id"
 * intent extra. Pull-to-refresh is turned off. Each page the base list asks for runs a
 * ProductSearchTask, and its list and total, or its error message, go back to the base list.
 */
package com.qualedex.application.ui.merchant;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.http.task.ProductTask.ProductSearchTask;

import com.qualedex.application.model.Group;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.product.BaseProductListActivity;
import com.qualedex.application.ui.product.ProductListAdapter;

public class SoldOutActivity extends BaseProductListActivity {

    private ProductListAdapter adapter3;

    private String merchantId;

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivityContext(), RecyclerView.VERTICAL, false);
    }

    @Override
    protected void initBeforeViews() {
        merchantId = getIntent().getStringExtra("merchant_id");
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupToolbarWithBack("下架商品");
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        adapter3 = new ProductListAdapter(this);
        // The horizontal flag is set before the adapter is returned, so it already applies when
        // the base list first uses it.
        adapter3.setHorizontal(true);
        return adapter3;
    }

    @Override
    protected void loadData(int page) {
        // The base list's page number goes straight through to the task, with an empty string and
        // a fixed 0 as the other arguments.
        BaseTask<Group<Product>> request = new ProductSearchTask(page, "", merchantId, 0);
        request.setCallback(new ApiCallback<Group<Product>>() {
            @Override
            public void onSuccess(Group<Product> result) {
                onLoadSuccess(result.getList(), result.getTotalSize());
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                onLoadFailed(strMsg);
            }
        });
        request.execute(this);
    }
}
