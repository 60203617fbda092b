package res;

/**
 * Values match their names' hex, for example 0x7f140009 = 2132017161.
 */
public final class StringIds {
    public static int string_7f140009 = 2132017161;
    public static int string_7f1400e2 = 2132017378;
    public static int string_7f140205 = 2132017669;
    public static int string_7f140263 = 2132017763;
    public static int string_7f14026f = 2132017775;
    public static int string_7f140270 = 2132017776;

    public StringIds() {
    }
}
