/*
 * Abstract data-binding holder that exposes two TextViews, a RelativeLayout panel and a
 * HackyViewPager, each set once through the protected constructor.
 */
package app.databinding;

import android.view.View;

public abstract class HackyPagerBinding extends androidx.databinding.ViewDataBinding {

    public final android.widget.TextView titleText;

    public final android.widget.RelativeLayout panel;

    public final android.widget.TextView subtitleText;

    public final com.qualedex.application.widget.HackyViewPager viewPager;

    /**
     * PagerItemBinding fills these arguments, in order, from slots 4, 2, 3 and 1 of its mapped
     * array.
     */
    protected HackyPagerBinding(Object guard, View root, int visible, android.widget.TextView titleText, android.widget.RelativeLayout panel, android.widget.TextView subtitleText, com.qualedex.application.widget.HackyViewPager viewPager) {
        super(guard, root, visible);
        this.titleText = titleText;
        this.panel = panel;
        this.subtitleText = subtitleText;
        this.viewPager = viewPager;
    }
}
