/*
 * Caches the decode class list for each triple of data, resource and transcode classes, and locks
 * on the map for every read and write. get borrows one pooled MultiClassKey instead of building a
 * key per lookup. put always stores a new key, so later reuse of the pooled key never changes a
 * key already stored.
 */
package app.registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.util.MultiClassKey;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 解码类缓存管理器
 */
public class DecodeClassCache {

    private final AtomicReference<MultiClassKey> keyPool = new AtomicReference<>();
    private final ArrayMap<MultiClassKey, List<Class<?>>> cache = new ArrayMap<>();

    public List<Class<?>> get(
        Class<?> dataClass,
        Class<?> resourceClass,
        Class<?> transcodeClass) {
        // getAndSet(null) hands the pooled key to one thread at a time; a concurrent caller sees
        // null and builds its own.
        MultiClassKey key = keyPool.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
        } else {
            key.set(dataClass, resourceClass, transcodeClass);
        }

        List<Class<?>> result;
        synchronized (cache) {
            result = cache.get(key);
        }

        keyPool.set(key);
        return result;
    }

    public void put(
        Class<?> dataClass,
        Class<?> resourceClass,
        Class<?> transcodeClass,
        List<Class<?>> decodeClasses) {
        synchronized (cache) {
            cache.put(
                    new MultiClassKey(dataClass, resourceClass, transcodeClass),
                    decodeClasses);
        }
    }
}
