/*
 * Holds five views for a profile card: a name label, a round avatar image, the card's layout and
 * two text lines. They are final fields, set once from views that a subclass looks up and passes
 * to the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractProfileCardBinding extends ViewDataBinding {
  public final android.widget.TextView nameView;
  @NonNull
  public final com.qualedex.component.widget.RoundImageView avatarImage;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout cardLayout;

  @NonNull
  public final android.widget.TextView firstText;
  @NonNull
  public final android.widget.TextView secondText;

  /**
   * Parameter order matches field declaration order here, so a subclass can pass the views in the
   * order they appear above.
   */
  protected AbstractProfileCardBinding(@Nullable java.lang.Object _bindingComponent,
      @NonNull View _root,int _localFieldCount
      ,@NonNull android.widget.TextView nameView
      ,@NonNull com.qualedex.component.widget.RoundImageView avatarImage
      ,@NonNull androidx.constraintlayout.widget.ConstraintLayout cardLayout
      ,@NonNull android.widget.TextView firstText
      ,@NonNull android.widget.TextView secondText
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameView = nameView;
    this.avatarImage = avatarImage;
    this.cardLayout = cardLayout;
    this.firstText = firstText;
    this.secondText = secondText;
  }

}
