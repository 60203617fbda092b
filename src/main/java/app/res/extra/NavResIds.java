/*
 * Holds two integer view identifiers as static fields that are not final.
 */
package app.res.extra;

public final class NavResIds {

    public static int navigationId = 2131362442;

    public static int listHeaderId = 2131362849;
}
