/*
 * Binds layout_autoscroll_viewflow and exposes its root RelativeLayout twice, as rootView and as
 * layoutAdv, together with a ViewFlow and a CircleFlowIndicator that are found by id. inflate
 * builds the tree and optionally attaches it to a parent, then delegates to bind. bind checks each
 * required child and throws an exception that names the first one missing.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualedex.application.R;
import com.qualedex.application.widget.viewflow.CircleFlowIndicator;
import com.qualedex.application.widget.viewflow.ViewFlow;

public final class LayoutAutoscrollViewflowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layoutAdv;

  @NonNull
  public final ViewFlow viewflow;

  @NonNull
  public final CircleFlowIndicator viewflowindic;

  private LayoutAutoscrollViewflowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutAdv, @NonNull ViewFlow viewflow,
      @NonNull CircleFlowIndicator viewflowindic) {
    this.rootView = rootView;
    this.layoutAdv = layoutAdv;
    this.viewflow = viewflow;
    this.viewflowindic = viewflowindic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAutoscrollViewflowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAutoscrollViewflowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns this layout's root, not parent; parent only lends its
    // layout parameters.
    View root = inflater.inflate(R.layout.layout_autoscroll_viewflow, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAutoscrollViewflowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The root needs no lookup, so only the two children can break out. viewflow is checked first,
    // so if both are absent the message names viewflow.
    missingId: {
      RelativeLayout layoutAdv = (RelativeLayout) rootView;

      id = R.id.viewflow;
      ViewFlow viewflow = rootView.findViewById(id);
      if (viewflow == null) {
        break missingId;
      }

      id = R.id.viewflowindic;
      CircleFlowIndicator viewflowindic = rootView.findViewById(id);
      if (viewflowindic == null) {
        break missingId;
      }

      // Both root arguments come from one cast, so a root that is not a RelativeLayout fails here.
      return new LayoutAutoscrollViewflowBinding((RelativeLayout) rootView, layoutAdv, viewflow,
          viewflowindic);
    }
    // At this point id holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
