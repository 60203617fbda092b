/*
 * Abstract data-binding holder that exposes a LinearLayout container and a ViewPager2, each set
 * once by the protected constructor. PagerLayoutBinding supplies them from slots 2 and 1.
 */
package app.databinding;

import android.view.View;

public abstract class ViewPagerBinding extends androidx.databinding.ViewDataBinding {

    public final android.widget.LinearLayout container;

    public final androidx.viewpager2.widget.ViewPager2 pager;

    protected ViewPagerBinding(Object guard, View root, int visible, android.widget.LinearLayout container, androidx.viewpager2.widget.ViewPager2 pager) {
        super(guard, root, visible);
        this.container = container;
        this.pager = pager;
    }
}
