package config;

import app.res.AppConfig;

/**
 * Ad-unit ids of the ad SDK (native express feed, banner, splash) and the folder where
 * ad-related and saved pictures go.
 */
public final class AdConfig {

    /** Native express ad shown in the home feed. */
    public static final String nativeAdPosId = "home_native_express";
    public static final String NATIVE_EXPRESS_POS_ID = nativeAdPosId;
    /** Banner ad on the personal centre pages. */
    public static final String BANNER_POS_ID = "personal_banner";
    public static final String POS_ID = BANNER_POS_ID;

    private AdConfig() {
    }

    /** The app's own folder in external files, created when missing. */
    public static String savePath() {
        return AppConfig.getRootDir();
    }
}
