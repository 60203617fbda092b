/*
 * Concrete binding for a LinearLayout-rooted layout with an avatar frame, a RoundImageView, a
 * button and a content layout. It also reads an included toolbar as a ToolbarBinding2. Mapped ids
 * start at slot 2, which leaves slot 1 for the include. mapBindings fills a six-slot array, and
 * the constructor passes slots 5 down to 2 to AvatarCardBinding.
 */
package app.databinding;

import android.view.View;

import com.qualedex.application.R;

public class RoundImageBinding extends AvatarCardBinding {

    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    private final android.widget.LinearLayout rootLayout;

    /**
     * Null when slot 1 is empty. Otherwise ToolbarBinding2.bind builds it, and bind throws if the
     * included toolbar lacks any of its required children.
     */
    private final ToolbarBinding2 includedBinding;

    private long dirtyFlags = -1L;

    static {
        // Slot 1 is not in this table, so no id here maps into it.
        viewIdMap.put(R.id.avatar_content_layout, 2);
        viewIdMap.put(R.id.avatar_frame, 3);
        viewIdMap.put(R.id.avatar_image, 4);
        viewIdMap.put(R.id.submit_button, 5);
    }

    public RoundImageBinding(androidx.databinding.DataBindingComponent component, View root) {
        // 6 slots: the root at 0, the include at 1 and the four mapped ids at 2 to 5.
        this(component, root, androidx.databinding.ViewDataBinding.mapBindings(component, root, 6, null, viewIdMap));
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
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    private RoundImageBinding(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
            , (android.widget.Button) bindings[5]
            , (com.qualedex.component.widget.RoundImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            );
        // The null check keeps bind from running on an empty slot. bind casts the view to Toolbar,
        // so slot 1 must hold a Toolbar when it is filled.
        this.includedBinding = bindings[1] != null ? ToolbarBinding2.bind((View) bindings[1]) : null;
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
