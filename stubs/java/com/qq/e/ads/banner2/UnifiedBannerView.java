/*
 * Stand-in for Tencent ads' (GDT) UnifiedBannerView, which no registry serves: the banner ad view.
 * The ad server can't be reached from here, so loadAD always answers onNoAD and the view stays empty.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.ads.NoAd;

public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) {
            NoAd.answer(listener::onNoAD);
        }
    }
}
