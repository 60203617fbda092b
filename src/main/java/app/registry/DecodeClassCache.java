package app.registry;

import i3.j_2;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 解码类缓存管理器
 */
public class DecodeClassCache {

    /**
     * Single spare lookup key, taken with getAndSet(null) so concurrent callers never share it.
     */
    private final AtomicReference<j_2> keyPool = new AtomicReference<>();
    private final T.a_2<j_2, List<Class<?>>> cache = new T.a_2<>();

    public List<Class<?>> get(
        Class<?> dataClass,
        Class<?> resourceClass,
        Class<?> transcodeClass) {
        // If the pool is empty, a new key is built already set.
        j_2 key = keyPool.getAndSet(null);
        if (key == null) {
            key = new j_2(dataClass, resourceClass, transcodeClass);
        } else {
            key.a(dataClass, resourceClass, transcodeClass);
        }

        // A null result means nothing has been cached for this triple.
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
        // Stores a new key, never the pooled one, because the pooled key keeps changing.
        synchronized (cache) {
            cache.put(
                    new j_2(dataClass, resourceClass, transcodeClass),
                    decodeClasses);
        }
    }
}
