/*
 * Stand-in for ShareSDK's WechatHandlerActivity (cn.sharesdk.wechat.utils), which no registry serves:
 * the activity WeChat calls back into; subclasses hear of messages WeChat brings to the app.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public class WechatHandlerActivity extends Activity {

    /** WeChat asks the app for content; nothing to do by default. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows a message from the app; nothing to do by default. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
