/*
 * Gives typed, final access to the five views of a refreshable list screen: a ScrollTopButton, a
 * RecyclerView, a SmartRefreshLayout, a StatusLayout and a TabOptionToolbar. A subclass maps its
 * layout's views and passes them to the constructor. The constructor stores each one in the field
 * of the same name after ViewDataBinding has taken the root.
 */
package app.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.view.ScrollTopButton;
import com.qualedex.application.view.TabOptionToolbar;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class AbstractListBinding extends androidx.databinding.ViewDataBinding {

  public final ScrollTopButton scrollTopButton;

  public final RecyclerView recyclerView;

  public final SmartRefreshLayout refreshLayout;

  public final StatusLayout statusLayout;

  public final TabOptionToolbar tabToolbar;

  /**
   * Arguments must come in this order, but the five views all have different types, so the
   * compiler rejects a swap.
   */
  protected AbstractListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollTopButton scrollTopButton, RecyclerView recyclerView, SmartRefreshLayout refreshLayout,
      StatusLayout statusLayout, TabOptionToolbar tabToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollTopButton = scrollTopButton;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.statusLayout = statusLayout;
    this.tabToolbar = tabToolbar;
  }
}
