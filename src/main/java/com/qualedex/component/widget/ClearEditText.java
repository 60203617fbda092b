/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it has focus and
 * holds text, and empties its text when a touch is released over that icon. The constructors load
 * the icon and register the view as its own focus and text listener. The focus and text callbacks
 * then show or hide the icon, and the touch handler checks that same slot to decide whether a tap
 * clears the field.
 */
package com.qualedex.component.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.qualedex.application.R;

/**
 * 编辑框，带有清除按钮
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    /**
     * Taken from an XML drawableRight if one is set, otherwise from the default resource; kept
     * here so it can be put back after being hidden.
     */
    private Drawable clearIcon;
    /**
     * Copy of the last focus callback; text changes update the icon only while this is true, so
     * setting text on an unfocused field leaves the icon hidden.
     */
    private boolean focused;

    public interface OnClearFocusChangeListener {

    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the platform EditText look when inflated; passing 0 would
        // drop it.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super has applied the XML attributes, so a drawableRight from layout is
        // already visible to getCompoundDrawables.
        initClearDrawable();
    }

    /**
     * 初始化 clear 按钮
     */
    private void initClearDrawable() {
        // 获取 DrawableRight 资源
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_clear_input);
        }
        // Bounds are required because setCompoundDrawables uses them as given; empty bounds would
        // draw nothing.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        // Registering itself means a later call to setOnFocusChangeListener replaces this view as
        // listener and stops the icon toggling on focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setOnClearFocusChangeListener(OnClearFocusChangeListener listener) {
    }

    /**
     * 当 ClearEditText 焦点发生变化的时候，判断输入框是否为空来决定是否显示清除按钮
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        if (hasFocus) {
            // For example, text "ab" (length 2) shows the icon on focus, while empty text keeps it
            // hidden.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 当输入内容发生变化时，判断输入框是否为空
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    /**
     * 隐藏 & 显示清除按钮
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // The array order is left, top, right, bottom, so only index 2 is swapped and the other
        // drawables stay as they are.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                right,
                getCompoundDrawables()[3]);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Clearing happens on release, and the event still reaches super afterwards so focus and
        // cursor handling continue.
        if (android.view.MotionEvent.ACTION_UP == action) {
            Drawable drawable = getCompoundDrawables()[2];
            //如果右边没有图片，不再处理
            if (drawable == null)
                return super.onTouchEvent(event);
            //如果不是按下X按钮，则不再处理
            if (event.getX() <= (getWidth() - getTotalPaddingRight())
                    || event.getX() >= (getWidth() - getPaddingRight())) {
                return super.onTouchEvent(event);
            }
            //设置输入框为空
            this.setText("");
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
