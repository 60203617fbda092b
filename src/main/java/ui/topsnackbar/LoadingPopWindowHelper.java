/*
 * Builds, shows and dismisses a centred loading popup for an activity. createPopup inflates the
 * loading layout and configures the window, showPopupWithText optionally fills in the message and
 * posts the show, and dismissDelayed closes it later. Both createPopup and showPopupWithText do
 * nothing when the activity is null or finishing.
 */
package ui.topsnackbar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualedex.application.R;

public class LoadingPopWindowHelper {

    public static void dismissDelayed(PopupWindow pw) {
        if (pw != null) {
            // The dismiss waits 200 ms on the content view's queue. isShowing is checked again
            // when it runs, because the popup may already be gone, and any exception from dismiss
            // is printed instead of thrown.
            pw.getContentView().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (pw != null && pw.isShowing()) {
                        try {
                            pw.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 200);
        }
    }



    public static ContentPopupWindow createPopup(Activity activity, PopupWindow.OnDismissListener listener) {

        // Returns null here, so callers must null-check before calling showPopupWithText.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ContentPopupWindow pw = new ContentPopupWindow(activity);
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pw.setTouchable(true);
        pw.setOnDismissListener(listener);
        pw.setFocusable(true);
        return pw;
    }
    
    public static void showPopupWithText(Activity activity, ContentPopupWindow pw, String msg) {
        if (activity == null || activity.isFinishing() || pw == null) {
            return;
        }
        View v = pw.getContentView();
        if (v != null) {
            TextView textView = v.findViewById(R.id.loading_text);
            // A null or empty message leaves the text and its visibility as the layout defines
            // them.
            if (textView != null && !TextUtils.isEmpty(msg)) {
                textView.setText(msg);
                textView.setVisibility(View.VISIBLE);
            }
        }
        if (!pw.isShowing()) {
            // The anchor is the first child of the activity's content frame. The show is posted to
            // it so that it runs on a later pass of the anchor's message queue, and an exception
            // from showAtLocation is printed.
            final View anchor = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        pw.showAtLocation(anchor, Gravity.CENTER, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static class ContentPopupWindow extends PopupWindow {

        public ContentPopupWindow(Activity context) {
            // The window starts non-focusable with wrap-content size; createPopup makes it
            // focusable.
            super(context.getLayoutInflater().inflate(R.layout.layout_loading_popup, null), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        }

    }
}
