/*
 * Abstract ViewDataBinding that exposes two buttons, a LinearLayout button bar and a RecyclerView
 * as public final fields. A subclass such as ButtonBarBinding2 supplies them after mapping its
 * views.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DialogButtonsBinding extends ViewDataBinding {

    public final Button cancelButton;
    public final Button confirmButton;
    public final LinearLayout buttonBar;
    public final RecyclerView recyclerView;


    /**
     * The four views are stored in parameter order; a subclass must pass them in exactly this
     * order, because both buttons share one type.
     */
    protected DialogButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button cancelButton
            , Button confirmButton
            , LinearLayout buttonBar
            , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.buttonBar = buttonBar;
        this.recyclerView = recyclerView;
    }
}
