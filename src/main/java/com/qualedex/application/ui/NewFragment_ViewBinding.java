/*
 * Extends the base list fragment binding with NewFragment's action bar and product filter toolbar,
 * clearing both before delegating unbind to the base binding.
 */
package com.qualedex.application.ui;

import android.view.View;

import butterknife.internal.Utils;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseListFragment_ViewBinding;
import com.qualedex.application.view.ActionBarLayout;
import com.qualedex.application.view.ProductListFilterToolbar;

public class NewFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private NewFragment target;

  public NewFragment_ViewBinding(NewFragment target, View source) {
    super(target, source);
    this.target = target;

    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", ActionBarLayout.class);
    // The description uses the layout id name, so a missing view is reported as
    // productListFilterToolbar rather than filterToolbar.
    target.filterToolbar = Utils.findRequiredViewAsType(source, R.id.productListFilterToolbar, "field 'productListFilterToolbar'", ProductListFilterToolbar.class);
  }

  @Override
  public void unbind() {
    // This binding keeps its own typed target apart from the one given to the base, so this check
    // covers only this class's state.
    NewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.filterToolbar = null;

    super.unbind();
  }
}
