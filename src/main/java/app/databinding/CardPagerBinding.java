/*
 * Inflates or wraps the card pager layout and exposes its root frame and three child views as
 * fields. inflate builds the view tree and hands it to bind. bind looks up each required child by
 * id in a fixed order and throws on the first one that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.component.widget.ultrapagerview.UltraPagerView;

import com.qualedex.application.R;

public final class CardPagerBinding implements ViewBinding {
	private final FrameLayout rootFrame;
	public final ConstraintLayout contentLayout;
	public final CardView cardView;
	public final UltraPagerView pager;

	private CardPagerBinding(FrameLayout root, ConstraintLayout contentLayout, CardView cardView, UltraPagerView pager) {
		this.rootFrame = root;
		this.contentLayout = contentLayout;
		this.cardView = cardView;
		this.pager = pager;
	}

	@Override
	public FrameLayout getRoot() {
		return rootFrame;
	}

	/**
	 * Inflates without attaching, so the inflated root is returned rather than the parent. When
	 * addToParent is true the root is added afterwards, so parent must then be non-null.
	 */
	public static CardPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean addToParent) {
		View root = inflater.inflate(R.layout.card_pager, parent, false);
		if (addToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static CardPagerBinding bind(View rootView) {
		// id is reassigned before each lookup, so when a lookup fails and control breaks out of
		// the block it still names the view that was missing.
		int id;
		// leaving this block means the view with "id" is missing
		missingId: {
			id = R.id.contentLayout;
			ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
			if (contentLayout == null) {
				break missingId;
			}

			id = R.id.cardView;
			CardView cardView = ViewBindings.findChildViewById(rootView, id);
			if (cardView == null) {
				break missingId;
			}

			id = R.id.ultraPagerView;
			UltraPagerView pager = ViewBindings.findChildViewById(rootView, id);
			if (pager == null) {
				break missingId;
			}

			// The root is cast to FrameLayout; any other root type throws ClassCastException here,
			// after all three children were found.
			return new CardPagerBinding((FrameLayout) rootView, contentLayout, cardView, pager);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

}
