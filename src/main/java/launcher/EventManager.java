package launcher;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

/**
 * Starts an activity for a result on behalf of a fragment and hands the result to the callback
 * given with that launch. Must be created before the fragment is started.
 */
public class EventManager {

    private final Fragment fragment;
    private final ActivityResultLauncher<Intent> launcher;
    private ActivityResultCallback pendingCallback;

    public EventManager(Fragment fragment) {
        this.fragment = fragment;
        this.launcher = fragment.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::onResult);
    }

    public void launch(Class<? extends Activity> activityClass, ActivityResultCallback callback) {
        pendingCallback = callback;
        launcher.launch(new Intent(fragment.requireContext(), activityClass));
    }

    private void onResult(ActivityResult result) {
        ActivityResultCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onActivityResult(result.getResultCode(), result.getData());
        }
    }
}
