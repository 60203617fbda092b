package com.qualedex.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 可折叠标题栏里的头部容器：各个头部区块（轮播、功能区、推荐……）自上而下排列，
 * 调用方按 id 找到区块再填充；隐藏（GONE）的区块不占空间。
 * <p>
 * Its minimum height is the tallest Toolbar among its siblings in the parent (normally the
 * pinned toolbar of a CollapsingToolbarLayout), so collapsing never leaves a gap under it.
 * Subclasses may count their own minimum height instead.
 */
public class ToolbarHeaderContainer extends LinearLayout {

    public ToolbarHeaderContainer(Context context) {
        this(context, null);
    }

    public ToolbarHeaderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sections stack vertically unless the layout says otherwise.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        int minHeight = super.getSuggestedMinimumHeight();
        if (getParent() instanceof android.view.ViewGroup) {
            android.view.ViewGroup parent = (android.view.ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View sibling = parent.getChildAt(i);
                if (sibling != this && sibling.getVisibility() != GONE
                        && sibling instanceof androidx.appcompat.widget.Toolbar) {
                    minHeight = Math.max(minHeight, sibling.getMeasuredHeight());
                }
            }
        }
        return minHeight;
    }
}
