/*
 * Holds resource encoders in registration order; get scans them by index and returns the first
 * whose registered class is the requested class or a supertype of it, or null if none matches. An
 * earlier broad registration, such as Object, therefore hides later specific ones.
 */
package app.registry;

import com.bumptech.glide.load.ResourceEncoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Encoder 注册表
 */
public class ResourceEncoderRegistry {

    private final List<ResourceEncoderEntry<?>> entries = new ArrayList<>();

    /**
     * 注册 Encoder
     */
    @SuppressWarnings("unchecked")
    public synchronized <Z> void register(Class<Z> dataClass, ResourceEncoder<Z> encoder) {
        entries.add(new ResourceEncoderEntry<>(dataClass, encoder));
    }

    /**
     * 获取 Encoder
     */
    @SuppressWarnings("unchecked")
    public synchronized <Z> ResourceEncoder<Z> get(Class<Z> dataClass) {
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            ResourceEncoderEntry<?> entry = entries.get(i);
            if (entry.matches(dataClass)) {
                // The cast is unchecked; register keeps each class paired with an encoder of the
                // same type parameter.
                return (ResourceEncoder<Z>) entry.encoder;
            }
        }
        return null;
    }

    private static final class ResourceEncoderEntry<T> {
        private final Class<T> dataClass;
        final ResourceEncoder<T> encoder;

        ResourceEncoderEntry(Class<T> dataClass, ResourceEncoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        boolean matches(Class<?> dataClass) {
            return this.dataClass.isAssignableFrom(dataClass);
        }
    }
}
