/*
 * Lists shop types, each with its own nested account list, and keeps track of the accounts picked
 * for publishing. Selections live in a map keyed by shop type that survives row rebinds. Each
 * nested FastPublishAccountAdapter is rebuilt from this map whenever a row is bound. Account taps
 * update the map, refresh the nested list, and notify the activity through the child click
 * listener. buildPublishPayload and hasSelectedAccounts both read only this map.
 */
package com.qualedex.application.ui.product.publish;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.application.model.Shop;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FastPublishShopAdapter extends BaseRecyclerAdapter<Shop> {

    /**
     * Maps shop type to the chosen accounts, compared by equals. A key stays after its last
     * account is removed, so an empty list can mean "nothing chosen".
     */
    private Map<String, List<Shop.AccountItem>> selectedAccounts;

    public FastPublishShopAdapter(Context context) {
        super(context);
        selectedAccounts = new HashMap<>();
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_fast_publish_shop;
    }

    @Override
    protected void onBindItemViewData(final RecyclerViewHolder holder, final Shop data) {
        // Captured at bind time and passed back to the activity when an account in this row is
        // tapped.
        final int position = holder.getDataPosition();

        bindItemChildClickListener(holder.getView(R.id.btn_bind), holder);
        bindItemChildClickListener(holder.getView(R.id.btn_manage), holder);
        // A type with no accounts shows the empty panel with a prompt to bind one instead of a
        // nested list.
        if (data.getShop_list().isEmpty()) {
            holder.getView(R.id.ll_manage).setVisibility(View.GONE);
            holder.getView(R.id.ll_empty).setVisibility(View.VISIBLE);

            holder.setImageUrl(R.id.iv_empty_logo, data.getIcon());
            holder.setText(R.id.tvEmptyTips, "暂时没有绑定" + data.getTitle() + "店铺");
        } else {
            holder.getView(R.id.ll_manage).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_empty).setVisibility(View.GONE);

            holder.setImageUrl(R.id.iv_icon, data.getIcon());
            holder.setText(R.id.tv_title, data.getTitle());

            // A new sub-adapter is created on every bind, so its position-based selection is
            // restored from selectedAccounts when the row is rebound.
            FastPublishAccountAdapter subAdapter = new FastPublishAccountAdapter(mContext, data.getShop_list());
            List<Shop.AccountItem> selected = selectedAccounts.get(data.getType());
            if (selected != null) {
                for (int i = 0; i < data.getShop_list().size(); i++) {
                    if (selected.contains(data.getShop_list().get(i))) {
                        subAdapter.toggleSelection(i);
                    }
                }
            }
            subAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int dataPosition) {
                    // Accounts with expired authorisation ignore taps, so they can never be added
                    // to the selection.
                    Shop.AccountItem accountItem = (Shop.AccountItem) data.getShop_list().get(dataPosition);
                    if (accountItem.getAuth_expired()) {
                        return;
                    }

                    // The first pick for a type creates its list; later taps toggle membership in
                    // that list.
                    List<Shop.AccountItem> accountItems = selectedAccounts.get(data.getType());
                    if (accountItems != null) {
                        if (accountItems.contains(accountItem)) {
                            accountItems.remove(accountItem);
                        } else {
                            accountItems.add(accountItem);
                        }
                    } else {
                        accountItems = new ArrayList<>();
                        accountItems.add(accountItem);
                        selectedAccounts.put(data.getType(), accountItems);
                    }

                    //切换选中状态
                    subAdapter.toggleSelection(dataPosition);
                    subAdapter.notifyDataSetChanged();

                    // The row's itemView has neither button id, so the activity treats this as a
                    // selection change and refreshes its confirm button.
                    mChildClickListener.onItemChildClick(holder.itemView, position);
                }
            });

            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
            // A decoration is added only once, so spacing does not stack when a recycled row is
            // bound again.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new SpaceItemDecoration(mContext, RecyclerView.VERTICAL, 12));
            }
            // Layout manager and adapter are replaced on every bind, which is what shows the
            // freshly restored selection.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(subAdapter);
        }
    }

    /**
     * Builds one object per type that has accounts chosen. Example: with type "A" holding accounts
     * with sids 5 and 7 and type "B" holding none, the result is [{"type":"A","sids":[5,7]}].
     * Types come out in HashMap order, which is not fixed.
     */
    public JSONArray buildPublishPayload() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (selectedAccounts.isEmpty()) {
            return jsonArray;
        }

        for (String type : selectedAccounts.keySet())  {
            List<Shop.AccountItem> items = selectedAccounts.get(type);
            if (items.isEmpty()) {
                continue;
            }

            JSONObject lv1 = new JSONObject();
            lv1.put("type", type);

            JSONArray sidJsonArray = new JSONArray();
            for (Shop.AccountItem item : items){
                sidJsonArray.put(item.getSid());
            }

            lv1.put("sids", sidJsonArray);
            jsonArray.put(lv1);
        }
        return jsonArray;
    }

    /**
     * True once any type holds at least one account; keys with empty lists left behind by
     * deselection do not count.
     */
    public boolean hasSelectedAccounts() {
        if (selectedAccounts.isEmpty()) {
            return false;
        }

        for (String type : selectedAccounts.keySet())  {
            List<Shop.AccountItem> items = selectedAccounts.get(type);
            if (!items.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
