/*
 * ViewBinding with a ScrollView as its root type: getRoot returns the private rootView field, the
 * only state the class keeps.
 */
package com.qualedex.application.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityActiveSellerBinding implements ViewBinding {
    @NonNull
    private ScrollView rootView;

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }
}
