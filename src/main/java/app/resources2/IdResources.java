/*
 * Holds one mutable static int id for a dialog button.
 */
package app.resources2;

public final class IdResources {
      public static int dialogButtonId = 2131362994;
}
