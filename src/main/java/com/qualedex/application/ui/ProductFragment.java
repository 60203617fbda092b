/*
 * Shows a paged, filterable product list. The category tabs, the filter toolbar and the sort
 * choice all write into queryParams and sortKey. Each change then calls resetAndLoad, which
 * scrolls to the top and passes control to the base class. Categories are read from the setting
 * config manager. When none are stored there, loadCategories fetches them, stores them and
 * rebuilds the tabs, which starts the first load. A RecyclerScrollListener slides the header
 * container up by as much as hideThreshold pixels while the list scrolls, and animates it fully in
 * or out.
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

import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.http.task.ProductTask.ProductCategoryTask;
import com.qualedex.application.http.task.ProductTask.ProductListTask;
import com.qualedex.application.http.task.SearchTask.SearchFilterMenuPropTask;

import tracker.ClickTracker;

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

import app.merchant.AppNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductFragment extends BaseProductListFragment {

    ActionBarLayout actionBarLayout;
    LinearLayout headerContainerLayout;
    TabOptionToolbar tabOptionToolbar;
    ProductListFilterToolbar filterToolbar;

    /**
     * Category list behind the tabs. Tab position p maps to categories.get(p - 1) because position
     * 0 is the extra "全部" tab. It stays null until setupCategoryTabs finds a stored list.
     */
    private List<ProductCategory> categories;
    /**
     * Filter state sent with every list request. Keys set here are category_id, district, prop and
     * price_range, plus any keys from the attribute panel. loadData joins them into one string.
     */
    private Map<String, String> queryParams = new HashMap<>();
    /**
     * Set only by filter index 2 and null until then; it is passed unchanged to ProductListTask.
     */
    private String sortKey;
    /**
     * Pixel distance the header can slide up. It must be set before scrollListener is built,
     * because the listener receives it in its constructor.
     */
    private int hideThreshold = 0;
    private RecyclerScrollListener scrollListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_list;
    }

    @Override
    protected void initBeforeViews() {
    }

    /**
     * Builds the category tabs, or fetches categories first, when the base class marks a lazy load
     * as pending. The first list load therefore starts from setupCategoryTabs.
     */
    @Override
    protected void markLazyPending() {
        super.markLazyPending();
        setupCategoryTabs();
    }

    @Override
    protected void initViews() {
        super.initViews();

        actionBarLayout = (ActionBarLayout) rootView.findViewById(R.id.actionbar);
        headerContainerLayout = (LinearLayout) rootView.findViewById(R.id.headerContainerLayout);
        tabOptionToolbar = (TabOptionToolbar) rootView.findViewById(R.id.tabOptionToolbar);
        filterToolbar = (ProductListFilterToolbar) rootView.findViewById(R.id.productListFilterToolbar);

        actionBarLayout.setTitle("全部商品");
        //搜索
        actionBarLayout.setRightImage2Icon(R.mipmap.icon_nav_search, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.onEvent(getActivity(), "goods_sou");
                AppNavigator.openSearchResult(getActivity(), "");
            }
        });
        //更多菜单
        actionBarLayout.setRightImageIcon(R.mipmap.icon_nav_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolbarMenuPopupWindow popupWindow = new ToolbarMenuPopupWindow(getActivity());
                popupWindow.setFocusable(true);
                popupWindow.hideHomeTab();
                popupWindow.setOutsideTouchable(true);
                // Setting a background drawable together with outside-touchable lets touches
                // outside the popup dismiss it. The -30 y offset lifts the popup 30px above the
                // anchor's bottom edge.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.showAsDropDown(view, 0, -30);
            }
        });

        // Runs before scrollListener is constructed below, which captures this value.
        hideThreshold = ThreadUtils.dp2px(40.0F);
        //返回顶部
        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the listener's scroll tracking along with the jump to position 0.
                scrollListener.reset();
                recyclerView.scrollToPosition(0);
            }
        });
        scrollTopButton.setVisibility(View.GONE);

        //选项卡
        tabOptionToolbar.setOnSelectedClickListener(new TabOptionToolbar.OnSelectedClickListener() {
            @Override
            public void onClick(int position) {
                // Clicks made before setupCategoryTabs has a category list do nothing.
                if (categories != null) {
                    ClickTracker.trackClick(this);
                    // Attribute and price filters are dropped on every tab change, so they never
                    // carry over to another category.
                    queryParams.remove("prop");
                    queryParams.remove("price_range");
                    // Position 0 clears the category filter. For example, position 3 selects
                    // categories.get(2).
                    if (position > 0) {
                        AnalyticsUtils.onEventWithLabel(getActivity(), "goods_shoes", categories.get(position - 1).getDisplay_name());
                        queryParams.put("category_id", categories.get(position - 1).getId());
                    } else {
                        queryParams.remove("category_id");
                    }
                    // Reloads the attribute filter menu for the new category_id, which is null for
                    // the first tab, and then reloads the list.
                    loadFilterProps();
                    resetAndLoad();
                }
            }
        });

        //筛选菜单
        filterToolbar.setFilterMenu(K3Application.getInstance().getSettingConfigManager().getProductMenu());
        filterToolbar.setOnItemSelectedListener(new ProductListFilterToolbar.OnItemSelectedListener() {
            @Override
            public void onFilterChanged(int index, KeyValue item) {
                // Index 1 sets or clears district, index 2 sets sortKey and index 3 sets prop. Any
                // other index changes nothing but still reloads. Unlike index 1, indexes 2 and 3
                // require a non-null item.
                switch (index) {
                    case 1: {
                        if (item != null && !TextUtils.isEmpty(item.getKey())) {
                            AnalyticsUtils.onEventWithLabel(getActivity(), "goods area", item.getKey());
                            // Stored as "key:name" so the request carries both parts of the chosen
                            // area.
                            queryParams.put("district", item.getKey() + ":" + item.getName());
                        } else {
                            queryParams.remove("district");
                        }
                        break;
                    }
                    case 2: {
                        AnalyticsUtils.onEventWithLabel(getActivity(), "goods sort", item.getKey());
                        sortKey = item.getKey();
                        break;
                    }
                    case 3: {
                        AnalyticsUtils.onEventWithLabel(getActivity(), "goods attribute_screen", item.getKey());
                        queryParams.put("prop", item.getKey());
                        break;
                    }
                }
                scrollListener.reset();
                resetAndLoad();
            }

            @Override
            public void onAttributeChanged(HashMap<String, String> params) {
                // Merged into the existing filters, so keys absent from params keep their earlier
                // values. Only a tab change removes prop and price_range.
                queryParams.putAll(params);
                resetAndLoad();
            }
        });

        // onMoved makes the header follow the scroll directly with a negative translation. onShow
        // and onHide animate it all the way back to 0 or to -hideThreshold.
        scrollListener = new RecyclerScrollListener(hideThreshold) {
            @Override
            public void onMoved(int distance) {
                // For example, a distance of 25 shifts the header 25px up.
                headerContainerLayout.setTranslationY(-distance);
            }

            @Override
            public void onShow() {
                headerContainerLayout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
            }

            @Override
            public void onHide() {
                headerContainerLayout.animate().translationY(-hideThreshold).setInterpolator(new AccelerateInterpolator(2)).start();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };

        refreshLayout.setHeaderInsetStart(60.0F);
        recyclerView.addOnScrollListener(scrollListener);

        ProductDividerItemDecorationExt decor = new ProductDividerItemDecorationExt(getActivity(), 8);
        decor.setTopSpace(ThreadUtils.dp2px(88.0F));

        // Replaces the decoration at index 0 with one that adds an 88dp top space, so the first
        // row starts below that gap.
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(decor);
    }

    /**
     * Used when no categories are stored. On success it saves them to the setting config manager,
     * and setupCategoryTabs reads them back from there.
     */
    private void loadCategories() {
        BaseTask<Group<ProductCategory>> request = new ProductCategoryTask();
        request.setCallback(new ApiCallback<Group<ProductCategory>>() {
            @Override
            public void onSuccess(Group<ProductCategory> result) {
                K3Application.getInstance().getSettingConfigManager().setCategories(result.getList());
                setupCategoryTabs();
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
        request.execute(this);
    }

    private void loadFilterProps() {
        // category_id may be null when the first tab is selected.
        BaseTask<List<PropsKeyValue>> request = new SearchFilterMenuPropTask(queryParams.get("category_id"));
        request.setCallback(new ApiCallback<List<PropsKeyValue>>() {
            @Override
            public void onSuccess(List<PropsKeyValue> result) {
                filterToolbar.setFilterMenuProp(result);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
        request.execute(this);
    }

    /**
     * Tab labels are "全部" followed by each category's display name in order, so tab i + 1 matches
     * categories.get(i). Selection is reset to tab 0 before the strings are replaced, then the
     * first load starts. With no stored list it fetches the categories instead.
     */
    private void setupCategoryTabs() {
        categories = K3Application.getInstance().getSettingConfigManager().getCategories();
        if (categories != null) {
            int count = categories.size();
            List<String> tabs = new ArrayList<>();
            tabs.add("全部");
            for (int i = 0; i < count; i++) {
                tabs.add(categories.get(i).getDisplay_name());
            }
            tabOptionToolbar.setSelected(0);
            tabOptionToolbar.setStrings(tabs);

            loadInitialData();
        } else {
            loadCategories();
        }
    }

    @Override
    protected void loadData(final int pageNum) {
        // Flattens queryParams into one filter string and requests page pageNum. Results go back
        // to the base class through onLoadSuccess, and failures through onLoadFailed.
        String filters = AppUtils.joinKeyValues(queryParams);
        BaseTask<Group<Product>> request = new ProductListTask(4, pageNum, filters, sortKey, null, "");
        request.setCallback(new ApiCallback<Group<Product>>() {
            @Override
            public void onSuccess(Group<Product> result) {
                onLoadSuccess(result.getList(), result.getTotalSize());
            }

            @Override
            public void onFailure(int code, String msg) {
                onLoadFailed(msg);
            }
        });
        request.execute(this);
    }

    @Override
    public void resetAndLoad() {
        // Resets the scroll tracking and jumps to the top before the base class reload, so the new
        // results start at the top.
        scrollListener.reset();
        recyclerView.scrollToPosition(0);
        super.resetAndLoad();
    }
}
