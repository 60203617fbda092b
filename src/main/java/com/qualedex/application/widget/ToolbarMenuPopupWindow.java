package com.qualedex.application.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.merchant.AppNavigator;

/**
 * 标题栏“更多”菜单：首页、消息、我的。The caller sets focus, outside touch and background,
 * then shows it under the menu button; a chosen item closes the menu.
 */
public class ToolbarMenuPopupWindow extends PopupWindow {

    /**
     * Tab of the personal centre in the main screen's bottom navigation.
     */
    private static final int TAB_PERSONAL = 4;

    private final Activity mActivity;
    private final TextView mHomeItem;

    public ToolbarMenuPopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(4));
        content.setBackground(background);
        content.setPadding(0, dp(4), 0, dp(4));

        mHomeItem = addItem(content, "首页", v -> AppNavigator.openHome(mActivity));
        addItem(content, "消息", v -> AppNavigator.openMessages(mActivity));
        addItem(content, "我的", v -> AppNavigator.openMainTab(mActivity, TAB_PERSONAL));

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mActivity.getResources().getDisplayMetrics());
    }

    private TextView addItem(LinearLayout content, String label, View.OnClickListener action) {
        TextView item = new TextView(mActivity);
        item.setText(label);
        item.setTextColor(Color.parseColor("#333333"));
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setMinWidth(dp(120));
        item.setPadding(dp(16), dp(10), dp(16), dp(10));
        item.setOnClickListener(v -> {
            dismiss();
            action.onClick(v);
        });
        content.addView(item, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    /**
     * For the home screen itself, where going home means nothing.
     */
    public void hideHomeTab() {
        mHomeItem.setVisibility(View.GONE);
    }
}
