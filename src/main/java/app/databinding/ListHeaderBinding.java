/*
 * Wraps an inflated header layout whose root is a LinearLayout and exposes its back button, title,
 * content layout and list. bind is the only way to build one: it looks up each required child by
 * id in a fixed order and either builds the binding or throws, naming the first id it could not
 * find. The references are fixed once built, and getRoot returns the same root view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListHeaderBinding implements ViewBinding {
  /**
   * This is the same object as containerLayout, which bind takes from the root instead of looking
   * it up.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final RecyclerView listView;

  private ListHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull TextView titleView, @NonNull ConstraintLayout contentLayout,
      @NonNull LinearLayout containerLayout, @NonNull RecyclerView listView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleView = titleView;
    this.contentLayout = contentLayout;
    this.containerLayout = containerLayout;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The labeled block exits at the first missing child and leaves id set to that child's id. For
   * example, if headerTitleText is absent, contentLayout and headerList are never searched and the
   * message names headerTitleText.
   */
  @NonNull
  public static ListHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headerButton;
      // findChildViewById searches the root's descendants, not the root itself, which is why
      // containerLayout below is taken from the root directly.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.headerTitleText;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here instead of
      // the missing-id error.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.headerList;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      return new ListHeaderBinding((LinearLayout) rootView, backButton, titleView, contentLayout,
          containerLayout, listView);
    }
    // getResourceName returns the id's full package:type/entry name, which is used only to build
    // the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
