package core;

import ad.ServiceLocator;

import com.qualedex.application.K3Application;

/**
 * Starts the app's core services when the main screen opens: the statistics, share and push
 * SDKs, which may only run once the privacy agreement has been accepted. Starting again is a
 * no-op.
 */
public class CoreManager {

    private static CoreManager instance;

    public static synchronized CoreManager getInstance() {
        if (instance == null) {
            instance = new CoreManager();
        }
        return instance;
    }

    private CoreManager() {
    }

    public void start() {
        ServiceLocator.initSdk(K3Application.getInstance());
    }
}
