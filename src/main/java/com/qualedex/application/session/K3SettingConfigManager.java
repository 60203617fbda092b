/*
 * Caches two filter menus, product categories, a keyword list and the last location address, each
 * held in a field and mirrored as a JSON string in AppPreferences. Setters update the field and
 * write the JSON at once. Getters for the menus, categories and keywords load lazily: they read
 * the preference first and, when that string is empty, fall back to a bundled asset file named by
 * the same key. After the first successful load the field is returned without reading storage
 * again, so a preference change made elsewhere is not seen here.
 */
package com.qualedex.application.session;

import android.content.Context;
import android.text.TextUtils;

import com.qualedex.application.map.MapAddress;
import com.qualedex.application.model.FilterMenu;
import com.qualedex.application.model.ProductCategory;
import log.Logger;
import image.FileUtils;
import app.util2.JsonUtils;
import app.util2.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class K3SettingConfigManager {
    private static final String TAG = "K3SettingConfigManager";

    private Context mContext;

    private static K3SettingConfigManager mInstance;

    /**
     * Each key names both the preference entry and the asset file used as its fallback, so
     * renaming a key changes both lookups.
     */
    private static final String KEY_SETTING_FILTER_MENU_MERCHANT = "filter_menu_merchant";
    private static final String KEY_SETTING_FILTER_MENU = "filter_menu_product";
    private static final String KEY_SETTING_FILTER_MENU_CATEGORY = "filter_menu_category";
    private static final String KEY_SETTING_FILTER_MENU_KEYWORD = "filter_menu_keyword";

    private FilterMenu mMerchantFilterMenu; //商家下拉菜单配置
    private FilterMenu mProductFilterMenu;  //商品下拉菜单配置
    private List<ProductCategory> mProductCategories; //商品分类
    private List<String> mKeywordList;      //关键字列表

    private MapAddress mCurrentAddress;
    private static final String KEY_LAST_ADDRESS = "location_address";

    /**
     * The Context from the first call is kept for asset reads; later calls return the existing
     * instance and ignore their argument.
     */
    public static K3SettingConfigManager init(Context context) {
        if (mInstance == null) {
            mInstance = new K3SettingConfigManager(context);
        }
        return mInstance;
    }

    private K3SettingConfigManager(Context context) {
        this.mContext = context;
    }

    public void setMerchantFilterMenu(FilterMenu filterMenu) {
        mMerchantFilterMenu = filterMenu;
        AppPreferences.putString(KEY_SETTING_FILTER_MENU_MERCHANT, JsonUtils.toJSONString(filterMenu));
    }

    public FilterMenu getMerchantFilterMenu() {
        // If parsing yields null the field stays null, and the next call repeats the preference
        // and asset lookup.
        if (mMerchantFilterMenu == null) {
            String content = AppPreferences.getString(KEY_SETTING_FILTER_MENU_MERCHANT, "");
            if (TextUtils.isEmpty(content)) {
                content = FileUtils.readFileFromAssets(mContext, KEY_SETTING_FILTER_MENU_MERCHANT);
            }
            mMerchantFilterMenu = JsonUtils.parseObject(content, FilterMenu.class);
        }
        return mMerchantFilterMenu;
    }

    public FilterMenu getProductFilterMenu() {
        if (mProductFilterMenu == null) {
            String content = AppPreferences.getString(KEY_SETTING_FILTER_MENU, "");
            if (TextUtils.isEmpty(content)) {
                content = FileUtils.readFileFromAssets(mContext, KEY_SETTING_FILTER_MENU);
            }
            mProductFilterMenu = JsonUtils.parseObject(content, FilterMenu.class);
        }
        return mProductFilterMenu;
    }

    public void setProductFilterMenu(FilterMenu filterMenu) {
        mProductFilterMenu = filterMenu;
        AppPreferences.putString(KEY_SETTING_FILTER_MENU, JsonUtils.toJSONString(filterMenu));
    }

    /**
     * The existing list is cleared and refilled rather than replaced, so a caller still holding
     * the list returned by getProductCategories sees the new contents; categories must be non-null
     * because addAll reads it.
     */
    public void setProductCategories(List<ProductCategory> categories) {
        if (mProductCategories == null) {
            mProductCategories = new ArrayList<>();
        }
        mProductCategories.clear();
        mProductCategories.addAll(categories);
        AppPreferences.putString(KEY_SETTING_FILTER_MENU_CATEGORY, JsonUtils.toJSONString(categories));
    }

    public List<ProductCategory> getProductCategories() {
        if (mProductCategories == null) {
            String content = AppPreferences.getString(KEY_SETTING_FILTER_MENU_CATEGORY, "");
            if (TextUtils.isEmpty(content)) {
                content = FileUtils.readFileFromAssets(mContext, KEY_SETTING_FILTER_MENU_CATEGORY);
            }
            mProductCategories = JsonUtils.parseArray(content, ProductCategory.class);
        }
        return mProductCategories;
    }

    /**
     * Same clear-and-refill pattern as the categories, so earlier references to the keyword list
     * stay current.
     */
    public void setKeywordList(List<String> keywords) {
        if (mKeywordList == null) {
            mKeywordList = new ArrayList<>();
        }
        mKeywordList.clear();
        mKeywordList.addAll(keywords);
        AppPreferences.putString(KEY_SETTING_FILTER_MENU_KEYWORD, JsonUtils.toJSONString(keywords));
    }

    public List<String> getKeywordList() {
        if (mKeywordList == null) {
            String content = AppPreferences.getString(KEY_SETTING_FILTER_MENU_KEYWORD, "");
            if (TextUtils.isEmpty(content)) {
                content = FileUtils.readFileFromAssets(mContext, KEY_SETTING_FILTER_MENU_KEYWORD);
            }
            mKeywordList = JsonUtils.parseArray(content, String.class);
        }
        return mKeywordList;
    }

    /**
     * The first save builds mCurrentAddress from the argument, and later saves copy into the
     * existing object through clone; the argument itself is what gets serialized to preferences.
     */
    public void saveLocationAddress(MapAddress address) {
        if (mCurrentAddress == null) {
            mCurrentAddress = new MapAddress(address);
        } else {
            mCurrentAddress.clone(address);
        }
        AppPreferences.putString(KEY_LAST_ADDRESS, JsonUtils.toJSONString(address));
    }

    /**
     * A held address is used only when its address text is non-empty, and callers get a new
     * MapAddress built from it. Otherwise the stored JSON is parsed on every call without being
     * kept in mCurrentAddress. When nothing is stored, a default with empty strings and zero
     * coordinates is returned, so this method never returns null.
     */
    public MapAddress getLocationAddress() {
        if(mCurrentAddress != null && !TextUtils.isEmpty(mCurrentAddress.getAddress())) {
            Logger.d(TAG,"返回当前地址:" + mCurrentAddress.toString());
            return new MapAddress(mCurrentAddress);
        }
        MapAddress cacheAddress = getCacheLocationAddress();
        Logger.d(TAG,"返回缓存地址:" + cacheAddress);
        if (cacheAddress == null) {
            // 默认
            cacheAddress = new MapAddress();
            cacheAddress.setProvince("");
            cacheAddress.setCity("");
            cacheAddress.setAddress("");
            cacheAddress.setLatitude(0);
            cacheAddress.setLongitude(0);
        }
        return cacheAddress;
    }

    /**
     * Returns null when no address was ever saved, leaving the default to getLocationAddress.
     */
    private MapAddress getCacheLocationAddress() {
        String locInfo = AppPreferences.getString(K3SettingConfigManager.KEY_LAST_ADDRESS, "");
        if (!TextUtils.isEmpty(locInfo)) {
            return JsonUtils.parseObject(locInfo, MapAddress.class);
        }
        return null;
    }

}
