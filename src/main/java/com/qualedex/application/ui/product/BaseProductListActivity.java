/*
 * Shows products in a two-column grid and lets a logged-in user follow or unfollow one from its
 * cell. Subclasses supply the loading, while this class builds the layout manager, adapter and
 * divider and watches two view models fetched from ServiceLocator. A login change reloads the list
 * and a product change redraws the existing cells. A tap on a cell opens the product's detail
 * page; a tap on a cell's child view sends a follow request, or opens the login screen when no
 * user is logged in.
 */
package com.qualedex.application.ui.product;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.http.task.ProductTask.ProductFollowTask;

import com.qualedex.application.K3Application;
import com.qualedex.application.model.Product;
import ad.ServiceLocator;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.base.BaseListActivity;
import user.FavoriteStore;
import com.qualedex.application.ui.viewmodel.ProductViewModel;
import com.qualedex.application.ui.viewmodel.UserViewModel;
import com.qualedex.application.widget.ProductDividerItemDecorationExt;

import app.merchant.AppNavigator;

/**
 * Base product list activity (GridLayout 2-column)
 */
public abstract class BaseProductListActivity extends BaseListActivity<Product> {

    private UserViewModel userViewModel;
    private ProductViewModel productViewModel;

    @Override
    protected void initBeforeViews() {

    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView.addItemDecoration(new ProductDividerItemDecorationExt(getContext(), 8));

        // Observing with this activity as the LiveData owner stops these callbacks once the
        // activity is destroyed.
        userViewModel = ServiceLocator.get(UserViewModel.class);
        userViewModel.getLoginData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object object) {
                // A null login value is ignored; any non-null value restarts loading through
                // resetAndLoad.
                if (object != null) {
                    resetAndLoad();
                }
            }
        });

        productViewModel = ServiceLocator.get(ProductViewModel.class);
        productViewModel.getProductData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object object) {
                // Only the cells are redrawn, with no reload; the null check covers a change that
                // arrives before the adapter exists.
                if (object != null) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new ProductListAdapter(getContext());
    }

    @Override
    public void onItemClick(View view, int position) {
        Product product = adapter.getItem(position);
        AppNavigator.openProductDetail(getContext(), product.getId());
    }

    @Override
    public void onItemChildClick(View view, int position) {
        // Following needs a logged-in user; otherwise the child tap only opens the login screen
        // and the product is left unchanged.
        if (K3Application.getInstance().getUserManager().isLogin()) {
            Product product = adapter.getItem(position);
            toggleFollow(product);
        } else {
            AppNavigator.openLogin(getContext());
        }
    }

    private void toggleFollow(Product product) {
        int action;
        // The action comes from the flag at request time: -1 when the product is followed, 1 when
        // it is not.
        if (product.isFollow()) {
            action = -1;
        } else {
            action = 1;
        }
        BaseTask<String> request = new ProductFollowTask(product.getId(), action);
        request.setCallback(new ApiCallback<String>() {
            @Override
            public void onSuccess(String object) {
                // The local flag flips only after the request succeeds, so a failed request leaves
                // the cell as it was; FavoriteStore is then told the product id.
                if (product.isFollow()) {
                    product.setFollow(false);
                } else {
                    product.setFollow(true);
                }
                FavoriteStore.getInstance().notifyProductChanged(product.getId());
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // A failure only shows the returned error text as a toast.
                showToast(error);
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
