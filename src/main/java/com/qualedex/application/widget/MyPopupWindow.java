/*
 * Extends PopupWindow; its main logic is in showAsDropDown. When the height is not WRAP_CONTENT
 * and an Activity can be reached from the content view's context, the height is clamped to the
 * space between the anchor's bottom edge (plus yoff) and the bottom of the decor view minus
 * system-bar and cutout insets, and the popup is placed with showAtLocation. Otherwise, or when no
 * space is left, the platform drop-down is used. The remaining public methods measure the screen
 * and system bars from the display and from platform dimension resources, and the class keeps no
 * fields.
 */
package com.qualedex.application.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class MyPopupWindow extends PopupWindow {

    public MyPopupWindow() {
    }

    public MyPopupWindow(View contentView) {
        super(contentView);
    }

    public MyPopupWindow(int width, int height) {
        super(width, height);
    }

    public MyPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public MyPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public MyPopupWindow(Context context) {
        super(context);
    }

    public MyPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 判断是否竖屏
     */
    public boolean isPortrait(Context mContext) {
        return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 当前状态下虚拟键高度
     *
     * @param activity activity
     */
    public int getCurrentNavigationBarHeight(Activity activity) {
        // A navigation bar height is returned only when the platform dimension exists, the device
        // has a bar and the bar is showing; otherwise the result is 0.
        Resources resources = activity.getResources();
        String heightResourceName = "navigation_bar_height";
        boolean isVertical = isPortrait(activity);
        if (!isVertical) {
            heightResourceName = "navigation_bar_height_landscape";
        }

        // getIdentifier returns 0 for an unknown resource, which the resourceId > 0 check relies
        // on.
        int resourceId = resources.getIdentifier(heightResourceName, "dimen", "android");
        if ((resourceId > 0) && checkDeviceHasNavigationBar(activity) && isNavigationBarVisible(activity)) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 判断当前是否设置不显示虚拟键
     *
     * @return true 显示
     */
    private boolean isNavigationBarVisible(Activity activity) {
        // In landscape, a real screen width that differs from the content width counts as a
        // visible bar. In portrait, the bottom of the visible frame is compared with the real
        // height; for example, a frame bottom of 2270 against a real height of 2400 counts as
        // visible.
        boolean isVisible = false;
        Display diplay = activity.getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        diplay.getRealSize(point);
        View decorView = activity.getWindow().getDecorView();
        int orientation = activity.getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            View contentView = decorView.findViewById(android.R.id.content);
            isVisible = (point.x != contentView.getWidth());
        } else {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            isVisible = (rect.bottom != point.y);
        }
        return isVisible;
    }

    /**
     * 判断当前设备是否存在虚拟键
     *
     * @param activity activity
     * @return true 存在
     */
    private boolean checkDeviceHasNavigationBar(Activity activity) {
        // 比较屏幕真实尺寸与可用尺寸
        Display diplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        diplay.getRealMetrics(realMetrics);
        int realHeight = realMetrics.heightPixels;
        int realWidth = realMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        diplay.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        // Example: real metrics of 1080x2400 against usable metrics of 1080x2270 leave 130 px, so
        // a bar is assumed.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    /**
     * 获取导航高度
     */
    public int getNavigationBarHeight(Context mContext) {
        // This reads the same orientation-dependent dimension but skips the presence and
        // visibility checks, so it can return a height even when no bar is shown.
        Resources resources = mContext.getResources();
        String heightResourceName = "navigation_bar_height";
        boolean isVertical = isPortrait(mContext);
        if (!isVertical) {
            heightResourceName = "navigation_bar_height_landscape";
        }

        int resourceId = resources.getIdentifier(heightResourceName, "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 获取应用内容高度
     */
    public int getContentHeight(Activity context) {
        // Real screen height minus the navigation bar height that is currently shown; the status
        // bar is still included.
        return getScreenHeight(context) - getCurrentNavigationBarHeight(context);
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight(Activity context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * 获取标题栏高度
     */
    public int getTitleHeight(Activity context) {
        // Top of the window's content frame inside its parent; it reads 0 until layout has run.
        return context.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
    }

    /**
     * 获取屏幕高度
     */
    public int getScreenHeight(Activity activity) {
        // A null activity yields 0 instead of throwing.
        if (activity == null) {
            return 0;
        }
        Display diplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include the areas covered by system bars.
        diplay.getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public int getScreenWidth(Activity activity) {
        if (activity == null) {
            return 0;
        }
        Display diplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        diplay.getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Both shorter overloads end up in the four-argument version with START gravity.
        showAsDropDown(anchor, 0, 0);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        showAsDropDown(anchor, xoff, yoff, Gravity.START);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // A WRAP_CONTENT popup sizes itself, so it goes straight to the platform placement.
        if (getHeight() == ViewGroup.LayoutParams.WRAP_CONTENT) {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        } else {
            Context context = (getContentView() == null) ? null : getContentView().getContext();
            Activity activity = findActivity(context);
            // The anchor must be attached to a window, or its on-screen location cannot be used.
            if ((activity != null) && ViewCompat.isAttachedToWindow(anchor)) {
                View decor = activity.getWindow().getDecorView();
                int[] decorPos = new int[2];
                int[] anchorPos = new int[2];
                anchor.getLocationOnScreen(anchorPos);
                decor.getLocationOnScreen(decorPos);

                // Example: decor top 0, anchor top 200, anchor height 120 and yoff 0 give anchorY
                // 320; with a safe bottom of 2270, max is 1950, so MATCH_PARENT becomes 1950, a
                // fixed 800 stays 800 and a fixed 2000 becomes 1950.
                int anchorY = anchorPos[1] + anchor.getHeight() + yoff;
                int safeBottom = computeSafeBottomOnScreen(decor, decorPos[1]);
                int max = safeBottom - anchorY;
                if (max > 0) {
                    int height = getHeight();
                    if (height != ViewGroup.LayoutParams.MATCH_PARENT) {
                        // setHeight stores the clamped value, so a later show starts from it
                        // unless the height is set again first.
                        setHeight(Math.min(height, max));
                    } else {
                        setHeight(max);
                    }
                    // The popup is pinned to the decor's left edge at anchorY, so xoff and gravity
                    // only affect the fallback path.
                    showAtLocation(decor, Gravity.TOP | Gravity.START, 0, anchorY - decorPos[1]);
                    return;
                }
            }
            // Reached when no Activity is found, the anchor is detached, or no space is left below
            // the anchor.
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found, and stops if a wrapper returns
     * itself as its base. Any other context, such as the application context, yields null.
     */
    private Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext == context) {
                break;
            }
            context = baseContext;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    private int computeSafeBottomOnScreen(View decorView, int decorY) {
        // decorY is the top (in screen coords) of the decor view.
        int bottom = decorY + decorView.getHeight();
        // getRootWindowInsets gives null when the decor is not attached, in which case the visible
        // display frame is used instead.
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(decorView);
        if (insets != null) {
            // Subtract the bottom insets of the system areas.
            bottom -= insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout()).bottom;
        } else {
            // Fall back to the visible display frame.
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            // An empty frame, with a bottom of 0, is ignored so that it cannot pull the limit up
            // to the top of the screen.
            if (r.bottom > 0) {
                bottom = Math.min(bottom, r.bottom);
            }
        }
        return bottom;
    }

}
