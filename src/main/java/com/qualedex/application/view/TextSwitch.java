/*
 * A FrameLayout that wraps an inflated TextSwitcher and cycles through a list of strings,
 * switching every 3 seconds on a Handler. setData appends strings. With one string it shows that
 * string and stops there. With more, it shows the first string after 1 second and starts the timed
 * loop. mRunnable advances mScrollIndex and reposts itself through startFlipping while mIsFlipping
 * is set; stopFlipping clears the flag and the pending post.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;

import com.qualedex.application.R;

import java.util.ArrayList;
import java.util.List;

public class TextSwitch extends FrameLayout {
    private View mView;
    private TextSwitcher mTextSwitcher;
    private Context mContext;
    /**
     * Index of the shown string. It climbs to the list size and then resets to 0. For example,
     * with 3 strings it goes 1, 2, 3: at 3 it shows get(3 % 3 = 0) and resets.
     */
    private int mScrollIndex = 0;
    private Handler mHandler = new Handler();
    /**
     * Checked by mRunnable so a stopped switcher does not advance even if a post was already
     * running.
     */
    private boolean mIsFlipping = false;
    /**
     * setData adds to this list rather than replacing it.
     */
    private List<String> mWarningTextList = new ArrayList<>();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mIsFlipping) {
                return;
            }
            mScrollIndex++;
            mTextSwitcher.setText(mWarningTextList.get(mScrollIndex % mWarningTextList.size()));
            if (mScrollIndex == mWarningTextList.size()) {
                mScrollIndex = 0;
            }
            // Reposting here keeps the loop going for as long as flipping is on.
            startFlipping();
        }
    };

    public TextSwitch(Context context) {
        super(context);
        init(context);
    }

    public TextSwitch(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public TextSwitch(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context context
     */
    private void init(Context context) {
        mContext = context;
        // Inflated without attaching, then added once at the end of init.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_text_switch, this, false);
        mTextSwitcher = mView.findViewById(R.id.text_switcher);
        Animation animIn = AnimationUtils.loadAnimation(mContext, R.anim.text_switch_in);
        Animation animOut = AnimationUtils.loadAnimation(mContext, R.anim.text_switch_out);
        mTextSwitcher.setInAnimation(animIn);
        mTextSwitcher.setOutAnimation(animOut);
        mTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(mContext);
                // The size is in sp and the right padding in pixels.
                textView.setTextSize(14);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_switch_color));
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setMaxLines(2);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                textView.setLayoutParams(lp);
                textView.setPadding(0, 0, 24, 0);
                return textView;
            }
        });
        addView(mView);
    }

    public void setData(List<String> dada) {
        mWarningTextList.addAll(dada);
        // Exactly one string after the append is shown at once, with no timer.
        if (mWarningTextList.size() == 1) {
            mTextSwitcher.setText(mWarningTextList.get(0));
            mScrollIndex = 0;
        }

        if (mWarningTextList.size() > 1) {
            // The first string appears after 1 second. The 3-second timer started below then shows
            // index 1 next; stopFlipping does not cancel this delayed post.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTextSwitcher.setText(mWarningTextList.get(0));
                    mScrollIndex = 0;
                }
            }, 1000);
            Animation animIn = AnimationUtils.loadAnimation(mContext, R.anim.text_switch_in);
            Animation animOut = AnimationUtils.loadAnimation(mContext, R.anim.text_switch_out);
            mTextSwitcher.setInAnimation(animIn);
            mTextSwitcher.setOutAnimation(animOut);
            startFlipping();
        }
    }

    /**
     * 开始运行
     */
    public void startFlipping() {
        if (mWarningTextList.size() > 1) {
            // Removing the pending post first keeps at most one mRunnable queued.
            mHandler.removeCallbacks(mRunnable);
            mIsFlipping = true;
            mHandler.postDelayed(mRunnable, 3 * 1000);
        }

    }

    /**
     * 停止运行
     */
    public void stopFlipping() {
        // With one string or none there is never a pending post, so nothing needs clearing.
        if (mWarningTextList.size() > 1) {
            mIsFlipping = false;
            mHandler.removeCallbacks(mRunnable);
        }
    }
}
