/*
 * Stand-in for ShareSDK's ShareSDK entry point, which no registry serves: hands out the platforms by
 * name (WeChat, WeChat moments, QQ, QZone; null for others). setPlatformUser is the stand-in's own:
 * a test sets there the user a platform will report when signing in (null: the user cancels).
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();
    private static final Map<String, PlatformDb> platformUsers = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else if (QZone.NAME.equals(name)) {
                platform = new QZone();
            } else {
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }

    /** For tests: the user platformName reports on sign-in from now on; null makes it cancel again. */
    public static synchronized void setPlatformUser(String platformName, PlatformDb user) {
        if (user == null) {
            platformUsers.remove(platformName);
        } else {
            platformUsers.put(platformName, user);
        }
    }

    static synchronized PlatformDb platformUser(String platformName) {
        return platformUsers.get(platformName);
    }
}
