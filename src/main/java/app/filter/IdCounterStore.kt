/*
 * Keeps an in-memory integer per id, shared through one instance that Provider or obtain hands
 * out. Nothing is persisted.
 */
package app.filter

import android.content.Context

class IdCounterStore private constructor(private val context: Context) {

    private var values: HashMap<String, Int>? = null

    /**
     * The map is created on the first put, and a repeated id overwrites its earlier value.
     */
    fun put(id: String, i: Int) {
        values ?: let { values = HashMap() }
        values?.apply {
            put(id, i)
        }
    }

    fun clear() {
        values?.clear()
    }

    /**
     * Unknown ids return 0, as does any lookup before the first put or after clear.
     */
    fun getValue(id: String): Int {
        return values?.get(id) ?: 0
    }

    class Provider {
        fun getInstance(context: Context): IdCounterStore {
            instance ?: let {
                instance = IdCounterStore(context)
            }
            return instance!!
        }
    }

    companion object {

        private var instance: IdCounterStore? = null

        val provider = Provider()

        @JvmStatic
        fun obtain(context: Context): IdCounterStore {
            return provider.getInstance(context)
        }
    }
}
