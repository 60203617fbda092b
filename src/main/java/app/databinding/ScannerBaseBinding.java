/*
 * Holds the views of a scanning screen (a hint text, a result text, a flash icon, a CameraX
 * PreviewView and a ViewfinderView) as public final fields. Each is set once from the matching
 * argument of the protected constructor that a subclass calls.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.databinding.ViewDataBinding;

import com.king.zxing.ViewfinderView;

public abstract class ScannerBaseBinding extends ViewDataBinding {

    public final TextView hintText;
    public final TextView resultText;
    public final ImageView flashIcon;
    public final PreviewView previewView;
    public final ViewfinderView viewfinder;

    /**
     * hintText and resultText are both TextViews, so a subclass that swaps them still compiles.
     */
    protected ScannerBaseBinding(Object bindingComponent,
                                 View root,
                                 int localFieldCount,
                                 TextView hintText,
                                 TextView resultText,
                                 ImageView flashIcon,
                                 PreviewView previewView,
                                 ViewfinderView viewfinder) {
        super(bindingComponent, root, localFieldCount);
        this.hintText = hintText;
        this.resultText = resultText;
        this.flashIcon = flashIcon;
        this.previewView = previewView;
        this.viewfinder = viewfinder;
    }
}
