/*
 * Holds two relative-layout panels plus a title and a subtitle label, assigned once by the
 * protected constructor from views a subclass has already looked up.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractRelativePanelBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.RelativeLayout leftPanel;
  @NonNull
  public final android.widget.RelativeLayout rightPanel;
  @NonNull
  public final android.widget.TextView titleView;
  public final android.widget.TextView subtitleView;

  protected AbstractRelativePanelBinding(@Nullable java.lang.Object _bindingComponent,
      @NonNull View _root,int _localFieldCount
      ,@NonNull android.widget.RelativeLayout leftPanel
      ,@NonNull android.widget.RelativeLayout rightPanel
      ,@NonNull android.widget.TextView titleView
      ,@NonNull android.widget.TextView subtitleView
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

}
