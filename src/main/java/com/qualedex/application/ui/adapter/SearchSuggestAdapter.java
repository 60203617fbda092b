package com.qualedex.application.ui.adapter;

import android.content.Context;

import com.qualedex.application.R;
import com.qualedex.application.model.Suggest;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

/**
 * The suggestion list under the search box: one row per suggested keyword.
 */
public class SearchSuggestAdapter extends RecyclerViewAdapter<Suggest> {

    public SearchSuggestAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_search_suggest_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Suggest item) {
        holder.setText(R.id.titleText, item.getName());
    }
}
