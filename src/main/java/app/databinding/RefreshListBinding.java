/*
 * Holds final references to the views of a list screen: a RecyclerView inside a
 * SmartRefreshLayout, a ScrollTopButton and a StatusLayout. A subclass such as
 * RefreshListPageBinding finds the views and passes them to the protected constructor. That
 * constructor hands the first three arguments to ViewDataBinding and stores the rest by position.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.view.ScrollTopButton;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class RefreshListBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final ScrollTopButton scrollTopButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final StatusLayout statusLayout;

    protected RefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ScrollTopButton scrollTopButton
        , RecyclerView recyclerView
        , SmartRefreshLayout refreshLayout
        , StatusLayout statusLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollTopButton = scrollTopButton;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.statusLayout = statusLayout;
    }

}
