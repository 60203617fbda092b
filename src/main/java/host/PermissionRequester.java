package host;

import android.content.DialogInterface;

/**
 * What a screen host (activity) offers the fragments in it: the loading dialog and toasts.
 */
public interface PermissionRequester {

    void showLoadingDialog(CharSequence message, boolean cancelable, DialogInterface.OnCancelListener listener);

    void dismissLoadingDialog();

    void toast(CharSequence message);
}
