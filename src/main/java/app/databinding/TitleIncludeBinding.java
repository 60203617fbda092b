/*
 * Binds a layout with one title TextView and an optional included list. mapBindings builds a
 * 3-slot array: slot 2 becomes TitleTextBinding's titleText, slot 1 is wrapped as an
 * IncludedListBinding if present, and slot 0 is kept as the root LinearLayout. The flag methods
 * only record whether the rebind queued in the constructor has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

public class TitleIncludeBinding extends TitleTextBinding {

    /**
     * Only R.id.titleText is mapped, to slot 2; slot 1 is reserved for the include and slot 0 for
     * the root, so mapBindings gets size 3.
     */
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.titleText, 2);
    }

    private final IncludedListBinding includedBinding;
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public TitleIncludeBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3,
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

    private TitleIncludeBinding(DataBindingComponent dataBindingComponent, android.view.View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (TextView) bindings[2]);
        Object localBinding1 = bindings[1];
        // If no view occupies slot 1, the included binding is left null rather than created.
        this.includedBinding = localBinding1 != null ? IncludedListBinding.bind((View) localBinding1) : null;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        markDirty();
    }
}
