/*
 * JavaScript bridge that lets a web page pick images, read them back as base64, upload them, open
 * native routes and start a QR scan. chooseImage asks the JsListener for photos and gives the page
 * opaque localIds, recording each id's file path in mStringHashMap; getLocalImgData and
 * uploadImage later resolve ids through that map, so only ids from the latest successful pick
 * work. openQRCodeScan keeps the page's success callback, and the host delivers the scan text
 * later through qrCodeScanSuccessCallback. Picking and scanning do nothing until setJsListener has
 * been called.
 */
package com.qualedex.application.ui.webview;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import androidx.lifecycle.LifecycleObserver;

import com.qualedex.application.http.task.UploadTask.UploadImageTask;

import com.apkfuns.jsbridge.module.JBCallback;
import com.apkfuns.jsbridge.module.JBMap;
import com.apkfuns.jsbridge.module.JSBridgeMethod;
import com.apkfuns.jsbridge.module.JsStaticModule;
import com.apkfuns.jsbridge.module.WritableJBArray;
import com.apkfuns.jsbridge.module.WritableJBMap;

import image.FileUtils;
import app.util2.Md5Utils;
import app.util2.RandomUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;


import org.json.JSONException;
import org.json.JSONObject;

import log.Logger;
import app.merchant.AppNavigator;

public class JsToAndroidModule extends JsStaticModule implements LifecycleObserver {

    public static final String TAG = "CommonJBWebModule";
    private JsListener jsListener;
    /**
     * Maps each localId handed to JavaScript to its local file path; the whole map is replaced on
     * every successful pick.
     */
    private HashMap<String, String> mStringHashMap = new HashMap<>();

    /**
     * Compresses to JPEG at quality 50, decodes that result and re-encodes it at quality 100, so
     * the bytes carry the quality-50 loss; returns null if the intermediate decode fails or an
     * IOException occurs. Base64.DEFAULT inserts line breaks into the output.
     */
    private String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

            byte[] b = baos.toByteArray();
            Bitmap bmp = BitmapFactory.decodeByteArray(b, 0, b.length);

            if (bmp != null) {
                // A new stream is needed because the first one still holds the quality-50 bytes.
                baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Success callback from the most recent openQRCodeScan; each new call overwrites it.
     */
    private JBCallback successCallback;

    @JSBridgeMethod
    public void chooseImage(final JBMap params) {
        final String count = params.getString("count");
        final String sizeType = params.getString("sizeType");
        final String sourceType = params.getString("sourceType");
        final JBCallback successCb = params.getCallback("success");
        final JBCallback errorCb = params.getCallback("error");
        // Without a context or a listener the call returns silently and neither callback fires.
        if (getContext() != null && jsListener != null) {
            jsListener.takePhoto(count, sizeType, sourceType, new JsUploadImageTakeResultCallback() {
                @Override
                public void onSuccess(List<String> strings) {
                    // A fresh map per result drops the ids from earlier picks.
                    mStringHashMap = new HashMap<>();
                    // A null or empty list is reported as "data error"; ids are recorded only when
                    // the page supplied a success callback.
                    if (strings != null && strings.size() > 0) {
                        if (successCb != null) {
                            WritableJBArray ma = new WritableJBArray.Create();
                            for (int i = 0; i < strings.size(); i++) {
                                // The id is the MD5 of the path plus four random digits, e.g.
                                // "/a.jpg" + "0417" hashed, so the page never sees the path and
                                // picking the same file twice gives different ids.
                                String localId = strings.get(i) + RandomUtils.randomDigits(4);
                                localId = Md5Utils.md5(localId);
                                ma.pushString(localId);
                                mStringHashMap.put(localId, strings.get(i));
                            }
                            WritableJBMap map = new WritableJBMap.Create();
                            map.putArray("localIds", ma);
                            successCb.apply(map);
                        }
                    } else {
                        if (errorCb != null) {
                            errorCb.apply("data error");
                        }
                    }
                }

                @Override
                public void onFailure(String s) {
                    if (errorCb != null) {
                        errorCb.apply(s);
                    }
                }
            });
        }
    }

    @JSBridgeMethod
    public void getLocalImgData(final JBMap params) {
        String localId = params.getString("localId");
        final JBCallback successCb = params.getCallback("success");
        final JBCallback errorCb = params.getCallback("error");
        // Unknown or stale ids fail at once with "error".
        String path = mStringHashMap.get(localId);
        if (path == null) {
            if (errorCb != null) {
                errorCb.apply("error");
            }
            return;
        }
        Bitmap bitmap = null;
        try {
            // The path is turned into a Uri and read through the ContentResolver; a missing file
            // leaves bitmap null and leads to the error branch below.
            Uri uri = FileUtils.getUri(getContext(), path);
            InputStream is = getContext().getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            WritableJBMap map = new WritableJBMap.Create();
            // Sent as a data URL so the page can use the string directly as an image source.
            map.putString("localData", "data:image/png;base64," + bitmapToBase64(bitmap));
            if (successCb != null) {
                successCb.apply(map);
            }
        } else {
            if (errorCb != null) {
                errorCb.apply("error");
            }
        }
    }

    @JSBridgeMethod
    public void open(String route, String jsonStr) {
        // Passes route and JSON string straight to AppNavigator; the context is cast to Activity,
        // so the module has to be attached to an Activity.
        AppNavigator.handleAction((Activity) getContext(), route, jsonStr);
    }

    @JSBridgeMethod
    public void openQRCodeScan(final JBMap params) {
        successCallback = params.getCallback("success");
        if (jsListener != null) {
            jsListener.openQRCodeScan();
        }
    }

    /**
     * Called by the host once a scan completes, to pass the scanned text to the page's stored
     * callback.
     */
    public void qrCodeScanSuccessCallback(String s) {
        if (successCallback != null) {
            successCallback.apply(s);
        }
    }

    public void setJsListener(JsListener jsListener) {
        this.jsListener = jsListener;
    }

    @JSBridgeMethod
    public void uploadImage(final JBMap params) {
        String localId = params.getString("localId");
        String upload_url = params.getString("upload_url");
        String maxWidth = params.getString("maxWidth");
        String maxHeight = params.getString("maxHeight");
        final JBCallback progressCb = params.getCallback("progress");
        final JBCallback successCb = params.getCallback("success");
        final JBCallback errorCb = params.getCallback("error");

        // Only ids from the latest chooseImage resolve; any other id gets the same failure message
        // the server error path uses.
        String path = mStringHashMap.get(localId);
        if (path == null) {
            if (errorCb != null) {
                errorCb.apply("上传失败");
            }
            return;
        }
        // UploadImageTask sends the file at path to upload_url; the callbacks below relay progress
        // and the server reply to the page.
        BaseTask<String> request = new UploadImageTask(upload_url, path);
        request.setCallback(new ApiCallback<String>() {
            @Override
            public void onProgress(long total, long size, long percent) {
                // Progress is sent as size divided by total with two decimals, e.g. 512 of 2048
                // bytes gives "0.25".
                float f = total;
                float p = size;
                if (progressCb != null) {
                    DecimalFormat decimalFormat = new DecimalFormat();
                    decimalFormat.applyPattern("##0.00");
                    double result = (p / f);
                    Logger.log(TAG, "percent:" + decimalFormat.format(result));
                    progressCb.apply(decimalFormat.format(result));
                }
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // The reply must be JSON where error 0 means success with url and path fields;
                    // any other error value is reported as a failure, and unparseable JSON reaches
                    // no page callback.
                    JSONObject json = new JSONObject(response);
                    int error = json.optInt("error");
                    if (error == 0) {
                        String url = json.optString("url");
                        String path = json.optString("path");

                        WritableJBMap map = new WritableJBMap.Create();
                        WritableJBMap data = new WritableJBMap.Create();
                        data.putString("path", path);
                        data.putString("url", url);
                        map.putMap("data", data);
                        Logger.log(TAG, "上传成功");
                        if (successCb != null) {
                            successCb.apply(map);
                        }
                    } else {
                        Logger.log(TAG, "上传失败");
                        if (errorCb != null) {
                            errorCb.apply("上传失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (errorCb != null) {
                    errorCb.apply(msg);
                }
            }
        });
        request.execute(this);
    }
}
