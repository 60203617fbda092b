/*
 * Keeps encoders in registration order and returns the first one whose class is the requested
 * class or one of its supertypes, or null when none fits. A later registration for a class an
 * earlier entry already covers is never reached.
 */
package app.registry;

import com.bumptech.glide.load.Encoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 编码器注册表
 */
public class EncoderRegistry {

    private final List<EncoderEntry<?>> entries = new ArrayList<>();

    /**
     * 注册编码器
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> void register(Class<T> dataClass, Encoder<T> encoder) {
        entries.add(new EncoderEntry<>(dataClass, encoder));
    }

    /**
     * 获取编码器
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> Encoder<T> get(Class<T> dataClass) {
        for (EncoderEntry<?> entry : entries) {
            if (entry.matches(dataClass)) {
                // The unchecked cast relies on register pairing each class with an encoder of the
                // same type.
                return (Encoder<T>) entry.encoder;
            }
        }
        return null;
    }

    private static final class EncoderEntry<T> {
        private final Class<T> dataClass;
        final Encoder<T> encoder;

        EncoderEntry(Class<T> dataClass, Encoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        boolean matches(Class<?> clazz) {
            return dataClass.isAssignableFrom(clazz);
        }
    }
}
