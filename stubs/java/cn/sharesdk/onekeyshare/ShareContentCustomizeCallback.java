/*
 * Stand-in for ShareSDK's ShareContentCustomizeCallback, which no registry serves: lets the app
 * change what is shared per platform just before the share goes out.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
