/*
 * Shows a promo block of two large rounded images over a row of three smaller images, each bound
 * to an advert. init inflates the layout, sizes the images from the screen width and routes all
 * five clicks to onViewClicked. setData shows a section only when its list holds enough entries to
 * fill every slot, and shows the spacer only when both sections appear. A click reports the advert
 * through RetrofitBridge and then opens a merchant page, an external link or a search result,
 * depending on the section and the advert's fields.
 */
package com.qualedex.application.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Advert;

import ui.topsnackbar.ImageLoader;

import java.util.List;

import app.merchant.AppNavigator;

import app.util.AnalyticsUtils;

import app.net.RetrofitBridge;

import app.util2.ScreenUtils;

public class ProductQZRSItemView extends FrameLayout {

    private Context mContext;


    /**
     * Each list is assigned only when setData shows its section, and the click handlers read their
     * entries from it.
     */
    List<Advert> mQz;
    List<Advert> mRs;

    LinearLayout layoutQz, layoutRs;
    /**
     * Sits between the two sections; setData hides it whenever either section is hidden.
     */
    View viewSpace;
    ImageView ivQz1, ivQz2, ivRs1, ivRs2, ivRs3;

    public ProductQZRSItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ProductQZRSItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductQZRSItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_product_qzrs_item, this);

        layoutQz = findViewById(R.id.layout_product_qz);
        layoutRs = findViewById(R.id.layout_product_rs);
        viewSpace =  findViewById(R.id.view_product_space);

        ivQz1 = findViewById(R.id.iv_qz1);
        ivQz2 = findViewById(R.id.iv_qz2);

        ivRs1 = findViewById(R.id.iv_rs1);
        ivRs2 = findViewById(R.id.iv_rs2);
        ivRs3 = findViewById(R.id.iv_rs3);

        int screenWidth = ScreenUtils.getScreenWidth();
        int padding = ScreenUtils.dp2px(38);


        // With a 1080px screen and dp2px(38) giving 114, each image is 966 / 2 = 483px wide and
        // (int) (483 * 1.41) = 681px tall.
        int qzItemWith = (screenWidth - padding)/2;
        int qzItemHeight = (int) (qzItemWith * 1.41);

        ViewGroup.LayoutParams paramsQz1 =  ivQz1.getLayoutParams();
        paramsQz1.width = qzItemWith;
        paramsQz1.height = qzItemHeight;

        ViewGroup.LayoutParams paramsQz2 =  ivQz2.getLayoutParams();
        paramsQz2.width = qzItemWith;
        paramsQz2.height = qzItemHeight;

        // Same usable width split in three: 966 / 3 = 322px wide and (int) (322 * 0.52) = 167px
        // tall.
        int rsItemWith = (screenWidth - padding)/3;
        int rsItemHeight = (int) (rsItemWith * 0.52);

        ViewGroup.LayoutParams paramsRs1 =  ivRs1.getLayoutParams();
        paramsRs1.width = rsItemWith;
        paramsRs1.height = rsItemHeight;

        ViewGroup.LayoutParams paramsRs2 =  ivRs2.getLayoutParams();
        paramsRs2.width = rsItemWith;
        paramsRs2.height = rsItemHeight;

        ViewGroup.LayoutParams paramsRs3 =  ivRs3.getLayoutParams();
        paramsRs3.width = rsItemWith;
        paramsRs3.height = rsItemHeight;

        // All five listeners go through onViewClicked, which tells them apart by view id.
        ivQz1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });

        ivQz2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });

        ivRs1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });

        ivRs2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });

        ivRs3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
    }

    public void setData(List<Advert> qz, List<Advert> rs) {

        // Reset to visible first so that either hidden section can set it back to GONE; it stays
        // visible only when both lists pass their checks.
        viewSpace.setVisibility(VISIBLE);

        // Both slots read indexes 0 and 1, so fewer than two entries hides the section; for
        // example a list of one entry hides it.
        if (qz == null || qz.size() <= 1) {
            layoutQz.setVisibility(GONE);
            viewSpace.setVisibility(GONE);
        } else {
            mQz = qz;
            // Large images get 12dp rounded corners; the row below loads without rounding.
            ImageLoader.loadRoundedImage(mContext, ivQz1, mQz.get(0).getImage(), R.drawable.image_placeholder, ScreenUtils.dp2px(12));
            ImageLoader.loadRoundedImage(mContext, ivQz2, mQz.get(1).getImage(), R.drawable.image_placeholder, ScreenUtils.dp2px(12));

            layoutQz.setVisibility(VISIBLE);
            ivQz1.setVisibility(VISIBLE);
            ivQz2.setVisibility(VISIBLE);
        }

        // Three slots read indexes 0 to 2, so a list needs at least three entries or the row is
        // hidden.
        if (rs == null || rs.size() <= 2) {
            layoutRs.setVisibility(GONE);
            viewSpace.setVisibility(GONE);
        } else {

            mRs = rs;
            ImageLoader.loadImage(mContext, ivRs1, mRs.get(0).getImage(), R.drawable.image_placeholder);
            ImageLoader.loadImage(mContext, ivRs2, mRs.get(1).getImage(), R.drawable.image_placeholder);
            ImageLoader.loadImage(mContext, ivRs3, mRs.get(2).getImage(), R.drawable.image_placeholder);

            layoutRs.setVisibility(VISIBLE);
            ivRs1.setVisibility(VISIBLE);
            ivRs2.setVisibility(VISIBLE);
            ivRs3.setVisibility(VISIBLE);

        }
    }

    /**
     * Logs one analytics event, then maps the view id to a list index; the size checks make a
     * click on a slot with no stored entry do nothing.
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
     * Reports the click, then opens the merchant when a user id is present, otherwise the link if
     * there is one; with neither, only the report is sent.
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

    /**
     * Every row image opens a search built from the advert's content, whatever its other fields
     * hold.
     */
    private void startRs(Advert advert) {
        httpRequestAdvertisementClick(advert.getId());
        Activity activity = K3Application.getInstance().getCurrentActivity();
        AppNavigator.openSearchResult(activity, advert.getContent());
    }

    private void httpRequestAdvertisementClick(String advertId) {
        // A null or empty id skips the network report, but navigation in the caller still happens.
        if (TextUtils.isEmpty(advertId)) return;
        RetrofitBridge.requestAdvertisementClick(advertId);
    }
}
