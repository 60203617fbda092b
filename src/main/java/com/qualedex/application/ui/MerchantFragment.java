/*
 * Shows the paged supplier list with a search shortcut, a menu popup and a filter toolbar whose
 * choices feed the list query. Each filter change updates sortKey or the filterParams map and then
 * calls resetAndLoad. loadData joins filterParams into one string and sends it with the page index
 * and sortKey in MerchantListTask. It passes the result, or the failure message, back to the base
 * list fragment.
 */
package com.qualedex.application.ui;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.qualedex.application.http.task.MerchantTask.MerchantListTask;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.KeyValue;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.ui.merchant.BaseMerchantListFragment;
import com.qualedex.application.ui.search.SearchMerchantActivity;
import app.util.AnalyticsUtils;
import app.util.AppUtils;
import com.qualedex.application.view.ActionBarLayout;
import com.qualedex.application.view.MerchantListFilterToolbar;
import com.qualedex.application.widget.ToolbarMenuPopupWindow;

import java.util.HashMap;
import java.util.Map;

public class MerchantFragment extends BaseMerchantListFragment {

    ActionBarLayout actionBar;
    MerchantListFilterToolbar filterToolbar;
    /**
     * Null until a sort option is chosen, and passed to the task as it stands.
     */
    private String sortKey;
    /**
     * Holds the district and supplier_type conditions. Entries persist across later changes until
     * overwritten, or removed in the case of district.
     */
    private Map<String, String> filterParams = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_merchant;
    }

    @Override
    protected void initBeforeViews() {

    }

    @Override
    protected void initViews() {
        super.initViews();

        actionBar = (ActionBarLayout) rootView.findViewById(R.id.actionbar);
        filterToolbar = (MerchantListFilterToolbar) rootView.findViewById(R.id.filterToolbar);

        actionBar.setTitle("供货商家");
        actionBar.setRightImage2Icon(R.mipmap.icon_nav_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(getActivity(),"seller_sou");
                startActivity(new Intent(getActivity(), SearchMerchantActivity.class));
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
                // Being focusable and outside-touchable with a background drawable, the popup
                // closes on a touch outside it. It opens below the button, raised by 30 pixels.
                popupWindow.showAsDropDown(v, 0, -30);
            }
        });

        filterToolbar.setFilterMenu(K3Application.getInstance().getSettingConfigManager().getMerchantMenu());
        filterToolbar.setOnSelectClickListener(new MerchantListFilterToolbar.OnSelectedListener() {
            @Override
            public void onFilterChanged(int index, KeyValue keyValue) {
                // Index 1 is area, 2 is sort and 3 is supplier type; any other index changes
                // nothing but still triggers a reload.
                switch (index) {
                    case 1:
                        // No value or an empty key means "all areas", so the district filter is
                        // removed rather than sent empty. Otherwise it is sent as "key:name".
                        if (keyValue != null && !TextUtils.isEmpty(keyValue.getKey())) {
                            AnalyticsUtils.onEventWithLabel(getActivity(),"seller_area", keyValue.getName());
                            filterParams.put("district", keyValue.getKey() + ":" + keyValue.getName());
                        } else {
                            filterParams.remove("district");
                        }
                        break;
                    case 2:
                        AnalyticsUtils.onEventWithLabel(getActivity(),"seller_sort", keyValue.getKey());
                        // The chosen key replaces the previous sort for every page requested
                        // afterwards.
                        sortKey = keyValue.getKey();
                        break;
                    case 3:
                        AnalyticsUtils.onEventWithLabel(getActivity(),"seller_attribute_screen", keyValue.getKey());
                        filterParams.put("supplier_type", keyValue.getKey());
                        break;
                }
                // Runs after every filter change, so the list restarts with the updated
                // conditions.
                resetAndLoad();
            }

            @Override
            public void onChanged(boolean flagExpand) {
                // Expanding or collapsing the filter menu only redraws the current items; no
                // request is made.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void loadData(int pageIndex) {
        // filterParams is read at request time, so each page uses the filters in force when it is
        // requested.
        String sortValue = AppUtils.joinKeyValues(filterParams);

        BaseTask<Group<Merchant>> request = new MerchantListTask(pageIndex, sortValue, sortKey);
        request.setCallback(new ApiCallback<Group<Merchant>>() {
            @Override
            public void onSuccess(Group<Merchant> pageData) {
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
