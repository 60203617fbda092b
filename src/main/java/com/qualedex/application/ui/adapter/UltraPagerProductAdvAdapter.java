package com.qualedex.application.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.qualedex.application.model.Advert;

import java.util.List;

import app.merchant.AppNavigator;
import ui.topsnackbar.ImageLoader;

/**
 * Pages of the home product-advert carousel: one picture per advert; a tap opens the advert's
 * target.
 */
public class UltraPagerProductAdvAdapter extends PagerAdapter {

    private final Context context;
    private List<Advert> advertisements;

    public UltraPagerProductAdvAdapter(Context context) {
        this.context = context;
    }

    public void setAdvertisements(List<Advert> advertisements) {
        this.advertisements = advertisements;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page is rebuilt on notifyDataSetChanged, so a new list replaces all pictures.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return advertisements == null ? 0 : advertisements.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final Advert advert = advertisements.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(v -> AppNavigator.openAdvert(context, advert));
        ImageLoader.load(context, imageView, advert.getImage());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
