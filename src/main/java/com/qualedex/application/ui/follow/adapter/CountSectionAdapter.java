/*
 * Lays out products grouped into titled sections, each shown as a header followed by product cells
 * with square images sized from the screen width. Callers hand over the sections with setList and
 * a listener with setOnProductClickListener. Each bound cell routes taps on its more icon and on
 * the whole cell to that listener, passing the cell's product. Section and item counts come
 * straight from the list, so a null list or a null product list counts as empty.
 */
package com.qualedex.application.ui.follow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.RequestOptions;
import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.follow.viewholders.CountFooterViewHolder;
import com.qualedex.application.ui.follow.viewholders.CountHeaderViewHolder;
import com.qualedex.application.ui.follow.viewholders.CountItemViewHolder;
import app.util.AppUtils;
import ui.topsnackbar.ImageLoader;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;


import section.CountSection;

import utils.ThreadUtils;

import java.util.List;

public class CountSectionAdapter extends SectionedRecyclerViewAdapter<CountHeaderViewHolder, CountItemViewHolder, CountFooterViewHolder> {

    /**
     * Side length in pixels of each product image, fixed at construction.
     */
    private int itemSize;
    protected Context context;
    private List<CountSection> list;
    private OnProductClickListener listener;

    /**
     * Integer division truncates. If the screen width is 1080 and dp2px(32.0F) returns 96, each
     * side is (1080 - 96) / 3 = 328.
     */
    public CountSectionAdapter(Context context) {
        this.context = context;
        // square image size for three items per row
        itemSize = (ThreadUtils.getScreenWidth() - ThreadUtils.dp2px(32.0F)) / 3;
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    @Override
    protected int getSectionCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // A section whose product list is null shows only its header.
        List<Product> list = this.list.get(section).getProducts();
        return list == null ? 0 : list.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected CountItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.adapter_my_browse_product, parent, false);
        return new CountItemViewHolder(context, view);
    }

    @Override
    protected void onBindItemViewHolder(CountItemViewHolder holder, int section, int position) {
        final Product product = list.get(section).getProducts().get(position);
        // The name line joins brand and article number with an ampersand.
        holder.setText(R.id.tv_name, product.getBrand() + "&" + product.getArticle_number());
        holder.setText(R.id.tv_price, AppUtils.formatPrice(product.getPrice()));

        ImageView imageView = (ImageView) holder.getView(R.id.iv_img);
        // New LinearLayout params force the square size on every bind, including on recycled
        // holders.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));

        RequestOptions options = ImageLoader.createOptions(R.mipmap.global_default);
        // Only the top corners are rounded, with radius 8 and margin 0. override makes the loaded
        // bitmap match the square view size.
        options.transform(new RoundedCornersTransformation(8, 0, RoundedCornersTransformation.CornerType.TOP));
        options.override(itemSize, itemSize);
        ImageLoader.loadImage(context, imageView, product.getIndex_image(), options);

        // Listeners are set again on each bind, so recycled holders report the product now bound.
        // A null listener turns taps into no-ops.
        holder.getView(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick(product);
                }
            }
        });
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(product);
                }
            }
        });
    }

    @Override
    protected CountHeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.view_count_header, parent, false);
        return new CountHeaderViewHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(CountHeaderViewHolder holder, int section) {
        holder.setTitle(list.get(section).getTitle());
    }

    @Override
    protected CountFooterViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.view_count_footer, parent, false);
        return new CountFooterViewHolder(view);
    }

    @Override
    protected void onBindSectionFooterViewHolder(CountFooterViewHolder holder, int section) {
        holder.setTitle("Footer " + (section + 1));
    }

    /**
     * Keeps the given list itself and sends no change notification, so the view updates only when
     * the caller notifies the adapter.
     */
    public void setList(List<CountSection> list) {
        this.list = list;
    }

    public void setOnProductClickListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives taps from product cells: onMoreClick for the more icon and onItemClick for the rest
     * of the cell.
     */
    public interface OnProductClickListener {
        void onMoreClick(Product product);

        void onItemClick(Product product);
    }
}
