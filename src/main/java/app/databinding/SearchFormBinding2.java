/*
 * Concrete binding for a LinearLayout-rooted form with a search field, an input field, a clear
 * icon, hint and error texts, a submit button and an included toolbar. Seven ids map to slots 2 to
 * 8, and slot 1 is left for the include. mapBindings fills a nine-slot array, which the
 * constructor casts into FormBinding3 fields. executeBindings sets no values and only clears the
 * dirty flag that construction sets.
 */
package app.databinding;

import android.view.View;

import com.qualedex.application.R;

public class SearchFormBinding2 extends FormBinding3 {

    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    private final android.widget.LinearLayout rootLayout;

    /**
     * Null when slot 1 is empty. Otherwise ToolbarBinding2.bind wraps that view, and bind throws
     * if any required toolbar child is missing.
     */
    private final ToolbarBinding2 includedBinding;

    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.form_hint_text, 2);
        viewIdMap.put(R.id.form_search_field, 3);
        viewIdMap.put(R.id.form_error_text, 4);
        viewIdMap.put(R.id.form_input_field, 5);
        viewIdMap.put(R.id.form_container, 6);
        viewIdMap.put(R.id.form_clear_icon, 7);
        viewIdMap.put(R.id.submit_button, 8);
    }

    public SearchFormBinding2(androidx.databinding.DataBindingComponent component, View root) {
        // 9 slots: the root at 0, the include at 1 and the mapped ids at 2 to 8.
        this(component, root, androidx.databinding.ViewDataBinding.mapBindings(component, root, 9, null, viewIdMap));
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
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    private SearchFormBinding2(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        // Argument order follows FormBinding3: container (6), submitButton (8), clearIcon (7),
        // inputField (5), searchField (3), hintText (2) and errorText (4).
        super(component, root, 0
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.EditText) bindings[5]
            , (com.qualedex.component.widget.ClearEditText) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // bind casts the view to Toolbar, so slot 1 must hold a Toolbar when it is filled.
        this.includedBinding = bindings[1] != null ? ToolbarBinding2.bind((View) bindings[1]) : null;
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
