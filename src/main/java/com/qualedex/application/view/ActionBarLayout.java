package com.qualedex.application.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏布局：左侧返回按钮、居中标题、右侧两个图标按钮（右起第一个、第二个）。
 * 按钮在设置图标之前不显示。The views are built in code.
 */
public class ActionBarLayout extends RelativeLayout {

    private ImageButton actionbar_left_img;
    private TextView actionbar_title;
    private ImageButton actionbar_right_img;
    private ImageButton actionbar_right_img2;

    public ActionBarLayout(Context context) {
        super(context);
        init();
    }

    public ActionBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private ImageButton newIconButton() {
        ImageButton button = new ImageButton(getContext());
        button.setId(View.generateViewId());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setPadding(dp(12), dp(12), dp(12), dp(12));
        button.setVisibility(GONE);
        return button;
    }

    private void init() {
        setMinimumHeight(dp(48));
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        actionbar_left_img = newIconButton();
        actionbar_left_img.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        actionbar_left_img.setColorFilter(Color.parseColor("#333333"));
        LayoutParams leftParams = new LayoutParams(dp(48), dp(48));
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(actionbar_left_img, leftParams);

        actionbar_right_img = newIconButton();
        LayoutParams rightParams = new LayoutParams(dp(48), dp(48));
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(actionbar_right_img, rightParams);

        actionbar_right_img2 = newIconButton();
        LayoutParams right2Params = new LayoutParams(dp(48), dp(48));
        right2Params.addRule(LEFT_OF, actionbar_right_img.getId());
        // Takes the rightmost place while the first icon is not shown.
        right2Params.alignWithParent = true;
        right2Params.addRule(CENTER_VERTICAL);
        addView(actionbar_right_img2, right2Params);

        actionbar_title = new TextView(getContext());
        actionbar_title.setGravity(Gravity.CENTER);
        actionbar_title.setSingleLine(true);
        actionbar_title.setEllipsize(TextUtils.TruncateAt.END);
        actionbar_title.setTextColor(Color.parseColor("#333333"));
        actionbar_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        // Room for two icons on each side keeps the title centred without overlapping them.
        titleParams.leftMargin = dp(96);
        titleParams.rightMargin = dp(96);
        addView(actionbar_title, titleParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(CharSequence title) {
        actionbar_title.setText(title);
    }

    /**
     * Title with a back button; the button calls backListener.
     */
    public void setTitle(CharSequence title, OnClickListener backListener) {
        setTitle(title);
        actionbar_left_img.setVisibility(VISIBLE);
        actionbar_left_img.setOnClickListener(backListener);
    }

    public TextView getTitleView() {
        return actionbar_title;
    }

    /**
     * The rightmost icon button.
     */
    public void setRightImageIcon(int resId, OnClickListener listener) {
        actionbar_right_img.setImageResource(resId);
        actionbar_right_img.setVisibility(VISIBLE);
        actionbar_right_img.setOnClickListener(listener);
    }

    /**
     * The second icon button from the right.
     */
    public void setRightImage2Icon(int resId, OnClickListener listener) {
        actionbar_right_img2.setImageResource(resId);
        actionbar_right_img2.setVisibility(VISIBLE);
        actionbar_right_img2.setOnClickListener(listener);
    }
}
