/*
 * A product card that inflates view_product_item and fills it from a Product in setData. A nonzero
 * follow state from the application's product manager overrides the product's own follow flag.
 * Name, popularity, price, tags, top badge, sold-out label, image and video icon are then set.
 * setHomeDisplayStyle and setSoldOut only store flags, so they take effect on the next setData
 * call.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.component.widget.flowview.TagFlowView;

import app.merchant.MerchantHelper;

import app.util.AppUtils;
import app.util.TagFlowBinder;

import com.bumptech.glide.request.RequestOptions;

import ui.topsnackbar.ImageLoader;

public class ProductItemView extends FrameLayout {

    private Context mContext;
    private TextView tv_name;
    private ImageView iv_img;
    private ImageView iv_top_tag;
    private TextView tv_popularity;
    private TextView tv_price;
    private TagFlowView tg_list;
    /**
     * Its visibility follows isSoldOut and does not depend on the product data.
     */
    private TextView tv_top_tag; // 已售罄
    private ImageView iv_video_tag;
    private ImageView iv_follow;

    private boolean isSoldOut = false;
    private boolean hideProductTags = false;
    /**
     * Defaults to MerchantHelper's isFeatureQ flag until setHomeDisplayStyle replaces it.
     */
    private boolean hotTagAlignStart = MerchantHelper.INSTANCE.isFeatureQ();

    public ProductItemView(Context context) {
        super(context);
        init(context);
    }

    public ProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_product_item, this, true);
        tv_name = findViewById(R.id.tv_name);
        iv_top_tag = findViewById(R.id.iv_top_tag);
        tv_popularity = findViewById(R.id.tv_popularity);
        tv_price = findViewById(R.id.tv_price);
        tg_list = findViewById(R.id.tg_list);
        tv_top_tag = findViewById(R.id.tv_top_tag);
        iv_video_tag = findViewById(R.id.iv_video_tag);
        iv_img = findViewById(R.id.iv_img);
        iv_follow = findViewById(R.id.iv_follow);
    }

    public void setData(Product data) {
        if (data == null) {
            return;
        }
        // A value of 0 means there is no override. A value of 1 marks the product followed, and
        // any other value marks it unfollowed; the Product object itself is changed.
        int followState = K3Application.getInstance().getProductManager().getValue(data.getId());
        if (followState != 0) {
            data.setFollow(followState == 1);
        }
        iv_follow.setImageResource(data.isFollow() ? R.drawable.ic_followed : R.drawable.ic_unfollowed);
        // For example, brand "Acme" and article number "A12" display as "Acme&A12".
        tv_name.setText(data.getBrand() + "&" + data.getArticle_number());

        if (data.is_hide_stats()) {
            tv_popularity.setVisibility(GONE);
        } else {
            tv_popularity.setVisibility(VISIBLE);
            tv_popularity.setText(String.valueOf(data.getPopularity()));
        }
        tv_price.setVisibility(VISIBLE);
        tv_price.setText(AppUtils.formatPrice(data.getPrice()));

        // Hidden tags are GONE and take no space. A product without tags becomes INVISIBLE, which
        // keeps the tag row's space.
        if (hideProductTags) {
            tg_list.setVisibility(GONE);
        } else if (data.getList_tag() != null && data.getList_tag().size() > 0) {
            TagFlowBinder.INSTANCE.setupTags(tg_list, data.getList_tag(), 0);
            tg_list.setVisibility(VISIBLE);
        } else {
            tg_list.setVisibility(INVISIBLE);
        }

        String topTag = data.getTop_tag();
        // Only a "Hot" badge, and only when the flag is set, moves to the start edge. Every other
        // case, including "主推", stays at the end.
        boolean isStartLayout = hotTagAlignStart && "Hot".equalsIgnoreCase(topTag);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) iv_top_tag.getLayoutParams();
        // 0 is the parent id. Exactly one of the two horizontal anchors is set, so the badge is
        // pinned either to the parent's start or to its end. The constraints are updated even when
        // the badge ends up hidden.
        params.startToStart = isStartLayout ? 0 : ConstraintLayout.LayoutParams.UNSET;
        params.endToEnd = isStartLayout ? ConstraintLayout.LayoutParams.UNSET : 0;
        iv_top_tag.setLayoutParams(params);
        // An empty tag or any value other than these two hides the badge. "Hot" is matched
        // ignoring case.
        if (TextUtils.isEmpty(topTag)) {
            iv_top_tag.setVisibility(GONE);
        } else if ("主推".equals(topTag)) {
            iv_top_tag.setImageResource(R.drawable.tag_recommend);
            iv_top_tag.setVisibility(VISIBLE);
        } else if ("Hot".equalsIgnoreCase(topTag)) {
            iv_top_tag.setImageResource(R.drawable.tag_hot);
            iv_top_tag.setVisibility(VISIBLE);
        } else {
            iv_top_tag.setVisibility(GONE);
        }

        if (isSoldOut) {
            tv_top_tag.setVisibility(VISIBLE);
        } else {
            tv_top_tag.setVisibility(GONE);
        }

        // The placeholder shows while the index image loads.
        RequestOptions options = ImageLoader.buildOptions(R.drawable.img_placeholder);
        ImageLoader.loadImage(mContext, iv_img, data.getIndex_image(), options);
        // The video icon shows only when the video value is non-null and non-empty.
        if (data.getVideo() != null && !data.getVideo().isEmpty()) {
            iv_video_tag.setVisibility(VISIBLE);
        } else {
            iv_video_tag.setVisibility(GONE);
        }
    }

    /**
     * Both flags are read only in setData, so a card that is already bound keeps its look until it
     * is bound again.
     */
    public void setHomeDisplayStyle(boolean hideTags, boolean tagOnStart) {
        hideProductTags = hideTags;
        hotTagAlignStart = tagOnStart;
    }

    /**
     * Like setHomeDisplayStyle, this only takes effect on the next setData call.
     */
    public void setSoldOut(boolean soldOut) {
        isSoldOut = soldOut;
    }
}
