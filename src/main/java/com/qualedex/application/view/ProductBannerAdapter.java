/*
 * Supplies the pages of a ViewPager banner from a list of adverts. Each page is a FrameLayout
 * holding a full-size ImageView that loads the advert image with rounded corners. Tapping a page
 * logs an analytics event and then opens either the merchant detail screen or a web page. The list
 * is swapped in through setAdvertisementList, and the caller must then call notifyDataSetChanged.
 * Because getItemPosition returns POSITION_NONE, the pager then destroys and rebuilds its existing
 * pages.
 */
package com.qualedex.application.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.qualedex.application.R;
import com.qualedex.application.model.Advert;

import app.merchant.AppNavigator;
import app.util.AnalyticsUtils;
import app.util2.ScreenUtils;
import ui.topsnackbar.ImageLoader;

import java.util.List;

/**
 * 幻灯片
 */
public class ProductBannerAdapter extends PagerAdapter {

    private Context mContext;

    /**
     * Null until setAdvertisementList is called, and getCount reports zero pages while it is null.
     */
    private List<Advert> mAdvertisementList;

    public ProductBannerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the FrameLayout returned by instantiateItem, so this cast holds for pages
        // built by this adapter; its ImageView child is removed before the frame leaves the
        // container.
        FrameLayout layout = (FrameLayout) object;
        layout.removeAllViews();
        container.removeView(layout);
    }

    @Override
    public int getCount() {
        if (mAdvertisementList == null) {
            return 0;
        }
        return mAdvertisementList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages, so a replaced
        // list never shows through pages built for the old one.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        String url = mAdvertisementList.get(position).getImage();
        FrameLayout layout = new FrameLayout(mContext);
        ImageView imageView = new ImageView(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEvent(mContext, "Store-promotion-space");
                // The advert is looked up again from the current list when the tap happens. A
                // merchant id wins over a link, and with neither set the tap only records the
                // event.
                Advert advert = mAdvertisementList.get(position);
                if (!TextUtils.isEmpty(advert.getUser_id())) {
                    // The cast requires the adapter to have been constructed with an Activity
                    // context.
                    AppNavigator.openMerchantDetailById((Activity) mContext, advert.getUser_id());
                } else if (!TextUtils.isEmpty(advert.getLink())) {
                    AppNavigator.openWebPageWithRefresh((Activity) mContext,"", advert.getLink(), true);
                }
            }
        });
        layout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The corner radius is 12dp converted to pixels, and the placeholder shows until the image
        // arrives.
        ImageLoader.loadRoundedImage(mContext, imageView, url, R.drawable.img_placeholder, ScreenUtils.dp2px(12.0f));
        container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the same FrameLayout that it adds to the
        // container.
        return view == object;
    }

    public void setAdvertisementList(List<Advert> advertisementList) {
        mAdvertisementList = advertisementList;
    }
}
