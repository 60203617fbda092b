/*
 * A strip of two side-by-side ViewPager2 pagers that each page through two bundled drawables and
 * advance together every three seconds. init inflates the layout and sizes both pagers to one
 * third of the usable screen width. setData stores two advert lists, attaches one adapter to both
 * pagers and starts a Handler loop whose page counter wraps at the size of the first list.
 * onDetachedFromWindow removes the pending callback. The click path maps a view id to an entry in
 * one of the stored lists, reports the click and then opens a merchant, link or search screen.
 */
package com.qualedex.application.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Advert;

import java.util.Arrays;
import java.util.List;

import app.merchant.AppNavigator;

import app.net.RetrofitBridge;

import app.util2.ScreenUtils;

import app.util.AnalyticsUtils;

public class ProductQZItemView extends FrameLayout {

    private Context mContext;

    /**
     * Kept from setData so the scroll loop can read mQz's size and the click handlers can pick
     * entries by position.
     */
    List<Advert> mQz;
    List<Advert> mRs;

    ViewPager2 viewPager1, viewPager2;

    public ProductQZItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ProductQZItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductQZItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Both are created by startAutoScroll and cleared on detach; a null handler means no loop is
     * pending.
     */
    Handler handler = null;
    Runnable update = null;

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_product_qz_item, this);

        viewPager1 = findViewById(R.id.view_pager1);
        viewPager2 = findViewById(R.id.view_pager2);

        int screenWidth = ScreenUtils.getScreenWidth();
        int padding = ScreenUtils.dp2px(38);

        // Integer division drops the remainder: with a 1080px screen and dp2px(38) giving 114,
        // (1080 - 114) / 3 = 322, and the height is (int) (322 * 2.11) = 679.
        int itemWith = (screenWidth - padding)/3;

        int itemHeight = (int) (itemWith * 2.11);
        ViewGroup.LayoutParams params1 = viewPager1.getLayoutParams();
        params1.width = itemWith;
        params1.height = itemHeight;

        ViewGroup.LayoutParams params2 = viewPager2.getLayoutParams();
        params2.width = itemWith;
        params2.height = itemHeight;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback stops the runnable from posting itself again after the view leaves
        // the window.
        if (handler != null ){
            handler.removeCallbacks(update);
            handler = null;
        }

        super.onDetachedFromWindow();
    }

    public void setData(List<Advert> qz, List<Advert> rs) {
        mQz = qz;
        mRs = rs;
        // Drawable ids are stored as strings and turned back into ints by
        // SliderAdapter.onBindViewHolder.
        List<String> list = Arrays.asList(String.valueOf(R.drawable.image1), String.valueOf(R.drawable.image2));
        SliderAdapter adapter = new SliderAdapter(list);
        viewPager1.setAdapter(adapter);

        // both pagers share the same adapter
        viewPager2.setAdapter(adapter);

        startAutoScroll();
    }

    private void startAutoScroll() {
        int delay = 3000; // 间隔时间（毫秒）
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        handler = new Handler();
        update = new Runnable() {
            private int page = 0;
            @Override
            public void run() {
                // The counter starts at 0, so the first tick shows page 1; with two entries the
                // pages go 1, 0, 1, 0 and so on.
                page = (page + 1) % mQz.size();
                viewPager1.setCurrentItem(page, true);
                viewPager2.setCurrentItem(page, true);
                // Reposting itself is what makes the loop repeat every delay until removeCallbacks
                // runs.
                handler.postDelayed(this, delay);
            }
        };
        handler.postDelayed(update, delay);
    }

    /**
     * Logs one analytics event per click, then picks the list and index from the view id; the size
     * checks turn a click on an absent entry into a no-op.
     */
    private void onViewClicked(@NonNull View view) {
        AnalyticsUtils.onEvent(getContext(), "Carousel");
        int id = view.getId();
        if (id == R.id.iv_qz1) {
            if (mQz!= null && mQz.size() > 0) startQz(mQz.get(0));
        } else if (id == R.id.iv_qz2) {
            if (mQz!= null && mQz.size() > 1) startQz(mQz.get(1));
        }  else if (id == R.id.iv_rs1) {
            if (mRs!= null && mRs.size() > 0) startRs(mRs.get(0));
        } else if (id == R.id.iv_rs2) {
            if (mRs!= null && mRs.size() > 1) startRs(mRs.get(1));
        } else if (id == R.id.iv_rs3) {
            if (mRs!= null && mRs.size() > 2) startRs(mRs.get(2));
        }
    }

    /**
     * Reports the click first, then prefers the merchant id over the link; when both are empty
     * only the report is sent.
     */
    private void startQz(Advert advert) {
        httpRequestAdvertisementClick(advert.getId());
        Activity activity = K3Application.getInstance().getCurrentActivity();
        if (!TextUtils.isEmpty(advert.getUser_id())) {
            AppNavigator.openMerchantDetailById(activity, advert.getUser_id());
        } else if (!TextUtils.isEmpty(advert.getLink())) {
            AppNavigator.openExternalLink(activity, advert.getLink());
        }
    }

    private void startRs(Advert advert) {
        httpRequestAdvertisementClick(advert.getId());
        Activity activity = K3Application.getInstance().getCurrentActivity();
        AppNavigator.openSearchResult(activity, advert.getContent());
    }

    private void httpRequestAdvertisementClick(String advertId) {
        // A null or empty id sends no request.
        if (TextUtils.isEmpty(advertId)) return;
        RetrofitBridge.requestAdvertisementClick(advertId);
    }


    public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.SliderViewHolder> {
        private List<String> images;

        public SliderAdapter(List<String> images) {
            this.images = images;
        }

        @NonNull
        @Override
        public SliderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slider, parent, false);
            return new SliderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SliderViewHolder holder, int position) {
            // The string must hold a decimal resource id; anything else makes parseInt throw
            // NumberFormatException.
            holder.imageView.setImageResource(Integer.parseInt(images.get(position)));
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        class SliderViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            SliderViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.image_view);

            }
        }
    }
}
