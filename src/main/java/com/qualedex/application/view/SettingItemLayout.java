/*
 * A settings-list row that inflates a layout holding an icon, a title, a content text, a new-item
 * marker and a divider line. Every constructor chains into the three-argument one, which inflates
 * the layout once and looks up the children. Callers change the row through the setters or through
 * the public child fields directly.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qualedex.application.R;

import ui.topsnackbar.ImageLoader;

/**
 * 列表的item
 */

public class SettingItemLayout extends RelativeLayout {
    private Context mContext;

    public ImageView iv_item_logo;
    public TextView tv_item_title;
    public TextView tv_item_content;
    public View iv_new_tip;
    public View view_item_line;

    /**
     * Chaining means initView runs exactly once whichever constructor the inflater or caller uses.
     */
    public SettingItemLayout(Context context) {
        this(context, null);
    }

    public SettingItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_setting_item, this);
        iv_item_logo = findViewById(R.id.iv_item_logo);
        tv_item_title = findViewById(R.id.tv_item_title);
        tv_item_content = findViewById(R.id.tv_item_content);
        iv_new_tip = findViewById(R.id.iv_new_tip);
        view_item_line = findViewById(R.id.view_item_line);
    }

    public void hideLine() {
        view_item_line.setVisibility(View.GONE);
    }

    public void setTitle(String str_item_title) {
        tv_item_title.setText(str_item_title);
    }

    /**
     * The int is a drawable resource id; the String overload below loads the icon through
     * ImageLoader instead.
     */
    public void setTitle(String str_item_title, int icon) {
        tv_item_title.setText(str_item_title);
        iv_item_logo.setImageResource(icon);
    }

    public void setTitle(String str_item_title, String logo) {
        tv_item_title.setText(str_item_title);
        ImageLoader.displayImage(getContext(), iv_item_logo, logo);
    }

    /**
     * Only the text changes; the color stays whatever the layout or an earlier call set.
     */
    public void setContext(String str_item_content) {
        tv_item_content.setText(str_item_content);
    }

    /**
     * 设置文本和颜色
     */
    public void setContext(String str_item_content, int colorId) {
        // colorId must be a color resource id, resolved through ContextCompat, not a raw ARGB
        // value.
        tv_item_content.setText(str_item_content);
        tv_item_content.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    /**
     * The marker is toggled between VISIBLE and GONE, so a hidden marker takes up no space in the
     * row.
     */
    public void showNewTips() {
        iv_new_tip.setVisibility(VISIBLE);
    }

    public void hideNewTips() {
        iv_new_tip.setVisibility(GONE);
    }

}
