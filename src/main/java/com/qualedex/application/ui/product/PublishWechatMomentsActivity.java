/*
 * Lets the user pick product images in a three-column grid, then either save each picked image to
 * the device gallery or stack them into one tall picture that is shared to WeChat Moments and
 * recorded with the server. Intent extras supply the product id, the share text and the image
 * URLs, and the adapter's selected positions index into that same URL list. Both actions ask for
 * storage permission first. They then run the Glide fetches and bitmap work on a background thread
 * and report progress to the main thread through numbered handler messages. The share path hands
 * the written file back to the UI thread, where the share and the record upload run.
 */
package com.qualedex.application.ui.product;

import com.qualedex.application.http.base.ApiCallback;
import com.qualedex.application.http.base.BaseTask;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.http.task.WeixinRecordTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.qualedex.application.R;
import com.qualedex.application.helper.PathConfigurationHelper;
import app.ui.adapter.ImagePickerAdapter;
import com.qualedex.application.ui.base.legacy.BaseActivity;
import app.util.AppUtils;
import app.util.ShareHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import dialog.DialogHelper;

import utils.ThreadUtils;

import app.media.MediaHelper;

import log.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * 发送朋友圈
 */
public class PublishWechatMomentsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Product id from the "id" extra, sent with the picked images in the record request.
     */
    private String productId;
    /**
     * Text from the "content" extra, passed with the merged image when sharing.
     */
    private String content;
    /**
     * Image URLs from the "images" extra. This is also the adapter's list, so a selected position
     * is an index into it.
     */
    private ArrayList<String> images;

    /**
     * Holds the selection state that both click actions and the upload read.
     */
    private ImagePickerAdapter adapter;

    /**
     * Created while the activity is constructed, so it runs on the main thread's looper.
     * Background work posts 0 (show loading), 1 (dismiss), 2 (success toast and close) and 3
     * (failure toast), so dialogs and toasts always run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showLoading();
                    break;
                case 1:
                    dismissLoadingDialog();
                    break;
                case 2:
                    showToast("图片已保存到相册");
                    finish();
                    break;
                case 3:
                    showToast("图片保存失败");
                    break;
            }

        }
    };

    // 抓取图片
    private Bitmap fetchBitmap(String uri) {
        Bitmap bitmap;
        try {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .decode(Bitmap.class);
            // Blocks until Glide decodes the image at full size, so it is only called from the
            // background runnables. Any load or decode error returns null instead of throwing.
            bitmap = Glide.with(getActivity())
                    .asBitmap()
                    .load(uri)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    // 上传占点选的图片
    private void uploadSelectedImages() {
        // Joins the URLs with a pipe in the key set's iteration order. For example, positions 0
        // and 2 over [a.jpg, b.jpg, c.jpg] give "a.jpg|c.jpg". The empty check keeps a separator
        // from coming first, and no selection sends an empty string.
        String imgs = "";
        for (Integer index : adapter.getSelectedPositions().keySet()) {
            if (TextUtils.isEmpty(imgs)) {
                imgs += images.get(index);
            } else {
                imgs += "|" + images.get(index);
            }
        }
        BaseTask<String> request = new WeixinRecordTask(productId, imgs);
        request.setCallback(new ApiCallback<String>() {
            @Override
            public void onSuccess(String token) {

            }

            @Override
            public void onFailure(int code, String errMsg) {

            }

            // Loading shows when the request starts and hides when it finishes, whatever the
            // outcome.
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }
        });
        request.execute(this);
    }

    /**
     * A null or zero-sized bitmap has no pixels to write, so callers treat it as nothing to save.
     */
    public static boolean isBitmapEmpty(Bitmap bitmap) {
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }

    // 合并bitmap
    public static Bitmap mergeBitmapsVertically(Bitmap topBitmap, Bitmap bottomBitmap) {
        // The top image's width sets the output width. A bottom image of another width is scaled
        // to it with its aspect ratio kept: top 1080 wide and bottom 540x720 gives height
        // 720*1080/540 = 1440, so the output is 1080 by top height plus 1440. Integer division
        // drops any fraction.
        int width = topBitmap.getWidth();
        int height;
        Bitmap mergedBitmap;
        if (bottomBitmap.getWidth() != width) {
            height = (bottomBitmap.getHeight() * width / bottomBitmap.getWidth());
            mergedBitmap = Bitmap.createBitmap(width, height + topBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mergedBitmap);
            bottomBitmap = scaleBitmap(bottomBitmap, width, height);
            // The bottom image starts exactly at the top image's height, so the two never overlap
            // or leave a gap.
            canvas.drawBitmap(topBitmap, 0f, 0f, null);
            canvas.drawBitmap(bottomBitmap, 0f, topBitmap.getHeight(), null);
        } else {
            mergedBitmap = Bitmap.createBitmap(width, topBitmap.getHeight() + bottomBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mergedBitmap);
            canvas.drawBitmap(topBitmap, 0f, 0f, null);
            canvas.drawBitmap(bottomBitmap, 0f, topBitmap.getHeight(), null);
        }
        return mergedBitmap;
    }

    // 缩放bitmap
    public static Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        // Separate x and y factors map the whole source onto the target size. For example, 540x720
        // to 1080x1440 gives factors 2.0 and 2.0, and true turns on filtering of the scaled
        // pixels.
        float scaleWidth = (float) targetWidth / bitmap.getWidth();
        float scaleHeight = (float) targetHeight / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    // 写入文件
    private File writeBitmapToFile(Bitmap bitmap) {
        // Saves to the gallery through MediaHelper, then copies that content into a new
        // temp-module jpeg named by the current time in milliseconds. Returns null when the bitmap
        // is empty or the save yields no Uri.
        if (isBitmapEmpty(bitmap)) {
            return null;
        }

        Uri contentUri = MediaHelper.saveBitmap(getActivity(), bitmap);
        File file = null;
        if (contentUri != null) {
            String path = PathConfigurationHelper.getFilePath(getActivity(), PathConfigurationHelper.Module.temp.name(), "image_" + System.currentTimeMillis(), "jpeg");
            file = new File(path);
            MediaHelper.copyUriToFile(getActivity(), contentUri, file);
        }

        return file;
    }

    // 保存图片
    private synchronized Uri insertBitmapToGallery(Bitmap bitmap) {
        // Synchronized on the activity, so only one gallery save through this method runs at a
        // time.
        return MediaHelper.saveBitmap(getActivity(), bitmap);
    }

    @Override
    protected void initData() {
        // All three extras are read once here, before initView builds the adapter from images.
        productId = getIntent().getStringExtra("id");
        content = getIntent().getStringExtra("content");
        images = getIntent().getStringArrayListExtra("images");
    }

    @Override
    protected void initLoad() {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
        showActionBarTitle("选择图片");
        setContentView(R.layout.activity_product_publish_wechat_moments);

        // 添加item间距
        RecyclerView rvImages = findViewById(R.id.T8);
        // Item spacing is 8dp converted to pixels. The decoration assumes the same three columns
        // as the layout manager below.
        rvImages.addItemDecoration(new GridSpacingDecoration(ThreadUtils.dp2px(8f)));
        rvImages.setLayoutManager(new GridLayoutManager(this, 3));

        adapter = new ImagePickerAdapter(this);
        // Adapter positions match indexes into images, which both click actions and the upload
        // rely on.
        adapter.setList(images);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
                // Each tap flips that item's selection.
                adapter.toggleSelection(view, position);
            }
        });
        rvImages.setAdapter(adapter);

        findViewById(R.id.t2).setOnClickListener(this);
        findViewById(R.id.v2).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.t2:
                // Save action: each selected image is fetched and written to the gallery one after
                // another on a background thread.
                requestStoragePermission(new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(String[] permissions) {
                        ThreadUtils.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(0);
                                boolean failed = false;
                                for (Integer index : adapter.getSelectedPositions().keySet()) {
                                    Bitmap bitmap = fetchBitmap(images.get(index));
                                    Logger.d(TAG, "保存文件");
                                    Uri uri = insertBitmapToGallery(bitmap);
                                    synchronized (Thread.currentThread()) {
                                        try {
                                            // Waits up to one second on the worker thread's own
                                            // monitor after each save. An interrupt only ends the
                                            // wait early, and the loop goes on.
                                            Thread.currentThread().wait(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (uri != null) {
                                        Logger.d(TAG, "保存成功");
                                    } else {
                                        // One null Uri marks the whole batch as failed, but the
                                        // loop keeps saving the remaining images.
                                        failed = true;
                                    }
                                }
                                // Message 2 is sent only when every save succeeded. Otherwise
                                // message 3 reports the failure and the activity stays open.
                                handler.sendEmptyMessage(1);
                                handler.sendEmptyMessage(failed ? 3 : 2);
                            }
                        });
                    }

                    @Override
                    public void onPermissionDenied(String[] permissions) {
                        showToast("保存图片，请开启文件存储权限");
                    }
                });
                break;

            case R.id.v2:
                // Share action: only the confirm button goes on to the permission request, since
                // cancel has no listener.
                DialogHelper.newConfirmDialogIds(getActivity(), R.string.ensure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestStoragePermission(new PermissionCallback() {
                                    @Override
                                    public void onPermissionsGranted(String[] permissions) {
                                        // WeChat is checked after permission and before any fetch,
                                        // so nothing is downloaded when it is absent.
                                        if (!AppUtils.isWeChatInstalled(getActivity())) {
                                            showToast("未安装微信应用");
                                            return;
                                        }
                                        ThreadUtils.runOnBackground(new Runnable() {
                                            @Override
                                            public void run() {
                                                handler.sendEmptyMessage(0);
                                                Bitmap resultBitmap = null;
                                                // Images stack top to bottom in selection order. The
                                                // accumulated result is always the top image, so
                                                // each later image is scaled to the first fetched
                                                // image's width.
                                                for (Integer index : adapter.getSelectedPositions().keySet()) {
                                                    Bitmap bitmap = fetchBitmap(images.get(index));
                                                    // A failed fetch returns null. That image is
                                                    // skipped so the merge continues with the rest.
                                                    if (bitmap == null) {
                                                        continue;
                                                    }
                                                    if (resultBitmap != null) {
                                                        resultBitmap = mergeBitmapsVertically(resultBitmap, bitmap);
                                                    } else {
                                                        resultBitmap = bitmap;
                                                    }
                                                }

                                                // Null when no image was fetched, because
                                                // writeBitmapToFile rejects an empty bitmap.
                                                File file = writeBitmapToFile(resultBitmap);
                                                if (file != null) {
                                                    Logger.d(TAG, file.getPath());
                                                }

                                                // Loading is dismissed before the share is posted,
                                                // and the upload then shows its own loading.
                                                handler.sendEmptyMessage(1);
                                                ThreadUtils.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Runs on the UI thread. The record upload follows
                                                        // the share call with the same selected positions.
                                                        ShareHelper.shareImageToWechatMoments(getActivity(), content, file);
                                                        uploadSelectedImages();
                                                    }
                                                });
                                            }
                                        });
                                    }

                                    @Override
                                    public void onPermissionDenied(String[] permissions) {
                                        showToast("保存图片，请开启文件存储权限");
                                    }
                                });
                            }
                        },
                        R.string.cancel, null,
                        R.string.product_image_publish_to_wechat_rule,
                        R.string.product_image_publish_to_wechat_tips
                ).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Spaces grid items so that the outer columns sit flush with the grid edges.
     */
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemPosition = parent.getChildLayoutPosition(view);
            parent.getLayoutManager();
            // Column count is fixed at 3 to match the GridLayoutManager set in initView.
            int spanCount = 3;

            // Every item gets full top spacing and half spacing on each side. Then the first
            // column loses its left and the last loses its right: with spacing 8, position 0 gets
            // 0/4, position 1 gets 4/4, position 2 gets 4/0, and position 3 starts over at 0/4.
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
            outRect.top = spacing;

            if (itemPosition % spanCount == 0) {
                outRect.left = 0;
            } else if (itemPosition % spanCount == spanCount - 1) {
                outRect.right = 0;
            }
        }
    }

}
