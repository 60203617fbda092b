/*
 * Keeps an in-memory map from product id to an integer follow state, reached through one lazily
 * created instance returned by init. The map is created on the first addFollowState and is never
 * written to storage, so states last only as long as this instance, and cleanFollowState empties
 * it without discarding it.
 */
package com.qualedex.application.session;

import android.content.Context;

import java.util.HashMap;

/**
 * 商品关注状态同步
 */
public class K3ProductManager {

    private static final String TAG = "K3ProductManager";

    private Context mContext;

    private HashMap<String, Integer> mProductFollowState; //商品关注状态

    private static K3ProductManager mInstance;

    public static K3ProductManager init(Context context) {
        if (mInstance == null) {
            mInstance = new K3ProductManager(context);
        }
        return mInstance;
    }

    private K3ProductManager(Context context) {
        this.mContext = context;
    }

    public void addFollowState(String productId, int type) {
        if (mProductFollowState == null) {
            mProductFollowState = new HashMap<>();
        }
        mProductFollowState.put(productId, type);
    }

    /**
     * Returns 0 both when nothing has been added yet and when the id has no entry, so callers
     * cannot tell an unknown product from one stored with state 0.
     */
    public int getFollowState(String productId) {
        if (mProductFollowState == null) {
            return 0;
        }
        if (mProductFollowState.get(productId) == null) {
            return 0;
        }
        return mProductFollowState.get(productId);
    }

    public void cleanFollowState() {
        if (mProductFollowState != null) {
            mProductFollowState.clear();
        }
    }
}
