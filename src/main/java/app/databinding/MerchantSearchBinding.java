/*
 * Abstract ViewDataBinding for a search screen that exposes a scroll-to-top button, a product
 * search layout, a RecyclerView of results, a SmartRefreshLayout and a StatusLayout as public
 * final fields. MerchantSearchItemBinding fills them from mapped view slots.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.view.MerchantProductSearchLayout;
import com.qualedex.application.view.ScrollTopButton;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class MerchantSearchBinding extends ViewDataBinding {

    public final ScrollTopButton scrollTopButton;
    public final MerchantProductSearchLayout searchLayout;
    public final RecyclerView resultList;
    public final SmartRefreshLayout refreshLayout;
    public final StatusLayout statusLayout;


    /**
     * The five views are stored exactly as passed. Because every parameter has a distinct type, a
     * subclass that swaps two arguments gets a compile error, not a silent mix-up.
     */
    protected MerchantSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ScrollTopButton scrollTopButton
            , MerchantProductSearchLayout searchLayout
            , RecyclerView resultList
            , SmartRefreshLayout refreshLayout
            , StatusLayout statusLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.scrollTopButton = scrollTopButton;
        this.searchLayout = searchLayout;
        this.resultList = resultList;
        this.refreshLayout = refreshLayout;
        this.statusLayout = statusLayout;
    }
}
