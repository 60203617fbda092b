/*
 * Binds an avatar list item. Five mapped child views and the root are collected into a six-slot
 * array, cast to their widget types and handed to the superclass in its parameter order. A single
 * dirty flag, set by requestUpdate and cleared by executeBindings, is what hasPendingBindings
 * reports.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.component.widget.RoundImageView;

import com.qualedex.application.R;

public class ItemAvatarBinding extends AbstractProfileCardBinding {
	private static final SparseIntArray sViewIndexMap;

	// view id -> index in the bindings array
	static {
		sViewIndexMap = new SparseIntArray();
		sViewIndexMap.put(R.id.avatarContainer, 1);
		sViewIndexMap.put(R.id.roundAvatar, 2);
		sViewIndexMap.put(R.id.firstItemText, 3);
		sViewIndexMap.put(R.id.avatarInfoText, 4);
		sViewIndexMap.put(R.id.avatarCaptionText, 5);
	}

	private final LinearLayout rootLayout;
	private long mDirtyFlags;

	public ItemAvatarBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewIndexMap));
	}

	private ItemAvatarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The order differs from the index order: the caption text at bindings[5] comes first and
		// the container at bindings[1] comes third. A null slot becomes a null field, since
		// casting null succeeds.
		super(bindingComponent, root, 0, (TextView) bindings[5], (RoundImageView) bindings[2], (ConstraintLayout) bindings[1], (TextView) bindings[4], (TextView) bindings[3]);

		mDirtyFlags = -1;
		rootLayout = (LinearLayout) bindings[0];
		rootLayout.setTag(null);
		setRootTag(root);

		requestUpdate();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags == 0) {
				return false;
			}
		}
		return true;
	}

	public void requestUpdate() {
		synchronized (this) {
			mDirtyFlags = 1;
		}
		requestRebind();
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0;
		}
	}
}
