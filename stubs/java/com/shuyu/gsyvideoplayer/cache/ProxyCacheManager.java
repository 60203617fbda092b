/*
 * Stand-in for GSYVideoPlayer's ProxyCacheManager, which no registry serves: the cache that keeps
 * video through a local proxy. Nothing plays here, so nothing is cached.
 */
package com.shuyu.gsyvideoplayer.cache;

public class ProxyCacheManager implements ICacheManager {
}
