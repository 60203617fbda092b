/*
 * Base activity that gives subclasses toolbar and action bar setup, a single loading dialog,
 * toasts, message and contact dialogs, and a runtime permission flow. A permission request first
 * checks PermissionUtils.hasPermissions. If a permission is missing, the callback and an
 * explanation dialog are stored in fields and the system request is sent with request code 291.
 * onRequestPermissionsResult later dismisses that dialog and calls the stored callback once. The
 * loading dialog is created only while none is showing and is dismissed in onStop and onDestroy.
 * requestContactInfo starts a SupplierContactTask whose ContactInfoCallback drives the loading
 * dialog and calls back into showContactDialog.
 */
package com.qualedex.application.ui.base.legacy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.qualedex.application.http.base.BaseTask;

import com.qualedex.application.http.task.MerchantTask.SupplierContactTask;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.ContactInfoCallback;
import com.qualedex.application.model.SupplierContactInfo;
import com.qualedex.application.ui.dialog.ActionSheetDialog;
import app.util.AnalyticsUtils;
import app.util.AppUtils;
import com.qualedex.application.view.ActionBarLayout;
import com.qualedex.component.widget.TitleCenterToolbar;
import com.qualedex.component.app.LaraActivity;

import dialog.DialogHelper;
import dialog.MessageDialog;
import ui.topsnackbar.LoadingDialog;

import ui.topsnackbar.PermissionUtils;
import app.util2.DeviceUtils;
import utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import ui.topsnackbar.ImageLoader;

/**
 * 所有Activity父类
 */
public abstract class BaseActivity extends LaraActivity {

    /**
     * Captured by initActionBar; when it is null, showActionBar and hideActionBar do nothing.
     */
    private ActionBar actionBar;
    /**
     * Explanation dialog shown while a permission request is pending; it is dismissed and cleared
     * when the result arrives.
     */
    private Dialog permissionDialog;
    /**
     * At most one loading dialog is tracked; showLoadingDialog returns early while this one is
     * showing.
     */
    private LoadingDialog progressDialog;

    /**
     * Callback of the pending permission request; onRequestPermissionsResult uses it once and then
     * clears it, so a newer request replaces an unanswered one.
     */
    private PermissionCallback permissionCallback;

    /**
     * Sets the support action bar to show only a custom view and then hides it; showActionBar,
     * setActionBarCustomView and showActionBarTitle make it visible again.
     */
    private void initActionBar() {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.hide();
        }
    }

    /**
     * Empty here; BaseBindingActivity overrides it to set its binding root as the content.
     */
    @Override
    protected void initContentView() {
    }

    /**
     * Shorthand for a toolbar with no menu whose back icon finishes the activity.
     */
    protected Toolbar setupToolbarWithBack(CharSequence title) {
        return setupToolbarWithNavigation(title, R.mipmap.actionbar_back, V -> finish());
    }

    protected Toolbar setupToolbarWithNavigation(CharSequence title, int icon, View.OnClickListener listener) {
        return setupToolbar(title, icon, listener, 0, null);
    }

    /**
     * Needs a TitleCenterToolbar with id toolbar in the current layout. The title is cleared
     * first, so an empty or null title leaves the toolbar blank. The icon is set only for a
     * non-null listener, and menuRes is inflated only for a non-null menuListener, so passing 0
     * and null adds no menu.
     */
    protected Toolbar setupToolbar(CharSequence title, int icon, View.OnClickListener listener, int menuRes, Toolbar.OnMenuItemClickListener menuListener) {
        TitleCenterToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        if (listener != null) {
            toolbar.setNavigationIcon(icon);
            toolbar.setNavigationOnClickListener(listener);
        }
        if (menuListener != null) {
            toolbar.inflateMenu(menuRes);
            toolbar.setOnMenuItemClickListener(menuListener);
        }
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        }
        return toolbar;
    }

    protected void showActionBar() {
        if (actionBar != null) {
            actionBar.show();
        }
    }

    /**
     * Shows the message with no title and a single confirm button that closes the dialog.
     */
    protected void showMessageDialog(String message) {
        MessageDialog dialog = new MessageDialog(this, 2, null, message);
        dialog.setConfirmButton(R.string.ensure, V -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Adds one item to the action sheet for each non-empty contact field. Mobile and phone items
     * start a call, while the QQ and wx items copy the value and show a hint dialog. If every
     * field is empty, the sheet shows only its title and warning text.
     */
    public void showContactDialog(SupplierContactInfo contactInfo) {
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        dialog.setTitle("联系商家");
        dialog.setMessage("私下交易可能导致财产损失，出现纠纷平台将不参与协调");
        if (!TextUtils.isEmpty(contactInfo.getMobile())) {
            dialog.addItemWithColor("拨打电话:" + contactInfo.getMobile(), ActionSheetDialog.SheetItemColor.Blue, position -> {
                DeviceUtils.callPhone(getActivity(), contactInfo.getMobile());
            });
        }
        if (!TextUtils.isEmpty(contactInfo.getPhone())) {
            dialog.addItemWithColor("拨打电话:" + contactInfo.getPhone(), ActionSheetDialog.SheetItemColor.Blue, position -> {
                DeviceUtils.callPhone(getActivity(), contactInfo.getPhone());
            });
        }
        if (!TextUtils.isEmpty(contactInfo.getQq())) {
            dialog.addItemWithColor("QQ:" + contactInfo.getQq(), ActionSheetDialog.SheetItemColor.Blue, position -> {
                AppUtils.copyToClipboard(getActivity(), contactInfo.getQq());
                DialogHelper.newMessageDialog(getActivity(), "好的", v -> {
                }, "复制成功", "请前往手机QQ中加为QQ好友联系商家").show();
            });
        }
        if (!TextUtils.isEmpty(contactInfo.getWx())) {
            dialog.addItemWithColor("微信:" + contactInfo.getWx(), ActionSheetDialog.SheetItemColor.Blue, position -> {
                AppUtils.copyToClipboard(getActivity(), contactInfo.getWx());
                DialogHelper.newMessageDialog(getActivity(), "好的", null, "复制成功", "请前往手机微信中添加为好友联系商家").show();
            });
        }
        dialog.show();
    }

    /**
     * Maps each known permission to a readable name and joins them with 、, then offers a button
     * that opens the app's settings page. A permission that has no case adds no name but still
     * gets a separator, so [CAMERA, other, READ_EXTERNAL_STORAGE] gives 相机权限、、文件读取权限. An empty
     * array still shows the dialog, with no names listed.
     */
    public void showPermissionDeniedDialog(String[] permissions) {
        StringBuilder permissionTips = new StringBuilder();
        if (permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                switch (permission) {
                    case Manifest.permission.READ_MEDIA_IMAGES:
                        permissionTips.append("相册访问权限");
                        break;
                    case Manifest.permission.READ_MEDIA_VIDEO:
                        permissionTips.append("相册视频访问权限");
                        break;
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                        permissionTips.append("文件读取权限");
                        break;
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        permissionTips.append("文件存储权限");
                        break;
                    case Manifest.permission.CAMERA:
                        permissionTips.append("相机权限");
                        break;

                }
                if (i < permissions.length - 1) {
                    permissionTips.append("、");
                }
            }
        }

        DialogHelper.newDialogWithResButtons(getActivity(), R.string.permission_open, v -> PermissionUtils.openAppSettings(getActivity()),
                R.string.cancel, null, "提示", "缺少必要权限，功能暂无法使用; \n请在权限设置中开启：" + permissionTips.toString()).show();
    }

    public void showLoading() {
        showLoadingWithMessage("");
    }

    /**
     * Activities use a non-cancelable loading dialog, unlike BaseFragment.
     */
    protected void showLoadingWithMessage(CharSequence message) {
        showLoadingDialog(message, false);
    }

    /**
     * A call made while a dialog is showing is ignored, so the message of the dialog already on
     * screen does not change.
     */
    protected void showLoadingDialog(CharSequence message, boolean cancelable) {
        if (isFinishing()) {
            return;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = new LoadingDialog(this, cancelable, cancelable, null);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Empty messages and finishing activities are skipped; ThreadUtils.showToast displays the
     * rest.
     */
    public void showToast(String message) {
        if (isFinishing() || TextUtils.isEmpty(message)) {
            return;
        }

        ThreadUtils.showToast(message);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initActionBar runs before super.onCreate; if getSupportActionBar returns null at this
        // point, actionBar stays null.
        initActionBar();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Closes any loading dialog before the activity is destroyed.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses image loading and reports the pause to analytics; onResume undoes both.
        ImageLoader.pause(this);
        AnalyticsUtils.onActivityPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 291 is handled, the code that requestPermissionsWithRationale sends.
        if (requestCode == 291) {
            List<String> success = new ArrayList<>();
            List<String> failure = new ArrayList<>();

            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                // Assumes grantResults has the same length as permissions. An empty result is
                // reported as denied.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    success.add(permission);
                } else {
                    failure.add(permission);
                }
            }

            // Counts as granted only when every requested permission was granted. For example,
            // with two requested and one denied, onPermissionDenied receives the single denied
            // one. An empty permissions array also takes the denied path, with an empty list.
            if (permissions.length > 0 && permissions.length == success.size()) {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                    permissionDialog = null;
                }

                if (permissionCallback != null) {
                    // The callback is cleared after use, so a repeated result does not call it a
                    // second time.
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
    protected void onResume() {
        super.onResume();
        ImageLoader.resume(this);
        AnalyticsUtils.onActivityResume(this);
    }

    @Override
    protected void onStop() {
        // Closes the loading dialog when the activity stops; a later showLoading builds a new one.
        dismissLoadingDialog();
        super.onStop();
    }

    /**
     * Builds an ActionBarLayout whose title click logs a backfunction analytics event and finishes
     * the activity.
     */
    protected ActionBarLayout createActionBarLayout(String title) {
        ActionBarLayout layout = new ActionBarLayout(this);
        layout.setTitle(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.onEventWithLabel(getActivity(), "backfunction", this.getClass().getSimpleName());
                finish();
            }
        });
        return layout;
    }

    /**
     * 图片读写权限 ( Android 13及以上: READ_MEDIA_IMAGES  READ_MEDIA_VIDEO, 其他: WRITE_EXTERNAL_STORAGE  READ_EXTERNAL_STORAGE )
     */
    protected void requestImagePermission(PermissionCallback callback) {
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
     * Calls the callback at once when all permissions are held; otherwise
     * requestPermissionsWithRationale checks again and asks.
     */
    protected void requestPermissions(int titleId, int strId, String[] permissions, PermissionCallback callback) {
        if (PermissionUtils.hasPermissions(getActivity(), permissions)) {
            if (callback != null) {
                callback.onPermissionsGranted(permissions);
            }
        } else {
            requestPermissionsWithRationale(titleId, strId, permissions, callback);
        }
    }

    protected void requestStoragePermission(PermissionCallback callback) {
        // Requests a single permission: READ_MEDIA_IMAGES on Android 13 and later,
        // WRITE_EXTERNAL_STORAGE on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(R.string.permission_image_save_title, R.string.permission_storage_tips,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES}, callback);
        } else {
            requestPermissions(R.string.permission_image_save_title, R.string.permission_storage_tips,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, callback);
        }
    }

    /**
     * Does nothing when no dialog is showing; the field is cleared so that the next
     * showLoadingDialog builds a new dialog.
     */
    public void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The callback keeps sellerId so that a verification-code retry can call this method again
     * with the entered code.
     */
    public void requestContactInfo(String sellerId, String verifyCode) {
        BaseTask<SupplierContactInfo> request = new SupplierContactTask(sellerId, verifyCode);
        request.setCallback(new ContactInfoCallback(this, sellerId));
        request.execute(this);
    }

    protected void hideActionBar() {
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    protected void requestPermissionsWithRationale(int titleId, int strId, String[] permissions, PermissionCallback callback) {
        // Android 13及以上，只请求存储读写权限时直接视为已授予
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Only arrays of one or two entries, each of them WRITE_ or READ_EXTERNAL_STORAGE,
            // take this shortcut. For example, [WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE]
            // returns at once, while [READ_MEDIA_IMAGES] goes on to the normal check.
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
            if (callback != null) {
                callback.onPermissionsGranted(permissions);
            }
        } else {
            // Callback and dialog are stored before the system request so that
            // onRequestPermissionsResult can find them; the explanation dialog stays open until
            // the result arrives.
            permissionCallback = callback;
            String title = getString(titleId);
            String content = getString(strId);
            permissionDialog = new MessageDialog(getActivity(), 2, title, content);
            permissionDialog.show();
            PermissionUtils.requestPermissions(this, permissions, 291);
        }
    }

    protected void setActionBarCustomView(View view) {
        // Uses actionBar with no null check, so it needs initActionBar to have found an action
        // bar.
        actionBar.setCustomView(view);
        actionBar.show();
    }

    /**
     * Like createActionBarLayout, except the title click only finishes, with no analytics event,
     * and the layout is placed in the action bar straight away.
     */
    protected void showActionBarTitle(String title) {
        ActionBarLayout layout = new ActionBarLayout(this);
        layout.setTitle(title, v -> finish());
        actionBar.setCustomView(layout);
        actionBar.show();
    }

    /**
     * Receives the result of a permission request: the granted call gets every requested
     * permission, and the denied call gets only those that were refused.
     */
    public interface PermissionCallback {

        void onPermissionsGranted(String[] permissions);

        void onPermissionDenied(String[] permissions);
    }
}
