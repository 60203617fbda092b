/*
 * Shows a web page whose HTML5 video can go fullscreen: initView sets the layout, configures the
 * WebView and installs a VideoEnabledWebChromeClient that swaps between the normal layout and a
 * video container. Entering fullscreen hides the system UI and action bar and forces landscape;
 * leaving restores them and forces portrait. Back presses first leave fullscreen, then go back in
 * page history, then close the activity. The WebView's pause, resume and destroy follow the
 * activity lifecycle.
 */
package com.qualedex.application.ui.webview;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.legacy.BaseActivity;

import log.Logger;

public class VideoWebViewActivity extends BaseActivity {

    protected String title;
    protected String url;
    private VideoEnabledWebView webView;
    private VideoEnabledWebChromeClient chromeClient;

    private void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        /*设置应用可以运行JS调用window.open*/
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        /*设置 WebView ZOOM控件默认不显示*/
        settings.setDisplayZoomControls(false);
        /*生效JavaScript*/
        settings.setJavaScriptEnabled(true);
        /*设置应用可以访问文件*/
        settings.setAllowFileAccess(true);
        // Built-in zoom controls cover both the on-screen buttons and pinch gestures, so turning
        // them off here leaves the page without user zoom even though setSupportZoom is true.
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDefaultFontSize(16);
        /*允许使用存储API*/
        settings.setDomStorageEnabled(true);
        /*允许WebView使用WideViewPort*/
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setMixedContentMode(0);
    }

    @Override
    protected void readIntentExtras() {
        // Either extra may be null if the launching intent omits it; url is loaded as given in
        // initView.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected int getLayoutId() {
        // initView sets the content view directly with activity_webview_video instead of through
        // this id.
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_webview_video);
        showActionBarTitle(title);
        webView = findViewById(R.id.webView);
        configureWebView(webView);

        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent and handed to the chrome client, which decides where it is
        // shown.
        View loadingView = inflater.inflate(R.layout.layout_loading_video, null);
        // These overrides do not touch the action bar, so the title shown stays the one from the
        // intent.
        chromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };

        chromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Entering fullscreen sets FLAG_FULLSCREEN and FLAG_KEEP_SCREEN_ON so the screen
                // stays on during playback; leaving clears exactly those flags and forces
                // portrait, so the activity ends up portrait after every video.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    hideActionBar();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);

                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    showActionBar();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

            }
        });
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new VideoWebViewClient());
        webView.loadUrl(url);
    }

    private class VideoWebViewClient extends WebViewClient {

        /**
         * Every link loads in this same WebView instead of being handed to another app; returning
         * true after loadUrl marks the navigation as handled here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        /*
         * 返回键先交给WebChromeClient退出全屏。 如果不是全屏状态，则网页后退或关闭当前页面。
         */
        if (!chromeClient.onBackPressed()) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 当前为横屏
            Logger.log(TAG, " 现在是横屏");
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 当前为竖屏
            Logger.log(TAG, " 现在是竖屏");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // webView is only assigned in initView, so this relies on initView having run; destroy
        // runs before super.onDestroy.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

}
