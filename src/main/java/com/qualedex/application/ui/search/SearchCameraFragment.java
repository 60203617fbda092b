/*
 * Lets the user take or pick a photo for an image search. A CameraView tied to the fragment
 * lifecycle drives a listener that enables the capture button only while the camera is open. A
 * taken picture is decoded to a bitmap, written to a file named by the current time under the
 * search path, and handed to cropImage on the UI thread. A picked album image instead arrives in
 * onImagePicked and is passed to messageListener with code 1, while the back button sends code 2.
 */
package com.qualedex.application.ui.search;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualedex.application.R;
import com.qualedex.application.helper.PathConfigurationHelper;
import com.qualedex.application.ui.base.BasePickImageFragment;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Flash;

import image.ImageUtils;
import utils.ThreadUtils;

import java.io.File;
import java.io.IOException;

import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.PictureResult;

import log.Logger;

public class SearchCameraFragment extends BasePickImageFragment implements View.OnClickListener {

    private TextView titleView;
    private ImageButton backButton;
    private TextView albumButton;

    private CameraView cameraView;
    private ImageButton takePictureButton;
    private ImageButton flashButton;

    /**
     * Only this array's length is read, which fixes the flash cycle at three steps; each index
     * pairs with the icon in flashIconResIds and the Flash value chosen in the click handler.
     */
    private static final int[] flashModes = new int[]{1, 2, 3};
    private static final int[] flashIconResIds = new int[]{R.drawable.ic_flash_auto, R.drawable.ic_flash_off, R.drawable.ic_flash_on};
    /**
     * Index into both flash arrays; it starts at 0, the icon initViews shows first.
     */
    private int flashModeIndex = 0;

    /**
     * Capture-button state follows the camera's open and close events, so a picture cannot be
     * requested before the camera is open.
     */
    private CameraListener cameraListener = new CameraListener() {

        @Override
        public void onPictureTaken(@NonNull PictureResult result) {
            super.onPictureTaken(result);

            try {
                showLoading();

                // The capture is decoded scaled to fit within 1280 by 1280 and delivered to the
                // callback; the UI work after saving is posted through runOnUiThread.
                result.toBitmap(1280, 1280, new BitmapCallback() {
                    @Override
                    public void onBitmapReady(@Nullable Bitmap bitmap) {
                        String path = null;
                        try {
                            path = createCropFilePath();
                            // Each capture gets its own file, since createCropFilePath names it by
                            // the current time in milliseconds.
                            ImageUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG, 70);

                            File file = new File(path);

                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                    // Cropping continues from the saved file; the capture button
                                    // is left disabled here until onCameraOpened enables it again.
                                    cropImage(Uri.fromFile(file));
                                }
                            });

                        } catch (IOException e) {
                            e.printStackTrace();
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                    // Re-enables capture so the user can try again after the
                                    // bitmap could not be saved.
                                    takePictureButton.setEnabled(true);
                                }
                            });
                        }
                    }
                });

            } catch (UnsupportedOperationException e) {
                // toBitmap throws this when it cannot decode the picture's format; the error is
                // only logged.
                Logger.error("MainActivity", "Can't preview this format: " + result.getFormat());
            }
        }

        @Override
        public void onCameraOpened(CameraOptions options) {
            takePictureButton.setEnabled(true);
        }

        @Override
        public void onCameraClosed() {
            takePictureButton.setEnabled(false);
        }
    };

    @Override
    protected void initBeforeViews() {

    }

    @Override
    protected void markLazyPending() {
    }

    @Override
    protected void initViews() {
        titleView = findView(R.id.actionbar_title);
        titleView.setText("拍照识别");

        backButton = findView(R.id.actionbar_left_img);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageListener != null) {
                    messageListener.onError2(2, "");
                }
            }
        });

        albumButton = findView(R.id.actionbar_right_btn);
        albumButton.setText("相册");
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });

        cameraView = findView(R.id.cameraView);
        // CameraView opens and closes the camera along with the fragment's lifecycle, and those
        // events reach onCameraOpened and onCameraClosed.
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(cameraListener);

        // Both controls go to the fragment's own onClick, which reads the view id and does nothing
        // more.
        findView(R.id.switchButton).setOnClickListener(this);
        findView(R.id.aspect_ratio).setOnClickListener(this);

        flashButton = findView(R.id.flashButton);
        // Shows the icon at index 0 (auto), matching the starting flashModeIndex.
        flashButton.setImageResource(flashIconResIds[0]);
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles through auto, off and on, keeping the icon and the flash in step.
                flashModeIndex = (flashModeIndex + 1) % flashModes.length;
                flashButton.setImageResource(flashIconResIds[flashModeIndex]);

                if (cameraView != null) {
                    // Example: from index 2 (on), (2 + 1) % 3 = 0, so the auto icon and Flash.AUTO
                    // are set together.
                    cameraView.setFlash(flashModeIndex == 0 ? Flash.AUTO : (flashModeIndex == 1 ? Flash.OFF : Flash.ON));
                }
            }
        });

        takePictureButton = findView(R.id.captureButton);
        takePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so a double tap cannot fire a second capture; it is not
                // re-enabled here, only by onCameraOpened or a failed save.
                v.setEnabled(false);
                if (cameraView != null && !cameraView.isTakingPicture()) {
                    cameraView.takePicture();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_search;
    }

    private void openAlbum() {
        // Uses request code 2; the chosen image comes back through onImagePicked.
        pickImage(2, true);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void notifyImagePicked(String imagePath) {
        if (messageListener != null) {
            // Code 1 carries the picked image path to the listener; the back button uses code 2
            // with an empty string.
            messageListener.onError2(1, imagePath);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 裁剪图片保存的路径
     */
    private String createCropFilePath() {
        // The file name is the current time in milliseconds, so two captures within the same
        // millisecond would get the same path.
        return PathConfigurationHelper.getSearchPath(System.currentTimeMillis() + ".jpg");
    }

    @Override
    public void onImagePicked(Uri resultUri, int requestCode) {
        // The URI's path component is used as the local file path and passed on unchanged; a URI
        // without a path gives null.
        String path = resultUri.getPath();
        notifyImagePicked(path);
    }
}
