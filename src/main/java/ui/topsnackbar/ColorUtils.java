/*
 * Classifies a colour as light or dark by weighted brightness.
 */
package ui.topsnackbar;

import android.graphics.Color;

/**
 * @Description 颜色工具类
 */

public class ColorUtils {

    /**
     * 判断颜色的感知亮度是否高于阈值
     *
     * @param color 颜色值
     * @return true表示亮度高于130（浅色），false表示亮度不高于130
     */
    public static boolean isColorLight(int color) {
        // Alpha is ignored and the weights sum to 1. White gives 255, so it is light; pure red
        // gives sqrt(0.241·65025) ≈ 125.2, so it is not light.
        return Math.sqrt(Color.red(color)*Color.red(color)*0.241 + Color.green(color)*Color.green(color)*0.691 + Color.blue(color)*Color.blue(color)*0.068) > 130.0;
    }

}
