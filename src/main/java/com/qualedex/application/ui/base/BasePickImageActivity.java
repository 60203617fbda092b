/*
 * Lets a subclass pick one image, optionally crop it square, and receive the result in
 * onImagePicked. pickImage stores the request code and crop flag in fields, asks for image
 * permission, and then starts a content chooser for image types. onActivityResult reads those
 * fields back, then either delivers the chosen URI or hands it to UCrop, whose result arrives
 * later under UCrop.REQUEST_CROP. A photo-picker launcher registered in onCreate delivers to the
 * same callback, using the stored request code.
 */
package com.qualedex.application.ui.base;

import com.qualedex.application.ui.base.legacy.BaseActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.viewbinding.ViewBinding;

import com.qualedex.application.R;
import com.qualedex.application.helper.PathConfigurationHelper;
import com.yalantis.ucrop.UCrop;

import utils.ThreadUtils;

import java.io.File;
import java.util.List;

import log.Logger;

import s5.EventManager;

import app.merchant.AppNavigator;

public abstract class BasePickImageActivity<T extends ViewBinding>
        extends BaseBindingActivity<T> {

    /**
     * Request code of the pending pick, read back by onActivityResult and by the photo-picker
     * callback.
     */
    private int pickRequestCode = 0;
    private boolean cropEnabled = false;

    ActivityResultLauncher<PickVisualMediaRequest> pickLauncher = null;

    private String createCropFilePath() {
        // Names the crop output from the current time in milliseconds plus .jpg, so separate crops
        // get separate files unless they start within the same millisecond.
        return PathConfigurationHelper.getSearchPath(System.currentTimeMillis() + ".jpg");
    }

    protected void pickImage(int requestCode, boolean cropEnabled) {
        this.pickRequestCode = requestCode;
        this.cropEnabled = cropEnabled;
        requestImagePermission(new PermissionCallback() {
            @Override
            public void onPermissionDenied(String[] permissions) {
                ((BaseActivity) getContext()).showPermissionDeniedDialog(permissions);
            }

            @Override
            public void onPermissionsGranted(String[] permissions) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), pickRequestCode);
            }
        });
    }

    protected void cropImage(Uri uri) {
        // crop screen options
        UCrop.Options options = new UCrop.Options();
        // The crop screen is locked to a fixed frame with its grid shown, no free-style resizing
        // and no bottom controls.
        options.setToolbarColor(ThreadUtils.getColor(R.color.common_theme));
        options.setHideBottomControls(true);
        options.setShowCropFrame(true);
        options.setShowCropGrid(true);
        options.setFreeStyleCropEnabled(false);
        options.setCircleDimmedLayer(false);

        String cropTargetFile = createCropFilePath();
        Uri destinationUri = Uri.fromFile(new File(cropTargetFile));
        UCrop cropIntent = UCrop.of(uri, destinationUri);
        cropIntent.withOptions(options);
        // Forces a square 1:1 crop.
        cropIntent.withAspectRatio(1, 1);
        // Started from this activity, so the crop result returns to onActivityResult with
        // UCrop.REQUEST_CROP.
        cropIntent.start(getContext());
    }

    protected abstract void onImagePicked(Uri imageUri, int requestCode);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The pick branch is tested first, so a pick request code equal to UCrop.REQUEST_CROP
        // would be handled here rather than as a crop result.
        if (requestCode == pickRequestCode && resultCode == RESULT_OK) {
            List<Uri> list = EventManager.getResults(data);
            if (list == null) return;
            Uri uri = list.get(0);
            if (cropEnabled) {
                cropImage(uri);
            } else {
                onImagePicked(uri, requestCode);
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                // The cropped image is delivered with UCrop.REQUEST_CROP as its request code, not
                // with the code passed to pickImage.
                onImagePicked(UCrop.getOutput(data), requestCode);
            } else if (resultCode == UCrop.RESULT_ERROR) {
                Logger.error(TAG, UCrop.getError(data));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity Result launchers must be registered before the activity starts, hence onCreate.
        // The callback receives null when nothing is picked. This path calls onImagePicked
        // directly and does not consult cropEnabled.
        pickLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new ActivityResultCallback<Uri>() {
            @Override
            public void onActivityResult(Uri uri) {
                if (uri != null) {
                    onImagePicked(uri, pickRequestCode);
                }
            }
        });
    }
}
