/*
 * Base class for a card binding that keeps direct references to a button, a rounded avatar image,
 * a frame and a content layout. A subclass passes the views in through the protected constructor.
 * The fields are final, so each reference stays fixed for the binding's lifetime.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.qualedex.component.widget.RoundImageView;

public abstract class AvatarCardBinding extends ViewDataBinding {

    @NonNull
    public final Button button;

    @NonNull
    public final RoundImageView avatarImage;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final LinearLayout contentLayout;

    protected AvatarCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button button, RoundImageView avatarImage, FrameLayout frameLayout,
            LinearLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.avatarImage = avatarImage;
        this.frameLayout = frameLayout;
        this.contentLayout = contentLayout;
    }
}
