/*
 * Controls the status bar: dark or light icons, background colour and translucency.
 * setLightStatusBar always sets the standard light-status-bar flag; on a device detected as Flyme
 * it first also sets a vendor window flag through reflection. isFlymeDevice and isMiuiDevice
 * detect the vendor by reflection and return false on any exception.
 */
package ui.topsnackbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * @Description 状态栏工具类
 */
public class StatusBarUtils {

    /**
     * 设置状态栏文字颜色
     *
     * @param activity Activity
     * @param isDark 是否使用深色文字（黑色），true为深色文字
     * @return 始终返回true
     */
    public static boolean setLightStatusBar(Activity activity, boolean isDark) {
        // Each branch ends by setting the standard system UI flag. Only the Flyme branch also sets
        // the vendor flag, and its boolean result is ignored.
        if (isFlymeDevice()) {
            // 魅族设备
            StatusBarUtils.setMeizuDarkIcon(activity.getWindow(), isDark);
            StatusBarUtils.setMiuiDarkIcon(activity.getWindow(), isDark);
            return true;
        } else if (isMiuiDevice()) {
            // 小米设备
            StatusBarUtils.setMiuiDarkIcon(activity.getWindow(), isDark);
            return true;
        } else {
            // 原生Android或其他设备
            StatusBarUtils.setMiuiDarkIcon(activity.getWindow(), isDark);
            return true;
        }
    }

    /**
     * 设置魅族手机的深色状态栏图标
     *
     * @param window Window
     * @param darkStatusBar true为深色文字（黑色）
     * @return true表示成功
     */
    private static boolean setMeizuDarkIcon(Window window, boolean darkStatusBar) {
        if (window == null) {
            return false;
        }
        
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Where these fields do not exist, reflection throws and the method returns false.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag bit is read from a static field, so the receiver is null. It is then set or
            // cleared in this window's params and applied with setAttributes.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (darkStatusBar) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 通过系统UI标志设置深色状态栏图标
     *
     * @param window Window
     * @param darkStatusBar true为深色文字（黑色）
     */
    private static void setMiuiDarkIcon(Window window, boolean darkStatusBar) {
        // Read-modify-write keeps the other UI flags. Setting SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // draws dark icons, and clearing it draws light ones.
        int flag = window.getDecorView().getSystemUiVisibility();
        if (darkStatusBar) {
            flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flag &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flag);
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity Activity
     * @param color 状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, int color) {
        applyWindowStatusBarColor(activity.getWindow(), color);
    }

    /**
     * 将状态栏颜色应用到 Window
     */
    public static void applyWindowStatusBarColor(Window window, int color) {
        int sdkVersion = Build.VERSION.SDK_INT;

        // The translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added, because
        // the window needs both for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);

        // Android 10+ 对透明状态栏会自动插入蒙层来提升可读性，这里显式关闭。
        if (sdkVersion >= 29 && color == Color.TRANSPARENT) {
            window.setStatusBarContrastEnforced(false);
        }

        // These flags let the content lay out behind the status bar. They are OR'ed in, so
        // existing flags such as the light-status-bar bit stay set.
        int statusFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(
                window.getDecorView().getSystemUiVisibility() | statusFlags);
    }

    /**
     * 是否魅族设备
     *
     * @return true表示是
     */
    public static boolean isFlymeDevice() {
        try {
            // getMethod throws when the method is absent, so reaching the return means it exists;
            // the null check is always true there.
            Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 是否小米设备
     *
     * @return true表示是
     */
    private static boolean isMiuiDevice() {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class);
            String miuiVersion = (String) method.invoke(null, "ro.miui.ui.version.name");
            // A name like "V12" becomes 12, so the check returns true. A missing or non-numeric
            // name makes parseInt throw, and the method returns false.
            int version = Integer.parseInt(miuiVersion.replaceAll("[vV]", ""));
            return version >= 6;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 设置状态栏为半透明
     *
     * @param activity Activity
     * @param translucentStatusBar 是否半透明
     */
    public static void setTranslucentStatusBar(Activity activity, boolean translucentStatusBar) {
        Window window = activity.getWindow();
        // This flag is cleared again by applyWindowStatusBarColor, so whichever of the two runs
        // last decides.
        if (translucentStatusBar) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
