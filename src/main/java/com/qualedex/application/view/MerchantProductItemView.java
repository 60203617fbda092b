/*
 * Renders one product card in a two-column merchant product grid. init inflates the layout once,
 * caches the child views and sizes the square image from the screen width; setData then fills
 * those views from a Product. Before binding, setData lets a follow state held by the
 * application's product manager override the product's own flag. The sold-out label follows a
 * separate flag, so setSoldOut must be called before setData for the label to match. Every
 * visibility setData controls is set in both branches, so a recycled card keeps none from its
 * previous product.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.component.widget.flowview.TagFlowView;

import app.merchant.MerchantHelper;

import app.util.AppUtils;
import app.util.TagFlowBinder;

import app.util2.ScreenUtils;

import com.bumptech.glide.request.RequestOptions;

import ui.topsnackbar.ImageLoader;

public class MerchantProductItemView extends FrameLayout {

    private Context mContext;
    private ImageView iv_img;
    private ImageView iv_top_tag;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_popularity;
    private HorizontalScrollView tag_scroll;
    private TagFlowView tg_list;
    private TextView tv_top_tag;
    private ImageView iv_video_tag;
    /**
     * Side length in pixels of the square product image, used both for the image's layout params
     * in init and for the image-load size override in setData, so the loaded bitmap matches the
     * view.
     */
    private int mImageWidth;

    public MerchantProductItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * Read only by setData, so changing it has no visible effect until the next setData call.
     */
    private boolean isSoldOut = false;

    public MerchantProductItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MerchantProductItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Two cards per row: the screen width minus 36 dp of margins, halved. For example, a 1080
        // px screen at density 3 gives (1080 - 108) / 2 = 486 px.
        mImageWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(36.0F)) / 2;
        LayoutInflater.from(getContext()).inflate(R.layout.merchant_product_item_view, this, true);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_top_tag = findViewById(R.id.iv_top_tag);
        tv_popularity = findViewById(R.id.tv_popularity);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tg_list = (TagFlowView) findViewById(R.id.tg_list);
        tag_scroll = (HorizontalScrollView) findViewById(R.id.tag_scroll);
        tv_top_tag = (TextView) findViewById(R.id.tv_top_tag);
        iv_video_tag = findViewById(R.id.iv_video_tag);

        iv_img = findViewById(R.id.iv_img);
        // Square params replace whatever the layout XML declared for the image, so its height
        // always equals mImageWidth.
        ConstraintLayout.LayoutParams imageParams = new ConstraintLayout.LayoutParams(mImageWidth, mImageWidth);
        iv_img.setLayoutParams(imageParams);
    }

    public void setData(Product data) {
        if (data == null) {
            return;
        }

        // The manager's value takes precedence over the product's own flag: 0 leaves the product's
        // value unchanged, 1 marks it followed, and any other nonzero value marks it not followed.
        int followStatus = K3Application.getInstance().getProductManager().getValue(data.getId());
        if (followStatus != 0) {
            data.setFollow(followStatus == 1);
        }

        tv_name.setText(data.getArticle_number());
        //是否隐藏流量统计
        if (data.is_hide_stats()) {
            tv_popularity.setVisibility(GONE);
        } else {
            tv_popularity.setVisibility(VISIBLE);
            tv_popularity.setText(String.valueOf(data.getPopularity()));
        }

        tv_price.setText(AppUtils.formatPrice(data.getPrice()));
        // A null or empty tag list makes the flow INVISIBLE rather than GONE, so the tag row still
        // takes its space in the card.
        if (data.getList_tag() != null && !data.getList_tag().isEmpty()) {
            TagFlowBinder.INSTANCE.setupTags(tg_list, data.getList_tag(), 0);
            tg_list.setVisibility(VISIBLE);
        } else {
            tg_list.setVisibility(View.INVISIBLE);
        }
        // A recycled card may have been scrolled sideways; resetting makes the tag row start at
        // its first tag again.
        tag_scroll.scrollTo(0, 0);

        String topTag = data.getTop_tag();
        ConstraintLayout.LayoutParams topTagParams = (ConstraintLayout.LayoutParams) iv_top_tag.getLayoutParams();
        // With the feature on and a "Hot" tag, the icon is anchored to the parent's start;
        // otherwise it is anchored to the end. The constraints are applied before visibility is
        // decided, so even a hidden icon carries them.
        boolean showHotIcon = MerchantHelper.INSTANCE.isFeatureQ() && "Hot".equalsIgnoreCase(topTag);
        topTagParams.endToEnd = showHotIcon ? ConstraintLayout.LayoutParams.UNSET : ConstraintLayout.LayoutParams.PARENT_ID;
        topTagParams.startToStart = showHotIcon ? ConstraintLayout.LayoutParams.PARENT_ID : ConstraintLayout.LayoutParams.UNSET;
        iv_top_tag.setLayoutParams(topTagParams);
        // The "主推" match is exact while "Hot" ignores case; null, empty and any other tag text
        // hide the icon.
        if (TextUtils.isEmpty(topTag)) {
            iv_top_tag.setVisibility(View.GONE);
        } else if ("主推".equals(topTag)) {
            iv_top_tag.setImageResource(R.drawable.ic_tag_main_push);
            iv_top_tag.setVisibility(View.VISIBLE);
        } else if ("Hot".equalsIgnoreCase(topTag)) {
            iv_top_tag.setImageResource(R.drawable.ic_tag_hot);
            iv_top_tag.setVisibility(View.VISIBLE);
        } else {
            iv_top_tag.setVisibility(View.GONE);
        }

        if (isSoldOut) {
            tv_top_tag.setVisibility(View.VISIBLE);
        } else {
            tv_top_tag.setVisibility(View.GONE);
        }

        // Transparent placeholder while loading, and a size override of mImageWidth square so the
        // image is decoded at its display size.
        RequestOptions options = ImageLoader.createOptions(R.drawable.transparent);
        options.override(mImageWidth, mImageWidth);
        ImageLoader.loadImage(mContext, iv_img, data.getIndex_image(), options);
        // The video marker appears only when the video string is non-null and non-empty.
        if (data.getVideo() != null && !data.getVideo().isEmpty()) {
            iv_video_tag.setVisibility(VISIBLE);
        } else {
            iv_video_tag.setVisibility(GONE);
        }
    }

    public void setSoldOut(boolean soldOut) {
        isSoldOut = soldOut;
    }

}
