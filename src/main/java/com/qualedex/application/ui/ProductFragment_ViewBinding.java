/*
 * Adds ProductFragment's action bar, header container, tab option toolbar and product filter
 * toolbar to the base list binding. It clears these four fields before delegating unbind to the
 * base binding. The base constructor runs first, so the inherited views are bound before these
 * lookups.
 */
package com.qualedex.application.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseListFragment_ViewBinding;
import com.qualedex.application.view.ActionBarLayout;
import com.qualedex.application.view.ProductListFilterToolbar;
import com.qualedex.application.view.TabOptionToolbar;

public class ProductFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private ProductFragment target;

  public ProductFragment_ViewBinding(ProductFragment target, View source) {
    super(target, source);
    this.target = target;

    // As in the other list bindings, the description uses layout id names, so a failed lookup
    // reports 'actionbar' although the field is actionBarLayout.
    target.actionBarLayout = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", ActionBarLayout.class);
    target.headerContainerLayout = Utils.findRequiredViewAsType(source, R.id.headerContainerLayout, "field 'headerContainerLayout'", LinearLayout.class);
    target.tabOptionToolbar = Utils.findRequiredViewAsType(source, R.id.tabOptionToolbar, "field 'tabOptionToolbar'", TabOptionToolbar.class);
    target.filterToolbar = Utils.findRequiredViewAsType(source, R.id.productListFilterToolbar, "field 'productListFilterToolbar'", ProductListFilterToolbar.class);
  }

  @Override
  public void unbind() {
    // Copying target into a local before nulling the field marks the binding as cleared while
    // still letting the method reach the fragment's fields.
    ProductFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBarLayout = null;
    target.headerContainerLayout = null;
    target.tabOptionToolbar = null;
    target.filterToolbar = null;

    // Runs after this class's fields are nulled, so the base binding is released last.
    super.unbind();
  }
}
