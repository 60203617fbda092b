/*
 * The auto-scroll banner's indicator: one dot per view of the ViewFlow beside it, the dot of the view
 * shown filled. Only layout_autoscroll_viewflow (LayoutAutoscrollViewflowBinding) names it.
 */
package com.qualedex.application.widget.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View {

    private final Paint filled = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int count;
    private int current;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        filled.setColor(Color.WHITE);
        outline.setColor(Color.WHITE);
        outline.setStyle(Paint.Style.STROKE);
    }

    /** The ViewFlow beside it has this many views and shows the one at position. */
    void onFlow(int count, int position) {
        boolean resize = count != this.count;
        this.count = count;
        this.current = position;
        if (resize) {
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + (int) Math.ceil(count * 4 * radius);
        int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(4 * radius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + 2 * radius;
        for (int i = 0; i < count; i++) {
            float x = getPaddingLeft() + (4 * i + 2) * radius;
            canvas.drawCircle(x, y, radius, i == current ? filled : outline);
        }
    }
}
