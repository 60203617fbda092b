/*
 * Lists the accounts under one shop and shows which ones are selected. Each row shows the shop
 * name, a published badge and an expired-auth badge. Selection is stored as row positions, which
 * FastPublishShopAdapter sets through toggleSelection. Toggling does not refresh any views, so the
 * caller must notify the adapter afterwards.
 */
package com.qualedex.application.ui.product.publish;

import android.content.Context;
import android.view.View;

import com.qualedex.application.R;
import com.qualedex.application.model.Shop;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FastPublishAccountAdapter extends BaseRecyclerAdapter<Shop.AccountItem> {

    /**
     * Row indexes into the current list, not account objects, so they stay correct only while the
     * list keeps its order; toggleSelection never adds an index twice.
     */
    private List<Integer> selectedPositions = new ArrayList<>();

    public FastPublishAccountAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_fast_publish_account;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Shop.AccountItem data) {
        int position = holder.getDataPosition();
        holder.setText(R.id.tv_title, data.getShop_name());
        if (data.is_published()) {
            holder.getView(R.id.tv_published).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_published).setVisibility(View.GONE);
        }

        if (data.getAuth_expired()) {
            holder.getView(R.id.tv_auth_expired).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_auth_expired).setVisibility(View.GONE);
        }

        // Both the overlay and the check icon follow the same membership test, so they are always
        // shown or hidden together.
        if (selectedPositions.contains(position)) {
            holder.setVisible(R.id.view_selected, true);
            holder.setVisible(R.id.iv_checked, true);
        } else {
            holder.setVisible(R.id.view_selected, false);
            holder.setVisible(R.id.iv_checked, false);
        }
    }

    /**
     * The parameter is an Integer, so remove(Object) deletes the matching value; with an int,
     * remove(int) would delete by index instead, and toggling position 3 in [3] would throw.
     */
    public void toggleSelection(Integer position) {
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }
    }
}
