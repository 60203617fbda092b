package com.qualedex.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.Server;

/** Runs the app as Android would under Robolectric, against the server replacement on the API_HOST port. */
final class AppRun {

    private static Server server;

    /** The server replacement, started once per test JVM on API_HOST's port with the app's BASE_KEY. */
    static synchronized Server server() throws Exception {
        if (server == null) {
            server = Server.start(java.net.URI.create(System.getProperty("api.host")).getPort(), System.getProperty("base.key"));
        }
        return server;
    }

    /**
     * Runs the main looper until the condition holds, moving the app's clock on 50 ms a turn so that its
     * timers (advert countdown, timeouts) run; the app's requests run on their own threads meanwhile.
     */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Starts the activity that the intent names, as the system would after startActivity. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** The intents that the app has started since the last call, in order. */
    static List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            intents.add(intent);
        }
        return intents;
    }

    private AppRun() {
    }
}
