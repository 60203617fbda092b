/*
 * Binds a detail screen layout rooted at a ConstraintLayout, handing its toolbar, toolbar title,
 * image, scroll view, title text and thirteen detail texts to ScrollToolbarBinding. The public
 * constructor asks mapBindings for 19 slots keyed by sViewsWithIds, and the private one casts each
 * slot into the superclass constructor. A dirty flag, set by invalidateAll and cleared by
 * executeBindings, is the only state; no variables are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qualedex.application.R;

public class ProductDetailBinding2 extends ScrollToolbarBinding {
  // views for binding
  private static final SparseIntArray sViewsWithIds;
  
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.toolbar_title, 2);
    sViewsWithIds.put(R.id.detail_image, 3);
    sViewsWithIds.put(R.id.detail_scroll, 4);
    sViewsWithIds.put(R.id.title_text, 5);
    sViewsWithIds.put(R.id.detail_text_one, 6);
    sViewsWithIds.put(R.id.detail_text_two, 7);
    sViewsWithIds.put(R.id.detail_text_three, 8);
    sViewsWithIds.put(R.id.detail_text_four, 9);
    sViewsWithIds.put(R.id.detail_text_five, 10);
    sViewsWithIds.put(R.id.detail_text_six, 11);
    sViewsWithIds.put(R.id.detail_text_seven, 12);
    sViewsWithIds.put(R.id.detail_text_eight, 13);
    sViewsWithIds.put(R.id.detail_text_nine, 14);
    sViewsWithIds.put(R.id.detail_text_ten, 15);
    sViewsWithIds.put(R.id.detail_text_eleven, 16);
    sViewsWithIds.put(R.id.detail_text_twelve, 17);
    sViewsWithIds.put(R.id.detail_text_thirteen, 18);
  }

  // dirty flag
  private  long mDirtyFlags = -1L;
  private final ConstraintLayout mboundView0;

  public ProductDetailBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 19 is one more than the highest slot index, 18, because slot 0 holds the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
  }
  private ProductDetailBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed in the superclass parameter order, not id order: the first argument is slot
    // 17 (detail_text_twelve), the third is slot 3 (detail_image) and the sixth is slot 1
    // (toolbar), so each position must stay aligned with that parameter list.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[15]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[16]
        , (android.widget.ScrollView) bindings[4]
        , (androidx.appcompat.widget.Toolbar) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[18]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root view's tag before setRootTag stores this binding on the root, where
    // DataBindingUtil.getBinding can later find it.
    this.mboundView0.setTag(null);

    setRootTag(root);
    // Sets the flag to 1 and schedules the first executeBindings, so the binding counts as pending
    // right after construction.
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
        // Any nonzero value counts as pending, including the initial -1 that holds until the
        // constructor calls invalidateAll.
        return true;
      }
    }
    return false;
  }


  @Override
  protected void executeBindings() {
    synchronized (this) {
      // With no bound variables or expressions, resetting the flag to 0 is the whole binding pass;
      // hasPendingBindings then returns false until invalidateAll runs again.
      mDirtyFlags = 0x0L;
    }
  }

}
