/*
 * Binds a layout whose root is a LinearLayout holding an ImageView and one included sub-layout.
 * mapBindings fills a three-slot array: slot 0 is the root, and slot 2 comes from the image id in
 * sViewIndexes and goes to the icon field. Slot 1, when present, is wrapped by ToolbarBinding.bind
 * as includedImage. dirtyFlags tracks whether a rebind is pending: invalidateAll sets it and
 * requests one, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

public class ImageContainerBinding extends ImageBaseBinding {

    // view id -> slot in the bindings array
    private static final SparseIntArray sViewIndexes = new SparseIntArray();

    static {
        // Only slot 2 is mapped by id; slot 1 has no entry here.
        sViewIndexes.put(R.id.image, 2);
    }
    private final LinearLayout rootLayout;
    /**
     * Null when slot 1 was empty after mapping, so code using it must check.
     */
    private final ToolbarBinding includedImage;

    /**
     * -1 keeps hasPendingBindings true until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    public ImageContainerBinding(@Nullable DataBindingComponent bindingComponent,
                                 @NonNull View root) {
        this(bindingComponent,
                root,
                mapBindings(bindingComponent, root, 3, (ViewDataBinding.IncludedLayouts)null, sViewIndexes));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        return false;
    }

    private ImageContainerBinding(DataBindingComponent bindingComponent,
                                  @NonNull View root,
                                  Object[] bindings) {
        super(bindingComponent,
                root,
                0,
                (ImageView)bindings[2]);
        // ToolbarBinding.bind runs only for a non-null slot, so a missing include leaves the field
        // null instead of failing.
        this.includedImage = bindings[1] != null ? ToolbarBinding.bind((View) bindings[1]) : null;
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
