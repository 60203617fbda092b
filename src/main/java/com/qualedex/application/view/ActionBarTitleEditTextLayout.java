package com.qualedex.application.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualedex.application.R;

/**
 * Same action bar as ActionBarEditTextLayout, built on a different layout. This one adds no search
 * action handler and does not set its own layout params.
 */
public class ActionBarTitleEditTextLayout extends RelativeLayout {
    private View actionbar_layout;
    private Button actionbar_left_btn;
    private ImageButton actionbar_left_img;
    private Button actionbar_right_btn;
    private ImageButton actionbar_right_img;
    private TextView actionbar_right_tips;
    private View actionbar_bottom_line;
    private EditText actionbar_et_keyword;

    public ActionBarTitleEditTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ActionBarTitleEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionBarTitleEditTextLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Every optional control starts hidden. The setters show them as needed, and the null checks
     * allow layouts that leave some views out.
     */
    private void init() {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_actionbar_title_edit_text, this);
        actionbar_et_keyword = (EditText) findViewById(R.id.actionbar_et_keyword);
        actionbar_layout = findViewById(R.id.actionbar_layout);
        actionbar_left_btn = (Button) itemView.findViewById(R.id.actionbar_left_btn);
        actionbar_left_img = (ImageButton) itemView.findViewById(R.id.actionbar_left_img);
        actionbar_right_btn = (Button) itemView.findViewById(R.id.actionbar_right_btn);
        actionbar_right_img = (ImageButton) itemView.findViewById(R.id.actionbar_right_img);
        actionbar_right_tips = (TextView) itemView.findViewById(R.id.actionbar_right_tips);
        actionbar_bottom_line = itemView.findViewById(R.id.actionbar_bottom_line);

        initViewGone(actionbar_left_btn);
        initViewGone(actionbar_left_img);
        initViewGone(actionbar_right_btn);
        initViewGone(actionbar_right_img);
        initViewGone(actionbar_right_tips);
        initViewGone(actionbar_bottom_line);
    }

    private void initViewGone(View view) {
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    public void hideLeftButton() {
        actionbar_left_btn.setVisibility(GONE);
    }

    /**
     * 隐藏左边图片
     */
    public void hideLeftImage() {
        actionbar_left_img.setVisibility(GONE);
    }

    public void hideRightButton() {
        actionbar_right_btn.setVisibility(GONE);
    }

    /**
     * 隐藏右边图片
     */
    public void hideRightImage() {
        actionbar_right_img.setVisibility(GONE);
    }

    /**
     * 隐藏右边未读提示
     */
    public void hideRightTips() {
        actionbar_right_tips.setVisibility(GONE);
    }

    /**
     * The background goes on the inner bar, not on this root view.
     */
    @Override
    public void setBackgroundResource(int resid) {
        actionbar_layout.setBackgroundResource(resid);
    }

    /**
     * 设置搜索框点击监听
     */
    public void setEditClickListener(OnClickListener clickListener) {
        actionbar_et_keyword.setOnClickListener(clickListener);
    }

    /**
     * 设置搜索编辑框是否可获取焦点
     */
    public void setEditFocusable(boolean enabled) {
        // This only changes whether the field can take focus. With false, the field can still
        // receive clicks, which fits setEditClickListener when the field should act as a button.
        actionbar_et_keyword.setFocusable(enabled);
    }

    /**
     * 设置编辑框文本
     */
    public void setEditText(String text) {
        actionbar_et_keyword.setText(text);
    }

    /**
     * 监听关键字变化
     */
    public void setKeywordChangedListener(TextWatcher watcher) {
        // Adds a watcher without removing earlier ones.
        actionbar_et_keyword.addTextChangedListener(watcher);
    }

    /**
     * 左边按钮
     */
    public void setLeftButton(int resId, OnClickListener clickListener) {
        setLeftButton(getResources().getString(resId), clickListener);
    }

    /**
     * Showing the left text button hides the left image, because only one of them shows in that
     * slot.
     */
    public void setLeftButton(CharSequence text, OnClickListener clickListener) {
        if (actionbar_left_btn != null) {
            actionbar_left_btn.setVisibility(VISIBLE);
            actionbar_left_btn.setText(text);
            actionbar_left_btn.setOnClickListener(clickListener);
        }
        initViewGone(actionbar_left_img);
    }

    public void setLeftButton(int resId) {
        setLeftButton(getResources().getString(resId));
    }

    /**
     * 显示左边按钮
     */
    public void setLeftButton(CharSequence text) {
        if (actionbar_left_btn != null) {
            actionbar_left_btn.setVisibility(VISIBLE);
            actionbar_left_btn.setText(text);
        }
        initViewGone(actionbar_left_img);
    }

    /**
     * 显示icon
     */
    public void setLeftButtonDrawable(int left, int top, int right, int bottom) {
        if (actionbar_left_btn != null) {
            actionbar_left_btn.setVisibility(View.VISIBLE);
            actionbar_left_btn.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            actionbar_left_btn.setCompoundDrawablePadding(3);
        }
    }

    /**
     * 显示左边图片
     */
    public void setLeftImageIcon(int resId, OnClickListener clickListener) {
        if (actionbar_left_img != null) {
            actionbar_left_img.setVisibility(VISIBLE);
            actionbar_left_img.setImageResource(resId);
            actionbar_left_img.setOnClickListener(clickListener);
        }
    }

    /**
     * 显示左边图片
     */
    public void setLeftImageIcon(int resId) {
        if (actionbar_left_img != null) {
            actionbar_left_img.setVisibility(VISIBLE);
            actionbar_left_img.setImageResource(resId);
        }
    }

    /**
     * 右边按钮
     */
    public void setRightButton(int resId, OnClickListener clickListener) {
        setRightButton(getResources().getString(resId), clickListener);
    }

    public void setRightButton(CharSequence text, OnClickListener clickListener) {
        if (actionbar_right_btn != null) {
            actionbar_right_btn.setVisibility(VISIBLE);
            actionbar_right_btn.setText(text);
            actionbar_right_btn.setOnClickListener(clickListener);
        }
    }

    public void setRightButton(int resId) {
        setRightButton(getResources().getString(resId));
    }

    /**
     * 显示右边按钮
     */
    public void setRightButton(CharSequence text) {
        if (actionbar_right_btn != null) {
            actionbar_right_btn.setVisibility(VISIBLE);
            actionbar_right_btn.setText(text);
        }
    }

    /**
     * 显示icon
     */
    public void setRightButtonDrawable(int left, int top, int right, int bottom) {
        if (actionbar_right_btn != null) {
            actionbar_right_btn.setVisibility(View.VISIBLE);
            actionbar_right_btn.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            actionbar_right_btn.setCompoundDrawablePadding(3);
        }
    }

    /**
     * 显示右边图片
     */
    public void setRightImageIcon(int resId, OnClickListener clickListener) {
        if (actionbar_right_img != null) {
            actionbar_right_img.setVisibility(VISIBLE);
            actionbar_right_img.setImageResource(resId);
            actionbar_right_img.setOnClickListener(clickListener);
        }
    }

    /**
     * 显示右边图片
     */
    public void setRightImageIcon(int resId) {
        if (actionbar_right_img != null) {
            actionbar_right_img.setVisibility(VISIBLE);
            actionbar_right_img.setImageResource(resId);
        }
    }

    /**
     * A count above 0 shows the number. Zero or a negative count hides the badge.
     */
    public void setRightTips(int size) {
        if (actionbar_right_tips != null) {
            if (size > 0) {
                actionbar_right_tips.setText(String.valueOf(size));
                actionbar_right_tips.setVisibility(VISIBLE);
            } else {
                actionbar_right_tips.setVisibility(GONE);
            }
        }
    }

    /**
     * 显示底边分割线
     */
    public void showBottomLine() {
        actionbar_bottom_line.setVisibility(VISIBLE);
    }

    /**
     * 显示左边按钮
     */
    public void showLeftButton() {
        actionbar_left_btn.setVisibility(VISIBLE);
    }

    /**
     * 显示左边图片
     */
    public void showLeftImage() {
        actionbar_left_img.setVisibility(VISIBLE);
    }

    /**
     * 显示右边按钮
     */
    public void showRightButton() {
        actionbar_right_btn.setVisibility(VISIBLE);
    }

    /**
     * 显示右边图片
     */
    public void showRightImage() {
        actionbar_right_img.setVisibility(VISIBLE);
    }

    /**
     * 显示右边未读提示
     */
    public void showRightTips() {
        actionbar_right_tips.setVisibility(VISIBLE);
    }
}
