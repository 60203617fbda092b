package permission;

/**
 * Told by BaseActivity.checkAndRequestPermissionsWithRationale when permissions are still missing,
 * so the caller can explain why they are needed before asking.
 */
public interface PermissionCallback {

    void onShowRationale(PermissionRationale rationale);
}
