/*
 * Binds Merchant objects into rows of adapter_merchant_item, filling in the logo, grade icon,
 * name, tags, address, a stop flag and tips about earlier shop names. When showStats is on, rows
 * also show product, active-seller and join-time figures and up to three new-product thumbnails
 * sized to share the screen width. Each optional part is set visible or hidden on every bind,
 * because recycled holders keep whatever state the merchant bound before them left. Taps on the
 * contact, location, phone and qq views are registered through bindItemChildClickListener.
 */
package com.qualedex.application.ui.merchant;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualedex.application.R;
import com.qualedex.application.model.Merchant;
import ui.topsnackbar.ImageLoader;
import com.qualedex.application.view.TagCloudView;
import com.qualedex.component.widget.recyclerview.RecyclerViewHeaderFooterAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import utils.ThreadUtils;


import java.util.List;

public class MerchantListAdapter extends RecyclerViewHeaderFooterAdapter<Merchant> {

    /**
     * Placeholder image for the merchant avatar in onBindItemViewData.
     */
    private int defaultLogoRes = R.mipmap.global_default;

    /**
     * Side of each thumbnail in px: the screen width minus 32dp, split three ways. Example: a 1080
     * px screen at 3 px per dp gives (1080 - 96) / 3 = 328, with integer division.
     */
    int imageSize;
    /**
     * Fixed-size params shared by every row; only the second and third thumbnails get an 8dp left
     * margin, so three thumbnails plus two gaps fit inside the width used for imageSize.
     */
    LinearLayout.LayoutParams firstImageParams;
    LinearLayout.LayoutParams otherImageParams;

    public MerchantListAdapter(Context context) {
        super(context);
        imageSize = (ThreadUtils.getScreenWidth() - ThreadUtils.dp2px(32.0F)) / 3;
        firstImageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        otherImageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        otherImageParams.setMargins(ThreadUtils.dp2px(8.0F), 0, 0, 0);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_merchant_item;
    }

    /**
     * Off by default; setShowStats only changes what later binds show and does not refresh rows
     * already on screen.
     */
    private boolean showStats;

    public void setShowStats(boolean flag) {
        showStats = flag;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Merchant merchant) {
        holder.setImageUrl(R.id.iv_merchant_logo, merchant.getAvatar(), defaultLogoRes);
        ImageView ivGradeIcon = (ImageView) holder.getView(R.id.rb_merchant_level);
        ImageLoader.loadImage(mContext, ivGradeIcon, merchant.getLevel_pic());
        holder.setText(R.id.tv_merchant_name, merchant.getTitle());
        TagCloudView tagCloudView = (TagCloudView) holder.getView(R.id.tg_list);
        tagCloudView.setMerchantTagList(merchant.getList_tags());
        // The address line is hidden when the address is null or empty, and otherwise shown with a
        // label prefix.
        if (TextUtils.isEmpty(merchant.getFirstAddress())) {
            holder.setVisible(R.id.tvAddress, false);
        } else {
            holder.setVisible(R.id.tvAddress, true);
            holder.setText(R.id.tvAddress, "地址：" + merchant.getFirstAddress());
        }
        bindItemChildClickListener(holder.getView(R.id.btn_contact), holder);
        bindItemChildClickListener(holder.getView(R.id.btn_location), holder);
        bindItemChildClickListener(holder.getView(R.id.tv_phone), holder);
        bindItemChildClickListener(holder.getView(R.id.tv_qq), holder);

        // A supply value of 0 shows the stop flag; any other value hides it.
        int isSupply = merchant.is_supply();
        if (isSupply == 0) {
            holder.setVisible(R.id.ivStopFlag, true);
        } else {
            holder.setVisible(R.id.ivStopFlag, false);
        }

        if (showStats) {
            // Both sections are made visible first; layout_new_product is hidden again below if
            // the merchant has no new products.
            holder.setVisible(R.id.layout_data, true);
            holder.setVisible(R.id.layout_new_product, true);
            // Each figure is formatted into a string resource and parsed as HTML, so the resource
            // can carry markup.
            holder.setText(R.id.tv_product_num, Html.fromHtml(mContext.getString(R.string.merchant_product_num, merchant.getProductNum())));
            holder.setText(R.id.tv_active_num, Html.fromHtml(mContext.getString(R.string.merchant_active_num, merchant.getSellerNum())));
            holder.setText(R.id.tv_join_mouth, Html.fromHtml(mContext.getString(R.string.merchant_join_mouth, merchant.getEnter_time())));

            ImageView ivNewProduct1 = (ImageView) holder.getView(R.id.iv_new_product_img1);
            ImageView ivNewProduct2 = (ImageView) holder.getView(R.id.iv_new_product_img2);
            ImageView ivNewProduct3 = (ImageView) holder.getView(R.id.iv_new_product_img3);
            // The params are set again on every bind, so each thumbnail is an imageSize square
            // whatever sizes the layout declares.
            ivNewProduct1.setLayoutParams(firstImageParams);
            ivNewProduct2.setLayoutParams(otherImageParams);
            ivNewProduct3.setLayoutParams(otherImageParams);
            List<Merchant.NewProductBean> list = merchant.getNewProduct();
            // Shows up to three thumbnails. Example: two products fill the first two and set the
            // third INVISIBLE, which keeps its space so the strip does not shift; any product
            // after the third is ignored.
            if (list != null && list.size() > 0) {
                int length = list.size();
                if (length > 2) {
                    ImageLoader.displayImage(mContext, ivNewProduct1, list.get(0).getIndex_image(), imageSize, imageSize, R.mipmap.global_default);
                    ImageLoader.displayImage(mContext, ivNewProduct2, list.get(1).getIndex_image(), imageSize, imageSize, R.mipmap.global_default);
                    ImageLoader.displayImage(mContext, ivNewProduct3, list.get(2).getIndex_image(), imageSize, imageSize, R.mipmap.global_default);
                    ivNewProduct1.setVisibility(View.VISIBLE);
                    ivNewProduct2.setVisibility(View.VISIBLE);
                    ivNewProduct3.setVisibility(View.VISIBLE);
                } else if (length > 1) {
                    ImageLoader.displayImage(mContext, ivNewProduct1, list.get(0).getIndex_image(), imageSize, imageSize, R.mipmap.global_default);
                    ImageLoader.displayImage(mContext, ivNewProduct2, list.get(1).getIndex_image(), imageSize, imageSize, R.mipmap.global_default);
                    ivNewProduct1.setVisibility(View.VISIBLE);
                    ivNewProduct2.setVisibility(View.VISIBLE);
                    ivNewProduct3.setVisibility(View.INVISIBLE);
                } else if (length > 0) {
                    ImageLoader.displayImage(mContext, ivNewProduct1, list.get(0).getIndex_image(), imageSize, imageSize, R.mipmap.global_default);
                    ivNewProduct1.setVisibility(View.VISIBLE);
                    ivNewProduct2.setVisibility(View.INVISIBLE);
                    ivNewProduct3.setVisibility(View.INVISIBLE);
                }
            } else {
                // A null or empty list hides the whole thumbnail strip.
                holder.setVisible(R.id.layout_new_product, false);
            }
        } else {
            holder.setVisible(R.id.layout_data, false);
            holder.setVisible(R.id.layout_new_product, false);
        }

        // The tips block appears when either the earlier brand or the earlier title is non-empty.
        if (TextUtils.isEmpty(merchant.getHistory_brand()) && TextUtils.isEmpty(merchant.getHistory_title())) {
            holder.setVisible(R.id.layoutModifyTips, false);
        } else {
            holder.setVisible(R.id.layoutModifyTips, true);
            // Each tip is shown or hidden on every bind, so a recycled row does not keep a tip line
            // from its previous merchant.
            if (!TextUtils.isEmpty(merchant.getHistory_brand())) {
                // Both tips share one format resource, filled with a label and the earlier value.
                holder.setText(R.id.tvBrandModifyTips, mContext.getString(R.string.merchant_alter_info, "曾用店招简称", merchant.getHistory_brand()));
                holder.setVisible(R.id.tvBrandModifyTips, true);
            } else {
                holder.setVisible(R.id.tvBrandModifyTips, false);
            }

            if (!TextUtils.isEmpty(merchant.getHistory_title())) {
                holder.setText(R.id.tvTitleModifyTips, mContext.getString(R.string.merchant_alter_info, "曾用店招", merchant.getHistory_title()));
                holder.setVisible(R.id.tvTitleModifyTips, true);
            } else {
                holder.setVisible(R.id.tvTitleModifyTips, false);
            }
        }
    }

}
