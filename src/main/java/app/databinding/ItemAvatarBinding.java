package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.component.widget.RoundImageView;

import app.res.ResourceIds;

/**
 * Bindings array of size 6: index 0 is the root and 1 to 5 come from sViewIndexMap.
 */
public class ItemAvatarBinding extends AbstractProfileCardBinding {
	private static final SparseIntArray sViewIndexMap;

	// view id -> index in the bindings array
	static {
		sViewIndexMap = new SparseIntArray();
		sViewIndexMap.put(ResourceIds.avatarContainer, 1);
		sViewIndexMap.put(ResourceIds.roundAvatar, 2);
		sViewIndexMap.put(ResourceIds.firstItemText, 3);
		sViewIndexMap.put(ResourceIds.avatarInfoText, 4);
		sViewIndexMap.put(ResourceIds.avatarCaptionText, 5);
	}

	private final LinearLayout rootLayout;
	private long mDirtyFlags;

	public ItemAvatarBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewIndexMap));
	}

	private ItemAvatarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments are given in the superclass order, so index 5 comes first and index 3 comes
		// last.
		super(bindingComponent, root, 0, (TextView) bindings[5], (RoundImageView) bindings[2], (ConstraintLayout) bindings[1], (TextView) bindings[4], (TextView) bindings[3]);

		// Starts fully dirty: -1 sets every bit.
		mDirtyFlags = -1;
		rootLayout = (LinearLayout) bindings[0];
		rootLayout.setTag(null);
		w(root);

		// Guarantees an initial update pass after construction.
		requestUpdate();
	}

	@Override
	public boolean m() {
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
		t();
	}

	@Override
	protected void h() {
		synchronized (this) {
			mDirtyFlags = 0;
		}
	}
}
