package com.qualedex.application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键词标签网格：热门搜索词按固定列数排成网格，点击回调关键词本身。
 */
public class KeywordTagGridView extends RecyclerView {

    private static final int SPAN = 4;

    private final List<String> mTags = new ArrayList<>();

    private OnTagClickListener mOnTagClickListener;

    /**
     * 标签点击回调接口
     */
    public interface OnTagClickListener {
        void onTagClick(int position, String item);
    }

    public KeywordTagGridView(@NonNull Context context) {
        this(context, null);
    }

    public KeywordTagGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeywordTagGridView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new GridLayoutManager(context, SPAN));
        // The grid sits inside scrolling pages, so it never scrolls on its own.
        setNestedScrollingEnabled(false);
        setAdapter(new KeywordAdapter());
    }

    /**
     * 设置关键词列表；null 视为空列表
     */
    public void setTagList(List<String> tags) {
        mTags.clear();
        if (tags != null) {
            mTags.addAll(tags);
        }
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    private class KeywordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_search_history_home_tag, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final String keyword = mTags.get(position);
            ((TextView) holder.itemView).setText(keyword);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getBindingAdapterPosition();
                    if (mOnTagClickListener != null && pos != NO_POSITION) {
                        mOnTagClickListener.onTagClick(pos, mTags.get(pos));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mTags.size();
        }
    }
}
