/*
 * Stand-in for Tencent ads' (GDT) AdData, which no registry serves: what a loaded ad holds.
 */
package com.qq.e.comm.pi;

public interface AdData {
    int getAdPatternType();
}
