/*
 * Holds integer view identifiers as static fields. None is final, so any code can reassign them
 * and every later reader sees the new value.
 */
package app.res.ids;

public final class ViewResIds {

    public static int appBarId = 2131361797;

    public static int toolbarId = 2131361798;

    public static int tabLayoutId = 2131361799;

    public static int bannerId = 2131362672;

    public static int titleId = 2131362673;

    public static int iconId = 2131362674;

    public static int badgeId = 2131362675;
}
