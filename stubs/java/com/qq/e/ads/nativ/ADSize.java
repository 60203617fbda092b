/*
 * Stand-in for Tencent ads' (GDT) ADSize, which no registry serves: the size asked for an ad, in dp.
 */
package com.qq.e.ads.nativ;

public class ADSize {

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
