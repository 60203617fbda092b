package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a shop row: icon and title, its account list, and an empty state.
 */
public abstract class ItemShopBinding extends ViewDataBinding {

  @NonNull
  public final android.widget.ImageView ivIcon;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.LinearLayout contentLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvAccounts;

  @NonNull
  public final android.widget.LinearLayout emptyLayout;

  @NonNull
  public final android.widget.ImageView ivEmptyLogo;

  @NonNull
  public final android.widget.TextView tvEmpty;

  protected ItemShopBinding(Object bindingComponent, View root, int localFieldCount
      , android.widget.ImageView ivIcon
      , android.widget.TextView tvTitle
      , android.widget.LinearLayout contentLayout
      , androidx.recyclerview.widget.RecyclerView rvAccounts
      , android.widget.LinearLayout emptyLayout
      , android.widget.ImageView ivEmptyLogo
      , android.widget.TextView tvEmpty) {
    super(bindingComponent, root, localFieldCount);
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
    this.contentLayout = contentLayout;
    this.rvAccounts = rvAccounts;
    this.emptyLayout = emptyLayout;
    this.ivEmptyLogo = ivEmptyLogo;
    this.tvEmpty = tvEmpty;
  }
}
