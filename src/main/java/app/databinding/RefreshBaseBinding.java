/*
 * Holds the four views of a refreshable list (a ScrollTopButton, a RecyclerView, a
 * SmartRefreshLayout and a StatusLayout) as public final fields. Each is set once from the
 * matching argument of the protected constructor that a subclass calls.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.view.ScrollTopButton;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class RefreshBaseBinding extends ViewDataBinding {

    public final ScrollTopButton scrollTopButton;
    public final RecyclerView listView;
    public final SmartRefreshLayout refreshLayout;
    public final StatusLayout statusLayout;

    protected RefreshBaseBinding(Object bindingComponent,
                                 View root,
                                 int localFieldCount,
                                 ScrollTopButton scrollTopButton,
                                 RecyclerView listView,
                                 SmartRefreshLayout refreshLayout,
                                 StatusLayout statusLayout) {
        // localFieldCount goes to ViewDataBinding, which sizes its table of observed local fields
        // from it.
        super(bindingComponent, root, localFieldCount);
        this.scrollTopButton = scrollTopButton;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
        this.statusLayout = statusLayout;
    }
}
