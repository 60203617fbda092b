/*
 * A base fragment that forwards loading-dialog and toast requests to its host context when that
 * context implements PermissionRequester, and otherwise drops them. The host is captured in
 * onAttach and cleared in onDetach. The same pair of callbacks registers and unregisters with
 * AppGlobals.getConfig() when isEventBusEnabled returns true. Permission results for request code
 * 1 go to subclass hooks for the denied or granted outcome. Both onStop and onDestroyView dismiss
 * the loading dialog and schedule removal of any pending popup.
 */
package app.ui.base;

import host.PermissionRequester;
import message.MessageReceiver;
import com.evrafen.basic.base.AppGlobals;
import ui.topsnackbar.LoadingPopWindowHelper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment
        implements PermissionRequester, MessageReceiver {
  /**
   * Stays null when the attached context does not implement PermissionRequester, or after
   * onDetach. While it is null, dismissLoadingDialog, showLoadingDialog and toast do nothing.
   */
  private PermissionRequester host;

  private LoadingPopWindowHelper.ContentPopupWindow pendingRequest = null;
  /**
   * The no-argument Handler binds to the looper of the thread that builds the fragment, so
   * construction needs a thread that has one.
   */
  private Handler handler = new Handler();

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only request code 1 is handled here. Other codes get only the superclass behaviour.
    if (requestCode == 1) {
      List<String> list = new ArrayList<String>();
      for (int i = 0; i < grantResults.length; i++) {
        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
          list.add(permissions[i]);
        }
      }
      if (!list.isEmpty()) {
        String[] denied = list.toArray(new String[list.size()]);
        if (!onPermissionsDenied(denied)) {
          // The default message appears only when the subclass hook returns false, and only while
          // a host is attached.
          toast("未获得指定权限");
        }
      } else {
        // An empty grantResults array also lands here, since nothing was marked denied.
        onPermissionsGranted();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onStop() {
    dismissLoadingDialog();
    // Runs before super.onStop so the host can still be reached while the dialog closes.
    cancelPendingRequest();
    super.onStop();
  }

  public void cancelPendingRequest() {
    if (pendingRequest != null) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          // pendingRequest is read again when the runnable runs, not when it is posted.
          LoadingPopWindowHelper.dismissDelayed(pendingRequest);
          pendingRequest = null;
        }
      });
    }
  }

  @Override
  public void onViewStateRestored(Bundle outState) {
    super.onViewStateRestored(outState);
  }

  /**
   * Returning true stops the default toast for denied permissions.
   */
  protected boolean onPermissionsDenied(String[] permissions) {
    return false;
  }

  protected void onPermissionsGranted() {
  }

  /**
   * When true, onAttach registers with AppGlobals.getConfig() and onDetach unregisters, so both calls stay
   * paired.
   */
  protected boolean isEventBusEnabled() {
    return false;
  }

  public void runOnUiThread(Runnable runnable) {
    // Runs the task inline on the main looper's thread. Otherwise it posts to
    // AppGlobals.getMainHandler() and returns before the task runs.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      runnable.run();
    } else {
      AppGlobals.getMainHandler().post(runnable);
    }
  }

  public void showLoadingMessageRes(int messageId, boolean cancelable) {
    // Fragment.getString needs the fragment attached, while toastRes resolves through the
    // application context.
    showLoadingDialog(getString(messageId), cancelable, null);
  }

  public void showLoadingMessage(CharSequence message, boolean cancelable) {
    showLoadingDialog(message, cancelable, null);
  }

  public void toastRes(int messageId) {
    toast(AppGlobals.getAppContext().getString(messageId));
  }

  @Override
  public void dismissLoadingDialog() {
    PermissionRequester host = this.host;
    if (host != null) {
      host.dismissLoadingDialog();
    }
  }

  @Override
  public void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (isEventBusEnabled()) {
      // Registration happens before the host is captured. Pairing depends on isEventBusEnabled
      // returning the same answer here and in onDetach.
      AppGlobals.getConfig().register(this);
    }
    if (context instanceof PermissionRequester) {
      host = (PermissionRequester) context;
    }
  }

  @Override
  public boolean onMessage(int what, int arg1, int arg2, Object obj, Bundle extras) {
    // Subclasses override this; the base returns false for every message.
    return false;
  }

  @Override
  public void onDestroyView() {
    dismissLoadingDialog();
    cancelPendingRequest();
    super.onDestroyView();
  }

  @Override
  public void showLoadingDialog(CharSequence message, boolean cancelable,
                                DialogInterface.OnCancelListener listener) {
    PermissionRequester host = this.host;
    if (host != null) {
      host.showLoadingDialog(message, cancelable, listener);
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    if (isEventBusEnabled()) {
      AppGlobals.getConfig().unregister(this);
    }
    // Cleared last, so calls after detach are silently dropped instead of reaching a context the
    // fragment has left.
    this.host = null;
  }

  @Override
  public void toast(CharSequence message) {
    PermissionRequester host = this.host;
    if (host != null) {
      host.toast(message);
    }
  }

  public BaseFragment() {
  }

  public BaseFragment(int layout) {
    super(layout);
  }
}
