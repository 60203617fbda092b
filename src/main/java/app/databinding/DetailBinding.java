/*
 * Binds the detail layout. A static id-to-index table lets mapBindings collect 22 child views plus
 * the root into one array, and the private constructor hands them to the superclass in that
 * class's own parameter order. A single dirty flag tracks pending work: requestUpdate sets it and
 * asks for a rebind, executeBindings clears it, and hasPendingBindings reports whether it is
 * non-zero. No view values are written during a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.view.TagCloudView;
import com.qualedex.component.widget.RoundImageView;

import com.qualedex.application.R;

public class DetailBinding extends DetailBindingBase {
	/**
	 * Indices start at 1 because slot 0 of the bindings array holds the root layout, which the
	 * constructor reads at index 0.
	 */
	private static final SparseIntArray sViewIndexMap;

	// view id -> index in the bindings array
	static {
		sViewIndexMap = new SparseIntArray();
		sViewIndexMap.put(R.id.avatarImage, 1);
		sViewIndexMap.put(R.id.detailTextFive, 2);
		sViewIndexMap.put(R.id.badgeImage, 3);
		sViewIndexMap.put(R.id.tagScrollView, 4);
		sViewIndexMap.put(R.id.tagCloud, 5);
		sViewIndexMap.put(R.id.iconImage, 6);
		sViewIndexMap.put(R.id.secondText, 7);
		sViewIndexMap.put(R.id.detailTitleText, 8);
		sViewIndexMap.put(R.id.detailLayoutFour, 9);
		sViewIndexMap.put(R.id.actionButton, 10);
		sViewIndexMap.put(R.id.detailLayoutOne, 11);
		sViewIndexMap.put(R.id.detailTextSix, 12);
		sViewIndexMap.put(R.id.detailTextOne, 13);
		sViewIndexMap.put(R.id.detailTextFour, 14);
		sViewIndexMap.put(R.id.detailLayoutThree, 15);
		sViewIndexMap.put(R.id.detailImageOne, 16);
		sViewIndexMap.put(R.id.detailImageTwo, 17);
		sViewIndexMap.put(R.id.detailImageThree, 18);
		sViewIndexMap.put(R.id.detailLayoutTwo, 19);
		sViewIndexMap.put(R.id.detailTextThree, 20);
		sViewIndexMap.put(R.id.detailTextEight, 21);
		sViewIndexMap.put(R.id.detailTextSeven, 22);
	}

	private final ConstraintLayout rootLayout;
	private long mDirtyFlags;

	public DetailBinding(DataBindingComponent bindingComponent, View root) {
		// 23 is the array size: the 22 mapped ids at indices 1 to 22 plus the root at 0.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, null, sViewIndexMap));
	}

	private DetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments follow the superclass parameter order, not the index order. titleText comes
		// first from bindings[8], and textTwo takes bindings[7], the view with id secondText.
		// Because many arguments share a type, a swap would compile and bind the wrong view.
		super(bindingComponent, root, 0, (TextView) bindings[8], (Button) bindings[10], (ImageView) bindings[6], (RoundImageView) bindings[1], (ImageView) bindings[16], (ImageView) bindings[17], (ImageView) bindings[18], (LinearLayout) bindings[11], (LinearLayout) bindings[19], (LinearLayout) bindings[15], (LinearLayout) bindings[9], (ImageView) bindings[3], (TagCloudView) bindings[5], (HorizontalScrollView) bindings[4], (TextView) bindings[13], (TextView) bindings[7], (TextView) bindings[20], (TextView) bindings[14], (TextView) bindings[2], (TextView) bindings[12], (TextView) bindings[22], (TextView) bindings[21]);

		mDirtyFlags = -1;
		rootLayout = (ConstraintLayout) bindings[0];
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

	@Override
	public void invalidateAll() {
		requestUpdate();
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
