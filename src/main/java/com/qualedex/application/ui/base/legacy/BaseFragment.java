/*
 * Base fragment with the same permission flow, loading dialog and toast helpers as BaseActivity,
 * acting on the host returned by getActivity. When a permission is not yet held, it stores the
 * callback, shows an explanation dialog and sends request code 291 through
 * PermissionUtils.requestFragmentPermissions. onRequestPermissionsResult then answers the stored
 * callback once and clears it. The loading dialog is dismissed in onStop and onDestroyView.
 * onAttach keeps the host as messageListener when it implements ErrorListener, and onViewCreated
 * calls initData once the view exists.
 */
package com.qualedex.application.ui.base.legacy;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualedex.application.R;
import app.util.AnalyticsUtils;
import com.qualedex.component.app.LaraFragment;

import dialog.MessageDialog;
import ui.topsnackbar.LoadingDialog;

import ui.topsnackbar.PermissionUtils;
import utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends LaraFragment {

    private Dialog permissionDialog;
    private LoadingDialog progressDialog;
    private FragmentPermissionCallback permissionCallback;

    /**
     * Set by attachListener only when the attached context implements ErrorListener; otherwise it
     * stays null, so callers must check it.
     */
    protected ErrorListener messageListener;

    public interface ErrorListener {
        void onError2(int code, String msg);
    }


    /**
     * Requests READ_MEDIA_IMAGES and READ_MEDIA_VIDEO on Android 13 and later, and both external
     * storage permissions on older versions.
     */
    protected void requestImagePermission(FragmentPermissionCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(R.string.permission_image_save_title, R.string.permission_storage_tips,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, callback);
        } else {
            requestPermissions(R.string.permission_image_save_title, R.string.permission_storage_tips,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, callback);
        }
    }

    /**
     * Calls back at once when all permissions are held; otherwise requestPermissionsWithRationale
     * checks again and asks.
     */
    protected void requestPermissions(int titleId, int strId, String[] permissions, FragmentPermissionCallback callback) {
        if (PermissionUtils.hasPermissions(getActivity(), permissions)) {
            if (callback != null)
                callback.onPermissionsGranted(permissions);
        } else {
            requestPermissionsWithRationale(titleId, strId, permissions, callback);
        }
    }

    public void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected void requestPermissionsWithRationale(int titleId, int strId, String[] permissions, FragmentPermissionCallback callback) {
        // Android 13及以上，只请求存储读写权限时直接视为已授予
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // A one- or two-entry array made up only of external storage read and write
            // permissions is granted without asking; for example, [READ_EXTERNAL_STORAGE] returns
            // here at once.
            if (permissions.length == 1) {
                String permission = permissions[0];
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                    callback.onPermissionsGranted(permissions);
                    return;
                }
            } else if (permissions.length == 2) {
                String permission0 = permissions[0];
                String permission1 = permissions[1];
                if ((Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission0) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission0))
                        && (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission1) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission1))) {
                    callback.onPermissionsGranted(permissions);
                    return;
                }
            }
        }

        if (PermissionUtils.hasPermissions(getActivity(), permissions)) {
            if (callback != null)
                callback.onPermissionsGranted(permissions);
        } else {
            // Stored before asking so that onRequestPermissionsResult can dismiss the dialog and
            // call back when the answer arrives.
            permissionCallback = callback;
            String title = getString(titleId);
            String content = getString(strId);
            permissionDialog = new MessageDialog(getActivity(), 2, title, content);
            permissionDialog.show();
            PermissionUtils.requestFragmentPermissions(this, permissions, 291);
        }

    }

    /**
     * A host that implements ErrorListener becomes messageListener; any other context leaves the
     * field unchanged.
     */
    protected void attachListener(Context context) {
        if (context instanceof ErrorListener) {
            messageListener = (ErrorListener) context;
        }
    }

    /**
     * Unlike the BaseActivity version, this dialog gets the tips title.
     */
    protected void showMessageDialog(String message) {
        MessageDialog dialog = new MessageDialog(getActivity(), 2, null, message);
        dialog.setTitle(R.string.tips);
        dialog.setConfirmButton(R.string.ensure, V -> dialog.dismiss());
        dialog.show();
    }

    public void showLoading() {
        showLoadingWithMessage("");
    }

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        attachListener(context);
    }

    @Override
    public void onDestroyView() {
        // Closes any loading dialog when the view goes away, in the same way onStop does.
        dismissLoadingDialog();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to analytics using the context field; onResume reports the resume.
        AnalyticsUtils.onActivityPause(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only request code 291, the code that requestPermissionsWithRationale sends.
        if (requestCode == 291) {
            List<String> success = new ArrayList<>();
            List<String> failure = new ArrayList<>();

            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    success.add(permission);
                } else {
                    failure.add(permission);
                }
            }

            // All granted leads to onPermissionsGranted. Any denial, or an empty array, leads to
            // onPermissionDenied with only the denied permissions, so two requested with one
            // denied gives a list of one.
            if (permissions.length > 0 && permissions.length == success.size()) {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                    permissionDialog = null;
                }

                if (permissionCallback != null) {
                    String[] list = success.toArray(new String[success.size()]);
                    permissionCallback.onPermissionsGranted(list);
                    permissionCallback = null;
                }
            } else {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                    permissionDialog = null;
                }

                if (permissionCallback != null) {
                    String[] list = failure.toArray(new String[failure.size()]);
                    permissionCallback.onPermissionDenied(list);
                    permissionCallback = null;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.onActivityResume(context);
    }

    @Override
    public void onStop() {
        dismissLoadingDialog();
        super.onStop();
    }

    protected void showLoadingWithMessage(CharSequence message) {
        // Fragments use a cancelable loading dialog, unlike BaseActivity.
        showLoadingDialog(message, true);
    }

    protected void showLoadingDialog(CharSequence message, boolean cancelable) {
        // Nothing is shown when the fragment is detached or the host is finishing. A call made
        // while a dialog is showing keeps that dialog and its message.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = new LoadingDialog(getActivity(), cancelable, cancelable, null);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    protected void showToast(int messageId) {
        showToastMessage(getString(messageId));
    }

    public void showToastMessage(String message) {
        // Unlike BaseActivity.showToast, empty messages are not filtered here.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        ThreadUtils.showToast(message);
    }

    /**
     * Same shape as BaseActivity.PermissionCallback: the granted call gets all requested
     * permissions, and the denied call gets those that were refused.
     */
    public interface FragmentPermissionCallback {

        void onPermissionsGranted(String[] permissions);

        void onPermissionDenied(String[] permissions);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Runs once the view is built (after initViews); screens start their loading here.
     */
    protected void initData() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * Searches inside rootView, so it works only once rootView is set; BaseBindingFragment sets it
     * in initContentView.
     */
    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }
}
