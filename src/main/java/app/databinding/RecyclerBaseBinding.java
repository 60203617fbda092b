/*
 * Holds a submit button, a search input, a RecyclerView and an empty-state text as public final
 * fields. Each is stored from the matching argument of the protected constructor, which a subclass
 * calls after finding the views in an inflated layout.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBaseBinding extends ViewDataBinding {

    public final Button submitButton;
    public final EditText searchInput;
    public final RecyclerView listView;
    public final TextView emptyText;

    protected RecyclerBaseBinding(Object bindingComponent,
                                  View root,
                                  int localFieldCount,
                                  Button submitButton,
                                  EditText searchInput,
                                  RecyclerView listView,
                                  TextView emptyText) {
        super(bindingComponent, root, localFieldCount);
        this.submitButton = submitButton;
        this.searchInput = searchInput;
        this.listView = listView;
        this.emptyText = emptyText;
    }
}
