/*
 * Stand-in for BaseRecyclerViewAdapterHelper 3.x's BaseDataBindingHolder, which no registry serves:
 * a BaseViewHolder that binds its item view with data binding and hands out the binding.
 *
 * The binding type is left unbounded and androidx.databinding.DataBindingUtil is reached by name, so
 * this holder builds whether or not the data-binding runtime is on the class path yet.
 */
package com.chad.library.adapter.base.viewholder;

import android.view.View;

import java.lang.reflect.Method;

public class BaseDataBindingHolder<BD> extends BaseViewHolder {

    private final BD dataBinding;

    public BaseDataBindingHolder(View view) {
        super(view);
        dataBinding = bind(view);
    }

    /** The binding of the item view, or null when the view has no data-binding layout. */
    public BD getDataBinding() {
        return dataBinding;
    }

    @SuppressWarnings("unchecked")
    private static <BD> BD bind(View view) {
        try {
            Class<?> util = Class.forName("androidx.databinding.DataBindingUtil");
            Method bind = util.getMethod("bind", View.class);
            return (BD) bind.invoke(null, view);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
