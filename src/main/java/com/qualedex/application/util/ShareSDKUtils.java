/*
 * Wraps the ShareSDK one-key share panel, direct share intents to an external app component, and
 * third-party login. Both panel methods configure an OnekeyShare the same way: silent when no
 * dialog is wanted, classic theme, dialog-mode editing and SSO disabled for authorization. They
 * then fall back to string resources for an empty title or link before calling show. Share and
 * login results reach the caller through the PlatformActionListener. The TYPE_ constants alias the
 * SDK platform names, so callers can pass them as the platform argument.
 */
package com.qualedex.application.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.qualedex.application.R;
import app.util.AnalyticsUtils;
import app.util.AppUtils;
import app.util2.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareSDKUtils {

    public static final String TYPE_WEIXIN = Wechat.NAME;
    public static final String TYPE_WEIXIN_CIRCLE = WechatMoments.NAME;
    public static final String TYPE_QQ = QQ.NAME;
    public static final String TYPE_QZONE = QZone.NAME;

    public static void share(Context context, String platform, boolean isShowDialog, String title, String content, String url, PlatformActionListener listener) {
        share(context, platform, isShowDialog, title, content, url, null, listener);
    }

    public static void share(Context context,
                             String platform,
                             boolean isShowDialog,
                             String title,
                             String content,
                             String url,
                             String imagePath,
                             PlatformActionListener listener) {
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(!isShowDialog);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        //ShareSDK快捷分享提供两个界面第一个是九宫格 CLASSIC  第二个是SKYBLUE
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode(true);
        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();
        if (!TextUtils.isEmpty(imagePath)) {
            imagePath = imagePath.replace("http://", "https://");
            oks.setImageUrl(imagePath);
        }
        if (TextUtils.isEmpty(title)) {
            oks.setTitle(ScreenUtils.getString(R.string.share_title));
        } else {
            oks.setTitle(title);
        }
        // text是分享文本，所有平台都需要这个字段
        oks.setText(content);
        // An empty url fills all three link fields from the share_url resource; either branch
        // gives the click-through, title link and site link the same value.
        if (TextUtils.isEmpty(url)) {
            // url在微信、易信、微信朋友圈中使用
            oks.setUrl(context.getString(R.string.share_url));
            oks.setTitleUrl(context.getString(R.string.share_url));
            oks.setSiteUrl(context.getString(R.string.share_url));
        } else {
            oks.setUrl(url);
            oks.setTitleUrl(url);
            oks.setSiteUrl(url);
        }
        oks.setComment("分享");
        // setSite receives the raw title argument, so it can be null or empty even when the
        // default title resource was applied above.
        oks.setSite(title);
        oks.setCallback(listener);
        // 启动分享GUI
        try {
            oks.show(context);
        } catch (Exception e) {
            AnalyticsUtils.reportError(context, "分享异常: platform:" + platform + "  msg:" + e.getMessage());
            ScreenUtils.showToast("分享失败");
        }
    }


    /**
     * Decodes a bitmap from the app's assets by file name. If opening the asset fails, the stack
     * trace is printed and a null stream is passed on to decodeStream.
     */
    public static Bitmap getAssetsBitmap(Context context, String assetsImageFileName) {
        InputStream inputStream;
        AssetManager assetManager = context.getAssets();
        try {
            inputStream = assetManager.open(assetsImageFileName);
        } catch (IOException e1) {
            inputStream = null;
            e1.printStackTrace();
        }
        return BitmapFactory.decodeStream(inputStream);
    }

    /**
     * 分享多张图片
     *
     * @param platform  分享平台
     * @param title     分享标题
     * @param content   分享内容
     * @param url       分享链接，为空时使用默认链接
     * @param imagePath 图片路径数组
     */
    public static void shareImages(Context context,
                                   String platform,
                                   boolean isShowDialog,
                                   String title,
                                   String content,
                                   String url,
                                   String[] imagePath,
                                   PlatformActionListener listener) {
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(!isShowDialog);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        //ShareSDK快捷分享提供两个界面第一个是九宫格 CLASSIC  第二个是SKYBLUE
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode(true);
        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();
        // The whole path array is handed over as given; unlike share, there is no http-to-https
        // rewrite here.
        oks.setImageArray(imagePath);
        if (TextUtils.isEmpty(title)) {
            oks.setTitle(ScreenUtils.getString(R.string.share_title));
        } else {
            oks.setTitle(title);
        }
        // text是分享文本，所有平台都需要这个字段
        oks.setText(content);
        if (TextUtils.isEmpty(url)) {
            // url在微信、易信、微信朋友圈中使用
            oks.setUrl(context.getString(R.string.share_url));
            oks.setTitleUrl(context.getString(R.string.share_url));
            oks.setSiteUrl(context.getString(R.string.share_url));
        } else {
            oks.setUrl(url);
            oks.setTitleUrl(url);
            oks.setSiteUrl(url);
        }
        oks.setComment("分享");
        oks.setSite(title);
        // Unlike share, the show call below is not wrapped in a try, so exceptions from the panel
        // reach the caller.
        oks.setCallback(listener);
        // 启动分享GUI
        oks.show(context);
    }


    /**
     * 直接调用微信，分享图片到朋友圈
     */
    public static void share(Activity activity, String iconDescribe, File imageFile) {
        // A null file only shows a toast. Otherwise an explicit ACTION_SEND intent targets a fixed
        // component of an external app by package and class name. It carries the caption under the
        // "Kdescription" extra and the image as a file URI.
        if (imageFile == null) {
            ScreenUtils.showToast("未获取到图片文件");
            return;
        }

        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setType("image/*");
        intent.putExtra("Kdescription", iconDescribe);
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
        // Request code 300 identifies this launch when the result comes back to the activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 300);
    }

    /**
     * 直接调用微信，分享图片到朋友圈
     */
    public static void share(Activity activity, String iconDescribe, List<File> imageFile) {
        // A null or empty list, or a null first element, returns silently without the toast the
        // single-file form shows; elements after the first are not checked.
        if (imageFile == null || imageFile.size() == 0) {
            return;
        }
        if (imageFile.get(0) == null) {
            return;
        }

        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setType("image/*");
        intent.putExtra("Kdescription", iconDescribe);
        // Several files go as one ACTION_SEND_MULTIPLE with a Uri list under EXTRA_STREAM, while
        // exactly one file uses plain ACTION_SEND, the same as the single-file form.
        if (imageFile.size() > 1) {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> imageUris = new ArrayList<Uri>();
            for (File file : imageFile) {
                imageUris.add(Uri.fromFile(file));
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        } else {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile.get(0)));
        }
        activity.startActivityForResult(intent, 300);
    }


    /**
     * Starts third-party login for platName. For TYPE_WEIXIN and TYPE_QQ the matching client app
     * must be installed. Without it the method returns before contacting the SDK, shows a toast
     * only when a listener was supplied, and never calls the listener. Any other platform name
     * goes straight to the SDK.
     */
    public static void login(Context context, String platName, PlatformActionListener listener) {
        if (TYPE_WEIXIN.equals(platName)) {
            if (!AppUtils.isWeChatInstalled(context)) {
                if (listener != null) {
                    ScreenUtils.showToast("未安装微信客户端");
                }
                return;
            }
        }

        if (TYPE_QQ.equals(platName)) {
            if (!AppUtils.isQqInstalled(context)) {
                if (listener != null) {
                    ScreenUtils.showToast("未安装QQ客户端");
                }
                return;
            }
        }

        // showUser(null) requests the current user's profile from the platform, and the outcome is
        // delivered to the listener set just before it.
        Platform plat = ShareSDK.getPlatform(platName);
        plat.SSOSetting(false);
        plat.setPlatformActionListener(listener);
        plat.showUser(null);
    }
}
