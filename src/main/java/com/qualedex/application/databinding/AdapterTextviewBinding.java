/*
 * Binds the adapter_textview layout, whose root is itself the only TextView, so getRoot and
 * tvContent return the same object; inflate builds the tree and optionally attaches it before
 * delegating to bind.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualedex.application.R;

public final class AdapterTextviewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvContent;

  private AdapterTextviewBinding(@NonNull TextView rootView, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the TextView itself rather than parent, which bind
    // needs.
    View root = inflater.inflate(R.layout.adapter_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTextviewBinding bind(@NonNull View rootView) {
    // With no child lookups, a null rootView is the only case reported, using the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Root and content are the same view, and a root of any other type fails this cast.
    TextView tvContent = (TextView) rootView;

    return new AdapterTextviewBinding((TextView) rootView, tvContent);
  }
}
