/*
 * Binds Information articles into adapter_information_item rows. Each row shows the picture,
 * title, excerpt, creation time and a labelled category.
 */
package com.qualedex.application.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.qualedex.application.R;
import com.qualedex.application.model.Information;
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;

import ui.topsnackbar.ImageLoader;

public class InformationListAdpter extends BaseRecyclerAdapter<Information> {

    public InformationListAdpter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_information_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Information entity) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_img);
        // Loads the picture through ImageLoader instead of the holder's setImageUrl, passing
        // R.mipmap.global_default along with the URL.
        ImageLoader.loadImage(mContext, imageView, entity.getPicture(), R.mipmap.global_default);
        holder.setText(R.id.tv_title, entity.getTitle());
        holder.setText(R.id.tv_content, entity.getArticle_cut());
        holder.setText(R.id.tv_date, entity.getCreate_time());
        holder.setText(R.id.tv_type, "分类：" + entity.getCategory());
    }
}
