/*
 * ViewBinding over a RelativeLayout root; getRoot returns the private rootView field, and no child
 * views or factory methods are declared.
 */
package com.qualedex.application.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityInformationBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
