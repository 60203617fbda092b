/*
 * Extends the base list fragment binding with MerchantFragment's action bar and merchant filter
 * toolbar, clearing both before delegating unbind to the base binding.
 */
package com.qualedex.application.ui;

import android.view.View;

import butterknife.internal.Utils;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseListFragment_ViewBinding;
import com.qualedex.application.view.ActionBarLayout;
import com.qualedex.application.view.MerchantListFilterToolbar;

public class MerchantFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private MerchantFragment target;

  public MerchantFragment_ViewBinding(MerchantFragment target, View source) {
    // The base binding runs first, so the inherited views are bound before these two.
    super(target, source);
    this.target = target;

    // The description strings use layout id names, so errors report 'actionbar' and
    // 'merchantListFilterToolbar' rather than the field names.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", ActionBarLayout.class);
    target.filterToolbar = Utils.findRequiredViewAsType(source, R.id.merchantListFilterToolbar, "field 'merchantListFilterToolbar'", MerchantListFilterToolbar.class);
  }

  @Override
  public void unbind() {
    MerchantFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.filterToolbar = null;

    // This class's fields are cleared first, then the base binding's unbind runs.
    super.unbind();
  }
}
