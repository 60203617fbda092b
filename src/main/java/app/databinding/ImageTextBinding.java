/*
 * Resolves a layout whose root is a LinearLayout into the ImageTextBaseBinding fields. mapBindings
 * fills six slots, with the root in slot 0 and five children placed by sViewIndexes. The private
 * constructor casts them into the superclass order. dirtyFlags alone records whether a rebind is
 * pending: invalidateAll sets it and schedules one, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

public class ImageTextBinding extends ImageTextBaseBinding {

    // view id -> slot in the bindings array
    private static final SparseIntArray sViewIndexes = new SparseIntArray();

    static {
        sViewIndexes.put(R.id.subtitle, 1);
        sViewIndexes.put(R.id.icon, 2);
        // The bottom_text id, in slot 3, becomes the footerText field.
        sViewIndexes.put(R.id.bottom_text, 3);
        sViewIndexes.put(R.id.extra_text, 4);
        sViewIndexes.put(R.id.title, 5);
    }
    private final LinearLayout rootLayout;

    /**
     * -1 means every bit is dirty, so a new binding reports pending bindings.
     */
    private long dirtyFlags = -1L;

    public ImageTextBinding(@Nullable DataBindingComponent bindingComponent,
                            @NonNull View root) {
        this(bindingComponent,
                root,
                mapBindings(bindingComponent, root, 6, (ViewDataBinding.IncludedLayouts)null, sViewIndexes));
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

    private ImageTextBinding(DataBindingComponent bindingComponent,
                             @NonNull View root,
                             Object[] bindings) {
        // The four TextView slots are passed as 5, 1, 4 and 3 to match title, subtitle, extraText
        // and footerText. All share a type, so a swap still compiles.
        super(bindingComponent,
                root,
                0,
                (ImageView)bindings[2],
                (TextView)bindings[5],
                (TextView)bindings[1],
                (TextView)bindings[4],
                (TextView)bindings[3]);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Sets the flags and requests a rebind once the root tag is in place.
        this.invalidateAll();
    }
}
