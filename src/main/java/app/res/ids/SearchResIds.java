/*
 * Holds one integer view identifier as a static field that is not final.
 */
package app.res.ids;

public final class SearchResIds {
    public static int searchBoxId = 2131558551;
}
