/*
 * Exposes product changes from FavoriteStore as LiveData: the constructor registers this object as
 * a listener, each change is pushed into productData, and onCleared unregisters it. productData is
 * created lazily by getProductData, so onProductChanged relies on that getter having run first.
 */
package com.qualedex.application.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import user.AppScopeViewModel;
import user.FavoriteStore;

public class ProductViewModel extends AppScopeViewModel implements ProductChangeListener {

    private MutableLiveData<String> productData;

    public ProductViewModel() {
        FavoriteStore.getInstance().addProductChangeListener(this);
    }

    @Override
    public void onProductChanged(String product) {
        productData.setValue(product);
    }

    public MutableLiveData<String> getProductData() {
        if (productData == null) {
            productData = new MutableLiveData<>();
        }
        // Each call resets the value to null, so an observer attached now sees null rather than
        // the last product.
        productData.setValue(null);
        return productData;
    }

    @Override
    protected void onCleared() {
        FavoriteStore.getInstance().removeProductChangeListener(this);
    }
}
