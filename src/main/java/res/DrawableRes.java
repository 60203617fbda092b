package res;

import com.qualedex.application.R;

/**
 * Drawable resources under the names the screens and adapters use. Each value is the generated R constant.
 */
public final class DrawableRes {
    public static final int bg_complaint_type_normal = R.drawable.bg_complaint_type_normal;
    public static final int bg_complaint_type_selected = R.drawable.bg_complaint_type_selected;
    public static final int ic_followed = R.drawable.ic_followed;
    public static final int ic_unfollowed = R.drawable.ic_unfollowed;
    public static final int sub_menu_normal_bg = R.drawable.sub_menu_normal_bg;
    public static final int sub_menu_selected_bg = R.drawable.sub_menu_selected_bg;
    public static final int tag_bg_0 = R.drawable.tag_bg_0;
    public static final int tag_bg_1 = R.drawable.tag_bg_1;
    public static final int tag_bg_10 = R.drawable.tag_bg_10;
    public static final int tag_bg_11 = R.drawable.tag_bg_11;
    public static final int tag_bg_2 = R.drawable.tag_bg_2;
    public static final int tag_bg_3 = R.drawable.tag_bg_3;
    public static final int tag_bg_4 = R.drawable.tag_bg_4;
    public static final int tag_bg_5 = R.drawable.tag_bg_5;
    public static final int tag_bg_6 = R.drawable.tag_bg_6;
    public static final int tag_bg_7 = R.drawable.tag_bg_7;
    public static final int tag_bg_8 = R.drawable.tag_bg_8;
    public static final int tag_bg_9 = R.drawable.tag_bg_9;

    private DrawableRes() {
    }
}
