package app.util2

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** The storage permission needed to save downloads to shared folders before Android Q. */
object PermissionHelper {

    const val REQUEST_CODE_STORAGE = 1

    private val STORAGE = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    @JvmStatic
    fun hasPermission(context: Context): Boolean = STORAGE.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /** The result arrives in the activity's onRequestPermissionsResult with REQUEST_CODE_STORAGE. */
    @JvmStatic
    fun requestPermission(activity: Activity) {
        ActivityCompat.requestPermissions(activity, STORAGE, REQUEST_CODE_STORAGE)
    }
}
