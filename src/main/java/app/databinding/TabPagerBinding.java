/*
 * Holds final references to eleven views of a tabbed screen: a cover image, title and subtitle
 * texts, a tag layout and a TagCloudView, a TabLayout, a CircleImageView with a badge image, a
 * content layout, a toolbar and a ViewPager2. A subclass supplies them through the protected
 * constructor. That constructor passes the binding component, root and local-field count to
 * ViewDataBinding and stores each view once.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TabPagerBinding extends ViewDataBinding {
	@NonNull
	public final android.widget.ImageView coverImage;
	@NonNull
	public final android.widget.TextView titleText;
	@NonNull
	public final android.widget.LinearLayout tagLayout;
	@NonNull
	public final com.google.android.material.tabs.TabLayout tabLayout;
	@NonNull
	public final com.qualedex.component.widget.CircleImageView avatarView;
	@NonNull
	public final android.widget.ImageView badgeImage;
	@NonNull
	public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
	@NonNull
	public final com.qualedex.application.view.TagCloudView tagCloud;
	@NonNull
	public final androidx.appcompat.widget.Toolbar toolbar;
	@NonNull
	public final android.widget.TextView subtitleText;
	/**
	 * viewPager and tabLayout are stored separately. Nothing here connects the tabs to the pager's
	 * pages, so callers must link them.
	 */
	@NonNull
	public final androidx.viewpager2.widget.ViewPager2 viewPager;

	/**
	 * titleText and subtitleText share a type, so swapping them in a subclass call still compiles
	 * but stores the wrong views.
	 */
	protected TabPagerBinding(Object _bindingComponent, View _root, int _localFieldCount
			 , android.widget.ImageView coverImage
			 , android.widget.TextView titleText
			 , android.widget.LinearLayout tagLayout
			 , com.google.android.material.tabs.TabLayout tabLayout
			 , com.qualedex.component.widget.CircleImageView avatarView
			 , android.widget.ImageView badgeImage
			 , androidx.constraintlayout.widget.ConstraintLayout contentLayout
			 , com.qualedex.application.view.TagCloudView tagCloud
			 , androidx.appcompat.widget.Toolbar toolbar
			 , android.widget.TextView subtitleText
			 , androidx.viewpager2.widget.ViewPager2 viewPager
			) {
		super(_bindingComponent, _root, _localFieldCount);
		this.coverImage = coverImage;
		this.titleText = titleText;
		this.tagLayout = tagLayout;
		this.tabLayout = tabLayout;
		this.avatarView = avatarView;
		this.badgeImage = badgeImage;
		this.contentLayout = contentLayout;
		this.tagCloud = tagCloud;
		this.toolbar = toolbar;
		this.subtitleText = subtitleText;
		this.viewPager = viewPager;
	}

}
