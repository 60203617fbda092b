/*
 * Binds a merchant list fragment's action bar and filter toolbar from its layout, after the base
 * list class has made its own bindings. Unbinding clears these fields again.
 */
package com.qualedex.application.ui.follow;

import android.view.View;

import butterknife.internal.Utils;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseListFragment_ViewBinding;
import com.qualedex.application.view.ActionBarLayout;
import com.qualedex.application.view.MerchantListFilterToolbar;

public class MyFollowMerchantListFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private MyFollowMerchantListFragment target;

  public MyFollowMerchantListFragment_ViewBinding(MyFollowMerchantListFragment target,
      View source) {
    super(target, source);
    this.target = target;

    // Throws if the id is missing or the view has a different type, naming the field in the error
    // message.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", ActionBarLayout.class);
    target.filterToolbar = Utils.findRequiredViewAsType(source, R.id.merchantListFilterToolbar, "field 'merchantListFilterToolbar'", MerchantListFilterToolbar.class);
  }

  @Override
  public void unbind() {
    MyFollowMerchantListFragment target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.filterToolbar = null;

    super.unbind();
  }
}
