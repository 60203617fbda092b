/*
 * Stand-in for Baidu map search's GeoCoder, which no registry serves. No geocoding service can be
 * reached here, so the address it finds for a point is the one a test set with setTestAddress (at
 * the point asked about); without one the answer is RESULT_NOT_FOUND. Answers reach the listener on
 * the main thread.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

    private static volatile String testAddress;
    private static volatile ReverseGeoCodeResult.AddressComponent testAddressDetail;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    /** For tests: the address every point has from now on; null: nothing is found again. */
    public static void setTestAddress(String address, ReverseGeoCodeResult.AddressComponent detail) {
        testAddress = address;
        testAddressDetail = detail;
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Starts the search; false when there is no point to search for. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        String address = testAddress;
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, address,
                address == null ? new ReverseGeoCodeResult.AddressComponent() : testAddressDetail);
        if (address == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(() -> {
            OnGetGeoCoderResultListener l = listener;
            if (l != null) {
                l.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }
}
