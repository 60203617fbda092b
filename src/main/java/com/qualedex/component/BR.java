package com.qualedex.component;

/**
 * Ids of the component module's bindable variables (the top snack bar's tints); 0 stands for all.
 */
public class BR {
  public static final int _all = 0;

  public static final int backgroundTint = 1;

  public static final int textTint = 2;
}
