/*
 * Stand-in for GSYVideoPlayer's CacheFactory, which no registry serves: remembers which cache the
 * players are to use.
 */
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {

    private static Class<? extends ICacheManager> cacheManager = ProxyCacheManager.class;

    public static void setCacheManager(Class<? extends ICacheManager> cacheManager) {
        CacheFactory.cacheManager = cacheManager;
    }
}
