/*
 * Base for a binding of a refreshable list screen, holding a scroll-to-top button, recycler view,
 * refresh layout and status layout. A subclass passes them positionally to the protected
 * constructor, which forwards root and the tracked-field count to ViewDataBinding and stores each
 * view once.
 */
package app.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.view.ScrollTopButton;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class AbstractRefreshListBinding2 extends androidx.databinding.ViewDataBinding {

  protected AbstractRefreshListBinding2(Object bindingComponent, View root, int localFieldCount,
      ScrollTopButton scrollTopButton, RecyclerView recyclerView, SmartRefreshLayout refreshLayout,
      StatusLayout statusLayout) {
    super(bindingComponent, root, localFieldCount);
    this.scrollTopButton = scrollTopButton;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.statusLayout = statusLayout;
  }

  public final ScrollTopButton scrollTopButton;

  public final RecyclerView recyclerView;

  public final SmartRefreshLayout refreshLayout;

  public final StatusLayout statusLayout;
}
