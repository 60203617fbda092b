/*
 * Base binding for the camera layout that only holds one public final reference per view, each set
 * once in the constructor from whatever a subclass passes in; CameraScreenBinding supplies them
 * from its mapped array.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.otaliastudios.cameraview.CameraView;

public abstract class CameraViewBinding extends ViewDataBinding {

    public final RelativeLayout controlsLayout;
    public final ImageButton switchButton;
    public final TextView timerText;
    public final TextView statusText;
    public final ImageButton flashButton;
    public final CameraView cameraView;
    public final ImageButton captureButton;
    public final ImageButton gridButton;
    public final ImageButton closeButton;

    /**
     * Stores each argument without checks, so a null view argument leaves its field null. The
     * first three arguments go straight to ViewDataBinding, with localFieldCount giving how many
     * observable fields the subclass tracks.
     */
    protected CameraViewBinding(Object data, View root, int localFieldCount, RelativeLayout controlsLayout, ImageButton switchButton, TextView timerText, TextView statusText, ImageButton flashButton, CameraView cameraView, ImageButton captureButton, ImageButton gridButton, ImageButton closeButton) {
        super(data, root, localFieldCount);
        this.controlsLayout = controlsLayout;
        this.switchButton = switchButton;
        this.timerText = timerText;
        this.statusText = statusText;
        this.flashButton = flashButton;
        this.cameraView = cameraView;
        this.captureButton = captureButton;
        this.gridButton = gridButton;
        this.closeButton = closeButton;
    }
}
