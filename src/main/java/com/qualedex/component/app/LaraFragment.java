package com.qualedex.component.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The component library's fragment base: its view is the layout of getLayoutId (or the view a
 * subclass sets as rootView in initContentView); initBeforeViews and initViews then set it up, and
 * markLazyPending asks for the first load, which the list bases run on the next resume.
 */
public abstract class LaraFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    protected Context context;

    protected View rootView;

    private LayoutInflater inflater;

    private ViewGroup container;

    protected abstract int getLayoutId();

    protected void initContentView() {
        rootView = inflater.inflate(getLayoutId(), container, false);
    }

    protected void initBeforeViews() {
    }

    protected void initViews() {
    }

    protected void markLazyPending() {
    }

    protected <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        initContentView();
        initBeforeViews();
        initViews();
        markLazyPending();
        return rootView;
    }
}
