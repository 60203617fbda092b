package app.res;

import com.qualedex.application.R;

/**
 * Drawable resources under the names the screens and adapters use. Each value is the generated R constant.
 */
public final class DrawableRes {
    public static final int PLACEHOLDER = R.drawable.placeholder;
    public static final int closedBadge = R.drawable.closed_badge;
    public static final int collect = R.drawable.collect;
    public static final int collected = R.drawable.collected;
    public static final int defaultAvatar = R.drawable.default_avatar;
    public static final int defaultBadge = R.drawable.default_badge;
    public static final int default_avatar = R.drawable.default_avatar;
    public static final int default_image = R.drawable.default_image;
    public static final int default_image_placeholder = R.drawable.default_image_placeholder;
    public static final int guideFirst = R.drawable.guide_first;
    public static final int guideSecond = R.drawable.guide_second;
    public static final int guideThird = R.drawable.guide_third;
    public static final int holidayBadge = R.drawable.holiday_badge;
    public static final int ic_checked = R.drawable.ic_checked;
    public static final int ic_default_avatar = R.drawable.ic_default_avatar;
    public static final int ic_filter_collapsed = R.drawable.ic_filter_collapsed;
    public static final int ic_filter_expanded = R.drawable.ic_filter_expanded;
    public static final int ic_placeholder = R.drawable.ic_placeholder;
    public static final int ic_sort_asc = R.drawable.ic_sort_asc;
    public static final int ic_sort_default = R.drawable.ic_sort_default;
    public static final int ic_sort_desc = R.drawable.ic_sort_desc;
    public static final int ic_sort_normal = R.drawable.ic_sort_normal;
    public static final int ic_tag_hot = R.drawable.ic_tag_hot;
    public static final int ic_tag_main_push = R.drawable.ic_tag_main_push;
    public static final int ic_unchecked = R.drawable.ic_unchecked;
    public static final int ic_upload = R.drawable.ic_upload;
    public static final int image_error = R.drawable.image_error;
    public static final int image_placeholder = R.drawable.image_placeholder;
    public static final int img_placeholder = R.drawable.img_placeholder;
    public static final int merchantTopBgAdvance = R.drawable.merchant_top_bg_advance;
    public static final int merchantTopBgStar = R.drawable.merchant_top_bg_star;
    public static final int moreItemIconDefault = R.drawable.more_item_icon_default;
    public static final int notificationIcon = R.drawable.notification_icon;
    public static final int openBadge = R.drawable.open_badge;
    public static final int passwordHidden = R.drawable.password_hidden;
    public static final int passwordShown = R.drawable.password_shown;
    public static final int placeholder = R.drawable.placeholder;
    public static final int sort_bg_normal = R.drawable.sort_bg_normal;
    public static final int sort_bg_selected = R.drawable.sort_bg_selected;
    public static final int tagBgCompact = R.drawable.tag_bg_compact;
    public static final int tagBgEmpty = R.drawable.tag_bg_empty;
    public static final int tagBgWide = R.drawable.tag_bg_wide;
    public static final int tag_featured = R.drawable.tag_featured;
    public static final int tag_foreign_trade = R.drawable.tag_foreign_trade;
    public static final int tag_gold_merchant = R.drawable.tag_gold_merchant;
    public static final int tag_hot = R.drawable.tag_hot;
    public static final int tag_premium_shop = R.drawable.tag_premium_shop;
    public static final int tag_recommend = R.drawable.tag_recommend;
    public static final int tag_star_shop = R.drawable.tag_star_shop;
    public static final int transparent = R.drawable.transparent;

    private DrawableRes() {
    }
}
