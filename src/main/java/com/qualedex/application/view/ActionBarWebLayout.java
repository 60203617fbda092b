/*
 * An action bar for web pages with a title shown as either text or an image, two left image
 * buttons, one right image button and a bottom divider. init inflates the layout into this view,
 * caches the children and hides the buttons and divider, while the title keeps the visibility the
 * layout gives it. Title text and title image exclude each other: setTitleImage hides the text,
 * setTitle is ignored while the image shows, and clearTitleImage brings the text back. The
 * background goes either on the inner bar alone or on the whole container with the inner bar
 * transparent, and clearFullBackground returns to the first mode.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualedex.application.R;

public class ActionBarWebLayout extends RelativeLayout {
    private TextView actionbar_title;
    private ImageView actionbar_title_image;
    private View actionbar_layout;
    private ImageButton actionbar_left_img;
    private ImageButton actionbar_left_img2;
    private ImageButton actionbar_right_img;
    private View actionbar_bottom_line;

    public ActionBarWebLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ActionBarWebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionBarWebLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Inflating with this view as root makes itemView this view, so both lookup styles search the
     * same tree.
     */
    private void init() {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_actionbar_web, this);
        actionbar_title = findViewById(R.id.actionbar_title);
        actionbar_title_image = findViewById(R.id.actionbar_title_image);
        actionbar_layout = findViewById(R.id.actionbar_layout);
        actionbar_left_img = (ImageButton) itemView.findViewById(R.id.actionbar_left_img);
        actionbar_left_img2 = (ImageButton) itemView.findViewById(R.id.actionbar_left_img2);
        actionbar_right_img = (ImageButton) itemView.findViewById(R.id.actionbar_right_img);
        actionbar_bottom_line = itemView.findViewById(R.id.actionbar_bottom_line);

        // The null check in initViewGone lets the layout leave out any of these ids.
        initViewGone(actionbar_left_img);
        initViewGone(actionbar_left_img2);
        initViewGone(actionbar_right_img);
        initViewGone(actionbar_bottom_line);
    }

    private void initViewGone(View view) {
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    public void clearFullBackground() {
        // Makes the container transparent and gives the inner bar the action bar background color,
        // undoing setFullBackgroundResource.
        super.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        actionbar_layout.setBackgroundResource(R.color.actionbar_background);
    }

    public void clearTitleImage() {
        if (actionbar_title_image != null) {
            // Drops the image so it holds no drawable and hides it; the title text reappears with
            // whatever text it last held.
            actionbar_title_image.setImageDrawable(null);
            actionbar_title_image.setVisibility(GONE);
        }
        if (actionbar_title != null) {
            actionbar_title.setVisibility(VISIBLE);
        }
    }

    public void hideLeft2Image() {
        actionbar_left_img2.setVisibility(GONE);
    }

    /**
     * 隐藏右边图片
     */
    public void hideRightButton() {
        actionbar_right_img.setVisibility(GONE);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Only the inner bar changes; the container keeps its own background.
        actionbar_layout.setBackgroundResource(resid);
    }

    public void setFullBackgroundResource(int resid) {
        // Calls the superclass so the background lands on the container, bypassing the override
        // that targets the inner bar.
        super.setBackgroundResource(resid);
        // The inner bar turns transparent so the full background shows through it.
        actionbar_layout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * 左边按钮
     */
    public void setLeftButton(OnClickListener clickListener) {
        if (actionbar_left_img != null) {
            actionbar_left_img.setVisibility(VISIBLE);
            actionbar_left_img.setOnClickListener(clickListener);
        }
    }

    /**
     * Same as setLeftButton but for the second left image button; both can be visible at once.
     */
    public void setLeftButton2(OnClickListener clickListener) {
        if (actionbar_left_img2 != null) {
            actionbar_left_img2.setVisibility(VISIBLE);
            actionbar_left_img2.setOnClickListener(clickListener);
        }
    }

    /**
     * 右边按钮
     */
    public void setRightButton(OnClickListener clickListener) {
        if (actionbar_right_img != null) {
            actionbar_right_img.setVisibility(VISIBLE);
            actionbar_right_img.setOnClickListener(clickListener);
        }
    }

    public void setTitle(int resId) {
        // Resolves the string resource and goes through the same title-image check as the
        // CharSequence overload.
        setTitle(getResources().getString(resId));
    }

    /**
     * 标题
     */
    public void setTitle(CharSequence text) {
        // While the title image is visible the text is left unchanged, so a setTitle call after
        // setTitleImage is lost, not queued, until clearTitleImage runs.
        if (actionbar_title != null && (actionbar_title_image == null || actionbar_title_image.getVisibility() != VISIBLE)) {
            actionbar_title.setText(text);
            actionbar_title.setVisibility(VISIBLE);
        }
    }

    /**
     * 标题image
     */
    public void setTitleImage(int resId) {
        // The text is hidden first so the image replaces it rather than appearing beside it.
        if (actionbar_title != null) {
            actionbar_title.setVisibility(GONE);
        }
        if (actionbar_title_image != null) {
            actionbar_title_image.setImageResource(resId);
            actionbar_title_image.setVisibility(VISIBLE);
        }
    }

    /**
     * Requires that the layout contain the second left image, since there is no null check here.
     */
    public void showLeft2Image() {
        actionbar_left_img2.setVisibility(VISIBLE);
    }

    /**
     * 显示右边图片
     */
    public void showRightButton() {
        actionbar_right_img.setVisibility(VISIBLE);
    }
}
