package message;

import android.os.Bundle;

/**
 * Receives the app-wide messages dispatched by MessageSender once registered there.
 */
public interface MessageReceiver {

    /**
     * Returns true when the message was handled; later receivers then do not get it.
     */
    boolean onMessage(int what, int arg1, int arg2, Object obj, Bundle extras);
}
