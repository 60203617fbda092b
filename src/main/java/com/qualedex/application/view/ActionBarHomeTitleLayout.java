/*
 * Builds a home-page title bar by inflating a bar layout into this RelativeLayout. It hides the
 * optional left and right buttons, icons, badge and bottom line, and the setters show each one as
 * they fill it. A search box sits beside a logo: expand() and reduce() move the logo and widen or
 * shrink the search box. Each change is animated by a 300 ms AutoTransition built in
 * beginDelayedTransition. The isExpand flag is shared by those two methods and by the transition
 * listener, which clears the search background once a collapse has finished.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.qualedex.application.R;

import utils.ThreadUtils;

/**
 * 首页标题栏布局
 */
public class ActionBarHomeTitleLayout extends RelativeLayout {

    private ImageButton actionbar_right_img;
    private ImageButton actionbar_left_img;

    private Button actionbar_left_btn;
    private Button actionbar_right_btn;
    private TextView actionbar_right_tips;
    private View actionbar_bottom_line;
    /**
     * Inner container of the inflated layout; background changes on this bar are sent here instead
     * of to the outer RelativeLayout.
     */
    private View actionbar_layout;
    private ViewGroup rl_search;
    private ViewGroup rl_logo;
    private TextView tvSearch;

    /**
     * Margin around the search box, taken from dpToPx(8f) in init and used on the top, right and
     * bottom sides in both the expanded and the collapsed state.
     */
    private int mMarring = 0;
    private TransitionSet mSet;
    /**
     * True between expand() and reduce(); it guards both methods against repeated calls and tells
     * the transition listener whether to keep the search background.
     */
    private boolean isExpand = false;

    public ActionBarHomeTitleLayout(Context context) {
        super(context);
        init();
    }

    public ActionBarHomeTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionBarHomeTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout's views directly under this
        // RelativeLayout, so the later findViewById calls search that subtree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_actionbar_home_title, this);
        actionbar_layout = findViewById(R.id.actionbar_layout);

        actionbar_left_btn = view.findViewById(R.id.actionbar_left_btn);
        actionbar_left_img = view.findViewById(R.id.actionbar_left_img);
        actionbar_right_btn = view.findViewById(R.id.actionbar_right_btn);
        actionbar_right_img = view.findViewById(R.id.actionbar_right_img);
        actionbar_right_tips = view.findViewById(R.id.actionbar_right_tips);
        actionbar_bottom_line = view.findViewById(R.id.actionbar_bottom_line);
        rl_logo = view.findViewById(R.id.rl_logo);
        rl_search = view.findViewById(R.id.rl_search);
        tvSearch = view.findViewById(R.id.tvSearch);
        mMarring = ThreadUtils.dpToPx(8f);

        // Every optional item starts hidden; each setter below makes its own view visible, so only
        // the items a caller sets ever appear. Logo and search views keep whatever visibility the
        // layout gives them.
        initViewGone(actionbar_left_btn);
        initViewGone(actionbar_left_img);
        initViewGone(actionbar_right_btn);
        initViewGone(actionbar_right_img);
        initViewGone(actionbar_right_tips);
        initViewGone(actionbar_bottom_line);
    }

    /**
     * The null check lets a layout without one of these ids still inflate without a crash.
     */
    private void initViewGone(View v) {
        if (v != null) {
            v.setVisibility(GONE);
        }
    }

    /**
     * Overrides the View method so callers styling the bar change the inner container's background
     * rather than this wrapper's.
     */
    @Override
    public void setBackgroundResource(int resid) {
        actionbar_layout.setBackgroundResource(resid);
    }

    public void setLeftButtonDrawable(int left, int top, int right, int bottom) {
        if (actionbar_left_btn != null) {
            actionbar_left_btn.setVisibility(VISIBLE);
            actionbar_left_btn.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            // setCompoundDrawablePadding takes pixels, so the gap between icon and text is 3 px
            // whatever the screen density.
            actionbar_left_btn.setCompoundDrawablePadding(3);
        }
    }

    public void setLeftButton(int resid) {
        setLeftButton(getResources().getString(resid));
    }

    public void setLeftButton(int resid, OnClickListener listener) {
        setLeftButton(getResources().getString(resid), listener);
    }

    /**
     * Showing a text left button hides the left image, so the two never appear together on this
     * path; setLeftImageIcon does not hide the button in return.
     */
    public void setLeftButton(CharSequence title) {
        if (actionbar_left_btn != null) {
            actionbar_left_btn.setVisibility(VISIBLE);
            actionbar_left_btn.setText(title);
        }
        initViewGone(actionbar_left_img);
    }

    public void setLeftButton(CharSequence title, OnClickListener listener) {
        if (actionbar_left_btn != null) {
            actionbar_left_btn.setVisibility(VISIBLE);
            actionbar_left_btn.setText(title);
            actionbar_left_btn.setOnClickListener(listener);
        }

        initViewGone(actionbar_left_img);
    }

    /**
     * The show and hide methods use the views without a null check, so the layout must contain
     * these ids.
     */
    public void showLeftButton() {
        actionbar_left_btn.setVisibility(VISIBLE);
    }

    public void hideLeftButton() {
        actionbar_left_btn.setVisibility(GONE);
    }

    public void setRightButtonDrawable(int left, int top, int right, int bottom) {
        if (actionbar_right_btn != null) {
            actionbar_right_btn.setVisibility(VISIBLE);
            actionbar_right_btn.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            actionbar_right_btn.setCompoundDrawablePadding(3);
        }
    }

    public void setRightButton(int resid) {
        setRightButton(getResources().getString(resid));
    }

    public void setRightButton(int resid, OnClickListener listener) {
        setRightButton(getResources().getString(resid), listener);
    }

    /**
     * Unlike setLeftButton, this leaves the right image as it is, so a right button and a right
     * icon can both be visible.
     */
    public void setRightButton(CharSequence title) {
        if (actionbar_right_btn != null) {
            actionbar_right_btn.setVisibility(VISIBLE);
            actionbar_right_btn.setText(title);
        }
    }

    public void setRightButton(CharSequence title, OnClickListener listener) {
        if (actionbar_right_btn != null) {
            actionbar_right_btn.setVisibility(VISIBLE);
            actionbar_right_btn.setText(title);
            actionbar_right_btn.setOnClickListener(listener);
        }
    }

    public void showRightButton() {
        actionbar_right_btn.setVisibility(VISIBLE);
    }

    public void hideRightButton() {
        actionbar_right_btn.setVisibility(GONE);
    }

    public void setRightImageIcon(int resid) {
        if (actionbar_right_img != null) {
            actionbar_right_img.setVisibility(VISIBLE);
            actionbar_right_img.setImageResource(resid);
        }
    }

    public void setRightImageIcon(int resid, OnClickListener listener) {
        if (actionbar_right_img != null) {
            actionbar_right_img.setVisibility(VISIBLE);
            actionbar_right_img.setImageResource(resid);
            actionbar_right_img.setOnClickListener(listener);
        }
    }

    /**
     * A positive count is shown as its number and anything else hides the badge. For example, 5
     * shows "5", while 0 or -3 hides it.
     */
    public void setRightTips(int count) {
        if (actionbar_right_tips != null) {
            if (count > 0) {
                actionbar_right_tips.setText(String.valueOf(count));
                actionbar_right_tips.setVisibility(VISIBLE);
            } else {
                actionbar_right_tips.setVisibility(GONE);
            }
        }
    }

    public void showRightTips() {
        actionbar_right_tips.setVisibility(VISIBLE);
    }

    public void hideRightTips() {
        actionbar_right_tips.setVisibility(GONE);
    }

    public void showRightImage() {
        actionbar_right_img.setVisibility(VISIBLE);
    }

    public void hideRightImage() {
        actionbar_right_img.setVisibility(GONE);
    }

    public void setLeftImageIcon(int resid) {
        if (actionbar_left_img != null) {
            actionbar_left_img.setVisibility(VISIBLE);
            actionbar_left_img.setImageResource(resid);
        }
    }

    public void setLeftImageIcon(int resid, OnClickListener listener) {
        if (actionbar_left_img != null) {
            actionbar_left_img.setVisibility(VISIBLE);
            actionbar_left_img.setImageResource(resid);
            actionbar_left_img.setOnClickListener(listener);
        }
    }

    public void showLeftImage() {
        actionbar_left_img.setVisibility(VISIBLE);
    }

    public void hideLeftImage() {
        actionbar_left_img.setVisibility(GONE);
    }

    public void showBottomLine() {
        actionbar_bottom_line.setVisibility(VISIBLE);
    }

    /**
     * Giving a listener also makes the search area visible, so calling this is what shows the
     * search box.
     */
    public void setSearchListener(OnClickListener listener) {
        if (rl_search != null) {
            rl_search.setVisibility(VISIBLE);
            rl_search.setOnClickListener(listener);
        }
    }

    /**
     * Builds a new 300 ms AutoTransition for each call and replaces mSet with it, so mSet holds
     * only the transition most recently started. TransitionManager animates the later layout
     * changes inside viewGroup.
     */
    void beginDelayedTransition(ViewGroup viewGroup) {
        mSet = new AutoTransition();
        mSet.setDuration(300);

        // The same listener is attached to every transition, so both the logo and the search
        // transitions run the end check below.
        mSet.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {

            }

            // isExpand is read when the animation ends, not when it starts. After reduce() sets it
            // to false, the white rounded background stays during the shrink and only turns
            // transparent once the shrink ends.
            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                // 未展开，为透明
                if (!isExpand) {
                    rl_search.setBackgroundResource(R.color.transparent);
                }
            }
        });

        TransitionManager.beginDelayedTransition(viewGroup, mSet);
    }

    /**
     * 展开搜索框
     */
    public void expand() {
        // Returns at once if already expanded, so repeated calls do not restart the animation.
        if (isExpand) return;
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) rl_logo.getLayoutParams();
        // Moves the logo from the horizontal centre to the left edge. CENTER_HORIZONTAL must be
        // removed, because RelativeLayout would otherwise still apply it.
        llp.addRule(ALIGN_PARENT_LEFT);
        llp.removeRule(CENTER_HORIZONTAL);
        llp.addRule(CENTER_VERTICAL);
        // dpToPx(50f) gives the left offset of the logo; the left margin of 145 dp for the search
        // box below is what keeps the box to the right of it.
        llp.setMargins(ThreadUtils.dpToPx(50f), 0, 0, 0);
        rl_logo.setLayoutParams(llp);
        beginDelayedTransition(rl_logo);

        // The hint appears only while expanded; reduce() sets it back to an empty string.
        tvSearch.setHint("请输入关键字搜索");

        LayoutParams layoutParams = (LayoutParams) rl_search.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        // MATCH_PARENT width with a dpToPx(145f) left margin stretches the box from that offset to
        // the right edge, less mMarring. For example, if dpToPx returned 435 and 24 on a
        // 1080-pixel-wide bar, the box would be 1080 - 435 - 24 = 621 pixels wide.
        layoutParams.setMargins(ThreadUtils.dpToPx(145f), mMarring, mMarring, mMarring);

        rl_search.setLayoutParams(layoutParams);
        // The white rounded background is set at once, so it is already visible while the box
        // grows.
        rl_search.setBackgroundResource(R.drawable.bg_corner24_white);
        // The flag is set before the transition begins, so when it ends the listener sees true and
        // keeps the white background.
        isExpand = true;
        beginDelayedTransition(rl_search);
    }

    /**
     * 缩小搜索框
     */
    public void reduce() {
        // Returns unless currently expanded, matching the guard in expand().
        if (!isExpand) return;
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) rl_logo.getLayoutParams();
        // Puts the logo back to its content width and centres it horizontally. ALIGN_PARENT_LEFT
        // is removed so the centring rule applies.
        llp.width = LayoutParams.WRAP_CONTENT;
        llp.removeRule(ALIGN_PARENT_LEFT);
        llp.addRule(CENTER_HORIZONTAL);
        llp.addRule(CENTER_VERTICAL);
        // Clears the 50 dp left margin that expand() added.
        llp.setMargins(0, 0, 0, 0);
        rl_logo.setLayoutParams(llp);
        beginDelayedTransition(rl_logo);

        // Clears the hint so the collapsed box shows no prompt text.
        tvSearch.setHint("");

        LayoutParams layoutParams = (LayoutParams) rl_search.getLayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        // Same margin on all four sides; with WRAP_CONTENT the box shrinks to its content.
        layoutParams.setMargins(mMarring, mMarring, mMarring, mMarring);

        rl_search.setLayoutParams(layoutParams);
        // No background change here: the flag is cleared first, and the listener turns the
        // background transparent after the animation ends.
        isExpand = false;
        beginDelayedTransition(rl_search);
    }
}
