/*
 * Part of the stand-in for Tencent ads (GDT), which no registry serves: the ad server can't be
 * reached from here, so every load answers "no ad" through the listener's onNoAD, posted to the main
 * thread as the SDK posts its answers.
 */
package com.qq.e.ads;

import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public final class NoAd {

    public static final int ERROR_CODE = 5004;
    public static final String ERROR_MSG = "没有广告";

    private NoAd() {
    }

    public static void answer(AdErrorListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(ERROR_CODE, ERROR_MSG)));
    }

    public interface AdErrorListener {
        void onNoAD(AdError error);
    }
}
