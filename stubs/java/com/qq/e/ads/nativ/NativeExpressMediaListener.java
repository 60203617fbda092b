/*
 * Stand-in for Tencent ads' (GDT) NativeExpressMediaListener, which no registry serves: hears the
 * playback of a video ad (the app never gives one).
 */
package com.qq.e.ads.nativ;

public interface NativeExpressMediaListener {
}
