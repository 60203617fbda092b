/*
 * Binds a layout with a LinearLayout root, a RecyclerView, a StatusLayout and an included toolbar.
 * mapBindings fills four slots: ids put the list in slot 2 and the status layout in slot 3, slot 1
 * is bound as ToolbarBinding2, and slot 0 is the root. On creation the binding sets one dirty bit
 * and schedules requestRebind, and executeBindings only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;

import com.qualedex.component.widget.StatusLayout;

public class RecyclerStatusBinding extends StatusListBindingBase {

    private static final SparseIntArray viewIndexes;

    // maps each view id to its slot in the bindings array
    static {
        viewIndexes = new SparseIntArray();
        viewIndexes.put(R.id.recyclerView, 2);
        viewIndexes.put(R.id.listStatusLayout, 3);
    }

    private final LinearLayout rootLayout;
    private final ToolbarBinding2 includeBinding;

    public RecyclerStatusBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIndexes));
    }

    private RecyclerStatusBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // StatusListBindingBase takes the status layout before the list, so slot 3 is passed ahead
        // of slot 2.
        super(bindingComponent, root, 0
                , (StatusLayout) bindings[3]
                , (RecyclerView) bindings[2]
        );
        // Stays null when slot 1 holds no include view.
        this.includeBinding = bindings[1] != null ? ToolbarBinding2.bind((View) bindings[1]) : null;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        requestUpdate();
    }
    /**
     * All bits set at start, so the first hasPendingBindings() call reports pending work.
     */
    private long dirtyFlags = -1L;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void requestUpdate() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
