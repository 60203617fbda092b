package launcher;

import android.content.Intent;

/**
 * Receives the result of an activity started through {@link EventManager}.
 */
public interface ActivityResultCallback {
    void onActivityResult(int resultCode, Intent data);
}
