// Stands in for androidx.databinding's runtime (databinding-runtime), which no registry serves.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Turns a layout (by id or by its root tag "layout/NAME_0") into the binding class for it. Each
 * module's generated mapper extends this; DataBindingUtil asks them in turn.
 */
public abstract class DataBinderMapper {

    /** Returns the binding for a layout whose root is {@code view}, or null if not this mapper's. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** Returns the binding for a merge layout with several roots, or null. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /** Returns the layout id for a root tag such as "layout/activity_main_0", or 0. */
    public abstract int getLayoutId(String tag);

    /** Returns the name of a BR id, or null where this mapper has no such id. */
    public String convertBrIdToString(int id) {
        return null;
    }

    /** Other mappers (of libraries and modules) that this one relies on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
