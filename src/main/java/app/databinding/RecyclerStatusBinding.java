package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;

import com.qualedex.component.widget.StatusLayout;

/**
 * Slot 0 is the root, slot 1 an optional included toolbar, and slots 2 and 3 the list and status
 * views. The array size of 4 in q must stay one more than slot 3.
 */
public class RecyclerStatusBinding extends StatusListBindingBase {

    private static final SparseIntArray viewIndexes;

    // maps each view id to its slot in the bindings array
    static {
        viewIndexes = new SparseIntArray();
        viewIndexes.put(ResourceIds.recyclerView, 2);
        viewIndexes.put(ResourceIds.listStatusLayout, 3);
    }

    private final LinearLayout rootLayout;
    private final ToolbarBinding2 includeBinding;

    public RecyclerStatusBinding(androidx.databinding.e_2 bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.g_2.q(bindingComponent, root, 4, null, viewIndexes));
    }

    private RecyclerStatusBinding(androidx.databinding.e_2 bindingComponent, View root, Object[] bindings) {
        // Base parameters come in status-then-list order, which is the reverse of their slot
        // numbers.
        super(bindingComponent, root, 0
                , (StatusLayout) bindings[3]
                , (RecyclerView) bindings[2]
        );
        // Slot 1 may be null when the include is absent. In that case includeBinding stays null.
        this.includeBinding = bindings[1] != null ? ToolbarBinding2.bind((View) bindings[1]) : null;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        w(root);
        requestUpdate();
    }
    /**
     * All bits set at start, so the first m() call reports pending work.
     */
    private long dirtyFlags = -1L;

    @Override
    public boolean m() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void requestUpdate() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        t();
    }

    @Override
    protected void h() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
