/*
 * Runs a paged product search for a keyword and an optional merchant id taken from the launching
 * intent. The paging and list display come from BaseProductListActivity, which this class drives
 * through loadData, onLoadSuccess, onLoadFailed and resetAndLoad. Editing the action bar text
 * updates the keyword and reloads, at most once per second, with a trailing Runnable that reloads
 * once the rest of the second has passed. The filter toolbar writes district, sort and property
 * choices into filterParams and sortKey, and every change reloads. loadData reads those values at
 * request time and folds any price range into the prop string.
 */
package com.qualedex.application.ui.search;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.qualedex.application.http.task.ProductTask.ProductSearchTask;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.product.BaseProductListActivity;
import com.qualedex.application.view.ActionBarEditTextLayout;
import com.qualedex.application.view.ProductListFilterToolbar;
import com.qualedex.application.widget.ToolbarMenuPopupWindow;

import java.util.HashMap;
import java.util.Map;

public class SearchResultActivity extends BaseProductListActivity {

    /**
     * Time in ms of the last reload triggered by typing; it starts at 0, so the first non-empty
     * edit reloads at once.
     */
    private long lastSearchTime;
    /**
     * Reloads for the text typed within the second after a reload, once that second has passed.
     */
    private final Runnable trailingSearch = new Runnable() {
        @Override
        public void run() {
            lastSearchTime = System.currentTimeMillis();
            resetAndLoad();
        }
    };
    /**
     * Set only by toolbar index 2; stays null until a sort is chosen and is passed to the task as
     * is.
     */
    private String sortKey;
    ProductListFilterToolbar filterToolbar;
    ActionBarEditTextLayout actionBar3;
    private String keyword;
    private String merchantId;
    /**
     * Read by key on every loadData ("category_id", "prop", "district", "price_range"); only
     * "district" is ever removed, and other keys keep their last values.
     */
    private Map<String, String> filterParams = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_search;
    }

    @Override
    protected void loadData(int page) {
        // categoryId
        String categoryId = filterParams.get("category_id");
        // prop
        String prop = filterParams.get("prop");
        // district
        String district = filterParams.get("district");

        String price = filterParams.get("price_range");
        // Example: prop "a" and price "b" give "a|price:b", and price "b" alone gives "price:b".
        // With no price, prop is passed unchanged, null included.
        if (!TextUtils.isEmpty(prop) && !TextUtils.isEmpty(price)) {
            prop = prop + "|price:" + filterParams.get("price_range");
        } else if (!TextUtils.isEmpty(price)) {
            prop = "price:" + filterParams.get("price_range");
        }

        // The page number comes from the base class, and each call reads the current keyword, sort
        // and filters.
        BaseTask<Group<Product>> request = new ProductSearchTask(page, keyword, sortKey, categoryId, prop, district, merchantId);
        request.setCallback(new ApiCallback<Group<Product>>() {

            @Override
            public void onSuccess(Group<Product> entity) {
                // Hands the page items and total count to the base class, which uses them for
                // paging.
                onLoadSuccess(entity.getList(), entity.getTotalSize());
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                onLoadFailed(errorMsg);
            }
        });
        request.execute(this);
    }

    @Override
    protected void initBeforeViews() {
        keyword = getIntent().getStringExtra("p_keyword");
        merchantId = getIntent().getStringExtra("p_merchant_id");
    }

    @Override
    protected void initViews() {
        super.initViews();
        filterToolbar = findViewById(R.id.productListFilterToolbar);
        actionBar3 = new ActionBarEditTextLayout(this);
        actionBar3.setLeftImageIcon(R.mipmap.actionbar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBar3.setRightImageIcon(R.mipmap.icon_nav_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toolbar menu
                ToolbarMenuPopupWindow popupWindow = new ToolbarMenuPopupWindow(getActivity());
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.showAsDropDown(v, 0, -30);
            }
        });
        // The field is filled before the watcher is registered, so the launch keyword does not
        // start a reload here.
        actionBar3.setEditText(keyword);
        actionBar3.setKeywordChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The keyword is updated even when empty, but empty text never reloads; a later
                // filter change would then search with an empty keyword.
                keyword = s.toString();
                // Cancels any pending trailing reload, so at most one is queued, and clearing the
                // field cancels it.
                actionBar3.removeCallbacks(trailingSearch);
                if (!TextUtils.isEmpty(keyword)) {
                    long now = System.currentTimeMillis();
                    // Example: a reload at t=5000 and an edit at t=5300 post the Runnable for 700
                    // ms; an edit at t=6500 reloads immediately.
                    if (now - lastSearchTime > 1000) {
                        lastSearchTime = now;
                        resetAndLoad();
                    } else {
                        actionBar3.postDelayed(trailingSearch, 1000 - (now - lastSearchTime));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setActionBarCustomView(actionBar3);
        statusLayout.setEmptyMessage(getString(R.string.empty_content_product));
        filterToolbar.setFilterMenu(K3Application.getInstance().getSettingConfigManager().getProductMenu());
        filterToolbar.setOnItemSelectedListener(new ProductListFilterToolbar.OnItemSelectedListener() {
            @Override
            public void onFilterChanged(int clickIndex, KeyValue keyValue) {
                // Index 1 stores the district as "key:name", or removes it when there is no key.
                // Index 2 sets the sort, and index 3 replaces prop. Any other index changes
                // nothing but still reloads.
                switch (clickIndex) {
                    case 1:
                        if (keyValue != null && !TextUtils.isEmpty(keyValue.getKey())) {
                            filterParams.put("district", keyValue.getKey() + ":" + keyValue.getName());
                        } else {
                            filterParams.remove("district");
                        }
                        break;
                    case 2:
                        sortKey = keyValue.getKey();
                        break;
                    case 3:
                        filterParams.put("prop", keyValue.getKey());
                        break;
                }
                resetAndLoad();
            }

            @Override
            public void onAttributeChanged(HashMap<String, String> checkedFiltered) {
                // Merges the attribute map into filterParams, overwriting matching keys; keys
                // missing from the map keep earlier values.
                filterParams.putAll(checkedFiltered);
                resetAndLoad();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending trailing search so resetAndLoad cannot run after the activity is
        // destroyed.
        actionBar3.removeCallbacks(trailingSearch);
        super.onDestroy();
    }
}
