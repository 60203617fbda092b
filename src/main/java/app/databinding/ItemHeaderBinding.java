/*
 * Wraps an already inflated header item. bind checks that its three text views exist among the
 * root's children and builds a binding whose root and container are the same ConstraintLayout. A
 * missing child stops the lookups and raises an exception naming its resource id.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;

public final class ItemHeaderBinding implements ViewBinding {
	private final ConstraintLayout rootLayout;
	public final ConstraintLayout containerLayout;
	public final TextView firstText;
	public final TextView secondText;
	public final TextView thirdText;

	private ItemHeaderBinding(ConstraintLayout root, TextView firstText, ConstraintLayout containerLayout, TextView secondText, TextView thirdText) {
		this.rootLayout = root;
		this.firstText = firstText;
		this.containerLayout = containerLayout;
		this.secondText = secondText;
		this.thirdText = thirdText;
	}

	@Override
	public ConstraintLayout getRoot() {
		return rootLayout;
	}

	public static ItemHeaderBinding bind(View rootView) {
		int id;
		// leaving this block means the view with "id" is missing
		missingId: {
			id = R.id.firstText;
			TextView firstText = ViewBindings.findChildViewById(rootView, id);
			if (firstText == null) {
				break missingId;
			}

			// The root itself serves as the container; if it is not a ConstraintLayout this cast
			// throws ClassCastException, even after firstText was found.
			ConstraintLayout containerLayout = (ConstraintLayout) rootView;
			id = R.id.secondText;
			TextView secondText = ViewBindings.findChildViewById(rootView, id);
			if (secondText == null) {
				break missingId;
			}

			id = R.id.thirdText;
			TextView thirdText = ViewBindings.findChildViewById(rootView, id);
			if (thirdText == null) {
				break missingId;
			}

			// containerLayout is passed twice, so getRoot() and the containerLayout field return
			// the same object.
			return new ItemHeaderBinding(containerLayout, firstText, containerLayout, secondText, thirdText);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

}
