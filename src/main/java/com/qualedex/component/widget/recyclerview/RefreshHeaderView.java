/*
 * Pull-to-refresh header. An inflated container starts at zero height and grows from the bottom as
 * a caller sets its visible height. setState swaps an arrow for a progress bar and updates the
 * hint. The state field holds the last state set, so the arrow is animated only on the transitions
 * that need it: turned up when entering release-to-refresh, and turned back down when going from
 * there to normal.
 */
package com.qualedex.component.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qualedex.application.R;

public class RefreshHeaderView extends LinearLayout {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_RELEASE_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;

    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView statusText;
    private LinearLayout container;
    private Animation rotateUpAnimation, rotateDownAnimation;

    private final int rotationAngle = 180;
    public int headerHeight;
    private int state = STATE_NORMAL;

    public RefreshHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public RefreshHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        super.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The container starts at height 0, so the header stays hidden until setVisiableHeight
        // enlarges it.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        container = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.refresh_header, this, false);

        addView(container, lp);
        // Bottom gravity pins the content to the lower edge, so it is revealed from the bottom up
        // as the height grows.
        setGravity(Gravity.BOTTOM);

        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This is measured once at construction and returned unchanged by getFactHeight.
        headerHeight = getMeasuredHeight();

        arrowImage = (ImageView) findViewById(R.id.header_arrow);
        statusText = (TextView) findViewById(R.id.header_hint);
        progressBar = (ProgressBar) findViewById(R.id.header_progress);

        // The arrow turns half a turn around its center in 180 ms, and fill-after keeps it turned
        // once the animation ends.
        rotateUpAnimation = new RotateAnimation(0.0F, -180.0F,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        rotateUpAnimation.setDuration(180L);
        rotateUpAnimation.setFillAfter(true);
        // This is the reverse turn, back to the resting angle.
        rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        rotateDownAnimation.setDuration(180L);
        rotateDownAnimation.setFillAfter(true);
    }

    public void setState(int state) {
        // Repeating the current state does nothing, so the animations are not restarted on every
        // call.
        if (state == this.state) {
            return;
        }

        // While refreshing, only the progress bar shows; every other state shows the arrow.
        if (state == STATE_REFRESHING) {
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        switch (state) {
            case STATE_NORMAL:
                // The arrow rotates back only when coming from release-to-refresh. When coming
                // from refreshing, its animation is cleared, so it simply reappears at rest.
                if (this.state == STATE_RELEASE_TO_REFRESH) {
                    arrowImage.startAnimation(rotateDownAnimation);
                }
                if (this.state == STATE_REFRESHING) {
                    arrowImage.clearAnimation();
                }
                statusText.setText(R.string.header_hint_normal);
                break;
            case STATE_RELEASE_TO_REFRESH:
                if (this.state != STATE_RELEASE_TO_REFRESH) {
                    arrowImage.clearAnimation();
                    // Any running turn is cleared first, so the upward turn always starts from the
                    // resting angle.
                    arrowImage.startAnimation(rotateUpAnimation);
                    statusText.setText(R.string.header_hint_ready);
                }
                break;
            case STATE_REFRESHING:
                statusText.setText(R.string.header_hint_refreshing);
                break;
        }
        // The new state is stored last, so the switch above can compare against the previous one.
        this.state = state;
    }

    public int getState() {
        return this.state;
    }

    public int getVisiableHeight() {
        // This is the container's last laid-out height, which can lag behind a height just set
        // until the next layout pass.
        return container.getHeight();
    }

    public void setVisiableHeight(int height) {
        // Negative heights are clamped to 0, for example -15 becomes 0.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getFactHeight() {
        return headerHeight;
    }
}
