/*
 * Reads the current user's role and id through a supplied UserProvider, maps role numbers to
 * names, and checks whether a target user and page role both match the current ones.
 */
package app.filter;

public final class RoleChecker {
    public interface UserProvider {
        int getRoleType();

        String getUserId();
    }

    private final UserProvider userProvider;

    public RoleChecker(UserProvider currentUserProvider) {
        if (currentUserProvider == null) {
            throw new IllegalArgumentException("currentUserProvider == null");
        }
        this.userProvider = currentUserProvider;
    }

    public String getRoleName() {
        return roleName(userProvider.getRoleType());
    }

    public String getUserId() {
        return userProvider.getUserId();
    }

    /**
     * Both pairs must be non-empty and equal, so an empty target id never matches, even for a user
     * whose id is empty.
     */
    public boolean matchesUser(String targetUserId, String pageRole, String currentRole) {
        return equalsNonEmpty(targetUserId, getUserId())
                && equalsNonEmpty(pageRole, currentRole);
    }

    /**
     * Roles 1, 0 and 3 have their own names; any other value, including 2 and negatives, falls
     * through to "sheyin".
     */
    public static String roleName(int roleType) {
        if (roleType == 1) {
            return "supplier";
        }
        if (roleType == 0) {
            return "seller";
        }
        if (roleType == 3) {
            return "renlano";
        }
        return "sheyin";
    }

    private static boolean equalsNonEmpty(String left, String right) {
        return left != null && !left.isEmpty() && left.equals(right);
    }
}
