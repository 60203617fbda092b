/*
 * Stand-in for Android-PickerView's com.contrarywind.view.WheelView, which no registry serves: a
 * vertical wheel whose offset a fling moves on, slowing down until it stops. The app only hands it
 * fling velocities (scrollBy).
 */
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WheelView extends View {

    private static final long FRAME_MS = 10;

    private float totalScrollY;
    private Runnable fling;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts an inertial scroll with this fling velocity (pixels per second). */
    public void scrollBy(float velocityY) {
        if (fling != null) {
            removeCallbacks(fling);
        }
        fling = new Runnable() {
            // a fling is capped so that one swipe does not spin the wheel for ever
            float velocity = Math.max(-2000f, Math.min(2000f, velocityY));

            @Override
            public void run() {
                if (Math.abs(velocity) < 20f) {
                    fling = null;
                    return;
                }
                totalScrollY -= velocity * FRAME_MS / 1000f;
                velocity *= 0.92f;
                invalidate();
                postDelayed(this, FRAME_MS);
            }
        };
        post(fling);
    }
}
