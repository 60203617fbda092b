/*
 * Abstract ViewDataBinding that exposes a StatusLayout and a RecyclerView list as public final
 * fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.component.widget.StatusLayout;

public abstract class StatusListBindingBase extends ViewDataBinding {

    public final StatusLayout statusLayout;
    public final RecyclerView listView;


    /**
     * Both views are stored as passed and have distinct types, so swapped arguments do not
     * compile.
     */
    protected StatusListBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , StatusLayout statusLayout
            , RecyclerView listView
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.statusLayout = statusLayout;
        this.listView = listView;
    }
}
