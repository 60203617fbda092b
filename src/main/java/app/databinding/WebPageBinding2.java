/*
 * Binds a web page layout rooted at a LinearLayout, passing its action bar layout, line view,
 * progress bar, swipe refresh layout and web view to WebPageBinding. The public constructor has
 * mapBindings fill six slots keyed by sViewsWithIds; the private one casts them, tags the root and
 * invalidates. executeBindings only clears the dirty flag, since no variables are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.qualedex.application.R;

public class WebPageBinding2 extends WebPageBinding {
  // views for binding
  private static final SparseIntArray sViewsWithIds;
  
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.web_action_bar, 1);
    sViewsWithIds.put(R.id.swipe_refresh, 2);
    sViewsWithIds.put(R.id.web_view, 3);
    sViewsWithIds.put(R.id.line_view, 4);
    sViewsWithIds.put(R.id.progress_bar, 5);
  }

  // dirty flag
  private  long mDirtyFlags = -1L;
  private final LinearLayout mboundView0;

  public WebPageBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }
  private WebPageBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order: line_view in slot 4 comes
    // second and web_view in slot 3 comes last.
    super(bindingComponent, root, 0
        , (com.qualedex.application.view.ActionBarWebLayout) bindings[1]
        , (android.view.View) bindings[4]
        , (android.widget.ProgressBar) bindings[5]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
        , (android.webkit.WebView) bindings[3]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }


  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0x0L;
    }
  }

}
