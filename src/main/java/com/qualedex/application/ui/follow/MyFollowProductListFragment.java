/*
 * Shows a paged list of followed products that can be narrowed by category tab, filter toolbar and
 * keyword. Each tab tap, filter choice or search press stores its choice in the shared filters map
 * or sort field, then calls resetAndLoad. loadData reads those fields and the current keyword text
 * into a FollowProductListTask. The first successful response also supplies the categories that
 * build the tabs, so both toolbars stay hidden until then. Tapping a child view in a row unfollows
 * that product, or opens login when no user is logged in.
 */
package com.qualedex.application.ui.follow;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.view.View;
import android.widget.EditText;

import com.qualedex.application.http.task.ProductTask.FollowProductListTask;
import com.qualedex.application.http.task.ProductTask.ProductFollowTask;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.FollowProductGroup;
import com.qualedex.application.model.FollowProductMenu;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.adapter.FollowProductListAdapter;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.application.ui.product.BaseProductListFragment;
import user.FavoriteStore;
import com.qualedex.application.view.FollowProductListFilterToolbar;
import com.qualedex.application.view.TabOptionToolbar;

import utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.merchant.AppNavigator;

public class MyFollowProductListFragment extends BaseProductListFragment {

    TabOptionToolbar tabToolbar;
    FollowProductListFilterToolbar filterToolbar;
    private EditText keywordInput;

    /**
     * Null until the filter toolbar's sort position is chosen, and passed to the task unchanged.
     */
    private String sort;
    /**
     * Holds only the keys category_id, price_range and status. Values persist across reloads until
     * replaced, and category_id is the only key ever removed.
     */
    private Map<String, String> filters = new HashMap<>();
    /**
     * Null until a successful load returns categories. Once set it is never replaced, so tab
     * indexes keep matching the tabs built from it.
     */
    private List<FollowProductMenu> menus;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_product;
    }

    @Override
    protected void initBeforeViews() {
    }

    @Override
    protected void initViews() {
        super.initViews();

        tabToolbar = (TabOptionToolbar) rootView.findViewById(R.id.tabOptionToolbar);
        filterToolbar = (FollowProductListFilterToolbar) rootView.findViewById(R.id.productListFilterToolbar);
        tabToolbar.setOnSelectedClickListener(new TabOptionToolbar.OnSelectedClickListener() {
            @Override
            public void onClick(int index) {
                ThreadUtils.hideSoftInput(keywordInput);
                // Before categories arrive the tabs map to nothing, so taps then only hide the
                // keyboard.
                if (menus != null) {
                    // index 0 is the "all" tab, the rest map onto the menu list
                    if (index > 0) {
                        // With menus [A, B], tab 2 selects B's category id.
                        FollowProductMenu menu = menus.get(index - 1);
                        filters.put("category_id", menu.getCategory_id());
                    } else {
                        filters.remove("category_id");
                    }
                    resetAndLoad();
                }
            }
        });

        // Stays hidden until updateMenuToolbar runs after a successful load.
        filterToolbar.setVisibility(View.GONE);
        filterToolbar.setProductMenu(K3Application.getInstance().getSettingConfigManager().getProductMenu());
        filterToolbar.setOnItemSelectedListener(new FollowProductListFilterToolbar.OnItemSelectedListener() {
            @Override
            public void onSelectedClick(int position, KeyValue item) {
                ThreadUtils.hideSoftInput(keywordInput);
                // Position 1 sets the price range, 2 the sort key and 3 the status. Any other
                // position changes nothing but still triggers a reload.
                switch (position) {
                    case 1:
                        filters.put("price_range", item.getKey());
                        break;
                    case 2:
                        sort = item.getKey();
                        break;
                    case 3:
                        filters.put("status", item.getKey());
                        break;
                }
                resetAndLoad();
            }
        });

        keywordInput = (EditText) findView(R.id.et_keyword);
        findView(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreadUtils.hideSoftInput(v);
                resetAndLoad();
            }
        });
    }

    @Override
    protected void loadData(int pageIndex) {
        String status = filters.get("status");
        String priceRange = filters.get("price_range");
        String categoryId = filters.get("category_id");
        // The keyword is never stored. Every page request reads the field's current text, so typed
        // but unsearched text also applies to the next page.
        String keyword = keywordInput.getText().toString();

        // Filters not present in the map are passed as null.
        BaseTask<FollowProductGroup<Product>> r = new FollowProductListTask(pageIndex, keyword, sort, status, priceRange, categoryId);
        r.setCallback(new ApiCallback<FollowProductGroup<Product>>() {
            @Override
            public void onSuccess(FollowProductGroup<Product> o) {
                // the category tabs are filled once, from the first response
                if (menus == null) {
                    // If this response carries no categories, menus stays null, the toolbars stay
                    // hidden and the next success tries again.
                    menus = o.getCategorys();
                    updateMenuToolbar();
                }
                onLoadSuccess(o.getList(), o.getTotalSize());
            }

            @Override
            public void onFailure(int errorNo, String message) {
                onLoadFailed(message);
            }
        });
        r.execute(this);
    }

    /**
     * Builds one tab label per category as name(num) and prepends a leading label holding the sum
     * of all counts. With counts 3 and 5 the tabs end in (8), (3), (5), which is why tab i above 0
     * maps to menus entry i-1.
     */
    private void updateMenuToolbar() {
        if (menus == null) {
            tabToolbar.setVisibility(View.GONE);
            filterToolbar.setVisibility(View.GONE);
        } else {
            tabToolbar.setVisibility(View.VISIBLE);
            filterToolbar.setVisibility(View.VISIBLE);

            List<String> strings = new ArrayList<String>();
            int total = 0;
            for (FollowProductMenu menu : menus) {
                strings.add(menu.getName() + "(" + menu.getNum() + ")");
                total += menu.getNum();
            }
            strings.add(0, "全部宝贝(" + total + ")");
            tabToolbar.setStrings(strings);
        }
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new FollowProductListAdapter(getActivity());
    }

    /**
     * Any child-view click in a row unfollows that row's product.
     */
    @Override
    public void onItemChildClick(View view, int position) {
        if (K3Application.getInstance().getUserManager().isLogin()) {
            unfollowProduct(adapter.getItem(position));
        } else {
            AppNavigator.openLogin(getActivity());
        }
    }

    private void unfollowProduct(final Product product) {
        // The -1 argument matches the delta later passed to updateProductCount on success.
        BaseTask<String> r = new ProductFollowTask(product.getId(), -1);
        r.setCallback(new ApiCallback<String>() {
            @Override
            public void onFailure(int errorNo, String message) {
                showToastMessage(message);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String o) {
                // The row is dropped from the adapter's list and the view refreshed before
                // reloadData is called, so it disappears at once.
                adapter.getList().remove(product);
                adapter.notifyDataSetChanged();
                reloadData();

                // The product count and the local favorite store change only after the server
                // accepts the unfollow.
                AppNavigator.updateProductCount(product.getId(), -1);
                FavoriteStore.getInstance().remove(product.getId());
            }
        });
        r.execute(this);
    }
}
