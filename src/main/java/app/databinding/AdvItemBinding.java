/*
 * Abstract data-binding holder that exposes a single ProductAdvItemView, which a subclass supplies
 * through the protected constructor.
 */
package app.databinding;

import android.view.View;

public abstract class AdvItemBinding extends androidx.databinding.ViewDataBinding {

    public final com.qualedex.application.view.ProductAdvItemView itemView;

    protected AdvItemBinding(Object guard, View root, int visible, com.qualedex.application.view.ProductAdvItemView itemView) {
        super(guard, root, visible);
        this.itemView = itemView;
    }
}
