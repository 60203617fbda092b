/*
 * Shows product results for an image search. Once setImagePath has stored a local photo, the
 * lazy-load hook previews it, compresses it on a background thread, asks for an upload address,
 * uploads the file and reads a remote url from the reply. Only then does list loading start, with
 * each page requested by that url and the current sort key. The first reply, success or failure,
 * hides the loading view and expands the hover panel. Three sort buttons act as a single choice
 * that reloads the list, and closing is reported to messageListener with code 0.
 */
package com.qualedex.application.ui.search;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualedex.application.http.task.UploadTask.UploadImageTask;
import com.qualedex.application.http.task.UploadTask.GetUploadUrlTask;
import com.qualedex.application.http.task.SearchTask.ProductImg;

import com.qualedex.application.R;
import com.qualedex.application.model.Group;
import com.qualedex.application.model.Product;
import com.qualedex.application.ui.product.BaseProductListFragment;
import app.util.AnalyticsUtils;
import ui.topsnackbar.ImageLoader;
import com.qualedex.application.widget.hover.HoverView;
import com.qualedex.application.widget.hover.ViewState;

import image.FileUtils;
import utils.ThreadUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import image.ImageUtils;

public class SearchImgFragment extends BaseProductListFragment {

    private View loadingView;
    private View cancelButton;
    private HoverView hoverView;
    private ImageView closeButton;
    private ImageView previewImage;
    private ImageView headImageView;
    private TextView priceButton;
    private TextView popularityButton;//人气
    private TextView colligateButton;//综合
    private String imagePath;//本地图片缓存路径
    private String imageUrl;//远端图片地址
    private String sortType = "default";//priceDESC: 按价格降序   popularityDESC：按人气降序   default：默认

    @Override
    protected void initBeforeViews() {
    }

    @Override
    protected void markLazyPending() {
        // Marks the fragment as not loaded, then restarts the whole preview, compress and upload
        // chain on each call.
        lazyLoaded = false;

        prepareSearchImage();
    }

    @Override
    protected void initViews() {
        super.initViews();

        previewImage = findView(R.id.profilePhotoIcon);
        headImageView = findView(R.id.profilePhoto);

        loadingView = findView(R.id.profileFooterLayout);

        cancelButton = findView(R.id.profileBackButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (messageListener != null) {
                    // Reports the close at once, without the hover change and delay the close
                    // button uses.
                    messageListener.onError2(0, "close");
                }
            }
        });

        hoverView = findView(R.id.profileHoverView);

        closeButton = findView(R.id.profileIcon);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hoverView.changeState(ViewState.CLOSE);

                // The listener is told 500 ms after the hover view is switched to CLOSE, not at
                // the same moment.
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (messageListener != null) {
                            messageListener.onError2(0, "close");
                        }
                    }
                }, 500L);
            }
        });

        priceButton = findView(R.id.profileCount);
        priceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the sort already in force returns early with no reload; otherwise this
                // button is highlighted, the other two are greyed and the list reloads with the
                // new key.
                if (sortType.equals("priceDESC")) {
                    return;
                }
                sortType = "priceDESC";

                priceButton.setBackgroundResource(R.drawable.bg_corner24_theme);
                priceButton.setTextColor(getResources().getColor(R.color.white));

                popularityButton.setBackgroundResource(R.drawable.bg_corner24_gray);
                popularityButton.setTextColor(getResources().getColor(R.color.gray_999999));

                colligateButton.setBackgroundResource(R.drawable.bg_corner24_gray);
                colligateButton.setTextColor(getResources().getColor(R.color.gray_999999));

                reloadData();
            }
        });

        popularityButton = findView(R.id.profileSubtitle);
        popularityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same single-choice pattern as the price button, for the popularity sort.
                if (sortType.equals("popularityDESC")) {
                    return;
                }
                sortType = "popularityDESC";

                popularityButton.setBackgroundResource(R.drawable.bg_corner24_theme);
                popularityButton.setTextColor(getResources().getColor(R.color.white));

                priceButton.setBackgroundResource(R.drawable.bg_corner24_gray);
                priceButton.setTextColor(getResources().getColor(R.color.gray_999999));

                colligateButton.setBackgroundResource(R.drawable.bg_corner24_gray);
                colligateButton.setTextColor(getResources().getColor(R.color.gray_999999));

                reloadData();
            }
        });

        colligateButton = findView(R.id.profileName);
        colligateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same single-choice pattern, restoring the default sort.
                if (sortType.equals("default")) {
                    return;
                }
                sortType = "default";

                colligateButton.setBackgroundResource(R.drawable.bg_corner24_theme);
                colligateButton.setTextColor(getResources().getColor(R.color.white));

                popularityButton.setBackgroundResource(R.drawable.bg_corner24_gray);
                popularityButton.setTextColor(getResources().getColor(R.color.gray_999999));

                priceButton.setBackgroundResource(R.drawable.bg_corner24_gray);
                priceButton.setTextColor(getResources().getColor(R.color.gray_999999));

                reloadData();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_result;
    }

    /**
     * 按页加载搜索结果
     */
    @Override
    protected void loadData(int page) {

        // imageUrl stays null until searchByImageUrl reads it from a successful upload; sortType
        // is read when the request is built, so a reload after a sort change uses the new key.
        BaseTask<Group<Product>> request = new ProductImg(imageUrl, sortType, page);
        request.setCallback(new ApiCallback<Group<Product>>() {
            @Override
            public void onSuccess(Group<Product> productGroup) {
                // A reply hides the loading view and switches to FILL only while the hover view is
                // in CLOSE, so after the first switch later pages skip this block.
                if (hoverView.getState() == ViewState.CLOSE) {
                    loadingView.setVisibility(View.GONE);
                    hoverView.changeState(ViewState.FILL);
                }
                onLoadSuccess(productGroup.getList(), productGroup.getTotalSize());
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (hoverView.getState() == ViewState.CLOSE) {
                    loadingView.setVisibility(View.GONE);
                    hoverView.changeState(ViewState.FILL);
                }
                onLoadFailed(msg);
            }
        });
        request.execute(this);
    }

    public void triggerClose() {
        // Goes through the close button's handler, so both the hover close and the delayed
        // listener call happen.
        closeButton.performClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setImagePath(String imagePath) {
        // Must be set before markLazyPending runs, since prepareSearchImage reads this path and
        // closes the screen when it is empty.
        this.imagePath = imagePath;
    }

    /**
     * 压缩搜索图片后上传 页面刚加载时进行
     */
    private void prepareSearchImage() {
        // A null or empty path closes the screen and reports the error instead of starting an
        // upload.
        if (TextUtils.isEmpty(imagePath)) {
            triggerClose();
            AnalyticsUtils.reportError(getActivity(), "搜索图片路径未空 mImgPath");
            return;
        }

        ImageLoader.load(this.getActivity(), headImageView, imagePath);
        ImageLoader.load(this.getActivity(), previewImage, imagePath);

        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Compression writes to a fixed file name in the search disk cache, so each run
                // overwrites the previous file.
                String outputPath = FileUtils.getDiskCachePath(getActivity(), "search");
                try {
                    File imageFile = FileUtils.createFile(outputPath, "image_camera_temp.png");
                    outputPath = imageFile.getAbsolutePath();

                    // The image is scaled to fit within 480 by 800 and stored as JPEG at quality
                    // 70 before upload.
                    ImageUtils.saveCompressedImage(new File(imagePath), 480, 800,
                        Bitmap.CompressFormat.JPEG, 70, outputPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // If createFile throws, outputPath is still the cache directory; if saving throws,
                // it is the temp file; either way the upload below is still attempted with it.
                final String finalOutputPath = outputPath;
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadImage(finalOutputPath);
                    }
                });
            }
        });
    }

    /**
     * 上传图片处理
     */
    private void uploadImage(final String imagePath) {
        // First requests an upload address with the tag search, then passes that address and the
        // local file path to searchByImageUrl.
        BaseTask<String> request = new GetUploadUrlTask("search");
        request.setCallback(new ApiCallback<String>() {
            @Override
            public void onSuccess(String url) {
                searchByImageUrl(url, imagePath);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Hides the loading view and fails the list, ending the chain; the hover panel is
                // not expanded on this path.
                loadingView.setVisibility(View.GONE);

                onLoadFailed(msg);
            }
        });
        request.execute(this);
    }

    /**
     * 搜索图片
     */
    private void searchByImageUrl(String url, String imagePath) {
        // Uploads the compressed file to the address returned by GetUploadUrlTask.
        BaseTask<String> request = new UploadImageTask(url, imagePath);
        request.setCallback(new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // optInt gives 0 when error is absent or not a number, so such a reply is also
                    // treated as success.
                    if (json.optInt("error") == 0) {
                        imageUrl = json.optString("url");
                        // Stores the remote url that loadData sends with every page, then starts
                        // list loading through the base class.
                        loadInitialData();
                    } else {
                        loadingView.setVisibility(View.GONE);
                        onLoadFailed("上传失败");
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged; the loading view stays
                    // visible and the list is not told of a failure.
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                loadingView.setVisibility(View.GONE);

                onLoadFailed(msg);
            }
        });
        request.execute(this);
    }
}
