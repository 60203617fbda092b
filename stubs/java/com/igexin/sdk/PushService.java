/*
 * Stand-in for Getui's PushService (com.igexin.sdk), which no registry serves: the service the push
 * SDK runs its connection in. No push server can be reached here, so it does nothing.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
