/*
 * Binds an AppBarLayout that must contain a TitleCenterToolbar. bind casts the given root, looks
 * up the toolbar child by id and fails fast when it is absent, then builds the binding. getRoot
 * returns that same root.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.qualedex.component.widget.TitleCenterToolbar;

import com.qualedex.application.R;

public final class ToolbarBinding implements ViewBinding {
	@NonNull
	private final AppBarLayout rootLayout;

	@NonNull
	public final AppBarLayout appBar;

	@NonNull
	public final TitleCenterToolbar toolbar;

	private ToolbarBinding(@NonNull AppBarLayout rootLayout, @NonNull AppBarLayout appBar,
			@NonNull TitleCenterToolbar toolbar) {
		this.rootLayout = rootLayout;
		this.appBar = appBar;
		this.toolbar = toolbar;
	}

	@Override
	@NonNull
	public AppBarLayout getRoot() {
		return rootLayout;
	}

	@NonNull
	public static ToolbarBinding bind(@NonNull View rootView) {
		// A rootView that is not an AppBarLayout fails here with a ClassCastException, before the
		// toolbar lookup.
		AppBarLayout root = (AppBarLayout) rootView;
		TitleCenterToolbar toolbar = (TitleCenterToolbar) ViewBindings.findChildViewById(rootView,
				R.id.toolbar);
		if (toolbar == null) {
			String missingId = rootView.getResources().getResourceName(R.id.toolbar);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}
		// appBar and the root field are the same object, because both are cast from rootView.
		AppBarLayout appBar = (AppBarLayout) rootView;

		return new ToolbarBinding((root), appBar, toolbar);
	}

}
