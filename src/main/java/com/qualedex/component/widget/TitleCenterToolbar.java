/*
 * A Toolbar that can show its title in a TextView centred over the bar, or an image in the same
 * place, instead of the Toolbar's own start-aligned title. initViews adds a RelativeLayout holding
 * both views as a child. setTitle, getTitle and setTitleCenter send the title either to that
 * TextView or to the superclass, depending on titleCentered. The text appearance and colour
 * setters apply to both titles.
 */
package com.qualedex.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.qualedex.application.R;

/**
 * [Toolbar居中标题显示]
 */

public class TitleCenterToolbar extends Toolbar {
    public TextView titleView;
    public ImageView titleImage;
    public RelativeLayout container;
    /**
     * Defaults to true, so titles set before setTitleCenter go to titleView.
     */
    private boolean titleCentered = true;

    public TitleCenterToolbar(Context context) {
        super(context);
        initViews();
    }

    public TitleCenterToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        // The Toolbar attributes are read again because Toolbar's own constructor ran before
        // titleView existed; a missing attribute yields resource id 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Toolbar, 0, 0);
        int titleTextAppearance = ta.getResourceId(R.styleable.Toolbar_titleTextAppearance, 0);
        int subtitleTextAppearance = ta.getResourceId(R.styleable.Toolbar_subtitleTextAppearance, 0);
        titleView.setTextAppearance(context, titleTextAppearance);
        setTitleTextAppearance(context, titleTextAppearance);
        setSubtitleTextAppearance(context, subtitleTextAppearance);
        ta.recycle();
    }

    private void initViews() {

        container = new RelativeLayout(getContext());
        // Gravity.CENTER asks Toolbar to centre the container in the bar rather than place it
        // after the navigation views.
        ActionBar.LayoutParams params = new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        titleView = new TextView(getContext());
        titleView.setId(R.id.toolbar_title);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setSingleLine();
        // Long titles keep both ends and lose the middle, for example "Quarterly…Summary".
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        container.addView(titleView, lp);

        titleImage = new ImageView(getContext());
        titleImage.setId(R.id.toolbar_image);
        // Hidden until setImageTitle is called.
        titleImage.setVisibility(View.GONE);

        titleImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams ip = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        ip.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(titleImage, ip);
        addView(container, params);
    }

    @Override
    public void setTitleTextAppearance(Context context, int resId) {
        super.setTitleTextAppearance(context, resId);
        titleView.setTextAppearance(context, resId);
    }

    @Override
    public CharSequence getTitle() {
        if (titleCentered) {
            return titleView.getText();
        } else {
            return super.getTitle();
        }
    }

    public void setImageTitle(int resId) {
        // Clears the text title so only the image shows in the centre.
        setTitle("");
        titleImage.setImageResource(resId);
        titleImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int resId) {
        // Resolves the string and goes through setTitle(CharSequence), so it follows the same
        // routing.
        setTitle(getContext().getString(resId));
    }

    /**
     * 设置Toolbar标题是否居中显示
     */
    public void setTitleCenter(boolean isCenter) {
        // Reads the title under the old mode, switches mode, and rereads under the new mode only
        // if that read was empty. setTitle then writes it to the new target and clears the other.
        // For example, going from centred "Home" to false reads "Home" from titleView, passes it
        // to the superclass and empties titleView.
        String title = "";
        if (getTitle() != null) {
            title = getTitle().toString();
        }
        titleCentered = isCenter;
        if (TextUtils.isEmpty(title) && getTitle() != null) {
            title = getTitle().toString();
        }
        setTitle(title);
    }

    @Override
    public void setTitleTextColor(int color) {
        super.setTitleTextColor(color);
        titleView.setTextColor(color);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleCentered) {
            // Empties the superclass title so the text is not drawn twice.
            super.setTitle("");
            titleView.setText(title);
        } else {
            super.setTitle(title);
            // When XML sets a title, Toolbar's constructor calls this before field initializers
            // run, so titleCentered is still false and titleView still null; this check covers
            // that call.
            if (titleView != null) {
                titleView.setText("");
            }
        }
    }
}
