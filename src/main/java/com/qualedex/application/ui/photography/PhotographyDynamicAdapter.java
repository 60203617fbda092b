/*
 * Renders merchant notices in the adapter_notice_item layout by copying each Notice's content,
 * creation time and type into three text views of the holder supplied by the base recycler
 * adapter.
 */
package com.qualedex.application.ui.photography;

import android.content.Context;

import com.qualedex.application.R;
import com.qualedex.application.model.Notice;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

public class PhotographyDynamicAdapter extends BaseRecyclerAdapter<Notice> {

    public PhotographyDynamicAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_notice_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Notice item) {
        holder.setText(R.id.tv_content, item.getContent());
        // The creation time is shown as the model's raw string, with no formatting.
        holder.setText(R.id.tv_date, item.getCreate_time());
        holder.setText(R.id.tv_type, item.getType());
    }
}
