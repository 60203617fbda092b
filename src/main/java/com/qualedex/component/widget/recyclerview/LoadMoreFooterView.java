/*
 * Footer row for loading more list items. It inflates a card layout and measures its natural
 * height once, then lets a caller drive its hint text, progress indicator, content height and
 * bottom margin. setState switches between ready, loading and a default hint. collapse and expand
 * hide or restore the content while the footer view itself remains.
 */
package com.qualedex.component.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualedex.application.R;

public class LoadMoreFooterView extends LinearLayout {

    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    private Context context;
    private View progressView;
    private TextView messageView;
    private View contentView;
    public int footerHeight;

    public LoadMoreFooterView(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The footer fills the parent's width and wraps its content height.
        super.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.context = context;
        LinearLayout card = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.load_more_footer, this, false);

        addView(card);

        card.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        //测量footer的高度
        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This is measured right after inflation, before any collapse, and is exposed as
        // footerHeight for callers.
        footerHeight = getMeasuredHeight();

        contentView = (View) card.findViewById(R.id.footer_content);
        progressView = (View) card.findViewById(R.id.footer_progress);
        messageView = (TextView) card.findViewById(R.id.footer_hint);
    }

    /**
     * Any value other than 1 or 2 shows the default hint with the progress view hidden.
     */
    public void setState(int state) {
        if (state == STATE_READY) {
            progressView.setVisibility(View.INVISIBLE);
            messageView.setText(R.string.footer_hint_ready);
        } else if (state == STATE_LOADING) {
            messageView.setText(R.string.footer_hint_loading);
             progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.INVISIBLE);
            messageView.setText(R.string.footer_hint_normal);
        }
    }

    public void collapse() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // Zero height hides the content, while the footer itself stays in place.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    public void expand() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    /**
     * 获取底部margin
     */
    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // This reads the margin from the content view, not from the footer, matching what
        // setBottomMargin writes.
        return lp.bottomMargin;
    }

    /**
     * 设置底部margin
     */
    public void setBottomMargin(int height) {
        // A negative height is ignored, and the margin keeps its current value.
        if (height < 0)
            return;
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }
}
