/*
 * Shows one product as a horizontal card. init fixes a square image size from the screen width and
 * finds the child views. setData then copies name, features, popularity, follow icon, price, tags,
 * top tag, image and video marker from a Product. The follow icon follows only the product's own
 * flag, and the tag cloud is hidden when there are no tags.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import app.util.AppUtils;

import ui.topsnackbar.ImageLoader;
import utils.ThreadUtils;

/**
 * 商品布局：横向排列
 */
public class ProductItemHorizontalView extends FrameLayout {
    private ImageView iv_video_tag;
    private ImageView iv_img;
    private TextView tv_name;
    private TextView tv_characters;
    private TextView tv_popularity;
    private ImageView iv_follow;
    private TextView tv_price;
    private TagCloudView tg_list;
    private TextView tv_top_tag;

    private Context mContext;
    /**
     * Side of the square image in pixels, computed once in init and reused for the view size and
     * the image load.
     */
    private int mImageWidth;

    public ProductItemHorizontalView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ProductItemHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductItemHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Half of the screen width left after subtracting dpToPx(8f). For example, a 1080-pixel
        // screen with 24 returned gives (1080 - 24) / 2 = 528 pixels.
        mImageWidth = (ThreadUtils.getScreenWidth() - ThreadUtils.dpToPx(8f)) / 2;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_product_item_horizontal, this);
        tv_name = findViewById(R.id.tv_name);
        tv_top_tag = findViewById(R.id.tv_top_tag);
        tv_characters = findViewById(R.id.tv_characters);
        tv_popularity = findViewById(R.id.tv_popularity);
        iv_follow = findViewById(R.id.iv_follow);
        tv_price = findViewById(R.id.tv_price);
        tg_list = findViewById(R.id.tg_list);
        iv_video_tag = findViewById(R.id.iv_video_tag);
        iv_img = findViewById(R.id.iv_img);
        // LinearLayout.LayoutParams are used to match the image's parent in this layout;
        // parameters of another type would fail during layout.
        iv_img.setLayoutParams(new LinearLayout.LayoutParams(mImageWidth, mImageWidth));
    }

    /**
     * item must not be null: its fields are read at once with no check.
     */
    public void setData(Product item) {
        // The name is the brand and article number joined by "&", for example "Brand&12345".
        tv_name.setText(item.getBrand() + "&" + item.getArticle_number());
        tv_characters.setText(item.getCharacters());
        // When stats are hidden the popularity view is removed entirely rather than left blank.
        if (item.is_hide_stats()) {
            tv_popularity.setVisibility(GONE);
        } else {
            tv_popularity.setVisibility(VISIBLE);
            tv_popularity.setText(String.valueOf(item.getPopularity()));
        }

        if (item.isFollow()) {
            iv_follow.setImageResource(R.mipmap.icon_follow_red);
        } else {
            iv_follow.setImageResource(R.mipmap.icon_follow);
        }
        tv_price.setText(AppUtils.formatPrice(item.getPrice()));
        // Tags are passed as they are, and the cloud is hidden when the list is null or empty.
        if (item.getList_tag() != null && item.getList_tag().size() > 0) {
            tg_list.setProductTagList(item.getList_tag());
            tg_list.setVisibility(VISIBLE);

        } else {
            tg_list.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(item.getTop_tag())) {
            tv_top_tag.setVisibility(GONE);
        } else {
            tv_top_tag.setText(item.getTop_tag());
            tv_top_tag.setVisibility(VISIBLE);
        }

        // Loads the index image at the square size, with global_default as the placeholder.
        ImageLoader.load(mContext, iv_img, item.getIndex_image(), mImageWidth, mImageWidth, R.mipmap.global_default);

        if (item.getVideo() != null && item.getVideo().size() > 0) {
            iv_video_tag.setVisibility(VISIBLE);
        } else {
            iv_video_tag.setVisibility(GONE);
        }
    }
}
