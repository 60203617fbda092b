/*
 * The auto-scroll banner: a horizontal pager of the views that its adapter makes, one view a page. A swipe turns the
 * page; while it is on screen with more than one view it turns to the next page by itself every few
 * seconds, going round. A CircleFlowIndicator beside it in the same parent follows the page shown.
 * Only layout_autoscroll_viewflow (LayoutAutoscrollViewflowBinding) names it.
 */
package com.qualedex.application.widget.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

public class ViewFlow extends AdapterView<Adapter> {

    private static final long AUTO_FLOW_MS = 3000;

    private Adapter adapter;
    private int selected;
    private float downX;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    private final Runnable autoFlow = new Runnable() {
        @Override
        public void run() {
            int count = getCount();
            if (count > 1) {
                setSelection((selected + 1) % count);
            }
            postDelayed(this, AUTO_FLOW_MS);
        }
    };

    public ViewFlow(Context context) {
        super(context);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        selected = 0;
        fill();
    }

    @Override
    public View getSelectedView() {
        return selected < getChildCount() ? getChildAt(selected) : null;
    }

    @Override
    public void setSelection(int position) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        selected = Math.max(0, Math.min(position, count - 1));
        placeChildren();
        invalidate();
        showOnIndicators();
    }

    @Override
    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Makes one child per adapter position, in order. */
    private void fill() {
        removeAllViewsInLayout();
        int count = getCount();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, i, lp, true);
        }
        if (selected >= count) {
            selected = 0;
        }
        requestLayout();
        invalidate();
        showOnIndicators();
    }

    /** Tells each CircleFlowIndicator in the same parent how many pages there are and which one shows. */
    private void showOnIndicators() {
        if (!(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof CircleFlowIndicator) {
                ((CircleFlowIndicator) parent.getChildAt(i)).onFlow(getCount(), selected);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    /** Lays the pages side by side with the selected one in view. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        placeChildren();
    }

    private void placeChildren() {
        int width = getWidth();
        for (int i = 0; i < getChildCount(); i++) {
            int x = (i - selected) * width;
            getChildAt(i).layout(x, 0, x + width, getHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > getWidth() / 10f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > getWidth() / 4f) {
                    setSelection(selected + (dx < 0 ? 1 : -1));
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showOnIndicators();
        postDelayed(autoFlow, AUTO_FLOW_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoFlow);
        super.onDetachedFromWindow();
    }
}
