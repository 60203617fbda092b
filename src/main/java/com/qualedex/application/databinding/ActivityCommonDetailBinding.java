/*
 * Holds a private ScrollView rootView and returns it from getRoot, the single method ViewBinding
 * requires; no factories are declared.
 */
package com.qualedex.application.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCommonDetailBinding implements ViewBinding {
    @NonNull
    private ScrollView rootView;

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }
}
