/*
 * Binds stored MessageEntry records into adapter_message_item rows. Each row shows the title, the
 * reformatted insert date and the content with HTML tags removed.
 */
package com.qualedex.application.ui.adapter;

import android.content.Context;

import com.qualedex.application.R;
import com.qualedex.application.db.MessageEntry;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import app.util.AppUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import app.util2.DateUtils;

public class MessageAdapter extends BaseRecyclerAdapter<MessageEntry> {

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_message_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, MessageEntry msg) {
        holder.setText(R.id.tv_title, msg.getTitle());
        // Converts the stored yyyy-MM-dd HH:mm:ss text to yyyy-MM-dd HH:mm, which drops the
        // seconds.
        holder.setText(R.id.tv_date, DateUtils.formatDate(msg.getInsertDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
        // Tags are stripped so that the content preview shows plain text.
        holder.setText(R.id.tv_content, AppUtils.stripHtmlTags(msg.getContent()));
    }
}
