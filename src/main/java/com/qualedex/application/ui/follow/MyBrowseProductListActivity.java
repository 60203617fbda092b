/*
 * Shows the locally stored browsing history in a three-column grid, with one section per day.
 * refreshList reads every product from ProductDbHelper, groups them by the day of their create
 * time, sorts the sections and hands them to the adapter. Tapping a product opens its detail page.
 * Its "more" action fetches the product from the server and opens a dialog to toggle favourite
 * status or to delete the product from local history, and a deletion rebuilds the list from the
 * database. A favourite toggle is sent to the server, and only on success does it flip the
 * product's flag and report the change through AppNavigator.
 */
package com.qualedex.application.ui.follow;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import com.qualedex.application.http.task.ProductTask.ProductFollowTask;
import com.qualedex.application.http.task.ProductTask.ProductDetailTask;

import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.base.legacy.BaseActivity;
import com.qualedex.application.ui.follow.adapter.CountSectionAdapter;
import com.qualedex.component.widget.StatusLayout;
import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup;

import dialog.MessageDialog2;

import section.CountSection;
import app.util2.DateUtils;
import utils.ThreadUtils;

import com.qualedex.application.db.ProductDbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.merchant.AppNavigator;

/**
 * 我的足迹
 */
public class MyBrowseProductListActivity extends BaseActivity {

    /**
     * Hidden in initView and not shown again by this class. The list is built from local data, and
     * the detail fetch uses showLoading instead.
     */
    private StatusLayout loadingLayout;
    private CountSectionAdapter productAdapter;

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initLoad() {
        // The list comes only from the local database, so no network request is needed to show it.
        refreshList();
    }

    @Override
    protected void initView() {
        showActionBarTitle("我的足迹");

        loadingLayout = (StatusLayout) findViewById(R.id.listStatusLayout);
        loadingLayout.hide();

        productAdapter = new CountSectionAdapter(this);
        productAdapter.setOnProductClickListener(new CountSectionAdapter.OnProductClickListener() {
            @Override
            public void onMoreClick(Product product) {
                // Only the id is used, so the dialog shows the server's current follow state
                // rather than that of the stored row.
                showProductMenu(product.getId());
            }

            @Override
            public void onItemClick(Product product) {
                AppNavigator.openProductDetail(getActivityContext(), product.getId());
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setAdapter(productAdapter);
        // Adds 4dp of horizontal padding on each side of the grid.
        recyclerView.setPadding(ThreadUtils.dpToPx(4.0F), 0, ThreadUtils.dpToPx(4.0F), 0);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // SectionedSpanSizeLookup lets section headers and footers take the full 3-column width,
        // while each product fills one cell.
        layoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(productAdapter, layoutManager));
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recyclerview;
    }

    private void toggleFollow(Product product) {
        if (product == null) {
            return;
        }

        // Fixed before the request is sent, because onSuccess flips isFollow(). The same -1
        // (unfollow) or +1 (follow) is both sent to the server and passed to updateProductCount.
        final int followDelta;
        if (product.isFollow()) {
            followDelta = -1;
        } else {
            followDelta = 1;
        }

        BaseTask<String> request = new ProductFollowTask(product.getId(), followDelta);
        request.setCallback(new ApiCallback<String>() {

            @Override
            public void onFailure(int code, String message) {
                showToast(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String result) {
                // The flag changes only after the server confirms, so a failure leaves the product
                // as it was.
                if (product.isFollow()) {
                    product.setFollow(false);
                } else {
                    product.setFollow(true);
                }

                AppNavigator.updateProductCount(product.getId(), followDelta);
            }
        });
        request.execute(this);
    }

    private void showProductMenu(final String productId) {
        // The fetched result, not the adapter's row, is the object that toggleFollow later
        // changes.
        BaseTask<Product> request = new ProductDetailTask(productId);
        request.setCallback(new ApiCallback<Product>() {
            @Override
            public void onSuccess(final Product result) {
                View view = LayoutInflater.from(getActivityContext()).inflate(R.layout.dialog_product_handle, null);
                final MessageDialog2 dialog = new MessageDialog2(getActivityContext(), view);

                TextView followView = (TextView) view.findViewById(R.id.tv_follow);
                followView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each dialog action dismisses the dialog first, so a following refresh or
                        // request does not run behind an open dialog.
                        dialog.dismiss();
                        toggleFollow(result);
                    }
                });

                if (result.isFollow()) {
                    followView.setText("取消收藏");
                    followView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_product_followed_bottom, 0, 0);
                } else {
                    followView.setText("收藏");
                    followView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_product_follow_bottom, 0, 0);
                }

                TextView deleteView = (TextView) view.findViewById(R.id.tv_delete);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Removes the entry from local history only. refreshList then rebuilds
                        // every section, so a day whose last product is deleted disappears.
                        ProductDbHelper.getImpl().delete(productId);
                        refreshList();
                    }
                });

                Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }

            @Override
            public void onFailure(int code, String message) {
                showToast(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                // showLoading here is paired with dismissLoadingDialog in onFinish, which runs
                // whatever the outcome.
                showLoading();
            }
        });
        request.execute(this);
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // Reads the whole table on every refresh. Sections are never patched in place.
        List<Product> list = ProductDbHelper.getImpl().query();
        List<CountSection> sectionList = groupByDate(list);
        // Needed because groupByDate returns HashMap values in no defined order. The final order
        // comes from CountSection's own comparison.
        Collections.sort(sectionList);
        productAdapter.setList(sectionList);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * 根据日期分组
     *
     * @param productList 商品列表
     * @return 按日期分组商品列表
     */
    private List<CountSection> groupByDate(List<Product> productList) {
        Map<String, CountSection> productCountGroupMap = new HashMap<String, CountSection>();
        // Numbers distinct days in the order they first appear in the query result. For example,
        // products on day A, day B and day A give section A with index 0 and two products, and
        // section B with index 1 and one product.
        int dateIndex = 0;
        for (Product product : productList) {
            String createTime = product.getCreate_time();
            // The yyyy-MM-dd string is the grouping key, so products from the same day share one
            // section whatever their time of day.
            String format = DateUtils.format(createTime, "yyyy-MM-dd");
            CountSection countGroup = productCountGroupMap.get(format);
            if (countGroup == null) {
                countGroup = new CountSection();
                countGroup.setProducts(new ArrayList<Product>());
                countGroup.setDate(format);
                countGroup.setIndex(dateIndex);
                productCountGroupMap.put(format, countGroup);
                dateIndex++;
            }
            countGroup.getProducts().add(product);
        }
        return new ArrayList<CountSection>(productCountGroupMap.values());
    }
}
