/*
 * Stand-in for ShareSDK's Wechat platform (cn.sharesdk.wechat.friends), which no registry serves: its name, and a
 * Platform as the stand-in ShareSDK runs it (see Platform).
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
