/*
 * Stand-in for GSYVideoPlayer's ICacheManager, which no registry serves: a cache for played video
 * that CacheFactory can be told to use.
 */
package com.shuyu.gsyvideoplayer.cache;

public interface ICacheManager {
}
