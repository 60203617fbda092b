/*
 * Stand-in for ShareSDK's PlatformActionListener, which no registry serves: told how a sign-in
 * (showUser) or a share on a platform ended.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> data);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
