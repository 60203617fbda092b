/*
 * An action bar that holds a keyword edit box, with optional left and right buttons, left and
 * right images, a numeric badge on the right and a bottom divider. init inflates the layout into
 * this view, caches the children and hides every optional child, so a caller shows only the parts
 * it sets through the set and show methods. Pressing the keyboard search key hides the soft
 * keyboard and fires the right button's click listener, so whatever listener setRightButton
 * installed acts as the search handler. The left side treats button and image as alternatives when
 * the button is set, while the right side lets both show.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util2.ScreenUtils;

import com.qualedex.application.R;

public class ActionBarEditTextLayout extends ConstraintLayout {
    /**
     * Inner bar view that receives backgrounds passed to setBackgroundResource, instead of this
     * container.
     */
    private View actionbar_layout;
    private Button actionbar_left_btn;
    private ImageButton actionbar_left_img;
    private Button actionbar_right_btn;
    private ImageButton actionbar_right_img;
    private TextView actionbar_right_tips;
    private View actionbar_bottom_line;
    private EditText et_keyword;

    /**
     * Each constructor runs init right after super, so the children are found and hidden before
     * any setter can be called.
     */
    public ActionBarEditTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ActionBarEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionBarEditTextLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflating with this view as the root attaches the layout's children to it and returns
        // this view, so itemView.findViewById and findViewById search the same tree.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_actionbar_edit_text, this);
        et_keyword = (EditText) findViewById(R.id.actionbar_et_keyword);
        et_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; any other action returns false so the
                // editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ScreenUtils.hideSoftInput(et_keyword);
                    // callOnClick runs the right button's listener directly, even while the button
                    // is hidden, so search works without a visible button; the field is assigned
                    // further down in init, but this runs only later on a key press.
                    actionbar_right_btn.callOnClick();
                    return true;
                }
                return false;
            }
        });
        actionbar_layout = findViewById(R.id.actionbar_layout);
        actionbar_left_btn = (Button) itemView.findViewById(R.id.actionbar_left_btn);
        actionbar_left_img = (ImageButton) itemView.findViewById(R.id.actionbar_left_img);
        actionbar_right_btn = (Button) itemView.findViewById(R.id.actionbar_right_btn);
        actionbar_right_img = (ImageButton) itemView.findViewById(R.id.actionbar_right_img);
        actionbar_right_tips = (TextView) itemView.findViewById(R.id.actionbar_right_tips);
        actionbar_bottom_line = itemView.findViewById(R.id.actionbar_bottom_line);

        // Every optional child starts hidden; the null check in initViewGone lets a layout leave
        // out any of these ids.
        initViewGone(actionbar_left_btn);
        initViewGone(actionbar_left_img);
        initViewGone(actionbar_right_btn);
        initViewGone(actionbar_right_img);
        initViewGone(actionbar_right_tips);
        initViewGone(actionbar_bottom_line);

        // Makes this view fill its parent in both width and height.
        LinearLayout.LayoutParams radioLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(radioLP);
    }

    private void initViewGone(View view) {
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    /**
     * 获取编辑框文本
     */
    public String getEditText() {
        // Returns the current text, an empty string when the box is empty.
        return et_keyword.getText().toString();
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

    @Override
    public void setBackgroundResource(int resid) {
        // Applies the background to the inner bar view rather than to this container.
        actionbar_layout.setBackgroundResource(resid);
    }

    /**
     * 设置搜索框点击监听
     */
    public void setEditClickListener(OnClickListener clickListener) {
        et_keyword.setOnClickListener(clickListener);
    }

    /**
     * 设置搜索编辑框是否可用
     */
    public void setEditEnabled(boolean enabled) {
        et_keyword.setEnabled(enabled);
    }

    /**
     * 设置编辑框文本
     */
    public void setEditText(String text) {
        et_keyword.setText(text);
    }

    /**
     * 监听关键字变化
     */
    public void setKeywordChangedListener(TextWatcher watcher) {
        // Adds the watcher without removing earlier ones, so repeated calls leave several watchers
        // receiving every change.
        et_keyword.addTextChangedListener(watcher);
    }

    /**
     * 左边按钮
     */
    public void setLeftButton(int resId, OnClickListener clickListener) {
        // Resolves the string resource and delegates to the CharSequence overload.
        setLeftButton(getResources().getString(resId), clickListener);
    }

    public void setLeftButton(CharSequence text, OnClickListener clickListener) {
        if (actionbar_left_btn != null) {
            actionbar_left_btn.setVisibility(VISIBLE);
            actionbar_left_btn.setText(text);
            actionbar_left_btn.setOnClickListener(clickListener);
        }
        // Setting the left button hides the left image, so the two do not show together after this
        // call.
        initViewGone(actionbar_left_img);
    }

    /**
     * Same as the overload with a listener, but keeps whatever click listener the button already
     * has.
     */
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
            // A zero id leaves that side of the button without a drawable; the others are resource
            // ids shown at their intrinsic size.
            actionbar_left_btn.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            // The gap between icon and text is given in pixels, not density-independent units.
            actionbar_left_btn.setCompoundDrawablePadding(3);
        }
    }

    /**
     * 显示左边图片
     */
    public void setLeftImageIcon(int resId, OnClickListener clickListener) {
        // Shows the image but leaves the left button's visibility unchanged.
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

    /**
     * Unlike the left side, this does not hide the right image, so button and image can both be
     * visible.
     */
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
     * A positive count is shown as text, for example 5 shows "5"; zero or a negative count hides
     * the badge.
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
        // Unlike the set methods, the show and hide methods require that the layout contain the
        // view.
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
