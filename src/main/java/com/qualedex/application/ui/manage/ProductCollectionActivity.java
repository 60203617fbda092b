/*
 * Declares an empty class with no fields or methods.
 */
package com.qualedex.application.ui.manage;

public class ProductCollectionActivity {
}
