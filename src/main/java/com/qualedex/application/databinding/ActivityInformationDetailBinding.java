/*
 * Holds a private ScrollView rootView as its only state and returns it from getRoot, with no
 * inflate or bind methods.
 */
package com.qualedex.application.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityInformationDetailBinding implements ViewBinding {
    @NonNull
    private ScrollView rootView;

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }
}
