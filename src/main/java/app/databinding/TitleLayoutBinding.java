/*
 * Binds a layout whose only tracked view is a title TextView. mapBindings builds a 2-slot array;
 * slot 1 goes to SubtitleTextBinding's titleText, and slot 0 is kept as the root LinearLayout.
 * executeBindings only clears the dirty flags, since the layout has no variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

public class TitleLayoutBinding extends SubtitleTextBinding {

    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.titleText, 1);
    }

    private final LinearLayout rootLayout;
    /**
     * Stays at -1 until construction ends; markDirty then sets it to 1, so hasPendingBindings
     * stays true until the scheduled executeBindings resets it to 0.
     */
    private long dirtyFlags = -1L;

    public TitleLayoutBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 2,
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

    private TitleLayoutBinding(DataBindingComponent dataBindingComponent, android.view.View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (TextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        markDirty();
    }
}
