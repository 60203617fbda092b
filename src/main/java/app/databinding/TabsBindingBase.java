/*
 * Exposes a tab layout, its container and a pager as public final fields set once by a subclass
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class TabsBindingBase extends ViewDataBinding {
	public final LinearLayout containerLayout;
	public final TabLayout tabs;
	public final ViewPager2 viewPager;

	/**
	 * The constructor takes tabs first and the container second, unlike the field order.
	 */
	protected TabsBindingBase(Object bindingComponent, View root, int localFieldCount, TabLayout tabs, LinearLayout containerLayout, ViewPager2 viewPager) {
		super(bindingComponent, root, localFieldCount);

		this.tabs = tabs;
		this.containerLayout = containerLayout;
		this.viewPager = viewPager;
	}
}
