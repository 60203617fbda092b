/*
 * Stand-in for GSYVideoPlayer's PlayerFactory, which no registry serves: remembers which playback
 * engine the players are to use.
 */
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    private static Class<? extends IPlayerManager> playManager = SystemPlayerManager.class;

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
        PlayerFactory.playManager = playManager;
    }
}
