/*
 * Holds int values as public static fields that are not final. Each read happens at run time, none
 * can serve as a switch case label or annotation value, and any code can assign a new value. The
 * name id_7f0a0049 spells its value 2131361865 in hexadecimal. The public constructor creates
 * instances that hold no state.
 */
package app.res2;

public final class ViewIds {
    public static int id_7f0a0049 = 2131361865;
    public static int id_7f0a004a = 2131361866;
    public static int id_7f0a047a = 2131362938;
    public static int id_7f0a047b = 2131362939;
    public static int id_7f0a047c = 2131362940;
    public static int id_7f0a047d = 2131362941;
    public static int id_7f0a047e = 2131362942;
    public static int id_7f0a0490 = 2131362960;
    public static int id_7f0a04a1 = 2131362977;
    public static int id_7f0a04a5 = 2131362981;
    public static int id_7f0a04d6 = 2131363030;
    public static int id_7f0a04d7 = 2131363031;
    public static int id_7f0a0506 = 2131363078;
    public static int id_7f0a0507 = 2131363079;
    public static int id_7f0a0527 = 2131363111;
    public static int id_7f0a0528 = 2131363112;
    public static int id_7f0a052a = 2131363114;
    public static int id_7f0a053a = 2131363130;
    /**
     * Values restart lower from here on, so the fields are not in numeric order.
     */
    public static int id_7f0a004b = 2131361867;
    public static int id_7f0a004e = 2131361870;
    public static int id_7f0a004f = 2131361871;
    public static int id_7f0a0051 = 2131361873;
    public static int id_7f0a0057 = 2131361879;
    public static int id_7f0a0059 = 2131361881;
    public static int id_7f0a005a = 2131361882;
    public static int id_7f0a0078 = 2131361912;
    public static int id_7f0a0154 = 2131362132;
    public static int id_7f0a0187 = 2131362183;
    public static int id_7f0a0189 = 2131362185;
    public static int id_7f0a0197 = 2131362199;
    public static int id_7f0a0198 = 2131362200;
    public static int id_7f0a01a0 = 2131362208;
    public static int id_7f0a01cd = 2131362253;
    public static int id_7f0a0263 = 2131362403;
    public static int id_7f0a039e = 2131362718;
    public static int id_7f0a0414 = 2131362836;
    public static int id_7f0a046d = 2131362925;
    public static int id_7f0a046e = 2131362926;
    public static int id_7f0a046f = 2131362927;
    public static int id_7f0a0477 = 2131362935;
    public static int id_7f0a0478 = 2131362936;
    public static int id_7f0a0479 = 2131362937;

    public ViewIds() {
    }
}
