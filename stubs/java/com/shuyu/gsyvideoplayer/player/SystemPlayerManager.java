/*
 * Stand-in for GSYVideoPlayer's SystemPlayerManager, which no registry serves: the engine backed by
 * the platform player. The stand-in players play nothing, so it has nothing to do.
 */
package com.shuyu.gsyvideoplayer.player;

public class SystemPlayerManager implements IPlayerManager {
}
