/*
 * Base binding for three rounded images in left, center and right frames, plus a button.
 * ImageGridPanelBinding fills it: imageOne, imageTwo and imageThree become left, center and right,
 * their frames go alongside, and the action button becomes button. Each reference is final and set
 * once.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.qualedex.component.widget.RoundImageView;

public abstract class RoundImageGridBinding extends ViewDataBinding {

    @NonNull
    public final Button button;

    @NonNull
    public final RoundImageView leftImage;

    @NonNull
    public final RoundImageView centerImage;

    @NonNull
    public final RoundImageView rightImage;

    @NonNull
    public final FrameLayout leftFrame;

    @NonNull
    public final FrameLayout centerFrame;

    @NonNull
    public final FrameLayout rightFrame;

    protected RoundImageGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button button, RoundImageView leftImage, RoundImageView centerImage,
            RoundImageView rightImage, FrameLayout leftFrame, FrameLayout centerFrame,
            FrameLayout rightFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.leftImage = leftImage;
        this.centerImage = centerImage;
        this.rightImage = rightImage;
        this.leftFrame = leftFrame;
        this.centerFrame = centerFrame;
        this.rightFrame = rightFrame;
    }
}
