/*
 * Gives subclasses a bottom navigation bar, a pager, a title, a content layout and three images as
 * public final fields, set once when the binding is built.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Base class holding seven views, assigned from positional constructor arguments.
 */
public abstract class NavBindingBase extends ViewDataBinding {
	public final BottomNavigationView bottomNav;
	public final TextView titleText;
	public final ImageView iconImage;
	public final ViewPager2 viewPager;
	public final ConstraintLayout contentLayout;
	public final ImageView badgeImage;
	public final ImageView btnService;

	/**
	 * Three arguments share the ImageView type (iconImage, badgeImage, btnService), so a caller
	 * passing them in another order still compiles but points the fields at the wrong views.
	 */
	protected NavBindingBase(Object bindingComponent, View root, int localFieldCount, BottomNavigationView bottomNav, TextView titleText, ImageView iconImage, ViewPager2 viewPager, ConstraintLayout contentLayout, ImageView badgeImage, ImageView btnService) {
		super(bindingComponent, root, localFieldCount);

		this.bottomNav = bottomNav;
		this.titleText = titleText;
		this.iconImage = iconImage;
		this.viewPager = viewPager;
		this.contentLayout = contentLayout;
		this.badgeImage = badgeImage;
		this.btnService = btnService;
	}
}
