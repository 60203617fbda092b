/*
 * Holds ten views of the profile screen as public final fields that a subclass fills once through
 * the constructor, after ViewDataBinding is set up.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.ui.webview.ProgressWebView;
import com.qualedex.component.widget.CircleImageView;

public abstract class ProfileBindingBase extends ViewDataBinding {
	public final CircleImageView circleAvatar;
	public final ImageView firstImage;
	public final LinearLayout headerLayout;
	public final ImageView secondImage;
	public final TextView subtitleText;
	public final ImageView thirdImage;
	public final Toolbar toolbar;
	public final TextView titleText;
	public final ProgressWebView webView;
	public final TextView footerText;

	/**
	 * Arguments are positional: three ImageViews come first, then the avatar, header and toolbar,
	 * then three TextViews (titleText, subtitleText, footerText), and finally the web view.
	 * Swapping two of the same type compiles but binds the wrong view.
	 */
	protected ProfileBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView firstImage, ImageView secondImage, ImageView thirdImage, CircleImageView circleAvatar, LinearLayout headerLayout, Toolbar toolbar, TextView titleText, TextView subtitleText, TextView footerText, ProgressWebView webView) {
		super(bindingComponent, root, localFieldCount);

		this.firstImage = firstImage;
		this.secondImage = secondImage;
		this.thirdImage = thirdImage;
		this.circleAvatar = circleAvatar;
		this.headerLayout = headerLayout;
		this.toolbar = toolbar;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.footerText = footerText;
		this.webView = webView;
	}
}
