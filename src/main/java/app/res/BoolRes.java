package app.res;

import com.qualedex.application.R;

/**
 * Boolean switches kept as resources. Each value is the generated R constant.
 */
public final class BoolRes {
    public static final int is_show_seller_conduct = R.bool.is_show_seller_conduct;
    public static final int is_show_source_code_forum = R.bool.is_show_source_code_forum;
    public static final int is_show_technical_service_agreement = R.bool.is_show_technical_service_agreement;
    public static final int use_capsule_indicator = R.bool.use_capsule_indicator;

    private BoolRes() {
    }
}
