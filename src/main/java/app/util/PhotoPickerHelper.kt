package app.util

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * Image picking through the system photo picker (ActivityResult PickVisualMedia). The pickers
 * must be created while the activity or fragment is being constructed (as property
 * initialisers), because they register an ActivityResult callback.
 */
object PhotoPickerHelper {

    private fun imagesOnly(): PickVisualMediaRequest =
        PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)

    /** Picks one image; the callback gets null when the user backs out. */
    class SinglePicker internal constructor(
        private val launcher: ActivityResultLauncher<PickVisualMediaRequest>
    ) {
        /** Opens the picker again for a new pick. */
        fun resetAndLaunch() {
            launcher.launch(imagesOnly())
        }
    }

    /**
     * Picks up to maxItems images; selectMaxItems lowers the limit for the next pick (for
     * example to the slots still free) and the callback never gets more than that.
     */
    class MultiPicker internal constructor(private val maxItems: Int) {
        internal lateinit var launcher: ActivityResultLauncher<PickVisualMediaRequest>
        internal var limit: Int = maxItems

        fun selectMaxItems(count: Int, launch: Boolean) {
            limit = count.coerceIn(1, maxItems)
            if (launch) {
                launcher.launch(imagesOnly())
            }
        }
    }

    @JvmStatic
    fun createSinglePicker(activity: ComponentActivity, callback: (Uri?) -> Unit): SinglePicker =
        SinglePicker(activity.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri -> callback(uri) })

    @JvmStatic
    fun createFragmentSinglePicker(fragment: Fragment, callback: (Uri?) -> Unit): SinglePicker =
        SinglePicker(fragment.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri -> callback(uri) })

    @JvmStatic
    fun createMultiPicker(activity: ComponentActivity, maxItems: Int, callback: (List<Uri>) -> Unit): MultiPicker {
        val picker = MultiPicker(maxItems)
        val contract = if (maxItems > 1) ActivityResultContracts.PickMultipleVisualMedia(maxItems)
        else ActivityResultContracts.PickMultipleVisualMedia()
        picker.launcher = activity.registerForActivityResult(contract) { uris ->
            callback(uris.take(picker.limit))
        }
        return picker
    }
}
