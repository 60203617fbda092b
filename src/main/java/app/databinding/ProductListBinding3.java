/*
 * Holds public, final references to the views of a filtered list screen. These are a Toolbar, a
 * ClearEditText with a submit Button, a filter toolbar, a RecyclerView inside a
 * SmartRefreshLayout, a StatusLayout, a scroll-to-top button, three further RecyclerViews, a
 * TagCloudView, four LinearLayout sections, and a title text and an empty text. A subclass finds
 * these views in its inflated layout and passes them to the protected constructor. That
 * constructor forwards the component, root and observed-field count to ViewDataBinding before
 * storing each view.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.view.ProductListFilterToolbar;
import com.qualedex.application.view.ScrollTopButton;
import com.qualedex.application.view.TagCloudView;
import com.qualedex.component.widget.ClearEditText;
import com.qualedex.component.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ProductListBinding3 extends ViewDataBinding {

    public final ScrollTopButton scrollTopButton;
    public final Button submitButton;
    public final ClearEditText searchInput;
    public final LinearLayout sectionOne;
    public final LinearLayout sectionTwo;
    public final LinearLayout sectionThree;
    public final LinearLayout sectionFour;
    public final ProductListFilterToolbar filterToolbar;
    public final RecyclerView productList;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView categoryList;
    public final RecyclerView brandList;
    public final RecyclerView sortList;
    public final StatusLayout statusLayout;
    public final TagCloudView tagCloud;
    public final Toolbar toolbar;
    public final TextView titleText;
    public final TextView emptyText;

    protected ProductListBinding3(Object _bindingComponent, View _root, int _localFieldCount,
            ScrollTopButton scrollTopButton, Button submitButton, ClearEditText searchInput,
            LinearLayout sectionOne, LinearLayout sectionTwo, LinearLayout sectionThree,
            LinearLayout sectionFour, ProductListFilterToolbar filterToolbar, RecyclerView productList,
            SmartRefreshLayout refreshLayout, RecyclerView categoryList, RecyclerView brandList,
            RecyclerView sortList, StatusLayout statusLayout, TagCloudView tagCloud, Toolbar toolbar,
            TextView titleText, TextView emptyText) {
        // Four RecyclerView and four LinearLayout parameters share types. Passing them in a
        // different order still compiles but stores the views under the wrong names.
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollTopButton = scrollTopButton;
        this.submitButton = submitButton;
        this.searchInput = searchInput;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.sectionThree = sectionThree;
        this.sectionFour = sectionFour;
        this.filterToolbar = filterToolbar;
        this.productList = productList;
        this.refreshLayout = refreshLayout;
        this.categoryList = categoryList;
        this.brandList = brandList;
        this.sortList = sortList;
        this.statusLayout = statusLayout;
        this.tagCloud = tagCloud;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.emptyText = emptyText;
    }
}
