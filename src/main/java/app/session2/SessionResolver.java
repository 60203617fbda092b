package app.session2;

/**
 * Decides at start where the signed-in user comes from: the encrypted session, the legacy
 * plain-text user (moved into the encrypted store on the way), or nowhere.
 */
public class SessionResolver {

    public enum SessionSource {
        SECURE,
        LEGACY,
        UNAUTHENTICATED
    }

    public enum ResolveReason {
        /** Read as stored, or nothing stored. */
        NONE,
        /** The last session ended with a logout. */
        LOGGED_OUT,
        /** The legacy user was moved into the encrypted store. */
        LEGACY_MIGRATED,
        /** The legacy user was read, but moving it failed; it is used and moved again next time. */
        LEGACY_MIGRATION_FAILED,
        /** The encrypted payload could not be read or did not hold a user; it was dropped. */
        SECURE_PAYLOAD_INVALID,
        /** The encrypted payload could not be read for now; it is kept for the next start. */
        SECURE_READ_RETRYABLE,
        /** Logout could not remove every stored piece of the session. */
        LOGOUT_CLEANUP_FAILED
    }

    public static final class ResolvedSession {
        private final SessionSource source;
        private final ResolveReason reason;
        private final String userJson;

        ResolvedSession(SessionSource source, ResolveReason reason, String userJson) {
            this.source = source;
            this.reason = reason;
            this.userJson = userJson;
        }

        public SessionSource getSource() {
            return source;
        }

        public ResolveReason getReason() {
            return reason;
        }

        /** Null when the source is UNAUTHENTICATED. */
        public String getUserJson() {
            return userJson;
        }
    }

    private final PrefsSessionStorage storage;
    private final SessionManager.PayloadValidator validator;

    SessionResolver(PrefsSessionStorage storage, SessionManager.PayloadValidator validator) {
        this.storage = storage;
        this.validator = validator;
    }

    ResolvedSession resolve() {
        // A tombstone wins over anything still stored, so a half-finished logout stays a logout.
        if (storage.hasTombstone()) {
            return unauthenticated(ResolveReason.LOGGED_OUT);
        }
        String payload;
        try {
            payload = storage.readSecure();
        } catch (PrefsSessionStorage.RetryableReadException e) {
            return unauthenticated(ResolveReason.SECURE_READ_RETRYABLE);
        }
        if (payload != null) {
            if (validator.isValid(payload)) {
                return new ResolvedSession(SessionSource.SECURE, ResolveReason.NONE, payload);
            }
            storage.clearSecure();
            return unauthenticated(ResolveReason.SECURE_PAYLOAD_INVALID);
        }
        if (storage.isMigrated()) {
            return unauthenticated(ResolveReason.NONE);
        }
        String legacy = storage.readLegacy();
        if (legacy == null || !validator.isValid(legacy)) {
            // Nothing usable to move; marked so the legacy key is not read again.
            storage.markMigrated();
            return unauthenticated(ResolveReason.NONE);
        }
        boolean moved = storage.writeSecure(legacy)
                && storage.markMigrated()
                && storage.clearLegacy();
        return new ResolvedSession(SessionSource.LEGACY,
                moved ? ResolveReason.LEGACY_MIGRATED : ResolveReason.LEGACY_MIGRATION_FAILED, legacy);
    }

    private static ResolvedSession unauthenticated(ResolveReason reason) {
        return new ResolvedSession(SessionSource.UNAUTHENTICATED, reason, null);
    }
}
