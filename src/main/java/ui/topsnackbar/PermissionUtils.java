/*
 * Picks storage permissions by platform level, checks whether they are granted, requests them
 * through an activity or fragment, and opens the app's settings page.
 */
package ui.topsnackbar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class PermissionUtils {

    /**
     * Levels 34 and up get images plus user-selected visual media, level 33 gets images only, and
     * lower levels get legacy read/write storage; for example, level 30 returns
     * storagePermissions.
     */
    public static String[] getStoragePermissions() {
        if (Build.VERSION.SDK_INT >= 34) {
            return PermissionGroups.mediaVisualPermissions;
        } else if (Build.VERSION.SDK_INT == 33) {
            return PermissionGroups.mediaImagePermissions;
        } else {
            return PermissionGroups.storagePermissions;
        }
    }

    public static String getLegacyStoragePermission() {
        // Returns null from level 33 up, so callers must handle a null permission.
        if (Build.VERSION.SDK_INT >= 33) {
            return null;
        }
        return Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The system request goes through the fragment, so its result reaches the fragment's onRequestPermissionsResult. */
    public static void requestFragmentPermissions(Fragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    /** The result reaches the activity's onRequestPermissionsResult with requestCode. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Opens this app's page in the system settings, where the user can grant what was denied. */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI built from this app's package name tells the settings screen which
        // app's page to show.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
