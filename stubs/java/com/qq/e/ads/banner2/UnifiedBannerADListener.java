/*
 * Stand-in for Tencent ads' (GDT) UnifiedBannerADListener, which no registry serves: hears how a
 * banner ad load went and what the user did with it.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError adError);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
