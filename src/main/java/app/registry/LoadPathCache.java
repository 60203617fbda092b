/*
 * Caches one t_2 per triple of data, registered resource and transcode classes, and locks on the
 * map for every read and write. A null path is stored as the shared static EMPTY_PATH. So a null
 * from get means the triple was never stored, while a result for which isEmptyPath is true means
 * it was stored with no path. Lookups borrow a single pooled j_2 key through the AtomicReference
 * instead of building one per call.
 */
package app.registry;

import P2.i_2;
import P2.t_2;

import a3.g_2;

import i3.j_2;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 加载路径缓存管理器
 */
public class LoadPathCache {

    // 占位路径，缓存中代表"没有可用路径"
    @SuppressWarnings("rawtypes")
    private static final t_2 EMPTY_PATH = new t_2<>(
            (Class) Object.class,
            (Class) Object.class,
            (Class) Object.class,
            Collections.singletonList(
                    new i_2<>(
                            Object.class,
                            Object.class,
                            Object.class,
                            Collections.emptyList(),
                            new g_2<>(),
                            null)),
            null);

    private final T.a_2<j_2, t_2<?, ?, ?>> paths = new T.a_2<>();
    private final AtomicReference<j_2> keyPool = new AtomicReference<>();

    private j_2 acquireKey(Class<?> dataClazz, Class<?> registeredResourceClass, Class<?> transcodeClazz) {
        // Taking the pooled key with getAndSet(null) gives it to one caller at a time; any other
        // caller builds a new j_2. get puts the key back after its lookup.
        j_2 key = keyPool.getAndSet(null);
        if (key == null)
            key = new j_2();

        key.a(dataClazz, registeredResourceClass, transcodeClazz);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <Data, TResource, Transcode> t_2<Data, TResource, Transcode> get(
        Class<Data> dataClazz,
        Class<TResource> registeredResourceClazz,
        Class<Transcode> transcodeClazz) {
        j_2 key = acquireKey(dataClazz, registeredResourceClazz, transcodeClazz);

        t_2<Data, TResource, Transcode> result;
        synchronized (paths) {
            result = (t_2<Data, TResource, Transcode>) paths.get(key);
        }

        keyPool.set(key);
        return result;
    }

    public boolean isEmptyPath(t_2<?, ?, ?> path) {
        return EMPTY_PATH.equals(path);
    }

    public void put(
        Class<?> dataClazz,
        Class<?> registeredResourceClazz,
        Class<?> transcodeClazz,
        t_2<?, ?, ?> path) {
        synchronized (paths) {
            paths.put(
                    new j_2(dataClazz, registeredResourceClazz, transcodeClazz),
                    path == null ? EMPTY_PATH : path);
        }
    }
}
