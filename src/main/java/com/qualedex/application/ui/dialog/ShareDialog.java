/*
 * Shows a bottom sheet with four share targets and a cancel button. Tapping a target logs an
 * analytics event, then passes the stored title, content, link, image link and listener to
 * ShareSDKUtils.share with that target's type constant. onClick reads these fields at tap time, so
 * they must be set by a constructor or the setters before the user taps. Every click, whatever the
 * button, ends with the dialog dismissed.
 */
package com.qualedex.application.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.sharesdk.framework.PlatformActionListener;

import com.qualedex.application.R;
import app.util.AnalyticsUtils;
import com.qualedex.application.util.ShareSDKUtils;

public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept as an Activity because each share call takes one; getContext() is only used for the
     * analytics events.
     */
    private Activity mActivity;

    private String mTitle;
    private String mContent;
    private String mUrl;
    /**
     * Only the six-argument constructor sets this, and no setter exists for it, so it stays null
     * on the other two paths.
     */
    private String mImgUrl;
    private PlatformActionListener mListener;

    /**
     * Builds and wires the view only. Title, content, link, image link and listener stay null
     * until the setters or the longer constructors fill them.
     */
    public ShareDialog(Activity context) {
        super(context, R.style.ActionSheetDialog);
        mActivity = context;
        initView();
    }

    public ShareDialog(Activity context, String title, String content, String url, PlatformActionListener listener) {
        this(context, title, content, url, null, listener);
    }

    /**
     * Chains to the one-argument constructor first, so the layout and click listeners are in place
     * before the share fields are stored.
     */
    public ShareDialog(Activity context, String title, String content, String url, String imgUrl, PlatformActionListener listener) {
        this(context);
        mTitle = title;
        mContent = content;
        mUrl = url;
        mImgUrl = imgUrl;
        mListener = listener;
    }

    private void initView() {
        setCanceledOnTouchOutside(true);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_share);
        findViewById(R.id.tv_share_weixin).setOnClickListener(this);
        findViewById(R.id.tv_share_weixin_circle).setOnClickListener(this);
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_share_qq_space).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        // Slides the sheet in at the bottom edge. The layout then stretches it to full width, with
        // its height wrapped to the content.
        getWindow().setWindowAnimations(R.style.PopupAnimationSlide);
        getWindow().setGravity(Gravity.BOTTOM);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_weixin:
                AnalyticsUtils.onEvent(getContext(), "share_WeChat");
                ShareSDKUtils.share(mActivity, ShareSDKUtils.TYPE_WEIXIN, false, mTitle, mContent, mUrl, mImgUrl, mListener);
                break;
            case R.id.tv_share_weixin_circle:
                AnalyticsUtils.onEvent(getContext(), "share_friends");
                ShareSDKUtils.share(mActivity, ShareSDKUtils.TYPE_WEIXIN_CIRCLE, false, mTitle, mContent, mUrl, mImgUrl, mListener);
                break;
            case R.id.tv_share_qq:
                AnalyticsUtils.onEvent(getContext(), "share_QQ");
                ShareSDKUtils.share(mActivity, ShareSDKUtils.TYPE_QQ, false, mTitle, mContent, mUrl, mImgUrl, mListener);
                break;
            case R.id.tv_share_qq_space:
                AnalyticsUtils.onEvent(getContext(), "share_QQ1");
                ShareSDKUtils.share(mActivity, ShareSDKUtils.TYPE_QZONE, false, mTitle, mContent, mUrl, mImgUrl,mListener);
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
        // Runs after every branch, so a share tap closes the sheet right after the share starts.
        dismiss();
    }

    /**
     * Only stores the text used for sharing. This String overload does not change the dialog's
     * window title, which the no-title feature hides anyway.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

}
