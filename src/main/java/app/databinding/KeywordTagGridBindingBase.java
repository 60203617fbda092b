/*
 * Publishes the root LinearLayout and the keyword tag grid as final fields, assigned after
 * ViewDataBinding is initialised. Because rootLayout is public, callers and the subclass both
 * reach the root through it.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.qualedex.application.view.KeywordTagGridView;

public abstract class KeywordTagGridBindingBase extends ViewDataBinding {
    public final LinearLayout rootLayout;
    public final KeywordTagGridView keywordTagGrid;

    protected KeywordTagGridBindingBase(
            Object bindingComponent,
            View root,
            int localFieldCount,
            LinearLayout rootLayout,
            KeywordTagGridView keywordTagGrid) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.keywordTagGrid = keywordTagGrid;
    }
}
