/*
 * Holds two text views for a two-line item, assigned once by the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractTwoTextBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView secondText;

  @NonNull
  public final android.widget.TextView firstText;

  /**
   * firstText is the first parameter even though secondText is declared first; TwoTextItemBinding
   * passes its slot 1 view here.
   */
  protected AbstractTwoTextBinding(@Nullable java.lang.Object _bindingComponent,
      @NonNull View _root,int _localFieldCount
      ,@NonNull android.widget.TextView firstText
      ,@NonNull android.widget.TextView secondText
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
  }

}
