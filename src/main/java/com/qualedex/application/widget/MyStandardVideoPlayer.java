/*
 * A video player view that extends GSYVideoPlayer's standard player with a download button and a
 * restart label. Tapping download checks storage permission below Android Q, shows a progress
 * dialog and downloads the current video URL. The download callbacks post messages to mHandler,
 * which updates or dismisses that dialog. The mDownloadProgressDialog field is the shared state:
 * while it is showing, further download clicks are ignored. The restart label's visibility follows
 * mCurrentState in both setStateAndUi and onClickUiToggle.
 */
package com.qualedex.application.widget;

import com.qualedex.application.R;

import dialog.DialogHelper;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import app.media.MediaHelper;

import image.FileUtils;
import app.util2.PermissionHelper;
import app.util2.ScreenUtils;
import app.util2.VersionUtils;

public class MyStandardVideoPlayer extends StandardGSYVideoPlayer {

    /**
     * Message codes used only as the what field for mHandler.
     */
    private static final int MSG_DOWNLOAD_SIZE = 10001;
    private static final int MSG_DOWNLOAD_SUCCESS = 10003;
    private static final int MSG_DOWNLOAD_FAIL = 10004;

    private TextView btn_download;
    private TextView tv_restart;
    private VideoDownloadProgressDialog mDownloadProgressDialog;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the view, and the download callbacks reach the dialog only through messages handled here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_SIZE:
                    // The dialog may already be dismissed by a success or failure message before a
                    // late progress message arrives, hence the null check.
                    if (mDownloadProgressDialog != null) {
                        long total = msg.getData().getLong("total");
                        long loaded = msg.getData().getLong("loaded");
                        mDownloadProgressDialog.updateProgress(total, loaded);
                    }
                    break;
                case MSG_DOWNLOAD_FAIL:
                    dismissProgressDialogOf(MyStandardVideoPlayer.this);
                    break;
                case MSG_DOWNLOAD_SUCCESS:
                    dismissProgressDialogOf(MyStandardVideoPlayer.this);
                    // After the progress dialog closes, a message dialog with a single confirm
                    // button tells the user the file was saved.
                    DialogHelper.newMessageDialog(getContext(), "确定", null, "提示", "文件下载完成,已保存到相册").show();
                    break;

            }
        }
    };

    /**
     * Clearing the field makes isDownloading return false, so the next click can start a new
     * download.
     */
    private void dismissDownloadProgressDialog() {
        if (mDownloadProgressDialog != null) {
            mDownloadProgressDialog.dismissSafely();
            mDownloadProgressDialog = null;
        }
    }

    private boolean isDownloading() {
        return (mDownloadProgressDialog != null && mDownloadProgressDialog.isShowing());
    }

    /**
     * The field is replaced before showing, and the showSafely result is returned so onClick
     * starts the download only when the dialog is actually on screen.
     */
    private boolean showDownloadProgressDialog() {
        mDownloadProgressDialog = new VideoDownloadProgressDialog(getContext());
        return mDownloadProgressDialog.showSafely();
    }

    public MyStandardVideoPlayer(Context context) {
        super(context);
    }

    public MyStandardVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain tv_restart and btn_download, because init looks both up by id.
        return R.layout.my_standard_video_player;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Looked up after super.init, which inflates the layout.
        tv_restart = findViewById(R.id.tv_restart);
        btn_download = findViewById(R.id.btn_download);
        btn_download.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base player handles its own controls first; only the download button is handled
        // here.
        super.onClick(v);
        if (v.getId() == R.id.btn_download && !isDownloading()) {
            // On Android Q or later no permission check is made; below Q the permission must be
            // granted, otherwise it is requested instead.
            if (VersionUtils.isAndroidQOrLater() || PermissionHelper.hasPermission(getActivityContext())) {
                if (showDownloadProgressDialog()) {
                    // Below Q the public Movies directory is created before the download so there
                    // is a place to save the file.
                    if (VersionUtils.isBelowAndroidQ()) {
                        FileUtils.getOrCreateDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath());
                    }
                    MediaHelper.downloadFile(v.getContext(), mOriginUrl, null, 3, new MediaHelper.MediaCallback() {
                        @Override
                        public void onProgress(long total, long loaded, long rate) {
                            // Each progress callback posts a new message carrying total and loaded
                            // in its bundle, e.g. total 1000 and loaded 250 become
                            // updateProgress(1000, 250) on the handler's thread.
                            Message msg = new Message();
                            msg.what = MSG_DOWNLOAD_SIZE;
                            msg.getData().putLong("total", total);
                            msg.getData().putLong("loaded", loaded);
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onSuccess(Uri uri) {
                            Message msg = new Message();
                            msg.what = MSG_DOWNLOAD_SUCCESS;
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            // The error toast is pushed to the UI thread, and the fail message
                            // then dismisses the dialog.
                            ScreenUtils.runOnUiThread(() -> ScreenUtils.showToast(errorMsg));
                            mHandler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
                        }
                    });
                }
            } else {
                // getActivityContext must return an Activity here, or the cast throws
                // ClassCastException.
                PermissionHelper.requestPermission((Activity) getActivityContext());
            }
        }
    }

    @Override
    protected void onClickUiToggle(MotionEvent e) {
        // The base toggle runs first, and the restart label's visibility is then set on top of it;
        // states not listed leave the label unchanged.
        super.onClickUiToggle(e);

        // The restart button is only shown in state 6
        if (mCurrentState == 1) {
            tv_restart.setVisibility(View.INVISIBLE);
        } else if (mCurrentState == 2) {
            tv_restart.setVisibility(View.INVISIBLE);
        } else if (mCurrentState == 5) {
            tv_restart.setVisibility(View.INVISIBLE);
        } else if (mCurrentState == 6) {
            tv_restart.setVisibility(View.VISIBLE);
        } else if (mCurrentState == 3) {
            tv_restart.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        // mCurrentState is read after the base update; states without a case keep the label's
        // current visibility.
        super.setStateAndUi(state);

        switch (mCurrentState) {
            case 0:
                setViewShowState(tv_restart, View.INVISIBLE);
                break;
            case 1:
                setViewShowState(tv_restart, View.INVISIBLE);
                break;
            case 2:
                setViewShowState(tv_restart, View.INVISIBLE);
                break;
            case 5:
                setViewShowState(tv_restart, View.INVISIBLE);
                break;
            case 6:
                setViewShowState(tv_restart, View.VISIBLE);
                break;
            case 7:
                setViewShowState(tv_restart, View.INVISIBLE);
                break;
        }

    }

    /**
     * These static accessors let other code in the package reach the private dialog, handler and
     * dismiss logic of a given player instance.
     */
    static VideoDownloadProgressDialog getDownloadProgressDialog(MyStandardVideoPlayer instance) {
        return instance.mDownloadProgressDialog;
    }

    static Handler getHandler(MyStandardVideoPlayer instance) {
        return instance.mHandler;
    }

    static void dismissProgressDialogOf(MyStandardVideoPlayer instance) {
        instance.dismissDownloadProgressDialog();
    }

}
