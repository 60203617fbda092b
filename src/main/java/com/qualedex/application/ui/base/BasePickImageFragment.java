/*
 * Fragment-hosted image picking with optional cropping, reporting each chosen or cropped image to
 * onImagePicked. pickImage records the request code and crop flag, asks for image permission
 * through the fragment, and starts a content chooser for image types. onActivityResult reads those
 * fields to either deliver the first returned URI or send it to UCrop, whose result arrives back
 * in this fragment. A photo-picker launcher registered in onCreate reports to the same callback
 * with the stored request code.
 */
package com.qualedex.application.ui.base;

import com.qualedex.application.ui.base.legacy.BaseFragment;
import com.qualedex.application.ui.base.legacy.BaseActivity;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.qualedex.application.R;
import com.qualedex.application.helper.PathConfigurationHelper;
import com.yalantis.ucrop.UCrop;

import utils.ThreadUtils;

import java.io.File;
import java.util.List;

import log.Logger;

import s5.EventManager;

import app.merchant.AppNavigator;

public abstract class BasePickImageFragment
        extends BaseFragment {

    /**
     * Request code of the pending pick, matched in onActivityResult and reused by the photo-picker
     * callback.
     */
    private int pickRequestCode = 0;
    private boolean cropEnabled = false;

    ActivityResultLauncher<PickVisualMediaRequest> pickLauncher = null;

    private String createCropFilePath() {
        // Crop output is named from current epoch milliseconds plus .jpg, giving a distinct file
        // per crop unless two crops start within the same millisecond.
        return PathConfigurationHelper.getSearchPath(System.currentTimeMillis() + ".jpg");
    }

    protected void pickImage(int requestCode, boolean cropEnabled) {
        this.pickRequestCode = requestCode;
        this.cropEnabled = cropEnabled;
        requestImagePermission(new FragmentPermissionCallback() {
            @Override
            public void onPermissionDenied(String[] permissions) {
                ((BaseActivity) getActivity()).showPermissionDeniedDialog(permissions);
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
        // The crop frame is shown over a circular dimmed overlay with no grid and no free-style
        // resizing; no aspect ratio is passed here.
        options.setToolbarColor(ThreadUtils.getColor(R.color.common_theme));
        options.setHideBottomControls(true);
        options.setShowCropFrame(true);
        options.setShowCropGrid(false);
        options.setFreeStyleCropEnabled(false);
        options.setCircleDimmedLayer(true);

        String cropTargetFile = createCropFilePath();
        Uri destinationUri = Uri.fromFile(new File(cropTargetFile));
        UCrop cropIntent = UCrop.of(uri, destinationUri);
        cropIntent.withOptions(options);
        // Passing the fragment makes UCrop start for a result from it, so REQUEST_CROP comes back
        // to this fragment's onActivityResult.
        cropIntent.start(getActivity(), BasePickImageFragment.this);
    }

    protected abstract void onImagePicked(Uri imageUri, int requestCode);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The pick branch is checked before the crop branch, so a pick code equal to
        // UCrop.REQUEST_CROP would never reach the crop handling on success.
        if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK) {
            List<Uri> list = EventManager.getResults(data);
            if (list == null) return;
            Uri uri = list.get(0);
            if (this.cropEnabled) {
                cropImage(uri);
            } else {
                onImagePicked(uri, requestCode);
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                // The cropped image carries UCrop.REQUEST_CROP as its request code, not the code
                // the caller passed to pickImage.
                onImagePicked(UCrop.getOutput(data), requestCode);
            } else if (resultCode == UCrop.RESULT_ERROR) {
                Logger.error(TAG, UCrop.getError(data));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate because fragment result launchers must exist before the fragment
        // is created. A null URI means nothing was picked. This path skips the crop step whatever
        // cropEnabled holds.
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
