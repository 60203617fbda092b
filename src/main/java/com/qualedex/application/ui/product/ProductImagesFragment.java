/*
 * Shows a product's detail images in a vertical list, with a text header when the product has
 * detail text. Everything comes from the product passed as the "product" argument; no request is
 * made, so initData does nothing. Tapping an item opens an image browser over the product's
 * images.
 */
package com.qualedex.application.ui.product;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.base.legacy.BaseFragment;
import com.qualedex.application.ui.product.holder.ImagesTextHeaderHolder;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;

import header.ProductDetailTextHeader;

import java.util.ArrayList;

import app.merchant.AppNavigator;

public class ProductImagesFragment extends BaseFragment {

    /**
     * Read in initBeforeViews and dereferenced in initViews without a null check.
     */
    private Product product;
    // view
    private RecyclerView imageList;
    private ProductImagesAdapter imagesAdapter;


    public static ProductImagesFragment newInstance(Product data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("product", data);
        ProductImagesFragment productImagesFragment = new ProductImagesFragment();
        productImagesFragment.setArguments(bundle);
        return productImagesFragment;
    }

    @Override
    protected void initBeforeViews() {
        product = getArguments().getParcelable("product");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        imageList = (RecyclerView) findViewById(R.id.recyclerView);
        imageList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        imagesAdapter = new ProductImagesAdapter(getActivity());
        // The header is added only when the detail text is non-empty.
        if (!TextUtils.isEmpty(product.getDetail_txt())) {
            imagesAdapter.addHeaderViewHolder(ImagesTextHeaderHolder.class, new ProductDetailTextHeader(product.getDetail_txt()));
        }
        // Rows come straight from the product's image list.
        imagesAdapter.setList(product.getDetail_images());
        imagesAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Position 0 opens nothing. For any other position, the first image is removed
                // from a copy of the list and the index is shifted down by one. For example,
                // position 2 on images a, b, c, d opens the browser at index 1 of b, c, d, which
                // is c.
                if (position > 0) {
                    ArrayList<String> stringArrayList = new ArrayList<>();
                    stringArrayList.addAll(product.getDetail_images());
                    stringArrayList.remove(0);
                    AppNavigator.openImageBrowser(getActivity(), stringArrayList, position - 1);
                }
            }
        });
        imageList.setAdapter(imagesAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_detail_img;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
