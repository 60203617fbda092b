/*
 * Abstract binding base that holds six views of a list layout as public final fields, among them a
 * SmartRefreshLayout, a RecyclerView and a StatusLayout. A subclass maps the view tree and passes
 * the views by position. The constructor forwards the component, root and observable-field count
 * to ViewDataBinding before storing them.
 */
package app.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.view.ActionBarEditTextLayout;
import com.qualedex.application.view.MerchantListFilterToolbar;
import com.qualedex.application.view.ScrollTopButton;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class MerchantListBinding2 extends androidx.databinding.ViewDataBinding {

    public final ActionBarEditTextLayout searchLayout;
    public final ScrollTopButton scrollTopButton;
    public final MerchantListFilterToolbar filterToolbar;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final StatusLayout statusLayout;

    /**
     * Parameter order differs from slot order in subclasses; scrollTopButton, second here, comes
     * from slot 5 in MerchantListFragmentBinding.
     */
    protected MerchantListBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , ActionBarEditTextLayout searchLayout
        , ScrollTopButton scrollTopButton
        , MerchantListFilterToolbar filterToolbar
        , RecyclerView recyclerView
        , SmartRefreshLayout refreshLayout
        , StatusLayout statusLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchLayout = searchLayout;
        this.scrollTopButton = scrollTopButton;
        this.filterToolbar = filterToolbar;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.statusLayout = statusLayout;
    }

}
