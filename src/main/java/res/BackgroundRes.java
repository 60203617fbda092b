package res;

import com.qualedex.application.R;

/**
 * Background drawables. Each value is the generated R constant.
 */
public final class BackgroundRes {
    public static final int bg_button_disabled = R.drawable.bg_button_disabled;
    public static final int bg_button_enabled = R.drawable.bg_button_enabled;
    public static final int bg_tag_certified = R.drawable.bg_tag_certified;
    public static final int bg_tag_default = R.drawable.bg_tag_default;
    public static final int bg_tag_merchant_center = R.drawable.bg_tag_merchant_center;
    public static final int bg_tag_my_merchant = R.drawable.bg_tag_my_merchant;
    public static final int bg_tag_product_default = R.drawable.bg_tag_product_default;
    public static final int bg_tag_product_deleted = R.drawable.bg_tag_product_deleted;
    public static final int bg_tag_product_empty = R.drawable.bg_tag_product_empty;
    public static final int bg_tag_product_off_shelf = R.drawable.bg_tag_product_off_shelf;
    public static final int bg_tag_product_on_sale = R.drawable.bg_tag_product_on_sale;
    public static final int bg_tag_style_0 = R.drawable.bg_tag_style_0;
    public static final int bg_tag_style_1 = R.drawable.bg_tag_style_1;
    public static final int bg_tag_style_2 = R.drawable.bg_tag_style_2;
    public static final int bg_tag_style_3 = R.drawable.bg_tag_style_3;
    public static final int bg_tag_style_4 = R.drawable.bg_tag_style_4;
    public static final int bg_tag_style_5 = R.drawable.bg_tag_style_5;
    public static final int bg_tag_supply = R.drawable.bg_tag_supply;
    public static final int bg_tag_uncertified = R.drawable.bg_tag_uncertified;

    private BackgroundRes() {
    }
}
