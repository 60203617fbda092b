package kotlin.jvm.internal

/**
 * Equality and hashCode use only the wrapped Class, so the module name never affects comparison.
 * toString appends a note that reflection is unavailable.
 */
class n(
    jClass: Class<*>,
    moduleName: String,
) : d_2 {
    private val a: Class<*> = jClass
    private val b: String = moduleName

    override fun c(): Class<*> {
        return a
    }

    override fun equals(other: Any?): Boolean {
        return other is n && c() == other.c()
    }

    override fun hashCode(): Int {
        return c().hashCode()
    }

    override fun toString(): String {
        return c().toString() + " (Kotlin reflection is not available)"
    }
}
