/*
 * Holds one mutable static int id for the app name.
 */
package app.resources2;

public final class StringResources {
      public static int appNameId = 2131952126;
}
