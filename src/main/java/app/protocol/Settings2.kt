package app.protocol

class Settings2 {

    /**
     * Bit n is set only once values[n] has been assigned; unset slots keep 0 and must be read
     * through the flag.
     */
    private var flags: Int = 0

    private val values = IntArray(10)

    /**
     * Returns this so calls can be chained. An id outside 0..9 changes nothing.
     */
    fun set(id: Int, value: Int): Settings2 {
        if (id < 0 || id >= values.size) {
            return this  // Discard unknown settings.
        }

        // For example, set(4, 100) sets bit 16 in flags and stores 100 in values[4].
        val bit = 1 shl id
        flags = flags or bit
        values[id] = value

        return this
    }

    fun isSet(id: Int): Boolean {
        val bit = 1 shl id
        return flags and bit != 0
    }

    fun getValue(id: Int): Int {
        return values[id]
    }

    /** Value of setting 1, or -1 when it is not set. */
    fun getHeaderTableSize(): Int {
        // Every getter below checks the flag first, because an unset slot still holds 0, which
        // would read as a real value.
        val bit = 1 shl 1
        return if (flags and bit != 0) values[1] else -1
    }

    /** Value of setting 7, or the default window size when it is not set. */
    fun getInitialWindowSize(): Int {
        val bit = 1 shl 7
        return if (flags and bit != 0) values[7]
        else DEFAULT_INITIAL_WINDOW_SIZE
    }

    /** Value of setting 4, or Int.MAX_VALUE when it is not set. */
    fun getMaxConcurrentStreams(): Int {
        val bit = 1 shl 4
        return if (flags and bit != 0) values[4]
        else Int.MAX_VALUE
    }

    /** Value of setting 5, or [defaultValue] when it is not set. */
    fun getMaxFrameSize(defaultValue: Int): Int {
        val bit = 1 shl 5
        return if (flags and bit != 0) values[5]
        else defaultValue
    }

    /** Returns the number of settings that have values assigned.  */
    fun size(): Int {
        // Each assigned id owns one bit, so the count of one bits is the number of assigned
        // settings. Setting the same id twice still counts once.
        return Integer.bitCount(flags)
    }

    /** Copies every value that is set in [other] into this.  */
    fun merge(other: Settings2) {
        // Only ids set in other are copied. Ids unset there keep their current value here, and ids
        // set in both take the value from other.
        for (i in 0 until SETTING_COUNT) {
            if (!other.isSet(i)) continue
            set(i, other.getValue(i))
        }
    }

    companion object {
        /** Default initial window size, 64 KiB minus one. */
        private const val DEFAULT_INITIAL_WINDOW_SIZE = 65535

        private const val SETTING_COUNT = 10
    }
}
