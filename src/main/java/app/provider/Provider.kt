/*
 * Declares a provider that maps an index to an int, with a companion that is itself a provider.
 * The companion forwards each call to an instance from ProviderFactory and serializes through a
 * proxy.
 */
package app.provider

import app.platform.ProviderFactory
import java.io.Serializable

abstract class Provider {
    abstract fun resolve(index: Int): Int

    companion object DefaultProvider : Provider(), Serializable {
        /**
         * Created once, when the companion is initialized, and shared by every call to resolve.
         */
        private val instance: Provider = ProviderFactory.create()

        override fun resolve(index: Int): Int {
            return instance.resolve(index)
        }

        // Serialized through a singleton proxy so deserialization yields this same default provider.
        private fun writeReplace(): Any {
            return SerialProxy
        }

        private object SerialProxy : Serializable {
            private const val serialVersionUID = 0L

            private fun readResolve(): Any {
                return DefaultProvider
            }
        }
    }
}
