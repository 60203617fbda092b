/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager, which no registry serves. No video engine runs here,
 * so there is never a playing video to release.
 */
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {

    /** Releases every video that is playing: none, as nothing plays here. */
    public static void releaseAllVideos() {
    }
}
