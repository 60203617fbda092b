/*
 * Pages over a fragment list supplied by the caller, telling FragmentStatePagerAdapter to resume
 * only the current page.
 */
package com.qualedex.application.ui;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class MainFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments;

    public MainFragmentPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is stored as given, not copied here.
        this.mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages; getItem still needs a non-null list and a position in
        // range.
        return mFragments != null ? mFragments.size() : 0;
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // Returning null means this adapter saves no fragment state for later restoration.
        return null;
    }
}
