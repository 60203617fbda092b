/*
 * Binds the activity_main layout: a ConstraintLayout root holding a bottom navigation bar, two
 * image views and a ViewPager2. Both inflate overloads produce the root view and defer to bind.
 * bind looks up bottom_view, btnService, container and badgeImage in that order. A binding is
 * built only when all four resolve; otherwise a NullPointerException names the first id that did
 * not.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qualedex.application.R;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound from R.id.bottom_view.
     */
    @NonNull
    public final BottomNavigationView bottomNavigationView;

    /**
     * Bound from R.id.btnService.
     */
    @NonNull
    public final ImageView serviceButton;

    /**
     * Bound from R.id.container, so the view with that id in the layout must be a ViewPager2 or
     * the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ViewPager2 contentViewPager;

    /**
     * Bound from badgeImage but typed ImageView, so the layout view with that id must be an
     * ImageView.
     */
    @NonNull
    public final ImageView serviceLabel;

    /**
     * Private: bind is the only caller, and it passes only views it has checked as non-null.
     */
    private ActivityMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull BottomNavigationView bottomNavigationView, @NonNull ImageView serviceButton,
            @NonNull ViewPager2 contentViewPager, @NonNull ImageView serviceLabel) {
        this.rootView = rootView;
        this.bottomNavigationView = bottomNavigationView;
        this.serviceButton = serviceButton;
        this.contentViewPager = contentViewPager;
        this.serviceLabel = serviceLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached; when attachToParent is true the root is added to parent explicitly,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Looks up each required child; on the first missing one, breaks out with its id.
        int id;
        // Worked case: if bottom_view and btnService resolve but container does not, id still
        // holds R.id.container at the break, badgeImage is never looked up, and the exception
        // names container.
        missingId: {
            id = R.id.bottom_view;
            BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigationView == null) {
                break missingId;
            }

            id = R.id.btnService;
            ImageView serviceButton = ViewBindings.findChildViewById(rootView, id);
            if (serviceButton == null) {
                break missingId;
            }

            id = R.id.container;
            ViewPager2 contentViewPager = ViewBindings.findChildViewById(rootView, id);
            if (contentViewPager == null) {
                break missingId;
            }

            id = R.id.badgeImage;
            ImageView serviceLabel = ViewBindings.findChildViewById(rootView, id);
            if (serviceLabel == null) {
                break missingId;
            }

            // The root cast fails with ClassCastException unless the layout root is a
            // ConstraintLayout.
            return new ActivityMainBinding((ConstraintLayout) rootView, bottomNavigationView, serviceButton,
                    contentViewPager, serviceLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
