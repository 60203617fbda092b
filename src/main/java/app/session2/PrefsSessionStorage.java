package app.session2;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.util2.AppPreferences;

/**
 * Where the signed-in session lives: the user JSON encrypted (AES/GCM) in a private preferences
 * file of its own, a logout tombstone, and the migration marker of the legacy plain-text user
 * that older versions kept under "user" in the app preferences.
 *
 * The key is kept in the Android keystore; where the host has no keystore provider, a key is
 * generated once and kept in the same private file.
 */
public class PrefsSessionStorage {

    /** A read that failed for a reason that may pass (keystore not ready); the payload is kept. */
    public static class RetryableReadException extends Exception {
        RetryableReadException(Throwable cause) {
            super(cause);
        }
    }

    private static final String FILE = "k3_session";
    private static final String KEY_PAYLOAD = "secure_user";
    private static final String KEY_TOMBSTONE = "logout_tombstone";
    private static final String KEY_MIGRATED = "legacy_migrated";
    private static final String KEY_LOCAL_KEY = "local_key";
    private static final String LEGACY_USER = "user";
    private static final String KEY_ALIAS = "k3_session_key";
    private static final int IV_LENGTH = 12;

    private final SharedPreferences prefs;

    public PrefsSessionStorage(Context context) {
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Null when nothing is stored or the stored payload cannot be decrypted. */
    public String readSecure() throws RetryableReadException {
        String stored = prefs.getString(KEY_PAYLOAD, null);
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        try {
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            if (data.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, data, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (AEADBadTagException | IllegalArgumentException e) {
            // Tampered or truncated data, or a key that no longer matches: not readable again.
            return null;
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new RetryableReadException(e);
        }
    }

    public boolean writeSecure(String payload) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key());
            byte[] iv = cipher.getIV();
            byte[] encrypted = cipher.doFinal(payload.getBytes(StandardCharsets.UTF_8));
            byte[] data = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, data, 0, iv.length);
            System.arraycopy(encrypted, 0, data, iv.length, encrypted.length);
            return prefs.edit().putString(KEY_PAYLOAD, Base64.encodeToString(data, Base64.NO_WRAP)).commit();
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }

    public boolean clearSecure() {
        return prefs.edit().remove(KEY_PAYLOAD).commit();
    }

    public boolean hasTombstone() {
        return prefs.getBoolean(KEY_TOMBSTONE, false);
    }

    public boolean writeTombstone() {
        return prefs.edit().putBoolean(KEY_TOMBSTONE, true).commit();
    }

    public boolean clearTombstone() {
        return prefs.edit().remove(KEY_TOMBSTONE).commit();
    }

    public String readLegacy() {
        String json = AppPreferences.getString(LEGACY_USER);
        return TextUtils.isEmpty(json) ? null : json;
    }

    public boolean clearLegacy() {
        return AppPreferences.getPreferences().edit().remove(LEGACY_USER).commit();
    }

    public boolean isMigrated() {
        return prefs.getBoolean(KEY_MIGRATED, false);
    }

    public boolean markMigrated() {
        return prefs.edit().putBoolean(KEY_MIGRATED, true).commit();
    }

    private SecretKey key() throws GeneralSecurityException {
        KeyStore keyStore;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (GeneralSecurityException e) {
            return localKey();
        }
        try {
            keyStore.load(null);
        } catch (java.io.IOException e) {
            throw new GeneralSecurityException(e);
        }
        KeyStore.Entry entry = keyStore.getEntry(KEY_ALIAS, null);
        if (entry instanceof KeyStore.SecretKeyEntry) {
            return ((KeyStore.SecretKeyEntry) entry).getSecretKey();
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    private synchronized SecretKey localKey() {
        String stored = prefs.getString(KEY_LOCAL_KEY, null);
        if (TextUtils.isEmpty(stored)) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            stored = Base64.encodeToString(bytes, Base64.NO_WRAP);
            prefs.edit().putString(KEY_LOCAL_KEY, stored).commit();
        }
        return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    }
}
