package databinding;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.qualedex.component.BR;
import com.qualedex.component.R;

/**
 * Data binding for the top snack bar: slot 0 is the FrameLayout root, slot 1 the message text.
 * The two tints are applied in executeBindings, each only once it was set.
 */
public class LayoutTopSnackBarBinding extends TopSnackBarBinding {

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.messageText, 1);
  }

  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  // dirty flags: 0x1 backgroundTint, 0x2 textTint, 0x4 invalidate all
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public LayoutTopSnackBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private LayoutTopSnackBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
    }
    requestRebind();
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

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.backgroundTint == variableId) {
      setBackgroundTint((Integer) variable);
      return true;
    }
    if (BR.textTint == variableId) {
      setTextTint((Integer) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setBackgroundTint(@Nullable Integer backgroundTint) {
    this.mBackgroundTint = backgroundTint;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Override
  public void setTextTint(@Nullable Integer textTint) {
    this.mTextTint = textTint;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    Integer backgroundTint = mBackgroundTint;
    Integer textTint = mTextTint;
    if ((dirtyFlags & 0x5L) != 0 && backgroundTint != null) {
      this.mboundView0.setBackgroundTintList(ColorStateList.valueOf(backgroundTint));
    }
    if ((dirtyFlags & 0x6L) != 0 && textTint != null) {
      this.messageText.setTextColor(textTint);
    }
  }
}
