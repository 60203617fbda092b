/*
 * Binds the activity_login_platform_account_type layout, exposing two RelativeLayout children and
 * two TextViews as final fields beside a LinearLayout root. inflate always routes through bind,
 * which resolves the four ids in a fixed order. bind constructs the binding only when all four are
 * present. The first absent id is reported through a NullPointerException, so callers never see a
 * partly filled binding.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;

public final class ActivityLoginPlatformAccountTypeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Bound from R.id.rl_seller, the first id bind checks.
     */
    @NonNull
    public final RelativeLayout sellerLayout;

    /**
     * Bound from R.id.rl_suppler; the field name differs from the id, so search the layout for
     * rl_suppler.
     */
    @NonNull
    public final RelativeLayout supplierLayout;

    @NonNull
    public final TextView titleText;

    /**
     * Bound from R.id.tv_title_1, not from tv_title, which feeds titleText.
     */
    @NonNull
    public final TextView subtitleText;

    private ActivityLoginPlatformAccountTypeBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout sellerLayout, @NonNull RelativeLayout supplierLayout,
            @NonNull TextView titleText, @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.sellerLayout = sellerLayout;
        this.supplierLayout = supplierLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginPlatformAccountTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginPlatformAccountTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach the root; it is added to parent by hand below, so parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_login_platform_account_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginPlatformAccountTypeBinding bind(@NonNull View rootView) {
        // Looks up each required child; on the first missing one, breaks out with its id.
        int id;
        // The check order decides which id is reported: with both rl_seller and tv_title absent,
        // the block breaks at rl_seller and the message names it.
        missingId: {
            id = R.id.rl_seller;
            RelativeLayout sellerLayout = ViewBindings.findChildViewById(rootView, id);
            if (sellerLayout == null) {
                break missingId;
            }

            id = R.id.rl_suppler;
            RelativeLayout supplierLayout = ViewBindings.findChildViewById(rootView, id);
            if (supplierLayout == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tv_title_1;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // Casting to LinearLayout requires the inflated layout's root to be that type.
            return new ActivityLoginPlatformAccountTypeBinding((LinearLayout) rootView, sellerLayout, supplierLayout,
                    titleText, subtitleText);
        }
        // Produces a message ending in id/tv_title_1 when only the subtitle view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
