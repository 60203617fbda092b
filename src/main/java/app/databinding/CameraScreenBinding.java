/*
 * Turns the inflated camera screen into typed view references. The public constructor collects
 * views into a 10-slot array with ViewDataBinding.mapBindings, and the private constructor casts
 * each slot into the fields of CameraViewBinding. The layout has no variables, so the flag methods
 * only record whether the rebind requested at construction has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.otaliastudios.cameraview.CameraView;

import com.qualedex.application.R;

public class CameraScreenBinding extends CameraViewBinding {

    /**
     * Slot numbers must agree with the casts in the private constructor: R.id.controlsLayout maps
     * to 6, and bindings[6] becomes controlsLayout. Slot 0 is the root view, which has no entry
     * here.
     */
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.cameraView, 1);
        viewIdMap.put(R.id.closeButton, 2);
        viewIdMap.put(R.id.gridButton, 3);
        viewIdMap.put(R.id.captureButton, 4);
        viewIdMap.put(R.id.flashButton, 5);
        viewIdMap.put(R.id.controlsLayout, 6);
        viewIdMap.put(R.id.statusText, 7);
        viewIdMap.put(R.id.switchButton, 8);
        viewIdMap.put(R.id.timerText, 9);
    }

    private final RelativeLayout rootLayout;
    /**
     * Starts with all bits set, so a binding counts as pending at first; the constructor's
     * markDirty then lowers it to 1 until executeBindings clears it to 0.
     */
    private long dirtyFlags = -1L;

    public CameraScreenBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 10,
                null, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    public void markDirty() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private CameraScreenBinding(DataBindingComponent dataBindingComponent, android.view.View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (RelativeLayout) bindings[6], (ImageButton) bindings[8], (TextView) bindings[9], (TextView) bindings[7], (ImageButton) bindings[5], (CameraView) bindings[1], (ImageButton) bindings[4], (ImageButton) bindings[3], (ImageButton) bindings[2]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        markDirty();
    }
}
