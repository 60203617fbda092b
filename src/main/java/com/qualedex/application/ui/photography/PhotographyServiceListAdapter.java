/*
 * Renders photography service items: a square image half the screen width wide, a name built from
 * brand and article number, a description, and a price. The constructor computes the image size
 * once, and every bind applies it to the item's image.
 */
package com.qualedex.application.ui.photography;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualedex.application.R;
import com.qualedex.application.model.PhotographyService;
import app.util.AppUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewHeaderFooterAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import utils.ThreadUtils;

public class PhotographyServiceListAdapter extends RecyclerViewHeaderFooterAdapter<PhotographyService> {

    private int itemSize;

    public PhotographyServiceListAdapter(Context context) {
        super(context);
        // Half of the screen width minus 8 dp. For example, on a 1080 px screen where 8 dp is 24
        // px, each side is (1080 - 24) / 2 = 528 px.
        itemSize = (ThreadUtils.getScreenWidth() - ThreadUtils.dp2px(8F)) / 2;
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_photography_service_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, PhotographyService item) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_logo);
        // New LinearLayout params are built on every bind, which requires the image's parent to be
        // a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        imageView.setLayoutParams(layoutParams);

        holder.setImageUrl(R.id.iv_logo, item.getIndex_image(), R.mipmap.global_default);
        holder.setText(R.id.tv_name, item.getBrand()+"&"+item.getArticle_number());
        holder.setText(R.id.tv_characters, item.getCharacters());
        // A price of exactly "0" shows 面议 instead of an amount; any other price gets a ￥ prefix
        // and then goes through formatPrice.
        if (item.getPrice().equals("0")) {
            holder.setText(R.id.tv_money, "面议");
        } else {
            holder.setText(R.id.tv_money, AppUtils.formatPrice("￥" + item.getPrice()));
        }
    }
}
