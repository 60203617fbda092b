package com.qualedex.application.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ProductViewModel extends ViewModel implements ViewModelListener, ProductChangeListener {

    private MutableLiveData<String> productData;

    public ProductViewModel() {
        FollowStore.getInstance().addProductChangeListener(this);
    }

    @Override
    public void onProductChanged(String product) {
        productData.setValue(product);
    }

    public MutableLiveData<String> getProductData() {
        if (productData == null) {
            productData = new MutableLiveData<>();
        }
        productData.setValue(null);
        return productData;
    }

    @Override
    protected void onCleared() {
        FollowStore.getInstance().removeProductChangeListener(this);
    }
}
