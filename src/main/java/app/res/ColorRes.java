package app.res;

import com.qualedex.application.R;

/**
 * Colour resources under the names the screens, views and adapters use. Each value is the generated R constant.
 */
public final class ColorRes {
    public static final int actionbar_background = R.color.actionbar_background;
    public static final int button_text_disabled = R.color.button_text_disabled;
    public static final int button_text_enabled = R.color.button_text_enabled;
    public static final int complaint_type_normal = R.color.complaint_type_normal;
    public static final int complaint_type_selected = R.color.complaint_type_selected;
    public static final int delete_background = R.color.delete_background;
    public static final int delete_text = R.color.delete_text;
    public static final int divider = R.color.divider;
    public static final int filter_item_selected = R.color.filter_item_selected;
    public static final int filter_selected = R.color.filter_selected;
    public static final int guideIndicator = R.color.guide_indicator;
    public static final int item_normal = R.color.item_normal;
    public static final int item_selected = R.color.item_selected;
    public static final int linkColor = R.color.link_color;
    public static final int link_text = R.color.link_text;
    public static final int menu_item_normal_bg = R.color.menu_item_normal_bg;
    public static final int menu_item_selected_bg = R.color.menu_item_selected_bg;
    public static final int menu_normal_bg = R.color.menu_normal_bg;
    public static final int menu_selected_bg = R.color.menu_selected_bg;
    public static final int navigationBackground = R.color.navigation_background;
    public static final int pageBackground = R.color.page_background;
    public static final int sort_text_normal = R.color.sort_text_normal;
    public static final int sort_text_selected = R.color.sort_text_selected;
    public static final int statusBar = R.color.status_bar;
    public static final int sub_menu_normal_text = R.color.sub_menu_normal_text;
    public static final int sub_menu_selected_text = R.color.sub_menu_selected_text;
    public static final int tab_button_active = R.color.tab_button_active;
    public static final int tab_button_normal = R.color.tab_button_normal;
    public static final int tab_button_selected = R.color.tab_button_selected;
    public static final int tagTextEmpty = R.color.tag_text_empty;
    public static final int tagTextNormal = R.color.tag_text_normal;
    public static final int tag_limit_first_background = R.color.tag_limit_first_background;
    public static final int tag_text_0 = R.color.tag_text_0;
    public static final int tag_text_1 = R.color.tag_text_1;
    public static final int tag_text_10 = R.color.tag_text_10;
    public static final int tag_text_11 = R.color.tag_text_11;
    public static final int tag_text_2 = R.color.tag_text_2;
    public static final int tag_text_3 = R.color.tag_text_3;
    public static final int tag_text_4 = R.color.tag_text_4;
    public static final int tag_text_5 = R.color.tag_text_5;
    public static final int tag_text_6 = R.color.tag_text_6;
    public static final int tag_text_7 = R.color.tag_text_7;
    public static final int tag_text_8 = R.color.tag_text_8;
    public static final int tag_text_9 = R.color.tag_text_9;
    public static final int tag_text_primary = R.color.tag_text_primary;
    public static final int tag_text_product_default = R.color.tag_text_product_default;
    public static final int tag_text_product_empty = R.color.tag_text_product_empty;
    public static final int tag_text_secondary = R.color.tag_text_secondary;
    public static final int tag_text_style_0 = R.color.tag_text_style_0;
    public static final int tag_text_style_1 = R.color.tag_text_style_1;
    public static final int tag_text_style_2 = R.color.tag_text_style_2;
    public static final int tag_text_style_3 = R.color.tag_text_style_3;
    public static final int tag_text_style_accent = R.color.tag_text_style_accent;
    public static final int tag_text_style_default = R.color.tag_text_style_default;
    public static final int text_blue = R.color.text_blue;
    public static final int text_gray = R.color.text_gray;
    public static final int text_normal = R.color.text_normal;
    public static final int text_primary = R.color.text_primary;
    public static final int text_red = R.color.text_red;
    public static final int text_switch_color = R.color.text_switch_color;
    public static final int toolbar_tab_selected = R.color.toolbar_tab_selected;
    public static final int toolbar_tab_text = R.color.toolbar_tab_text;
    public static final int upload_text = R.color.upload_text;
    public static final int xn_58 = R.color.xn_58;

    private ColorRes() {
    }
}
