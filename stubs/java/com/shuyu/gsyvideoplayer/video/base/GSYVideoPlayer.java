/*
 * Stand-in for GSYVideoPlayer's video.base.GSYVideoPlayer, which no registry serves: the player view
 * with its controls (start, title, back, fullscreen, thumbnail), its state machine and taps. It plays
 * nothing: no video engine can run here, so starting a video ends in the error state, while the
 * screens that hold a player can set it up, show it, pause, resume and toggle fullscreen.
 *
 * The controls are the children of getLayoutId()'s layout with the ids start, title, back,
 * fullscreen and thumb; where the layout lacks one (or there is no layout) a plain view stands in.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class GSYVideoPlayer extends FrameLayout implements View.OnClickListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mOriginUrl;
    protected String mTitle;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mIsTouchWiget = true;

    protected View mStartButton;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected ViewGroup mThumbImageViewLayout;
    protected View mThumbImageView;

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The layout of the player's controls; 0 for plain controls made in code. */
    public abstract int getLayoutId();

    protected void init(Context context) {
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        mStartButton = child("start", new ImageView(context));
        mTitleTextView = child("title", new TextView(context));
        mBackButton = child("back", new ImageView(context));
        mFullscreenButton = child("fullscreen", new ImageView(context));
        mThumbImageViewLayout = child("thumb", new FrameLayout(context));
        mStartButton.setOnClickListener(this);
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V child(String idName, V fallback) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        View found = id == 0 ? null : findViewById(id);
        try {
            if (found != null) {
                return (V) fallback.getClass().cast(found);
            }
        } catch (ClassCastException ignored) {
            // a view of another kind under that id: the plain one stands in
        }
        addView(fallback);
        return fallback;
    }

    /** Sets the video to play and its title; true when it was taken. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mOriginUrl = url;
        mTitle = title;
        mTitleTextView.setText(title);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Starts playback: with no engine here the player goes to preparing and then to the error state. */
    public void startPlayLogic() {
        if (mOriginUrl == null || mOriginUrl.isEmpty()) {
            return;
        }
        setStateAndUi(CURRENT_STATE_PREPAREING);
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        setViewShowState(mThumbImageViewLayout,
                state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE ? View.INVISIBLE : View.VISIBLE);
        setViewShowState(mStartButton, state == CURRENT_STATE_PREPAREING ? View.INVISIBLE : View.VISIBLE);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                onVideoPause();
            } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                onVideoResume();
            } else {
                startPlayLogic();
            }
        }
    }

    /** A tap on the video area (not on a control). */
    protected void onClickUiToggle(MotionEvent e) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsTouchWiget) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onClickUiToggle(event);
        }
        return true;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageView = view;
        mThumbImageViewLayout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    /** Shows the player full screen; this player itself takes that role. */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        mIfCurrentIsFullscreen = true;
        return this;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /** Leaves full screen; true when the player was full screen. */
    public boolean onBackFullscreen() {
        boolean wasFullscreen = mIfCurrentIsFullscreen;
        mIfCurrentIsFullscreen = false;
        return wasFullscreen;
    }

    /** Hides the floating small window; the stand-in never opens one. */
    public void hideSmallVideo() {
    }

    /** The activity the player sits in, or its plain context when there is none. */
    public Context getActivityContext() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? context : getContext();
    }
}
