/*
 * Stand-in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone), which no registry serves: its name, and a
 * Platform as the stand-in ShareSDK runs it (see Platform).
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }
}
