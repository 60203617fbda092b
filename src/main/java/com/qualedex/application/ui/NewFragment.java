/*
 * Shows a paged list of new products under a row of category tabs and a filter toolbar, with the
 * header sliding away as the list scrolls. Categories come from the settings cache, or from
 * ProductCategoryTask when the cache is empty. Once present they become tabs headed by an "all"
 * tab, and the first load starts. Tab, filter and attribute choices all write into filterParams or
 * sortKey and call resetAndLoad, which scrolls to the top before reloading. loadData joins
 * filterParams into one string and sends it with the page index and sortKey in ProductListTask.
 */
package com.qualedex.application.ui;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.http.task.ProductTask.ProductCategoryTask;
import com.qualedex.application.http.task.ProductTask.ProductListTask;
import com.qualedex.application.http.task.SearchTask.SearchFilterMenuPropTask;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.Product;
import com.qualedex.application.model.ProductCategory;
import com.qualedex.application.model.PropsKeyValue;
import com.qualedex.application.ui.product.BaseProductListFragment;
import app.util.AnalyticsUtils;
import app.util.AppUtils;
import com.qualedex.application.view.ActionBarLayout;
import com.qualedex.application.view.ProductListFilterToolbar;
import com.qualedex.application.view.TabOptionToolbar;
import com.qualedex.application.widget.ProductDividerItemDecorationExt;
import com.qualedex.application.widget.RecyclerScrollListener;
import com.qualedex.application.widget.ToolbarMenuPopupWindow;

import utils.ThreadUtils;

import tracker.ClickTracker;

import log.Logger;

import app.merchant.AppNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新款
 */
public class NewFragment extends BaseProductListFragment {

    ActionBarLayout actionBar;
    LinearLayout headerContainer;
    TabOptionToolbar tabToolbar;
    ProductListFilterToolbar filterToolbar;

    /**
     * Cached category list; tab position p maps to categories[p - 1] because tab 0 is "all". It
     * stays null until categories are found.
     */
    private List<ProductCategory> categories;
    private String sortKey;
    private RecyclerScrollListener scrollListener;
    /**
     * Carries category_id, district, prop, price_range and any attribute keys, and is joined into
     * the query string on each page load.
     */
    private Map<String, String> filterParams = new HashMap<>();
    /**
     * Header slide distance in pixels, set in initViews from 40 dp; the scroll listener is built
     * with this value.
     */
    private int headerHeight = 0;

    /**
     * On success the list is stored in the shared settings cache and showCategoryTabs runs again
     * to build tabs from it. A failure is ignored, so no tabs appear and no first load starts.
     */
    private void loadCategories() {
        BaseTask<Group<ProductCategory>> request = new ProductCategoryTask();
        request.setCallback(new ApiCallback<Group<ProductCategory>>() {
            @Override
            public void onSuccess(Group<ProductCategory> data) {
                K3Application.getInstance().getSettingConfigManager().setCategories(data.getList());
                showCategoryTabs();
            }

            @Override
            public void onFailure(int code, String message) {
            }

        });
        request.execute(this);
    }

    /**
     * Fetches the filter properties for the current category_id (null when the "all" tab is
     * chosen) and puts them in the filter toolbar. It must run after category_id has been updated.
     */
    private void loadFilterProps() {
        BaseTask<List<PropsKeyValue>> request = new SearchFilterMenuPropTask(filterParams.get("category_id"));
        request.setCallback(new ApiCallback<List<PropsKeyValue>>() {
            @Override
            public void onSuccess(List<PropsKeyValue> list) {
                filterToolbar.setFilterMenuProp(list);
            }

            @Override
            public void onFailure(int code, String message) {
            }

        });
        request.execute(this);
    }

    /**
     * Either builds the tabs and starts the first load, or fetches the categories and comes back
     * here. For example, with categories [A, B] the tabs are ["全部", A, B], with tab 0 selected.
     */
    private void showCategoryTabs() {
        categories = K3Application.getInstance().getSettingConfigManager().getCategories();

        if (categories != null) {
            int len = categories.size();
            List<String> stringList = new ArrayList<>();
            stringList.add("全部");
            for (int i = 0; i < len; i++) {
                stringList.add(categories.get(i).getDisplay_name());
            }
            tabToolbar.setSelected(0);
            tabToolbar.setStrings(stringList);
            loadInitialData();
        } else {
            loadCategories();
        }
    }

    /**
     * Ties the tab setup and first load to the base class's lazy-pending step rather than to
     * initViews.
     */
    @Override
    protected void markLazyPending() {
        super.markLazyPending();
        showCategoryTabs();
    }

    @Override
    protected void initBeforeViews() {

    }

    @Override
    protected void initViews() {
        super.initViews();

        actionBar = (ActionBarLayout) rootView.findViewById(R.id.actionbar);
        headerContainer = (LinearLayout) rootView.findViewById(R.id.headerContainerLayout);
        tabToolbar = (TabOptionToolbar) rootView.findViewById(R.id.tabOptionToolbar);
        filterToolbar = (ProductListFilterToolbar) rootView.findViewById(R.id.productListFilterToolbar);

        actionBar.setTitle("今日新款");
        actionBar.setRightImage2Icon(R.mipmap.icon_nav_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(getActivity(), "day_sou");
                AppNavigator.openSearchResult(getActivity(), "");
            }
        });
        actionBar.setRightImageIcon(R.mipmap.icon_nav_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolbarMenuPopupWindow popupWindow = new ToolbarMenuPopupWindow(getActivity());
                popupWindow.setFocusable(true);
                popupWindow.hideHomeTab();
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.showAsDropDown(v, 0, -30);
            }
        });

        headerHeight = ThreadUtils.dp2px(40);

        // Resetting the scroll listener first keeps the header offset in step with the jump to
        // position 0.
        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollListener.reset();
                recyclerView.scrollToPosition(0);
            }
        });
        scrollTopButton.setVisibility(View.GONE);

        tabToolbar.setOnSelectedClickListener(new TabOptionToolbar.OnSelectedClickListener() {
            @Override
            public void onClick(int position) {
                // Taps that arrive before categories exist are ignored.
                if (categories != null) {
                    ClickTracker.trackClick(this);

                    // prop and price_range are cleared on every tab change, so attribute filters
                    // from the previous category are not sent with the new one.
                    filterParams.remove("prop");
                    filterParams.remove("price_range");

                    // For example, position 2 with categories [A, B] sets category_id to B's id,
                    // while position 0 removes it to show all categories.
                    if (position > 0) {
                        AnalyticsUtils.onEventWithLabel(getActivity(), "goods_shoes", categories.get(position - 1).getDisplay_name());
                        filterParams.put("category_id", categories.get(position - 1).getId());
                    } else {
                        filterParams.remove("category_id");
                    }

                    loadFilterProps();
                    resetAndLoad();
                }
            }
        });

        filterToolbar.setFilterMenu(K3Application.getInstance().getSettingConfigManager().getProductMenu());
        filterToolbar.setOnItemSelectedListener(new ProductListFilterToolbar.OnItemSelectedListener() {
            @Override
            public void onFilterChanged(int index, KeyValue keyValue) {
                switch (index) {
                    case 1:
                        // A missing value or an empty key drops the district filter; otherwise it
                        // is sent as "key:name".
                        if (keyValue != null && !TextUtils.isEmpty(keyValue.getKey())) {
                            AnalyticsUtils.onEventWithLabel(getActivity(), "goods area", keyValue.getKey());
                            filterParams.put("district", keyValue.getKey() + ":" + keyValue.getName());
                        } else {
                            filterParams.remove("district");
                        }
                        break;
                    case 2:
                        AnalyticsUtils.onEventWithLabel(getActivity(), "goods sort", keyValue.getKey());
                        sortKey = keyValue.getKey();
                        break;
                    case 3:
                        AnalyticsUtils.onEventWithLabel(getActivity(), "goods attribute_screen", keyValue.getKey());
                        filterParams.put("prop", keyValue.getKey());
                        break;
                }

                scrollListener.reset();
                resetAndLoad();
            }

            // Merges the attribute map into filterParams, overwriting keys with the same name;
            // keys absent from the map keep their old values.
            @Override
            public void onAttributeChanged(HashMap<String, String> map) {
                filterParams.putAll(map);
                resetAndLoad();
            }
        });

        // onMoved makes the header follow the scroll by shifting it up by the scrolled distance.
        // onHide and onShow then snap it fully up by headerHeight, or back to 0, with eased
        // animations.
        scrollListener = new RecyclerScrollListener(headerHeight) {
            @Override
            public void onHide() {
                headerContainer.animate().translationY(-headerHeight)
                        .setInterpolator(new AccelerateInterpolator(2))
                        .start();
            }

            @Override
            public void onShow() {
                headerContainer.animate().translationY(0)
                        .setInterpolator(new DecelerateInterpolator(2))
                        .start();
            }

            @Override
            public void onMoved(int distance) {
                headerContainer.setTranslationY(-distance);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };

        refreshLayout.setHeaderInsetStart(60);
        recyclerView.addOnScrollListener(scrollListener);

        // Replaces the decoration at index 0 with one built with 8 and a top space converted from
        // 44 + 44 dp.
        ProductDividerItemDecorationExt ext = new ProductDividerItemDecorationExt(getActivity(), 8);
        ext.setTopSpace(ThreadUtils.dp2px(44 + 44));
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(ext);
    }

    /**
     * Resets the header offset and scrolls the list to position 0 before the base reload, so the
     * new results start from the top.
     */
    @Override
    public void resetAndLoad() {
        scrollListener.reset();
        recyclerView.scrollToPosition(0);
        super.resetAndLoad();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new;
    }

    @Override
    protected void loadData(int pageIndex) {
        // Built from filterParams at request time and logged before the request is sent.
        String sortValue = AppUtils.joinKeyValues(filterParams);

        Logger.debug(TAG, sortValue);

        BaseTask<Group<Product>> request = new ProductListTask(2, pageIndex, sortValue, sortKey);
        request.setCallback(new ApiCallback<Group<Product>>() {
            @Override
            public void onSuccess(Group<Product> pageData) {
                // Hands the page's items and the server's total count to the base class.
                onLoadSuccess(pageData.getList(), pageData.getTotalSize());
            }

            @Override
            public void onFailure(int code, String message) {
                onLoadFailed(message);
            }
        });
        request.execute(this);
    }
}
