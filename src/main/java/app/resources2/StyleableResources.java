/*
 * Holds public, static, non-final ints and int arrays for styled attribute lookups. Each
 * styleableIndexN field holds the value N and indexes styleableAttrs, and styleableAltIndex0
 * indexes styleableAttrsAlt. Because nothing is final, any code can reassign these values at run
 * time, and any code reading them sees the change.
 */
package app.resources2;

public final class StyleableResources {
  // indexes into styleableAttrs
  public static int styleableIndex0 = 0;
  // indexes into styleableAttrsAlt
  public static int styleableAltIndex0 = 0;

  /**
   * Each field's value equals its numeric suffix. The highest, 36, is the last valid index of
   * styleableAttrs, which has 37 entries.
   */
  public static int styleableIndex2 = 2;
  public static int styleableIndex3 = 3;
  public static int styleableIndex4 = 4;
  public static int styleableIndex5 = 5;
  public static int styleableIndex6 = 6;
  public static int styleableIndex7 = 7;
  public static int styleableIndex8 = 8;
  public static int styleableIndex9 = 9;
  public static int styleableIndex10 = 10;
  public static int styleableIndex11 = 11;
  public static int styleableIndex12 = 12;
  public static int styleableIndex13 = 13;
  public static int styleableIndex14 = 14;
  public static int styleableIndex15 = 15;
  public static int styleableIndex16 = 16;
  public static int styleableIndex17 = 17;
  public static int styleableIndex18 = 18;
  public static int styleableIndex19 = 19;
  public static int styleableIndex20 = 20;
  public static int styleableIndex21 = 21;
  public static int styleableIndex22 = 22;
  public static int styleableIndex23 = 23;
  public static int styleableIndex24 = 24;
  public static int styleableIndex25 = 25;
  public static int styleableIndex26 = 26;
  public static int styleableIndex27 = 27;
  public static int styleableIndex28 = 28;
  public static int styleableIndex29 = 29;
  public static int styleableIndex30 = 30;
  public static int styleableIndex31 = 31;
  public static int styleableIndex32 = 32;
  public static int styleableIndex33 = 33;
  public static int styleableIndex34 = 34;
  public static int styleableIndex35 = 35;
  public static int styleableIndex36 = 36;

  public static int defaultStyleId = 1;
  /**
   * Order matters: the index fields point at positions here, so inserting or reordering entries
   * changes which attribute each field selects.
   */
  public static int[] styleableAttrs = new int[] {
      16842986,
      16842987,
      2130969885,
      2130969887,
      2130969888,
      2130969889,
      2130969896,
      2130969897,
      2130969898,
      2130969899,
      2130969900,
      2130969901,
      2130969902,
      2130969905,
      2130969906,
      2130969907,
      2130969908,
      2130969909,
      2130969910,
      2130969911,
      2130969912,
      2130969913,
      2130969914,
      2130969916,
      2130969917,
      2130969918,
      2130969919,
      2130969920,
      2130969921,
      2130969922,
      2130969923,
      2130969924,
      2130969925,
      2130969926,
      2130969927,
      2130969928,
      2130969929
  };
  /**
   * Has two entries, so only indices 0 and 1 are valid.
   */
  public static int[] styleableAttrsAlt = new int[] { 2130969492, 2130969493 };
  public static int layoutStateOne = 1;
}
