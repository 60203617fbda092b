/*
 * Holds int values as public static fields that are not final, so they are not compile-time
 * constants. They cannot serve as switch case labels or annotation values, each read happens at
 * run time, and any code can assign a new value. The name attr_7f040005 spells its value
 * 2130968581 in hexadecimal. The class is final but has a public constructor whose instances add
 * nothing, since every member is static.
 */
package app.res2;

public final class AttrIds {
    public static int attr_7f040005 = 2130968581;
    public static int attr_7f040006 = 2130968582;
    public static int attr_7f04019d = 2130968989;
    public static int attr_7f04021e = 2130969118;
    public static int attr_7f04023b = 2130969147;
    public static int attr_7f04023f = 2130969151;
    public static int attr_7f040245 = 2130969157;
    public static int attr_7f0402fb = 2130969339;
    public static int attr_7f0403a7 = 2130969511;
    public static int attr_7f0403a8 = 2130969512;
    public static int attr_7f04045f = 2130969695;
    public static int attr_7f04049d = 2130969757;
    public static int attr_7f0404a0 = 2130969760;
    public static int attr_7f0404ce = 2130969806;
    public static int attr_7f0404cf = 2130969807;
    public static int attr_7f040515 = 2130969877;
    public static int attr_7f040584 = 2130969988;
    public static int attr_7f0405d3 = 2130970067;
    public static int attr_7f04061f = 2130970143;
    public static int attr_7f040620 = 2130970144;
    /**
     * Values restart lower from here on, so the fields are not in numeric order; look one up by
     * name.
     */
    public static int attr_7f040008 = 2130968584;
    public static int attr_7f040009 = 2130968585;
    public static int attr_7f04000a = 2130968586;
    public static int attr_7f04000b = 2130968587;
    public static int attr_7f04000c = 2130968588;
    public static int attr_7f04000d = 2130968589;
    public static int attr_7f04000f = 2130968591;
    public static int attr_7f04001b = 2130968603;
    public static int attr_7f04001f = 2130968607;
    public static int attr_7f040022 = 2130968610;
    public static int attr_7f040023 = 2130968611;
    public static int attr_7f040032 = 2130968626;
    public static int attr_7f040033 = 2130968627;
    public static int attr_7f040034 = 2130968628;
    public static int attr_7f04004d = 2130968653;
    public static int attr_7f0400c6 = 2130968774;
    public static int attr_7f04011e = 2130968862;
    public static int attr_7f040129 = 2130968873;
    public static int attr_7f040166 = 2130968934;
    public static int attr_7f040168 = 2130968936;
    public static int attr_7f04016a = 2130968938;
    public static int attr_7f04016b = 2130968939;
    public static int attr_7f04016c = 2130968940;
    public static int attr_7f040186 = 2130968966;

    public AttrIds() {
    }
}
