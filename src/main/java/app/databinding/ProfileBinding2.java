/*
 * Binds a profile layout whose root is a HoverViewContainer to the seventeen view fields of
 * AbstractProfileBinding. mapBindings places each view named in the id table at its slot of an
 * eighteen-slot array. The private constructor casts slots 1 to 17 in the parent's argument order
 * and keeps slot 0 as mboundView0. A dirty flag set during construction schedules one rebind, and
 * executeBindings, having no expressions to apply, only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.view.ScrollTopButton;
import com.qualedex.application.widget.hover.HoverView;
import com.qualedex.application.widget.hover.HoverViewContainer;
import com.qualedex.component.widget.CircleImageView;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.qualedex.application.R;

public class ProfileBinding2 extends AbstractProfileBinding {

  private static final SparseIntArray sViewsWithIds;

  static {
    // The id table sets slot numbers, not field order: R.id.profileToastProgress takes slot 3 yet
    // is passed as the last argument, toastView.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.profilePhotoIcon, 1);
    sViewsWithIds.put(R.id.profileFooterLayout, 2);
    sViewsWithIds.put(R.id.profileToastProgress, 3);
    sViewsWithIds.put(R.id.profileTitle, 4);
    sViewsWithIds.put(R.id.profileSplitLine, 5);
    sViewsWithIds.put(R.id.profileBackButton, 6);
    sViewsWithIds.put(R.id.profileHoverView, 7);
    sViewsWithIds.put(R.id.profileHeaderLayout, 8);
    sViewsWithIds.put(R.id.profileIcon, 9);
    sViewsWithIds.put(R.id.profileCount, 10);
    sViewsWithIds.put(R.id.profileSubtitle, 11);
    sViewsWithIds.put(R.id.profileName, 12);
    sViewsWithIds.put(R.id.profilePhoto, 13);
    sViewsWithIds.put(R.id.refreshLayout, 14);
    sViewsWithIds.put(R.id.recyclerView, 15);
    sViewsWithIds.put(R.id.scrollTopButton, 16);
    sViewsWithIds.put(R.id.statusLayout, 17);
  }

  // views
  private final HoverViewContainer mboundView0;

  private long mDirtyFlags = -1L;

  public ProfileBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 18 covers slot 17 (R.id.statusLayout) plus the root in slot 0.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
  }
  private ProfileBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 12, 11, 10 and 4 are all TextViews and become nameView, subtitleView, countView and
    // titleView. The casts cannot tell them apart, so only their positions here keep each text in
    // its own field.
    super(bindingComponent, root, 0
        , (ImageButton) bindings[6]
        , (ImageView) bindings[9]
        , (TextView) bindings[12]
        , (TextView) bindings[11]
        , (TextView) bindings[10]
        , (ScrollTopButton) bindings[16]
        , (HoverView) bindings[7]
        , (ImageView) bindings[1]
        , (CircleImageView) bindings[13]
        , (RelativeLayout) bindings[8]
        , (RelativeLayout) bindings[2]
        , (RecyclerView) bindings[15]
        , (SmartRefreshLayout) bindings[14]
        , (View) bindings[5]
        , (StatusLayout) bindings[17]
        , (TextView) bindings[4]
        , (ProgressBar) bindings[3]
        );
    this.mboundView0 = (HoverViewContainer) bindings[0];
    // Clears the root's tag before setRootTag stores this binding on the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    markDirty();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Sets the flag to 1, then requestRebind schedules executeBindings instead of running it at
   * once.
   */
  public void markDirty() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    requestRebind();
  }

}
