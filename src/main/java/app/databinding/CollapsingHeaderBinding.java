/*
 * Holds public, final references to the views of a collapsing-header layout: an AppBarLayout with
 * a CollapsingToolbarLayout and Toolbar, text and image views, a CircleImageView, three
 * RecyclerViews, a ProgressBar and several LinearLayout and ConstraintLayout containers. The class
 * is abstract and has only a protected constructor, so it is built through a subclass that has
 * already found each view and passes it in. The constructor first hands the binding component,
 * root view and observed-field count to ViewDataBinding, then stores each argument. After that the
 * references never change, and callers read them directly.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualedex.component.widget.CircleImageView;

/**
 * Declares no behaviour of its own; a concrete subclass must still supply ViewDataBinding's
 * abstract methods, such as executeBindings and hasPendingBindings.
 */
public abstract class CollapsingHeaderBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final TextView textView1;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final ImageView imageView1;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final View blankView;
    @NonNull
    public final CircleImageView circleImageView;
    @NonNull
    public final LinearLayout linearLayout1;
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final LinearLayout linearLayout3;
    @NonNull
    public final LinearLayout linearLayout4;
    @NonNull
    public final LinearLayout linearLayout5;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView1;
    @NonNull
    public final RecyclerView recyclerView2;
    @NonNull
    public final RecyclerView recyclerView3;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbarLayout;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final TextView textView6;
    @NonNull
    public final TextView textView7;
    @NonNull
    public final TextView textView8;
    @NonNull
    public final TextView textView9;

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields it tracks, and 0 means
     * none. Each view parameter is assigned by position to the field of the same name, so callers
     * must follow this exact order: swapping two arguments of one type, such as textView1 and
     * textView2, still compiles but binds the wrong view.
     */
    protected CollapsingHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBarLayout
        , TextView textView1
        , TextView textView2
        , TextView textView3
        , ImageView imageView1
        , ImageView imageView2
        , ImageView imageView3
        , View blankView
        , CircleImageView circleImageView
        , LinearLayout linearLayout1
        , ConstraintLayout constraintLayout
        , LinearLayout linearLayout2
        , LinearLayout linearLayout3
        , LinearLayout linearLayout4
        , LinearLayout linearLayout5
        , ProgressBar progressBar
        , RecyclerView recyclerView1
        , RecyclerView recyclerView2
        , RecyclerView recyclerView3
        , Toolbar toolbar
        , CollapsingToolbarLayout collapsingToolbarLayout
        , TextView textView4
        , TextView textView5
        , TextView textView6
        , TextView textView7
        , TextView textView8
        , TextView textView9
    ) {
        // Java requires the base constructor to run first; each final field is then assigned
        // exactly once, which the compiler enforces.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.blankView = blankView;
        this.circleImageView = circleImageView;
        this.linearLayout1 = linearLayout1;
        this.constraintLayout = constraintLayout;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.linearLayout4 = linearLayout4;
        this.linearLayout5 = linearLayout5;
        this.progressBar = progressBar;
        this.recyclerView1 = recyclerView1;
        this.recyclerView2 = recyclerView2;
        this.recyclerView3 = recyclerView3;
        this.toolbar = toolbar;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
    }

}
