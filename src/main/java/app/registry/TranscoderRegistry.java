/*
 * Stores resource transcoders in named buckets, with the scan order kept in keys separately from
 * the map that holds them. append creates a bucket on first use and adds its name to the end of
 * keys, and setKeyOrder can move names to the front. Both getters walk buckets in keys order and
 * entries in append order, so results are ordered by bucket priority first.
 */
package app.registry;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转码器注册表管理
 */
public class TranscoderRegistry {

    private final List<String> keys = new ArrayList<>();
    private final Map<String, List<TranscoderEntry<?, ?>>> buckets = new HashMap<>();

    private synchronized List<TranscoderEntry<?, ?>> getOrCreateBucket(String bucketName) {
        // A name enters keys only once and keeps its position, including a name setKeyOrder placed
        // before its bucket existed.
        if (!keys.contains(bucketName)) {
            keys.add(bucketName);
        }

        List<TranscoderEntry<?, ?>> bucket = buckets.get(bucketName);
        if (bucket == null) {
            bucket = new ArrayList<>();
            buckets.put(bucketName, bucket);
        }
        return bucket;
    }

    /**
     * 注册转码器
     */
    public synchronized <T, R> void append(
        String bucketName,
        ResourceTranscoder<T, R> transcoder,
        Class<T> dataClass,
        Class<R> resourceClass) {
        List<TranscoderEntry<?, ?>> bucket = getOrCreateBucket(bucketName);
        bucket.add(new TranscoderEntry<>(dataClass, resourceClass, transcoder));
    }

    /**
     * 获取转码器列表
     */
    public synchronized <T, R> List<ResourceTranscoder<T, R>> getTranscoders(
        Class<T> dataClass,
        Class<R> resourceClass) {
        List<ResourceTranscoder<T, R>> result = new ArrayList<>();
        for (String bucketName : keys) {
            List<TranscoderEntry<?, ?>> bucket = buckets.get(bucketName);
            // A name can sit in keys without a bucket when setKeyOrder listed it before any append
            // used it.
            if (bucket == null)
                continue;

            for (TranscoderEntry<?, ?> entry : bucket) {
                if (entry.matches(dataClass, resourceClass)) {
                    result.add(((TranscoderEntry<T, R>) entry).transcoder);
                }
            }
        }

        return result;
    }

    /**
     * 获取资源类列表
     */
    public synchronized <T, R> List<Class<R>> getResourceClasses(
        Class<T> dataClass,
        Class<R> resourceClass) {
        List<Class<R>> result = new ArrayList<>();
        for (String bucketName : keys) {
            List<TranscoderEntry<?, ?>> bucket = buckets.get(bucketName);
            if (bucket == null)
                continue;

            for (TranscoderEntry<?, ?> entry : bucket) {
                // Duplicates are dropped by Class equality, so each resource class appears once,
                // at its first matching position.
                if (entry.matches(dataClass, resourceClass) &&
                        !result.contains(entry.resourceClass)) {
                    result.add((Class<R>) entry.resourceClass);
                }
            }
        }

        return result;
    }

    /**
     * 设置键顺序
     */
    public synchronized void setKeyOrder(List<String> order) {
        // Example: keys [A, B, C] with order [C, X] become [C, X, A, B]; given names come first in
        // their given order, then earlier names not listed, in their old order.
        List<String> previous = new ArrayList<>(keys);
        keys.clear();

        for (String key : order) {
            keys.add(key);
        }

        for (String key : previous) {
            if (!order.contains(key)) {
                keys.add(key);
            }
        }
    }

    /**
     * 转码器条目
     */
    private static class TranscoderEntry<T, R> {
        private final Class<T> dataClass;
        final Class<R> resourceClass;
        final ResourceTranscoder<T, R> transcoder;

        public TranscoderEntry(
            Class<T> dataClass,
            Class<R> resourceClass,
            ResourceTranscoder<T, R> transcoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.transcoder = transcoder;
        }

        public boolean matches(Class<?> dataClass, Class<?> resourceClass) {
            // The data side accepts subclasses of the registered data class, and the resource side
            // accepts supertypes of the registered resource class. An entry for Object to String
            // matches a query for Integer to CharSequence.
            return this.dataClass.isAssignableFrom(dataClass) &&
                    resourceClass.isAssignableFrom(this.resourceClass);
        }
    }
}
