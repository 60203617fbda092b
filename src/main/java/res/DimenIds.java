/*
 * Holds int values as public static non-final fields, so reads occur at run time and none can be a
 * switch case label. The name dimen_7f070009 spells its value 2131165193 in hexadecimal. The
 * public constructor makes empty instances.
 */
package res;

public final class DimenIds {

    public static int dimen_7f070009 = 2131165193;
    public static int dimen_7f07000a = 2131165194;
    public static int dimen_7f070016 = 2131165206;
    public static int dimen_7f070017 = 2131165207;
    public static int dimen_7f070029 = 2131165225;
    public static int dimen_7f07002a = 2131165226;
    public static int dimen_7f070036 = 2131165238;
    public static int dimen_7f070037 = 2131165239;
    public static int dimen_7f07003b = 2131165243;
    public static int dimen_7f07003c = 2131165244;
    public static int dimen_7f07003d = 2131165245;
    public static int dimen_7f07037e = 2131166078;
    public static int dimen_7f07037f = 2131166079;
    public static int dimen_7f070381 = 2131166081;
    public static int dimen_7f070382 = 2131166082;

    public DimenIds() {
    }
}
