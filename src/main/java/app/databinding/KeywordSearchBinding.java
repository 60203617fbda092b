/*
 * Holds public, final references to the views of a keyword-search screen: a Toolbar, a
 * ClearEditText with a Button, a TagCloudFullView, a KeywordTagGridView, two RecyclerViews, an
 * ImageView, a TextView and layout containers. The protected constructor passes the binding
 * component, root and observed-field count to ViewDataBinding, then assigns each view argument to
 * the field of the same name. KeywordSearchPageBinding is the subclass that finds the views and
 * supplies them.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.view.KeywordTagGridView;
import com.qualedex.application.view.TagCloudFullView;
import com.qualedex.component.widget.ClearEditText;

public abstract class KeywordSearchBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Callers read these fields directly, and since they are final they never change once the
     * constructor returns.
     */
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final Button button;
    @NonNull
    public final ClearEditText editText;
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final LinearLayout linearLayout1;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final LinearLayout linearLayout3;
    @NonNull
    public final TagCloudFullView tagCloudFullView;
    @NonNull
    public final RecyclerView recyclerView1;
    @NonNull
    public final RecyclerView recyclerView2;
    @NonNull
    public final KeywordTagGridView keywordTagGridView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView textView;

    /**
     * The views arrive already found; the constructor does no lookup or null check. A subclass
     * must pass them in this order, where the two RecyclerViews or the three LinearLayouts could
     * be swapped without a compile error.
     */
    protected KeywordSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView
        , Button button
        , ClearEditText editText
        , ConstraintLayout constraintLayout
        , LinearLayout linearLayout1
        , LinearLayout linearLayout2
        , LinearLayout linearLayout3
        , TagCloudFullView tagCloudFullView
        , RecyclerView recyclerView1
        , RecyclerView recyclerView2
        , KeywordTagGridView keywordTagGridView
        , Toolbar toolbar
        , TextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.button = button;
        this.editText = editText;
        this.constraintLayout = constraintLayout;
        this.linearLayout1 = linearLayout1;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.tagCloudFullView = tagCloudFullView;
        this.recyclerView1 = recyclerView1;
        this.recyclerView2 = recyclerView2;
        this.keywordTagGridView = keywordTagGridView;
        this.toolbar = toolbar;
        this.textView = textView;
    }

}
