package res;

import com.qualedex.application.R;

/**
 * Menu resources. Each value is the generated R constant.
 */
public final class MenuIds {
    public static final int clearMenu = R.menu.menu_clear;
    public static final int menu_product_detail = R.menu.menu_product_detail;

    private MenuIds() {
    }
}
