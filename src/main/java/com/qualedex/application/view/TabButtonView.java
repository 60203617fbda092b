/*
 * A tab button made of one TextView that carries the label and a top icon, plus a count badge.
 * setIndicator or setIndicatorSelected stores the normal and selected icon ids and sets the first
 * look. selecte later switches the text color and icon between the two stored states.
 * showMessageNum shows or hides the badge. Calling setIndicator before selecte matters, because
 * selecte draws from the stored icon ids.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualedex.application.R;

public class TabButtonView extends FrameLayout {
    /**
     * Drawable resource ids; both stay 0 until one of the setIndicator methods runs.
     */
    private int mTopImageNormal;
    private int mTopImageSelected;
    private TextView tab_item_name;
    private TextView tab_item_num;
    /**
     * Lets selecte(true) skip work when the tab is already selected.
     */
    private boolean mSelected = false;
    private CharSequence mTitle;

    public TabButtonView(Context context) {
        super(context);
        initViews(context);
    }

    public TabButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TabButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    //初始化view
    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_tab_button, this);
        tab_item_name = view.findViewById(R.id.tab_item_name);
        tab_item_num = view.findViewById(R.id.tab_item_num);
        // Hidden until showMessageNum gets a positive count.
        tab_item_num.setVisibility(GONE);
    }

    public void setIndicator(CharSequence title, int mTopImageNormal, int mTopImageSelected) {
        mTitle = title;
        this.mTopImageNormal = mTopImageNormal;
        this.mTopImageSelected = mTopImageSelected;
        tab_item_name.setText(title);
        tab_item_name.setTextColor(getResources().getColor(R.color.tab_button_normal));
        tab_item_name.setCompoundDrawablesWithIntrinsicBounds(0, mTopImageNormal, 0, 0);
    }

    /**
     * Unlike the CharSequence overload, this one leaves the text color unchanged.
     */
    public void setIndicator(int titleResId, int mTopImageNormal, int mTopImageSelected) {
        mTitle = getResources().getString(titleResId);
        this.mTopImageNormal = mTopImageNormal;
        this.mTopImageSelected = mTopImageSelected;
        tab_item_name.setText(titleResId);
        tab_item_name.setCompoundDrawablesWithIntrinsicBounds(0, mTopImageNormal, 0, 0);
    }

    /**
     * Marks the tab selected but colors it with tab_button_active, while selecte(true) uses
     * tab_button_selected.
     */
    public void setIndicatorSelected(CharSequence title, int mTopImageNormal, int mTopImageSelected) {
        mTitle = title;
        this.mTopImageNormal = mTopImageNormal;
        this.mTopImageSelected = mTopImageSelected;
        mSelected = true;
        tab_item_name.setText(title);
        tab_item_name.setTextColor(getResources().getColor(R.color.tab_button_active));
        tab_item_name.setCompoundDrawablesWithIntrinsicBounds(0, mTopImageSelected, 0, 0);
    }

    /**
     * 是否选中此条目，selecte为true，则执行选中，为false则执行未选中。
     */
    public void selecte(boolean selecte) {
        // Only a repeated select returns early; selecte(false) always reapplies the normal color
        // and icon.
        if (mSelected && selecte)
            return;
        mSelected = selecte;
        if (selecte) {
            tab_item_name.setTextColor(getResources().getColor(R.color.tab_button_selected));
            tab_item_name.setCompoundDrawablesWithIntrinsicBounds(0, mTopImageSelected, 0, 0);
        } else {
            tab_item_name.setTextColor(getResources().getColor(R.color.tab_button_normal));
            tab_item_name.setCompoundDrawablesWithIntrinsicBounds(0, mTopImageNormal, 0, 0);
        }
    }

    /**
     * 显示消息数量
     */
    public void showMessageNum(int num) {
        if (num > 0) {
            // Counts above 99 collapse to "99+": 150 shows "99+" and 7 shows "7", while 0 or a
            // negative count hides the badge.
            tab_item_num.setText(num > 99 ? "99+" : String.valueOf(num));
            tab_item_num.setVisibility(VISIBLE);
        } else {
            tab_item_num.setVisibility(GONE);
        }
    }

}
