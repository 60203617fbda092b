/*
 * Holds four views for a refreshable list screen: a scroll-to-top button, the recycler view, the
 * refresh layout and a status layout. Subclasses look them up and pass them once to the protected
 * constructor, and the fields never change after that.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractRefreshListBinding extends ViewDataBinding {
  @NonNull
  public final com.qualedex.application.view.ScrollTopButton scrollTopButton;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
  @NonNull
  public final com.qualedex.component.widget.StatusLayout statusLayout;

  /**
   * The order is button, list, refresh layout, status layout. A subclass that maps views by slot
   * number must follow this order, not its own slot order.
   */
  protected AbstractRefreshListBinding(@Nullable java.lang.Object _bindingComponent,
      @NonNull View _root,int _localFieldCount
      ,@NonNull com.qualedex.application.view.ScrollTopButton scrollTopButton
      ,@NonNull androidx.recyclerview.widget.RecyclerView recyclerView
      ,@NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout
      ,@NonNull com.qualedex.component.widget.StatusLayout statusLayout
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollTopButton = scrollTopButton;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.statusLayout = statusLayout;
  }

}
