/*
 * Fragment form of the two-column product grid, with follow and unfollow from each cell for
 * logged-in users. After the base setup, initViews installs the grid and divider and observes two
 * view models from ServiceLocator, so a login change reloads the list and a product change redraws
 * it. A tap opens the product detail; a child tap sends a follow request, or opens login when no
 * user is logged in. Subclasses provide the actual loading.
 */
package com.qualedex.application.ui.product;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.qualedex.application.http.task.ProductTask.ProductFollowTask;

import com.qualedex.application.K3Application;
import com.qualedex.application.model.Product;
import ad.ServiceLocator;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.legacy.BaseListFragment;
import user.FavoriteStore;
import com.qualedex.application.ui.viewmodel.ProductViewModel;
import com.qualedex.application.ui.viewmodel.UserViewModel;
import com.qualedex.application.widget.ProductDividerItemDecorationExt;

import app.merchant.AppNavigator;

/**
 * Base product list fragment (GridLayout 2-column)
 */
public abstract class BaseProductListFragment extends BaseListFragment<Product> {

    private UserViewModel userViewModel;
    private ProductViewModel productViewModel;

    @Override
    protected void initBeforeViews() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Set after super.initViews(), so this two-column grid replaces any layout manager already
        // on the recycler before the divider is added.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(new ProductDividerItemDecorationExt(getActivity(), 8));

        userViewModel = ServiceLocator.get(UserViewModel.class);
        userViewModel.getLoginData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object object) {
                // Null login values are skipped; any other value reloads through resetAndLoad.
                if (object != null) {
                    resetAndLoad();
                }
            }
        });

        productViewModel = ServiceLocator.get(ProductViewModel.class);
        productViewModel.getProductData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object object) {
                if (object != null) {
                    // Guards against a product change arriving before createAdapter has run.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new ProductListAdapter(getActivity());
    }

    @Override
    public void onItemClick(View view, int position) {
        Product product = adapter.getItem(position);
        AppNavigator.openProductDetail(getActivity(), product.getId());
    }

    @Override
    public void onItemChildClick(View view, int position) {
        // Without a login the product is not touched and the login screen opens instead.
        if (K3Application.getInstance().getUserManager().isLogin()) {
            Product product = adapter.getItem(position);
            toggleFollow(product);
        } else {
            AppNavigator.openLogin(getActivity());
        }
    }

    private void toggleFollow(Product product) {
        int action;
        // -1 is sent for a followed product and 1 for one that is not, read from the flag when the
        // request is built.
        if (product.isFollow()) {
            action = -1;
        } else {
            action = 1;
        }
        BaseTask<String> request = new ProductFollowTask(product.getId(), action);
        request.setCallback(new ApiCallback<String>() {
            @Override
            public void onSuccess(String object) {
                // The flag flips only on success, so failures leave the cell unchanged; the
                // product id is then passed to FavoriteStore.
                if (product.isFollow()) {
                    product.setFollow(false);
                } else {
                    product.setFollow(true);
                }
                FavoriteStore.getInstance().notifyProductChanged(product.getId());
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // The error text is shown as a toast and nothing else changes.
                showToastMessage(error);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        request.execute(this);
    }
}
