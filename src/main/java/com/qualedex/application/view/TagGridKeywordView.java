package com.qualedex.application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Grid of search keywords, four to a row; a tap reports the keyword and its position.
 */
public class TagGridKeywordView extends GridLayout {

    private static final int COLUMNS = 4;

    public interface OnTagClickListener {
        void onTagClick(int position, String item);
    }

    private OnTagClickListener onTagClickListener;

    public TagGridKeywordView(Context context) {
        this(context, null);
    }

    public TagGridKeywordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(COLUMNS);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setTagList(@Nullable List<String> tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            final String tag = tags.get(i);
            TextView textView = new TextView(getContext());
            textView.setText(tag);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, padding, padding, padding);
            textView.setOnClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(position, tag);
                }
            });
            LayoutParams params = new LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            addView(textView, params);
        }
    }
}
