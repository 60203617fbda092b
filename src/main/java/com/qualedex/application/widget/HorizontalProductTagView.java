/*
 * Lays out all visible tags in a single row when the parent gives no width limit: the width
 * becomes padding plus every visible child's natural width plus the gaps, and is passed on as an
 * EXACTLY spec. With any other width mode, the parent's spec goes to TagFlowView unchanged.
 */
package com.qualedex.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qualedex.component.widget.flowview.TagFlowView;

/**
 * 横向标签
 */
public class HorizontalProductTagView extends TagFlowView {

    public HorizontalProductTagView(Context context) {
        super(context);
    }

    public HorizontalProductTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalProductTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        if (wMode == MeasureSpec.UNSPECIFIED) {
            float width = getPaddingLeft() + getPaddingRight();
            float totalSpaceSize = 0;
            int visibleCount = 0;
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() != View.GONE) {
                    // Passing 0 makes both specs UNSPECIFIED, so each child reports its natural
                    // size.
                    child.measure(0, 0);
                    width += child.getMeasuredWidth();
                    visibleCount++;
                }
            }
            // n visible tags have n-1 gaps. Example: tags of 40, 50 and 60 px, padding 8 + 8 and
            // spacing 6 give 16 + 150 + 12 = 178 px.
            totalSpaceSize += Math.max(0, visibleCount - 1) * getHorizontalSpace();
            width += totalSpaceSize;
            width = Math.max((int) Math.ceil(width), getSuggestedMinimumWidth());
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
