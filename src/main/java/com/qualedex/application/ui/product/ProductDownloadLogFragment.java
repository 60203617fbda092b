/*
 * Shows a product's download history as a vertical list with a fixed header row on top. The
 * product comes in as the "product" argument. initViews builds the list and the adapter, and
 * loadDownloadLogs requests the records for the product's id and hands them to the adapter. The
 * request callback writes into logAdapter, so the adapter has to exist before a response arrives.
 */
package com.qualedex.application.ui.product;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.http.task.ProductTask.ProductDownloadLogTask;

import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.application.model.ProductDownloadLog;
import com.qualedex.application.ui.base.legacy.BaseFragment;
import com.qualedex.application.ui.product.holder.ProductDownloadHeaderHolder;
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration;
import com.qualedex.component.widget.recyclerview.HeaderFooterValue;

import java.util.List;

public class ProductDownloadLogFragment extends BaseFragment {

    private Product product;
    /**
     * Created in initViews and filled by the request callback.
     */
    private ProductDownloadLogAdapter logAdapter;

    public static Fragment newInstance(Product data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("product", data);
        Fragment fragment = new ProductDownloadLogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBeforeViews() {
        product = getArguments().getParcelable("product");
    }

    @Override
    protected void initData() {
        loadDownloadLogs();
    }

    @Override
    protected void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(getActivity(), RecyclerView.VERTICAL, 8));
        logAdapter = new ProductDownloadLogAdapter(getActivity());

        // The header is registered with an empty value before the adapter is attached, so it shows
        // even before any records load.
        logAdapter.addHeaderViewHolder(ProductDownloadHeaderHolder.class, new HeaderFooterValue());

        recyclerView.setAdapter(logAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_download_log;
    }

    private void loadDownloadLogs() {
        // Needs a non-null product, since its id is read without a check.
        BaseTask<List<ProductDownloadLog>> task = new ProductDownloadLogTask(product.getId());
        task.setCallback(new ApiCallback<List<ProductDownloadLog>>() {

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(List<ProductDownloadLog> data) {
                // Replaces the whole list with the response and redraws it; nothing is merged or
                // paged.
                logAdapter.setList(data);
                logAdapter.notifyDataSetChanged();
            }
        });
        task.execute(this);
    }

}
