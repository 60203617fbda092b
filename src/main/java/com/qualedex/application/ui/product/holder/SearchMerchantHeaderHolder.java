/*
 * Fills the search header row with one merchant: logo, level badge, name, tag cloud, an optional
 * address, and a stop flag. It also wires three click targets. The contact button asks the current
 * activity for contact details, the location button opens the merchant's map, and tapping the row
 * opens the merchant detail page. Three sections of the shared layout are hidden, so this header
 * shows only part of it.
 */
package com.qualedex.application.ui.product.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.ui.base.legacy.BaseActivity;
import ui.topsnackbar.ImageLoader;
import com.qualedex.application.view.TagCloudView;
import com.qualedex.component.annotation.LayoutRes;
import com.qualedex.component.widget.recyclerview.HeaderFooterViewHolder;

import header.MerchantHeader;

import app.merchant.AppNavigator;

@LayoutRes(resId = R.layout.adapter_merchant_item)
public class SearchMerchantHeaderHolder extends HeaderFooterViewHolder<MerchantHeader> {

    /**
     * Kept for image loading and navigation; the row click casts it to Activity, so the holder
     * must be built with an Activity context.
     */
    private Context context;

    public SearchMerchantHeaderHolder(Context context, View view) {
        super(context, view);
        this.context = context;
    }

    @Override
    public void onBind(MerchantHeader value) {
        final Merchant item = value.getMerchant();

        // The global default mipmap is passed as a fallback image for the avatar.
        this.setImageUrl(R.id.iv_merchant_logo, item.getAvatar(), R.mipmap.global_default);

        ImageView ivLevel = (ImageView) getView(R.id.rb_merchant_level);
        ImageLoader.load(context, ivLevel, item.getLevel_pic());

        this.setText(R.id.tv_merchant_name, item.getTitle());

        TagCloudView tagCloudView = (TagCloudView) getView(R.id.tg_list);
        tagCloudView.setMerchantTagList(item.getList_tags());

        // TextUtils.isEmpty treats null and "" alike, so a missing address hides the address line
        // rather than showing only the "地址：" prefix.
        if (TextUtils.isEmpty(item.getFirstAddress())) {
            setVisible(R.id.tvAddress, false);
        } else {
            setVisible(R.id.tvAddress, true);
            setText(R.id.tvAddress, "地址：" + item.getFirstAddress());
        }

        getView(R.id.btn_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is looked up when the button is clicked, not at bind time, and is
                // cast to BaseActivity; the second argument to requestContactInfo is null.
                BaseActivity activity = (BaseActivity) K3Application.getInstance().getCurrentActivity();
                activity.requestContactInfo(item.getUid(), null);
            }
        });

        getView(R.id.btn_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openMerchantAddressMap(context, item);
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openMerchantDetailById((Activity) context, item.getUid());
            }
        });

        //是否显示停机标志
        if (item.is_supply() == 0) {
            // An is_supply value of 0 shows the flag; any other value hides it.
            this.setVisible(R.id.ivStopFlag, true);
        } else {
            this.setVisible(R.id.ivStopFlag, false);
        }

        // These three sections of the shared merchant layout are hidden in every bind of this
        // header.
        setVisible(R.id.layout_data, false);
        setVisible(R.id.layout_new_product, false);
        setVisible(R.id.layoutModifyTips, false);
    }
}
