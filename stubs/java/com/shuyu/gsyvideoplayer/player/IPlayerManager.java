/*
 * Stand-in for GSYVideoPlayer's IPlayerManager, which no registry serves: a playback engine that
 * PlayerFactory can be told to use.
 */
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
