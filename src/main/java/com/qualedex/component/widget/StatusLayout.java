package com.qualedex.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualedex.component.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表等页面的状态布局：内容 / 空数据 / 加载中 / 出错 四种状态。
 * <p>
 * The loading, empty and error views are built in code and sit over any content children that
 * the layout gives it. Showing the content hides the three state views; when the layout has no
 * content children of its own (it is placed beside the list it covers), it then hides itself.
 * The error view has a retry button whose clicks go to {@link #setErrorButtonClickListener}; the
 * empty view has a button of its own that is off until {@link #setEmptyButtonStatus} turns it on,
 * and it goes to the same listener.
 * <p>
 * Attributes: sl_emptyMessage, sl_errorMessage, sl_loadingMessage, sl_retryText.
 */
public class StatusLayout extends FrameLayout {

    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_EMPTY = 2;
    public static final int STATUS_ERROR = 3;

    private final List<View> mStateViews = new ArrayList<>();

    private LinearLayout mLoadingView;
    private TextView mLoadingText;

    private View mEmptyView;
    private LinearLayout mDefaultEmptyView;
    private TextView mEmptyText;
    private TextView mClickableEmptyText;
    private Button mEmptyButton;

    private LinearLayout mErrorView;
    private TextView mErrorText;
    private Button mErrorButton;

    private OnClickListener mErrorButtonClickListener;

    private CharSequence mEmptyMessage;
    private CharSequence mErrorMessage;
    private CharSequence mLoadingMessage;

    private int mStatus = STATUS_CONTENT;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String retryText = "重新加载";
        mEmptyMessage = "暂无数据";
        mErrorMessage = "加载失败";
        mLoadingMessage = "正在加载...";
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StatusLayout, defStyleAttr, 0);
            mEmptyMessage = textOr(a.getText(R.styleable.StatusLayout_sl_emptyMessage), mEmptyMessage);
            mErrorMessage = textOr(a.getText(R.styleable.StatusLayout_sl_errorMessage), mErrorMessage);
            mLoadingMessage = textOr(a.getText(R.styleable.StatusLayout_sl_loadingMessage), mLoadingMessage);
            retryText = textOr(a.getText(R.styleable.StatusLayout_sl_retryText), retryText).toString();
            a.recycle();
        }
        buildStateViews(retryText);
    }

    private static CharSequence textOr(CharSequence text, CharSequence fallback) {
        return text == null ? fallback : text;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private LinearLayout newColumn() {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        column.setPadding(dp(24), dp(24), dp(24), dp(24));
        // State views take the touches over the area they cover.
        column.setClickable(true);
        column.setVisibility(GONE);
        return column;
    }

    private TextView newMessage() {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.parseColor("#999999"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return text;
    }

    private Button newButton(CharSequence label) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setAllCaps(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(16);
        button.setLayoutParams(lp);
        button.setOnClickListener(v -> {
            if (mErrorButtonClickListener != null) {
                mErrorButtonClickListener.onClick(v);
            }
        });
        return button;
    }

    private void buildStateViews(String retryText) {
        LayoutParams fill = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        mLoadingView = newColumn();
        ProgressBar progressBar = new ProgressBar(getContext());
        mLoadingView.addView(progressBar);
        mLoadingText = newMessage();
        mLoadingText.setPadding(0, dp(12), 0, 0);
        mLoadingView.addView(mLoadingText);
        addStateView(mLoadingView, fill);

        mDefaultEmptyView = newColumn();
        mEmptyText = newMessage();
        mDefaultEmptyView.addView(mEmptyText);
        mClickableEmptyText = newMessage();
        mClickableEmptyText.setMovementMethod(LinkMovementMethod.getInstance());
        mClickableEmptyText.setVisibility(GONE);
        mDefaultEmptyView.addView(mClickableEmptyText);
        mEmptyButton = newButton(retryText);
        mEmptyButton.setVisibility(GONE);
        mDefaultEmptyView.addView(mEmptyButton);
        mEmptyView = mDefaultEmptyView;
        addStateView(mEmptyView, new LayoutParams(fill));

        mErrorView = newColumn();
        mErrorText = newMessage();
        mErrorView.addView(mErrorText);
        mErrorButton = newButton(retryText);
        mErrorView.addView(mErrorButton);
        addStateView(mErrorView, new LayoutParams(fill));
    }

    private void addStateView(View view, LayoutParams lp) {
        mStateViews.add(view);
        addView(view, lp);
    }

    /**
     * True when the layout holds views of its own besides the state views.
     */
    private boolean hasContent() {
        return getChildCount() > mStateViews.size();
    }

    private void setContentVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!mStateViews.contains(child)) {
                child.setVisibility(visible ? VISIBLE : INVISIBLE);
            }
        }
    }

    private void showState(int status, View stateView) {
        mStatus = status;
        for (View view : mStateViews) {
            view.setVisibility(view == stateView ? VISIBLE : GONE);
        }
        setContentVisible(false);
        setVisibility(VISIBLE);
        if (stateView != null) {
            stateView.bringToFront();
        }
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * 显示内容
     */
    public void showContent() {
        mStatus = STATUS_CONTENT;
        for (View view : mStateViews) {
            view.setVisibility(GONE);
        }
        if (hasContent()) {
            setContentVisible(true);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * 隐藏状态，同 {@link #showContent()}
     */
    public void hide() {
        showContent();
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        mLoadingText.setText(mLoadingMessage);
        mLoadingText.setVisibility(TextUtils.isEmpty(mLoadingMessage) ? GONE : VISIBLE);
        showState(STATUS_LOADING, mLoadingView);
    }

    /**
     * 显示空数据
     */
    public void showEmpty() {
        mEmptyText.setText(mEmptyMessage);
        mEmptyText.setVisibility(TextUtils.isEmpty(mEmptyMessage) ? GONE : VISIBLE);
        mClickableEmptyText.setVisibility(TextUtils.isEmpty(mClickableEmptyText.getText()) ? GONE : VISIBLE);
        showState(STATUS_EMPTY, mEmptyView);
    }

    /**
     * 显示出错，带重试按钮
     */
    public void showError() {
        mErrorText.setText(mErrorMessage);
        mErrorText.setVisibility(TextUtils.isEmpty(mErrorMessage) ? GONE : VISIBLE);
        showState(STATUS_ERROR, mErrorView);
    }

    public void setLoadingMessage(CharSequence message) {
        mLoadingMessage = message;
        if (mStatus == STATUS_LOADING) {
            showLoading();
        }
    }

    public void setEmptyMessage(CharSequence message) {
        mEmptyMessage = message;
        if (mStatus == STATUS_EMPTY) {
            showEmpty();
        }
    }

    public void setErrorMessage(CharSequence message) {
        mErrorMessage = message;
        if (mStatus == STATUS_ERROR) {
            showError();
        }
    }

    /**
     * A second empty message whose ClickableSpans answer taps (for example a link to log in); null
     * removes it.
     */
    public void setClickableEmptyMessage(CharSequence message) {
        mClickableEmptyText.setText(message);
        mClickableEmptyText.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
    }

    /**
     * Shows or hides the button of the default empty view.
     */
    public void setEmptyButtonStatus(boolean visible) {
        mEmptyButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Replaces the empty view with the caller's own view; the empty message setters then apply
     * only to the default view.
     */
    public void setEmptyView(View view) {
        if (view == null || view == mEmptyView) {
            return;
        }
        int index = mStateViews.indexOf(mEmptyView);
        removeView(mEmptyView);
        view.setVisibility(mStatus == STATUS_EMPTY ? VISIBLE : GONE);
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        mStateViews.set(index, view);
        mEmptyView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /**
     * Listener of the error view's retry button (and of the empty view's button).
     */
    public void setErrorButtonClickListener(OnClickListener listener) {
        mErrorButtonClickListener = listener;
    }
}
