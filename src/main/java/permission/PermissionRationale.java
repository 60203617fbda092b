package permission;

/**
 * Handle for a pending permission request whose rationale is being shown.
 */
public interface PermissionRationale {
}
