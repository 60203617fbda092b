package com.qualedex.application.ui.base;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.qualedex.application.ui.base.legacy.BaseListFragment;

/**
 * ButterKnife base binding of the list fragments (ui.base.legacy.BaseListFragment): the base finds
 * its own list views (refresh layout, list, status, scroll-to-top), so this binds none of them and
 * only keeps the target until unbind, which the subclass bindings call last.
 */
public class BaseListFragment_ViewBinding implements Unbinder {
  private BaseListFragment<?> target;

  public BaseListFragment_ViewBinding(BaseListFragment<?> target, View source) {
    this.target = target;
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
