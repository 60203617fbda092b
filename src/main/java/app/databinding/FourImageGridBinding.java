/*
 * Base binding for a grid of four rounded images, each in its own frame, plus a button.
 * ImageGridWithHeaderBinding fills it: the images come from mapped slots 3, 5, 7 and 9, the frames
 * from 2, 4, 6 and 8, and the button from 10. The constructor copies each parameter into the
 * matching final field. Because all the images share one type and all the frames share another,
 * the arguments must follow the parameter order exactly.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.qualedex.component.widget.RoundImageView;

public abstract class FourImageGridBinding extends ViewDataBinding {

    @NonNull
    public final Button button;

    @NonNull
    public final RoundImageView imageOne;

    @NonNull
    public final RoundImageView imageTwo;

    @NonNull
    public final RoundImageView imageThree;

    @NonNull
    public final RoundImageView imageFour;

    @NonNull
    public final FrameLayout frameOne;

    @NonNull
    public final FrameLayout frameTwo;

    @NonNull
    public final FrameLayout frameThree;

    @NonNull
    public final FrameLayout frameFour;

    protected FourImageGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button button, RoundImageView image_one, RoundImageView image_two,
            RoundImageView image_three, RoundImageView image_four, FrameLayout frame_one,
            FrameLayout frame_two, FrameLayout frame_three, FrameLayout frame_four) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.imageOne = image_one;
        this.imageTwo = image_two;
        this.imageThree = image_three;
        this.imageFour = image_four;
        this.frameOne = frame_one;
        this.frameTwo = frame_two;
        this.frameThree = frame_three;
        this.frameFour = frame_four;
    }
}
