package com.qualedex.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.qualedex.component.R;

/**
 * TextView whose compound drawables (left, top, right, bottom) are drawn at a set size instead of
 * their own.
 * <p>
 * Attributes: dtv_drawableWidth, dtv_drawableHeight (0 keeps the drawable's own size).
 */
public class DrawableTextView extends AppCompatTextView {

    private int mDrawableWidth;
    private int mDrawableHeight;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView, defStyleAttr, 0);
            mDrawableWidth = a.getDimensionPixelSize(R.styleable.DrawableTextView_dtv_drawableWidth, 0);
            mDrawableHeight = a.getDimensionPixelSize(R.styleable.DrawableTextView_dtv_drawableHeight, 0);
            a.recycle();
        }
        applyDrawableSize();
    }

    /**
     * Size in px of every compound drawable.
     */
    public void setDrawableSize(int width, int height) {
        mDrawableWidth = width;
        mDrawableHeight = height;
        applyDrawableSize();
    }

    private void applyDrawableSize() {
        if (mDrawableWidth <= 0 || mDrawableHeight <= 0) {
            return;
        }
        Drawable[] drawables = getCompoundDrawablesRelative();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
            }
        }
        setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
