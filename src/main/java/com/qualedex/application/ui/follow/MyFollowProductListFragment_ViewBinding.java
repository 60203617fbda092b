/*
 * Finds a product list fragment's tab toolbar and product filter toolbar by id and stores them on
 * the fragment, on top of the base list bindings. Unbinding releases them.
 */
package com.qualedex.application.ui.follow;

import android.view.View;

import butterknife.internal.Utils;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseListFragment_ViewBinding;
import com.qualedex.application.view.FollowProductListFilterToolbar;
import com.qualedex.application.view.TabOptionToolbar;

public class MyFollowProductListFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private MyFollowProductListFragment target;

  public MyFollowProductListFragment_ViewBinding(MyFollowProductListFragment target, View source) {
    super(target, source);
    this.target = target;

    // Throws if either view is absent from the layout or of another class, so a layout without
    // these ids fails at bind time.
    target.tabToolbar = Utils.findRequiredViewAsType(source, R.id.tabOptionToolbar, "field 'tabOptionToolbar'", TabOptionToolbar.class);
    target.filterToolbar = Utils.findRequiredViewAsType(source, R.id.productListFilterToolbar, "field 'productListFilterToolbar'", FollowProductListFilterToolbar.class);
  }

  @Override
  public void unbind() {
    MyFollowProductListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the exception above. The subclass fields
    // are then nulled before super.unbind() releases the base bindings.
    this.target = null;

    target.tabToolbar = null;
    target.filterToolbar = null;

    super.unbind();
  }
}
