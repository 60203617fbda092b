/*
 * Implements ViewBinding for a FrameLayout root: getRoot returns the private rootView field, and
 * the class has no child views or factory methods.
 */
package com.qualedex.application.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityFragmentContentBinding implements ViewBinding {
    @NonNull
    private FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
