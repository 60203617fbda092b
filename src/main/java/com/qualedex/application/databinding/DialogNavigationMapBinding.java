/*
 * Exposes a LinearLayout root through the ViewBinding interface; getRoot returns whatever the
 * rootView field currently holds.
 */
package com.qualedex.application.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogNavigationMapBinding implements ViewBinding {

    @NonNull
    private LinearLayout rootView;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
