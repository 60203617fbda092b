/*
 * Binds a scanner layout with a FrameLayout root, a CameraX PreviewView, a ViewfinderView, two
 * TextViews and a flash ImageView. The public constructor maps the views into six slots. The
 * private one passes them to ScannerBaseBinding, clears the root tag, attaches this binding to the
 * root and marks it dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.qualedex.application.R;

public class ScanBinding extends ScannerBaseBinding {

	// view id -> index in the bindings array
	private static final SparseIntArray VIEW_IDS;

	static {
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(R.id.previewView, 1);
		VIEW_IDS.put(R.id.viewfinderView, 2);
		VIEW_IDS.put(R.id.hintText, 3);
		VIEW_IDS.put(R.id.actionText, 4);
		VIEW_IDS.put(R.id.flashImage, 5);
	}

	private final android.widget.FrameLayout rootLayout;

	/**
	 * -1 keeps hasPendingBindings true until the first executeBindings clears it.
	 */
	private long dirtyFlags = -1L;

	@Override
	protected void executeBindings() {
		synchronized (this) {
			dirtyFlags = 0;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 1L;
		}
		requestRebind();
	}

	public ScanBinding(DataBindingComponent bindingComponent, View root) {
		// Six slots: 0 holds the root and 1 to 5 the views in VIEW_IDS; there is no include.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));

	}

	private ScanBinding(DataBindingComponent bindingComponent, View rootView,
			 Object[] bindings) {
		// Arguments follow ScannerBaseBinding's parameter order, so the slots are taken as 3, 4,
		// 5, then 1 and 2.
		super(bindingComponent, rootView, 0
				, (android.widget.TextView) bindings[3]
				, (android.widget.TextView) bindings[4]
				, (android.widget.ImageView) bindings[5]
				, (androidx.camera.view.PreviewView) bindings[1]
				, (com.king.zxing.ViewfinderView) bindings[2]
				);

		this.rootLayout = (android.widget.FrameLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(rootView);
		invalidateAll();
	}

}
