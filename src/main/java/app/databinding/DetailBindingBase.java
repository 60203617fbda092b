/*
 * Holds the 22 views of the detail screen as public final fields that subclasses fill once through
 * the constructor, after ViewDataBinding has received the binding component, root and
 * observed-field count. The fields are never reassigned, so each reference is fixed for the life
 * of the binding, and a view a subclass passes as null stays null.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.qualedex.application.view.TagCloudView;
import com.qualedex.component.widget.RoundImageView;

public abstract class DetailBindingBase extends ViewDataBinding {
	public final ImageView badgeImage;
	public final RoundImageView avatarImage;
	public final ImageView imageOne;
	public final ImageView imageTwo;
	public final ImageView imageThree;
	public final LinearLayout layoutOne;
	public final LinearLayout layoutTwo;
	public final LinearLayout layoutThree;
	public final LinearLayout layoutFour;
	public final ImageView iconImage;
	public final TextView titleText;
	public final Button actionButton;
	public final HorizontalScrollView scrollView;
	public final TagCloudView tagCloud;
	public final TextView textOne;
	public final TextView textTwo;
	public final TextView textThree;
	public final TextView textFour;
	public final TextView textFive;
	public final TextView textSix;
	public final TextView textSeven;
	public final TextView textEight;

	/**
	 * Parameters are positional and many share a type (nine TextViews and five ImageViews).
	 * Callers must pass each view in exactly this order; a mismatch compiles and silently attaches
	 * a field to the wrong view.
	 */
	protected DetailBindingBase(Object bindingComponent, View root, int localFieldCount, TextView titleText, Button actionButton, ImageView iconImage, RoundImageView avatarImage, ImageView imageOne, ImageView imageTwo, ImageView imageThree, LinearLayout layoutOne, LinearLayout layoutTwo, LinearLayout layoutThree, LinearLayout layoutFour, ImageView badgeImage, TagCloudView tagCloud, HorizontalScrollView scrollView, TextView textOne, TextView textTwo, TextView textThree, TextView textFour, TextView textFive, TextView textSix, TextView textSeven, TextView textEight) {
		// The superclass is constructed first. localFieldCount sets how many observable fields it
		// tracks, and DetailBinding passes 0.
		super(bindingComponent, root, localFieldCount);

		this.titleText = titleText;
		this.actionButton = actionButton;
		this.iconImage = iconImage;
		this.avatarImage = avatarImage;
		this.imageOne = imageOne;
		this.imageTwo = imageTwo;
		this.imageThree = imageThree;
		this.layoutOne = layoutOne;
		this.layoutTwo = layoutTwo;
		this.layoutThree = layoutThree;
		this.layoutFour = layoutFour;
		this.badgeImage = badgeImage;
		this.tagCloud = tagCloud;
		this.scrollView = scrollView;
		this.textOne = textOne;
		this.textTwo = textTwo;
		this.textThree = textThree;
		this.textFour = textFour;
		this.textFive = textFive;
		this.textSix = textSix;
		this.textSeven = textSeven;
		this.textEight = textEight;
	}
}
