package com.qualedex.application.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.qualedex.application.R;

/**
 * Shows a seller's credit level as an icon: levels 1-5 hearts, 6-10 diamonds, 11-15 crowns and
 * 16-20 gold crowns (one level-list drawable, picked by image level). Any other value hides the
 * icon.
 */
public class LevelIconHelper {

    private static final int MAX_LEVEL = 20;

    public static void setLevelIcon(Context context, ImageView imageView, String level) {
        int value;
        try {
            value = Integer.parseInt(level == null ? "" : level.trim());
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value < 1 || value > MAX_LEVEL) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_seller_level, context.getTheme()).mutate());
        imageView.setImageLevel(value);
        imageView.setVisibility(View.VISIBLE);
    }
}
