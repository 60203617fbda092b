/*
 * Base binding that holds a button and a RecyclerView. ButtonListLayoutBinding fills them from its
 * mapped slots 3 and 2, and the final fields keep those references fixed after construction.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ButtonListBinding extends ViewDataBinding {

    @NonNull
    public final Button button;

    @NonNull
    public final RecyclerView recyclerView;

    protected ButtonListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button button, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.recyclerView = recyclerView;
    }
}
