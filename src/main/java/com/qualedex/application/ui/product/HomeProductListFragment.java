/*
 * Home feed: loads paged products and, on the first page, advert channels, then hands both to
 * HomeProductListAdapter, which interleaves them. Products reach the base list through
 * onLoadSuccess, while advert and banner rows go straight to the adapter through setItems; the two
 * requests complete independently. View models from ServiceLocator reload the feed on login and
 * redraw it on product changes. A redraw also makes product cells re-read their follow state from
 * FavoriteStore. Product taps open the detail page and follow-icon taps toggle following, or open
 * login when no user is logged in.
 */
package com.qualedex.application.ui.product;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.http.task.CommonTask.AdvChannelTask;
import com.qualedex.application.http.task.ProductTask.ProductFollowTask;
import com.qualedex.application.http.task.ProductTask.ProductListTask;

import com.qualedex.application.K3Application;
import com.qualedex.application.http.model.AdvInfoResponse;
import com.qualedex.application.model.AdvChannelInfo;
import com.qualedex.application.model.Advert;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.Product;
import ad.ServiceLocator;
import com.qualedex.application.ui.base.legacy.BaseListFragment;
import user.FavoriteStore;
import com.qualedex.application.ui.viewmodel.ProductViewModel;
import com.qualedex.application.ui.viewmodel.UserViewModel;
import com.qualedex.component.widget.recyclerview.GridSpacingItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;

import utils.ThreadUtils;

import entity.HomeListItem;

import java.util.ArrayList;
import java.util.List;

import app.merchant.AppNavigator;

/**
 * Product list fragment
 */
public class HomeProductListFragment extends BaseListFragment<HomeListItem> {

    /**
     * The same instance createAdapter returns, kept with its own type so setItems and the
     * HomeListItem getItem can be called on it.
     */
    private HomeProductListAdapter homeAdapter;
    private UserViewModel userViewModel;
    private ProductViewModel productViewModel;

    @Override
    protected void initBeforeViews() {

    }

    @Override
    protected void markLazyPending() {
        super.markLazyPending();
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshLayout.setEnableRefresh(false);
        int paddingPx = ThreadUtils.dpToPx(4.0F);
        recyclerView.setPadding(paddingPx, paddingPx, paddingPx, 0);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getActivity(), 2, 4, false));

        userViewModel = ServiceLocator.get(UserViewModel.class);
        userViewModel.getLoginData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object object) {
                // Null login values are ignored; any non-null value reloads the feed through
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
                if (object != null) {
                    // Redrawing re-runs onBindItemViewData, which refreshes follow flags from
                    // FavoriteStore; the null check covers a change arriving before createAdapter
                    // ran.
                    if (homeAdapter != null) {
                        homeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected RecyclerViewAdapter createAdapter() {
        homeAdapter = new HomeProductListAdapter(getActivity());
        return homeAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void loadData(final int page) {
        if (page == 1) {
            // the first page also reloads the advert rows
            loadAdvertisements();
        }
        BaseTask<Group<Product>> request = new ProductListTask(1, page, null, null);
        request.setCallback(new ApiCallback<Group<Product>>() {
            @Override
            public void onSuccess(Group<Product> group) {
                if (page == 1) {
                    List<Product> list = group.getList();
                    // Page 1 drops its first eight products, or all of them when fewer arrive; 20
                    // products give items 8 to 19, twelve in all. Later pages pass every product
                    // on.
                    List<Product> subList = list.subList(Math.min(8, list.size()), list.size());
                    List<HomeListItem> items = toProductItems(subList);
                    onLoadSuccess(items, group.getTotalSize());
                } else {
                    List<HomeListItem> items = toProductItems(group.getList());
                    onLoadSuccess(items, group.getTotalSize());
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // A failed product request is reported to the base list through onLoadFailed.
                onLoadFailed(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        request.execute(this);
    }

    @Override
    public void onItemChildClick(View view, int position) {
        if (K3Application.getInstance().getUserManager().isLogin()) {
            // The adapter binds child clicks only on product cells, so this position always maps
            // to a product row.
            Product product = adapter.getItem(position).getProduct();
            toggleFollow(product);
        } else {
            AppNavigator.openLogin(getActivity());
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        HomeListItem item = homeAdapter.getItem(position);
        // Advert and banner rows ignore taps; only type 0 rows open a detail page.
        if (item.getType() == 0) {
            AppNavigator.openProductDetail(getActivity(), item.getProduct().getId());
        }
    }

    private void loadAdvertisements() {
        List<AdvChannelInfo> requests = new ArrayList<>();
        // The channel names must match the response fields read in onSuccess, AD_APPQ and
        // AD_APPRS.
        requests.add(new AdvChannelInfo("AD_APPQ", 100));
        requests.add(new AdvChannelInfo("AD_APPRS", 100));
        BaseTask<AdvInfoResponse> request = new AdvChannelTask(requests);
        request.setCallback(new ApiCallback<AdvInfoResponse>() {
            @Override
            public void onSuccess(AdvInfoResponse response) {
                // Advert rows come first in the list and banners after; AD_APPQ feeds the left
                // cards and AD_APPRS the right ones.
                List<HomeListItem> rows = mergeAdvRows(response.AD_APPQ.items, response.AD_APPRS.items);
                if (response.ADBANNER != null) {
                    List<Advert> items = response.ADBANNER.items;
                    // Banners are cut into chunks of seven, with any remainder as a shorter last
                    // chunk; 16 adverts give count 2 and remain 2, so chunks 0-6, 7-13 and 14-15.
                    int count = items.size() / 7;
                    int remain = items.size() % 7;
                    for (int i = 0; i < count; i++) {
                        List<Advert> subList = items.subList(i * 7, (i + 1) * 7);
                        rows.add(toBannerItem(subList));
                    }
                    if (remain > 0) {
                        List<Advert> subList = items.subList(count * 7, count * 7 + remain);
                        rows.add(toBannerItem(subList));
                    }
                }
                // The whole extra-row list replaces whatever the adapter held before.
                homeAdapter.setItems(rows);
            }

            // On failure the adapter keeps its previous extra rows.
            @Override
            public void onFailure(int statusCode, String error) {

            }
        });
        request.execute(this);
    }

    private void toggleFollow(Product product) {
        int action;
        if (product.isFollow()) {
            // -1 is sent when the product is followed and 1 when not, based on the flag at request
            // time.
            action = -1;
        } else {
            action = 1;
        }
        BaseTask<String> request = new ProductFollowTask(product.getId(), action);
        request.setCallback(new ApiCallback<String>() {
            @Override
            public void onSuccess(String object) {
                // The flag flips only after success and FavoriteStore is told the id, so cells
                // drawn later pick up the new state on bind.
                if (product.isFollow()) {
                    product.setFollow(false);
                } else {
                    product.setFollow(true);
                }
                FavoriteStore.getInstance().notifyProductChanged(product.getId());
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // The error text is shown as a toast only.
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

    private HomeListItem toBannerItem(List<Advert> items) {
        // Type 2 is the value the adapter draws as a full-width ProductBannerItemView.
        return new HomeListItem(2, items);
    }

    private List<HomeListItem> mergeAdvRows(List<Advert> leftItems, List<Advert> rightItems) {
        List<HomeListItem> rows = new ArrayList<>();

        // A null side counts as empty and is never indexed, because every read below is guarded by
        // its size.
        int leftSize = leftItems == null ? 0 : leftItems.size();
        int rightSize = rightItems == null ? 0 : rightItems.size();

        // Row count is the larger of left items per two and right items per three, rounded down,
        // so leftovers past the full rows are dropped. For example, 5 left and 6 right give max(2,
        // 2) = 2 rows, and the fifth left advert is not shown. A side with too few items gets
        // empty lists: 4 left and 9 right give 3 rows, the last one with no left adverts.
        int rowCount = Math.max(leftSize == 0 ? 0 : leftSize / 2,
                rightSize == 0 ? 0 : rightSize / 3);

        for (int i = 0; i < rowCount; i++) {
            // 左侧：当前行最多取 2 个
            List<Advert> leftRow = new ArrayList<>();
            int leftIndex = i * 2;
            if (leftIndex < leftSize) {
                leftRow.add(leftItems.get(leftIndex));
                if (leftIndex + 1 < leftSize) {
                    leftRow.add(leftItems.get(leftIndex + 1));
                }
            }

            // 右侧：当前行最多取 3 个
            List<Advert> rightRow = new ArrayList<>();
            int rightIndex = i * 3;
            if (rightIndex < rightSize) {
                rightRow.add(rightItems.get(rightIndex));
                if (rightIndex + 1 < rightSize) {
                    rightRow.add(rightItems.get(rightIndex + 1));
                    if (rightIndex + 2 < rightSize) {
                        rightRow.add(rightItems.get(rightIndex + 2));
                    }
                }
            }

            // Type 1 rows fall to the adapter's two-card advert view.
            rows.add(new HomeListItem(1, leftRow, rightRow));
        }
        return rows;
    }

    private List<HomeListItem> toProductItems(List<Product> items) {
        List<HomeListItem> products = new ArrayList<>();
        for (Product product : items) {
            // Each product becomes a type 0 row, the only type the adapter draws as a product cell
            // and gives one grid span.
            products.add(new HomeListItem(0, product));
        }
        return products;
    }
}
