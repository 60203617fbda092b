/*
 * Shows a product's detail images one per row at full screen width, with each row's height
 * following the image's own aspect ratio. The first bind of a position loads the image at original
 * size through Glide, sets the row height from the image's intrinsic dimensions and stores that
 * size in sizeCache. Later binds of the same position reuse the stored size and load through
 * ImageLoader at those dimensions. Until its size is known, a row is a square as wide as the
 * screen.
 */
package com.qualedex.application.ui.product;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.qualedex.application.R;
import com.qualedex.component.widget.recyclerview.RecyclerViewHeaderFooterAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

import ui.topsnackbar.ImageLoader;

public class ProductImagesAdapter extends RecyclerViewHeaderFooterAdapter<String> {

    /**
     * Maps data position to the measured row size; this class adds entries and never removes them.
     */
    private Map<Integer, ImageSize> sizeCache = new HashMap<>();
    /**
     * Screen width, read once at construction; every row uses it as its width.
     */
    private int defaultSize;

    public ProductImagesAdapter(Context context) {
        super(context);
        defaultSize = ThreadUtils.getScreenWidth();
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_product_images;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, final String imageUrl) {
        final int position = holder.getDataPosition();
        // The whole item view is cast to ImageView, so the item layout's root must be an
        // ImageView.
        final ImageView imageView = (ImageView) holder.getConvertView();
        // FIT_XY stretches the drawable to the row's box, which keeps the image's proportions only
        // because the height is computed from its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (sizeCache.containsKey(position)) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            ImageSize size = sizeCache.get(position);
            layoutParams.width = size.width;
            layoutParams.height = size.height;
            ImageLoader.display(mContext, imageView, imageUrl, layoutParams.width, layoutParams.height, R.mipmap.global_default);
        } else {
            // 设置默认的图片大小，宽为屏幕宽度，高为和宽度长宽比1：1
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = defaultSize;
            layoutParams.height = defaultSize;

            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);//设置缓存
            options.placeholder(R.mipmap.global_default);
            options.error(R.mipmap.global_default);
            // Loading at original size makes the intrinsic dimensions seen below match the source
            // image, which the height calculation depends on.
            options.override(Target.SIZE_ORIGINAL);

            Glide.with(mContext)
                    .load(imageUrl)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide show the error drawable set above.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (imageView == null) {
                                return true;
                            }
                            // 缓存图片大小
                            if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            // Scales to the screen width: on a 1080px screen, an 800x1200 image
                            // gives a scale of 1.35 and a height of 1620.
                            float scale = (float) defaultSize / (float) resource.getIntrinsicWidth();
                            layoutParams.height = Math.round(resource.getIntrinsicHeight() * scale);
                            imageView.setLayoutParams(layoutParams);
                            // The listener sets the drawable itself and returns true, so Glide
                            // does not apply it to the target a second time.
                            imageView.setImageDrawable(resource);
                            // Stored so that the next bind of this position skips measuring and
                            // sizes the row at once.
                            sizeCache.put(position, new ImageSize(defaultSize, layoutParams.height));
                            return true;
                        }
                    }).into(imageView);
        }
    }

    /**
     * Pixel width and height of one measured row.
     */
    class ImageSize {
        int width;
        int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
