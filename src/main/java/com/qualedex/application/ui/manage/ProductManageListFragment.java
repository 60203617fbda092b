/*
 * Lists products, optionally filtered by a category picked from a tab toolbar whose first tab
 * stands for all categories. When the lazy load fires, setupCategories reads the cached category
 * list from the app's setting config manager; if none is cached, it fetches the list, stores it
 * and runs again. Once the tabs are set, reloadData starts loading, and each tab click rewrites
 * the category_id entry of filterParams before calling resetAndLoad. loadData joins filterParams
 * into the query for every page.
 */
package com.qualedex.application.ui.manage;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.qualedex.application.http.task.ProductTask.ProductCategoryTask;
import com.qualedex.application.http.task.ProductTask.ProductListTask;

import com.qualedex.application.K3Application;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.Product;
import com.qualedex.application.model.ProductCategory;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.product.BaseProductListFragment;
import com.qualedex.application.ui.product.ProductManageAdapter;
import app.util.AppUtils;
import com.qualedex.application.view.TabOptionToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductManageListFragment extends BaseProductListFragment {

    /**
     * Cached category list; tab position p above 0 maps to categories.get(p - 1), since tab 0 is
     * the all entry.
     */
    private List<ProductCategory> categories;
    /**
     * Extra query filters; this class only puts or removes category_id.
     */
    private Map<String, String> filterParams = new HashMap<>();
    private TabOptionToolbar tabToolbar;
    private ProductManageAdapter adapter2;
    private String categoryId;
    private int state;

    public static Fragment newInstance(int state) {
        Bundle args = new Bundle();
        args.putInt("state", state);
        Fragment fragment = new ProductManageListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void fetchCategories() {
        final BaseTask<Group<ProductCategory>> mHttpRequest = new ProductCategoryTask();
        mHttpRequest.setCallback(new ApiCallback<Group<ProductCategory>>() {
            @Override
            public void onSuccess(Group<ProductCategory> result) {
                K3Application.getInstance().getSettingConfigManager().setCategories(result.getList());
                // Runs again after caching, so the tabs are built from the stored list rather than
                // straight from result.
                setupCategories();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // A failed category fetch is reported like a failed page load, and no tabs are
                // built.
                onLoadFailed(errorMessage);
            }
        });
        mHttpRequest.execute(ProductManageListFragment.this);
    }

    private void setupCategories() {
        categories = K3Application.getInstance().getSettingConfigManager().getCategories();
        if (categories != null) {
            int size = categories.size();
            int selected = 0; // 0表示全部
            List<String> strings = new ArrayList<>();
            strings.add("全部");
            for (int i = 0; i < size; i++) {
                ProductCategory item = categories.get(i);
                strings.add(item.getDisplay_name());
                // Example: if categoryId equals the id of categories.get(2), selected becomes 3,
                // because tab 0 is the extra all entry; with an empty categoryId the all tab stays
                // selected.
                if (!TextUtils.isEmpty(categoryId) && categoryId.equals(item.getId())) {
                    selected = i + 1;
                }
            }
            // The selection is set before the strings, and then data reloads with whatever
            // filterParams currently holds.
            tabToolbar.setSelected(selected);
            tabToolbar.setStrings(strings);
            reloadData();
        } else {
            // Nothing cached yet: fetch, then return here through the success callback.
            fetchCategories();
        }
    }

    @Override
    protected void markLazyPending() {
        // The first load is started by category setup, since setupCategories ends in reloadData.
        setupCategories();
    }

    @Override
    protected void initBeforeViews() {
        // Defaults to 0 when the argument is missing.
        state=getArguments().getInt("state",0);
    }

    @Override
    protected void initViews() {
        super.initViews();

        tabToolbar = new TabOptionToolbar(getActivity());
        tabToolbar.setOnSelectedClickListener(new TabOptionToolbar.OnSelectedClickListener() {
            @Override
            public void onClick(int position) {
                // Clicks that come before the categories load are ignored, so position - 1 is only
                // looked up once a list exists.
                if (categories != null) {
                    if (position > 0) {
                        // Example: position 1 selects categories.get(0).
                        ProductCategory cat = categories.get(position - 1);
                        filterParams.put("category_id", cat.getId());
                    } else {
                        filterParams.remove("category_id");
                    }
                    resetAndLoad();
                }
            }
        });

    }



    @Override
    protected void loadData(int page) {
        // Every page request carries the current filterParams, so a tab change followed by
        // resetAndLoad queries again with the new category.
        String nkey = AppUtils.joinKeyValues(filterParams);
        BaseTask<Group<Product>> mSearchRequest = new ProductListTask(4,page,nkey,"");
        mSearchRequest.setCallback(new ApiCallback<Group<Product>>() {
            @Override
            public void onSuccess(Group<Product> result) {
                onLoadSuccess(result.getList(), result.getTotalSize());
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                onLoadFailed(errorMessage);
            }
        });
        mSearchRequest.execute(ProductManageListFragment.this);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Kept in adapter2 with its concrete type, as well as being returned to the base class.
        ProductManageAdapter  adapter=new ProductManageAdapter (getActivity());
        adapter2=adapter;
        return adapter;
    }

}
