package com.qualedex.application.ui.viewmodel;

/**
 * Told by FavoriteStore when a product's follow state changed on another screen.
 */
public interface ProductChangeListener {

    void onProductChanged(String productId);
}
