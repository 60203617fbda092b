/*
 * Binds a LinearLayout root that holds an included layout and a ProgressWebView onto
 * WebViewBinding. mapBindings fills a 3-slot array. The private constructor casts slot 2 to the
 * web view, wraps the included view from slot 1 when present, tags the root and schedules a first
 * pass. That pass only clears mDirtyFlags, since the binding has no variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.qualedex.application.R;

public class WebViewContainerBinding extends WebViewBinding {
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The web view is the only view found by id, and it takes slot 2 after the root and the
    // included layout.
    sViewsWithIds.put(R.id.webView, 2);
  }

  private final IncludedListBinding includedLayout;

  private long mDirtyFlags = -1L;

  private final android.widget.LinearLayout rootLayout;

  public WebViewContainerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  private WebViewContainerBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings
      ) {
    super(bindingComponent, root, 0
        , (com.qualedex.application.ui.webview.ProgressWebView) bindings[2]
        );
    // IncludedListBinding.bind runs only when slot 1 is filled; otherwise the field is null.
    this.includedLayout = (bindings[1] != null) ? IncludedListBinding.bind((android.view.View) bindings[1]) : null;
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so hasPendingBindings is true until the scheduled pass runs.
    invalidateAll();
  }

}
