/*
 * ViewBinding whose root type is HoverViewContainer; getRoot returns the private rootView field,
 * and the class declares nothing beyond that accessor.
 */
package com.qualedex.application.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qualedex.application.widget.hover.HoverViewContainer;

public final class ActivityCameraResultBinding implements ViewBinding {
    @NonNull
    private HoverViewContainer rootView;

    @Override
    @NonNull
    public HoverViewContainer getRoot() {
        return rootView;
    }
}
