/*
 * Shared permission sets for camera and image access, split between legacy storage permissions and
 * the newer media-image permissions.
 */
package ui.topsnackbar;

import android.Manifest;

public class PermissionGroups {

    /**
     * These arrays are public, static and mutable, and PermissionUtils hands out the same
     * instances, so changing an element changes it for every caller.
     */
    public static String[] cameraStoragePermissions = new String[] {
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static String[] cameraMediaPermissions = new String[] {
        Manifest.permission.CAMERA,
        Manifest.permission.READ_MEDIA_IMAGES
    };

    public static String[] storagePermissions = new String[] {
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static String[] mediaImagePermissions = new String[] {
        Manifest.permission.READ_MEDIA_IMAGES
    };

    public static String[] mediaVisualPermissions = new String[] {
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
    };
}
