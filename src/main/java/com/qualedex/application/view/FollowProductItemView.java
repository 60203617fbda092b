/*
 * Renders one followed product as a card. init sizes a square image to half the screen width less
 * a fixed margin and finds the child views; setData then fills them from a Product. Before
 * drawing, setData lets the follow status held by the app's product manager override the product's
 * own follow flag. The tag cloud is always shown, with a sale-state label appended. The card ends
 * with a fixed cancel label and the follow date.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import ui.topsnackbar.ImageLoader;
import app.util.AppUtils;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import app.util2.DateUtils;
import utils.ThreadUtils;

import java.util.ArrayList;

/**
 * 关注商品布局
 */
public class FollowProductItemView extends FrameLayout {
    private ImageView iv_video_tag;
    private ImageView iv_img;
    private TextView tv_name;
    private TextView tv_popularity;
    private ImageView iv_follow;
    private TextView tv_price;
    private TagCloudView tg_list;
    private TextView tv_state;
    private TextView tv_cancel;
    private TextView tv_top_tag;

    private Context mContext;
    /**
     * Side of the square product image in pixels, set once in init and used both for the view size
     * and for the image load size.
     */
    private int mImageWidth;

    public FollowProductItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FollowProductItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FollowProductItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Two columns share the width left after subtracting dpToPx(24f). For example, with a
        // 1080-pixel screen and 72 returned by dpToPx, the image is (1080 - 72) / 2 = 504 pixels
        // square; integer division drops any odd pixel.
        mImageWidth = (ThreadUtils.getScreenWidth() - ThreadUtils.dpToPx(24f)) / 2;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_follow_product_item, this);
        tv_name = findViewById(R.id.tv_name);
        tv_top_tag = findViewById(R.id.tv_top_tag);
        tv_popularity = findViewById(R.id.tv_popularity);
        iv_follow = findViewById(R.id.iv_follow);
        tv_price = findViewById(R.id.tv_price);
        tg_list = findViewById(R.id.tg_list);
        iv_video_tag = findViewById(R.id.iv_video_tag);
        iv_img = findViewById(R.id.iv_img);
        // RelativeLayout.LayoutParams are used to match the image's parent in this layout;
        // parameters of the wrong type would fail during layout.
        iv_img.setLayoutParams(new RelativeLayout.LayoutParams(mImageWidth, mImageWidth));
        tv_state = findViewById(R.id.tv_state);
        tv_cancel = findViewById(R.id.tv_cancel);
    }

    public void setData(Product item) {
        // A null product leaves the card showing whatever it last displayed.
        if (item == null) return;
        // A non-zero status from the product manager overrides the product's follow flag: 1 marks
        // it followed, and any other non-zero value marks it not followed. Zero keeps the flag
        // from the Product. The Product object itself is changed.
        int status = K3Application.getInstance().getProductManager().getValue(item.getId());
        if (status != 0) {
            item.setFollow(status == 1);
        }
        tv_name.setText(item.getBrand() + "&" + item.getArticle_number());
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
        // The product's tags are copied into a new list before the state label is added, so the
        // product's own tag list is not changed.
        if (item.getList_tag() != null && item.getList_tag().size() > 0) {
            ArrayList<String> strings = new ArrayList<>(item.getList_tag());
            // State 1, 0 and -1 add the labels 销售中, 已下架 and 已删除. Any other state adds none, which
            // leaves an empty list when the product has no tags, yet the cloud is still made
            // visible.
            if (item.getState() == 1) {
                strings.add("销售中");
            } else if (item.getState() == 0) {
                strings.add("已下架");

            } else if (item.getState() == -1) {
                strings.add("已删除");
            }
            tg_list.setProductTagList(strings);
            tg_list.setVisibility(VISIBLE);
        } else {
            ArrayList<String> strings = new ArrayList<>();
            if (item.getState() == 1) {
                strings.add("销售中");
            } else if (item.getState() == 0) {
                strings.add("已下架");

            } else if (item.getState() == -1) {
                strings.add("已删除");
            }
            tg_list.setProductTagList(strings);
            tg_list.setVisibility(VISIBLE);
        }

        if (TextUtils.isEmpty(item.getTop_tag())) {
            tv_top_tag.setVisibility(GONE);
        } else {
            tv_top_tag.setText(item.getTop_tag());
            tv_top_tag.setVisibility(VISIBLE);
        }

        RequestOptions options = ImageLoader.placeholderOptions(R.mipmap.global_default);
        // Rounds only the top two corners with radius 8 and no margin, using the
        // glide-transformations library.
        options.transform(new RoundedCornersTransformation(8, 0, RoundedCornersTransformation.CornerType.TOP));
        // Asks the loader to size the image to the square view, mImageWidth on each side.
        options.override(mImageWidth, mImageWidth);
        ImageLoader.load(mContext, iv_img, item.getIndex_image(), options);

        // The video marker shows only when the video list is non-null and non-empty.
        if (item.getVideo() != null && item.getVideo().size() > 0) {
            iv_video_tag.setVisibility(VISIBLE);
        } else {
            iv_video_tag.setVisibility(GONE);
        }

        tv_cancel.setText("取消收藏");
        // The follow time is converted with a full date-time source pattern and a date-only target
        // pattern, so the card shows only the date.
        tv_state.setText(DateUtils.formatDate(item.getFollow_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
    }
}
