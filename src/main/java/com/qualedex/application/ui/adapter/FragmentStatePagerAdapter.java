/*
 * Pager adapter over a fixed list of fragments. Each fragment is added to the FragmentManager on
 * first use, and its view is placed in the pager container. The same object is the page-change
 * listener: on selection it pauses the previous fragment and resumes the new one. It also forwards
 * scroll, state and selection events to an optional OnExtraPageChangeListener. The page object is
 * the fragment's view, which isViewFromObject compares by identity.
 */
package com.qualedex.application.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class FragmentStatePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Index last passed to onPageSelected. It starts at 0, so page 0 is treated as current until a
     * selection arrives.
     */
    private int currentPosition = 0;
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    private OnExtraPageChangeListener pageChangeListener;
    private String[] titles;

    public FragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        this.fragments = fragments;
        this.fragmentManager = fm;
        this.titles = titles;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * Only detaches the view. The fragment stays added, so a later instantiateItem reattaches the
     * same view without a new transaction.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(fragments.get(position).getView());
    }

    public int getCount() {
        return fragments.size();
    }

    public CharSequence getPageTitle(int position) {
        // The modulo wraps the index. For example, position 5 with 3 titles gives titles[2].
        // titles must be non-empty.
        return this.titles[position % this.titles.length];
    }

    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        // Adds the fragment with no container, tagged by its simple class name. The pending
        // transaction runs at once so that getView below can return the view.
        // commitAllowingStateLoss allows this even after state has been saved.
        if (!fragment.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        // Adds the view only when it has no parent. This covers a page requested again before
        // destroyItem has removed it.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }
        return fragment.getView();
    }

    public boolean isViewFromObject(View arg0, Object arg1) {
        // Holds because instantiateItem returns the fragment's view itself.
        return arg0 == arg1;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        OnExtraPageChangeListener onExtraPageChangeListener = pageChangeListener;
        if (onExtraPageChangeListener != null) {
            onExtraPageChangeListener.onPageStateChanged(arg0);
        }
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
        OnExtraPageChangeListener onExtraPageChangeListener = pageChangeListener;
        if (onExtraPageChangeListener != null) {
            onExtraPageChangeListener.onPageScrolled2(arg0, arg1, arg2);
        }
    }

    public void onPageSelected(int arg0) {
        // Calls onPause and onResume directly as page-visibility hooks. The new page is resumed
        // only if it has already been added.
        fragments.get(currentPosition).onPause();
        if (fragments.get(arg0).isAdded()) {
            fragments.get(arg0).onResume();
        }
        // Updated after the pause and resume, so the next selection pauses this page.
        currentPosition = arg0;
        OnExtraPageChangeListener onExtraPageChangeListener = pageChangeListener;
        if (onExtraPageChangeListener != null) {
            onExtraPageChangeListener.onPageSelected2(arg0);
        }
    }

    public void setOnExtraPageChangeListener(OnExtraPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Subclasses override the callbacks they need. onPageStateChanged and onPageScrolled2 do
     * nothing by default.
     */
    public static class OnExtraPageChangeListener {
        public void onPageStateChanged(int state) {
        }

        public void onPageScrolled2(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected2(int arg0) {
            throw null;
        }
    }
}
