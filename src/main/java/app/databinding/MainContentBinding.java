/*
 * Holds final references to the many views of one content screen (text views, buttons, images,
 * containers, recycler views, tab and tag widgets, toolbars, a banner pager and a video player),
 * so code can reach them directly instead of looking them up by id. A concrete subclass supplies
 * the views through the protected constructor. That constructor forwards the binding component,
 * root and local-field count to ViewDataBinding and stores each view once. Nothing here reads,
 * changes or configures the views afterwards.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract, so instances come only from a subclass that locates the views and passes them in the
 * constructor's exact parameter order.
 */
public abstract class MainContentBinding extends ViewDataBinding {
	@NonNull
	public final android.widget.TextView titleText;
	@NonNull
	public final android.widget.TextView subtitleText;
	@NonNull
	public final android.widget.TextView priceText;
	@NonNull
	public final android.widget.TextView originalPriceText;
	/**
	 * No listeners are attached to any of the buttons here; callers must wire their click
	 * handling.
	 */
	@NonNull
	public final android.widget.Button buyButton;
	@NonNull
	public final android.widget.Button cartButton;
	@NonNull
	public final android.widget.TextView shopNameText;
	@NonNull
	public final android.widget.Button followButton;
	@NonNull
	public final android.widget.TextView salesText;
	@NonNull
	public final android.widget.TextView ratingText;
	@NonNull
	public final android.widget.TextView commentCountText;
	@NonNull
	public final android.widget.Button shareButton;
	/**
	 * The image fields are plain ImageViews except avatarImage, which is a CircleImageView. This
	 * class loads no image into any of them, so callers set every image source.
	 */
	@NonNull
	public final android.widget.ImageView productImage;
	@NonNull
	public final android.widget.TextView stockText;
	@NonNull
	public final android.widget.TextView discountText;
	@NonNull
	public final android.widget.TextView brandText;
	@NonNull
	public final android.widget.Button contactButton;
	@NonNull
	public final android.widget.TextView addressText;
	@NonNull
	public final android.widget.TextView phoneText;
	@NonNull
	public final android.widget.TextView timeText;
	@NonNull
	public final android.widget.ImageView thumbImage;
	@NonNull
	public final android.widget.ImageView bannerImage;
	@NonNull
	public final com.qualedex.component.widget.CircleImageView avatarImage;
	@NonNull
	public final android.widget.ImageView badgeImage;
	@NonNull
	public final android.widget.ImageView logoImage;
	/**
	 * Container fields are stored as final references just like the leaf views. Which of the other
	 * fields sit inside each container is decided by the layout, not by this class.
	 */
	@NonNull
	public final android.widget.LinearLayout headerLayout;
	@NonNull
	public final android.widget.LinearLayout infoLayout;
	@NonNull
	public final android.widget.LinearLayout actionLayout;
	@NonNull
	public final androidx.constraintlayout.widget.ConstraintLayout topContainer;
	@NonNull
	public final androidx.constraintlayout.widget.ConstraintLayout bodyContainer;
	@NonNull
	public final androidx.constraintlayout.widget.ConstraintLayout footerContainer;
	@NonNull
	public final androidx.constraintlayout.widget.ConstraintLayout sideContainer;
	@NonNull
	public final androidx.constraintlayout.widget.ConstraintLayout cardContainer;
	@NonNull
	public final androidx.constraintlayout.widget.ConstraintLayout bottomContainer;
	@NonNull
	public final android.widget.LinearLayout priceLayout;
	@NonNull
	public final com.qualedex.component.widget.StatusLayout statusLayout;
	/**
	 * overlayLayout is a FrameLayout, so children added to it stack on top of one another rather
	 * than being laid out in a row.
	 */
	@NonNull
	public final android.widget.FrameLayout overlayLayout;
	/**
	 * dividerView is typed as a plain View, so only View methods are available on it without a
	 * cast.
	 */
	@NonNull
	public final android.view.View dividerView;
	@NonNull
	public final android.widget.LinearLayout tagLayout;
	/**
	 * couponLayout and rankLayout are ConstraintLayouts, unlike the LinearLayout fields around
	 * them. Layout params built for a LinearLayout do not fit children added to them.
	 */
	@NonNull
	public final androidx.constraintlayout.widget.ConstraintLayout couponLayout;
	@NonNull
	public final android.widget.LinearLayout extraLayout;
	@NonNull
	public final androidx.constraintlayout.widget.ConstraintLayout rankLayout;
	@NonNull
	public final android.widget.LinearLayout menuLayout;
	/**
	 * scrollView is an ObservableScrollView; any scroll listener must be registered by callers,
	 * since none is set here.
	 */
	@NonNull
	public final com.qualedex.component.widget.observable.ObservableScrollView scrollView;
	/**
	 * The four RecyclerView fields are independent. Each needs its own adapter and layout manager
	 * from callers, because none is set here.
	 */
	@NonNull
	public final androidx.recyclerview.widget.RecyclerView listRecycler;
	@NonNull
	public final androidx.recyclerview.widget.RecyclerView gridRecycler;
	@NonNull
	public final androidx.recyclerview.widget.RecyclerView horizontalRecycler;
	@NonNull
	public final androidx.recyclerview.widget.RecyclerView featureRecycler;
	@NonNull
	public final android.widget.LinearLayout emptyLayout;
	/**
	 * categoryTabs is a Material TabLayout with no tabs added in this class.
	 */
	@NonNull
	public final com.google.android.material.tabs.TabLayout categoryTabs;
	/**
	 * keywordCloud, historyCloud and hotCloud share the TagCloudView type, while filterFlow and
	 * labelFlow are TagFlowView. Code that fills tags must therefore match the field's type.
	 */
	@NonNull
	public final com.qualedex.application.view.TagCloudView keywordCloud;
	@NonNull
	public final com.qualedex.application.view.TagCloudView historyCloud;
	@NonNull
	public final com.qualedex.component.widget.flowview.TagFlowView filterFlow;
	@NonNull
	public final com.qualedex.application.view.TagCloudView hotCloud;
	@NonNull
	public final com.qualedex.component.widget.flowview.TagFlowView labelFlow;
	/**
	 * mainToolbar and subToolbar are separate Toolbar instances, and toolbarTitle and navTitleText
	 * are separate TextViews. Nothing here links a title view to a toolbar, so setting one does
	 * not update another.
	 */
	@NonNull
	public final androidx.appcompat.widget.Toolbar mainToolbar;
	@NonNull
	public final android.widget.TextView toolbarTitle;
	@NonNull
	public final androidx.appcompat.widget.Toolbar subToolbar;
	@NonNull
	public final android.widget.TextView navTitleText;
	@NonNull
	public final android.widget.TextView tabTitleOne;
	@NonNull
	public final android.widget.TextView tabTitleTwo;
	@NonNull
	public final android.widget.TextView dateText;
	@NonNull
	public final android.widget.TextView hintText;
	@NonNull
	public final android.widget.TextView countText;
	@NonNull
	public final android.widget.TextView unitText;
	@NonNull
	public final android.widget.TextView noteText;
	@NonNull
	public final android.widget.TextView labelText;
	@NonNull
	public final android.widget.TextView tipText;
	@NonNull
	public final android.widget.TextView linkText;
	@NonNull
	public final android.widget.TextView valueText;
	@NonNull
	public final android.widget.TextView nameText;
	@NonNull
	public final android.widget.TextView infoText;
	@NonNull
	public final android.widget.TextView detailText;
	@NonNull
	public final android.widget.TextView summaryText;
	@NonNull
	public final android.widget.TextView moreText;
	@NonNull
	public final android.widget.TextView actionText;
	/**
	 * errorText, emptyText and retryText are held apart from statusLayout; updating one of them
	 * does not change the others.
	 */
	@NonNull
	public final android.widget.TextView errorText;
	@NonNull
	public final android.widget.TextView emptyText;
	@NonNull
	public final android.widget.TextView retryText;
	@NonNull
	public final android.widget.TextView confirmText;
	@NonNull
	public final android.widget.TextView cancelText;
	/**
	 * extraTextA to extraTextG are seven TextViews told apart only by their letter, so only the
	 * layout decides where each one appears on screen.
	 */
	@NonNull
	public final android.widget.TextView extraTextA;
	@NonNull
	public final android.widget.TextView extraTextB;
	@NonNull
	public final android.widget.TextView extraTextC;
	@NonNull
	public final android.widget.TextView extraTextD;
	@NonNull
	public final android.widget.TextView extraTextE;
	@NonNull
	public final android.widget.TextView extraTextF;
	@NonNull
	public final android.widget.TextView extraTextG;
	/**
	 * bannerPager and videoPlayer are custom widget types. Any paging, playback setup or lifecycle
	 * handling for them is left to callers.
	 */
	@NonNull
	public final com.qualedex.component.widget.ultrapagerview.UltraPagerView bannerPager;
	@NonNull
	public final com.qualedex.application.widget.MyStandardVideoPlayer videoPlayer;

	/**
	 * Parameters after _localFieldCount must arrive in exactly this order. Many share a type
	 * (TextViews, four RecyclerViews, three TagCloudViews), so a subclass that swaps two
	 * same-typed arguments still compiles but stores the wrong views in the fields.
	 */
	protected MainContentBinding(Object _bindingComponent, View _root, int _localFieldCount
			 , android.widget.TextView titleText
			 , android.widget.TextView subtitleText
			 , android.widget.TextView priceText
			 , android.widget.TextView originalPriceText
			 , android.widget.Button buyButton
			 , android.widget.Button cartButton
			 , android.widget.TextView shopNameText
			 , android.widget.Button followButton
			 , android.widget.TextView salesText
			 , android.widget.TextView ratingText
			 , android.widget.TextView commentCountText
			 , android.widget.Button shareButton
			 , android.widget.ImageView productImage
			 , android.widget.TextView stockText
			 , android.widget.TextView discountText
			 , android.widget.TextView brandText
			 , android.widget.Button contactButton
			 , android.widget.TextView addressText
			 , android.widget.TextView phoneText
			 , android.widget.TextView timeText
			 , android.widget.ImageView thumbImage
			 , android.widget.ImageView bannerImage
			 , com.qualedex.component.widget.CircleImageView avatarImage
			 , android.widget.ImageView badgeImage
			 , android.widget.ImageView logoImage
			 , android.widget.LinearLayout headerLayout
			 , android.widget.LinearLayout infoLayout
			 , android.widget.LinearLayout actionLayout
			 , androidx.constraintlayout.widget.ConstraintLayout topContainer
			 , androidx.constraintlayout.widget.ConstraintLayout bodyContainer
			 , androidx.constraintlayout.widget.ConstraintLayout footerContainer
			 , androidx.constraintlayout.widget.ConstraintLayout sideContainer
			 , androidx.constraintlayout.widget.ConstraintLayout cardContainer
			 , androidx.constraintlayout.widget.ConstraintLayout bottomContainer
			 , android.widget.LinearLayout priceLayout
			 , com.qualedex.component.widget.StatusLayout statusLayout
			 , android.widget.FrameLayout overlayLayout
			 , android.view.View dividerView
			 , android.widget.LinearLayout tagLayout
			 , androidx.constraintlayout.widget.ConstraintLayout couponLayout
			 , android.widget.LinearLayout extraLayout
			 , androidx.constraintlayout.widget.ConstraintLayout rankLayout
			 , android.widget.LinearLayout menuLayout
			 , com.qualedex.component.widget.observable.ObservableScrollView scrollView
			 , androidx.recyclerview.widget.RecyclerView listRecycler
			 , androidx.recyclerview.widget.RecyclerView gridRecycler
			 , androidx.recyclerview.widget.RecyclerView horizontalRecycler
			 , androidx.recyclerview.widget.RecyclerView featureRecycler
			 , android.widget.LinearLayout emptyLayout
			 , com.google.android.material.tabs.TabLayout categoryTabs
			 , com.qualedex.application.view.TagCloudView keywordCloud
			 , com.qualedex.application.view.TagCloudView historyCloud
			 , com.qualedex.component.widget.flowview.TagFlowView filterFlow
			 , com.qualedex.application.view.TagCloudView hotCloud
			 , com.qualedex.component.widget.flowview.TagFlowView labelFlow
			 , androidx.appcompat.widget.Toolbar mainToolbar
			 , android.widget.TextView toolbarTitle
			 , androidx.appcompat.widget.Toolbar subToolbar
			 , android.widget.TextView navTitleText
			 , android.widget.TextView tabTitleOne
			 , android.widget.TextView tabTitleTwo
			 , android.widget.TextView dateText
			 , android.widget.TextView hintText
			 , android.widget.TextView countText
			 , android.widget.TextView unitText
			 , android.widget.TextView noteText
			 , android.widget.TextView labelText
			 , android.widget.TextView tipText
			 , android.widget.TextView linkText
			 , android.widget.TextView valueText
			 , android.widget.TextView nameText
			 , android.widget.TextView infoText
			 , android.widget.TextView detailText
			 , android.widget.TextView summaryText
			 , android.widget.TextView moreText
			 , android.widget.TextView actionText
			 , android.widget.TextView errorText
			 , android.widget.TextView emptyText
			 , android.widget.TextView retryText
			 , android.widget.TextView confirmText
			 , android.widget.TextView cancelText
			 , android.widget.TextView extraTextA
			 , android.widget.TextView extraTextB
			 , android.widget.TextView extraTextC
			 , android.widget.TextView extraTextD
			 , android.widget.TextView extraTextE
			 , android.widget.TextView extraTextF
			 , android.widget.TextView extraTextG
			 , com.qualedex.component.widget.ultrapagerview.UltraPagerView bannerPager
			 , com.qualedex.application.widget.MyStandardVideoPlayer videoPlayer
			) {
		// Java requires the super call first, so ViewDataBinding receives the component, root view
		// and _localFieldCount before any view field is set.
		super(_bindingComponent, _root, _localFieldCount);
		// Each field is final and assigned exactly once here, so a binding keeps the same view
		// objects for its whole life. Pointing a field at a different view means building a new
		// binding.
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.priceText = priceText;
		this.originalPriceText = originalPriceText;
		this.buyButton = buyButton;
		this.cartButton = cartButton;
		this.shopNameText = shopNameText;
		this.followButton = followButton;
		this.salesText = salesText;
		this.ratingText = ratingText;
		this.commentCountText = commentCountText;
		this.shareButton = shareButton;
		this.productImage = productImage;
		this.stockText = stockText;
		this.discountText = discountText;
		this.brandText = brandText;
		this.contactButton = contactButton;
		this.addressText = addressText;
		this.phoneText = phoneText;
		this.timeText = timeText;
		this.thumbImage = thumbImage;
		this.bannerImage = bannerImage;
		this.avatarImage = avatarImage;
		this.badgeImage = badgeImage;
		this.logoImage = logoImage;
		this.headerLayout = headerLayout;
		this.infoLayout = infoLayout;
		this.actionLayout = actionLayout;
		this.topContainer = topContainer;
		this.bodyContainer = bodyContainer;
		this.footerContainer = footerContainer;
		this.sideContainer = sideContainer;
		this.cardContainer = cardContainer;
		this.bottomContainer = bottomContainer;
		this.priceLayout = priceLayout;
		this.statusLayout = statusLayout;
		this.overlayLayout = overlayLayout;
		this.dividerView = dividerView;
		this.tagLayout = tagLayout;
		this.couponLayout = couponLayout;
		this.extraLayout = extraLayout;
		this.rankLayout = rankLayout;
		this.menuLayout = menuLayout;
		this.scrollView = scrollView;
		this.listRecycler = listRecycler;
		this.gridRecycler = gridRecycler;
		this.horizontalRecycler = horizontalRecycler;
		this.featureRecycler = featureRecycler;
		this.emptyLayout = emptyLayout;
		this.categoryTabs = categoryTabs;
		this.keywordCloud = keywordCloud;
		this.historyCloud = historyCloud;
		this.filterFlow = filterFlow;
		this.hotCloud = hotCloud;
		this.labelFlow = labelFlow;
		this.mainToolbar = mainToolbar;
		this.toolbarTitle = toolbarTitle;
		this.subToolbar = subToolbar;
		this.navTitleText = navTitleText;
		this.tabTitleOne = tabTitleOne;
		this.tabTitleTwo = tabTitleTwo;
		this.dateText = dateText;
		this.hintText = hintText;
		this.countText = countText;
		this.unitText = unitText;
		this.noteText = noteText;
		this.labelText = labelText;
		this.tipText = tipText;
		this.linkText = linkText;
		this.valueText = valueText;
		this.nameText = nameText;
		this.infoText = infoText;
		this.detailText = detailText;
		this.summaryText = summaryText;
		this.moreText = moreText;
		this.actionText = actionText;
		this.errorText = errorText;
		this.emptyText = emptyText;
		this.retryText = retryText;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
		this.extraTextA = extraTextA;
		this.extraTextB = extraTextB;
		this.extraTextC = extraTextC;
		this.extraTextD = extraTextD;
		this.extraTextE = extraTextE;
		this.extraTextF = extraTextF;
		this.extraTextG = extraTextG;
		this.bannerPager = bannerPager;
		// This is the last assignment; once it runs, every field holds the view passed for it.
		this.videoPlayer = videoPlayer;
	}

}
