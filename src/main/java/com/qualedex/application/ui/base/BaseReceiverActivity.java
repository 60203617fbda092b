package com.qualedex.application.ui.base;

import com.qualedex.application.ui.base.legacy.BaseActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

/**
 * Base screen that listens to the app's local broadcasts (such as MapLocationService's location
 * results) while it exists: the actions of broadcastFilter are received from creation until
 * destruction and handed to broadcastReceiver on the main thread.
 */
public abstract class BaseReceiverActivity extends BaseActivity {

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcastReceiver(context, intent);
        }
    };

    /** The broadcast actions this screen receives. */
    protected abstract List<String> broadcastFilter();

    protected abstract void broadcastReceiver(Context context, Intent intent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before the screen sets itself up, so a result asked for while it starts is not lost.
        IntentFilter filter = new IntentFilter();
        List<String> actions = broadcastFilter();
        if (actions != null) {
            for (String action : actions) {
                filter.addAction(action);
            }
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
