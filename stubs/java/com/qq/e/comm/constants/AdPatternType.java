/*
 * Stand-in for Tencent ads' (GDT) AdPatternType, which no registry serves: the kinds of ad content.
 */
package com.qq.e.comm.constants;

public class AdPatternType {
    public static final int NATIVE_VIDEO = 2;
}
