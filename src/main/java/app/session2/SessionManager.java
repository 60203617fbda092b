package app.session2;

import android.text.TextUtils;

import com.qualedex.application.model.User;

/**
 * The signed-in user's stored session: restores it at start, saves each new user (checked by
 * reading it back) and clears it on logout.
 */
public class SessionManager {

    /** Whether a stored user JSON holds a user. */
    public interface PayloadValidator {
        boolean isValid(String userJson);
    }

    /** How a user is written to and read from its stored JSON. */
    public interface UserCodec {
        String serialize(User user);

        User parse(String userJson);
    }

    public static final class SaveOutcome {

        public enum Result {
            SAVED,
            SECURE_WRITE_FAILED,
            SECURE_READ_BACK_FAILED,
            SECURE_READ_BACK_RETRYABLE,
            SECURE_TOMBSTONE_CLEAR_FAILED,
            LEGACY_CLEAR_FAILED,
            MIGRATION_MARKER_WRITE_FAILED
        }

        private final Result result;
        private final boolean cleared;

        SaveOutcome(Result result, boolean cleared) {
            this.result = result;
            this.cleared = cleared;
        }

        public Result getResult() {
            return result;
        }

        /** After a failure that dropped the encrypted payload: whether dropping it succeeded. */
        public boolean isCleared() {
            return cleared;
        }
    }

    private final PrefsSessionStorage storage;
    private final UserCodec codec;
    private final SessionResolver resolver;

    public SessionManager(PrefsSessionStorage storage, PayloadValidator validator, UserCodec codec) {
        this.storage = storage;
        this.codec = codec;
        this.resolver = new SessionResolver(storage, validator);
    }

    public SessionResolver.ResolvedSession resolveSession() {
        return resolver.resolve();
    }

    /** Null when the session holds no user. */
    public User toUser(SessionResolver.ResolvedSession resolved) {
        String json = resolved.getUserJson();
        return TextUtils.isEmpty(json) ? null : codec.parse(json);
    }

    public SaveOutcome saveUser(User user) {
        String json = codec.serialize(user);
        if (!storage.writeSecure(json)) {
            return new SaveOutcome(SaveOutcome.Result.SECURE_WRITE_FAILED, false);
        }
        String readBack;
        try {
            readBack = storage.readSecure();
        } catch (PrefsSessionStorage.RetryableReadException e) {
            // Kept: the next start reads it again.
            return new SaveOutcome(SaveOutcome.Result.SECURE_READ_BACK_RETRYABLE, false);
        }
        if (!TextUtils.equals(json, readBack)) {
            return new SaveOutcome(SaveOutcome.Result.SECURE_READ_BACK_FAILED, storage.clearSecure());
        }
        // With the tombstone left in place the saved user would read as logged out next start,
        // so the payload is dropped too.
        if (storage.hasTombstone() && !storage.clearTombstone()) {
            return new SaveOutcome(SaveOutcome.Result.SECURE_TOMBSTONE_CLEAR_FAILED, storage.clearSecure());
        }
        if (storage.readLegacy() != null && !storage.clearLegacy()) {
            return new SaveOutcome(SaveOutcome.Result.LEGACY_CLEAR_FAILED, false);
        }
        if (!storage.isMigrated() && !storage.markMigrated()) {
            return new SaveOutcome(SaveOutcome.Result.MIGRATION_MARKER_WRITE_FAILED, false);
        }
        return new SaveOutcome(SaveOutcome.Result.SAVED, false);
    }

    /** LOGGED_OUT, or LOGOUT_CLEANUP_FAILED when some stored piece could not be removed. */
    public SessionResolver.ResolveReason logout() {
        // The tombstone goes first, so a logout cut short still reads as logged out.
        boolean ok = storage.writeTombstone();
        ok &= storage.clearSecure();
        ok &= storage.readLegacy() == null || storage.clearLegacy();
        return ok ? SessionResolver.ResolveReason.LOGGED_OUT : SessionResolver.ResolveReason.LOGOUT_CLEANUP_FAILED;
    }
}
