/*
 * Exposes a ScrollView root through the ViewBinding interface; getRoot returns whatever the
 * rootView field currently holds.
 */
package com.qualedex.application.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentRenlanoProcessBinding implements ViewBinding {

    @NonNull
    private ScrollView rootView;

    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
