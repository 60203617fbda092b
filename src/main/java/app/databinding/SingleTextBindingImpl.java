/*
 * Binds a ScrollView layout that holds one TextView. mapBindings fills a 2-slot array, with slot 0
 * the ScrollView root and slot 1 the text view, which the private constructor passes to
 * SingleTextBinding. No variables or observed fields are handled. dirtyFlags, under the instance
 * lock, only records whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

public class SingleTextBindingImpl extends SingleTextBinding {

    // view id -> index in the mapped bindings array
    private static final SparseIntArray viewIndexMap = new SparseIntArray();

    static {
        viewIndexMap.put(R.id.messageText, 1);

    }

    private final ScrollView rootLayout;

    /**
     * All bits are set at start, so a rebind counts as pending until executeBindings first clears
     * it.
     */
    private long dirtyFlags = -1L;

    public SingleTextBindingImpl(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 2, null, viewIndexMap));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                    dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Returning false tells the caller that the variable id was not accepted.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked.
        return false;
    }

    private SingleTextBindingImpl(DataBindingComponent component, View view, Object[] objects) {
        super(component, view, 0
            , (TextView) objects[1]
            );
        this.rootLayout = (ScrollView) objects[0];
        // Clears the root's tag once mapBindings has read it. This binding is then recorded on the
        // root view.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
