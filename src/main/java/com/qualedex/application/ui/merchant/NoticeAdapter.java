/*
 * Binds each Notice into an adapter_notice_item row, putting the content, create_time and type
 * values into three text views.
 */
package com.qualedex.application.ui.merchant;

import android.content.Context;

import com.qualedex.application.R;
import com.qualedex.application.model.Notice;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

public class NoticeAdapter extends BaseRecyclerAdapter<Notice> {

    public NoticeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_notice_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Notice data) {
        holder.setText(R.id.tv_content, data.getContent());
        holder.setText(R.id.tv_date, data.getCreate_time());
        holder.setText(R.id.tv_type, data.getType());
    }
}
