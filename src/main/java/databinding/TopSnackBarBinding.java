package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qualedex.component.R;

/**
 * Base for the top snack bar layout: one message text, with a background tint and a text tint as
 * variables.
 */
public abstract class TopSnackBarBinding extends ViewDataBinding {
  @NonNull
  public final TextView messageText;

  @Nullable
  protected Integer mBackgroundTint;

  @Nullable
  protected Integer mTextTint;

  protected TopSnackBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageText = messageText;
  }

  public abstract void setBackgroundTint(@Nullable Integer backgroundTint);

  @Nullable
  public Integer getBackgroundTint() {
    return mBackgroundTint;
  }

  public abstract void setTextTint(@Nullable Integer textTint);

  @Nullable
  public Integer getTextTint() {
    return mTextTint;
  }

  @NonNull
  public static TopSnackBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TopSnackBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TopSnackBarBinding>inflateInternal(inflater, R.layout.layout_top_snack_bar, root,
        attachToRoot, component);
  }
}
